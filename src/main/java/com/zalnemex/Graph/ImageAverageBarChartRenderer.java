/*
 * Draws a bitmap on top of each visible bar after MPAndroidChart's bar renderer has drawn the bars
 * of a data set. drawDataSet delegates to the base class first, so the data set's BarBuffer is
 * filled before drawBarImages reads it. That buffer holds four floats per bar: left, top, right,
 * bottom. Each bar within the viewport gets a rescaled copy of the image, centred horizontally on
 * the bar with its top edge at the bar's top.
 */
package com.zalnemex.Graph;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class ImageAverageBarChartRenderer extends BarChartRenderer {

    /**
     * Source image. drawBarImages draws a rescaled copy each time a data set is drawn, never this
     * bitmap itself.
     */
    private final Bitmap barImage;

    public ImageAverageBarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler, Bitmap bImage) {
        super(chart, animator, viewPortHandler);
        barImage = bImage;

    }


    @Override
    public void drawData(Canvas c) {
        super.drawData(c);
    }

    @Override
    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        super.drawDataSet(c, dataSet, index);
        drawBarImages(c, dataSet, index);
    }

    /**
     * index selects the BarBuffer the base renderer filled for this data set in the same draw
     * pass.
     */
    protected void drawBarImages(Canvas c, IBarDataSet dataSet, int index) {
        BarBuffer buffer = mBarBuffers[index];
        float xOffset;

        Bitmap barImage = scaleBarImage(buffer);

        // Uses integer division: the 2500-pixel-wide scaled image gives an offset of 1250, so the
        // image's middle lines up with centerX.
        xOffset = barImage.getWidth() / 2;

        // Only iterate over the values visible in the buffer (which are displayed on the chart)
        for (int j = 0; j < buffer.buffer.length * mAnimator.getPhaseX(); j += 4) {
            float left = buffer.buffer[j];
            float right = buffer.buffer[j + 2];
            float top = buffer.buffer[j + 1];
            float bottom = buffer.buffer[j + 3];

            float centerX = (left + right) / 2;

            // Check if the bar is within the bounds of the viewport
            if (!mViewPortHandler.isInBoundsRight(centerX)) break;
            if (!mViewPortHandler.isInBoundsY(top) || !mViewPortHandler.isInBoundsLeft(centerX))
                continue;

            drawImage(c, barImage, centerX - xOffset, top);
        }
    }

    private Bitmap scaleBarImage(BarBuffer buffer) {
        // Scale the bar image height from the bar width, keeping a fixed width
        float barWidth = buffer.buffer[2] - buffer.buffer[0];

        // Rounded up: a first bar 12.3 px wide gives a strip 13 px high. Every bar in the set uses
        // this one size.
        int scaledHeight = (int) Math.ceil(barWidth);

        // A bar width of zero or less would give a height createScaledBitmap cannot accept, so the
        // height is clamped to 1.
        if (scaledHeight <= 0) {
            scaledHeight = 1;
        }

        return Bitmap.createScaledBitmap(barImage, 2500, scaledHeight, false);
    }

    protected void drawImage(Canvas c, Bitmap image, float x, float y) {

        if (image != null) {
            c.drawBitmap(image, x, y, null);
        }
    }

}
