/*
 * Shows calendar readings in a two-column grid with year section headers, fetches readings for
 * each meter, and reacts to results handed to update. onResume shows the progress GIF, nulls the
 * model's meter UUID list and asks the model for meter UUIDs and the location. setLocationText
 * compares the location name, checked-meter count and meter list with values cached as tags on
 * tvMLocationName; when they differ, it resets the list and requests readings, or requests a token
 * first. In update, a token triggers the same reading requests, a map holding "meter" is converted
 * on a background thread, and a positive Integer starts CalendarListAsync. setAdapter builds the
 * adapter and section decoration once, then only refreshes them.
 */
package com.zalnemex.Activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.Adapter.CalendarAdapter;
import com.zalnemex.DAO.BwtDao;
import com.zalnemex.DAO.CalendarData;
import com.zalnemex.DAO.MeterData;
import com.zalnemex.DAO.MultipleLocationData;
import com.zalnemex.Database.DbManagerTM;
import com.zalnemex.Model.CalendarModel;
import com.zalnemex.R;
import com.zalnemex.Shared_Preferences.WaterPreferences;
import com.zalnemex.Utility.ResponseConverter;
import com.zalnemex.Utility.Util;
import com.zalnemex.Utility.WrapContentLinearLayoutManager;
import com.zalnemex.custom.RecyclerSectionItemDecoration;
import com.zalnemex.interfaces.IItemClickListener;
import com.zalnemex.widgets.AbstractAppCompatActivity;
import com.google.gson.internal.LinkedTreeMap;
import com.water.lib.init.Env;
import com.water.lib.model.BasicModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import pl.droidsonroids.gif.GifTextView;

public class CalendarActivity extends AbstractAppCompatActivity implements View.OnClickListener, IItemClickListener {


    /**
     * Built in init with two spans; the span lookup set there makes rows of view type 0 take both
     * columns.
     */
    private WrapContentLinearLayoutManager mGridLayoutManager;
    private RecyclerView eLvCalendar;
    /**
     * Null until setAdapter first runs, and set back to null by setLocationText when the location
     * changes, so the next setAdapter call builds a new adapter and decoration for the new list.
     */
    private CalendarAdapter adapter;

    /**
     * Holds the state this screen shares with its loaders: meterUuid, calendarWholeList,
     * tempCalendarWholeList and the running async task.
     */
    private CalendarModel model = new CalendarModel();


    private GifTextView progressGif;
    private TextView txtBack;
    private ImageView ivInfo;
    LinearLayout llSingleLocation;
    private TextView tvLocationName;
    LinearLayout llMultiLocation;
    private TextView tvMLocationName, meterTv;
    /**
     * Last value passed to setAdapterData; onItemClick forwards it to MonthWiseCalendarActivity
     * under the minDate extra.
     */
    private int minDate;
    /**
     * Kept so that setAdapter can remove the old decoration before adding one bound to the current
     * list; without the removal, headers would be drawn twice.
     */
    private RecyclerSectionItemDecoration sectionItemDecoration;

