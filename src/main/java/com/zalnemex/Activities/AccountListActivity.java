/*
 * Shows the accounts stored in the local Account table for the currently selected utilities as a
 * single-choice list. A search box narrows the list by full name, and a bottom popup switches the
 * utility. init loads the rows through getdata, keeps an unfiltered copy in listAccountData2 that
 * filter rebuilds the visible list from, and builds a parallel listCheck of 0/1 flags that it
 * shares with LocationListAdapter. Row taps in onClick move the 1 flag and remember the account
 * UUID. Done hands that account and its first location to MainActivity and LocationListActivity
 * before leaving, while Cancel and Back clear the utility selection.
 */
package com.zalnemex.Activities;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.Adapter.LocationListAdapter;
import com.zalnemex.Adapter.MultipleUtilityAdapter;
import com.zalnemex.DAO.Account;
import com.zalnemex.DAO.WaterUtility;
import com.zalnemex.Database.DbManagerTM;
import com.zalnemex.R;
import com.zalnemex.Shared_Preferences.WaterPreferences;
import com.zalnemex.Utility.Util;
import com.zalnemex.widgets.AbstractAppCompatActivity;
import com.water.lib.database.DatabaseMgr;
import com.water.lib.init.Env;
import com.water.lib.model.BasicModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Observable;

/**
 * Acts as its own click listener for rows, buttons and popup items, its own TextWatcher for the
 * search box and its own popup dismiss listener, so every interaction runs through onClick,
 * afterTextChanged and onDismiss.
 */
public class AccountListActivity extends AbstractAppCompatActivity implements View.OnClickListener, TextWatcher, PopupWindow.OnDismissListener {

    LocationListAdapter locationListAdapter;
    EditText etxtsearch;
    /**
     * Unfiltered copy of the loaded accounts; filter always rebuilds listAccountData from it, so
     * it must be refilled whenever the data is reloaded.
     */
    private ArrayList<Account> listAccountData2;
    /**
     * accountuuid stays null until an account is pre-selected from the database or tapped, and
     * Done does nothing while it is null; checkpos is the tapped row's position as read from its
     * tag.
     */
    private String accountuuid, checkpos;
    TextView totalLocation, tvCancel, tvDone;
    private ImageView imagecheck;
    /**
     * One 0/1 flag per loaded account, in the same order as the list built in init or on a utility
     * change; the adapter is given this same list object, so flag changes show after
     * notifyDataSetChanged.
     */
    public List<Integer> listCheck;
    /**
     * The list the adapter displays; filter clears and refills it in place, so the adapter sees
     * the result without being recreated.
     */
    private ArrayList<Account> listAccountData;
    RecyclerView locationlist;
    private TextView tvUtilityName, tvNoResult;
    /**
     * Overlay shown while the utility popup is open and hidden again in onDismiss.
     */
    private View viewMask;
    private PopupWindow popupMenu1;
    private ImageView imgClrText;
    private LinearLayout llUtilitySelection;


    @Override
    protected void onCreatePost(Bundle savedInstanceState) {
        setContentView(R.layout.activity_location_list);
        init();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Resets the utility selection to none whenever the screen is left this way; Cancel does
        // the same, and Done calls this method as well.
        DbManagerTM.selectUtility(null);


    }

    @Override
    public void update(Observable observable, Object o) {

    }

    /**
     * Returns no model; the screen reads its data directly through getdata.
     */
    @Override
    protected BasicModel getModel() {
        return null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows the clear icon only while the search box has text, then refilters on every edit,
        // including the one made when imgClrText empties the box, which restores the full list.
        if (s.length() > 0) {
            imgClrText.setVisibility(View.VISIBLE);
        } else {
            imgClrText.setVisibility(View.GONE);
        }
        filter(s.toString());
    }


