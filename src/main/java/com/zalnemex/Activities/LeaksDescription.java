/*
 * Shows one water leak for one meter: its timing, rates, approximate water lost, the location
 * address and a lite map, the utility's contact rows, the meter's alert settings and an optional
 * leak survey. onCreatePost binds the views, works out meterUUid and leakState from the intent
 * extras, loads or builds a FlowAlertData, and then fills the rows. lat and lon are set only by
 * setLocationInfo and are read later in onMapReady, which the map fragment calls back after
 * setLocationMap. onResume and the error card's retry both run refreshData, which reloads the
 * nicknames, the survey and the alert settings.
 */
package com.zalnemex.Activities;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zalnemex.DAO.Account;
import com.zalnemex.DAO.AlertsData;
import com.zalnemex.DAO.ContactInfo;
import com.zalnemex.DAO.FlowAlertData;
import com.zalnemex.DAO.Leak;
import com.zalnemex.DAO.LeakSurvey;
import com.zalnemex.DAO.LeaksDetailsPojo;
import com.zalnemex.DAO.Location;
import com.zalnemex.DAO.Method;
import com.zalnemex.DAO.WaterUtility;
import com.zalnemex.DAO.WaveMeter;
import com.zalnemex.Database.AccountDAO;
import com.zalnemex.Database.DbManagerTM;
import com.zalnemex.R;
import com.zalnemex.Utility.Constants;
import com.zalnemex.Utility.DateIntervalEx;
import com.zalnemex.Utility.Util;
import com.zalnemex.network.NetworkLiveStatus;
import com.zalnemex.preferences.WaterPreferences;
import com.zalnemex.settings.AccountController;
import com.zalnemex.settings.alert.MeterAlert;
import com.zalnemex.settings.alert.MeterAlertManager;
import com.zalnemex.ui.views.alertSettings.LeakAlertSettingsActivity;
import com.zalnemex.widgets.AbstractAppCompatActivity;
import com.zalnemex.widgets.ErrorCardView;
import com.zalnemex.widgets.RowCommonDetails;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.water.lib.init.Env;
import com.water.lib.model.BasicModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Observable;
import java.util.TimeZone;

import org.joda.time.LocalDateTime;

/**
 * Acts as its own click listener for every tappable row and as the ready callback for the layout's
 * map fragment.
 */
public class LeaksDescription extends AbstractAppCompatActivity implements View.OnClickListener, OnMapReadyCallback {

    private LeaksDetailsPojo leaksDetailsPojo;
    /**
     * Leak record shown on screen. When it stays null, the whole detail block in onCreatePost is
     * skipped and those rows keep their layout defaults.
     */
    private FlowAlertData flowAlertData = null;
    private TextView txtLocationName, txtAddress1, txtAddress2, tvCurrentLeakRate, tvUnit, tvBack, tvLastUpdate,
            tvLeakStatus, tvSurveyTitle, tvSurveyNote, tvSurveyUpdate, tvSurveyStatus, tvSurveyNext;
    private ImageView ivLeakInfo;
    private LinearLayout llLeakSurvey, llNotificationSettings;
    private CardView cvCurrentLeakTop;
    /**
     * Meter UUID taken from the intent or from flowAlertData. It keys the database lookups, the
     * alert fetch and navigation to the alert settings.
     */
    private String meterUUid;
    /**
     * Coordinate strings filled by setLocationInfo and parsed in onMapReady. If either is null or
     * empty, no marker is placed.
     */
    private String lat;
    private String lon;
    private GoogleMap mMap;
    private View vMaskLocation;
    private ErrorCardView errorCardView;
    private NetworkLiveStatus networkStatus;
    /**
     * Set only on the notification path. When non-null, the average-rate row is overwritten with
     * the latest reported rate.
     */
    private String clickAction = null;
    /**
     * Leak state from the intent, used with meterUUid to pick the leak row from the database when
     * no FlowAlertData arrives in the intent.
     */
    private String leakState = null;
    /**
     * Filled only by the contacts fetch callback. actionOnContact checks it with the validity
     * helpers before using it.
     */
    private ContactInfo contactInfo;

    private RowCommonDetails rowMeter, rowLeakStart, rowLeakEnded, rowLeakDuration,
            rowApproximateLost, rowCurrentLeakRate, rowAverageLeakRate, rowMinimumLeakRate;
    private RowCommonDetails rowEmail, rowPhone, rowWeb, rowPayBill;
    private RowCommonDetails rowAlertEmail, rowAlertPhone;

    private AlertsData.Alerts alertData;

