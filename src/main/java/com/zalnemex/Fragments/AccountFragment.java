/*
 * Shows the account screen: when the view is created, it loads the stored accounts, the locations
 * of the first account with their meters, and the display address of every location from the local
 * SQLite database, then builds a RecyclerView adapter from them. Location queries read through
 * DatabaseMgr.sqLiteDb cursors, while accounts, location profiles and per-location meters come
 * from DbManagerTM. onClick dispatches on the clicked view id to open meter, location-profile or
 * nickname editors. reloadFragment repeats the whole load, and update keeps the last consumption
 * date and value from a model notification.
 */
package com.zalnemex.Fragments;

import android.Manifest;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.Activities.EditLocationProfileActivity;
import com.zalnemex.Activities.EditNicknameActivity;
import com.zalnemex.Activities.KTMainActivity;
import com.zalnemex.Activities.MeterInformation;
import com.zalnemex.Adapter.MultipleLocationAccountAdapter;
import com.zalnemex.DAO.Account;
import com.zalnemex.DAO.LocationProfile;
import com.zalnemex.DAO.MeterData;
import com.zalnemex.DAO.MultipleLocationData;
import com.zalnemex.Database.DbManagerTM;
import com.zalnemex.Model.OverviewModel;
import com.zalnemex.R;
import com.zalnemex.Utility.Util;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.gson.internal.LinkedTreeMap;
import com.water.lib.database.DatabaseMgr;
import com.water.lib.model.BasicModel;
import com.water.lib.view.AbstractFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Observable;

/**
 * Acts as the map-ready callback and the click listener as well as the fragment, and getModel
 * supplies overviewModel to the base fragment.
 */
public class AccountFragment extends AbstractFragment implements OnMapReadyCallback, View.OnClickListener {

    private OverviewModel overviewModel = new OverviewModel();

    private List<Account> accountData;
    private GoogleMap mMap;
    /**
     * Date and value of the last series entry seen by update, with the date reformatted as
     * MM/dd/yy when it parses.
     */
    String yesDate, yesValue;
    private List<MultipleLocationData> locationData;
    MultipleLocationAccountAdapter multipleLocationAccountAdapter;
    RecyclerView recyclerView;
    /**
     * Number of accounts from the latest load; zero skips both the location query and setAllView.
     */
    int accountSize=0;
    /**
     * Filled by setAllView with four entries in order: utility name, display name, account id and
     * first location name.
     */
    List<String> detailList = new ArrayList<>();
    /**
     * Display addresses of every Multiple_Location row, rebuilt by getdataMultiaddress.
     */
    private ArrayList<MultipleLocationData> list_loc;
    List<LocationProfile> locationProfileDataArrayList = new ArrayList<>();


