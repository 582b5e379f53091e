/*
 * Builds a title-less dialog entirely in code. The Builder collects button texts and listeners,
 * then create() stacks the view from createContent() over a row of buttons. Subclasses can
 * override createContent to show other content. getInputText reads the EditText made by the
 * default createContent, so it can only be called after create() has run.
 */
package com.pelralia.watermachines.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A dialog with a text input above a negative and a positive button, made by its Builder. The
 * buttons do not close the dialog themselves: their listeners get it and dismiss it when done.
 */
public class CustomDialog extends android.app.Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        protected final Context context;
        private String positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;
        private EditText input;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public String getInputText() {
            return input.getText().toString();
        }

        /** The part above the buttons; the variants of this builder show other content. */
        protected View createContent() {
            input = new EditText(context);
            input.setHint("拒绝理由");
            input.setMinLines(3);
            return input;
        }

        /**
         * Each call makes a new dialog and a new input field, which replaces the one getInputText
         * reads.
         */
        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            // 16 dp converted to pixels by screen density; at density 2.0 this is 32 px on each
            // side.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            layout.setPadding(padding, padding, padding, padding);
            layout.addView(createContent());
            LinearLayout buttons = new LinearLayout(context);
            // The negative button is added first so it sits to the left of the positive one. A
            // button whose text was never set is left out.
            addButton(buttons, dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            addButton(buttons, dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            layout.addView(buttons);
            dialog.setContentView(layout);
            return dialog;
        }

        private void addButton(LinearLayout buttons, final CustomDialog dialog, String text,
                final DialogInterface.OnClickListener listener, final int which) {
            if (text == null) {
                return;
            }
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The dialog and the DialogInterface constant are passed, so one listener
                        // can tell the buttons apart and dismiss the dialog. A button without a
                        // listener does nothing when tapped, not even close.
                        listener.onClick(dialog, which);
                    }
                }
            });
            // A width of 0 with weight 1 shares the row evenly among the buttons present, so a
            // single button fills the whole row.
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
