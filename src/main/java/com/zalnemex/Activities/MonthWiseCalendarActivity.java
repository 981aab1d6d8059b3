/*
 * Shows calendar readings as a vertically paged list of months for the meters and location passed
 * in the launching intent. The intent supplies the target year and month, the full calendar list
 * and meter UUIDs, and these are stored on a CalendarReadingModel that also serves as the observed
 * model. On resume the model is asked for location data, and setLocationData shows the location
 * and meter labels. On first display it binds the adapter directly; on later calls it reloads from
 * local data when the location or meter selection changed. The update observer either starts a
 * background list build for a positive Integer or, when online, requests a token or fresh
 * readings.
 */
package com.zalnemex.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.Adapter.MonthAdapter;
import com.zalnemex.DAO.BwtDao;
import com.zalnemex.DAO.CalendarData;
import com.zalnemex.DAO.MeterData;
import com.zalnemex.DAO.MultipleLocationData;
import com.zalnemex.Database.DbManagerTM;
import com.zalnemex.Model.CalendarReadingModel;
import com.zalnemex.R;
import com.zalnemex.Shared_Preferences.WaterPreferences;
import com.zalnemex.Utility.Util;
import com.zalnemex.Utility.WapperLinerLayoutManager;
import com.zalnemex.widgets.AbstractAppCompatActivity;
import com.water.lib.init.Env;
import com.water.lib.model.BasicModel;

import java.util.ArrayList;
import java.util.Observable;

import pl.droidsonroids.gif.GifTextView;

/**
 * Screen state lives in the views, so setLocationData reads the last location and meter selection
 * back from tags on tvMLocationName.
 */
public class MonthWiseCalendarActivity extends AbstractAppCompatActivity implements View.OnClickListener {
  private RecyclerView rvCalendarItem;

  private ImageView ivInfo;

  LinearLayout llSingleLocation;

   LinearLayout llMultiLocation;

    TextView tvLocationName;

    TextView tvMLocationName;

    TextView meterTv;

    TextView txtBack;
  GifTextView progressGif;

  private MonthAdapter adapter;

  /**
   * Earliest year in the calendar list, also overwritten by setAdapterData and by Integer observer
   * data.
   */
  int minDate = 0;

    /**
     * Target year and month from the intent; both default to 0 when the extra is absent.
     */
    int yearT;
    int monthT;
    CalendarReadingModel calendarReadingModel = new CalendarReadingModel();
    private String locationName = null;
    /**
     * Reset on every resume and set once a network request is sent from update.
     */
    boolean isApiCalled = false;

  @Override protected void onCreatePost(Bundle savedInstanceState) {
    setContentView(R.layout.activity_main2);
      yearT = getIntent().getIntExtra("yearT",0);
      monthT = getIntent().getIntExtra("monthT",0);
      // The calendar list and meter UUIDs travel as intent extras keyed by string resources, so
      // the launching screen must use the same keys.
      calendarReadingModel.calendarWholeList = ((ArrayList<CalendarData>) getIntent().getSerializableExtra(getResources().getString(R.string.calendar_tag)));
      calendarReadingModel.meterUuid = getIntent().getStringArrayListExtra(getResources().getString(R.string.locationUUID_tag));
      init();
  }

