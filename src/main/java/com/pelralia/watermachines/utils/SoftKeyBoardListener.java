/*
 * Callbacks that SoftKeyBoardSatusView invokes when its size changes and when a height change
 * suggests the soft keyboard opened or closed.
 */
package com.pelralia.watermachines.utils;

public interface SoftKeyBoardListener {
   void onSizeChanged(int w, int h, int oldw, int oldh);
   void onKeyboardShown(int targetHidHeight);
   void onKeyboardHidden(int targetHidHeight);
}
