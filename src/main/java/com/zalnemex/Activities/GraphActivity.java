/*
 * Shows an account's water-flow consumption as horizontally paged graphs by quarter-hour, hour,
 * week, month, year or whole service period, with leak drill-down, a bottom slider, a date picker
 * and graph settings. Each tab change rebuilds the single RecyclerView with a fresh adapter whose
 * load callback asks FlowViewModel for data. LiveData observers then push the results back only
 * into the adapter that is currently attached. The shared positionToMove field and the persisted
 * global date selection decide which page the graph scrolls to. The period lists are built from
 * the account's service start date up to today.
 */
package com.zalnemex.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.SnapHelper;

import com.zalnemex.Adapter.GraphAllAdapter;
import com.zalnemex.Adapter.GraphBottomAdapter;
import com.zalnemex.Adapter.GraphDayAdapter;
import com.zalnemex.Adapter.GraphMonthAdapter;
import com.zalnemex.Adapter.GraphWeekAdapter;
import com.zalnemex.Adapter.GraphYearAdapter;
import com.zalnemex.DAO.FlowAggregation;
import com.zalnemex.DAO.FlowAlertData;
import com.zalnemex.DAO.WaveMeter;
import com.zalnemex.Database.AccountDAO;
import com.zalnemex.Database.DbManagerTM;
import com.zalnemex.Database.LeakDAO;
import com.zalnemex.R;
import com.zalnemex.Utility.DateIntervalEx;
import com.zalnemex.Utility.DateTimeEx;
import com.zalnemex.Utility.Util;
import com.zalnemex.history.FlowViewModel;
import com.zalnemex.network.NetworkLiveStatus;
import com.zalnemex.preferences.WaterPreferences;
import com.zalnemex.widgets.AbstractAppCompatActivity;
import com.zalnemex.widgets.ErrorCardView;
import com.google.android.material.tabs.TabLayout;
import com.water.lib.init.Env;
import com.water.lib.model.BasicModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Observable;
import java.util.TimeZone;

import kotlin.Unit;

import org.joda.time.LocalDate;

public class GraphActivity extends AbstractAppCompatActivity implements View.OnClickListener {

    //region ================= Class variables declaration  ===================================
    private final int TAB_POSITION_DAY_MINUTES = 0;
    /**
     * Tab indices are used with getTabAt and child-view lookups. Hiding a tab only hides its view,
     * so these positions stay the same whichever tabs are visible.
     */
    private final int TAB_POSITION_DAY_HOURS = 1;
    private final int TAB_POSITION_WEEK = 2;
    private final int TAB_POSITION_MONTH = 3;
    private final int TAB_POSITION_YEAR = 4;
    private final int TAB_POSITION_ALL = 5;


    /**
     * The one pager reused by every granularity; its adapter is swapped on each tab change.
     */
    private RecyclerView recyclerView;
    private ImageView imgNextPage;
    private ImageView imgPreviousPage;
    public TabLayout tabLayout;
    public ErrorCardView errorCardView;

    /**
     * Adapter index the graph scrolls to next. It is written by the select methods, the bottom
     * slider, the Today action and the date picker. Position 0 is the one the Today action returns
     * to.
     */
    private int positionToMove = 0;
    /**
     * Static copy of the week scroll target, so it can be read without a reference to this
     * activity.
     */
    public static int positionToMoveWeek = 0;
    public TextView tv1;
    private PopupWindow popupMenu;
    private NetworkLiveStatus networkStatus;

    private FlowViewModel viewModel = null;
    /**
     * Read once in initialize and parsed with Joda LocalDate.parse in every period list, so it
     * must be a parseable ISO date string.
     */
    private String serviceStartDate = null;

    //ALl
    private GraphAllAdapter graphAllAdapter = null;
    //Year
    private GraphYearAdapter graphYearAdapter = null;
    //Month
    private GraphMonthAdapter graphMonthAdapter = null;
    //Week
    private GraphWeekAdapter graphWeekAdapter = null;
    //Day
    private GraphDayAdapter graphDayAdapter = null;
    //Bottom
    private GraphBottomAdapter graphBottomAdapter = null;

    //endregion

    //region Lifecycle Callbacks
    @Override
    protected void onCreatePost(Bundle savedInstanceState) {
        // The layout must be inflated before initialize, because initialize looks up every view by
        // id.
        setContentView(R.layout.act_graph);
        // The ViewModel is scoped to this activity, so fetched flow maps outlive configuration
        // changes.
        viewModel = new ViewModelProvider(this).get(FlowViewModel.class);
        initialize();
    }
    //endregion


