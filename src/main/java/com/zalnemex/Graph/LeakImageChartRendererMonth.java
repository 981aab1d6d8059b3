/*
 * Draws a 22 px icon above month-chart bars for past dates with recorded volume. After the base
 * class draws a data set's bars, each visible bar is checked: it must have a positive y value and
 * a date earlier than now, and DbManagerTM must report a positive volume for meterValue on that
 * date. Bars map to dates by index, four buffer floats per bar. Exceptions are caught at three
 * levels: silently in drawData, and with a printed stack trace in drawDataSet and for each bar.
 */
package com.zalnemex.Graph;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.zalnemex.Database.DbManagerTM;
import com.zalnemex.Utility.Util;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LeakImageChartRendererMonth extends BarChartRenderer {

    private final Bitmap barImage;
    /**
     * Index-aligned with the bars. Entries may carry single quotes, which are removed before
     * parsing and the volume lookup.
     */
    List<String> dates;
    String meterValue;

    public LeakImageChartRendererMonth(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler,
                                       Bitmap bImage,
                                       List<String> dates,
                                       String meterValueLocal
    ) {
        super(chart, animator, viewPortHandler);
        barImage = bImage;
        this.dates = dates;
        meterValue = meterValueLocal;


    }


    @Override
    public void drawData(Canvas c) {
        try {
            // An exception here ends the whole draw pass and nothing is logged.
            super.drawData(c);
        } catch (Exception ex) {

        }


    }

    @Override
    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        try {

            super.drawDataSet(c, dataSet, index);
            drawBarImages(c, dataSet, index);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void drawBarImages(Canvas c, IBarDataSet dataSet, int index) {
        BarBuffer buffer = mBarBuffers[index];
        float xOffset;

        Bitmap barImage = scaleBarImage(buffer);

        xOffset = barImage.getWidth() / 2;

        // Only iterate over the values visible in the buffer (which are displayed on the chart)
        for (int j = 0; j < buffer.buffer.length * mAnimator.getPhaseX(); j += 4) {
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
            float yvalue = entry.getY();
            // If the date list is shorter than the bar list, the trailing bars get no icon.
            if (dates.size() > (j / 4)) {
                if (dates.get(j / 4) != null && yvalue > 0) {
                    // A per-bar catch: a bad date or a failed lookup skips only this bar, while an
                    // exception caught in drawDataSet stops the rest of the set.
                    try {


                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                        String currentTimeStamp = Util.getCurrentTimeStamp();
                        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        Date currentData = dateFormatter.parse(currentTimeStamp);

                        String dayWiseTimeStamp = dates.get(j / 4);
                        dayWiseTimeStamp = dayWiseTimeStamp.replace("'", "");
                        Date dayWiseDate = format.parse(dayWiseTimeStamp);
                        // Today's date parses to midnight, which is before the current timestamp,
                        // so today's bar qualifies; future dates do not.
                        if (dayWiseDate.before(currentData)) {
                            double volume = DbManagerTM.getDayWiseVolume(meterValue, dayWiseTimeStamp);

                            if (volume > 0) {
                                drawImage(c, barImage, centerX - xOffset, top);
                            }


                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }


        }
    }

    /**
     * The icon is fixed at 22 by 22 px whatever the bar width.
     */
    private Bitmap scaleBarImage(BarBuffer buffer) {
        float barWidth = buffer.buffer[2] - buffer.buffer[0];

        int scaledWidth = (int) Math.ceil(barWidth);

        // Don't change image size. This image used in bar graph
        scaledWidth = 22;
        int scaledHeight = 22;

        return Bitmap.createScaledBitmap(barImage, scaledWidth, scaledHeight, false);
    }

    protected void drawImage(Canvas c, Bitmap image, float x, float y) {

        if (image != null) {
            // With xOffset 11, the icon's left edge sits 4 px right of the bar centre and its top
            // 7 px above the bar top.
            c.drawBitmap(image, x + 15, y - 7, null);
        }
    }

}
