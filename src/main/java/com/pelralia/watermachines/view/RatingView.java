/*
 * Builds a dialog body with a five-star bar above a three-line comment box, and lets the caller
 * read both back.
 */
package com.pelralia.watermachines.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

/**
 * The rating variant of CustomDialog.Builder: five stars and a comment, read with getRating()
 * and getComment().
 */
public class RatingView extends CustomDialog.Builder {

    /**
     * Both views are set only in createContent, so getRating and getComment throw a
     * NullPointerException until that has run.
     */
    private RatingBar ratingBar;
    private EditText commentInput;

    public RatingView(Context context) {
        super(context);
    }

    public float getRating() {
        return ratingBar.getRating();
    }

    public String getComment() {
        return commentInput.getText().toString();
    }

    @Override
    protected View createContent() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        // With half-star steps, a rating is one of 0, 0.5, 1 and so on up to 5.
        ratingBar.setStepSize(0.5f);
        layout.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        commentInput = new EditText(context);
        commentInput.setMinLines(3);
        layout.addView(commentInput);
        return layout;
    }
}
