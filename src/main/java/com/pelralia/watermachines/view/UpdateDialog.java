/*
 * Builds a dialog body holding one text view; the message can be set before or after that view
 * exists.
 */
package com.pelralia.watermachines.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * The message variant of CustomDialog.Builder; the message may also be set after create().
 */
public class UpdateDialog extends CustomDialog.Builder {

    private String message;
    private TextView messageView;

    public UpdateDialog(Context context) {
        super(context);
    }

    public void setMessage(String message) {
        this.message = message;
        // Before createContent the text is only stored and createContent applies it; after that it
        // goes straight to the view.
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    protected View createContent() {
        messageView = new TextView(context);
        messageView.setText(message);
        return messageView;
    }
}
