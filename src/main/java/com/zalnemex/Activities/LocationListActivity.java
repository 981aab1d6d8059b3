/*
 * Shows the stored locations in a searchable list so the user can pick one location and one or
 * more of its meters, then writes that choice back to the database. onCreatePost loads the
 * locations from DbManagerTM, records which row and which meters are already flagged, and hands
 * these to MultipleLocationListAdapter, while a background thread loads the meter id list and a
 * checked location uuid. Row taps and meter checkboxes come back through onClick and
 * onCheckedChanged, which keep meterUidList, checkedMeterIdList, listCheck and locationUuid in
 * step. Done passes the quoted id list to setCheck, which moves the list_check flags in the
 * Multiple_Location and Meter tables.
 */
package com.zalnemex.Activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.Adapter.MeterIdListAdapter;
import com.zalnemex.Adapter.MultipleLocationListAdapter;
import com.zalnemex.DAO.MeterData;
import com.zalnemex.DAO.MultipleLocationData;
import com.zalnemex.Database.DbManagerTM;
import com.zalnemex.R;
import com.zalnemex.Utility.Util;
import com.zalnemex.preferences.WaterPreferences;
import com.zalnemex.widgets.AbstractAppCompatActivity;
import com.water.lib.database.DatabaseMgr;
import com.water.lib.model.BasicModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class LocationListActivity extends AbstractAppCompatActivity implements TextWatcher, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private RecyclerView locationList;
    TextView totallocation;
    MultipleLocationListAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    EditText etxtsearch;
    List<String> locationName;
    private TextView cancel;
    /**
     * Uuid of the selected location, set by the background thread, row taps and checkbox changes,
     * and passed to setCheck on Done.
     */
    private String locationUuid;
    private MultipleLocationListAdapter.MyViewHolder holder;
    /**
     * List the adapter shows; filterName rebuilds it in place from templist.
     */
    List<MultipleLocationData> listLocationWithMeter;
    TextView txtDone;
    ImageView imgClrText;
    /**
     * Full, unfiltered copy of the locations, taken once in onCreatePost so that a search can
     * bring back rows it removed.
     */
    private List<MultipleLocationData> templist;
    /**
     * Meter uuids, each wrapped in single quotes, so that joining them on Done gives the text for
     * the IN (...) list in setCheck.
     */
    ArrayList<String> meterUidList;
    /**
     * One 0 or 1 per location position; the row holding 1 is the selected one, and callers clear
     * the old 1 before setting a new one.
     */
    List<Integer> listCheck = new ArrayList<>();
    /**
     * Unquoted uuids of the selected meters, shared with the adapters so they can draw the tick
     * state.
     */
    ArrayList<String> checkedMeterIdList = new ArrayList<>();

    @Override
    protected BasicModel getModel() {
        return null;
    }

    @Override
    public void update(Observable o, Object arg) {

    }

    @Override
    protected void onCreatePost(Bundle savedInstanceState) {

        setContentView(R.layout.activity_location_list);
        locationName = new ArrayList<>();
        totallocation = findViewById(R.id.totallocation);
        etxtsearch = findViewById(R.id.etxtsearch);
        txtDone = findViewById(R.id.done);
        templist = new ArrayList<>();
        listLocationWithMeter = new ArrayList<>();
        imgClrText = findViewById(R.id.imgClrText);
        cancel = findViewById(R.id.cancel);
        meterUidList = new ArrayList<>();
        // Nothing waits for this thread, so meterUidList and locationUuid can be filled in after
        // the rows below are already shown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //get meter id from database
                meterUidList = DbManagerTM.getMeterData();
                //get check location from database
                ArrayList<MultipleLocationData> listLocation = DbManagerTM.getLocationData(false);
                // With no result, locationUuid stays null, and setCheck then leaves the location
                // flags untouched.
                if (listLocation.size() >0)
                locationUuid =listLocation.get(0).location_uuid;
            }
        }).start();

        imgClrText.setOnClickListener(this);
        cancel.setOnClickListener(this);
        txtDone.setOnClickListener(this);
        locationList = findViewById(R.id.locationlist);

        try {
            //get all location from database
            listLocationWithMeter = DbManagerTM.getLocationData(true);

            //hide searchbar if locationsize less than 5
            if (listLocationWithMeter.size() < 5) {
                etxtsearch.setVisibility(View.GONE);
            }

            // Copies each location's check flag by position; for example, flags 0,1,0 give
            // [0,1,0], so row 1 is selected.
            int size = listLocationWithMeter.size();
            for (int i = 0; i < size; i++) {
                listCheck.add(i, listLocationWithMeter.get(i).check);
            }
            WaterPreferences.INSTANCE.get().setLocationSize(size);


            // Snapshot for filterName, taken before any filtering.
            templist.clear();
            templist.addAll(listLocationWithMeter);
            totallocation.setText(String.format(getResources().getString(R.string.locations), listLocationWithMeter.size()));
            Log.e("db list is ", "" + listLocationWithMeter.toString());
            // Collects the uuids of meters whose check is 1 across all locations, so that they
            // appear ticked when the screen opens.
            for (int i = 0; i<listLocationWithMeter.size();i++){
                ArrayList<MeterData> listMeter = listLocationWithMeter.get(i).meter_id;
                for (int j = 0;j<listMeter.size();j++){
                    if (listMeter.get(j).check ==1)
                        checkedMeterIdList.add(listMeter.get(j).meter_uuid);
                }

            }

            mAdapter = new MultipleLocationListAdapter(listLocationWithMeter, this, this, null, "location", listCheck,this,checkedMeterIdList);
            mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            locationList.setLayoutManager(mLayoutManager);
            locationList.setItemAnimator(new DefaultItemAnimator());
            locationList.setAdapter(mAdapter);
            // Scrolls to the first row holding 1 in listCheck.
            mLayoutManager.scrollToPosition(listCheck.indexOf(1));

            }catch(Exception e){
                e.printStackTrace();
            }
            etxtsearch.addTextChangedListener(this);
        setTitle(cancel.getContentDescription());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Keeps the locations from templist whose name (or location_id when the name is null) or
     * display_address contains the text, ignoring case; for example, "park" matches "Park Road",
     * and empty text keeps every location. A new adapter and layout manager are attached after
     * each location is checked.
     */
    private void filterName(String text) {
        // The adapter holds this same list, so it is cleared and refilled rather than replaced;
        // templist keeps the full set.
        listLocationWithMeter.clear();
        for (MultipleLocationData loc : templist) {
            if (loc.location_name != null) {
                if (loc.location_name.toLowerCase().contains(text.toLowerCase()) || loc.display_address.toLowerCase().contains(text.toLowerCase()))
                    listLocationWithMeter.add(loc);
                else if (loc.location_name.toLowerCase().contains(text.toLowerCase()) || loc.display_address.toLowerCase().contains(text.toLowerCase())) {
                    listLocationWithMeter.add(loc);
                } else {
                    listLocationWithMeter.remove(loc);
                }
            } else {
                if (loc.location_id.toLowerCase().contains(text.toLowerCase()) || loc.display_address.toLowerCase().contains(text.toLowerCase()))
                    listLocationWithMeter.add(loc);
                else if (loc.location_id.toLowerCase().contains(text.toLowerCase()) || loc.display_address.toLowerCase().contains(text.toLowerCase())) {
                    listLocationWithMeter.add(loc);
                } else {
                    listLocationWithMeter.remove(loc);
                }
            }
            mAdapter = new MultipleLocationListAdapter(listLocationWithMeter, this, this, null, "location", listCheck,this,checkedMeterIdList);
            mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            locationList.setLayoutManager(mLayoutManager);
            locationList.setItemAnimator(new DefaultItemAnimator());
            locationList.setAdapter(mAdapter);
        }


    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filters on each change, and shows the clear icon even when the text becomes empty.
        filterName(s.toString());
        imgClrText.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.done:
                try {
                    String idString;
                    // For example, ["'a'", "'b'"] becomes "'a', 'b'", the text setCheck puts
                    // inside IN (...); an empty list becomes "" and shows the no-meter error
                    // instead of saving.
                    idString = meterUidList.toString().replace("[", "").replace("]", "");
                    if (idString.equalsIgnoreCase("")) {
                        Util.showIosErrorMessage(this, getResources().getString(R.string.error), getString(R.string.error_message_when_no_meter_selected));
                    } else {
                        try {
                            setCheck(locationUuid, idString);
                            // Tells the calling screen that a new selection was saved.
                            setResult(RESULT_OK);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.cancel:
                finish();
                break;

            case R.id.imgClrText:
                // Clearing the text fires onTextChanged, which restores all rows and makes the
                // icon visible, so hiding the icon has to come after this call.
                etxtsearch.setText("");
                imgClrText.setVisibility(View.GONE);
                break;

            // A location row tap; the row's tags supply its meter list, nested meter list view,
            // uuid, holder, check image and position, and the selection is replaced by all meters
            // of that location.
            case R.id.check_lay:
                RecyclerView recyclerView = (RecyclerView) view.getTag(R.string.rcvMeterTag);
                ArrayList<MeterData>listMeter =(ArrayList<MeterData>) view.getTag(R.string.meter_list);
                locationUuid = (String) view.getTag(R.string.locationUUID_tag);
                meterUidList.clear();
                checkedMeterIdList.clear();
                // listMeter must hold at least one meter, since index 0 is read when it has fewer
                // than two.
                if (listMeter.size() <2) {
                    meterUidList.add("'"+listMeter.get(0).meter_uuid+"'");
                    checkedMeterIdList.add(listMeter.get(0).meter_uuid);
                }else
                {
                    for (int i =0 ;i<listMeter.size();i++){
                        meterUidList.add("'"+listMeter.get(i).meter_uuid+"'");
                        checkedMeterIdList.add(listMeter.get(i).meter_uuid);
                    }
                }

                //getting holder from tag
                holder = (MultipleLocationListAdapter.MyViewHolder) view.getTag(R.string.holder);

                ImageView checkimg = (ImageView) view.getTag(R.string.checkimage);
                String pos = (String) view.getTag(R.string.checkpos);
                // A single-meter location shows the check image; a multi-meter location hides it
                // (INVISIBLE keeps its space) and shows the per-meter list instead.
                if (listMeter.size() ==1)
                    checkimg.setVisibility(View.VISIBLE);
                else if (listMeter.size() >1)
                    checkimg.setVisibility(View.INVISIBLE);

                // Clearing the old 1 before setting the tapped position keeps at most one row
                // selected; pos arrives as text, so "3" marks row 3.
                if (listCheck.contains(1)) {
                    listCheck.set(listCheck.indexOf(1), 0);
                }
                if (Integer.parseInt(pos) >= 0) {
                    listCheck.set(Integer.parseInt(pos), 1);
                }
                // The nested meter list is built only for multi-meter locations, with every meter
                // ticked through checkedMeterIdList.
                if (recyclerView!=null && listMeter.size()>1) {
                    MeterIdListAdapter meterIdListAdapter = new MeterIdListAdapter(listMeter, this,checkedMeterIdList,pos);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(new LinearLayoutManager(this));
                    recyclerView.setAdapter(meterIdListAdapter);
                }
                // Redraws every row so that the previously selected row loses its mark.
                mAdapter.notifyDataSetChanged();
                break;
        }
    }



    /**
     * Clears list_check on every location and then sets it on locationUUID, then clears it on
     * every meter and sets it on the meters named. meterUID goes into the SQL text as is, so it
     * must already be quoted, comma-separated uuids; when it is empty, meters are matched by
     * location_UUID through a bound argument instead.
     */
    public static void setCheck(String locationUUID, String meterUID) {
        String query = "UPDATE Multiple_Location SET list_check = 1 WHERE location_uuid = ?";
        if (locationUUID != null) {
            // Clearing before setting leaves only one location flagged.
            DatabaseMgr.sqLiteDb.execSQL("UPDATE Multiple_Location SET list_check = 0 WHERE list_check = 1");
            DatabaseMgr.sqLiteDb.execSQL(query, new Object[]{locationUUID});
        }
        String queryUpdateMeter = null;
        Object[] meterArgs;
        if (!meterUID.equalsIgnoreCase("")) {
            // meterUID is an already quoted, comma separated list of meter uuids
            queryUpdateMeter = "UPDATE Meter SET list_check= 1 WHERE meter_uuid IN (" + meterUID + ")";
            meterArgs = new Object[0];

        } else {
            queryUpdateMeter = "UPDATE Meter SET list_check= 1 WHERE location_UUID IN (?)";
            meterArgs = new Object[]{locationUUID};
        }

        if (meterUID != null) {
            // Clearing every meter flag first makes the new selection replace earlier ones rather
            // than add to them.
            DatabaseMgr.sqLiteDb.execSQL("UPDATE Meter SET list_check= 0 WHERE list_check =1");
            DatabaseMgr.sqLiteDb.execSQL(queryUpdateMeter, meterArgs);
        }
    }


    /**
     * Handles a meter checkbox. Ticking a meter of the current location adds it to the selection.
     * Ticking a meter from another location replaces the selection with that meter alone and moves
     * the row mark to checkpos. Unticking while meterUidList holds fewer than two entries ticks
     * the box again, so one meter stays chosen. Otherwise the unticked meter is removed from
     * meterUidList only.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String meterIdWithUUid = (String) buttonView.getTag(R.string.meteridanduid);
        ArrayList meterIdCheckList = (ArrayList) buttonView.getTag(R.string.meterIdCheckList);
        String checkpos = (String) buttonView.getTag(R.string.checkpos);
        if (isChecked) {
            String checkLocationUuid = DbManagerTM.getLocationUuid(meterIdWithUUid);
            if (checkLocationUuid != null && locationUuid != null && locationUuid.equalsIgnoreCase(checkLocationUuid)) {
                meterUidList.add("'"+meterIdWithUUid+"'");
                checkedMeterIdList.add(meterIdWithUUid);
            }else {
                meterUidList.clear();
                checkedMeterIdList.clear();
                meterUidList.add("'"+meterIdWithUUid+"'");
                if (listCheck.contains(1)) {
                    listCheck.set(listCheck.indexOf(1), 0);
                }
                listCheck.set(Integer.parseInt(checkpos), 1);
                checkedMeterIdList.add(meterIdWithUUid);
                mAdapter.notifyDataSetChanged();
            }
        }else {
            if (meterUidList.size() <2)
                buttonView.setChecked(true);
            else {
                if (meterUidList.contains("'"+meterIdWithUUid+"'"))
                    meterUidList.remove("'"+meterIdWithUUid+"'");
            }
        }
        // After every change, the owning location of this meter becomes the current one, so the
        // next tick is compared against it.
        locationUuid = DbManagerTM.getLocationUuid(meterIdWithUUid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks for a garbage collection after teardown; the JVM is free to ignore the request.
        System.gc();       // java Garbage collector
    }



}
