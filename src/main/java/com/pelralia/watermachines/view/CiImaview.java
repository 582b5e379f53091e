/*
 * A circular image view usable from layout XML, behaving exactly like CircleImageView.
 */
package com.pelralia.watermachines.view;

import android.content.Context;
import android.util.AttributeSet;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The round avatar image.
 */
public class CiImaview extends CircleImageView {

    public CiImaview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
