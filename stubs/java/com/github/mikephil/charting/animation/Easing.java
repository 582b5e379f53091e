// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting): Easing, only the option the app names.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuad
    }
}