    private void initialize() {
        // Created before setNetworkStatusListener, which observes it and reads its connection
        // state.
        networkStatus = new NetworkLiveStatus(this);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        errorCardView = findViewById(R.id.errorCardView);
        imgPreviousPage = findViewById(R.id.imgPreviousPage);
        imgNextPage = findViewById(R.id.imgNextPage);
        recyclerView = findViewById(R.id.recycleView);

        findViewById(R.id.ivInfo).setOnClickListener(this);
        findViewById(R.id.ivSettings).setOnClickListener(this);
        findViewById(R.id.tvBack).setOnClickListener(this);
        imgPreviousPage.setOnClickListener(this);
        imgNextPage.setOnClickListener(this);

        // Used as the start of every date interval built below.
        serviceStartDate = DbManagerTM.getAccountServiceStartDate();

        //region =========================   Recycler View  ===================================
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
        ((SimpleItemAnimator) Objects.requireNonNull(recyclerView.getItemAnimator())).setSupportsChangeAnimations(false);
        // Clears any saved date before selectWeek reads it. An empty selection has length 0, so
        // the first week view starts at position 0.
        WaterPreferences.INSTANCE.get().setGlobalDateSelection("");
        // This listener only manages the previous and next arrows. It does not load data.
        setRecyclerViewScrollListener();
        //endregion

        //region ===========================    Setup Tabs   ===================================
        Objects.requireNonNull(tabLayout.getTabAt(TAB_POSITION_WEEK)).select();
        // The listener is added after the Week tab is selected, so that initial selection does not
        // trigger refreshSelectedTab. The first load happens through the explicit selectWeek call
        // below, after the observers exist.
        setTabSelectedListener();
        //endregion

        //region ===================  Setup Adapter and View Model   ===========================
        //ALl
        viewModel.getAllYearFlowDataMap().observe(this, mutableMap -> {
            if (recyclerView.getAdapter() instanceof GraphAllAdapter)
                graphAllAdapter.setDataMap(mutableMap);
        });
        //Year
        viewModel.getYearlyFlowDataMap().observe(this, monthlyFlowDataMap -> {
            if (recyclerView.getAdapter() instanceof GraphYearAdapter)
                graphYearAdapter.setDataMap(monthlyFlowDataMap);
        });
        //Month
        viewModel.getMonthlyFlowDataMap().observe(this, monthlyFlowDataMap -> {
            if (recyclerView.getAdapter() instanceof GraphMonthAdapter)
                graphMonthAdapter.setDataMap(monthlyFlowDataMap);
        });
        //Week
        viewModel.getWeeklyFlowDataMap().observe(this, weeklyFlowDataMap -> {
            if (recyclerView.getAdapter() instanceof GraphWeekAdapter)
                graphWeekAdapter.setDataMap(weeklyFlowDataMap);
        });
        //Day
        viewModel.getDailyFlowDataMap().observe(this, dailyFlowDataMap -> {
            if (recyclerView.getAdapter() instanceof GraphDayAdapter)
                graphDayAdapter.setDataMap(dailyFlowDataMap);

        });
        //Bottom
        viewModel.getFlowDataMap().observe(this, flowDataMap -> {
            // The bottom adapter exists only after the slider has been opened once; until then its
            // data is ignored.
            if (graphBottomAdapter != null)
                graphBottomAdapter.setDataMap(flowDataMap);
        });
        //endregion

        //region Initalise the date interval
        DateIntervalEx dateIntervalEx = DateIntervalEx.Companion.init(LocalDate.parse(serviceStartDate).toDate(), LocalDate.parse(Util.getToDaysDate()).toDate());
        // Filled once per activity. A date outside the service span gives indexOf -1.
        daysList.addAll(DateIntervalEx.Companion.formatedDailyDates(dateIntervalEx));
        //endregion

        // Initially select the Week Tab
        selectWeek();
        // Applies window insets to the tab bar; this must run after the view lookups above.
        setWindowInsets(tabLayout);
        setNetworkStatusListener();
    }

    /**
     * Daily date strings from service start to today. Used as the day adapter's list and for
     * mapping a picked date to a page index.
     */
    List<String> daysList = new ArrayList<>();


    // ==============================   Event Handling Callbacks   ===============================
    @Override
    public void onClick(View pView) {
        // Click handlers for slider labels, the selected-day label and leak cards are presumably
        // set on views created by the adapters, with this activity as the listener. Each branch
        // reads that view's tags.
        if (pView.getId() == R.id.imgNextPage) {
            switchToNextPage();
        } else if (pView.getId() == R.id.imgPreviousPage) {
            switchToPreviousPage();
        } else if (pView.getId() == R.id.tvBack) {
            finish();
        } else if (pView.getId() == R.id.tvSelectYear) {
            showBottomGraphSliderDialog(pView, FlowAggregation.YEAR);
        } else if (pView.getId() == R.id.tvSelectMonth) {
            showBottomGraphSliderDialog(pView, FlowAggregation.MONTH);
        } else if (pView.getId() == R.id.tvSelectWeek) {
            showBottomGraphSliderDialog(pView, FlowAggregation.WEEK);
        } else if (pView.getId() == R.id.tvSelectedDay) {
            showDatePicker(pView);
        } else if (pView.getId() == R.id.ivInfo) {
            showInfoPopup();
        } else if (pView.getId() == R.id.cvLeakDetail) {
            showLeakDetails(pView);
        } else if (pView.getId() == R.id.ivSettings) {
            showGraphSettings(pView);
        }
    }
    //endregion