    @Override
    protected void onCreatePost(Bundle savedInstanceState) {
        // The layout must be set before init, because init resolves every view with findViewById.
        setContentView(R.layout.activity_leaks_description);

        init();

        Bundle intentBundle = getIntent().getExtras();

        // Notification path: the leak is built from plain string extras rather than loaded from
        // the database.
        if (intentBundle != null && getIntent().hasExtra("isNotification")) {
            flowAlertData = new FlowAlertData();
            clickAction = intentBundle.getString("CLICK_ACTION");
            flowAlertData.latest_rate = intentBundle.getString("Rate");
            // A missing or empty leak_volume becomes "0.0", so parseDouble gets a number and the
            // volume is 0.0.
            String volume = TextUtils.isEmpty(intentBundle.getString("leak_volume")) ?
                    "0.0" : intentBundle.getString("leak_volume");
            flowAlertData.volume = Double.parseDouble(volume);
            flowAlertData.start_date = intentBundle.getString("leak_start");
            flowAlertData.end_date = intentBundle.getString("leak_end");
            flowAlertData.meter_uuid = intentBundle.getString("meter_uuid");

            // Any action other than "LEAK_START" is treated as an ended leak. For example
            // "LEAK_START" gives ONGOING, and any other value gives ENDED.
            leakState = (!clickAction.equals("LEAK_START")
                    && !clickAction.equals("LEAK_START")) ? "ENDED" : "ONGOING";

            flowAlertData.state = leakState;

            meterUUid = flowAlertData.meter_uuid;
        } else if (intentBundle != null && getIntent().hasExtra("meter_uuid")) {
            // Opened with a meter UUID only. The leak itself is fetched from the database below,
            // using this UUID and the LeakState extra.
            meterUUid = getIntent().getStringExtra("meter_uuid");
            leakState = getIntent().getStringExtra("LeakState");
        } else if (intentBundle != null && getIntent().hasExtra("MeterUUID")) {
            // Same as the meter_uuid case, but under the "MeterUUID" key, which is the extra
            // meterInformation sends.
            meterUUid = getIntent().getStringExtra("MeterUUID");
            leakState = getIntent().getStringExtra("LeakState");
        } else if (intentBundle != null && getIntent().hasExtra("LeakData")) {
            // A serialized FlowAlertData is used as it is, and its meter and state drive the
            // lookups that follow.
            flowAlertData = (FlowAlertData) getIntent().getSerializableExtra("LeakData");
            meterUUid = flowAlertData.meter_uuid;
            leakState = flowAlertData.state;
        }

        // Location and time zone data for the meter. It may be null, so later steps fall back to
        // the device's default time zone.
        leaksDetailsPojo = DbManagerTM.getLocationData(meterUUid);

        // Only the notification and LeakData paths have set flowAlertData by this point. The other
        // two paths fetch the current leak for the meter and state.
        if (flowAlertData == null) {
            flowAlertData = DbManagerTM.getCurrentLeakDetailsUsingMeterUuid(meterUUid, leakState);
        }

        // Hidden until getLeakSurvey finds a matching ended leak.
        llLeakSurvey.setVisibility(View.GONE);

        if (flowAlertData != null) {

            // End of the interval used for the duration and rate figures. It starts as end_date
            // and may be replaced just below.
            String date = flowAlertData.end_date;

            //Current leak status
            if (flowAlertData.uuid != null && (flowAlertData.state.equalsIgnoreCase("ONGOING") || flowAlertData.state.equalsIgnoreCase("STARTED"))) {

                // For ongoing or started leaks, the text after the first underscore of uuid serves
                // as both the last-update time and the interval end. For example, uuid "m1_X"
                // gives date "X".
                String[] listTimeStamp = flowAlertData.uuid.split("_");
                date = listTimeStamp[1];

                setLastUpdateDate(date);
            } else {
                // Passing null makes the last-update text show the current time.
                setLastUpdateDate(null);
            }

            // With no end time available, the duration is measured up to the current time.
            if (date == null) {
                date = Util.getCurrentTimeStampSql().toString();
            }

            // The fixed demo account gets the raw rate with no gallon conversion. Every other user
            // gets the rate converted to their preferred volume unit.
            if (!WaterPreferences.INSTANCE.get().getUsername().equalsIgnoreCase("demo-user@demo.example")) {
                tvCurrentLeakRate.setText(Util.convertFromGallons2(WaterPreferences.INSTANCE.get().getCheckRbVolume(), Double.parseDouble(flowAlertData.latest_rate), null));
            } else {
                tvCurrentLeakRate.setText(Util.numericConversionToArabic(String.valueOf(Double.parseDouble(flowAlertData.latest_rate))));
            }
            // Per-hour unit label built from the user's volume preference. It is shared by the top
            // card and the current-rate row.
            String unit = String.format(getResources().getString(R.string._per_hour), Util.checkUnit(WaterPreferences.INSTANCE.get().getCheckRbVolume()));
            rowCurrentLeakRate.setTitle(tvCurrentLeakRate.getText().toString() + " " + unit);
            tvUnit.setText(unit);

            // Hidden here and shown again by getMeterAlerts once at least one alert arrives.
            llNotificationSettings.setVisibility(View.GONE);

            // Ended leaks hide the live-rate card, relabel the rate row, show the end date and
            // look for a survey. Ongoing leaks only change the status text.
            if (flowAlertData.state.equals("ENDED")) {
                rowCurrentLeakRate.setSubTitle(getString(R.string.Leak_Rate));
                cvCurrentLeakTop.setVisibility(View.GONE);
                tvLeakStatus.setText(getResources().getString(R.string.leak_ended));
                getLeakSurvey();

                rowLeakEnded.setVisibility(View.VISIBLE);
                // The UTC end time is converted into the location's time zone, or into the device
                // zone when there is no location record, before locale formatting.
                String leakEnded = DateIntervalEx.Companion.getLocalDateFromUTC(flowAlertData.end_date, leaksDetailsPojo != null ? leaksDetailsPojo.time_zone : TimeZone.getDefault().getID());
                rowLeakEnded.setTitle(Util.convertDateToLocale("yyyy-MM-dd", leakEnded, 2));
            } else {
                rowLeakEnded.setVisibility(View.GONE);
                tvLeakStatus.setText(getResources().getString(R.string.ongoing_leak));
            }


            // The start row shows only when a start time exists. Otherwise its title is left as it
            // is.
            rowLeakStart.setVisibility(flowAlertData.start_date != null ? View.VISIBLE : View.GONE);
            if (flowAlertData.start_date != null) {
                String leakStarted = DateIntervalEx.Companion.getLocalDateFromUTC(flowAlertData.start_date, leaksDetailsPojo != null ? leaksDetailsPojo.time_zone : TimeZone.getDefault().getID());
                rowLeakStart.setTitle(Util.convertDateToLocale("yyyy-MM-dd", leakStarted, 2));
            }

            // The start-to-date interval gives two results: whole days cast to int, and hours as a
            // double. The hours feed both the duration text and the rate arithmetic below.
            DateIntervalEx startEndDate = DateIntervalEx.Companion.init(flowAlertData.start_date, date);
            int daysOnly = (int) DateIntervalEx.Companion.durationDays(startEndDate, false);
            double hoursDiff = DateIntervalEx.Companion.durationHours(startEndDate, true);
            // For example, 5.9 hours shows as 5 hours, while 50 hours with daysOnly 2 shows as 2
            // days.
            String hours = getDurationString(hoursDiff, daysOnly);
            rowLeakDuration.setTitle(Util.numericConversionToArabic(hours).toString());

            // Guards against dividing by zero. With a zero or negative duration, the average row
            // keeps its earlier state.
            if (hoursDiff > 0) {
                // Average rate is total volume over elapsed hours. For example, 12 gallons over 4
                // hours gives 3 per hour before unit conversion.
                Double result = flowAlertData.volume / hoursDiff;
                String res = Util.convertFromGallons2(WaterPreferences.INSTANCE.get().getCheckRbVolume(), result, "");

                if (WaterPreferences.INSTANCE.get().getUsername().equalsIgnoreCase("demo-user@demo.example")) {
                    res = result + " " + Util.checkUnit(WaterPreferences.INSTANCE.get().getCheckRbVolume());
                }

                String textLeakRate = String.format(getResources().getString(R.string._per_hour), Util.numericConversionToArabic(res));
                rowAverageLeakRate.setTitle(textLeakRate);
                rowAverageLeakRate.setContentDescription(textLeakRate + " " + getString(R.string.average_leak_rate));

                // A zero volume gives a zero average, and the row is then hidden.
                rowAverageLeakRate.setVisibility(result > 0 ? View.VISIBLE : View.GONE);
            }

            // Ended leaks use the recorded volume. Ongoing leaks estimate it as elapsed hours
            // times the latest rate, for example 10 h × 2.5 = 25.
            double volume;
            if (flowAlertData.state.equals("ENDED")) {
                volume = flowAlertData.volume;
            } else {
                volume = hoursDiff * Double.parseDouble(flowAlertData.latest_rate);
            }

            String approximateWaterLost = Util.convertFromGallons2(WaterPreferences.INSTANCE.get().getCheckRbVolume(), volume, "");

            // The demo account shows the volume with two decimals and the unit label, with no
            // conversion.
            if (WaterPreferences.INSTANCE.get().getUsername().equalsIgnoreCase("demo-user@demo.example"))
                approximateWaterLost = Util.numericConversionToArabic(String.format("%.2f", volume)) + " " + Util.checkUnit(WaterPreferences.INSTANCE.get().getCheckRbVolume());

            // The subtitle wording depends on whether the leak has ended or is still running.
            String textWaterLost = getString(flowAlertData.state.equals("ENDED")
                    ? R.string.Approximate_water_lost : R.string.Approximate_water_lost_since_detection);
            rowApproximateLost.setTitle(approximateWaterLost);
            rowApproximateLost.setSubTitle(textWaterLost);
            rowApproximateLost.setContentDescription(approximateWaterLost + " " + textWaterLost);

            // Screens opened from a notification replace the computed average with the latest
            // reported rate, and relabel the row for accessibility as the current rate.
            if (clickAction != null) {
                String res;
                if (!WaterPreferences.INSTANCE.get().getUsername().equalsIgnoreCase("demo-user@demo.example")) {
                    res = Util.convertFromGallons2(WaterPreferences.INSTANCE.get().getCheckRbVolume(), Double.parseDouble(flowAlertData.latest_rate), "");
                    res = String.format(getResources().getString(R.string._per_hour), res);
                } else {
                    res = String.format(getResources().getString(R.string._per_hour), flowAlertData.latest_rate + " " + WaterPreferences.INSTANCE.get().getCheckRbVolume());
                }

                rowAverageLeakRate.setTitle(res);
                rowAverageLeakRate.setContentDescription(res + " " + getString(R.string.Current_leak_rate));
            }

            // Fills the address and the coordinates. This has to happen before the map callback
            // reads lat and lon.
            setLocationInfo();
        }

        // Runs even when no leak was found. In that case lat and lon stay null and onMapReady adds
        // no marker.
        setLocationMap();

        // The screen title reuses the back label's content description.
        setTitle(tvBack.getContentDescription());

        // Contact rows start hidden and appear when the asynchronous fetch reports valid data.
        setContactInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return from another screen, so edits made in the
        // meter, alert or survey screens show up here.
        refreshData();
    }