    public void init() {
        txtBack = findViewById(R.id.txtBack);
        txtBack.setOnClickListener(this);
        progressGif = findViewById(R.id.progressGif);
        tvMLocationName = findViewById(R.id.tvMLocationName);
        ivInfo = findViewById(R.id.ivInfo);
        tvLocationName = findViewById(R.id.tvLocationName);
        rvCalendarItem = findViewById(R.id.rvCalendarItem);
      txtBack.setOnClickListener(this);
      ivInfo.setOnClickListener(this);
      meterTv = findViewById(R.id.meterTv);
      llMultiLocation = findViewById(R.id.llMultiLocation);
      llSingleLocation = findViewById(R.id.llSingleLocation);
        llMultiLocation.setOnClickListener(this);
        rvCalendarItem.setLayoutManager(new WapperLinerLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // With a vertical manager, the snap helper settles each fling on a single month item,
        // giving a page-like feel.
        new PagerSnapHelper().attachToRecyclerView(rvCalendarItem);
    }

  /**
   * Binds a new MonthAdapter only when a list exists; swapAdapter with true recycles the old item
   * views, then the list jumps to the target month.
   */
  public void setDataToVP() {
      if(calendarReadingModel.calendarWholeList != null) {
          adapter = new MonthAdapter(this, calendarReadingModel.calendarWholeList, Util.addQuote(calendarReadingModel.meterUuid),locationName);
          rvCalendarItem.swapAdapter(adapter,true);
          rvCalendarItem.scrollToPosition(getCurrentItemPos());
      }
  }

  //-------------All calculation according to calendar data----------------//

    private void updateCalData() {
        calendarReadingModel.updateMonthData();
    }


    // Position of the requested month, counted from the first year in the list
    private int getCurrentItemPos() {
      // Takes only the first element's year as the start year; an empty list leaves minDate at its
      // previous value.
      for (CalendarData calendarD : calendarReadingModel.calendarWholeList) {
      minDate = calendarD.year;
      break;
    }

    int year = minDate;
    int pos = 0;
    // Adds 12 for each full year before yearT and monthT for yearT itself, e.g. minDate 2020,
    // yearT 2022, monthT 3 gives 12 + 12 + 3 = 27. If yearT is earlier than minDate the loop never
    // runs and the position is 0.
    while (year <= yearT) {
      pos += (year == yearT) ? monthT : 12;
    year++;
    }
    return pos;
  }

    private ArrayList<CalendarData> convertCalendarToMonth() {
        // Walks backwards so removing an entry doesn't shift the indexes still to be visited; the
        // list is changed in place and the same object is returned.
        for (int i = calendarReadingModel.calendarWholeList.size() - 1; i >= 0; i--) {
            if (calendarReadingModel.calendarWholeList.get(i).monthName == null) {
                calendarReadingModel.calendarWholeList.remove(i);
            }
        }
        return calendarReadingModel.calendarWholeList;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the screen, including after LocationListActivity, so label and
        // meter changes made there are picked up.
        isApiCalled = false;
        calendarReadingModel.getLocationData(this);
    }



    @Override protected BasicModel getModel() {
        return calendarReadingModel;
    }

    //------------------------------------------click listeners-------------------------------//
  @Override
  public void onClick(View v) {
        switch (v.getId()) {
      case R.id.txtBack:
        finish();
        break;
          case R.id.ivInfo:
            showInfoPopup(this);
            break;
            case R.id.llMultiLocation:
                Intent mIntent = new Intent(this,LocationListActivity.class);
                startActivity(mIntent);
                break;
    }
  }

    /**
     * Builds a dismissible info dialog from the calendar_info layout with a transparent window,
     * letting the layout's own background show.
     */
    public void showInfoPopup(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.calendar_info, null);
        builder.setView(view);
        builder.setCancelable(true);
        TextView txtOk = view.findViewById(R.id.txtOk);
        View vColorBar = view.findViewById(R.id.vColorBar);
        // In right-to-left layouts the color bar is turned 180 degrees so its gradient mirrors the
        // reading direction.
        if(Util.getLayoutDirection(getApplicationContext()) != View.LAYOUT_DIRECTION_RTL) {
            vColorBar.setRotation(0);
        } else {
            vColorBar.setRotation(180);
        }
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        txtOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        final TextView txterror = view.findViewById(R.id.txterror);
        txterror.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        alertDialog.show();
    }

