// Stand-in for MPAndroidChart (not available here): only what this app uses.
package com.github.mikephil.charting.utils;

/** Maps chart values to pixels: the axis ranges onto the content rect (y grows upwards). */
public class Transformer {

    private final ViewPortHandler viewPortHandler;
    private float xMin, xRange = 1f, yMin, yRange = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        this.viewPortHandler = viewPortHandler;
    }

    public void setValueRanges(float xMin, float xRange, float yMin, float yRange) {
        this.xMin = xMin;
        this.xRange = xRange > 0f ? xRange : 1f;
        this.yMin = yMin;
        this.yRange = yRange > 0f ? yRange : 1f;
    }

    /** Converts (x, y) value pairs in place. */
    public void pointValuesToPixel(float[] pts) {
        ViewPortHandler v = viewPortHandler;
        float width = v.contentRight() - v.contentLeft();
        float height = v.contentBottom() - v.contentTop();
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = v.contentLeft() + (pts[i] - xMin) / xRange * width;
            pts[i + 1] = v.contentBottom() - (pts[i + 1] - yMin) / yRange * height;
        }
    }

    public float pixelToValueX(float px) {
        float width = viewPortHandler.contentRight() - viewPortHandler.contentLeft();
        return width <= 0f ? xMin : xMin + (px - viewPortHandler.contentLeft()) / width * xRange;
    }
}
