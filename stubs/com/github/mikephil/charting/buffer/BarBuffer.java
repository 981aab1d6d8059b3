// Stand-in for MPAndroidChart (not available here): only what this app uses.
package com.github.mikephil.charting.buffer;

/** Pixel rects of the bars of one data set: left, top, right, bottom per entry. */
public class BarBuffer {

    public final float[] buffer;

    public BarBuffer(int size) {
        buffer = new float[size];
    }
}
