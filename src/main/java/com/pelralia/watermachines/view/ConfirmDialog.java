package com.pelralia.watermachines.view;

import android.content.Context;

/**
 * The input dialog of CustomDialog.Builder: the text typed is read with getInputText().
 */
public class ConfirmDialog extends CustomDialog.Builder {

    public ConfirmDialog(Context context) {
        super(context);
    }
}