    /**
     * Also used as the error card's retry action. It hides the card only when the network is
     * connected; showing the card is the network observer's job.
     */
    private void refreshData() {
        setNickname();
        getLeakSurvey();
        getMeterAlerts();

        if (networkStatus.isConnected()) {
            errorCardView.setVisibility(View.GONE);
        }
    }

    private void setLocationInfo() {

        // With no location record, only a generic home label is shown, and the coordinates stay
        // unset.
        if (leaksDetailsPojo == null) {
            txtLocationName.setText(Env.appContext.getString(R.string.home));
            return;
        }

        setNickname();

        // Display address
        if (!TextUtils.isEmpty(leaksDetailsPojo.displayaddress)) {
            txtAddress1.setText(leaksDetailsPojo.displayaddress);
        } else {
            txtAddress1.setVisibility(View.GONE);
        }

        // city, state zip
        String cityStateAddress = "";
        // Joins the parts that are present. For example, city "Springfield" and zip "12345" with
        // no state give "Springfield,  12345".
        if (!TextUtils.isEmpty(leaksDetailsPojo.city))
            cityStateAddress += leaksDetailsPojo.city + ", ";
        if (!TextUtils.isEmpty(leaksDetailsPojo.state))
            cityStateAddress += leaksDetailsPojo.state;
        if (!TextUtils.isEmpty(leaksDetailsPojo.zipCode))
            cityStateAddress += " " + leaksDetailsPojo.zipCode;

        txtAddress2.setText(cityStateAddress);

        // Location coordinates are preferred. The meter's coordinates are used when either value
        // is null, empty or the literal "0.0".
        lat = leaksDetailsPojo.latitude;
        lon = leaksDetailsPojo.longitude;
        if (lat == null || lon == null) {
            lat = leaksDetailsPojo.meterlatitude;
            lon = leaksDetailsPojo.meterlongitude;
        } else if (lat.equalsIgnoreCase("") || lon.equalsIgnoreCase("")) {
            lat = leaksDetailsPojo.meterlatitude;
            lon = leaksDetailsPojo.meterlongitude;
        } else if (lat.equalsIgnoreCase("0.0") || lon.equalsIgnoreCase("0.0")) {
            lat = leaksDetailsPojo.meterlatitude;
            lon = leaksDetailsPojo.meterlongitude;
        }

        Util.colorNotificationBar(R.color.orange, this);
    }

