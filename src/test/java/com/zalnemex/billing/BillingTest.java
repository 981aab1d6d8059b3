/*
 * Signs in, moves to the first meter of the Home location and opens the Billing tab. It compares
 * the tab with what the server reports: the formatted current balance, the transaction count and a
 * bill row's amount. Tapping the bill row must start a PDF viewer on a file in the cache's bills
 * folder whose text names the bill's date, account and amount. The billing reads, given in hundred
 * cubic feet, are then converted to gallons and matched against four things: the tab's last bar,
 * the yearly total in BillingDetailActivity, the sum of that year's twelve bars, and the
 * highlighted month.
 */
package com.zalnemex.billing;

import static com.zalnemex.AppRun.await;
import static com.zalnemex.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalnemex.Activities.KTMainActivity;
import com.zalnemex.AppRun;
import com.zalnemex.R;
import com.zalnemex.preferences.WaterPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.NumberFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The billing job on Springfield Water (billing.bill_view): the server's balance and transactions, a bill's PDF, and the billing volumes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BillingTest {
    /**
     * This is the number of gallons in one hundred cubic feet. The server's reads use those units
     * while the screens show gallons, so 2 CCF becomes 1496.104 gallons.
     */
    private static final double GALLONS_PER_CCF = 748.052;

    @Rule
    public final AppRun app = new AppRun();

    @Test
    public void billingTabShowsTheServersBalanceBillsAndVolumes() throws Exception {
        KTMainActivity main = app.signIn();
        AppRun.selectMeter(main, "Home", "Meter M-90011"); // Springfield Water's Home location, its first meter
        // The tab must be visible for the selected meter before it can be clicked.
        assertEquals(View.VISIBLE, main.findViewById(R.id.navBilling).getVisibility());
        main.findViewById(R.id.navBilling).performClick();

        // Server calls go under api/v3/ followed by the utility UUID. The UUID is read from the
        // preferences after the meter switch, so the calls target the utility that is now
        // selected.
        String utility = WaterPreferences.INSTANCE.get().getUtilityUuid(), tenant = "api/v3/" + utility;
        JsonObject balance = app.call("GET", utility, tenant + "/profile").getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(balance.get("current_balance_formatted").getAsString(),
                await(() -> main.findViewById(R.id.tvCurrentBalance) == null || text(main, R.id.tvCurrentBalance).isEmpty() ? null : text(main, R.id.tvCurrentBalance)));
        JsonArray transactions = app.call("POST", utility, tenant + "/imports/transaction_history/search").getAsJsonObject().getAsJsonArray("hits");
        // The count label must be the transaction_plurals form for the server's hit count, with
        // that count filled in. Waiting for list children makes sure the list has been filled
        // before the label is read.
        assertEquals(main.getResources().getQuantityString(R.plurals.transaction_plurals, transactions.size(), transactions.size()),
                await(() -> main.<RecyclerView>findViewById(R.id.rvTransactions).getChildCount() > 0 ? text(main, R.id.tvTransactionCount) : null));
        JsonObject bill = null;
        // Keeps the last BILL transaction in the server's list. With no bill present, bill stays
        // null and the amount check below throws.
        for (JsonElement t : transactions) if (t.getAsJsonObject().get("transaction_type").getAsString().equals("BILL")) bill = t.getAsJsonObject();
        View billRow = row(main.findViewById(R.id.rvTransactions), R.id.tvTransactionType, main.getString(R.string.Bill_Issued));
        // The row shows the server's "!amount" with a dollar sign in front. The key is used
        // exactly as the server returns it.
        assertEquals("$" + bill.get("!amount").getAsString(), text(billRow, R.id.tvAmount));
        billRow.findViewById(R.id.rootLayout).performClick();
        // Takes started intents one by one until a VIEW intent appears, skipping any other started
        // activities. The supplier returns null when none has been started yet.
        Intent viewer = await(() -> { for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) if (Intent.ACTION_VIEW.equals(i.getAction())) return i; return null; });
        assertEquals("application/pdf", viewer.getType());
        // The file name is stripped so that only the provider authority and the bills path are
        // compared, since the test doesn't fix the name.
        assertEquals("content://" + main.getPackageName() + ".fileprovider/bills/", viewer.getData().toString().replaceAll("[^/]*$", ""));
        // The URI path begins with bills/, so resolving it against the cache directory names the
        // cached PDF.
        File pdf = new File(main.getCacheDir(), viewer.getData().getPath()); // the provider's "bills" is the cache's bills/ (res/xml/bill_paths.xml)
        // ISO-8859-1 maps each byte to one character, so the PDF's plain text can be searched
        // among its binary content. The date is the first ten characters of transaction_date, for
        // example 2024-03-01.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).contains("bill of " + bill.get("transaction_date").getAsString().substring(0, 10)
                + " - account " + bill.get("account_id").getAsString() + " - amount due " + text(billRow, R.id.tvAmount)));

        List<JsonObject> reads = new ArrayList<>(); // in hundred cubic feet, one a billing cycle; the latest month is the Billing tab's last bar
        for (JsonElement r : app.call("POST", utility, tenant + "/imports/billing_reads/search").getAsJsonObject().getAsJsonArray("hits")) reads.add(r.getAsJsonObject());
        // The latest accounting date decides which read is compared with the tab's last bar and
        // which year is opened on the detail screen.
        LocalDate latest = reads.stream().map(BillingTest::date).max(LocalDate::compareTo).get();
        // Takes the first read with that date. A read of 10 CCF, for example, is expected to show
        // about 7480.52 gallons.
        double latestGallons = ccf(reads.stream().filter(r -> date(r).equals(latest)).findFirst().get()) * GALLONS_PER_CCF;
        main.findViewById(R.id.tvChartFilter).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvPayment).performClick(); // the volume unit
        // Entry 11 is the twelfth and last bar. The 0.6 tolerance allows for float storage and for
        // rounding of the converted value.
        float onTab = ((BarChart) main.findViewById(R.id.chartCurrentYear)).getData().getDataSetByIndex(0).getEntryForIndex(11).getY();
        assertEquals(latestGallons, onTab, 0.6);
        main.findViewById(R.id.rlHistoryGraph).performClick();
        BillingDetailActivity history = AppRun.next(main, BillingDetailActivity.class);
        assertEquals(String.valueOf(latest.getYear()), text(history, R.id.tvTitle));
        // The detail screen holds a BillingGraphFragment per year. The one whose getYear matches
        // the latest read supplies the view checked below.
        View year = history.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof BillingGraphFragment && ((BillingGraphFragment) f).getYear() == latest.getYear()).findFirst().get().getView();
        // The year total adds up every read dated in that year, each converted to gallons. For
        // example, reads of 5 and 7 CCF give 12 × 748.052 = 8976.624.
        double yearGallons = reads.stream().filter(r -> date(r).getYear() == latest.getYear()).mapToDouble(r -> ccf(r) * GALLONS_PER_CCF).sum();
        assertEquals(yearGallons, number(year, R.id.tvTotal), 0.6);
        assertEquals(history.getString(R.string.gallons), text(year, R.id.tvChartUnit));
        BarChart chart = year.findViewById(R.id.chartCurrent);
        double bars = 0;
        for (int i = 0; i < 12; i++) bars += chart.getData().getDataSetByIndex(0).getEntryForIndex(i).getY();
        // The twelve monthly bars must add up to the shown total, so no month is missing or
        // counted twice.
        assertEquals(number(year, R.id.tvTotal), bars, 0.6);
        AppRun.screenshot(history, "billing_history");

        // Highlighting x = month − 1 selects that month's bar; March, for example, is x = 2. The
        // title then changes from the year to the month and year, and the total becomes that
        // month's gallons.
        chart.highlightValue(latest.getMonthValue() - 1, 0);
        assertEquals(latest.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault())), text(history, R.id.tvTitle));
        assertEquals(latestGallons, number(year, R.id.tvTotal), 0.6);
    }

    /** The row of the list that shows the text (at its start) in the view with that id, or null. */
    private static View row(RecyclerView list, int id, String text) {
        // Matching by prefix finds the row even when the type text continues after the label. Only
        // rows currently attached to the RecyclerView are searched, and null comes back when none
        // matches.
        for (int i = 0; i < list.getChildCount(); i++) if (text(list.getChildAt(i), id).startsWith(text)) return list.getChildAt(i);
        return null;
    }

    private static double number(View view, int id) throws Exception {
        // Parses with the default locale so that grouping separators, as in "8,976.6", are read as
        // part of the number. A ParseException propagates as the test's exception.
        return NumberFormat.getInstance(Locale.getDefault()).parse(text(view, id)).doubleValue();
    }

    private static LocalDate date(JsonObject read) {
        // The first ten characters are the yyyy-MM-dd part of the accounting date, which
        // LocalDate.parse reads directly.
        return LocalDate.parse(read.get("billing_accounting_date").getAsString().substring(0, 10));
    }

    private static double ccf(JsonObject read) {
        return read.get("billing_cycle_consumption").getAsDouble();
    }
}
