/*
 * Fills a scrolling list of title and value rows for one meter. When the meter is known, the rows
 * show its name and id, its location and its account; otherwise they show a location name sent in
 * the extras. Any leak start, rate and volume the extras carry follow, with volumes in the unit
 * chosen in WaterPreferences.
 */
package com.zalnemex.Activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;

import com.zalnemex.DAO.Location;
import com.zalnemex.DAO.WaveMeter;
import com.zalnemex.Database.AccountDAO;
import com.zalnemex.R;
import com.zalnemex.Utility.Util;
import com.zalnemex.preferences.WaterPreferences;
import com.zalnemex.widgets.RowCommonDetails;

/**
 * Details of one meter ("MeterUUID", or "meter_uuid" with the leak extras of a leak notification).
 */
public class MeterInformation extends AppCompatActivity {

    /**
     * Rows appear in the order addRow is called.
     */
    private LinearLayout llDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setFitsSystemWindows(true);
        MaterialToolbar toolbar = new MaterialToolbar(this);
        page.addView(toolbar);
        ScrollView scrollView = new ScrollView(this);
        llDetails = new LinearLayout(this);
        llDetails.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(llDetails);
        page.addView(scrollView);
        setContentView(page);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.meter);

        Bundle extras = getIntent().getExtras();
        // Without extras the page stays empty below the toolbar.
        if (extras == null) return;
        // "MeterUUID" wins; "meter_uuid" is used only when "MeterUUID" is missing or null.
        String meterUUID = extras.getString("MeterUUID", extras.getString("meter_uuid"));
        WaveMeter meter = TextUtils.isEmpty(meterUUID) ? null : AccountDAO.Companion.getMeter(meterUUID);
        if (meter != null) {
            addRow(meter.getDisplayName(), meter.getDisplayId());
            Location location = meter.getLocationUUID() == null ? null : AccountDAO.Companion.getLocation(meter.getLocationUUID());
            if (location != null) addRow(getString(R.string.Location), joinLines(location.getDisplayName(), location.getDisplayAddress()));
            if (!TextUtils.isEmpty(meter.getAccountId())) addRow(getString(R.string.account), meter.getAccountId());
        } else if (!TextUtils.isEmpty(extras.getString("location_name"))) {
            addRow(getString(R.string.Location), extras.getString("location_name"));
        }
        // Leak rows follow in both branches, so a leak notification for an unknown meter still
        // shows them.
        addLeakRows(extras);
    }

    private void addLeakRows(Bundle extras) {
        String volumeUnit = WaterPreferences.INSTANCE.get().getCheckRbVolume();
        String leakStart = extras.getString("leak_start");
        if (!TextUtils.isEmpty(leakStart)) {
            String date = leakStart;
            try {
                // If Util throws while reformatting, the text is shown as it was sent.
                date = Util.convertDateFormat("yyyy-MM-dd'T'HH:mm:ss", leakStart, "MMM dd, yyyy h:mm a");
            } catch (RuntimeException e) {
                // keep the date as sent
            }
            addRow(getString(R.string.leak_started), date);
        }
        // A missing or non-numeric rate or volume adds no row.
        Double rate = parse(extras.getString("Rate"));
        if (rate != null) {
            addRow(getString(R.string.Leak_Rate),
                    String.format(getString(R.string._per_hour), Util.convertFromGallonsNotification(volumeUnit, rate, "")));
        }
        Double volume = parse(extras.getString("leak_volume"));
        if (volume != null) {
            addRow(getString(R.string.Approximate_water_lost), Util.convertFromGallons(volumeUnit, volume));
        }
    }

    private void addRow(String title, String subTitle) {
        RowCommonDetails row = new RowCommonDetails(this);
        row.setTitle(title);
        row.setSubTitle(subTitle);
        llDetails.addView(row);
    }

    /**
     * Returns first alone when second is empty or already inside it, second alone when first is
     * empty, and otherwise both on two lines; joinLines("Home", "Home") gives "Home" and
     * joinLines(null, "B") gives "B".
     */
    private static String joinLines(String first, String second) {
        if (TextUtils.isEmpty(second) || (first != null && first.contains(second))) return first;
        return TextUtils.isEmpty(first) ? second : first + "\n" + second;
    }

    /**
     * Turns null, or text Double.valueOf rejects, into null so callers skip the row; "12.5" gives
     * 12.5.
     */
    private static Double parse(String value) {
        try {
            return value == null ? null : Double.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
