// Stand-in for MPAndroidChart (not available here): only what this app uses.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet implements IBarDataSet {

    private final String label;
    private List<BarEntry> values;
    private List<Integer> colors = new ArrayList<>();
    private int highLightColor = Color.BLACK;
    private int highLightAlpha = 120;
    private boolean highlightEnabled = true;
    private boolean drawIcons = true;

    public BarDataSet(List<BarEntry> values, String label) {
        this.label = label;
        colors.add(Color.rgb(66, 165, 245));
        setValues(values);
    }

    public String getLabel() {
        return label;
    }

    public List<BarEntry> getValues() {
        return values;
    }

    public void setValues(List<BarEntry> values) {
        this.values = values == null ? new ArrayList<>() : values;
    }

    @Override
    public List<Integer> getColors() {
        return colors;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public int getColor() {
        return colors.get(0);
    }

    public void setColor(int color) {
        colors = new ArrayList<>();
        colors.add(color);
    }

    @Override
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    /**
     * Only stored here, since nothing in this stub draws icons.
     */
    public void setDrawIcons(boolean drawIcons) {
        this.drawIcons = drawIcons;
    }

    @Override
    public int getHighLightColor() {
        return highLightColor;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }

    @Override
    public int getHighLightAlpha() {
        return highLightAlpha;
    }

    public void setHighLightAlpha(int alpha) {
        highLightAlpha = alpha;
    }

    @Override
    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return values.get(index);
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public float getYMin() {
        return bound(true, false);
    }

    @Override
    public float getYMax() {
        return bound(true, true);
    }

    @Override
    public float getXMin() {
        return bound(false, false);
    }

    @Override
    public float getXMax() {
        return bound(false, true);
    }

    /**
     * Scans all entries on every call, whereas MPAndroidChart caches the bounds when values are
     * set; with no entries a min gives Float.MAX_VALUE and a max gives -Float.MAX_VALUE.
     */
    private float bound(boolean ofY, boolean max) {
        float r = max ? -Float.MAX_VALUE : Float.MAX_VALUE;
        for (BarEntry e : values) {
            float v = ofY ? e.getY() : e.getX();
            r = max ? Math.max(r, v) : Math.min(r, v);
        }
        return r;
    }
}
