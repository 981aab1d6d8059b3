// Stand-in for MPAndroidChart (not available here): only what this app uses.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer {

    protected BarDataProvider mChart;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    protected BarBuffer[] mBarBuffers = new BarBuffer[0];
    protected Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;
    }

    public void drawData(Canvas c) {
        BarData data = mChart.getData();
        if (data == null) return;
        if (mBarBuffers.length != data.getDataSetCount()) mBarBuffers = new BarBuffer[data.getDataSetCount()];
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            if (set.getEntryCount() > 0) drawDataSet(c, set, i);
        }
    }

    /** Fills mBarBuffers[index] with the pixel rects of the bars, then draws them. */
    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        int n = dataSet.getEntryCount();
        if (mBarBuffers[index] == null || mBarBuffers[index].buffer.length != n * 4) mBarBuffers[index] = new BarBuffer(n * 4);
        float[] b = mBarBuffers[index].buffer;
        float half = mChart.getData().getBarWidth() / 2f;
        // Bars always get full height: mAnimator is never read, so unlike MPAndroidChart no
        // animation phase scales them, and no shadows or borders are drawn.
        for (int j = 0; j < n; j++) {
            BarEntry e = dataSet.getEntryForIndex(j);
            b[j * 4] = e.getX() - half;
            b[j * 4 + 1] = Math.max(e.getY(), 0f);
            b[j * 4 + 2] = e.getX() + half;
            b[j * 4 + 3] = Math.min(e.getY(), 0f);
        }
        // Always the left-axis transformer, where MPAndroidChart uses each set's axis dependency.
        mChart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(b);
        for (int j = 0; j < b.length; j += 4) {
            if (!mViewPortHandler.isInBoundsLeft(b[j + 2])) continue;
            if (!mViewPortHandler.isInBoundsRight(b[j])) break;
            mRenderPaint.setColor(dataSet.getColor(j / 4));
            c.drawRect(b[j], b[j + 1], b[j + 2], b[j + 3], mRenderPaint);
        }
    }

    /** Draws the selected bar over again in the highlight colour of its data set. */
    public void drawHighlighted(Canvas c, Highlight h) {
        // Takes one Highlight, not an array as in MPAndroidChart, and reuses the last drawn rects.
        IBarDataSet set = mChart.getData().getDataSetByIndex(h.getDataSetIndex());
        BarBuffer buffer = h.getDataSetIndex() < mBarBuffers.length ? mBarBuffers[h.getDataSetIndex()] : null;
        if (set == null || buffer == null || set.getHighLightAlpha() == 0) return;
        for (int j = 0; j < set.getEntryCount() && j * 4 < buffer.buffer.length; j++) {
            if (set.getEntryForIndex(j).getX() != h.getX()) continue;
            mRenderPaint.setColor(set.getHighLightColor());
            mRenderPaint.setAlpha(set.getHighLightAlpha());
            float[] b = buffer.buffer;
            c.drawRect(b[j * 4], b[j * 4 + 1], b[j * 4 + 2], b[j * 4 + 3], mRenderPaint);
            return;
        }
    }
}
