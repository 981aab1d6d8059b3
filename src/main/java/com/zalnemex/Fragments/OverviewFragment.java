/*
 * Builds the overview screen. It shows ongoing leaks, a leak-survey prompt, utility notices, a
 * recommended meter alert, utility contact rows, and a comparison of this week's and last week's
 * daily water use against a 30-day average. onResume calls reloadFragment, which reads the account
 * from the local store and draws the leak cards at once. When the device is online it also starts
 * server requests for leaks, readings, notices, contact options and meter alerts. Each request's
 * callback redraws only its own section, from the returned results or from the local database, so
 * sections fill in independently as answers arrive; contact info and model errors come back
 * through update(). setReadingDataToView fills the week lists and maxValForGraphPlot, which the
 * chart setup and chart data methods then read, so it must run before them.
 */
package com.zalnemex.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalnemex.Activities.GraphActivity;
import com.zalnemex.Activities.KTMainActivity;
import com.zalnemex.Activities.LeaksDescription;
import com.zalnemex.Activities.LeaksListActivity;
import com.zalnemex.DAO.Account;
import com.zalnemex.DAO.ContactInfo;
import com.zalnemex.DAO.FlowAlertData;
import com.zalnemex.DAO.Leak;
import com.zalnemex.DAO.LeakSurvey;
import com.zalnemex.DAO.Location;
import com.zalnemex.DAO.Method;
import com.zalnemex.DAO.MultipleMeterValuesDao;
import com.zalnemex.DAO.NoDataValueDao;
import com.zalnemex.DAO.WaveMeter;
import com.zalnemex.Database.AccountDAO;
import com.zalnemex.Database.DbManagerTM;
import com.zalnemex.Database.LeakDAO;
import com.zalnemex.Graph.ImageAverageBarChartRenderer;
import com.zalnemex.Graph.ImageBarChartRenderer;
import com.zalnemex.Graph.YAxisLabelRenderer;
import com.zalnemex.Model.OverviewModel;
import com.zalnemex.R;
import com.zalnemex.Utility.DateTimeEx;
import com.zalnemex.Utility.Util;
import com.zalnemex.history.FlowManager;
import com.zalnemex.network.NetworkLiveStatus;
import com.zalnemex.notices.NoticeActivity;
import com.zalnemex.notices.NoticeListActivity;
import com.zalnemex.notices.NoticeListAdapter;
import com.zalnemex.notices.UtilityNotice;
import com.zalnemex.notifications.DemoNotificationService;
import com.zalnemex.preferences.WaterPreferences;
import com.zalnemex.settings.alert.MeterAlertManager;
import com.zalnemex.settings.alert.MeterAlertSummaryActivity;
import com.zalnemex.settings.alert.RecommendedMeterAlert;
import com.zalnemex.wave.WaveNotices;
import com.zalnemex.wave.WaveSearchLeaks;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.water.lib.database.DatabaseMgr;
import com.water.lib.init.Env;
import com.water.lib.model.BasicModel;
import com.water.lib.view.AbstractFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.TimeZone;

import kotlin.Unit;

import org.joda.time.LocalDate;

/**
 * Acts as the click listener for the leak cards, contact rows, usage row and notices link, and as
 * the swipe-to-refresh listener. AbstractFragment drives it through onCreateViewPost, getModel and
 * the update callback.
 */
