// Stand-in for MPAndroidChart (not available here): only what this app uses.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float y, Object data) {
        super(x, y);
        setData(data);
    }
}