    /**
     * Writes the Last_Update text from a UTC timestamp in the form yyyy-MM-dd'T'HH:mm:ss'Z', or
     * from the current time when given null. The output uses 24-hour or 12-hour time, following
     * the device setting.
     */
    private void setLastUpdateDate(String leakUpdatedTime) {

        String format;

        // The quoted T in the display pattern is only a split marker. The formatted string is cut
        // on it into a date part and an uppercased time part such as "03:15:00 PM".
        if (DateFormat.is24HourFormat(this)) {
            format = "MMM dd, yyyy'T'HH:mm:ss";
        } else {
            format = "MMM dd, yyyy'T'hh:mm:ss a";
        }

        // Starts as the device zone and switches to the location's zone only when a timestamp is
        // supplied and location data exists.
        String timezone = TimeZone.getDefault().getID();
        LocalDateTime localDateTime = null;
        try {

            // get current time if parameter is null
            localDateTime = LocalDateTime.now();

            // localDateTime already holds the current time here, so each catch branch below still
            // has a value to format.
            if (leakUpdatedTime != null) {
                timezone = leaksDetailsPojo != null ? leaksDetailsPojo.time_zone : timezone;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                // The text is parsed as UTC, and the result is then formatted below in the chosen
                // time zone.
                Date convertedDate = simpleDateFormat.parse(leakUpdatedTime);
                localDateTime = LocalDateTime.fromDateFields(convertedDate);
            }

        } catch (ParseException ex) {
            // On a parse failure the current time is shown in the chosen zone, and the method
            // returns early.
            SimpleDateFormat timeZoneDateTime = new SimpleDateFormat(format, Locale.getDefault());
            timeZoneDateTime.setTimeZone(TimeZone.getTimeZone(timezone));
            String exactDate = timeZoneDateTime.format(localDateTime.toDate());

            String date = exactDate.split("T")[0];
            String time = exactDate.split("T")[1].toUpperCase();

            tvLastUpdate.setText(String.format(getString(R.string.Last_Update), date, time));
            return;
        } catch (Throwable e) {

            // For any other failure, the text is still written before the error is rethrown.
            SimpleDateFormat timeZoneDateTime = new SimpleDateFormat(format, Locale.getDefault());
            timeZoneDateTime.setTimeZone(TimeZone.getTimeZone(timezone));
            String exactDate = timeZoneDateTime.format(localDateTime.toDate());

            String date = exactDate.split("T")[0];
            String time = exactDate.split("T")[1].toUpperCase();

            tvLastUpdate.setText(String.format(getString(R.string.Last_Update), date, time));

            throw e;
        }

        // Normal path: the parsed time, or the current time, is formatted and split on the T
        // marker.
        SimpleDateFormat timeZoneDateTime = new SimpleDateFormat(format, Locale.getDefault());
        timeZoneDateTime.setTimeZone(TimeZone.getTimeZone(timezone));
        String exactDate = timeZoneDateTime.format(localDateTime.toDate());

        String date = exactDate.split("T")[0];
        String time = exactDate.split("T")[1].toUpperCase();

        tvLastUpdate.setText(String.format(getString(R.string.Last_Update), date, time));
    }

