/*
 * Shows a vertically paged list of calendar cards, one entry for each formatted date that
 * DateIntervalEx gives between the account's service start date and today, in reverse of the order
 * it returns them. Setup seeds the view model with placeholder entries built from those months.
 * Each scroll then asks the view model to fetch data for every visible card, and the observed
 * LiveData pushes the results into the adapter. The months and meters lists are shared by setup,
 * the scroll listener and the index lookup. Header buttons close the screen, open an info dialog,
 * or open a popup that toggles meter reads.
 */
package com.zalnemex.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.Adapter.CalendarListAdapter;
import com.zalnemex.DAO.FlowAlertData;
import com.zalnemex.DAO.WaveMeter;
import com.zalnemex.Database.AccountDAO;
import com.zalnemex.Database.DbManagerTM;
import com.zalnemex.R;
import com.zalnemex.Utility.DateIntervalEx;
import com.zalnemex.Utility.Util;
import com.zalnemex.Utility.WapperLinerLayoutManager;
import com.zalnemex.history.FlowValue;
import com.zalnemex.history.FlowViewModel;
import com.zalnemex.preferences.WaterPreferences;
import com.zalnemex.widgets.AbstractAppCompatActivity;
import com.water.lib.model.BasicModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Observable;

import kotlin.Unit;

import org.joda.time.LocalDate;

public class CalendarListActivity extends AbstractAppCompatActivity implements View.OnClickListener {


        /**
         * Stays null until onCreatePost assigns it, so initialize must not run before that.
         */
        private FlowViewModel viewModel = null;

        /**
         * Cleared and refilled in setCalendarView so a repeated call does not duplicate entries;
         * the same list instance is passed to every fetch.
         */
        private final List<String> months = new ArrayList<>();
        /**
         * Only the meters WaveMeter.getSelected picks from the account's meters; each fetch sends
         * the whole list.
         */
        private final List<WaveMeter> meters = new ArrayList<>();

        private RecyclerView recyclerView;

        @Override
        protected void onCreatePost(Bundle savedInstanceState) {
            // The content view must be set before initialize looks up views, and the view model
            // must exist before setCalendarView observes it.
            setContentView(R.layout.act_calendar);
            viewModel = new ViewModelProvider(this).get(FlowViewModel.class);
            initialize();
        }

        public void initialize() {
            recyclerView = findViewById(R.id.recyclerView);

            findViewById(R.id.tvTitle).setVisibility(View.INVISIBLE);
            findViewById(R.id.tvBack).setOnClickListener(this);
            findViewById(R.id.ivInfo).setOnClickListener(this);
            findViewById(R.id.ivSettings).setOnClickListener(this);
            setWindowInsets(findViewById(R.id.rootLayout));
            setCalendarView();
        }