    @Override
    protected void onCreatePost(Bundle savedInstanceState) {
        setContentView(R.layout.calendar_activity_main);
        // Any failure during view lookup is only printed, which can leave view fields null;
        // showProgress and hideProgress check progressGif for null for that reason.
        try {
            init();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void init() {

        eLvCalendar = (RecyclerView) findViewById(R.id.eLvCalendar);
        tvLocationName = (TextView) findViewById(R.id.tvLocationName);
        tvMLocationName = findViewById(R.id.tvMLocationName);
        progressGif = (GifTextView) findViewById(R.id.progressGif);
        txtBack = (TextView) findViewById(R.id.txtBack);
        txtBack.setOnClickListener(this);
        ivInfo = (ImageView) findViewById(R.id.ivInfo);
        ivInfo.setOnClickListener(this);
        meterTv = findViewById(R.id.meterTv);
        llSingleLocation = (LinearLayout) findViewById(R.id.llSingleLocation);
        llMultiLocation = (LinearLayout) findViewById(R.id.llMultiLocation);
        llMultiLocation.setOnClickListener(this);

        mGridLayoutManager = new WrapContentLinearLayoutManager(this, 2);

        // Header rows (view type 0) span the full width of the grid
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Before setAdapter runs, adapter is null and every position gets one span.
                // Example: with a header at position 0 and month cells after it, position 0 spans
                // both columns while positions 1 and 2 share the next row.
                try {
                    if (adapter != null && adapter.getItemViewType(position) == 0) {
                        return 2;
                    } else {
                        return 1;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return 1;
            }
        });
        eLvCalendar.setLayoutManager(mGridLayoutManager);


    }

    /**
     * Sections come from the year field of the list captured here. Position 0 always starts a
     * section, and any item whose year differs from the previous item's year starts another.
     * Example: years 2020, 2020, 2021 give sections at positions 0 and 2. The callback keeps the
     * list reference it was given, so it must be rebuilt whenever calendarWholeList is replaced;
     * setAdapter does that.
     */
    private RecyclerSectionItemDecoration.SectionCallback getSectionCallback(final List<CalendarData> people) {
        return new RecyclerSectionItemDecoration.SectionCallback() {


            @Override
            public boolean isSection(int position) {

                if (position == 0)
                    return true;
                try {
                    return people.get(position).year != people.get(position - 1).year;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached when an index is out of range; such a position is reported as not
                // starting a section.
                return false;


            }

            @Override
            public Integer getSectionHeader(int position) {


                try {
                    return people.get(position).year;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Falls back to 1 as the header value when the item at that position cannot be
                // read.
                return 1;
            }
        };
    }

    @Override
    protected BasicModel getModel() {
        return model;
    }


    /**
     * Branches on the type of data. BwtDao carries a new token, LinkedTreeMap a reading response,
     * Integer a list result and String an error text. Anything else only hides the progress GIF.
     */
    @Override
    public void update(Observable observable, Object data) {
        try {
            if (data instanceof BwtDao) {
                BwtDao beconToken = (BwtDao) data;
                // Stores the token and the current time in seconds, then saves both, before any
                // request uses them.
                WaterPreferences.setBwtToken(beconToken.getAccess_token());
                WaterPreferences.setTokenGenerateTime(Util.getCurrentTimeInSeconds());
                WaterPreferences.savePreferencese();
                if (Util.isDeviceOnline(true, CalendarActivity.this)) {
                    // A one-element array serves as a counter that can change while the loop runs,
                    // so each request gets a 1-based position together with the total. With three
                    // meters the calls carry (3, 1), (3, 2) and (3, 3).
                    int[] index = {1};
                    // Reloads meter UUIDs from the database only when the model's list is null or
                    // empty; onResume sets it to null, so the first request after resuming always
                    // reloads.
                    getMeterId();
                    String startDateOfBa = DbManagerTM.getAccountServiceStartDate();
                    // The range starts on 1 January of the year in the first four characters of
                    // the account service start date, or in 1969 when none is stored. Example: a
                    // start date of 2015-06-01 gives a range from 2015-01-01 to today.
                    String baStartYear = "1969";
                    if (startDateOfBa != null && !startDateOfBa.equalsIgnoreCase(""))
                        baStartYear = startDateOfBa.substring(0, 4);

                    for (String s : model.meterUuid) {

                        model.getReadingOfCalendar(WaterPreferences.getUsername(), WaterPreferences.getPassword(), WaterPreferences.getTimeZone(), baStartYear + "-01-01", Util.getToDaysDate(), s, null, model.meterUuid.size(), index[0]++);


                    }
                } else {
                    if (progressGif.isShown()) {
                        progressGif.setVisibility(View.GONE);
                    }
                }
            } else if (data instanceof LinkedTreeMap) {
                // Only responses containing a meter key are handled. Conversion runs on a separate
                // thread, off the UI thread, and getMinDate is then posted back to the UI thread.
                if (((LinkedTreeMap) data).containsKey("meter")) {
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ResponseConverter.convertReadingDataResponse((LinkedTreeMap) data, false);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            model.getMinDate();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    t.start();
                }

            } else if (data instanceof Integer) {
                // A positive value is taken as the minimum date and starts list building. Zero or
                // less only shows the no-network error, and only when the device is offline.
                if ((Integer) data > 0) {
                    try {
                        setAdapterData((Integer) data);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                    if (!Util.isDeviceOnline(false, CalendarActivity.this)) {
                        Util.showIosErrorMessage(this, Env.currentActivity.getResources().getString(R.string.txt_error), Env.currentActivity.getResources().getString(R.string.nonetwork));
                        if (progressGif.isShown()) {
                            progressGif.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (data instanceof String) {
                if (progressGif.isShown()) {
                    progressGif.setVisibility(View.GONE);
                }
                // The string itself becomes the text of the error dialog.
                Util.showIosErrorMessage(this, Env.currentActivity.getResources().getString(R.string.txt_error), data.toString());


            } else {
                if (progressGif.isShown()) {
                    progressGif.setVisibility(View.GONE);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtBack:
                finish();
                break;
            case R.id.ivInfo:
                showInfoPopup();
                break;
            case R.id.llMultiLocation:
                startActivity(new Intent(this, LocationListActivity.class));
                break;

        }
    }


    /**
     * Inflates the legend dialog. The colour bar is turned 180 degrees in right-to-left layouts so
     * its direction follows the layout direction.
     */
    public void showInfoPopup() {

        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            LayoutInflater inflater = this.getLayoutInflater();
            final View dialogView = inflater.inflate(R.layout.calendar_info, null);
            dialogBuilder.setView(dialogView);
            dialogBuilder.setCancelable(true);
            TextView txtOk = (TextView) dialogView.findViewById(R.id.txtOk);
            View vColor = (View) dialogView.findViewById(R.id.vColorBar);

            if (Util.getLayoutDirection(Env.appContext) != View.LAYOUT_DIRECTION_RTL) {
                vColor.setRotation(0);
            } else {
                vColor.setRotation(180);
            }

            final AlertDialog alertDialog = dialogBuilder.create();
            // A transparent window background lets the inflated layout's own background show
            // instead of the default dialog frame.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            txtOk.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    alertDialog.dismiss();

                }
            });
            TextView error_title = (TextView) dialogView.findViewById(R.id.txterror);
            // Sends an accessibility-focused event for the title view of the dialog.
            error_title.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Setting meterUuid to null makes getMeterId read the meter list from the database again on
     * the next request, so changes to the stored meters are picked up. The progress GIF stays
     * visible until a branch of setLocationText or update hides it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            progressGif.setVisibility(View.VISIBLE);
            model.meterUuid = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            setDataToList();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void setDataToList() {

        try {
            model.getMeterUUID();
            model.getLocation(CalendarActivity.this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Decides whether the shown calendar still matches the selected location and meters. The
     * current state is cached as tags on tvMLocationName: the plain tag holds the location name,
     * meterListSize the count of checked meters, and meterListTag the meter list. If nothing
     * differs, only the progress GIF is hidden. Otherwise the labels and tags are updated, the
     * list is reset and readings are requested again.
     */
    public void setLocationText(String text, boolean isWatchAllHidden, String savedLocationNameFromDataBase, ArrayList<MeterData> meterDataListFromTvLocationTag) {
        try {
            if (isWatchAllHidden) {
                llMultiLocation.setVisibility(View.GONE);
                llSingleLocation.setVisibility(View.VISIBLE);
            } else {
                llSingleLocation.setVisibility(View.GONE);
                llMultiLocation.setVisibility(View.VISIBLE);
            }

            Object sizeTag = tvMLocationName.getTag(R.string.meterListSize);
            ArrayList<MeterData> meterDataListFromLocationViewTag = new ArrayList<>();
            Object tagList = tvMLocationName.getTag(R.string.meterListTag);
            // Meters of the first location row from the database. meter_ID gets one entry, the
            // check value 1, for each checked meter, so its size is the checked count used for the
            // meter label.
            ArrayList<MeterData> meterod_Id = ((MultipleLocationData) DbManagerTM.getLocationData(false).get(0)).meter_id;

            ArrayList<Integer> meter_ID = new ArrayList<>();

            for (int i = 0; i < meterod_Id.size(); i++) {
                if (meterod_Id.get(i).check == 1) {
                    meter_ID.add(meterod_Id.get(i).check);
                }
            }

            int meterListSizeFromTvLocationTag = 0;

            // Counts the checked meters in the list passed in; this count is cached as the
            // meterListSize tag.
            for (int i = 0; i < meterDataListFromTvLocationTag.size(); i++) {
                if (meterDataListFromTvLocationTag.get(i).check == 1) {
                    meterListSizeFromTvLocationTag++;

                }
            }

            if (tagList != null) {

                meterDataListFromLocationViewTag = (ArrayList<MeterData>) tagList;
            }


            int meterListSizeFromLocationViewTag = 0;
            if (sizeTag != null) {
                meterListSizeFromLocationViewTag = (int) sizeTag;
            }


            ArrayList<String> meterDanaListId = new ArrayList<>();
            ArrayList<String> tagListId = new ArrayList<>();

            for (int i = 0; i < meterDataListFromTvLocationTag.size(); i++) {
                meterDanaListId.add(meterDataListFromTvLocationTag.get(i).meter_uuid);
            }

            for (int i = 0; i < meterDataListFromLocationViewTag.size(); i++) {
                tagListId.add(meterDataListFromLocationViewTag.get(i).meter_uuid);
            }


            // A null tag means no location has been shown on this view yet, so the else branch
            // further down always reloads.
            if (tvMLocationName.getTag() != null) {
                // The list is kept only when all three checks pass: the cached name equals the
                // saved name; the cached count equals the new count or no count was cached; and
                // the UUID list string equals meter_ID's string or no meter is checked.
                if (tvMLocationName.getTag().toString().trim().equals(savedLocationNameFromDataBase) && (meterListSizeFromLocationViewTag == meterListSizeFromTvLocationTag || meterListSizeFromLocationViewTag <= 0) && (meterDanaListId.toString().contentEquals(meter_ID.toString()) || meter_ID.isEmpty())) {
                    if (progressGif.isShown()) {
                        progressGif.setVisibility(View.GONE);
                    }
                } else {

                    // The meter label shows only for locations with more than one meter. Example:
                    // 4 meters with 2 checked read "2" plus the plural selected text. One or zero
                    // checked uses the singular text. With all 4 checked it reads "4" plus the
                    // meters text.
                    if (meterod_Id.size() > 1) {
                        meterTv.setVisibility(View.VISIBLE);
                        if (meter_ID.size() < meterod_Id.size()) {
                            if (meter_ID.size() > 1) {
                                meterTv.setText(meter_ID.size() + " " + getResources().getString(R.string.metersselected));
                            } else {
                                meterTv.setText(meter_ID.size() + " " + getResources().getString(R.string.meterselected));
                            }
                        } else {
                            meterTv.setText(meterod_Id.size() + " " + getResources().getString(R.string.meters));
                        }
                    } else {
                        meterTv.setVisibility(View.GONE);
                    }

                    tvMLocationName.setText(text);
                    // The literal name Home is replaced by the localized string only in the
                    // single-location label; the multi-location label keeps the raw text.
                    if (text.equals("Home")) {
                        tvLocationName.setText(Env.appContext.getString(R.string.Home));
                    } else {
                        tvLocationName.setText(text);
                    }
                    // Writing the tags here lets the next call tell whether anything changed.
                    tvMLocationName.setTag(savedLocationNameFromDataBase);
                    tvMLocationName.setTag(R.string.meterListSize, meterListSizeFromTvLocationTag);
                    tvMLocationName.setTag(R.string.meterListTag, meterDataListFromTvLocationTag);

                    // Clearing the temp list first lets the old adapter redraw as empty. The
                    // adapter is then dropped, and calendarWholeList is pointed at the now empty
                    // temp list, so setAdapter rebuilds both adapter and decoration for the new
                    // data.
                    if (model.tempCalendarWholeList != null) {
                        model.tempCalendarWholeList.clear();
                        if (adapter != null) {
                            // Clears the recycled view pool so views holding old data are not
                            // reused.
                            eLvCalendar.getRecycledViewPool().clear();
                            adapter.notifyDataSetChanged();
                        }

                        adapter = null;

                        model.calendarWholeList = model.tempCalendarWholeList;
                    }
                    model.setAdapterFromLocal();


                    if (Util.isDeviceOnline(true, CalendarActivity.this)) {
                        getMeterId();
                        String startDateOfBa = DbManagerTM.getAccountServiceStartDate();
                        String baStartYear = "1969";
                        if (startDateOfBa != null && !startDateOfBa.equalsIgnoreCase(""))
                            baStartYear = startDateOfBa.substring(0, 4);

                        // With a token that has not expired, the readings are requested at once.
                        // Otherwise a new token is requested first, and when a BwtDao reaches
                        // update, that branch sends the same requests.
                        if (!Util.checkIfTokenExpired()) {
                            int[] index = {1};
                            for (String s : model.meterUuid) {
                                model.getReadingOfCalendar(WaterPreferences.getUsername(), WaterPreferences.getPassword(), WaterPreferences.getTimeZone(), baStartYear + "-01-01", Util.getToDaysDate(), s, null, model.meterUuid.size(), index[0]++);
                            }

                        } else {
                            model.getBeaconWebToken(WaterPreferences.getUsername(), WaterPreferences.getPassword(), null);
                        }

                    } else {
                        if (progressGif.isShown()) {
                            progressGif.setVisibility(View.GONE);
                        }
                    }


                }

            } else {

                // First display on this view: the same label and reload steps as above, but only
                // the name tag is set, so the count and list tags stay unset and the count check
                // passes on the next call.
                if (meterod_Id.size() > 1) {
                    meterTv.setVisibility(View.VISIBLE);
                    if (meter_ID.size() < meterod_Id.size()) {
                        if (meter_ID.size() > 1) {
                            meterTv.setText(meter_ID.size() + " " + getResources().getString(R.string.metersselected));
                        } else {
                            meterTv.setText(meter_ID.size() + " " + getResources().getString(R.string.meterselected));
                        }
                    } else {
                        meterTv.setText(meterod_Id.size() + " " + getResources().getString(R.string.meters));
                    }
                } else {
                    meterTv.setVisibility(View.GONE);
                }
                tvMLocationName.setText(text);
                if (text.equals("Home")) {
                    tvLocationName.setText(Env.appContext.getString(R.string.Home));
                } else {
                    tvLocationName.setText(text);
                }
                tvMLocationName.setTag(savedLocationNameFromDataBase);

                if (model.tempCalendarWholeList != null) {
                    model.tempCalendarWholeList.clear();
                    if (adapter != null) {
                        eLvCalendar.getRecycledViewPool().clear();
                        adapter.notifyDataSetChanged();
                    }

                    adapter = null;

                    model.calendarWholeList = model.tempCalendarWholeList;
                }

                model.setAdapterFromLocal();

                if (Util.isDeviceOnline(true, CalendarActivity.this)) {
                    getMeterId();
                    String startDateOfBa = DbManagerTM.getAccountServiceStartDate();
                    String baStartYear = "1969";
                    if (startDateOfBa != null && !startDateOfBa.equalsIgnoreCase(""))
                        baStartYear = startDateOfBa.substring(0, 4);

                    // Same token choice as above with the branches reversed: an expired token is
                    // renewed first, otherwise readings are requested directly.
                    if (Util.checkIfTokenExpired()) {
                        model.getBeaconWebToken(WaterPreferences.getUsername(), WaterPreferences.getPassword(), null);

                    } else {
                        int[] index = {1};
                        for (String s : model.meterUuid) {
                            model.getReadingOfCalendar(WaterPreferences.getUsername(), WaterPreferences.getPassword(), WaterPreferences.getTimeZone(), baStartYear + "-01-01", Util.getToDaysDate(), s, null, model.meterUuid.size(), index[0]++);
                        }
                    }
                } else {
                    if (progressGif.isShown()) {
                        progressGif.setVisibility(View.GONE);
                    }
                }
            }
            // Content descriptions are set only on the visible row. The multi-location row
            // combines the location name and the meter label so both are read out together.
            if (llSingleLocation.getVisibility() == View.VISIBLE) {
                llSingleLocation.setContentDescription(tvLocationName.getText().toString());

            }
            if (llMultiLocation.getVisibility() == View.VISIBLE) {
                llMultiLocation.setContentDescription(tvMLocationName.getText().toString() + " " + meterTv.getText().toString());

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Reads meter UUIDs from the database only when the model has none; failures are printed and
     * leave the list unchanged.
     */
    private void getMeterId() {
        try {
            if (model.meterUuid == null || model.meterUuid.isEmpty()) {
                model.meterUuid = DbManagerTM.getMeterData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the minimum date. A new CalendarListAsync starts on the serial executor only when the
     * model holds no task. If one is held, it is cancelled instead, and this call starts nothing.
     * The method is synchronized on the activity.
     */
    public synchronized void setAdapterData(int data) {
        try {
            minDate = data;
            if (model.async != null) {
                model.async.cancel(true);

            } else {
                model.async = model.new CalendarListAsync(data);
                model.async.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);


            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Year and month come from view tags on the tapped cell. They are sent with the whole calendar
     * list, the meter UUIDs and minDate to MonthWiseCalendarActivity. A cell without these tags
     * fails when the null tag is unboxed, and the click does nothing.
     */
    @Override
    public void onItemClick(Object item, int position, View view) {
        try {

            int yearT = (int) view.getTag(R.string.year_tag);
            int monthT = ((int) view.getTag(R.string.month_tag));
            Intent intent = new Intent(this, MonthWiseCalendarActivity.class);
            intent.putExtra("yearT", yearT);
            intent.putExtra("monthT", monthT);
            intent.putExtra(getResources().getString(R.string.calendar_tag), model.calendarWholeList);
            intent.putExtra(getResources().getString(R.string.locationUUID_tag), model.meterUuid);
            intent.putExtra(getResources().getString(R.string.minDate), minDate);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * While adapter is null, this builds one over calendarWholeList, swaps it in, replaces the
     * section decoration with one bound to that list and scrolls to the last position. Later calls
     * only clear recycled views and refresh all items.
     */
    public void setAdapter() {
        try {
            if (adapter != null) {
                eLvCalendar.getRecycledViewPool().clear();
                adapter.notifyDataSetChanged();
            } else {
                adapter = new CalendarAdapter(this, model.calendarWholeList, this);
                eLvCalendar.swapAdapter(adapter, true);
                if (sectionItemDecoration != null) {
                    eLvCalendar.removeItemDecoration(sectionItemDecoration);
                }
                sectionItemDecoration =
                        new RecyclerSectionItemDecoration(getResources().getDimensionPixelSize(R.dimen._40sdp),
                                true,
                                getSectionCallback(model.calendarWholeList));
                eLvCalendar.addItemDecoration(sectionItemDecoration);
                mGridLayoutManager.scrollToPosition(model.calendarWholeList.size() - 1);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the item itself as the change payload, so the adapter can rebind just that cell.
     */
    public void notifyItemChanged(int position) {
        try {
            if (adapter != null) {
                adapter.notifyItemChanged(position, model.calendarWholeList.get(position));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showProgress() {

        if (progressGif != null) {
            progressGif.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Hides only when shown, and does nothing if the view was never found.
     */
    public void hideProgress() {

        if (progressGif != null) {
            if (progressGif.isShown()) {
                progressGif.setVisibility(View.GONE);
            }
        }
    }
}