    private void setLocationMap() {
        // The accessibility description for the map overlay combines the location name, a hint and
        // both address lines.
        vMaskLocation.setContentDescription(
                txtLocationName.getText().toString() + " " + getString(R.string.Acc_hint_view_on_map) +
                        " " + txtAddress1.getText().toString() + " " + txtAddress2.getText().toString());

        cvCurrentLeakTop.setContentDescription(
                tvCurrentLeakRate.getText().toString() + " " + tvUnit.getText().toString());

        // Load the map
        GoogleMapOptions options = new GoogleMapOptions();
        options.liteMode(true);
        // The map loads asynchronously, and onMapReady receives it later.
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        MapFragment.newInstance(options);
    }

    /**
     * Shows the location's and the meter's display names from AccountDAO. Called from both
     * setLocationInfo and refreshData, so renames made elsewhere appear on resume.
     */
    private void setNickname() {

        if (leaksDetailsPojo != null && !TextUtils.isEmpty(leaksDetailsPojo.location_uuid)) {
            Location location = AccountDAO.Companion.getLocation(leaksDetailsPojo.location_uuid);
            if (location != null) {
                String nickName = location.getDisplayName();
                txtLocationName.setText(nickName);
            }
        }

        if (!TextUtils.isEmpty(meterUUid)) {
            WaveMeter meter = AccountDAO.Companion.getMeter(meterUUid);
            if (meter != null) {
                rowMeter.setTitle(meter.getDisplayName());
            }
        }
    }

    /**
     * Needs a known meter that has a utility UUID. It shows a progress dialog, fetches the alerts
     * asynchronously and fills the rows from the first alert only.
     */
    private void getMeterAlerts() {
        if (meterUUid == null) return;

        WaveMeter meter = AccountDAO.Companion.getMeter(meterUUid);
        if (meter == null || meter.getUtilityUUID() == null) return;

        String utilityUUID = meter.getUtilityUUID();

        // Load the alert settings of this meter
        Util.showProDialog(this);
        MeterAlertManager.Companion.getCurrentAlerts(utilityUUID, meterUUid,
                (success, meterAlerts) -> {

                    // The dialog is dismissed before any early return, so it does not stay on
                    // screen.
                    Util.dismissProDialog();

                    // Skips all view updates if the activity is already closing when the result
                    // arrives.
                    if (isFinishing()) return null;
                    if (meterAlerts == null || meterAlerts.isEmpty()) return null;

                    MeterAlert alert = meterAlerts.get(0);
                    // The section becomes visible as soon as the list is non-empty, even if its
                    // first entry is null.
                    llNotificationSettings.setVisibility(View.VISIBLE);

                    if (alert == null) return null;

                    // A missing max gallons per hour is shown as 0 in the minimum leak rate row.
                    double minRate = alert.getMaxGallonsPerHour() == null
                            ? 0 : alert.getMaxGallonsPerHour();

                    String rate = Util.convertFromGallons(
                            WaterPreferences.INSTANCE.get().getCheckRbVolume(), minRate).toLowerCase();
                    String leakRate = String.format(Env.appContext.getString(R.string._per_hour), rate);
                    rowMinimumLeakRate.setTitle(leakRate);

                    // Get email alerts
                    int emailCount = alert.getEmails().size();
                    // Zero emails hide the row. One email is shown as it is. More than one shows a
                    // plural count built from R.plurals.email_plurals, such as a string for 3.
                    rowAlertEmail.setVisibility(emailCount > 0 ? View.VISIBLE : View.GONE);
                    String email;
                    if (emailCount == 1) {
                        email = alert.getEmails().get(0);
                    } else {
                        email = String.format(getResources().getQuantityString(R.plurals.email_plurals, emailCount), emailCount);
                    }
                    rowAlertEmail.setTitle(email);


                    // Get text alerts
                    int textCount = alert.getPhoneNumbers().size();
                    // The same rule as for emails applies, with a single number shown in its
                    // formatted form.
                    rowAlertPhone.setVisibility(textCount > 0 ? View.VISIBLE : View.GONE);
                    String textPh;
                    if (textCount == 1) {
                        textPh = alert.getPhoneNumbers().get(0).getFormattedNumber();
                    } else {
                        textPh = String.format(getResources().getQuantityString(R.plurals.phone_number_plurals, textCount), textCount);
                    }
                    rowAlertPhone.setTitle(textPh);


                    return null;
                }
        );
    }