    //region ===========================  Tab Selection Listener   ===================================
    private void setTabSelectedListener() {
        // The number of tabs to show depends on the account's meters. 4 hides both intra-day tabs.
        // 5 hides the quarter-hour tab and renames the hour tab to a plain day label. Any other
        // count shows both.
        List<WaveMeter> selectedWM = AccountDAO.Companion.getAccountMeters();
        int tabsSupported = WaveMeter.Companion.supportedDisplayGraphTabs(selectedWM);
        if (tabsSupported == 4) {
            ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(TAB_POSITION_DAY_MINUTES).setVisibility(View.GONE);
            ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(TAB_POSITION_DAY_HOURS).setVisibility(View.GONE);
        } else if (tabsSupported == 5) {
            ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(TAB_POSITION_DAY_MINUTES).setVisibility(View.GONE);
            // With only one intra-day tab, the hour tab is the whole "day" view.
            Objects.requireNonNull(tabLayout.getTabAt(TAB_POSITION_DAY_HOURS)).setText(R.string.day_text);
        } else {
            ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(TAB_POSITION_DAY_MINUTES).setVisibility(View.VISIBLE);
            ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(TAB_POSITION_DAY_HOURS).setVisibility(View.VISIBLE);
            Objects.requireNonNull(tabLayout.getTabAt(TAB_POSITION_DAY_HOURS)).setText(R.string.day_hours);
        }
        // More than five tabs do not fit in fixed mode, so the bar becomes scrollable.
        tabLayout.setTabMode(tabsSupported > 5 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab pTab) {
                // Any tab change rebuilds the graph through refreshSelectedTab; reselecting the
                // current tab does nothing.
                refreshSelectedTab(pTab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
    //endregion

    //region ================  Manages Ui Elements Of Graph   ====================================
    private void setRecyclerViewScrollListener() {
        // After each scroll, sets arrow visibility from whether the list can still scroll and from
        // the last visible position.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Returns -1 (no position) when nothing is laid out yet. In the branches below
                // that case keeps the next arrow visible.
                int pos = ((LinearLayoutManager) Objects.requireNonNull(recyclerView.getLayoutManager())).findLastVisibleItemPosition();
                recyclerView.getLayoutManager().findViewByPosition(pos);
                // The All tab has a single page and keeps both arrows hidden, as selectAll sets
                // them.
                if (tabLayout.getSelectedTabPosition() != TAB_POSITION_ALL) {
                    // Direction 1 is the positive horizontal end. Reaching it shows previous and
                    // hides next, except when no item is visible yet.
                    if (!recyclerView.canScrollHorizontally(1)) {
                        imgPreviousPage.setVisibility(View.VISIBLE);
                        if (pos < 0) {
                            imgNextPage.setVisibility(View.VISIBLE);
                        } else {
                            imgNextPage.setVisibility(View.GONE);
                        }
                    } else {
                        imgNextPage.setVisibility(View.VISIBLE);
                        // Hour tab: previous is hidden on the first or last item. For example,
                        // with 10 items and last visible 9, itemCount - 1 == pos hides it.
                        if (tabLayout.getSelectedTabPosition() == TAB_POSITION_DAY_HOURS) {
                            if (pos == 0 || recyclerView.getLayoutManager().getItemCount() - 1 == pos) {
                                imgPreviousPage.setVisibility(View.GONE);
                            } else {
                                imgPreviousPage.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Other tabs: previous shows while items remain beyond pos. For
                            // example, with 10 items and pos 7, 9 > 7 shows it, and pos 9 hides
                            // it.
                            if (recyclerView.getLayoutManager().getItemCount() - 1 > pos) {
                                imgPreviousPage.setVisibility(View.VISIBLE);
                            } else {
                                imgPreviousPage.setVisibility(View.GONE);
                            }
                        }
                    }
                    // When everything fits on screen, both arrows are hidden but keep their space,
                    // so the layout does not shift.
                    if (!recyclerView.canScrollHorizontally(1) && !recyclerView.canScrollHorizontally(-1)) {
                        imgPreviousPage.setVisibility(View.INVISIBLE);
                        imgNextPage.setVisibility(View.INVISIBLE);
                    }
                    // In right-to-left layouts the negative direction is checked instead, and the
                    // end-of-list arrows are set the same way.
                    if (Util.getLayoutDirection(Env.appContext) == View.LAYOUT_DIRECTION_RTL) {
                        if (!recyclerView.canScrollHorizontally(-1)) {
                            imgPreviousPage.setVisibility(View.VISIBLE);
                            if (pos < 0) {
                                imgNextPage.setVisibility(View.VISIBLE);
                            } else {
                                imgNextPage.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Moves one page to a higher index from the first visible item. For example, with 10 items and
     * first visible 7, it scrolls to 8 and previous stays visible because 9 > 8. From 8 it scrolls
     * to 9 and previous is hidden because 9 > 9 fails.
     */
    private void switchToPreviousPage() {
        int pos = ((LinearLayoutManager) Objects.requireNonNull(recyclerView.getLayoutManager())).findFirstVisibleItemPosition();
        imgNextPage.setVisibility(View.VISIBLE);
        if (recyclerView.getLayoutManager().getItemCount() - 1 > (pos + 1)) {
            imgPreviousPage.setVisibility(View.VISIBLE);
        } else {
            imgPreviousPage.setVisibility(View.GONE);
        }
        recyclerView.getLayoutManager().scrollToPosition(pos + 1);
    }

    /**
     * Moves toward lower indices by scrolling to one less than the last visible position. For
     * example, last visible 3 scrolls to 2.
     */
    private void switchToNextPage() {
        int pos = ((LinearLayoutManager) Objects.requireNonNull(recyclerView.getLayoutManager())).findLastVisibleItemPosition() - 1;
        imgPreviousPage.setVisibility(View.VISIBLE);
        if (recyclerView.getLayoutManager().getItemCount() > (pos)) {
            imgNextPage.setVisibility(View.VISIBLE);
        } else {
            imgNextPage.setVisibility(View.GONE);
        }
        recyclerView.getLayoutManager().scrollToPosition(pos);
    }

    @SuppressWarnings("All")
    private void showLeakDetails(View pView) {
        ArrayList<FlowAlertData> leaksDataList;
        String meterId = (String) pView.getTag(R.string.meter_uuid);
        if (tabLayout.getSelectedTabPosition() == TAB_POSITION_MONTH) {
            String startDate = (String) pView.getTag(R.string.month_start_date);
            leaksDataList = LeakDAO.Companion.getLeaksListMonthWise(meterId, startDate);
            goToLeakDetails(leaksDataList);
        } else if (tabLayout.getSelectedTabPosition() == TAB_POSITION_WEEK) {
            String fromDate = (String) pView.getTag(R.string.week_start_date);
            String toDate = (String) pView.getTag(R.string.week_end_date);
            leaksDataList = LeakDAO.Companion.getLeaksListWeekWise(meterId, fromDate, toDate);
            goToLeakDetails(leaksDataList);
        }
    }

    /**
     * One leak opens its description screen and several open the list screen. An empty list opens
     * nothing and returns before the notification call, so get(0) is only reached with at least
     * one entry.
     */
    private void goToLeakDetails(@SuppressWarnings("All") ArrayList<FlowAlertData> pLeaksDataList) {
        if (pLeaksDataList.size() == 1) {
            Intent intent = new Intent(GraphActivity.this, LeaksDescription.class);
            intent.putExtra("LeakData", pLeaksDataList.get(0));
            startActivity(intent);
        } else if (pLeaksDataList.size() > 1) {
            Intent intent = new Intent(GraphActivity.this, LeaksListActivity.class);
            intent.putExtra("LeakList", pLeaksDataList);
            startActivity(intent);
        }
        if (pLeaksDataList.isEmpty())
            return;
        Util.generateNotificationForDemo(pLeaksDataList.get(0));
    }
    //endregion

    //region ==========================  Graphs( Day, Week, Month, Year, All)   ======================
    @SuppressWarnings("NewApi")
    private void selectDay() {
        // Clears earlier daily results so the new adapter does not show stale data.
        viewModel.resetDailyConsumptionFlow();
        // Both intra-day tabs share this method. The selected tab picks hourly or quarter-hour
        // aggregation, and the choice is captured in the load callback below.
        FlowAggregation flowAggregation = tabLayout.getSelectedTabPosition() == TAB_POSITION_DAY_HOURS ? FlowAggregation.HOUR : FlowAggregation.QUARTER_HOUR;


        imgPreviousPage.setVisibility(View.VISIBLE);
        // attachToRecyclerView throws if a fling listener is already set, so the previous tab's
        // snap helper must be removed first.
        recyclerView.setOnFlingListener(null);
        // Detaches the old adapter before the new one is built, so the observers' instanceof
        // checks stop matching the old type.
        recyclerView.setAdapter(null);
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        String dateToScro = WaterPreferences.INSTANCE.get().getGlobalDateSelection();
        try {
            // The saved selection is looked up as a daily date string. A date not in daysList
            // yields -1.
            positionToMove = TextUtils.isEmpty(dateToScro) ? 0 : daysList.indexOf(dateToScro);
        } catch (Exception pE) {
            positionToMove = 0;
        }
        graphDayAdapter = new GraphDayAdapter(this);
        graphDayAdapter.submitList(daysList);
        // The selected meters are captured once here. A change in meter selection takes effect
        // only when a tab is selected again.
        List<WaveMeter> selectedMeters = WaveMeter.Companion.getSelected(AccountDAO.Companion.getAccountMeters());
        // The adapter calls this with a page's date when it needs data. The result returns through
        // the daily LiveData observer.
        graphDayAdapter.setLoadDataCallback(pCurrentDate -> {
            viewModel.fetchDailyConsumptionFlow(selectedMeters, pCurrentDate, flowAggregation);
            return Unit.INSTANCE;
        });
        recyclerView.setAdapter(graphDayAdapter);
        Objects.requireNonNull(recyclerView.getLayoutManager()).scrollToPosition(positionToMove);
    }

    private void selectWeek() {
        imgPreviousPage.setVisibility(View.VISIBLE);
        recyclerView.setOnFlingListener(null);
        recyclerView.setAdapter(null);
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        String dateToScro = WaterPreferences.INSTANCE.get().getGlobalDateSelection();
        // Only selection strings of length 4, 7 or 10 are converted to a week offset from today;
        // an empty or other string starts at page 0.
        if (dateToScro.length() == 4) {
            positionToMove = Util.getWeeks(dateToScro, Util.getToDaysDate());
        } else if (dateToScro.length() == 7) {
            positionToMove = Util.getWeeks(dateToScro, Util.getToDaysDate());
        } else if (dateToScro.length() == 10) {
            positionToMove = Util.getWeeks(dateToScro, Util.getToDaysDate());
        } else {
            positionToMove = 0;
        }
        DateIntervalEx dateIntervalEx = DateIntervalEx.Companion.init(LocalDate.parse(serviceStartDate).toDate(), LocalDate.parse(Util.getToDaysDate()).toDate());
        // Built from the same interval and formatter as the bottom slider's week list, so the
        // slider's indices match this pager's positions.
        ArrayList weekStartList = new ArrayList<>(DateIntervalEx.Companion.formatedWeekDates(dateIntervalEx));
        graphWeekAdapter = new GraphWeekAdapter(this);
        graphWeekAdapter.submitList(weekStartList);
        List<WaveMeter> selectedMeters = WaveMeter.Companion.getSelected(AccountDAO.Companion.getAccountMeters());
        graphWeekAdapter.setLoadDataCallback(flowRange -> {
            viewModel.fetchWeeklyConsumptionFlow(selectedMeters, flowRange);
            return Unit.INSTANCE;
        });
        recyclerView.setAdapter(graphWeekAdapter);
        // Published before scrolling so other code can read the week the pager lands on.
        positionToMoveWeek = positionToMove;
        Objects.requireNonNull(recyclerView.getLayoutManager()).scrollToPosition(positionToMove);
    }

    private void selectMonth() {
        imgPreviousPage.setVisibility(View.VISIBLE);
        recyclerView.setOnFlingListener(null);
        recyclerView.setAdapter(null);

        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        // Dropped before rebuilding, so the month observer has nothing stale to feed until the new
        // adapter is attached.
        graphMonthAdapter = null;
        String dateToScro = WaterPreferences.INSTANCE.get().getGlobalDateSelection();
        // As for weeks, lengths 4, 7 and 10 are converted, here into a month count; anything else
        // starts at page 0.
        if (dateToScro.length() == 4) {
            positionToMove = Util.getNumberOfMonthBetweenTwoDates(dateToScro);
        } else if (dateToScro.length() == 7) {
            positionToMove = Util.getNumberOfMonthBetweenTwoDates(dateToScro);
        } else if (dateToScro.length() == 10) {
            positionToMove = Util.getNumberOfMonthBetweenTwoDates(dateToScro);
        } else {
            positionToMove = 0;
        }

        DateIntervalEx dateIntervalEx = DateIntervalEx.Companion.init(LocalDate.parse(serviceStartDate).toDate(), LocalDate.parse(Util.getToDaysDate()).toDate());
        // Same list as the slider's month entries, which keeps slider positions aligned with pager
        // positions.
        ArrayList monthsStartDateList = new ArrayList<>(DateIntervalEx.Companion.formatedMonthlyDates(dateIntervalEx));
        graphMonthAdapter = new GraphMonthAdapter(this);
        graphMonthAdapter.submitList(monthsStartDateList);
        List<WaveMeter> selectedMeters = WaveMeter.Companion.getSelected(AccountDAO.Companion.getAccountMeters());
        graphMonthAdapter.setLoadDataCallback(flowRange -> {
            viewModel.fetchMonthlyConsumptionFlow(selectedMeters, flowRange);
            return Unit.INSTANCE;
        });
        recyclerView.setAdapter(graphMonthAdapter);
        Objects.requireNonNull(recyclerView.getLayoutManager()).scrollToPosition(positionToMove);
    }

    private void selectYear() {
        imgPreviousPage.setVisibility(View.VISIBLE);
        recyclerView.setOnFlingListener(null);
        recyclerView.setAdapter(null);

        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        String dateToScro = WaterPreferences.INSTANCE.get().getGlobalDateSelection();

        // Lengths 4, 7 and 10 are converted to a year offset; anything else starts at page 0.
        if (dateToScro.length() == 4) {
            positionToMove = Util.numberOfYear(dateToScro);
        } else if (dateToScro.length() == 7) {
            positionToMove = Util.numberOfYear(dateToScro);
        } else if (dateToScro.length() == 10) {
            positionToMove = Util.numberOfYear(dateToScro);
        } else {
            positionToMove = 0;
        }

        DateIntervalEx dateIntervalEx = DateIntervalEx.Companion.init(LocalDate.parse(serviceStartDate).toDate(), LocalDate.parse(Util.getToDaysDate()).toDate());
        // Same list as the slider's year entries, so a slider position is a valid pager position.
        ArrayList yearStartDateList = new ArrayList<>(DateIntervalEx.Companion.formatedYearDates(dateIntervalEx));
        graphYearAdapter = new GraphYearAdapter(this);
        graphYearAdapter.submitList(yearStartDateList);
        List<WaveMeter> selectedMeters = WaveMeter.Companion.getSelected(AccountDAO.Companion.getAccountMeters());
        graphYearAdapter.setLoadDataCallback(flowRange -> {
            viewModel.fetchYearlyConsumptionFlow(selectedMeters, flowRange);
            return Unit.INSTANCE;
        });
        recyclerView.setAdapter(graphYearAdapter);
        Objects.requireNonNull(recyclerView.getLayoutManager()).scrollToPosition(positionToMove);
    }

    @SuppressWarnings("All")
    private void selectAll() {
        // The whole-period view is one page, so both arrows stay hidden; the scroll listener skips
        // this tab.
        imgPreviousPage.setVisibility(View.GONE);
        imgNextPage.setVisibility(View.GONE);
        recyclerView.setOnFlingListener(null);
        recyclerView.setAdapter(null);
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        List<String> list = new ArrayList<>();
        // The single page is keyed by the service start date; the adapter passes its range to
        // fetchAllConsumptionFlow.
        list.add(serviceStartDate);
        graphAllAdapter = new GraphAllAdapter();
        graphAllAdapter.submitList(list);

        List<WaveMeter> selectedMeters = WaveMeter.Companion.getSelected(AccountDAO.Companion.getAccountMeters());
        graphAllAdapter.setLoadDataCallback(flowRange -> {
            viewModel.fetchAllConsumptionFlow(selectedMeters, flowRange);
            return Unit.INSTANCE;
        });
        recyclerView.setAdapter(graphAllAdapter);
    }
    //endregion

    // ===========================    Dialogs and PopUps   =========================================
    @SuppressWarnings("All")
    private void showBottomGraphSliderDialog(final View pView, final FlowAggregation pFlowAggregation) {
        // Clears the shared flow map before the slider loads its own summaries.
        viewModel.resetConsumptionFlow();
        // The tapped label carries the pager position it belongs to. This tag must be an Integer,
        // or the cast throws before the try block.
        int position = (int) pView.getTag(R.string.position);
        try {
            // The list is chosen by aggregation; any other value leaves it empty. It is built like
            // the pager's list, so a slider position maps directly to a pager position.
            List dates = new ArrayList<>();
            DateIntervalEx dateIntervalEx = DateIntervalEx.Companion.init(LocalDate.parse(serviceStartDate).toDate(), LocalDate.parse(Util.getToDaysDate()).toDate());
            if (pFlowAggregation == FlowAggregation.WEEK) {
                dates.addAll(DateIntervalEx.Companion.formatedWeekDates(dateIntervalEx));
            } else if (pFlowAggregation == FlowAggregation.MONTH) {
                dates.addAll(DateIntervalEx.Companion.formatedMonthlyDates(dateIntervalEx));
            } else if (pFlowAggregation == FlowAggregation.YEAR) {
                dates.addAll(DateIntervalEx.Companion.formatedYearDates(dateIntervalEx));
            }

            final View dialogView = getLayoutInflater().inflate(R.layout.dialog_graph_bottom_slider, null);
            popupMenu = new PopupWindow(dialogView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            // Height is fixed to a dimension resource, not to the content.
            popupMenu.setHeight(getResources().getDimensionPixelSize(R.dimen._150sdp));
            // Each dismissal, from Today, selection or an outside tap, restores the undimmed
            // window.
            popupMenu.setOnDismissListener(() -> setDimBackground(false));

            dialogView.findViewById(R.id.tvTodayBottomSlider).setOnClickListener(v -> {
                // Today jumps the pager to position 0 and clears the saved selection, so later tab
                // switches also start at position 0.
                positionToMove = 0;
                WaterPreferences.INSTANCE.get().setGlobalDateSelection("");
                Objects.requireNonNull(recyclerView.getLayoutManager()).scrollToPosition(positionToMove);
                popupMenu.dismiss();
            });

            // A transparent background lets the popup's own layout show and lets outside touches
            // dismiss it.
            popupMenu.setBackgroundDrawable(new ColorDrawable(0));
            popupMenu.setOutsideTouchable(true);
            popupMenu.setContentView(dialogView);
            popupMenu.setFocusable(true);
            popupMenu.showAtLocation(pView, Gravity.BOTTOM, 0, 0);
            RecyclerView rvBottomSlider = dialogView.findViewById(R.id.rvBottomGraph);
            rvBottomSlider.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));

            graphBottomAdapter = new GraphBottomAdapter(pFlowAggregation);
            graphBottomAdapter.submitList(dates);
            List<WaveMeter> selectedMeters = WaveMeter.Companion.getSelected(AccountDAO.Companion.getAccountMeters());
            graphBottomAdapter.setLoadDataCallback(flowRange -> {
                viewModel.fetchConsumptionFlow(selectedMeters, flowRange, pFlowAggregation);
                return Unit.INSTANCE;
            });

            // Choosing a slider entry scrolls the main pager to the same index, which works
            // because both lists come from the same interval and formatter.
            graphBottomAdapter.setSelectPositionCallback(currentPosition -> {
                positionToMove = currentPosition;
                Objects.requireNonNull(recyclerView.getLayoutManager()).scrollToPosition(positionToMove);
                popupMenu.dismiss();
                return Unit.INSTANCE;
            });

            rvBottomSlider.setAdapter(graphBottomAdapter);
            // Opens the slider at the page the user tapped from.
            Objects.requireNonNull(rvBottomSlider.getLayoutManager()).scrollToPosition(position);
            // Dimming is applied last, after the popup is shown; the dismiss listener undoes it.
            setDimBackground(true);
        } catch (Exception ex) {
        }
    }

    public void showInfoPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Inflated without a parent because the AlertDialog supplies its own container.
        @SuppressLint("InflateParams") final View dialogView = getLayoutInflater().inflate(R.layout.dialog_graph_info, null);
        builder.setView(dialogView);
        builder.setCancelable(true);
        TextView ok = dialogView.findViewById(R.id.txtOk);
        final AlertDialog alertDialog = builder.create();
        // A transparent window background lets the dialog layout's own shape show.
        Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(0));
        ok.setOnClickListener(view -> alertDialog.dismiss());
        alertDialog.show();

    }

    public void showDatePicker(View pView) {
        // The tag is read as a yyyy-MM-dd string: characters 0-3 are the year, 5-6 the month and
        // 8-9 the day. A null tag opens the picker on today.
        String formattedDate = (String) pView.getTag(R.string.date_selected);
        try {
            Calendar newCalendar = Calendar.getInstance();
            int year = newCalendar.get(Calendar.YEAR);
            int month = newCalendar.get(Calendar.MONTH);
            int day = newCalendar.get(Calendar.DAY_OF_MONTH);
            if (formattedDate != null) {
                year = Integer.parseInt(formattedDate.substring(0, 4));
                // Calendar months are zero-based, so a "03" month becomes 2.
                month = Integer.parseInt(formattedDate.substring(5, 7)) - 1;
                day = Integer.parseInt(formattedDate.substring(8, 10));
            }

            DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DatePickerTheme, (view, year1, month1, dayOfMonth) -> {
                // Turns the picker's zero-based month back into a padded string. For example,
                // month1 0 and day 5 give "-01-05", which matches the daysList format for the
                // indexOf lookup.
                String date = year1 + "-" + String.format(Locale.ROOT, "%02d-%02d", month1 + 1, dayOfMonth);
                try {
                    positionToMove = TextUtils.isEmpty(date) ? 0 : daysList.indexOf(date);
                } catch (Exception pE) {
                    positionToMove = 0;
                }
                Objects.requireNonNull(recyclerView.getLayoutManager()).scrollToPosition(positionToMove);
            }, year, month, day);

            DatePicker picker = datePickerDialog.getDatePicker();
            // No future day can be picked.
            picker.setMaxDate(newCalendar.getTimeInMillis());
            // The calendar is reused to build the minimum date at the very start of the first day
            // of a fixed year; it is applied after the dialog is shown.
            newCalendar.set(Calendar.YEAR, 1999);
            newCalendar.set(Calendar.MONTH, Calendar.JANUARY);
            newCalendar.set(Calendar.DAY_OF_MONTH, 1);
            newCalendar.set(Calendar.HOUR_OF_DAY, newCalendar.getMinimum(Calendar.HOUR_OF_DAY));
            newCalendar.set(Calendar.MINUTE, newCalendar.getMinimum(Calendar.MINUTE));
            newCalendar.set(Calendar.SECOND, newCalendar.getMinimum(Calendar.SECOND));
            newCalendar.set(Calendar.MILLISECOND, newCalendar.getMinimum(Calendar.MILLISECOND));

            datePickerDialog.show();
            // The negative button becomes Today. It resolves the current date in the device time
            // zone and scrolls to that day's index in daysList.
            datePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, getText(R.string.today), (dialog, which) -> {
                LocalDate localDate = LocalDate.now(DateTimeEx.Companion.getTimeZone(TimeZone.getDefault().getID()));
                String date = localDate.getYear() + "-" + String.format(Locale.ROOT, "%02d-%02d", localDate.getMonthOfYear(), localDate.getDayOfMonth());
                try {
                    positionToMove = TextUtils.isEmpty(date) ? 0 : daysList.indexOf(date);
                } catch (Exception pE) {
                    positionToMove = 0;
                }
                Objects.requireNonNull(recyclerView.getLayoutManager()).scrollToPosition(positionToMove);
            });
            // The positive button exists only after show, so the labels are set here.
            Button btnDone = datePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE);
            btnDone.setText(getText(R.string.done));

            Button btnTD = datePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE);
            btnTD.setText(getText(R.string.today));
            // Subtracts one second so the first allowed day itself stays selectable.
            datePickerDialog.getDatePicker().setMinDate(newCalendar.getTimeInMillis() - 1000);
        } catch (Exception ex) {
        }
    }
    //endregion

    //region Supporting Methods
    private void setDimBackground(boolean pShowBlurBackground) {
        // True dims the activity behind a popup with 0.75 alpha and the dim-behind flag. False
        // restores full alpha and clears the flag.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = pShowBlurBackground ? 0.75f : 1.0f;
        getWindow().setAttributes(lp);
        if (pShowBlurBackground) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    private void showGraphSettings(View pView) {
        View popUpView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_graph_settings, null);

        // Each toggle row flips its switch, saves the new value in preferences and redraws the
        // current graph with notifyDataSetChanged.
        SwitchCompat switchCompat = popUpView.findViewById(R.id.swShowAxisLabel);
        switchCompat.setChecked(WaterPreferences.INSTANCE.get().showGraphLabel());
        popUpView.findViewById(R.id.rlShowAxisLabel).setOnClickListener(pParentView -> {
            switchCompat.setChecked(!switchCompat.isChecked());
            WaterPreferences.INSTANCE.get().showGraphLabel(switchCompat.isChecked());
            if (recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        });

        SwitchCompat switchCompatReads = popUpView.findViewById(R.id.swShowReads);
        switchCompatReads.setChecked(WaterPreferences.INSTANCE.get().showMeterReads());
        popUpView.findViewById(R.id.rlShowReads).setOnClickListener(pParentView -> {
            switchCompatReads.setChecked(!switchCompatReads.isChecked());
            WaterPreferences.INSTANCE.get().showMeterReads(switchCompatReads.isChecked());
            // Meter-read visibility is not redrawn for the All and Year adapters, so a change
            // there does not refresh those views.
            if (recyclerView.getAdapter() != null && !(recyclerView.getAdapter() instanceof GraphAllAdapter) && !(recyclerView.getAdapter() instanceof GraphYearAdapter)) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        });


        // Focusable, so it closes on outside touch; it drops below the settings icon.
        PopupWindow popUpWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popUpWindow.setElevation(10.0f);
        popUpWindow.showAsDropDown(pView);

    }

    private void setNetworkStatusListener() {

        // Retry rebuilds the current tab, which also hides the error card if the network is back.
        errorCardView.setOnRetryClickListener(view -> {
            refreshSelectedTab(tabLayout.getSelectedTabPosition());
        });

        // The observer only shows the card when connectivity is lost. It is hidden again only
        // through refreshSelectedTab.
        networkStatus.observe(GraphActivity.this, isConnected -> {
            if (!isConnected)
                errorCardView.setVisibility(View.VISIBLE);
        });
    }

    private void refreshSelectedTab(int position) {
        // Clears the shared flow map so no earlier tab's data leaks into the new view.
        viewModel.resetConsumptionFlow();
        switch (position) {
            // Both intra-day tabs go to selectDay, which reads the selected tab again to choose
            // hourly or quarter-hour aggregation.
            case TAB_POSITION_DAY_HOURS:
            case TAB_POSITION_DAY_MINUTES:
                selectDay();
                break;
            case TAB_POSITION_MONTH:
                selectMonth();
                break;
            case TAB_POSITION_WEEK:
                selectWeek();
                break;
            case TAB_POSITION_YEAR:
                selectYear();
                break;
            case TAB_POSITION_ALL:
                selectAll();
                break;
            default:
                break;
        }

        // A successful rebuild while online clears any error card shown earlier.
        if (networkStatus.isConnected()) {
            errorCardView.setVisibility(View.GONE);
        }
    }

    @Override
    public void update(Observable pO, Object pO1) {

    }
    //endregion

    //region Lifecycle Callbacks
    @Override
    protected BasicModel getModel() {
        // No BasicModel backs this screen; its data comes from FlowViewModel.
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    //endregion
}
