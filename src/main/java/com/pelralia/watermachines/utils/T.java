/*
 * Creates and shows a toast at once, short or long. The three extra names forward to the short
 * form. Toast.makeText needs a thread with a Looper, so calls belong on the UI thread.
 */
package com.pelralia.watermachines.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts. show, showMessage and showToast are short toasts like showShort.
 */
public class T {

    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void show(Context context, CharSequence message) {
        showShort(context, message);
    }

    public static void showMessage(Context context, CharSequence message) {
        showShort(context, message);
    }

    public static void showToast(Context context, CharSequence message) {
        showShort(context, message);
    }
}
