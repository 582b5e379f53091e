// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting): a highlighted slice (the app uses the type only).
package com.github.mikephil.charting.highlight;

public class Highlight {
}
