/*
 * Builds a SpannableString of the text with a separate colour span over each match of the keyword,
 * found left to right.
 */
package com.pelralia.watermachines.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

/**
 * Colours every occurrence of a search keyword inside a text. highlightText, colorText and
 * highlight are the same as highlightKeyword.
 */
public class ColorTextUtils {

    public static CharSequence highlightKeyword(int color, String text, String keyword) {
        SpannableString span = new SpannableString(text);
        // Without this check, a null keyword would throw and an empty one would never advance the
        // loop, since indexOf returns the same start again.
        if (TextUtils.isEmpty(keyword)) {
            return span;
        }
        int start = text.indexOf(keyword);
        while (start >= 0) {
            // Each match gets a new span object, because setting the same span a second time moves
            // it instead of adding another.
            span.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The next search begins after the end of the match, so matches do not overlap. For
            // "aa" in "aaa", only characters 0 and 1 are coloured.
            start = text.indexOf(keyword, start + keyword.length());
        }
        return span;
    }

    public static CharSequence highlightText(int color, String text, String keyword) {
        return highlightKeyword(color, text, keyword);
    }

    public static CharSequence colorText(int color, String text, String keyword) {
        return highlightKeyword(color, text, keyword);
    }

    public static CharSequence highlight(int color, String text, String keyword) {
        return highlightKeyword(color, text, keyword);
    }
}