    /**
     * Binds every view, registers click listeners, applies the window insets and starts the
     * network observer. It must run after setContentView and before any field is read.
     */
    private void init() {
        networkStatus = new NetworkLiveStatus(this);
        txtLocationName = (TextView) findViewById(R.id.txtLocationName);
        tvUnit = (TextView) findViewById(R.id.tvUnit);
        txtAddress1 = (TextView) findViewById(R.id.txtAddress1);
        txtAddress2 = (TextView) findViewById(R.id.txtAddress2);
        tvCurrentLeakRate = (TextView) findViewById(R.id.tvCurrentLeakRate);
        vMaskLocation = findViewById(R.id.vMaskLocation);
        tvBack = (TextView) findViewById(R.id.tvBack);
        tvLastUpdate = (TextView) findViewById(R.id.tvLastUpdate);
        // The status text is the layout's title view.
        tvLeakStatus = (TextView) findViewById(R.id.tvTitle);
        cvCurrentLeakTop = (CardView) findViewById(R.id.cvCurrentLeakTop);
        ivLeakInfo = (ImageView) findViewById(R.id.ivLeakInfo);
        llNotificationSettings = (LinearLayout) findViewById(R.id.llNotificationSettings);
        llLeakSurvey = (LinearLayout) findViewById(R.id.llLeakSurvey);
        tvSurveyTitle = (TextView) findViewById(R.id.tvSurveyTitle);
        tvSurveyNote = (TextView) findViewById(R.id.tvSurveyNote);
        tvSurveyUpdate = (TextView) findViewById(R.id.tvSurveyUpdate);
        tvSurveyStatus = (TextView) findViewById(R.id.tvSurveyStatus);
        tvSurveyNext = (TextView) findViewById(R.id.tvSurveyNext);

        rowMeter = (RowCommonDetails) findViewById(R.id.rowMeter);
        rowLeakStart = (RowCommonDetails) findViewById(R.id.rowLeakStart);
        rowLeakEnded = (RowCommonDetails) findViewById(R.id.rowLeakEnded);
        rowLeakDuration = (RowCommonDetails) findViewById(R.id.rowLeakDuration);
        rowApproximateLost = (RowCommonDetails) findViewById(R.id.rowApproximateLost);
        rowCurrentLeakRate = (RowCommonDetails) findViewById(R.id.rowCurrentLeakRate);
        rowAverageLeakRate = (RowCommonDetails) findViewById(R.id.rowAverageLeakRate);
        rowMinimumLeakRate = (RowCommonDetails) findViewById(R.id.rowMinimumLeakRate);

        rowEmail = (RowCommonDetails) findViewById(R.id.rowEmail);
        rowPhone = (RowCommonDetails) findViewById(R.id.rowPhone);
        rowWeb = (RowCommonDetails) findViewById(R.id.rowWeb);
        rowPayBill = (RowCommonDetails) findViewById(R.id.rowPayBill);

        rowAlertEmail = (RowCommonDetails) findViewById(R.id.rowAlertEmail);
        rowAlertPhone = (RowCommonDetails) findViewById(R.id.rowAlertPhone);

        errorCardView = (ErrorCardView) findViewById(R.id.errorCardView);

        // Each of these views routes its taps to onClick.
        tvBack.setOnClickListener(this);
        ivLeakInfo.setOnClickListener(this);
        rowMeter.setOnClickListener(this);
        rowEmail.setOnClickListener(this);
        rowPhone.setOnClickListener(this);
        rowWeb.setOnClickListener(this);
        rowPayBill.setOnClickListener(this);
        findViewById(R.id.rowHelpWithLeak).setOnClickListener(this);
        findViewById(R.id.btnEditAlertSetting).setOnClickListener(this);

        View rootLayout = findViewById(R.id.rootLayout);
        setWindowInsets(rootLayout);

        // Registered here so that losing the connection shows the error card while the screen is
        // open.
        setNetworkStatusListener();
    }

    /**
     * Hides all four contact rows, then follows account to utility to an asynchronous contact
     * fetch. If the account or utility is missing, the rows stay hidden.
     */
    private void setContactInfo() {
        rowEmail.setVisibility(View.GONE);
        rowPhone.setVisibility(View.GONE);
        rowWeb.setVisibility(View.GONE);
        rowPayBill.setVisibility(View.GONE);

        // Get the Utility contacts
        Account account = AccountDAO.Companion.getAccountData();
        if (account == null) return;
        String uuid = account.utilityUUID;
        WaterUtility waterUtility = AccountDAO.Companion.getUtility(uuid);
        if (waterUtility == null) return;
        AccountController.Companion.fetchContacts(waterUtility,
                // Success
                (ct) -> {
                    // When no contact data is available, the rows stay hidden and contactInfo
                    // stays null.
                    if (ContactInfo.Companion.isContactNotAvailable(ct)) return null;

                    // Save the fetched contact information for later use.
                    contactInfo = ct;

                    // Show what is available.
                    rowEmail.setVisibility(ContactInfo.Companion.isValidEmail(ct) ? View.VISIBLE : View.GONE);
                    // The web and bill rows show only the host as subtitle, while a tap opens the
                    // full URL.
                    rowEmail.setSubTitle(ct.getContactEmail());
                    rowPhone.setVisibility(ContactInfo.Companion.isValidPhone(ct) ? View.VISIBLE : View.GONE);
                    rowPhone.setSubTitle(ct.getContactPhone());
                    rowWeb.setVisibility(ContactInfo.Companion.isValidWebUrl(ct) ? View.VISIBLE : View.GONE);
                    rowWeb.setSubTitle(ct.getWebHost());
                    rowPayBill.setVisibility(ContactInfo.Companion.isValidPayBillUrl(ct) ? View.VISIBLE : View.GONE);
                    rowPayBill.setSubTitle(ct.getPayBillHost());

                    return null;
                });
    }

    /**
     * Each action runs only when the matching validity check on contactInfo passes; otherwise the
     * tap does nothing.
     */
    private void actionOnContact(Method method) {
        if (method == Method.email && ContactInfo.Companion.isValidEmail(contactInfo)) {
            Util.sendEmailFromApp(Env.currentActivity, contactInfo.getContactEmail(), "", "");
        } else if (method == Method.phone && ContactInfo.Companion.isValidPhone(contactInfo)) {
            Util.makePhoneCall(this, contactInfo.getContactPhone());
        } else if (method == Method.web && ContactInfo.Companion.isValidWebUrl(contactInfo)) {
            Util.navigateToWebView(contactInfo.getContactUrl(), Env.currentActivity);
        } else if (method == Method.bill && ContactInfo.Companion.isValidPayBillUrl(contactInfo)) {
            Util.navigateToWebView(contactInfo.getPayBillUrl(), Env.currentActivity);
        }
    }