        private void setCalendarView() {
            months.clear();
            meters.clear();

            // Matched by exact string equality against months, so it must use the same format as
            // formatedMonthlyDates.
            String selectedDateStr = getIntent().getStringExtra("SelectedDate");
            List<WaveMeter> accountMeters = AccountDAO.Companion.getAccountMeters();
            meters.addAll(WaveMeter.Companion.getSelected(accountMeters));

            String startDateTemp = DbManagerTM.getAccountServiceStartDate();

            // Both strings go through Joda LocalDate.parse, so an unparsable start date throws
            // here and the screen is never set up.
            DateIntervalEx dateIntervalEx = DateIntervalEx.Companion.init(
                    LocalDate.parse(startDateTemp).toDate(),
                    LocalDate.parse(Util.getToDaysDate()).toDate());
            months.addAll(new ArrayList<>(DateIntervalEx.Companion.formatedMonthlyDates(dateIntervalEx)));
            Collections.reverse(months);

            // PagerSnapHelper.attachToRecyclerView throws IllegalStateException if an
            // OnFlingListener is already set, so any existing one is cleared first.
            recyclerView.setOnFlingListener(null);
            final PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(recyclerView);

            CalendarListAdapter adapter = new CalendarListAdapter();
            WapperLinerLayoutManager linearLayoutManager = new WapperLinerLayoutManager(CalendarListActivity.this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(adapter);

            // Registered before the placeholder list is pushed, so the observer delivers that list
            // and every later update to the adapter.
            viewModel.getCalendarListData().observe(this, flowValues -> {
                adapter.updateData(flowValues);
                Log.v("", "");
            });

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Runs on every scroll callback, so a card that stays on screen is requested
                    // again each time. For example, if positions 2 to 3 are visible, each callback
                    // makes two fetch calls.
                    int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastItem = linearLayoutManager.findLastVisibleItemPosition();

                    for (int i = firstVisibleItem; i <= lastItem; i++) {

                        // The cast depends on the adapter holding only FlowValue items, which the
                        // observer supplies.
                        FlowValue value = (FlowValue) adapter.getItems().get(i);

                        viewModel.fetchCalendarListData(value.getId(), meters, months);
                    }


                }

            });

            // Seeds the list with placeholders built from months, so cards exist to scroll to and
            // fetch for before any data arrives.
            viewModel.updateCalendarListData(viewModel.getEmptyCalendarList(months), months);

            // The index is -1 when the selected date is missing or matches no month.
            int index = findIndexForMonth(selectedDateStr);
            recyclerView.scrollToPosition(index);
            adapter.setLeakCardCallback(leaks -> {
                goToLeakDetails(leaks);
                return Unit.INSTANCE;
            });

        }

        /**
         * Returns the first exact match. A null argument never equals an entry, so it yields -1.
         */
        private int findIndexForMonth(String selectedDateStr) {
            for (int i = 0; i < months.size(); i++) {
                if (months.get(i).equals(selectedDateStr))
                    return i;
            }
            return -1;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tvBack) {
                finish();
            } else if (v.getId() == R.id.ivInfo) {
                showInfoPopup();
            } else if (v.getId() == R.id.ivSettings) {
                showGraphSettings(v);
            }
        }

        @Override
        public void update(Observable o, Object arg) {

        }

        /**
         * One leak opens the detail screen, several open the list screen, and an empty list starts
         * nothing. When the list is not empty, a demo notification for the first leak is also
         * generated after the screen is started.
         */
        private void goToLeakDetails(ArrayList<FlowAlertData> leakList) {
            if (leakList.size() == 1) {
                Intent intent = new Intent(CalendarListActivity.this, LeaksDescription.class);
                intent.putExtra("LeakData", leakList.get(0));
                startActivity(intent);
            } else if (leakList.size() > 1) {
                Intent intent = new Intent(CalendarListActivity.this, LeaksListActivity.class);
                intent.putExtra("LeakList", leakList);
                startActivity(intent);
            }
            if (leakList.isEmpty())
                return;
            Util.generateNotificationForDemo(leakList.get(0));
        }


        public void showInfoPopup() {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            View infoView = inflater.inflate(R.layout.dialog_calendar_info, null);
            dialogBuilder.setView(infoView);
            dialogBuilder.setCancelable(true);
            TextView tvOkay = infoView.findViewById(R.id.txtOk);
            View view = infoView.findViewById(R.id.vColorBar);
            // Turns the color bar 180 degrees under right-to-left layout so its drawing mirrors
            // the text direction.
            if (Util.getLayoutDirection(getApplicationContext()) != View.LAYOUT_DIRECTION_RTL) {
                view.setRotation(0);
            } else {
                view.setRotation(180);
            }
            AlertDialog alertDialog = dialogBuilder.create();
            // A transparent window background lets the inflated layout's own background show.
            // requireNonNull throws if the dialog has no window.
            Objects.requireNonNull(alertDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            tvOkay.setOnClickListener(v -> alertDialog.dismiss());
            // Sends accessibility focus to this text view when the dialog opens.
            infoView.findViewById(R.id.txterror).sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
            alertDialog.show();
        }

        private void showGraphSettings(View anchor) {
            LayoutInflater inflater;
            inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") View graphSettingsView = inflater.inflate(R.layout.dialog_graph_settings, null);

            // The axis-label row is hidden, so only the reads toggle applies on this screen.
            graphSettingsView.findViewById(R.id.rlShowAxisLabel).setVisibility(View.GONE);

            SwitchCompat swShowReads;
            swShowReads = graphSettingsView.findViewById(R.id.swShowReads);
            swShowReads.setChecked(WaterPreferences.INSTANCE.get().showMeterReads());

            // Tapping anywhere on the row flips the switch and saves the new value. A full adapter
            // rebind then redraws the cards with the new setting.
            graphSettingsView.findViewById(R.id.rlShowReads).setOnClickListener(v -> {
                swShowReads.setChecked(!swShowReads.isChecked());
                WaterPreferences.INSTANCE.get().showMeterReads(swShowReads.isChecked());
                if (recyclerView.getAdapter() != null)
                    recyclerView.getAdapter().notifyDataSetChanged();
            });

            // Passing true makes the popup focusable, so it takes input focus while shown.
            PopupWindow popupwindow_obj = new PopupWindow(graphSettingsView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            popupwindow_obj.setElevation(10);
            popupwindow_obj.showAsDropDown(anchor);


        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Only asks the VM to run garbage collection; it does not force it.
            System.gc();
        }

        @Override
        protected BasicModel getModel() {
            // Returns null because this screen has no BasicModel for the base class.
            return null;
        }
    }
