// Stand-in for MPAndroidChart (not available here): only what this app uses.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface IDataSet<T extends Entry> {

    List<Integer> getColors();

    int getColor(int index);

    T getEntryForIndex(int index);

    int getEntryCount();

    boolean isHighlightEnabled();

    float getYMin();

    float getYMax();

    float getXMin();

    float getXMax();
}