    public void init() {

        // The utility selector row is always made visible and opens the utility popup through
        // onClick.
        llUtilitySelection = findViewById(R.id.llMultipleUtility);
        llUtilitySelection.setVisibility(View.VISIBLE);
        llUtilitySelection.setOnClickListener(this);
        tvUtilityName = findViewById(R.id.tvUtilityName);
        tvNoResult = findViewById(R.id.tvNoResult);
        etxtsearch = (EditText) findViewById(R.id.etxtsearch);
        etxtsearch.setHint(getResources().getString(R.string.searchAccounts));
        etxtsearch.addTextChangedListener(this);
        locationlist = (RecyclerView) findViewById(R.id.locationlist);
        tvCancel = (TextView) findViewById(R.id.cancel);
        tvDone = (TextView) findViewById(R.id.done);
        imgClrText = findViewById(R.id.imgClrText);
        imgClrText.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvDone.setOnClickListener(this);
        ArrayList<String> utilityUuids = DbManagerTM.getSelectedUtility();

        // The label shows a count when several utilities are selected (3 selected gives "3 " plus
        // the Utilities string) or the name of the single one; with none selected it keeps its
        // layout text.
        if (utilityUuids.size() > 1) {
            tvUtilityName.setText(utilityUuids.size() + " " + getString(R.string.Utilities));
        } else if (utilityUuids.size() == 1) {
            tvUtilityName.setText(DbManagerTM.getUtilityName(utilityUuids.get(0)));
        }
        listAccountData = getdata(utilityUuids);
        // Search is hidden for short lists: 4 accounts show no search box, 5 do.
        if (listAccountData.size() < 5) {
            etxtsearch.setVisibility(View.GONE);
        }
        // Flags come from each account's stored list_check value, as read by getdata.
        listCheck = new ArrayList<>();
        for (int i = 0; i< listAccountData.size(); i++) {
            listCheck.add(listAccountData.get(i).isSelected ? 1 : 0);

        }
        // Pre-selects the first flagged account so that Done works without a tap.
        if (listCheck.indexOf(1) != -1) {
            accountuuid = listAccountData.get(listCheck.indexOf(1)).accountUUID;
        }
        listAccountData2 = new ArrayList<>();
        totalLocation = (TextView) findViewById(R.id.totallocation);

        listAccountData2.addAll(listAccountData);

        // The adapter receives listAccountData and listCheck themselves, so filter and the tap
        // handling change what it shows.
        locationListAdapter = new LocationListAdapter(listAccountData, this, "account", this, null, listCheck);

        locationlist.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);

        locationlist.setLayoutManager(llm);

        locationlist.setAdapter(locationListAdapter);

        // Scrolls so that the pre-selected account is in view.
        llm.scrollToPosition(listCheck.indexOf(1));