    /**
     * Falls back to serviceType for the adapter's location name when serviceName is null.
     */
    public void setLocationData(boolean isSingleForMulti,String  serviceName, String serviceType, ArrayList<MeterData> stringArrayList) {
        if(serviceName != null){
            locationName = serviceName;
        }else{
            locationName = serviceType ;
        }
        String oldLocationName = tvMLocationName.getText().toString();
        String oldServiceName = (String) tvMLocationName.getTag();

        int meterCount = 0;
        Object meterListSize = tvMLocationName.getTag(R.string.meterListSize);
        ArrayList<MeterData> oldallLocationList = new ArrayList<>();
        ArrayList<MeterData> oldMeterData = (ArrayList<MeterData>) tvMLocationName.getTag(R.string.meterListTag);

        /*For getting all selected Meter*/
        ArrayList<MultipleLocationData> multipleLocationData =
                DbManagerTM.getLocationData(false);
        // Reads the first stored location's meters and collects one entry per checked meter; only
        // the count of this list is used for the label below.
        ArrayList<MeterData> newallLocationList = multipleLocationData.get(0).meter_id;
        ArrayList<Integer> selectedlist=new ArrayList<>();
        for(int i = 0; i< newallLocationList.size(); i++){
            if(newallLocationList.get(i).check == 1){
                selectedlist.add(newallLocationList.get(i).check);
            }
        }

        // meterCount counts checked meters in the list passed in, and is later saved as a tag for
        // the next comparison.
        for(int i=0; i < stringArrayList.size(); i++){
            if(stringArrayList.get(i).check == 1){
                meterCount++;
            }
        }

        /*
        * If meter List is not null
         */
        if(oldMeterData!= null){
            oldallLocationList = oldMeterData;
        }
        int mMeterCount = meterListSize != null ? (Integer) meterListSize : 0;
        /*
        * Reload from local data if the location or the meter selection changed
         */

        if(!TextUtils.isEmpty(oldLocationName)) {
            // A blank stored service type or a different serviceType counts as a location change
            // and reloads the months from local data with the progress indicator shown.
            if (oldServiceName.equalsIgnoreCase("") || !oldServiceName.equals(serviceType)) {
                //Location change
                progressGif.setVisibility(View.VISIBLE);
                calendarReadingModel.setAdapterFromLocal();
            } else {
                if(mMeterCount != meterCount){
                    //Location Same but meter count change
                    progressGif.setVisibility(View.VISIBLE);
                    calendarReadingModel.setAdapterFromLocal();
                }else if(!stringArrayList.contains(oldallLocationList)){
                    //Location Same but meter data change
                    progressGif.setVisibility(View.VISIBLE);
                    calendarReadingModel.setAdapterFromLocal();
                }
            }
        } else {
            // First display: drops entries without a month name, binds the adapter at the target
            // month and lets the model update its month data.
            calendarReadingModel.calendarWholeList = convertCalendarToMonth();
            setDataToVP();
            updateCalData();
        }
        // These tags are written after the comparison so the next call compares against this
        // call's values.
        tvMLocationName.setTag(serviceType);
        tvMLocationName.setTag(R.string.meterListSize,meterCount);
        tvMLocationName.setTag(R.string.meterListTag,stringArrayList);

        // Meter text appears only when the location has more than one meter: 'N meter(s) selected'
        // when fewer than all are checked, otherwise the total meter count.
        if(multipleLocationData.get(0).meter_id.size()>1){
            meterTv.setVisibility(View.VISIBLE);
            if(selectedlist.size()<multipleLocationData.get(0).meter_id.size()){
                if(selectedlist.size()>1){
                    meterTv.setText(selectedlist.size()+" "+
                            getResources().getString(R.string.metersselected));
                }else {
                    meterTv.setText(selectedlist.size()+" "+
                            getResources().getString(R.string.meterselected));
                }
            }else{
                meterTv.setText(multipleLocationData.get(0).meter_id.size()+" "
                        + getResources().getString(R.string.meters));
            }

        }else{
            meterTv.setVisibility(View.GONE);
        }

        if(isSingleForMulti){
            llMultiLocation.setVisibility(View.GONE);
            llSingleLocation.setVisibility(View.VISIBLE);
            // The literal "Home" is replaced by the localized Home string; other names are shown
            // as given.
            if("Home".equals(serviceName)){
                tvLocationName.setText(Env.appContext.getString(R.string.Home));
            }else {
                tvLocationName.setText(serviceName);
            }
        }else{
            llMultiLocation.setVisibility(View.VISIBLE);
            llSingleLocation.setVisibility(View.GONE);
            tvMLocationName.setText(serviceName);
        }
      // Accessibility descriptions
        if(llSingleLocation.getVisibility() == View.VISIBLE){
            llSingleLocation.setContentDescription(tvLocationName.getText().toString());
        }
        if(llMultiLocation.getVisibility() == View.VISIBLE){
            llMultiLocation.setContentDescription(tvMLocationName.getText().toString()+
                    " "+meterTv.getText().toString());
        }
    }