    @Override
    public void onClick(View v) {
        // The info icon and the help row both open the same leak help page.
        switch (v.getId()) {
            case R.id.tvBack:
                onBackPressed();
                break;
            case R.id.ivLeakInfo:
            case R.id.rowHelpWithLeak:
                Util.navigateToWebView(Constants.getLeakHelp(), this);
                break;
            case R.id.btnEditAlertSetting:
                notificationSettings();
                break;
            case R.id.rowMeter:
                meterInformation();
                break;
            case R.id.rowEmail:
                actionOnContact(Method.email);
                break;
            case R.id.rowPhone:
                actionOnContact(Method.phone);
                break;
            case R.id.rowWeb:
                actionOnContact(Method.web);
                break;
            case R.id.rowPayBill:
                actionOnContact(Method.bill);
                break;
        }
    }

    private void notificationSettings() {
        // Opens the alert settings for this meter. Coming back triggers refreshData, which reloads
        // the alert rows.
        LeakAlertSettingsActivity.Companion.navigate(this, meterUUid);
    }

    private void meterInformation() {
        // Requires a loaded leak. It passes the leak's meter UUID under "MeterUUID", the same key
        // this screen also accepts.
        if (flowAlertData != null) {
            Intent intent = new Intent(this, MeterInformation.class);
            intent.putExtra("MeterUUID", flowAlertData.meter_uuid);
            startActivity(intent);
        }
    }

