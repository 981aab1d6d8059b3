// Stand-in for MPAndroidChart (not available here): only what this app uses.
package com.github.mikephil.charting.renderer;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class YAxisRenderer {

    protected ViewPortHandler mViewPortHandler;
    protected YAxis mAxis;
    protected Transformer mTrans;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat format = new DecimalFormat("0.##");

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mAxis = yAxis;
        mTrans = trans;
    }

    public void renderGridLines(Canvas c) {
        if (!mAxis.isEnabled() || !mAxis.isDrawGridLinesEnabled()) return;
        // Fixed light grey, where MPAndroidChart uses the axis grid colour and width.
        paint.setColor(Color.LTGRAY);
        for (float y : pixelYs()) {
            c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, paint);
        }
    }

    public void renderAxisLabels(Canvas c) {
        if (!mAxis.isEnabled() || !mAxis.isDrawLabelsEnabled()) return;
        paint.setColor(mAxis.getTextColor());
        paint.setTextSize(mAxis.getTextSize() * Resources.getSystem().getDisplayMetrics().density);
        float[] ys = pixelYs();
        for (int i = 0; i < ys.length; i++) {
            // A fixed 0.## pattern at the left edge, ignoring the axis formatter and label
            // position.
            c.drawText(format.format(mAxis.mEntries[i]), mViewPortHandler.contentLeft() + 4f, ys[i], paint);
        }
    }

    private float[] pixelYs() {
        float[] pts = new float[mAxis.mEntries.length * 2];
        for (int i = 0; i < mAxis.mEntries.length; i++) pts[i * 2 + 1] = mAxis.mEntries[i];
        mTrans.pointValuesToPixel(pts);
        float[] ys = new float[mAxis.mEntries.length];
        for (int i = 0; i < ys.length; i++) ys[i] = pts[i * 2 + 1];
        return ys;
    }
}
