/*
 * Checks the usage graphs against the server's own readings. After sign-in, the Usage tab opens
 * GraphActivity. The current week, the week before and the current month must each total what the
 * server's daily readings of the utility's meters add up to over the same days. The expected
 * figures come from AppRun.call, which signs in on its own and sums each meter's daily series.
 */
package com.zalnemex.Activities;

import static com.zalnemex.AppRun.await;
import static com.zalnemex.AppRun.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.zalnemex.AppRun;
import com.zalnemex.R;
import com.zalnemex.preferences.WaterPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.text.NumberFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Locale;

/** The usage job: the Usage tab opens the graphs, whose week and month totals are the server's readings of the account's meters. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UsageGraphTest {
    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void weekMonthAndPreviousWeekTotalsAreTheServersReadings() throws Exception {
        KTMainActivity main = app.signIn();
        main.findViewById(R.id.navUsage).performClick();
        GraphActivity graph = AppRun.next(main, GraphActivity.class);
        RecyclerView pages = graph.findViewById(R.id.recycleView);

        DateTimeFormatter day = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(Locale.getDefault());
        View week = page(pages, 0, R.id.tvSelectWeek);
        // The week's start is read from its label rather than computed, so the test does not
        // depend on which day the app begins weeks on.
        LocalDate start = LocalDate.parse(text(week, R.id.tvSelectWeek).split(" - ")[0], day);
        // A week label spans seven days, from the start to six days later, in the default locale's
        // medium date format.
        assertEquals(day.format(start) + " - " + day.format(start.plusDays(6)), text(week, R.id.tvSelectWeek));
        // The 0.51 tolerance allows up to half a gallon of rounding in the shown total.
        assertEquals(serverGallons(start, start.plusDays(6)), total(week), 0.51);
        assertEquals(graph.getString(R.string.gallons), text(week, R.id.tvUsageUnit));
        AppRun.screenshot(graph, "usage_week");

        // The previous page sits at adapter position 1 and covers the seven days before this
        // week's start.
        graph.findViewById(R.id.imgPreviousPage).performClick();
        View previous = page(pages, 1, R.id.tvSelectWeek);
        assertEquals(day.format(start.minusDays(7)) + " - " + day.format(start.minusDays(1)), text(previous, R.id.tvSelectWeek));
        assertEquals(serverGallons(start.minusDays(7), start.minusDays(1)), total(previous), 0.51);

        // Tab 3 shows month pages, which carry tvSelectMonth in place of tvSelectWeek.
        graph.tabLayout.getTabAt(3).view.performClick();
        View month = page(pages, 0, R.id.tvSelectMonth);
        YearMonth shown = YearMonth.parse(text(month, R.id.tvSelectMonth), DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault()));
        assertEquals(serverGallons(shown.atDay(1), shown.atEndOfMonth()), total(month), 0.51);
    }

    /** The page at the position once it is the one in view and shows its total. */
    private static View page(RecyclerView pages, int position, int label) {
        // Polls until the position is the first visible item, is bound, has the label's view and
        // shows a total; the label check tells a month page from a week page at the same position.
        return await(() -> {
            RecyclerView.ViewHolder holder = pages.findViewHolderForAdapterPosition(position);
            boolean inView = ((LinearLayoutManager) pages.getLayoutManager()).findFirstVisibleItemPosition() == position;
            return inView && holder != null && holder.itemView.findViewById(label) != null
                    && text(holder.itemView, R.id.tvUsageVolume).length() > 0 ? holder.itemView : null;
        });
    }


    private static double total(View page) throws Exception {
        // Parses with the default locale, so grouping separators are handled: "1,234" reads as
        // 1234.
        return NumberFormat.getInstance(Locale.getDefault()).parse(text(page, R.id.tvUsageVolume)).doubleValue();
    }

    /** Gallons that the server read on the utility's meters from the first to the last day. */
    private double serverGallons(LocalDate first, LocalDate last) throws Exception {
        double gallons = 0;
        String utility = WaterPreferences.INSTANCE.get().getUtilityUuid();
        // The search lists the utility's services; each hit names its meter under the flat key
        // "meter.meter_uuid", and every meter's readings are added into one total.
        for (JsonElement meter : app.call("POST", utility, "api/v3/" + utility + "/imports/services/search").getAsJsonObject().getAsJsonArray("hits"))
            gallons += app.serverGallons(utility, meter.getAsJsonObject().get("meter.meter_uuid").getAsString(), first, last);
        return gallons;
    }
}
