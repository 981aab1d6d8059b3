/*
 * Draws a small fixed-size icon above bars whose value in the previous-week list is greater than
 * the value at the same position in the current-week list. The base MPAndroidChart renderer draws
 * each data set first. drawBarImages then reads that set's bar buffer, four floats per bar, and
 * compares the two lists at the bar's index. Both lists come from the caller, so their order must
 * match the bar order, and currentWeekValues needs an element for every visible bar.
 */
package com.zalnemex.Graph;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.zalnemex.DAO.NoDataValueDao;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class ImageBarChartRenderer extends BarChartRenderer {

    private final Bitmap barImage;
    /**
     * Compared by position with currentWeekValues: the bar at buffer offset j uses element j / 4
     * of each list.
     */
    List<NoDataValueDao> previusWeekValues;
    List<NoDataValueDao> currentWeekValues;

    public ImageBarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler,
                                 Bitmap bImage,
                                 List<NoDataValueDao> previusWeekValues,
                                 List<NoDataValueDao> currentWeekValues
    ) {
        super(chart, animator, viewPortHandler);
        barImage = bImage;
        this.previusWeekValues = previusWeekValues;
        this.currentWeekValues = currentWeekValues;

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

    protected void drawBarImages(Canvas c, IBarDataSet dataSet, int index) {
        BarBuffer buffer = mBarBuffers[index];
        float xOffset;

        Bitmap barImage = scaleBarImage(buffer);

        // The scaled icon is 22 px wide, so the offset is 11.
        xOffset = barImage.getWidth() / 2;

        // Only iterate over the values visible in the buffer (which are displayed on the chart)
        if (previusWeekValues.size() > 0) {

            // The bound is floored: 7 bars (28 floats) at phase 0.6 gives 16.8, floored to 16, so
            // only bars 0 to 3 are considered.
            for (int j = 0; j < Math.floor(buffer.buffer.length * mAnimator.getPhaseX()); j += 4) {
                float left = buffer.buffer[j];
                float right = buffer.buffer[j + 2];
                float top = buffer.buffer[j + 1];
                float bottom = buffer.buffer[j + 3];

                float centerX = (left + right) / 2;

                // Check if the bar is within the bounds of the viewport
                if (!mViewPortHandler.isInBoundsRight(centerX))
                    break;
                if (!mViewPortHandler.isInBoundsY(top) || !mViewPortHandler.isInBoundsLeft(centerX))
                    continue;


                BarEntry entry = dataSet.getEntryForIndex(j / 4);
                // Read for every visible bar, before the size check, which guards only the
                // previous-week list.
                float currentWeekValue = currentWeekValues.get(j / 4).getValue();
                // Bars beyond the end of the previous-week list get no icon.
                if (previusWeekValues.size() > j / 4) {
                    float previousWeekValue = previusWeekValues.get(j / 4).getValue();

                    // The icon appears only when the previous week was strictly higher; equal
                    // values draw nothing.
                    if (previousWeekValue > currentWeekValue) {
                        drawImage(c, barImage, centerX - xOffset, top);
                    }
                }
            }

        }
    }

    /**
     * Returns a 22 by 22 px copy of the icon whatever the bar width.
     */
    private Bitmap scaleBarImage(BarBuffer buffer) {
        float barWidth = buffer.buffer[2] - buffer.buffer[0];

        int scaledWidth = (int) Math.ceil(barWidth);

        // Fixed icon size, independent of the bar dimensions
        scaledWidth = 22;
        int scaledHeight = 22;
        return Bitmap.createScaledBitmap(barImage, scaledWidth, scaledHeight, false);
    }

    protected void drawImage(Canvas c, Bitmap image, float x, float y) {

        if (image != null) {
            // Shifted 25 px right and 7 px up. With xOffset 11, the icon's left edge lands 14 px
            // right of the bar centre.
            c.drawBitmap(image, x+25, y-7, null);
        }
    }

}