public class OverviewFragment extends AbstractFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private View view_overview;
    LinearLayout llWeaklyUses;
    private TextView txtWeeklyUsage;
    private TextView txtCurrentWeekUsage;
    private TextView txtPreviousWeekUsage;
    private TextView txtAverageUsage;
    private LinearLayout llLatestUsage;

    private SwipeRefreshLayout refreshLayout;

    private ImageView imgUsageStatus;
    private ProgressBar progressBar1;
    private ProgressBar progressBar2;
    private ProgressBar progressBar3;
    private ProgressBar progressBar4;
    private ProgressBar progressBar6;
    private TextView txtUtility;
    private LinearLayout llUtility;
    private TextView txtWeekdayName1;
    private TextView txtWeekdayName2;
    private TextView txtWeekdayName3;
    private TextView txtWeekdayName4;
    private TextView txtWeekdayName5;
    private TextView txtWeekdayName6;
    private TextView txtWeekdayName7;
    TextView tvPhone, tvEmail, tvWebSite, tvPayBill;
    private String userName;
    private String password;
    private String timeZone;
    private BarChart mChart1;
    private BarChart mChart2;
    private LinearLayout weekNameLayout;
    private LinearLayout contactLayout;
    private ConstraintLayout clEmail;
    private ConstraintLayout clPhone;
    private ConstraintLayout clWebSite;
    private ConstraintLayout clPayBill;
    private View view;
    /**
     * Filled by setReadingDataToView, one entry per day, reversed before drawing. Read by
     * getMaxValueForGraphPlot, the chart data methods and the current-week bar renderer.
     */
    List<NoDataValueDao> currentWeekValues;
    List<NoDataValueDao> previousWeekValues;
    /**
     * Weekday labels, taken from the part after '#' in each current-week day entry and kept in the
     * same order as currentWeekValues.
     */
    List<String> weekDayNames;
    private RelativeLayout rlAlertContainer;
    private RecommendedMeterAlert recommendedMeterAlert;

    TextView tvUnreadLabel;
    private RecyclerView rvNotices;
    LinearLayout llNotices;
    TextView tvAllNotices;

    /**
     * Fallback top of the bar scale, used when neither week has a positive reading, so the charts
     * never get a zero-height axis.
     */
    private final int CONST_VALUE = 10;
    private BarChart mChart3;
    private CardView cvLeaks;
    private CardView cvNoLeak;
    private CardView cvLeakSurvey;
    LinearLayout llLWAndTWUses;
    LinearLayout ll30DayAvg;
    private TextView tvLeaksDetected;
    TextView tvLastWeekUnit;
    TextView tvThisWeekUnit;
    TextView tv30DayUnit;
    TextView tvNumLeaks;
    TextView tvNoLocations;
    TextView tvWasteLeaks;
    TextView tvNoLeak;
    private CardView cvLeak;
    TextView tvSingleWaste;
    TextView tvLocationSingleLeak;
    private ImageView ivdirectedArrow;
    private ImageView ivgraphDirectedArrow;
    private ImageView imvDirectedSIngle;
    private ContactInfo contactInfo;
    TextView tvAlerts;
    TextView tvLeaksDetectedSingle;
    /**
     * Sum of the last 30 days of daily readings divided by 30. It also controls whether the
     * average chart is shown at all.
     */
    double thirtyDayAverageGallons = 0;
    /**
     * Set by setReadingDataToView to the whole-number part of the larger of the two weekly sums.
     */
    int twoWeekMaximumGallons = 0;

    /**
     * Shared top of the Y axis for all three charts, so this week's and last week's bars and the
     * average marker use the same scale. It is also the base for the 1% minimum bar height.
     */
    float maxValForGraphPlot = 0;
    TextView txtWui, txtLW, txtTW, txtLU, txtTw, txtLw, txtCs, txtCsc, txtTda, txt30Da;
    /**
     * Count of ongoing leaks from the last setLeakInfo call. Because it is static, every instance
     * of this fragment shares it; setAlertLabelVisibility reads it.
     */
    static int num_of_leaks;
    private Account account;
    /**
     * Live connectivity source. Its observer hides the network status card when the device goes
     * offline, and setProgressVisible shows the card when a refresh starts while connected.
     */
    private NetworkLiveStatus networkStatus;

    public static OverviewFragment newInstance() {
        return new OverviewFragment();
    }

    /**
     * Inflates the layout into the field view and binds everything before returning it. init must
     * run here because every later method reads the bound widgets.
     */
    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Log.d("Login Time", "stop " + Util.getCurrentTimeStamp());
        view = inflater.inflate(R.layout.overview_fragment, container, false);
        init();
        return view;
    }

    /**
     * Binds widgets, registers click and refresh listeners, and writes the volume unit labels. It
     * must run after view is inflated: the network observer uses getViewLifecycleOwner, which only
     * exists once the fragment has a view.
     */
    private void init() {
        networkStatus = new NetworkLiveStatus(requireContext());
        txtWeeklyUsage = view.findViewById(R.id.txtWeeklyUsage);
        llWeaklyUses = view.findViewById(R.id.llWeaklyUses);
        llLWAndTWUses = view.findViewById(R.id.llLWAndTWUses);
        ll30DayAvg = view.findViewById(R.id.ll30DayAvg);
        imvDirectedSIngle = view.findViewById(R.id.imvDirectedArrorwSingle);
        txtCurrentWeekUsage = view.findViewById(R.id.txtCurrentWeekUsage);
        txtPreviousWeekUsage = view.findViewById(R.id.txtPreviousWeekUsage);
        txtAverageUsage = view.findViewById(R.id.txtAverageUsage);
        imgUsageStatus = view.findViewById(R.id.imgUsageStatus);
        txtUtility = view.findViewById(R.id.txtUtility);
        llUtility = view.findViewById(R.id.llUtility);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        weekNameLayout = view.findViewById(R.id.weekNameLayout);
        contactLayout = view.findViewById(R.id.contactLayout);
        rlAlertContainer = view.findViewById(R.id.rlAlertContainer);

        clEmail = view.findViewById(R.id.clEmail);
        clPhone = view.findViewById(R.id.clPhone);
        clWebSite = view.findViewById(R.id.clWebSite);
        clPayBill = view.findViewById(R.id.clPayBill);

        tvPhone = view.findViewById(R.id.tvPhone);
        tvEmail = view.findViewById(R.id.tvEmail);
        tvWebSite = view.findViewById(R.id.tvWebSite);
        tvPayBill = view.findViewById(R.id.tvPayBill);
        mChart1 = view.findViewById(R.id.chart1);
        mChart2 = view.findViewById(R.id.chart2);
        mChart3 = view.findViewById(R.id.chart3);
        llLatestUsage = view.findViewById(R.id.llLatestUsage);
        progressBar1 = view.findViewById(R.id.progressBar1);
        progressBar2 = view.findViewById(R.id.progressBar2);
        progressBar3 = view.findViewById(R.id.progressBar3);
        progressBar4 = view.findViewById(R.id.progressBar4);
        progressBar6 = view.findViewById(R.id.progressBar6);

        txtWeekdayName1 = view.findViewById(R.id.text1);
        txtWeekdayName2 = view.findViewById(R.id.text2);
        txtWeekdayName3 = view.findViewById(R.id.text3);
        txtWeekdayName4 = view.findViewById(R.id.text4);
        txtWeekdayName5 = view.findViewById(R.id.text5);
        txtWeekdayName6 = view.findViewById(R.id.text6);
        txtWeekdayName7 = view.findViewById(R.id.text7);
        cvLeaks = view.findViewById(R.id.cvLeaks);
        cvNoLeak = view.findViewById(R.id.cvNoLeak);
        tvNoLeak = view.findViewById(R.id.tvNoLeak);
        tvNumLeaks = view.findViewById(R.id.tvNumLeaks);
        tvNoLocations = view.findViewById(R.id.tvNoLocations);
        tvWasteLeaks = view.findViewById(R.id.tvWaste);
        tvLeaksDetected = view.findViewById(R.id.tvLeaksDetected);

        tvLastWeekUnit = view.findViewById(R.id.tvLastWeekUnit);
        tvThisWeekUnit = view.findViewById(R.id.tvThisWeekUnit);
        tv30DayUnit = view.findViewById(R.id.tv30DayAverageUnit);

        view_overview = view.findViewById(R.id.view_overview);
        cvLeak = view.findViewById(R.id.cvLeak);
        tvSingleWaste = view.findViewById(R.id.tvWasteSingle);
        tvLocationSingleLeak = view.findViewById(R.id.tvlocation);
        ivdirectedArrow = view.findViewById(R.id.ivdirectedArrow);
        ivgraphDirectedArrow = view.findViewById(R.id.ivgraphDirectedArrow);
        tvAlerts = view.findViewById(R.id.tvAlerts);
        tvLeaksDetectedSingle = view.findViewById(R.id.tvLeaksDetectedSingle);

        txtWui = view.findViewById(R.id.txtWui);
        txtLW = view.findViewById(R.id.txtLW);
        txtTW = view.findViewById(R.id.txtTW);
        txtLU = view.findViewById(R.id.txtLU);
        txtTw = view.findViewById(R.id.txtTw);
        txtLw = view.findViewById(R.id.txtLw);
        txtTda = view.findViewById(R.id.txt30Days);
        txt30Da = view.findViewById(R.id.txt30Da);
        txtCs = view.findViewById(R.id.txtCs);
        txtCsc = view.findViewById(R.id.txtCsc);
        cvLeakSurvey = view.findViewById(R.id.cvLeakSurvey);

        rvNotices = view.findViewById(R.id.rvNotices);
        llNotices = view.findViewById(R.id.llNotices);
        tvAllNotices = view.findViewById(R.id.tvAllNotices);
        tvUnreadLabel = view.findViewById(R.id.tvUnreadLabel);

        // Applied once per view creation. It only changes fonts when the default locale language
        // is Arabic.
        setTypefaceForArabic();

        cvLeak.setOnClickListener(this);
        clEmail.setOnClickListener(this);
        clPhone.setOnClickListener(this);
        clWebSite.setOnClickListener(this);
        clPayBill.setOnClickListener(this);
        llLatestUsage.setOnClickListener(this);
        cvNoLeak.setOnClickListener(this);

        tvAllNotices.setOnClickListener(this);

        // Swipe-down calls onRefresh, which refreshes only leaks and notices, not readings,
        // contacts or alerts.
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.green, R.color.red);
        userName = WaterPreferences.INSTANCE.get().getUsername();
        password = WaterPreferences.INSTANCE.get().getPassword();

        // Unit labels come from the chosen volume setting. setReadingDataToView writes them again,
        // so a changed unit shows after the next reading refresh.
        tvLastWeekUnit.setText(Util.checkUnit(WaterPreferences.INSTANCE.get().getCheckRbVolume()));
        tvThisWeekUnit.setText(Util.checkUnit(WaterPreferences.INSTANCE.get().getCheckRbVolume()));
        // The 30-day label formats the unit into the _day string resource.
        tv30DayUnit.setText(String.format(Env.currentActivity.getResources().getString(R.string._day), Util.checkUnit(WaterPreferences.INSTANCE.get().getCheckRbVolume())));

        setNetworkStatusListener();

    }

    /**
     * Called from every onResume. It draws cached leak data first, then starts network refreshes,
     * so the screen is never blank while requests are pending.
     */
    public void reloadFragment() {

        // The preference flag makes the offline warning appear only once: if the device is offline
        // it is shown, and the flag is cleared either way.
        if (WaterPreferences.INSTANCE.get().getFlag()) {
            if (!Util.isDeviceOnline(false, getActivity())) {
                refreshLayout.setRefreshing(false);
                showErrorMessage(Env.currentActivity.getResources().getString(R.string.error_message_no_internet_connection));
            }
            WaterPreferences.INSTANCE.get().setFlag(false);
        }
        // Without an account or account UUID nothing on the screen is loaded or refreshed.
        account = AccountDAO.Companion.getAccountData();
        if (account != null && account.accountUUID != null) {
            txtUtility.setText(account.utilityName);
            Location location = AccountDAO.Companion.getLocationByAccount(account.accountUUID);
            // meters stays null when the account has no location. That skips the readings request
            // and the meter alert below, but leaks, notices and contacts still load.
            List<WaveMeter> meters = location != null ? AccountDAO.Companion.getMeterByLocation(location.getLocationUUID()) : null;

            // Shows the leaks already stored locally before the server answer arrives. getLeaks
            // calls setLeakInfo again when the server reports success.
            setLeakInfo(account.accountUUID);
            refreshData(meters);
            if (!WaterPreferences.INSTANCE.get().isLoggedIn()) {
                WaterPreferences.INSTANCE.get().setLoggedIn(true);
            }
        }
    }

    /**
     * Starts all server requests, but only when the device is online; offline it does nothing and
     * the cached views stay as drawn.
     */
    private void refreshData(List<WaveMeter> meters) {
        if (Util.isDeviceOnline(false, getActivity())) {
            // This call also loads timeZone from the database, so it must come before the timeZone
            // check below. Otherwise the readings request would be skipped on the first load.
            setProgressVisible();
            getLeaks();
            if (!TextUtils.isEmpty(timeZone) && meters != null) {
                getReadingFromServer(WaveMeter.Companion.getMeterUUIDs(meters, false));
            }
            getNotices();
            overviewModel.getContactOptions();
            // The recommended alert is only fetched when exactly one meter is selected. With zero
            // or several selected meters no alert card appears.
            if (meters != null && WaveMeter.Companion.getSelectedCount(meters) == 1) {
                getMeterAlerts(WaveMeter.Companion.getSelectedMeter(meters));
            }
        }
    }

    /**
     * The spinner and section are shown only when notices are enabled in preferences, but the
     * request below is sent either way.
     */
    private void getNotices() {
        if (WaterPreferences.INSTANCE.get().isNoticeEnabled()) {
            progressBar6.setVisibility(View.VISIBLE);
            llNotices.setVisibility(View.VISIBLE);

            tvAllNotices.setVisibility(View.GONE);
            tvUnreadLabel.setVisibility(View.GONE);
        }
        // On success the adapter decides visibility. On a null list the whole notices block is
        // hidden and the error text is shown.
        WaveNotices.Companion.getNotices((errorMessage, notices) -> {
            progressBar6.setVisibility(View.GONE);
            if (notices != null) {
                setNoticeListAdapter(notices);
            } else {
                llNotices.setVisibility(View.GONE);
                showErrorMessage(errorMessage);
            }

            return null;
        });
    }

    /**
     * The first callback flag redraws the leak cards from the updated local data. The second flag
     * triggers the leak-survey check. Both are skipped if no account is loaded.
     */
    private void getLeaks() {
        WaveSearchLeaks.Companion.getLeaks((success, leakList) -> {
            // This callback is what clears the progress bars started by setProgressVisible during
            // a refresh.
            hideProgress();
            if (account != null && account.accountUUID != null) {
                if (success) {
                    setLeakInfo(account.accountUUID);
                }
                if (leakList) {
                    getLeakSurvey();
                }
            }

            return null;
        });
    }

    /**
     * Each resume rebuilds the dynamic parts: contact rows stay hidden until update() delivers
     * contact info, and any old alert card is removed before a fresh one may be added.
     */
    @Override
    public void onResume() {
        super.onResume();
        contactLayout.setVisibility(View.GONE);
        rlAlertContainer.removeAllViews();
        // Rotates the three arrow icons by 90 degrees when the layout direction value is not 1,
        // and by -90 otherwise, so they point the other way in the other direction.
        if (Util.getLayoutDirection(Env.appContext) != 1) {
            ivdirectedArrow.setRotation(90);
            ivgraphDirectedArrow.setRotation(90);
            imvDirectedSIngle.setRotation(90);
        } else {
            ivdirectedArrow.setRotation(-90);
            ivgraphDirectedArrow.setRotation(-90);
            imvDirectedSIngle.setRotation(-90);
        }
        this.reloadFragment();
    }

    /**
     * Dims the refresh area and shows the four section progress bars. It also reloads the time
     * zone and credentials, which refreshData checks right after.
     */
    private void setProgressVisible() {
        refreshLayout.setAlpha(0.6f);
        progressBar2.setVisibility(View.VISIBLE);
        progressBar3.setVisibility(View.VISIBLE);
        progressBar4.setVisibility(View.VISIBLE);

        // The drawable is set again on every refresh, before progressBar1 is made visible.
        progressBar1.setProgressDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.progress_bar_shape));

        progressBar1.setVisibility(View.VISIBLE);
        timeZone = DbManagerTM.getTimeZone();
        userName = WaterPreferences.INSTANCE.get().getUsername();
        password = WaterPreferences.INSTANCE.get().getPassword();
        // Shows the network status card only when connected and hosted by KTMainActivity. The
        // offline case is handled by the observer in setNetworkStatusListener.
        if (networkStatus.isConnected() && getActivity() instanceof KTMainActivity) {
            ((KTMainActivity) getActivity()).showNetworkStatusCardView(true);
        }
    }

    /**
     * Undoes setProgressVisible. progressBar6 belongs to the notices section and is cleared
     * separately by the notices callback.
     */
    private void hideProgress() {
        refreshLayout.setAlpha(1f);
        refreshLayout.setRefreshing(false);
        progressBar1.setVisibility(View.GONE);
        progressBar2.setVisibility(View.GONE);
        progressBar3.setVisibility(View.GONE);
        progressBar4.setVisibility(View.GONE);
    }

    /**
     * Asks FlowManager for account readings over the monthly range at the saved aggregation. On
     * success it redraws everything from the local database through setReadingDataToView; the
     * error callback does nothing.
     */
    private void getReadingFromServer(ArrayList<String> meterUuids) {
        refreshLayout.setRefreshing(true);
        String startDate = Util.getMonthlyConsumptionStartDate();
        String endDate = Util.getMonthlyConsumptionEndDate();
        FlowManager.Companion.getResidentialFlow(AccountDAO.Companion.getAccountMeters(),
                startDate, endDate, WaterPreferences.INSTANCE.get().getAggregation(), successReadingValue -> {
            refreshLayout.setRefreshing(false);
            setReadingDataToView();
            return Unit.INSTANCE;
        }, errorObj -> Unit.INSTANCE);

    }


    /**
     * Ongoing leaks for the current account. setLeakInfo refills it, the single-leak card opens
     * its first entry, and the whole list is passed to the leak list screen.
     */
    private ArrayList<FlowAlertData> leaks = new ArrayList<>();

    /**
     * To get the leaks information and
     * displays it on the Overview screen
     *
     * @param accountId
     */
    private void setLeakInfo(String accountId) {
        // Cleared and refilled on each call so the list and num_of_leaks always describe the same
        // query result.
        leaks.clear();
        leaks.addAll(AccountDAO.Companion.getLeaksByAccount(accountId, "ONGOING"));

        num_of_leaks = leaks.size();

        // Adds up each leak's latest_rate string. Double.parseDouble throws on a null or
        // non-numeric rate.
        double waste = 0;
        for (int i = 0; i < num_of_leaks; i++) {
            String rate = leaks.get(i).latest_rate;
            waste += Double.parseDouble(rate);
        }
        // Example: two leaks with rates 1.5 and 2.5 give waste 4.0, shown as 96.0 for the
        // multi-leak card. A single leak with rate 1.5 is shown as 1.5 unchanged.
        String str = (num_of_leaks > 1) ? Util.numericConversionToArabic(String.valueOf(waste * 24)) + " " +
                Util.checkUnit(WaterPreferences.INSTANCE.get().getCheckRbVolume())
                : Util.numericConversionToArabic(String.valueOf(waste)) + " " +
                Util.checkUnit(WaterPreferences.INSTANCE.get().getCheckRbVolume());
        // For every username except the demo one, the text is rebuilt with Util.convertFromGallons
        // from the same multiplied total; the demo user keeps the raw number plus unit.
        if (!WaterPreferences.INSTANCE.get().getUsername().equalsIgnoreCase("demo-user@demo.example")) {
            waste = (num_of_leaks > 1) ? waste * 24 : waste;
            str = Util.convertFromGallons(WaterPreferences.INSTANCE.get().getCheckRbVolume(), waste);
        }
        /*Display Single or Multiple leaks, or show a "no leaks detected" message,
        depending on number of ONGOING Leaks
        */
        if (num_of_leaks > 1) {
            // Multi-leak case: only the summary card is shown. It uses the _per_day text, and the
            // location of the first leak only.
            cvLeaks.setVisibility(View.VISIBLE);
            cvNoLeak.setVisibility(View.GONE);
            cvLeak.setVisibility(View.GONE);
            cvLeaks.setOnClickListener(this);
            tvNumLeaks.setText(String.format(Env.currentActivity.getResources().getString(R.string.leaks_totalling), num_of_leaks));
            tvWasteLeaks.setText(String.format(Env.currentActivity.getResources().getString(R.string._per_day), str));

            // Resource-based texts and location are only written while the fragment is attached.
            if (getActivity() != null && isAdded()) {
                tvNoLocations.setText(leaks.get(0).location_name);
            }
        } else if (num_of_leaks == 1) {                         // single leak

            cvLeaks.setVisibility(View.GONE);
            cvNoLeak.setVisibility(View.GONE);
            cvLeak.setVisibility(View.VISIBLE);
            // Single-leak case: the amount is wrapped in a colored HTML font tag, embedded in the
            // continuous_flow text and rendered with Html.fromHtml.
            String strHtml = "<font color='#1A63F4'>" + String.format(Env.currentActivity.getResources().getString(R.string._per_hour), str) + "</font>";
            tvSingleWaste.setText(Html.fromHtml(String.format(Env.currentActivity.getResources().getString(R.string.continuous_flow), strHtml)));
            String location = leaks.get(0).location_name;
            // A stored location name of "Home" is replaced by the localized home string, and a
            // null name becomes empty text.
            if (location != null && location.equals("Home"))
                location = Env.appContext.getString(R.string.home);
            if (location == null)
                location = "";

            tvLocationSingleLeak.setText(location);

        } else if (num_of_leaks == 0) {                          //No leaks Detected

            // No-leak case: the card text and accessibility description are reset here. This
            // undoes the "checking for leaks" text set when the card was tapped.
            cvLeaks.setVisibility(View.GONE);
            cvNoLeak.setVisibility(View.VISIBLE);
            cvLeak.setVisibility(View.GONE);

            if (getActivity() != null && isAdded()) {
                tvNoLeak.setText(getString(R.string.no_leaks_detected));
                cvNoLeak.setContentDescription(getString(R.string.Acc_hint_no_ongoing_leaks));
                cvNoLeak.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
            }
        }

        // The plural label is only updated in the multi-leak case.
        if (num_of_leaks > 1 && getActivity() != null && isAdded())
            tvLeaksDetected.setText(String.format(getResources().getQuantityString(R.plurals.leak_detected_plurals, num_of_leaks), num_of_leaks));

        // Runs after num_of_leaks is updated because the alerts label depends on it.
        setAlertLabelVisibility();
    }

    /**
     * The survey card starts hidden and is shown only for English locales. It also requires the
     * first ended leak to have ended recently, surveys to be available, and the survey to be
     * neither completed nor deferred.
     */
    private void getLeakSurvey() {
        cvLeakSurvey.setVisibility(View.GONE);
        boolean canShowSurvey = Locale.getDefault().getLanguage().equalsIgnoreCase("en");
        if (canShowSurvey) {
            ArrayList<Leak> endedLeaks = DbManagerTM.getEndedLeaks();
            // Only the first entry of the ended-leak list is considered; an empty list means no
            // survey.
            Leak leak = endedLeaks.size() > 0 ? endedLeaks.get(0) : null;


            if (leak != null && leak.recentlyEnded() && AccountDAO.Companion.leakSurveyAvailable()) {
                WaveMeter accountMeter = AccountDAO.Companion.getAccountMeter();
                LeakSurvey survey = new LeakSurvey(leak, accountMeter);
                if (!survey.isCompleted() && survey.nilIfDeferred()) {
                    cvLeakSurvey.setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.tvLeakSurveyTitle)).setText(survey.getTitle());
                    // "Not now" hides the card and calls updateReminder on the survey. Listeners
                    // are set again each time the card is shown.
                    view.findViewById(R.id.tvSurveyNotNow).setOnClickListener(v -> {
                        cvLeakSurvey.setVisibility(View.GONE);
                        survey.updateReminder();
                    });
                    view.findViewById(R.id.tvSurveyNext).setOnClickListener(v -> Util.navigateToLeakSurvey(survey, getContext()));
                }
            }
        }

    }

    /**
     * Dispatches on the clicked view id. Contact rows go through actionOnContact, which checks
     * again that the contact value is valid before acting.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clWebSite:
                actionOnContact(Method.web);
                break;

            case R.id.clEmail:
                actionOnContact(Method.email);
                break;
            case R.id.clPayBill:
                actionOnContact(Method.bill);
                break;

            case R.id.clPhone:
                actionOnContact(Method.phone);
                break;
            // Tapping the no-leak card starts a refresh and shows a "checking" text. setLeakInfo
            // puts the no-leak text back once leaks are redrawn.
            case R.id.cvNoLeak:
                refresh();
                if (getActivity() != null && isAdded()) {
                    tvNoLeak.setText(getString(R.string.checking_for_leaks));
                    cvNoLeak.setContentDescription(getString(R.string.Acc_hint_updating_leaks));
                    cvNoLeak.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                }
                break;

            case R.id.llLatestUsage:// open. Latest Usage Graph
                startActivity(new Intent(getContext(), GraphActivity.class));
                break;

            case R.id.cvLeak:
                // Opens details for the first ongoing leak, looked up again by UUID. Nothing opens
                // if the lookup returns null.
                if (leaks.size() > 0) {

                    String leakId = leaks.get(0).uuid;
                    Leak leakObj = LeakDAO.Companion.getLeakByUUID(leakId);
                    if (leakObj != null) {
                        Intent intent = new Intent(getActivity(), LeaksDescription.class);
                        intent.putExtra("Rate", leakObj.getLatestRate());
                        intent.putExtra("MeterUUID", leakObj.getMeterUUID());
                        startActivity(intent);
                    }

                    // For demo users a local leak-start notification is also built from the same
                    // leak's data.
                    if (WaterPreferences.INSTANCE.get().isDemoUser() && leakObj != null) {
                        Bundle extras = new Bundle();
                        extras.putString("leak_start", leakObj.getStartDate());
                        extras.putString("rate", String.valueOf(leakObj.getLatestRate()));
                        extras.putString("leak_volume", String.valueOf(leakObj.getVolume()));
                        extras.putString("location_name", "Home");
                        extras.putString("meter_uuid", leakObj.getMeterUUID());
                        DemoNotificationService demoNotification = new DemoNotificationService(extras, "LEAK_START", System.currentTimeMillis());
                        demoNotification.onCreate();
                    }
                }
                break;

            case R.id.cvLeaks:
                navigateToLeakList();
                break;

            case R.id.tvAllNotices:
                startActivity(new Intent(getContext(), NoticeListActivity.class));
                break;
        }
    }

    /**
     * Passes the whole current leaks list to the leak list screen as an intent extra.
     */
    private void navigateToLeakList() {
        Intent leaksIntent = new Intent(getContext(), LeaksListActivity.class);
        leaksIntent.putExtra("LeakList", leaks);
        startActivity(leaksIntent);
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    /**
     * Refreshes only leaks and notices. Readings, contact options and meter alerts are refreshed
     * only from reloadFragment.
     */
    private void refresh() {
        if (Util.isDeviceOnline(false, getActivity())) {
            setProgressVisible();
            getLeaks();
            getNotices();
        } else {
            showErrorMessage(Env.currentActivity.getResources().getString(R.string.error_message_no_internet_connection));
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Also returned by getModel. The model's results come back through update(), including the
     * contact options requested in refreshData.
     */
    private final OverviewModel overviewModel = new OverviewModel();

    @Override
    protected BasicModel getModel() {
        return overviewModel;
    }

    /**
     * Every model result first hides the progress bars. ContactInfo redraws the contact rows, an
     * Integer shows the no-internet message, a String is shown as the error text, and any other
     * value only hides progress.
     */
    @Override
    public void update(Observable observable, Object data) {
        hideProgress();
        if (data instanceof ContactInfo) {
            contactInfo = (ContactInfo) data;
            setContactView();
        } else if (data instanceof String || data instanceof Integer) {
            if (data instanceof Integer) {
                showErrorMessage(Env.currentActivity.getResources().getString(R.string.error_message_no_internet_connection));
            } else {
                showErrorMessage((String) data);
            }
        }
    }

    /**
     * Each row is hidden first and shown again only if its value passes validation, so rows from
     * an earlier contact set do not linger.
     */
    private void setContactView() {
        if (ContactInfo.Companion.isContactNotAvailable(contactInfo)) {
            contactLayout.setVisibility(View.GONE);
        } else {
            contactLayout.setVisibility(View.VISIBLE);
            clEmail.setVisibility(View.GONE);
            if (ContactInfo.Companion.isValidEmail(contactInfo)) {
                tvEmail.setText(contactInfo.getContactEmail());
                clEmail.setVisibility(View.VISIBLE);
            }
            clPhone.setVisibility(View.GONE);
            if (ContactInfo.Companion.isValidPhone(contactInfo)) {
                tvPhone.setText(contactInfo.getContactPhone());
                clPhone.setVisibility(View.VISIBLE);
            }
            clWebSite.setVisibility(View.GONE);
            if (ContactInfo.Companion.isValidWebUrl(contactInfo)) {
                tvWebSite.setText(contactInfo.getWebHost());
                clWebSite.setVisibility(View.VISIBLE);
            }
            clPayBill.setVisibility(View.GONE);
            if (ContactInfo.Companion.isValidPayBillUrl(contactInfo)) {
                tvPayBill.setText(contactInfo.getPayBillHost());
                clPayBill.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * The web row opens getContactUrl even though it displays getWebHost; the pay-bill row works
     * the same way with its own URL and host. An invalid value makes the tap do nothing.
     */
    private void actionOnContact(Method item) {
        if (item == Method.email && ContactInfo.Companion.isValidEmail(contactInfo)) {
            Util.sendEmailFromApp(Env.currentActivity, contactInfo.getContactEmail(), "", "");
        } else if (item == Method.phone && ContactInfo.Companion.isValidPhone(contactInfo)) {
            Util.makePhoneCall(getContext(), contactInfo.getContactPhone());
        } else if (item == Method.web && ContactInfo.Companion.isValidWebUrl(contactInfo)) {
            Util.navigateToWebView(contactInfo.getContactUrl(), Env.currentActivity);
        } else if (item == Method.bill && ContactInfo.Companion.isValidPayBillUrl(contactInfo)) {
            Util.navigateToWebView(contactInfo.getPayBillUrl(), Env.currentActivity);
        }
    }

    /**
     * Reads this week's, last week's and the 30 day readings from the database
     * and fills the usage texts and the charts chart1, chart2 and chart3
     **/
    private void setReadingDataToView() {
        // Skipped when the fragment has no activity, because the method uses resources and string
        // lookups.
        if (getActivity() != null) {
            refreshLayout.setRefreshing(false);

            String dayName = "", dayNumber = "";
            weekDayNames = new ArrayList<>();
            currentWeekValues = new ArrayList<>();
            previousWeekValues = new ArrayList<>();
            List<MultipleMeterValuesDao> monthlyData = new ArrayList<>();
            ArrayList<String> meterIds = DbManagerTM.getMeterData();

            // With no meters in the database, nothing is drawn and the views keep their previous
            // values.
            if (meterIds.size() == 0) return;

            String meterIdList = Util.addQuote(meterIds);
            monthlyData.addAll(getMonthlyData(meterIdList));
            double sumOfMonthlyData = 0;
            for (MultipleMeterValuesDao multipleMeterValuesDao : monthlyData) {
                sumOfMonthlyData += Double.parseDouble(multipleMeterValuesDao.gallonValues);
            }
            // Always divides by 30, whatever the number of rows. Example: readings totalling 900
            // give 30 per day, and 20 days of 45 also give 30.
            thirtyDayAverageGallons = sumOfMonthlyData / 30;

            currentWeekValues.clear();
            // Each entry has the form date#weekday. The query below uses the first entry's date as
            // the upper bound and the last entry's as the lower bound.
            ArrayList<String> currentWeekDays = Util.getThisAndLastWeekDays(true);
            String currentWeekStartingDate = currentWeekDays.get(0).split("#")[0];
            String currentWeekFallowingDate = currentWeekDays.get(currentWeekDays.size() - 1).split("#")[0];

            ArrayList<NoDataValueDao> currentWeekGallons = getWeeklyData(meterIdList, currentWeekStartingDate, currentWeekFallowingDate);
            double currentWeekSum = 0;
            for (String weeksData : currentWeekDays) {
                String date = weeksData.split("#")[0];
                String aggregation = weeksData.split("#")[1];
                NoDataValueDao currentWeekGallonsValue = null;
                // If several records share a date, only the last match is kept, not their sum.
                for (NoDataValueDao record : currentWeekGallons) {
                    if (date.equals(record.dates)) {
                        currentWeekGallonsValue = record;
                    }
                }
                // Days with no stored reading get a zero placeholder marked as added manually.
                // This keeps seven bars in order and tells the chart code not to raise them to the
                // minimum height.
                if (currentWeekGallonsValue == null) {
                    currentWeekGallonsValue = new NoDataValueDao();
                    currentWeekGallonsValue.setValue(0f);
                    currentWeekGallonsValue.setDates(date);
                    currentWeekGallonsValue.setAddedManually(true);
                }
                currentWeekSum += currentWeekGallonsValue.getValue();
                currentWeekValues.add(currentWeekGallonsValue);
                weekDayNames.add(aggregation);
            }

            // Last week is built the same way, but its weekday part is not used; the labels come
            // from the current week.
            previousWeekValues.clear();
            ArrayList<String> twoWeekDays = Util.getThisAndLastWeekDays(false);
            String lastWeekStartingDate = twoWeekDays.get(0).split("#")[0];
            String lastWeekFallowingDate = twoWeekDays.get(twoWeekDays.size() - 1).split("#")[0];
            ArrayList<NoDataValueDao> lastWeekGallons = getWeeklyData(meterIdList, lastWeekStartingDate, lastWeekFallowingDate);
            double twoWeekSum = 0;
            for (String weeksData : twoWeekDays) {
                String date = weeksData.split("#")[0];
                NoDataValueDao lastWeekGallonsValue = null;
                for (NoDataValueDao record : lastWeekGallons) {
                    if (date.equals(record.dates)) {
                        lastWeekGallonsValue = record;
                    }
                }
                if (lastWeekGallonsValue == null) {
                    lastWeekGallonsValue = new NoDataValueDao();
                    lastWeekGallonsValue.setValue(0f);
                    lastWeekGallonsValue.setDates(date);
                    lastWeekGallonsValue.setAddedManually(true);
                }
                twoWeekSum += lastWeekGallonsValue.getValue();
                previousWeekValues.add(lastWeekGallonsValue);

            }

            // All three lists are reversed together, so bar index, value and weekday label stay
            // aligned.
            Collections.reverse(currentWeekValues);
            Collections.reverse(previousWeekValues);
            Collections.reverse(weekDayNames);
            double diffValue = (currentWeekSum - twoWeekSum);
            // Picks the icon and twoWeekMaximumGallons from the two sums. Example: this week 500,
            // last week 650 gives the check icon and 650; this week 700 gives the up-arrow and
            // 700.
            if (twoWeekSum >= currentWeekSum) {
                imgUsageStatus.setImageResource(R.mipmap.check_icon);
                twoWeekMaximumGallons = (int) twoWeekSum;
            } else if (twoWeekSum <= currentWeekSum) {
                imgUsageStatus.setImageResource(R.mipmap.upper_arrow_white);
                twoWeekMaximumGallons = (int) currentWeekSum;
            } else {
                imgUsageStatus.setImageResource(R.mipmap.check_icon);
                twoWeekMaximumGallons = (int) twoWeekSum;
            }

            // Example: a highest daily value of 120 across both weeks sets the scale top to 120.
            // Both weeks empty or all non-positive falls back to CONST_VALUE.
            maxValForGraphPlot = getMaxValueForGraphPlot(currentWeekValues, previousWeekValues);
            if (maxValForGraphPlot <= 0) {
                maxValForGraphPlot = CONST_VALUE;
            }

            // All figures are converted from gallons into the chosen unit. diffValue keeps its
            // sign for the increase text, and its absolute value is used for the decrease text.
            String currentGallons = Util.convertFromGallons2(WaterPreferences.INSTANCE.get().getCheckRbVolume(), currentWeekSum, null);
            String previousGallons = Util.convertFromGallons2(WaterPreferences.INSTANCE.get().getCheckRbVolume(), twoWeekSum, null);
            String average = Util.convertFromGallons2(WaterPreferences.INSTANCE.get().getCheckRbVolume(), thirtyDayAverageGallons, null);
            String diffValueMinus = Util.convertFromGallons2(WaterPreferences.INSTANCE.get().getCheckRbVolume(), diffValue, null);
            String diffValuePlus = Util.convertFromGallons2(WaterPreferences.INSTANCE.get().getCheckRbVolume(), Math.abs(diffValue), null);


            // Long figures shrink both week texts to the same size. Example: a 7-character figure
            // gets _7sdp, and a 9-character figure passes both checks and ends at _4sdp.
            if (currentGallons.length() > 6 || previousGallons.length() > 6) {
                txtCurrentWeekUsage.setTextSize(TypedValue.COMPLEX_UNIT_PX, Env.currentActivity.getResources().getDimension(R.dimen._7sdp));
                txtPreviousWeekUsage.setTextSize(TypedValue.COMPLEX_UNIT_PX, Env.currentActivity.getResources().getDimension(R.dimen._7sdp));
            }
            if (currentGallons.length() > 8 || previousGallons.length() > 8) {
                txtCurrentWeekUsage.setTextSize(TypedValue.COMPLEX_UNIT_PX, Env.currentActivity.getResources().getDimension(R.dimen._4sdp));
                txtPreviousWeekUsage.setTextSize(TypedValue.COMPLEX_UNIT_PX, Env.currentActivity.getResources().getDimension(R.dimen._4sdp));
            }

            txtCurrentWeekUsage.setText(Util.numericConversionToArabic(currentGallons));
            txtPreviousWeekUsage.setText(Util.numericConversionToArabic(previousGallons));
            txtAverageUsage.setText(Util.numericConversionToArabic(average));
            tvLastWeekUnit.setText(Util.checkUnit(WaterPreferences.INSTANCE.get().getCheckRbVolume()));
            tvThisWeekUnit.setText(Util.checkUnit(WaterPreferences.INSTANCE.get().getCheckRbVolume()));
            tv30DayUnit.setText(String.format(Env.currentActivity.getResources().getString(R.string._day), Util.checkUnit(WaterPreferences.INSTANCE.get().getCheckRbVolume())));
            txtUtility.setText(WaterPreferences.INSTANCE.get().getUtilityName());

            // Defaults to the "decreased" text with the absolute difference, then swaps it for
            // "increased" when positive or "same" when zero. Example: 500 against 650 gives
            // decreased by 150.
            String data = String.format(getString(R.string.decreased_water_usage_over_the_previous_week), "<font color=#1A63F4><b>" +
                    diffValuePlus + "</b></font>", Util.checkUnit(WaterPreferences.INSTANCE.get().getCheckRbVolume()));
            if (diffValue > 0) {
                data = String.format(getString(R.string.increased_water_usage_over_the_previous_week), "<font color=#1A63F4><b>" +
                        diffValueMinus + "</b></font>", Util.checkUnit(WaterPreferences.INSTANCE.get().getCheckRbVolume()));
            } else if (diffValue == 0) {
                data = getString(R.string.water_usage_same_weekly);
            }


            txtWeeklyUsage.setText(Html.fromHtml(data));
            // Each label is the first letter of the weekday name, in Arabic or in upper case.
            // Entries past the seventh have no text view and are skipped, and an empty name leaves
            // its label unchanged.
            if (weekDayNames.size() > 0) {
                weekNameLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < weekDayNames.size(); i++) {

                    if (Locale.getDefault().getLanguage().equals("ar")) {
                        dayName = Util.getWeekDayinArabic(weekDayNames.get(i), Env.currentActivity);
                    } else {
                        dayName = Util.getWeekdayInUppercase(weekDayNames.get(i));
                    }
                    if (!TextUtils.isEmpty(dayName)) {
                        dayNumber = dayName.substring(0, 1).toUpperCase();
                    } else {
                        continue;
                    }

                    if (i == 0) {
                        txtWeekdayName1.setText(dayNumber);
                    } else if (i == 1) {
                        txtWeekdayName2.setText(dayNumber);
                    } else if (i == 2) {
                        txtWeekdayName3.setText(dayNumber);
                    } else if (i == 3) {
                        txtWeekdayName4.setText(dayNumber);
                    } else if (i == 4) {
                        txtWeekdayName5.setText(dayNumber);
                    } else if (i == 5) {
                        txtWeekdayName6.setText(dayNumber);
                    } else if (i == 6) {
                        txtWeekdayName7.setText(dayNumber);
                    }

                }
            } else {
                // Only reached when no weekday names were built. It then writes three-letter names
                // for indexes 0 to 6 from Util.
                weekNameLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < 7; i++) {
                    dayName = Util.getWeekdayInUppercaseWithInt(i);
                    if (!TextUtils.isEmpty(dayName)) {
                        dayNumber = dayName.substring(0, 3).toUpperCase();
                    } else {
                        continue;
                    }
                    if (i == 0) {
                        txtWeekdayName1.setText(dayNumber);
                    } else if (i == 1) {
                        txtWeekdayName2.setText(dayNumber);
                    } else if (i == 2) {
                        txtWeekdayName3.setText(dayNumber);
                    } else if (i == 3) {
                        txtWeekdayName4.setText(dayNumber);
                    } else if (i == 4) {
                        txtWeekdayName5.setText(dayNumber);
                    } else if (i == 5) {
                        txtWeekdayName6.setText(dayNumber);
                    } else if (i == 6) {
                        txtWeekdayName7.setText(dayNumber);
                    }

                }
            }

            // chart.clear() drops the chart's data, so the data methods below create a new data
            // set with colors and renderer rather than reusing the old one.
            if (currentWeekValues.size() > 0) {
                mChart2.setVisibility(View.VISIBLE);
                mChart2.clear();
                setCurrentGraph(mChart2);
            } else {
                mChart2.setVisibility(View.GONE);
            }

            if (previousWeekValues.size() > 0) {
                mChart1.setVisibility(View.VISIBLE);
                mChart1.clear();
                setPreviousGraph(mChart1);
            } else {
                mChart1.setVisibility(View.GONE);
            }
            // The average chart is hidden when the 30-day average is zero or negative.
            if (thirtyDayAverageGallons > 0) {
                mChart3.setVisibility(View.VISIBLE);
                mChart3.clear();
                setAverageGraph(mChart3);
            } else {
                mChart3.setVisibility(View.GONE);
            }

            // The divider view is shown only when more than one account is stored.
            if (WaterPreferences.INSTANCE.get().getNumberOfAccounts() > 1) {
                view_overview.setVisibility(View.VISIBLE);
            } else {
                view_overview.setVisibility(View.GONE);
            }

            progressBar1.setVisibility(View.GONE);
            progressBar2.setVisibility(View.GONE);
            progressBar3.setVisibility(View.GONE);
            progressBar4.setVisibility(View.GONE);
            String contentDescription = "";
            // Accessibility descriptions are built from the texts just written, so they must be
            // set after all the setText calls above.
            llWeaklyUses.setContentDescription(getString(R.string.weekly_usage_insight) + " " + txtWeeklyUsage.getText().toString());
            contentDescription = txtLW.getText().toString() + " " + txtPreviousWeekUsage.getText().toString() + " " + tvLastWeekUnit.getText().toString() + " " +
                    txtTW.getText().toString() + " " + txtCurrentWeekUsage.getText().toString() + " " + tvThisWeekUnit.getText().toString();
            llLWAndTWUses.setContentDescription(contentDescription);
            llUtility.setContentDescription(txtUtility.getText().toString() + " " + txtCsc.getText().toString());
            contentDescription = txt30Da.getText().toString() + " " + txtAverageUsage.getText().toString() + " " + tv30DayUnit.getText().toString();
            ll30DayAvg.setContentDescription(contentDescription);
        }
    }

    /**
     * Draws last week's bars on the shared scale with all axes, grid lines, borders and
     * description hidden. Drag and zoom are off while touch stays on.
     */
    private void setPreviousGraph(BarChart chart) {

        chart.animateXY(1000, 1000);

        // Uses the same maximum as the current-week chart so both weeks can be compared bar for
        // bar.
        chart.getAxisLeft().setAxisMaxValue(maxValForGraphPlot);
        chart.getAxisLeft().setAxisMinValue(0);
        chart.getAxisLeft().setDrawLabels(false);
        chart.getAxisRight().setDrawLabels(false);
        chart.getXAxis().setDrawLabels(false);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getXAxis().setDrawGridLines(false);
        chart.getAxisRight().setDrawGridLines(false);

        // The data is added before the axes are disabled; both happen before the chart is next
        // drawn.
        setPreviousWeekChartData(chart);

        // below line is to remove x axis from our bar chart.
        chart.getXAxis().setEnabled(false);

        // below line is to remove left axis from our bar chart.
        chart.getAxisLeft().setEnabled(false);

        // below line is to remove right axis from our bar chart.
        chart.getAxisRight().setEnabled(false);

        // below line is to remove border
        // of our bar chart.
        chart.setDrawBorders(false);
        // below line is use to disable the grid background.
        chart.setDrawGridBackground(false);

        // The legend is enabled here, styled below, and finally disabled, so no legend appears.
        chart.getLegend().setEnabled(true);
        // below line is used to hide our description.
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setAutoScaleMinMaxEnabled(true);
        // Legend
        Legend legend = chart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setFormSize(9f);
        legend.setTextSize(11f);
        legend.setXEntrySpace(4f);
        legend.setEnabled(false);
    }


    /**
     * Same setup as setPreviousGraph for this week's chart. Its data method also installs the bar
     * renderer that draws the dot image.
     */
    private void setCurrentGraph(BarChart chart) {

        chart.animateXY(1000, 1000);
        chart.getAxisLeft().setAxisMaxValue(maxValForGraphPlot);
        chart.getAxisLeft().setAxisMinValue(0);
        chart.getAxisLeft().setDrawLabels(false);
        chart.getAxisRight().setDrawLabels(false);
        chart.getXAxis().setDrawLabels(false);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getXAxis().setDrawGridLines(false);
        chart.getAxisRight().setDrawGridLines(false);

        setCurrentWeekChartData(chart);

        // below line is to remove x axis from our bar chart.
        chart.getXAxis().setEnabled(false);

        // below line is to remove left axis from our bar chart.
        chart.getAxisLeft().setEnabled(false);

        // below line is to remove right axis from our bar chart.
        chart.getAxisRight().setEnabled(false);

        // below line is to remove border
        // of our bar chart.
        chart.setDrawBorders(false);
        // below line is use to disable the grid background.
        chart.setDrawGridBackground(false);

        chart.getLegend().setEnabled(true);
        // below line is used to hide our description.
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setAutoScaleMinMaxEnabled(true);
        // Legend
        Legend legend = chart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setFormSize(9f);
        legend.setTextSize(11f);
        legend.setXEntrySpace(4f);
        legend.setEnabled(false);
    }

    /**
     * The single average bar gets a longer 3-second animation and the same shared maximum. It uses
     * a custom left-axis renderer put in place after the data is set.
     */
    private void setAverageGraph(BarChart chart) {

        chart.animateXY(3000, 3000);
        chart.getAxisLeft().setAxisMaximum(maxValForGraphPlot);
        chart.getAxisLeft().setAxisMinimum(0);
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisLeft().setDrawLabels(false);
        chart.getAxisLeft().setDrawAxisLine(false);
        chart.getAxisLeft().setDrawGridLines(false);
        chart.getAxisRight().setDrawLabels(false);
        chart.getXAxis().setDrawLabels(false);
        chart.getXAxis().setDrawGridLines(false);
        chart.getAxisRight().setDrawGridLines(false);

        // below line is to remove x axis from our bar chart.
        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(false);
        // Zero extra space at the axis ends keeps the single bar's scale exactly 0 to
        // maxValForGraphPlot.
        xAxis.setSpaceMax(0);
        // below line is to remove left axis from our bar chart.
        chart.getAxisLeft().setEnabled(false);

        // below line is to remove right axis from our bar chart.
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setSpaceMax(0);

        // below line is to remove border
        // of our bar chart.
        chart.setDrawBorders(false);
        // below line is use to disable the grid background.
        chart.setDrawGridBackground(false);

        chart.getLegend().setEnabled(true);
        // below line is used to hide our description.
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setAutoScaleMinMaxEnabled(true);
        // Legend
        Legend legend = chart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setForm(Legend.LegendForm.CIRCLE);
        legend.setFormSize(0f);
        legend.setTextSize(0f);
        legend.setXEntrySpace(0f);
        legend.setEnabled(false);
        // The data is set before the YAxisLabelRenderer is created from the chart's current left
        // axis and transformer.
        setAverageChartData(chart);
        YAxisLabelRenderer leftAxisLabelRenderer = new YAxisLabelRenderer(chart.getContext(), chart.getViewPortHandler(), chart.getAxisLeft(), chart.getTransformer(
                YAxis.AxisDependency.LEFT));
        leftAxisLabelRenderer.setOverview(true);
        chart.setRendererLeftYAxis(leftAxisLabelRenderer);

    }

    /**
     * Fills the previous week bar chart; very small non-manual values
     * are raised by 1% of the plot maximum so that they stay visible.
     *
     * @param chartWeekTwo
     */
    private void setPreviousWeekChartData(BarChart chartWeekTwo) {
        // Negative readings are drawn at 1% of the scale. Non-manual values below 1% are raised by
        // that 1%. Example: with a top of 200, a reading of 1.5 is drawn as 3.5 and a real 0 as 2,
        // while a zero placeholder stays 0.
        ArrayList<BarEntry> values = new ArrayList<>();
        for (int i = 0; i < previousWeekValues.size(); i++) {
            if (previousWeekValues.get(i).getValue() < 0) {
                values.add(new BarEntry(i, maxValForGraphPlot * 0.01f));
            } else if ((previousWeekValues.get(i).getValue() == 0 || previousWeekValues.get(i).getValue() < (maxValForGraphPlot * 0.01f)) && previousWeekValues.get(i).isAddedManually() == false) {
                values.add(new BarEntry(i, previousWeekValues.get(i).getValue() + (float) (maxValForGraphPlot * 0.01f)));
            } else
                values.add(new BarEntry(i, previousWeekValues.get(i).getValue().floatValue()));
        }

        BarDataSet set1;

        // The reuse branch only swaps values and keeps the existing color and width. From
        // setReadingDataToView it is not reached because the chart was cleared first.
        if (chartWeekTwo.getData() != null && chartWeekTwo.getData().getDataSetCount() > 0) {
            // get the dataset
            set1 = (BarDataSet) chartWeekTwo.getData().getDataSetByIndex(0);
            set1.setValues(values);
            // data
            chartWeekTwo.getData().notifyDataChanged();
            chartWeekTwo.notifyDataSetChanged();
        } else {
            set1 = new BarDataSet(values, "");

            // set drawIcons
            set1.setDrawIcons(false);

            int startColor1 = Env.currentActivity.getResources().getColor(R.color.color_graph_bar_gray);

            set1.setColor(startColor1);

            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1); // add the data sets
            // create a data object with the data sets
            BarData data = new BarData(dataSets);
            data.setValueTextSize(0f);
            // Bars fill half of each one-unit x slot.
            data.setBarWidth(0.5f); // set the width each bar should have
            // set data
            chartWeekTwo.setData(data);

        }

    }

    /**
     * Same height rules as the previous week, plus one color per bar: orange for negative readings
     * and the primary color for the rest. setColors needs the colors in the same order as the
     * entries.
     */
    private void setCurrentWeekChartData(BarChart chartWeekOne) {
        ArrayList<BarEntry> values = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        int highlightedColor = Env.currentActivity.getResources().getColor(R.color.colorPrimary);

        int negativeColor = Env.currentActivity.getResources().getColor(R.color.orange);

        for (int i = 0; i < currentWeekValues.size(); i++) {

            /**
             * if user has some negative value:
             * Then, change the color of the negative values to the dark-orange
             * When the value < 0
             */
            if (currentWeekValues.get(i).getValue() < 0) {
                colors.add(negativeColor);
                values.add(new BarEntry(i, maxValForGraphPlot * (float) 0.01));
            } else if ((currentWeekValues.get(i).getValue() == 0 || currentWeekValues.get(i).getValue() < (maxValForGraphPlot * 0.01f)) && currentWeekValues.get(i).isAddedManually() == false) {
                colors.add(highlightedColor);
                values.add(new BarEntry(i, currentWeekValues.get(i).getValue() + (float) (maxValForGraphPlot * 0.01f)));
            } else {
                colors.add(highlightedColor);
                values.add(new BarEntry(i, currentWeekValues.get(i).getValue().floatValue()));
            }

        }

        BarDataSet set1;

        if (chartWeekOne.getData() != null && chartWeekOne.getData().getDataSetCount() > 0) {
            // get the dataset
            set1 = (BarDataSet) chartWeekOne.getData().getDataSetByIndex(0);
            set1.setValues(values);
            // data
            chartWeekOne.getData().notifyDataChanged();
            chartWeekOne.notifyDataSetChanged();
        } else {
            set1 = new BarDataSet(values, "");

            // set drawIcons
            set1.setDrawIcons(true);

            set1.setHighlightEnabled(false);

            // Colors and renderer are only set when a new data set is created.
            set1.setColors(colors);

            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1); // add the data sets
            // create a data object with the data sets
            BarData data = new BarData(dataSets);
            data.setValueTextSize(0f);
            data.setBarWidth(0.5f); // set the width each bar should have
            /**
             * Setting Bar Graph dot at the
             * difference of two Bars
             * */

            Bitmap bitmap = BitmapFactory.decodeResource(Env.currentActivity.getResources(),
                    R.mipmap.dot);

            // The renderer gets both week lists and the dot bitmap. Those lists must already be
            // reversed and filled before this call.
            chartWeekOne.setRenderer(new ImageBarChartRenderer(chartWeekOne, chartWeekOne.getAnimator(), chartWeekOne.getViewPortHandler(), bitmap, previousWeekValues, currentWeekValues));
            chartWeekOne.setData(data); // set data

        }

    }

    /**
     * One bar at x 0 holding the 30-day average, capped at the shared maximum. Example: an average
     * of 250 with a top of 200 is drawn at 200.
     */
    private void setAverageChartData(BarChart chartWeekOne) {
        ArrayList<BarEntry> values = new ArrayList<>();
        if ((float) thirtyDayAverageGallons > maxValForGraphPlot) {
            values.add(new BarEntry(0, maxValForGraphPlot));
        } else {
            values.add(new BarEntry(0, (float) thirtyDayAverageGallons));
        }
        BarDataSet set1;

        if (chartWeekOne.getData() != null && chartWeekOne.getData().getDataSetCount() > 0) {
            // get the dataset
            set1 = (BarDataSet) chartWeekOne.getData().getDataSetByIndex(0);
            set1.setValues(values);
            // data
            chartWeekOne.getData().notifyDataChanged();
            chartWeekOne.notifyDataSetChanged();
        } else {
            set1 = new BarDataSet(values, "");

            // set drawIcons
            set1.setDrawIcons(true);

            set1.setHighlightEnabled(false);

            // The bar itself is transparent; ImageAverageBarChartRenderer draws the average marker
            // bitmap for it.
            set1.setColor(Env.currentActivity.getResources().getColor(android.R.color.transparent));

            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1); // add the data sets
            // create a data object with the data sets
            BarData data = new BarData(dataSets);
            data.setValueTextSize(0f);
            /**
             * Drawing the average marker image on the bar
             * */

            Bitmap bitmap = BitmapFactory.decodeResource(Env.currentActivity.getResources(),
                    R.mipmap.water_usage_avg);

            chartWeekOne.setRenderer(new ImageAverageBarChartRenderer(chartWeekOne, chartWeekOne.getAnimator(), chartWeekOne.getViewPortHandler(), bitmap));
            chartWeekOne.setData(data); // set data

        }

    }

    /**
     * Skips the dialog when the fragment is detached, so late network callbacks do not try to show
     * it.
     */
    public void showErrorMessage(String message) {
        if (getActivity() != null && isAdded())
            Util.showIosErrorMessage(getActivity(), Env.currentActivity.getResources().getString(R.string.error), message);
    }

    /**
     * To get the maximum gallon value of the two weeks,
     * used as the top of the scale for both bar graphs
     *
     * @param currentWeekGallon
     * @param previousWeekGallon
     * @return
     */
    public float getMaxValueForGraphPlot(List<NoDataValueDao> currentWeekGallon, List<NoDataValueDao> previousWeekGallon) {
        // Returns the larger of the two weeks' highest daily values. An empty week counts as 0, so
        // if both are empty, or every value is negative, the result is 0 and the caller uses
        // CONST_VALUE.
        List<Float> currentWeekGallonData = new ArrayList<>();
        List<Float> previousWeekGallonData = new ArrayList<>();
        float maxValForCurrentWeek = 0, maxValForPreviousWeek = 0;

        for (int i = 0; i < currentWeekGallon.size(); i++) {
            currentWeekGallonData.add(currentWeekGallon.get(i).getValue());
        }

        for (int i = 0; i < previousWeekGallon.size(); i++) {
            previousWeekGallonData.add(previousWeekGallon.get(i).getValue());
        }

        if (currentWeekGallonData.size() > 0) {
            maxValForCurrentWeek = Collections.max(currentWeekGallonData);
        }

        if (previousWeekGallonData.size() > 0) {
            maxValForPreviousWeek = Collections.max(previousWeekGallonData);
        }

        ArrayList<Float> maxValues = new ArrayList<>();
        maxValues.add(maxValForCurrentWeek);
        maxValues.add(maxValForPreviousWeek);

        if (maxValues.size() > 0) {
            return Collections.max(maxValues);
        } else {
            return 0f;
        }
    }

    /**
     * Daily readings of the given meters between two dates
     * (i.e 7 records: 1 week) from the database
     *
     * @param meterList
     * @param currentDate
     * @param lastWeekDate
     */
    private ArrayList<NoDataValueDao> getWeeklyData(String meterList, String currentDate, String lastWeekDate) {
        // Returns one reading per row with date and value, marked as not added manually. Any
        // exception is printed and whatever was collected so far is returned.
        ArrayList<NoDataValueDao> usageReadings = new ArrayList<>();
        String monthlyQuery = "";
        Cursor cursor = null;
        DatabaseMgr.sqLiteDb.beginTransactionNonExclusive();
        try {
            // The first argument is the upper date bound and the second the lower one. Rows come
            // back newest first and only day-aggregated readings are included.
            monthlyQuery = "SELECT * FROM Reading WHERE meterUUID in (" + meterList + ")  AND aggregation='day' AND date <= '" + currentDate + "' AND date >='" + lastWeekDate + "' order by date desc";
            cursor = DatabaseMgr.sqLiteDb.rawQuery(monthlyQuery, null);
            DatabaseMgr.sqLiteDb.endTransaction();
            if (cursor != null && cursor.getCount() > 0) {

                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    NoDataValueDao noDataValueDao = new NoDataValueDao();
                    noDataValueDao.setValue(cursor.getFloat(cursor.getColumnIndexOrThrow("value")));
                    noDataValueDao.setDates(cursor.getString(cursor.getColumnIndexOrThrow("date")));
                    noDataValueDao.setAddedManually(false);
                    usageReadings.add(noDataValueDao);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return usageReadings;

    }

    /**
     * Get Average Gallon:
     * Readings of the last 30 days, for the monthly average-gallon
     *
     * @param meterIdList
     * @return
     */
    private ArrayList<MultipleMeterValuesDao> getMonthlyData(String meterIdList) {

        // Collects day-aggregated readings for the given meters from yesterday back to 30 days
        // ago, both days included, which is 30 calendar days. Readings from today are excluded.
        ArrayList<MultipleMeterValuesDao> usageReadings = new ArrayList<>();
        String monthlyQuery = "";
        Cursor cursor = null;
        DatabaseMgr.sqLiteDb.beginTransactionNonExclusive();
        try {
            // Today is taken in the device's default time zone through DateTimeEx, so the 30-day
            // window follows local dates.
            LocalDate currentCalender = LocalDate.now(DateTimeEx.Companion.getTimeZone(TimeZone.getDefault().getID()));
            monthlyQuery = "SELECT * FROM Reading WHERE meterUUID in (" + meterIdList + ")  AND aggregation='day' AND date <= '" + currentCalender.minusDays(1).toString() + "' AND date >='" + currentCalender.minusDays(30).toString() + "' order by date desc";
            cursor = DatabaseMgr.sqLiteDb.rawQuery(monthlyQuery, null);
            DatabaseMgr.sqLiteDb.endTransaction();
            if (cursor != null && cursor.getCount() > 0) {

                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    String gallonUsage = cursor.getString(cursor.getColumnIndexOrThrow("value"));
                    MultipleMeterValuesDao noDataValueDao = new MultipleMeterValuesDao();
                    // Null or empty values are stored as "0" so the caller's Double.parseDouble
                    // does not fail on them.
                    noDataValueDao.gallonValues = TextUtils.isEmpty(gallonUsage) ? "0" : gallonUsage;
                    noDataValueDao.dates = cursor.getString(cursor.getColumnIndexOrThrow("date"));
                    noDataValueDao.isValueAddedManually = false;
                    usageReadings.add(noDataValueDao);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return usageReadings;

    }

    /**
     * Returns without changes if the fragment has no context, since the adapter needs one.
     */
    private void setNoticeListAdapter(List<UtilityNotice> notices) {
        if (getContext() == null) return;
        if (notices.isEmpty()) {
            llNotices.setVisibility(View.GONE);
            tvAllNotices.setVisibility(View.GONE);
            tvUnreadLabel.setVisibility(View.GONE);
        } else {
            llNotices.setVisibility(View.VISIBLE);
            rvNotices.setVisibility(View.VISIBLE);
            // Only unread notices are listed, sorted by priority, and tapping one opens its detail
            // or attachment.
            List<UtilityNotice> unread = UtilityNotice.Companion.unread(notices);
            List<UtilityNotice> noticeList = UtilityNotice.Companion.sortedByPriority(unread);
            rvNotices.setAdapter(new NoticeListAdapter(getContext(), noticeList, (view, selectedNotice, position) -> {
                navigateToNoticeDetail(selectedNotice);
            }));

            // The unread label is shown only when the list has no unread notice, so the section
            // still says something while the list is empty.
            tvUnreadLabel.setVisibility(unread.isEmpty() ? View.VISIBLE : View.GONE);

            // The "all notices" link is hidden only when there is exactly one notice and it is
            // unread. In every other non-empty case it is shown.
            if (unread.size() == 1 && notices.size() == 1) {
                tvAllNotices.setVisibility(View.GONE);
            } else {
                tvAllNotices.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Loads the font asset once and applies it to the text views bound in init. It only runs when
     * the default locale language is Arabic.
     */
    private void setTypefaceForArabic() {
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("ar")) {
            Typeface typeface = Typeface.createFromAsset(Env.currentActivity.getAssets(), "fonts/mada_medium.ttf");
            tvSingleWaste.setTypeface(typeface);
            tv30DayUnit.setTypeface(typeface);
            tvThisWeekUnit.setTypeface(typeface);
            tvLastWeekUnit.setTypeface(typeface);
            tvLeaksDetected.setTypeface(typeface);
            tvWasteLeaks.setTypeface(typeface);
            tvNoLocations.setTypeface(typeface);
            tvNumLeaks.setTypeface(typeface);
            txtWeekdayName7.setTypeface(typeface);
            txtWeekdayName6.setTypeface(typeface);
            txtWeekdayName5.setTypeface(typeface);
            txtWeekdayName4.setTypeface(typeface);
            txtWeekdayName3.setTypeface(typeface);
            txtWeekdayName2.setTypeface(typeface);
            txtWeekdayName1.setTypeface(typeface);
            tvEmail.setTypeface(typeface);
            tvWebSite.setTypeface(typeface);
            tvPhone.setTypeface(typeface);
            txtWeeklyUsage.setTypeface(typeface);
            txtCurrentWeekUsage.setTypeface(typeface);
            txtPreviousWeekUsage.setTypeface(typeface);
            txtAverageUsage.setTypeface(typeface);
            tvAlerts.setTypeface(typeface);
            tvLeaksDetectedSingle.setTypeface(typeface);
            txtWui.setTypeface(typeface);
            txtLW.setTypeface(typeface);
            txtTW.setTypeface(typeface);
            txtLU.setTypeface(typeface);
            txtTw.setTypeface(typeface);
            txtLw.setTypeface(typeface);
            txtTda.setTypeface(typeface);
            txt30Da.setTypeface(typeface);
            txtCs.setTypeface(typeface);
            txtCsc.setTypeface(typeface);
        }
    }


    /**
     * Notices that only carry an attachment open their attachment URL in the browser; all others
     * open the notice screen.
     */
    private void navigateToNoticeDetail(UtilityNotice selectedNotice) {
        if (selectedNotice.isAttachmentOnly()) {
            Util.navigateToBrowser(selectedNotice.attachmentUrl(), getContext());
        } else {
            NoticeActivity.Companion.viewNotice(selectedNotice, getContext());
        }
    }

    /**
     * Clears any existing card first, so at most one alert card is shown. The callback adds a card
     * only for a non-null alert while the fragment is attached.
     */
    private void getMeterAlerts(WaveMeter meter) {
        rlAlertContainer.removeAllViews();
        MeterAlertManager.Companion.getRecommendedAlert(meter, recommendedMeterAlert -> {
            // Stored in the field because alertCardView and turnOnMeterAlert read it later.
            this.recommendedMeterAlert = recommendedMeterAlert;
            if (recommendedMeterAlert != null && isAdded()) {
                rlAlertContainer.addView(alertCardView());
                setAlertLabelVisibility();
            }
            return null;
        });
    }

    /**
     * Builds a card from the stored recommendedMeterAlert, so that field must be non-null when
     * this runs.
     */
    private View alertCardView() {
        View alertView = getLayoutInflater().inflate(R.layout.layout_meter_alert, rlAlertContainer, false);
        ((TextView) alertView.findViewById(R.id.tvTitle)).setText(recommendedMeterAlert.getTitle());
        ((TextView) alertView.findViewById(R.id.tvBody)).setText(recommendedMeterAlert.getBody());
        ((Button) alertView.findViewById(R.id.btnDone)).setText(recommendedMeterAlert.getConfirm());
        alertView.findViewById(R.id.btnDone).setOnClickListener(v -> turnOnMeterAlert());
        // Dismissing the card removes it, updates the alerts label and saves the current time as
        // the alert delay time in preferences.
        alertView.findViewById(R.id.btnCancel).setOnClickListener(v -> {
            rlAlertContainer.removeAllViews();
            setAlertLabelVisibility();
            WaterPreferences.INSTANCE.get().setMeterAlertDelayedTime(System.currentTimeMillis());
        });
        return alertView;
    }

    /**
     * Shows a progress dialog while the alert is applied, and dismisses it in the callback when
     * Env.currentActivity is set. On success it opens the alert summary; on failure it shows the
     * returned message, or the generic submit error when that is null.
     */
    private void turnOnMeterAlert() {
        Util.showProDialog(getActivity());
        MeterAlertManager.Companion.applyRecommendedAlert(recommendedMeterAlert, (meterAlert, errorMessage) -> {
            Activity activity = (Activity) Env.currentActivity;
            if (activity != null) {
                Util.dismissProDialog();
                if (meterAlert != null) {
                    MeterAlertSummaryActivity.Companion.viewAlertSummary(activity, meterAlert);
                } else if (isAdded()) {
                    Util.showErrorMessage(getContext(), getString(R.string.error), errorMessage == null ?
                            getString(R.string.error_message_submit_request) : errorMessage);
                }
                // Whatever the result, the card is removed and the label updated, but only while
                // the fragment is attached.
                if (isAdded()) {
                    rlAlertContainer.removeAllViews();
                    setAlertLabelVisibility();
                }
            }
            return null;
        });
    }

    /**
     * The alerts heading is visible when there is at least one ongoing leak or an alert card is
     * present.
     */
    private void setAlertLabelVisibility() {
        int alertCount = rlAlertContainer.getChildCount();
        tvAlerts.setVisibility(num_of_leaks > 0 || alertCount > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Observation is tied to the view lifecycle, so it stops when the view is destroyed and starts
     * again with the next init call.
     */
    private void setNetworkStatusListener() {
        networkStatus.observe(getViewLifecycleOwner(), deviceIsOnline -> {
            if (getActivity() instanceof KTMainActivity && !deviceIsOnline) {
                ((KTMainActivity) getActivity()).showNetworkStatusCardView(false);
            }
        });
    }
}