    public static AccountFragment newInstance() {
        AccountFragment mnt = new AccountFragment();
        return mnt;
    }

    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fagment_account, container, false);
        init(v);
        return v;
    }

    private void init(View v) {

        // Starting with empty lists keeps locationData non-null when no account exists and getdata
        // is skipped.
        locationData = new ArrayList<>();
        accountData = new ArrayList<>();
        recyclerView = v.findViewById(R.id.rcvLocationList);

        accountData = DbManagerTM.getAccountData();
        accountSize=accountData.size();

        // Only the first account's locations are loaded; any further accounts are not queried
        // here.
        if (accountSize > 0) {
            locationData = getdata(true, accountData.get(0).accountUUID);
        }
        getdataMultiaddress();

if (accountSize > 0) {
    setAllView();
}
        v.findViewById(R.id.txtDbWrite).setVisibility(View.GONE);

        // The network status card is shown only when the host is KTMainActivity; other hosts skip
        // this step.
        if (getActivity() instanceof KTMainActivity) {
            ((KTMainActivity) getActivity()).showNetworkStatusCardView(true);
        }




    }

    private void setAllView() {

        String displayName = accountData.get(0).getDisplayName();
        // The nested ternary maps a null utility name to an empty string and an empty one to null,
        // and keeps any other value; accountId and location_name follow the same rule, and
        // location_name is also empty when there are no locations.
        String utilityName = accountData.get(0).utilityName!=null?!accountData.get(0).utilityName.equals("")?accountData.get(0).utilityName:null:"";
        String accountId = accountData.get(0).accountId!=null?!accountData.get(0).accountId.equals("")?accountData.get(0).accountId:null:"";
        // This read of locationData.get(0) must come before the blank entry is inserted below, or
        // the first location name would be taken from the blank entry.
        String location_name = locationData.size()>0?locationData.get(0).location_name!=null?!locationData.get(0).location_name.equals("")?locationData.get(0).location_name:null:"":"";
        detailList.add(utilityName);
        detailList.add(displayName);
        detailList.add(accountId);
        detailList.add(location_name);
        // Empty entry at the top of the list
        MultipleLocationData multipleLocationData = new MultipleLocationData();
        // After this insert every real location sits one index further on, so a list of three
        // locations reaches the adapter with four items.
        locationData.add(0,multipleLocationData);


        locationProfileDataArrayList = DbManagerTM.getLocationProfiles();

        // The adapter receives these list objects directly, and reloadFragment later clears them
        // in place before replacing the fields; the fragment itself fills three of the constructor
        // arguments.
        multipleLocationAccountAdapter = new MultipleLocationAccountAdapter(locationProfileDataArrayList,locationData, accountData, this,
                getContext(), this, this);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(multipleLocationAccountAdapter);
    }




    @Override
    protected BasicModel getModel() {
        return overviewModel;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void update(Observable o, Object arg) {

        // Only Gson LinkedTreeMap payloads that carry a meter key are handled; anything else is
        // ignored.
        if (arg != null && arg instanceof LinkedTreeMap) {
            LinkedTreeMap<String, List<LinkedTreeMap<String, Object>>> treeMap = (LinkedTreeMap<String, List<LinkedTreeMap<String, Object>>>) arg;
            if (treeMap.containsKey("meter")) {
                List<LinkedTreeMap<String, Object>> data = treeMap.get("meter");
                // Only the first meter is read, so the list must hold at least one entry, and that
                // entry's consumption map must exist for the series check.
                LinkedTreeMap<String, Object> data1 = data.get(0);
                LinkedTreeMap<String, Object> data2 = (LinkedTreeMap<String, Object>) data1.get("consumption");
                if (data2.get("series")!=null) {
                    List<LinkedTreeMap<String, Object>> seriesList = (List<LinkedTreeMap<String, Object>>) data2.get("series");
                    // Each pass overwrites yesDate and yesValue, so after the loop they hold the
                    // last series entry.
                    for (LinkedTreeMap<String, Object> consumptionData : seriesList) {

                        yesDate = (String) consumptionData.get("date");
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yy",
                                java.util.Locale.getDefault());

                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",
                                java.util.Locale.getDefault());
                        // Converts yyyy-MM-dd to MM/dd/yy in the default locale; on
                        // ParseException, yesDate keeps the raw string from the payload.
                        try {

                            Date date = (formatter.parse(yesDate));

                            yesDate = simpleDateFormat.format(date);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // String.valueOf turns a missing value into the text null rather than
                        // failing.
                        yesValue = String.valueOf(consumptionData.get("value"));
                    }
                }
            }
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // mMap must be assigned first, since setMapStyle and getMap both read it.
        setMapStyle();
        getMap();
    }

    private void setMapStyle() {
        try {
            UiModeManager uiManager = (UiModeManager) getContext().getSystemService(Context.UI_MODE_SERVICE);
            // Only MODE_NIGHT_YES selects the night style; any other mode falls back to the day
            // style, and any exception, such as a missing context, is printed while the map keeps
            // its current style.
            if (uiManager.getNightMode() == UiModeManager.MODE_NIGHT_YES) {
                mMap.setMapStyle(MapStyleOptions
                        .loadRawResourceStyle(getContext(), R.raw.map_in_night));
            } else {
                mMap.setMapStyle(MapStyleOptions
                        .loadRawResourceStyle(getContext(), R.raw.map_in_day));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the field from the database before asking the adapter to redraw; the adapter
        // is null unless an account was found when the view was built.
        locationProfileDataArrayList = DbManagerTM.getLocationProfiles();

        if(multipleLocationAccountAdapter!=null) {
            multipleLocationAccountAdapter.notifyDataSetChanged();
        }
    }

    public void reloadFragment() {

        // clear() acts on the list objects the fields point at now, which include those handed to
        // the adapter, before the fields are pointed at freshly queried lists.
        if(locationData!=null) {
            locationData.clear();
        }
        if(accountData!=null) {
            accountData.clear();
        }
        if(list_loc!=null) {
            list_loc.clear();
        }
        // Clearing detailList matters because setAllView appends to it; without this, each reload
        // would add another four entries.
        if(detailList!=null) {
            detailList.clear();
        }
        if(locationProfileDataArrayList!=null) {
            locationProfileDataArrayList.clear();
        }

        accountData = DbManagerTM.getAccountData();
        // With zero accounts, locationData stays as the cleared list and no new adapter is set.
        accountSize = accountData.size();

        if (accountSize > 0) {

            locationData = getdata(true, accountData.get(0).accountUUID);

        }
        locationProfileDataArrayList = DbManagerTM.getLocationProfiles();
        if(multipleLocationAccountAdapter!=null) {
            multipleLocationAccountAdapter.notifyDataSetChanged();
        }
        getdataMultiaddress();

        if (accountSize > 0) {
            // setAllView builds a new adapter and sets it on the RecyclerView, replacing the one
            // notified above.
            setAllView();
        }

    }


    private void getMap() {
        if (mMap != null) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
            }

        }
    }

    // Query the MeterData by location UUID
    public ArrayList<MeterData> getMeterData(String accountUuid) {
        // Despite the parameter name, the value is matched against the location_UUID column; each
        // row becomes one MeterData whose ids, coordinates and communication interval are kept as
        // strings.
        ArrayList<MeterData> data_List = new ArrayList<>();
        String selectQuery = null;

        selectQuery = "SELECT * FROM Meter WHERE location_UUID = ?";

        MeterData _meterData;

        // The query is issued inside a non-exclusive transaction that is ended without being
        // marked successful, and the rows are then read from the cursor afterwards.
        DatabaseMgr.sqLiteDb.beginTransactionNonExclusive();
        Cursor dataCursor = DatabaseMgr.sqLiteDb.rawQuery(selectQuery, new String[]{String.valueOf(accountUuid)});
        DatabaseMgr.sqLiteDb.endTransaction();
        try {
            if (dataCursor != null) {
                if (dataCursor.getCount() > 0) {
                    dataCursor.moveToFirst();
                    while (!dataCursor.isAfterLast()) {
                        _meterData = new MeterData();
                        _meterData.meter_id = (dataCursor.getString(dataCursor.getColumnIndex("meter_id")));
                        _meterData.latitude = (dataCursor.getString(dataCursor.getColumnIndex("latitude")));
                        _meterData.longitude = (dataCursor.getString(dataCursor.getColumnIndex("longitude")));
                        _meterData.location_uuid = (dataCursor.getString(dataCursor.getColumnIndex("location_UUID")));
                        _meterData.meter_uuid = (dataCursor.getString(dataCursor.getColumnIndex("meter_uuid")));
                        _meterData.communicationIntervalSec = (dataCursor.getString(dataCursor.getColumnIndex("communicationIntervalSec")));


                        data_List.add(_meterData);
                        dataCursor.moveToNext();
                    }
                }
            }
        } finally {
            // Runs even when reading throws; unlike getdata, this method has no catch, so the
            // exception still reaches the caller.
            if (dataCursor != null) {
                dataCursor.close();
            }
        }
        return data_List;

    }


    // Query the MultiLocation by account UUID, or the checked accounts

    public ArrayList<MultipleLocationData> getdata(boolean multipleLocation, String accountUUID) {
        ArrayList<MultipleLocationData> data_List = new ArrayList<>();
        String selectQuery = null;
        String[] selectionArgs = null;

        // true selects the account's Multiple_Location rows bound to accountUUID; false reads
        // every Account row with list_check = 1 and passes no arguments, so accountUUID is
        // ignored.
        if (multipleLocation) {
            selectQuery = "SELECT * FROM Multiple_Location WHERE account_uuid = ? order by location_uuid DESC";
            selectionArgs = new String[]{String.valueOf(accountUUID)};

        } else {

            selectQuery = "SELECT * FROM Account WHERE list_check = 1 order by location_uuid DESC";

        }
        MultipleLocationData _data;

        DatabaseMgr.sqLiteDb.beginTransactionNonExclusive();
        Cursor dataCursor = DatabaseMgr.sqLiteDb.rawQuery(selectQuery, selectionArgs);
        DatabaseMgr.sqLiteDb.endTransaction();
        try {
            if (dataCursor != null) {
                if (dataCursor.getCount() > 0) {
                    dataCursor.moveToFirst();
                    while (!dataCursor.isAfterLast()) {
                        _data = new MultipleLocationData();
                        _data.location_name = (dataCursor.getString(dataCursor.getColumnIndex("Location_name")));
                        _data.display_address = (dataCursor.getString(dataCursor.getColumnIndex("Display_address")));
                        _data.latitude = (dataCursor.getString(dataCursor.getColumnIndex("latitude")));
                        _data.longitude = (dataCursor.getString(dataCursor.getColumnIndex("longitude")));
                        _data.city = (dataCursor.getString(dataCursor.getColumnIndex("city")));
                        _data.state = (dataCursor.getString(dataCursor.getColumnIndex("state")));
                        _data.zipCode = (dataCursor.getString(dataCursor.getColumnIndex("zipCode")));
                        _data.location_uuid = (dataCursor.getString(dataCursor.getColumnIndex("location_uuid")));
                        _data.location_id = (dataCursor.getString(dataCursor.getColumnIndex("location_id")));
                        data_List.add(_data);
                        dataCursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while reading is printed, and the rows built so far are kept and still
            // sorted.
            e.printStackTrace();
        } finally {
            if (dataCursor != null) {
                dataCursor.close();
            }
        }

        // Re-sorts by location name ignoring case, so apple comes before Birch whatever the SQL
        // order was; a pair where either name is null counts as equal.
        Collections.sort(data_List, new Comparator<MultipleLocationData>() {
            @Override
            public int compare(MultipleLocationData multipleLocationData, MultipleLocationData t1) {
                if (multipleLocationData.location_name != null && t1.location_name != null) {
                    return multipleLocationData.location_name.compareToIgnoreCase(t1.location_name);
                }
                return 0;
            }
        });

        // Each location triggers its own meter query by location_uuid, so N locations cost N
        // further queries.
        for (int i = 0; i < data_List.size(); i++) {
            data_List.get(i).meterDataList = DbManagerTM.getMeterData(data_List.get(i).location_uuid);

        }

        return data_List;

    }


    // Get data from multiplelocation and add them to arraylist

    public void getdataMultiaddress() {

        // A fresh list is made on each call, so repeated calls do not pile up addresses; every
        // Multiple_Location row is read regardless of account, and only Display_address is kept.
        list_loc = new ArrayList<>();

        String selectQuery = null;

        selectQuery = "SELECT * FROM Multiple_Location";
        MultipleLocationData _data;
        DatabaseMgr.sqLiteDb.beginTransactionNonExclusive();
        Cursor dataCursor = DatabaseMgr.sqLiteDb.rawQuery(selectQuery, null);
        DatabaseMgr.sqLiteDb.endTransaction();
        try {
            if (dataCursor != null) {
                if (dataCursor.getCount() > 0) {
                    dataCursor.moveToFirst();
                    while (!dataCursor.isAfterLast()) {
                        _data = new MultipleLocationData();

                        _data.display_address = (dataCursor.getString(dataCursor.getColumnIndex("Display_address")));

                        list_loc.add(_data);

                        dataCursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (dataCursor != null) {
                dataCursor.close();
            }
        }

    }

    // for onclick method
    @Override
    public void onClick(View v) {
        // Views are told apart by id, and each case reads the data it needs from the view's tags.
        switch (v.getId()) {

            case R.id.clMeter:
                Intent paramActivity = new Intent(getActivity(), MeterInformation.class);
                Bundle mBundle = new Bundle();

                // String.valueOf turns a missing tag into the text null, which is then sent as the
                // MeterUUID extra.
                String MeterUUID = String.valueOf(v.getTag());

                mBundle.putString("MeterUUID", MeterUUID);
                paramActivity.putExtras(mBundle);
                startActivity(paramActivity);
                break;
            case R.id.llEditLocation:
                Intent activity = new Intent(getActivity(), EditLocationProfileActivity.class);
                // The location edit screen also receives its value under the MeterUUID key, taken
                // from the tag stored under R.string.position.
                activity.putExtra("MeterUUID", "" + String.valueOf(v.getTag(R.string.position)));
                startActivity(activity);
                break;
            case R.id.ibEditNickname:
                // The tag is expected to be an Account; a null tag is stopped by editNickname's
                // null check.
                final Account account = (Account) v.getTag();
                editNickname(account);
                break;
            case R.id.txtDbWrite:
                Util.showProDialog(getActivity());
                Util.dismissProDialog();
                break;

            case R.id.map:
                String latitude = (String) v.getTag(R.string.map_lat);
                String longitude = (String) v.getTag(R.string.map_lon);
                String location_name = (String) v.getTag(R.string.map_location);

                break;
        }
    }

    /**
     * Returns silently on null; otherwise the editing flow is handed to EditNicknameActivity with
     * this fragment's context.
     */
    private void editNickname(Account account) {
        if (account == null) {
            return;
        }
        EditNicknameActivity.Companion.editNickname(account, getContext());
    }
}
