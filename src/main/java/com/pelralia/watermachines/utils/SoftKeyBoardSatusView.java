/*
 * Layout that reports its own resizes to a SoftKeyBoardListener. It reads a height change larger
 * than 100 pixels as the soft keyboard showing or hiding. Nothing is reported until a listener is
 * set with setSoftKeyBoardListener.
 */
package com.pelralia.watermachines.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SoftKeyBoardSatusView extends LinearLayout {

    SoftKeyBoardListener listener;
    private final int keyboardThreshold = 100;

    public SoftKeyBoardSatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first layout has old sizes of 0, so it is skipped and only later resizes are
        // reported.
        if (oldw != 0 && oldh != 0 && listener != null) {
            listener.onSizeChanged(w, h, oldw, oldh);
            // 高度变化超过阈值视为软键盘弹出或收起
            if(oldw != 0 && (h - oldh) < -keyboardThreshold){
                listener.onKeyboardShown(Math.abs(h - oldh));
            }
            if(oldw != 0 && (h - oldh) > keyboardThreshold){
                listener.onKeyboardHidden(Math.abs(h - oldh));
            }
        }
    }

    public void setSoftKeyBoardListener(SoftKeyBoardListener listener) {
        this.listener = listener;
    }

}