    //----------------------------------data observer--------------------------------------////
    @Override
    public void update(Observable o, Object data) {
        // Integer data is stored in minDate; a positive value starts the list build, while zero or
        // below, or BwtDao data, falls through to a network request.
        if(data instanceof  Integer || data instanceof  BwtDao) {
            if(data instanceof  Integer) minDate = (int) data;
            if(data instanceof  Integer && minDate > 0) {
                setAdapterData(minDate);
            } else {
                if(data instanceof  BwtDao) {
                    if(Util.isDeviceOnline(true,this)){
                        String accStartDate = DbManagerTM.getAccountServiceStartDate();
                        String minYear = "1969";
                        // The start year is the first four characters of the account service start
                        // date, falling back to 1969, so readings run from January 1 of that year
                        // to today.
                        if(accStartDate != null && !accStartDate.equalsIgnoreCase("")) {
                            minYear = accStartDate.substring(0,4);
                        }
                        // An expired token triggers a token request instead of the readings
                        // request.
                        if(Util.checkIfTokenExpired()){
                            calendarReadingModel.getBeaconWebToken(WaterPreferences.getUsername(),WaterPreferences.getPassword(),null);
                        }else {
                            calendarReadingModel.getReadingOfCalendarRx(WaterPreferences.getUsername(),WaterPreferences.getPassword(),WaterPreferences.getTimeZone(),minYear+"-01-01",Util.getToDaysDate(),calendarReadingModel.meterUuid,null,calendarReadingModel.meterUuid.size(),1);
                        }
                        isApiCalled = true;
                    }
                }else if(Util.isDeviceOnline(true,this)){
                    String accStartDate = DbManagerTM.getAccountServiceStartDate();
                    String minYear = "1969";
                    if(accStartDate != null && !accStartDate.equalsIgnoreCase("")) {
                        minYear = accStartDate.substring(0,4);
                    }
                    if(Util.checkIfTokenExpired()){
                        calendarReadingModel.getBeaconWebToken(WaterPreferences.getUsername(),WaterPreferences.getPassword(),null);
                    }else {
                        calendarReadingModel.getReadingOfCalendarRx(WaterPreferences.getUsername(),WaterPreferences.getPassword(),WaterPreferences.getTimeZone(),minYear+"-01-01",Util.getToDaysDate(),calendarReadingModel.meterUuid,null,calendarReadingModel.meterUuid.size(),1);
                    }
                    isApiCalled = true;
                }
            }
        }
    }

    /**
     * When a task is already stored it is only cancelled here; a new CalendarListAsync is created
     * and queued on the serial executor only when the field is null.
     */
    public synchronized void setAdapterData(int minDate) {
        this.minDate = minDate;
        //cancel previous task if already running
        if(calendarReadingModel.async != null) {
            calendarReadingModel.async.cancel(true);
        } else {
            calendarReadingModel.async = calendarReadingModel.new CalendarListAsync(minDate);
            calendarReadingModel.async.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
    }

    /**
     * Refreshes one month only when an adapter exists and pos is inside the list, passing the item
     * as the change payload.
     */
    public void notifyItemChanged(int pos) {
        if(adapter != null && calendarReadingModel.calendarWholeList.size() > pos) {
            adapter.notifyItemChanged(pos, calendarReadingModel.calendarWholeList.get(pos));
        }
    }

    public void showProgress(){
        if(progressGif != null) {
            progressGif.setVisibility(View.VISIBLE);
        }
    }
    public void hideProgress(){
        // Hides the indicator only while it is actually on screen.
        if(progressGif != null && progressGif.isShown())
            progressGif.setVisibility(View.GONE);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
