// Stand-in for MPAndroidChart (not available here): only what this app uses.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** A bar chart view: bars of the data from the left y axis range, x labels, tap to select a bar. */
public class BarChart extends View implements BarDataProvider {

    private BarData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    private final ChartAnimator mAnimator = new ChartAnimator();
    private BarChartRenderer mRenderer;
    private YAxisRenderer mAxisRendererLeft;
    private OnChartValueSelectedListener mSelectionListener;
    private Highlight mHighlight;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mNoDataText = "No chart data available.";
    private boolean mTouchEnabled = true;
    /**
     * The drag, scale and pinch-zoom flags are only stored, because onTouchEvent here handles just
     * taps that select a bar, whereas MPAndroidChart pans and zooms when they are enabled.
     */
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mPinchZoom;
    /**
     * The border and grid-background flags are never read here, so nothing is drawn for them,
     * unlike MPAndroidChart.
     */
    private boolean mDrawBorders;
    private boolean mDrawGridBackground;
    private boolean mAutoScaleMinMax;
    private boolean mHighlightPerTap = true;
    private boolean mHighlightFullBar;
    private boolean mDrawValueAboveBar = true;
    private float mExtraLeftOffset;
    private float[] mViewPortOffsets;
    private float mDownX, mDownY;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public BarData getData() {
        return mData;
    }

    public void setData(BarData data) {
        mData = data;
        mHighlight = null;
        notifyDataSetChanged();
    }

    public void clear() {
        mData = null;
        mHighlight = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        if (mData != null) mData.notifyDataChanged();
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        mAnimator.animateXY(durationMillisX, durationMillisY);
        invalidate();
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency axis) {
        // Returns the left-axis transformer for either axis, unlike MPAndroidChart, which gives
        // the right axis its own transformer.
        return mLeftAxisTransformer;
    }

    public BarChartRenderer getRenderer() {
        return mRenderer;
    }

    public void setRenderer(BarChartRenderer renderer) {
        if (renderer != null) mRenderer = renderer;
    }

    public YAxisRenderer getRendererLeftYAxis() {
        return mAxisRendererLeft;
    }

    public void setRendererLeftYAxis(YAxisRenderer renderer) {
        if (renderer != null) mAxisRendererLeft = renderer;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public boolean isTouchEnabled() {
        return mTouchEnabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public boolean isAutoScaleMinMaxEnabled() {
        return mAutoScaleMinMax;
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        mAutoScaleMinMax = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return mHighlightPerTap;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTap = enabled;
    }

    public boolean isHighlightFullBarEnabled() {
        return mHighlightFullBar;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBar = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    /** In dp, added to the computed left offset. */
    public float getExtraLeftOffset() {
        return mExtraLeftOffset;
    }

    public void setExtraLeftOffset(float offset) {
        mExtraLeftOffset = offset;
    }

    /** Fixed offsets of the content rect, in pixels. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mViewPortOffsets = new float[]{left, top, right, bottom};
        invalidate();
    }

    /** Selects the entry at x of a data set (none if dataSetIndex < 0) and tells the listener. */
    public void highlightValue(float x, int dataSetIndex) {
        select(dataSetIndex < 0 ? null : new Highlight(x, dataSetIndex));
    }

    private void select(Highlight h) {
        Entry e = h == null ? null : entryFor(h);
        mHighlight = e == null ? null : h;
        if (mSelectionListener != null) {
            if (e == null) mSelectionListener.onNothingSelected();
            else mSelectionListener.onValueSelected(e, h);
        }
        invalidate();
    }

    private Entry entryFor(Highlight h) {
        IBarDataSet set = mData == null ? null : mData.getDataSetByIndex(h.getDataSetIndex());
        if (set == null) return null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getX() == h.getX()) return set.getEntryForIndex(i);
        }
        return null;
    }

    /** The entry nearest in x to a tap, among data sets that allow highlighting. */
    private Highlight highlightAt(float px) {
        float x = mLeftAxisTransformer.pixelToValueX(px);
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IBarDataSet set = mData.getDataSetByIndex(i);
            if (!set.isHighlightEnabled()) continue;
            for (int j = 0; j < set.getEntryCount(); j++) {
                float d = Math.abs(set.getEntryForIndex(j).getX() - x);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = new Highlight(set.getEntryForIndex(j).getX(), i);
                }
            }
        }
        return best;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.hypot(event.getX() - mDownX, event.getY() - mDownY) <= slop) {
                if (mHighlightPerTap) {
                    Highlight h = highlightAt(event.getX());
                    select(h == null || h.equalTo(mHighlight) ? null : h);
                }
                performClick();
            }
        }
        return true;
    }

    /**
     * Draws no legend, description, right axis, x-axis grid lines or x-axis line, all of which
     * MPAndroidChart draws when they are enabled.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        if (mData == null) {
            if (!TextUtils.isEmpty(mNoDataText)) {
                mTextPaint.setColor(Color.rgb(247, 189, 51));
                mTextPaint.setTextSize(12f * density);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }
        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        float xLabelSize = mXAxis.getTextSize() * density;
        if (mViewPortOffsets != null) {
            float[] o = mViewPortOffsets;
            mViewPortHandler.setContentRect(o[0], o[1], getWidth() - o[2], getHeight() - o[3]);
        } else {
            float pad = 10f * density;
            mViewPortHandler.setContentRect(pad + mExtraLeftOffset * density, pad, getWidth() - pad,
                    getHeight() - pad - (xLabels ? xLabelSize + 4f * density : 0f));
        }
        float half = mData.getBarWidth() / 2f;
        mXAxis.calculate(mData.getXMin() - half, mData.getXMax() + half);
        mAxisLeft.calculate(Math.min(mData.getYMin(), 0f), mData.getYMax());
        mLeftAxisTransformer.setValueRanges(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisLeft.mAxisMinimum, mAxisLeft.mAxisRange);

        mAxisRendererLeft.renderGridLines(canvas);
        canvas.save();
        canvas.clipRect(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(),
                mViewPortHandler.contentRight(), mViewPortHandler.contentBottom());
        mRenderer.drawData(canvas);
        if (mHighlight != null) mRenderer.drawHighlighted(canvas, mHighlight);
        canvas.restore();
        mAxisRendererLeft.renderAxisLabels(canvas);

        // X labels always go below the content rect, unlike MPAndroidChart, which places them by
        // the XAxis position, top by default.
        if (!xLabels) return;
        mTextPaint.setColor(mXAxis.getTextColor());
        mTextPaint.setTextSize(xLabelSize);
        float[] pt = new float[2];
        for (float x : mXAxis.mEntries) {
            pt[0] = x;
            pt[1] = 0f;
            mLeftAxisTransformer.pointValuesToPixel(pt);
            canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(x, mXAxis), pt[0],
                    mViewPortHandler.contentBottom() + 2f * density + xLabelSize, mTextPaint);
        }
    }
}
