// Stand-in for MPAndroidChart (not available here): only what this app uses.
package com.github.mikephil.charting.utils;

/** The content rect of a chart (the view minus its offsets), in pixels. */
public class ViewPortHandler {

    private float left, top, right, bottom;

    public void setContentRect(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = Math.max(left, right);
        this.bottom = Math.max(top, bottom);
    }

    public float contentLeft() {
        return left;
    }

    public float contentRight() {
        return right;
    }

    public float contentTop() {
        return top;
    }

    public float contentBottom() {
        return bottom;
    }

    public boolean isInBoundsLeft(float x) {
        return x >= left - 1f;
    }

    public boolean isInBoundsRight(float x) {
        return x <= right + 1f;
    }

    public boolean isInBoundsY(float y) {
        return y >= top - 1f && y <= bottom + 1f;
    }
}
