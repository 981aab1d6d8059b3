// Stand-in for MPAndroidChart (not available here): only what this app uses.
package com.github.mikephil.charting.components;

public abstract class AxisBase extends ComponentBase {

    /** Values at which labels and grid lines go, set by calculate(). */
    public float[] mEntries = new float[0];
    public float mAxisMinimum;
    public float mAxisMaximum;
    public float mAxisRange;

    private boolean customMin, customMax;
    private boolean drawLabels = true;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private int labelCount = 6;
    private boolean forceLabels;
    private float granularity = 1f;
    private boolean granularityEnabled;
    private float spaceMax;

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    public void setAxisMaximum(float max) {
        customMax = true;
        mAxisMaximum = max;
        mAxisRange = Math.abs(mAxisMaximum - mAxisMinimum);
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public void setAxisMinimum(float min) {
        customMin = true;
        mAxisMinimum = min;
        mAxisRange = Math.abs(mAxisMaximum - mAxisMinimum);
    }

    public void setAxisMaxValue(float max) {
        setAxisMaximum(max);
    }

    public void setAxisMinValue(float min) {
        setAxisMinimum(min);
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public int getLabelCount() {
        return labelCount;
    }

    public void setLabelCount(int count) {
        // Only raises the count to 2 and leaves forcing as it was, while MPAndroidChart also caps
        // the count at 25 and turns forcing off.
        labelCount = Math.max(2, count);
    }

    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
        forceLabels = force;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    public void setSpaceMax(float space) {
        spaceMax = space;
    }

    /** Sets the axis range from the data range (unless set by hand) and the label values in it. */
    public void calculate(float dataMin, float dataMax) {
        float min = customMin ? mAxisMinimum : dataMin;
        float max = customMax ? mAxisMaximum : dataMax + spaceMax;
        // An empty range grows upward by 1, whereas MPAndroidChart widens it by 1 on each side.
        if (max <= min) max = min + 1f;
        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = max - min;

        if (forceLabels) {
            mEntries = new float[labelCount];
            for (int i = 0; i < labelCount; i++) mEntries[i] = min + i * mAxisRange / (labelCount - 1);
            return;
        }
        float interval = labelInterval();
        if (granularityEnabled) interval = Math.max(interval, granularity);
        float first = (float) Math.ceil(min / interval) * interval;
        int n = first > max ? 0 : (int) ((max - first) / interval + 1e-4f) + 1;
        mEntries = new float[n];
        for (int i = 0; i < n; i++) mEntries[i] = first + i * interval;
    }

    /**
     * The step is not rounded to a round number, as MPAndroidChart's axis renderer rounds it.
     */
    protected float labelInterval() {
        return mAxisRange / (labelCount - 1);
    }
}