        totalLocation.setText(String.format(getResources().getString(R.string.accounts), listAccountData.size()));
        viewMask = findViewById(R.id.viewMask);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id for this screen and for the popup; row and popup-item views carry
        // their data in tags keyed by string resource ids.
        switch (view.getId()) {
            case R.id.txtCancel:
                if (popupMenu1 != null) {
                    popupMenu1.dismiss();
                }
                break;
            case R.id.check_lay:
                // The row view supplies the account UUID, its check image and its position as a
                // string through tags.
                accountuuid = (String) view.getTag(R.string.locationname);
                imagecheck = (ImageView) view.getTag(R.string.checkimage);
                checkpos = (String) view.getTag(R.string.checkpos);
                imagecheck.setVisibility(View.VISIBLE);
                // Moves the selection: the first flag set to 1 is cleared and the tapped position
                // is set, e.g. flags [0,1,0] and a tap at position 2 give [0,0,1].
                if (listCheck.indexOf(1) != -1) {
                    listCheck.set(listCheck.indexOf(1), 0);
                }
                listCheck.set(Integer.parseInt(checkpos), 1);

                locationListAdapter.notifyDataSetChanged();

                // With more than one utility, store the token of the selected account's utility in WaterPreferences
                if (DbManagerTM.getAllUtilitiesFromDb().size() > 1) {
                    WaterUtility multipleUtility = DbManagerTM.getTokenForSelectedAccountsUtility();
                    WaterPreferences.setBwtToken(multipleUtility.getAccessToken());
                    WaterPreferences.setTokenGenerateTime(multipleUtility.getTokenGenerateTime());
                    WaterPreferences.setUtilityName(multipleUtility.getUtilityName());
                    WaterPreferences.setUtiltiyUuid(multipleUtility.getUtilityUuid());
                    // Persists the four values together once all of them are set.
                    WaterPreferences.savePreferencese();
                }

                break;

            case R.id.cancel:
                DbManagerTM.selectUtility(null);
                finish();
                break;

            case R.id.done:
                // Acts only when an account is chosen and it has at least one location; the first
                // location returned becomes the checked one in LocationListActivity, and the
                // account is handed to MainActivity before the screen closes.
                if (null != accountuuid) {
                    ArrayList<String> locationList = DbManagerTM.getLocationListUsingAccountUuid(accountuuid);
                    if (locationList.size() > 0) {
                        MainActivity.setCheckAndDataOrder(accountuuid);
                        LocationListActivity.setCheck(locationList.get(0), "");
                        onBackPressed();
                        DbManagerTM.selectUtility(null);
                    }
                }
                break;

            case R.id.imgClrText:
                // Clearing the text fires afterTextChanged, which hides this icon and refilters
                // with an empty query.
                etxtsearch.getText().clear();
                break;

            case R.id.llMultipleUtility:
                showUtilities();

                break;

            case R.id.rlUtility:
                // Popup items carry their position, utility UUID and display name in tags;
                // position 0 is the all-utilities entry added by showUtilities, so it clears the
                // selection instead of selecting a UUID.
                int position = (int) view.getTag(R.string.position);
                String selectedUtility = (String) view.getTag(R.string.utilityUuid);
                String utilityName = (String) view.getTag(R.string.utility);
                if (position == 0) {
                    DbManagerTM.selectUtility(null);
                } else {
                    DbManagerTM.selectUtility(selectedUtility);
                }

                // Reloads for the new selection and refills the unfiltered copy and the flags in
                // the same order so that their indices line up, then reapplies the current search
                // text before building a new adapter on the filtered list.
                listAccountData = getdata( DbManagerTM.getSelectedUtility());
                listAccountData2.clear();
                listCheck.clear();
                listAccountData2.addAll(listAccountData);
                for (int i = 0; i < listAccountData.size(); i++) {
                    listCheck.add(listAccountData.get(i).isSelected ? 1 : 0);
                }
                filter(etxtsearch.getText().toString());
                locationListAdapter = new LocationListAdapter(listAccountData, this, "account", this, null, listCheck);
                locationlist.setHasFixedSize(true);
                LinearLayoutManager llm = new LinearLayoutManager(this);
                locationlist.setLayoutManager(llm);
                locationlist.setAdapter(locationListAdapter);
                totalLocation.setText(String.format(getResources().getString(R.string.accounts), listAccountData.size()));
                if (locationListAdapter != null)
                    locationListAdapter.notifyDataSetChanged();
                if (popupMenu1 != null)
                    popupMenu1.dismiss();
                // The label takes the tapped entry's name, which for position 0 is the
                // all-utilities text.
                this.tvUtilityName.setText(utilityName);

                break;


        }
    }

    /**
     * Rebuilds listAccountData from listAccountData2 by a case-insensitive substring match on
     * fullName, and accounts without a name appear only for an empty query. Example: the query
     * "sm" keeps "John Smith" and drops "Ann Lee". An empty result shows the no-results message
     * with the query inserted, and the count label shows how many accounts are kept.
     */
    public void filter(String s) {
        listAccountData.clear();

        for (Account details : listAccountData2) {
            if (details.fullName != null) {
                if (details.fullName.toLowerCase().contains(s.toLowerCase())) {
                    listAccountData.add(details);
                } else if (!details.fullName.contains(s.toLowerCase())) {
                    listAccountData.remove(details);
                }
            } else {
                if (s.equals("")) {
                    listAccountData.add(details);
                }
            }
            locationListAdapter.notifyDataSetChanged();
        }

        if (listAccountData.size() == 0) {
            tvNoResult.setVisibility(View.VISIBLE);
            // The query is formatted into the string resource and the result is rendered as HTML.
            tvNoResult.setText(Html.fromHtml(String.format(getString(R.string.No_results_for), s)));
        } else
            tvNoResult.setVisibility(View.GONE);
        totalLocation.setText(String.format(getResources().getString(R.string.accounts), listAccountData.size()));
    }

    /**
     * Static loader that quotes the UUIDs with Util.addQuote into an IN list, reads Fullname,
     * Location_size, list_check, displayAddress and account_uuid from each row into an Account,
     * and returns them sorted by name ignoring case. An exception is printed and leaves whatever
     * rows were read before it, and the cursor is closed in every case.
     */
    public static ArrayList<Account> getdata(ArrayList<String> listSelectedUtilitiesUuids) {
        String utilityUuids = Util.addQuote(listSelectedUtilitiesUuids);
        Cursor cursor = null;
        ArrayList<Account> data = new ArrayList<>();
        ArrayList<String> utilitiesUuids = new ArrayList<>();
        String sql = "SELECT * FROM Account WHERE utility_uuid IN ("+utilityUuids+")";
        DatabaseMgr.sqLiteDb.beginTransactionNonExclusive();
        try {
            cursor = DatabaseMgr.sqLiteDb.rawQuery(sql, null);

            DatabaseMgr.sqLiteDb.endTransaction();

            if (cursor != null && cursor.getCount() > 0) {
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    Account accountData = new Account();
                    accountData.fullName = cursor.getString(cursor.getColumnIndex("Fullname"));
                    accountData.locationSize = cursor.getInt(cursor.getColumnIndex("Location_size"));
                    // A stored value of 1 marks the account as selected, which init turns into its
                    // initial flag.
                    accountData.isSelected = cursor.getInt(cursor.getColumnIndex("list_check")) == 1;
                    accountData.displayAddress = cursor.getString(cursor.getColumnIndex("displayAddress"));
                    accountData.accountUUID = cursor.getString(cursor.getColumnIndex("account_uuid"));
                    data.add(accountData);

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        if (data.size() > 0) {
            Collections.sort(data, new Comparator<Account>() {
                @Override
                public int compare(Account o1, Account rhs) {
                    if (rhs.fullName == null || o1.fullName == null)
                        return 1;
                    return o1.fullName.compareToIgnoreCase(rhs.fullName);
                }
            });
        }

        return data;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    /**
     * Inflates the utility chooser into a focusable popup anchored at the bottom of the window,
     * fills it from all utilities in the database plus an all-utilities entry at index 0, and
     * shows the mask behind it. Its items and Cancel route back to onClick, and onDismiss hides
     * the mask again; popupMenu1 is replaced on each call.
     */
    private PopupWindow showUtilities() {
        View v = getLayoutInflater().inflate(R.layout.utility_selection_layout, null);
        v.setAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_up));
        popupMenu1 = new PopupWindow(v, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupMenu1.setContentView(v);

        popupMenu1.setOnDismissListener(this);
        popupMenu1.setOutsideTouchable(true);
        popupMenu1.setFocusable(true);
        popupMenu1.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupMenu1.setAnimationStyle(R.anim.slide_down1);
        popupMenu1.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, (int) getResources().getDimension(R.dimen._5sdp));
        RecyclerView rcvUtility = v.findViewById(R.id.rcvUtility);
        TextView txtCancel = v.findViewById(R.id.txtCancel);
        txtCancel.setOnClickListener(this);
        ArrayList<WaterUtility> listUtility = DbManagerTM.getAllUtilitiesFromDb();
        // This extra entry has only a name, and onClick recognises it by position 0 rather than by
        // UUID.
        WaterUtility multipleUtility = new WaterUtility();
        multipleUtility.setUtilityName(Env.appContext.getString(R.string.all_utilities));
        listUtility.add(0, multipleUtility);
        MultipleUtilityAdapter multipleUtilityAdapter = new MultipleUtilityAdapter(listUtility, this);
        rcvUtility.setLayoutManager(new LinearLayoutManager(this));
        rcvUtility.setHasFixedSize(true);
        rcvUtility.setAdapter(multipleUtilityAdapter);

        viewMask.setVisibility(View.VISIBLE);
        return popupMenu1;


    }

    @Override
    public void onDismiss() {
        // Runs after any dismissal, whether from Cancel, an item tap or an outside touch, so the
        // mask is always removed with the popup.
        viewMask.setVisibility(View.GONE);
    }
}
