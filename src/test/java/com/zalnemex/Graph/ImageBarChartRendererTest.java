/*
 * Draws a bar chart through ImageBarChartRenderer and counts the icon bitmaps it draws, to check
 * which bars receive the marker. The renderer gets the icon and two NoDataValueDao lists of
 * per-day values. A Canvas subclass intercepts drawBitmap, so the count is read without inspecting
 * pixels.
 */
package com.zalnemex.Graph;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.zalnemex.DAO.NoDataValueDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageBarChartRendererTest {

    /**
     * Wraps each float in a NoDataValueDao, keeping the order, so index i here lines up with the
     * bar at x = i.
     */
    private static List<NoDataValueDao> values(float... v) {
        List<NoDataValueDao> list = new ArrayList<>();
        for (float f : v) {
            NoDataValueDao d = new NoDataValueDao();
            d.setValue(f);
            list.add(d);
        }
        return list;
    }

    @Test
    public void marksOnlyTheDaysThatUsedLessThanLastWeek() {
        BarChart chart = new BarChart(ApplicationProvider.getApplicationContext());
        List<IBarDataSet> sets = new ArrayList<>();
        sets.add(new BarDataSet(new ArrayList<>(Arrays.asList(
                new BarEntry(0, 10), new BarEntry(1, 30), new BarEntry(2, 5))), "week"));
        chart.setData(new BarData(sets));
        Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        chart.setRenderer(new ImageBarChartRenderer(chart, chart.getAnimator(), chart.getViewPortHandler(),
                icon, values(20, 20, 20), values(10, 30, 5)));
        // The chart is given an exact 600 by 400 size and layout before drawing, so its viewport
        // has an area to place the bars in.
        chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 600, 400);

        final int[] icons = {0};
        Canvas canvas = new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                icons[0]++;
            }
        };
        chart.draw(canvas);
        assertEquals(2, icons[0]);
    }
}