    /**
     * Chooses the night or day map style from the system UI mode. Any exception is printed, and
     * the map keeps its default style.
     */
    private void setMapStyle() {
        try {
            UiModeManager uiModeManager = (UiModeManager) getSystemService(Context.UI_MODE_SERVICE);
            if (uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES) {
                mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_in_night));
            } else {
                mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_in_day));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        setMapStyle();

        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
            LatLng position = new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));

            mMap.addMarker(new MarkerOptions().position(position).title(txtLocationName.getText().toString()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.locationpng)));
            mMap.moveCamera(CameraUpdateFactory.newLatLng(position));

            vMaskLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Move to the meter location.
                    if (leaksDetailsPojo != null) {
                        // Navigation uses the location UUID, so nothing happens when there is no
                        // location record.
                        MeterLocationActivity.Companion.viewMeterLocation(leaksDetailsPojo.location_uuid, LeaksDescription.this);
                    }
                }
            });

            // Turns off the map toolbar and the compass on this small preview.
            UiSettings uiSettings = this.mMap.getUiSettings();

            // Turn off the map toolbar.
            uiSettings.setMapToolbarEnabled(false);

            // Gesture settings.
            uiSettings.setZoomGesturesEnabled(false);
            uiSettings.setAllGesturesEnabled(true);

            // Turn off the compass.
            uiSettings.setCompassEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Delegates to the default back behaviour, which the back label also uses.
        super.onBackPressed();
    }

    public void showErrorMessage(String msg) {
        // The title text is taken from the current activity's resources, and the message is passed
        // through unchanged.
        Resources res = Env.currentActivity.getResources();
        Util.showIosErrorMessage(this, res.getString(R.string.error), msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // System.gc only asks the runtime to run a collection after the activity is torn down.
        System.gc();
    }

    /**
     * Under 24 hours, shows the hours truncated to an int. Otherwise shows the day count from the
     * caller. For example, 23.9 gives 23 hours, and 50 hours with days 2 gives 2 days.
     */
    private String getDurationString(double hours, int days) {
        if (hours < 24) {
            return String.format(Env.appContext.getResources().getQuantityString(R.plurals.hour_plurals, (int) hours), (int) hours);
        } else {
            return String.format(Env.appContext.getResources().getQuantityString(R.plurals.day_plurals, days), days);
        }
    }

    /**
     * Breaks an hour count into years, months and days, using 30-day months and 365-day years. For
     * example, 9600 hours is 400 days, which gives 13 months and 5 days.
     */
    private String getDayMonthYear(long hours) {
        String duration;

        if (hours < 24) {
            //hours
            duration = String.format(Env.appContext.getResources().getQuantityString(R.plurals.hour_plurals, (int) hours), (int) hours);
        } else {

            // Get total days.
            int days = (int) hours / 24;

            // Under 30 days, only a day count is shown.
            if (days < 30) {
                //days
                duration = String.format(Env.appContext.getResources().getQuantityString(R.plurals.day_plurals, days), days);
            } else if (days > 365) {
                // Get the days remainder when dividing by 365.
                int remainingDays = days % 365;

                // Divide the days by 365 to get the number of years.
                // There are 12 months in a year.
                // Total months is 12 times the number of years
                int months = ((days - remainingDays) / 365) * 12;

                // Get the days remainder when dividing by 30.
                int remainingDaysAfterMonth = remainingDays % 30;

                // Now divide the remaining days by 30 to get # of months.
                // Get the total number of months by adding the first months to the second months.
                months += (remainingDays - remainingDaysAfterMonth) / 30;

                // The trailing day part is added only when days remain after whole months.
                if (remainingDaysAfterMonth > 0) {
                    duration = String.format(getResources().getQuantityString(R.plurals.month_plurals, months), months) + ", " + String.format(Env.appContext.getResources().getQuantityString(R.plurals.day_plurals, remainingDaysAfterMonth), remainingDaysAfterMonth);
                } else {
                    duration = String.format(getResources().getQuantityString(R.plurals.month_plurals, months), months);
                }
            } else {

                // Get the days remainder when dividing by 30.
                int remainingDaysAfterMonth = days % 30;

                // Now divide the remaining days by 30 to get # of months.
                int months = (days - remainingDaysAfterMonth) / 30;

                // Between 30 and 365 days, fewer than 12 months is shown as months plus leftover
                // days. For example, 340 days gives 11 months and 10 days.
                if (months < 12) {

                    if (remainingDaysAfterMonth > 0) {
                        duration = String.format(getResources().getQuantityString(R.plurals.month_plurals, months), months) + ", " + String.format(Env.appContext.getResources().getQuantityString(R.plurals.day_plurals, remainingDaysAfterMonth), remainingDaysAfterMonth);
                    } else {
                        duration = String.format(getResources().getQuantityString(R.plurals.month_plurals, months), months);
                    }
                } else {

                    // Get the months remainder when dividing by 12.
                    int monthsRemainder = months % 12;

                    // For example, 365 days gives 12 months, which is 1 year with no month
                    // remainder and 5 leftover days.
                    int years = (months - monthsRemainder) / 12;

                    // The year count is prefixed by hand because the year plural string is used
                    // without formatting.
                    if (monthsRemainder > 0 && remainingDaysAfterMonth > 0) {
                        duration = years + " " + getResources().getQuantityString(R.plurals.year_plurals, years) + ", " + String.format(getResources().getQuantityString(R.plurals.month_plurals, monthsRemainder), monthsRemainder) + ", " + String.format(getResources().getQuantityString(R.plurals.day_plurals, remainingDaysAfterMonth), remainingDaysAfterMonth);
                    } else if (monthsRemainder > 0) {
                        duration = years + " " + getResources().getQuantityString(R.plurals.year_plurals, years) + ", " + String.format(getResources().getQuantityString(R.plurals.month_plurals, monthsRemainder), monthsRemainder);
                    } else {
                        duration = years + " " + getResources().getQuantityString(R.plurals.year_plurals, years) + ", " + String.format(getResources().getQuantityString(R.plurals.day_plurals, remainingDaysAfterMonth), remainingDaysAfterMonth);
                    }
                }
            }
        }

        return duration;
    }

    /**
     * Shown only for an English locale, and only when the database holds an ended leak with this
     * leak's uuid and meter. It then shows either the completed view or the open view of the
     * survey.
     */
    private void getLeakSurvey() {
        llLeakSurvey.setVisibility(View.GONE);

        if (flowAlertData == null) return;

        // Only get the survey for English.
        String lang = Locale.getDefault().getLanguage();
        if (!lang.equalsIgnoreCase("en")) return;

        Leak leak = DbManagerTM.getEndedLeak(flowAlertData.uuid, flowAlertData.meter_uuid);
        if (leak == null) return;

        // Made visible only after a matching ended leak is found. Every earlier return leaves it
        // hidden.
        llLeakSurvey.setVisibility(View.VISIBLE);

        WaveMeter waveMeter = AccountDAO.Companion.getAccountMeter();
        // The survey is built from the ended leak and the account meter returned by AccountDAO.
        LeakSurvey survey = new LeakSurvey(leak, waveMeter);

        if (survey.isCompleted()) {
            // Show that the survey has been completed.
            tvSurveyNext.setVisibility(View.GONE);
            tvSurveyUpdate.setVisibility(View.VISIBLE);
            tvSurveyStatus.setVisibility(View.VISIBLE);

            tvSurveyTitle.setText(R.string.Feedback_Submitted);
            tvSurveyNote.setText(R.string.Feedback_Submitted_Note);

            tvSurveyUpdate.setText(R.string.Update_Feedback);
            tvSurveyStatus.setText(String.format("%s\n%s",
                    getString(R.string.completed), survey.formattedCompletedDate()));

        } else {
            // Show that the survey is still open.
            tvSurveyNext.setVisibility(View.VISIBLE);
            tvSurveyUpdate.setVisibility(View.GONE);
            tvSurveyStatus.setVisibility(View.GONE);
            // Show the survey title.
            tvSurveyTitle.setText(survey.getTitle());
            tvSurveyNote.setText(R.string.leak_survey_note);
        }

        // Add listener that will navigate to the survey.
        tvSurveyUpdate.setOnClickListener((View v) -> {
            // Both links open the same survey. Only one is visible at a time, depending on whether
            // the survey is completed.
            Util.navigateToLeakSurvey(survey, LeaksDescription.this);
        });

        tvSurveyNext.setOnClickListener((View v) -> {
            Util.navigateToLeakSurvey(survey, LeaksDescription.this);
        });
    }

    private void setNetworkStatusListener() {
        // Retry reruns refreshData, which also hides the card once the connection is back.
        errorCardView.setOnRetryClickListener(v -> refreshData());

        networkStatus.observe(this, isConnected -> {
            // The observer only shows the card. Hiding it is left to refreshData.
            if (!isConnected) {
                errorCardView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected BasicModel getModel() {
        return null;
    }

    @Override
    public void update(Observable observable, Object o) {

    }
}
