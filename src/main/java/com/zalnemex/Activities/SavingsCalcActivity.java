/*
 * Shows a list of water-saving actions for the currently selected location, lets the user tick
 * actions, and keeps a running yearly total of the water the ticked actions save. Each resume
 * reloads the location, its saved action IDs, the person count and the profile from the database,
 * then rebuilds every action item; each item adds its amount to the total only when its ID is
 * already in the saved list. Ticking a row's checkbox, or the switch in an action's detail dialog,
 * goes through one toggle routine that adjusts the total and writes the comma-joined ID list back
 * for the location. The shower item's amount can also be changed in that dialog by picking a
 * shower length, which is stored as a preference and swapped into the total.
 */
package com.zalnemex.Activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.Adapter.SavingsActionAdapter;
import com.zalnemex.DAO.Account;
import com.zalnemex.DAO.LocationProfile;
import com.zalnemex.DAO.MeterData;
import com.zalnemex.DAO.MultipleLocationData;
import com.zalnemex.DAO.SavingsData;
import com.zalnemex.Database.DbManagerTM;
import com.zalnemex.R;
import com.zalnemex.Utility.Util;
import com.zalnemex.preferences.WaterPreferences;
import com.zalnemex.widgets.AbstractAppCompatActivity;
import com.water.lib.database.DatabaseMgr;
import com.water.lib.init.Env;
import com.water.lib.model.BasicModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Observable;

/**
 * Serves as the click listener for its own views and the adapter's rows, and as the listener for
 * both the dialog's switch and its minute radio group; the two are told apart by view ID or by the
 * overloaded onCheckedChanged signatures.
 */
public class SavingsCalcActivity extends AbstractAppCompatActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Profile loaded by meter UUID in getNoOfPersons; getSavingsDataList reads its irrigation area
     * to decide whether the lawn action appears, and fixSprinklers reads its weekly hours.
     */
    private LocationProfile locationData;
    private RecyclerView rvSavingActionList;
    private ImageView ivInfo;
    private TextView txtLocationName, txtTotalSelVal;
    /**
     * The description view of the most recently built dialog; it is replaced each time a dialog is
     * built, so minute changes update only the latest one.
     */
    private TextView textLocationProfile, txtActionDesc;
    /**
     * The switch of the most recently built dialog; the radio listener reads it to decide whether
     * a minute change should alter the running total.
     */
    private SwitchCompat swActionSel;
    private CardView cvLocationProfile;
    private AlertDialog actionPopUp;
    private AlertDialog infoDialog;
    private TextView txtBack;
    /**
     * Action IDs the user has selected for this location, held as strings such as "7". They are
     * loaded from the database, joined with commas when saved, and checked by every item builder
     * to set its starting selection.
     */
    private List<String> actionIds = new ArrayList<>();
    /**
     * The shower amount held just before the last minute change, so the radio listener can
     * subtract it from the total before adding the new amount.
     */
    private double tempShowerVal = 0;
    private SavingsActionAdapter adapter;
    /**
     * The items shown by the adapter. Positions stored in view tags index into this list, so it
     * must stay in step with what the adapter displays.
     */
    private ArrayList<SavingsData> savingsDataList;
    /**
     * Running total in gallons of the selected actions. It is reset and rebuilt in
     * getSavingsDataList, then adjusted by each toggle. Fractional item amounts are truncated
     * whenever a sum is stored here.
     */
    private long gallonsSaved = 0;
    private String locationUUID, meterUUid, locationName = "";
    /**
     * People count used to scale the per-person actions. It stays 2 until a profile provides a
     * number that parses, and otherwise keeps the last value that did.
     */
    private int noOfPersons = 2;
    /**
     * Minute choices of the latest dialog, pre-checked from the stored shower length by
     * setCheckedMinutes.
     */
    private RadioButton rb1Min, rb2Min, rb5Min;

    @Override
    protected void onCreatePost(Bundle savedInstanceState) {
        // Any failure while inflating or wiring views is printed and swallowed, which leaves the
        // screen without its data.
        try {
            setContentView(R.layout.savings_calc);
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only looks up views and registers this activity as the click listener. Data loading is left
     * to onResume so that it runs again after returning from the profile editor.
     */
    private void init() {
        txtBack = findViewById(R.id.txtBack);
        ivInfo = findViewById(R.id.ivInfo);
        cvLocationProfile = findViewById(R.id.cvLocationProfile);
        rvSavingActionList = findViewById(R.id.rvSavingActionList);
        txtTotalSelVal = findViewById(R.id.txtTotalSelVal);
        textLocationProfile = findViewById(R.id.textLocationProfile);
        txtLocationName = findViewById(R.id.txtLocationName);
        rvSavingActionList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        txtBack.setOnClickListener(this);
        cvLocationProfile.setOnClickListener(this);
        ivInfo.setOnClickListener(this);
        setWindowInsets(findViewById(R.id.rootLayout));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the whole list on every resume, so edits made in the profile screen, such as
        // people count or irrigation area, show up in the amounts.
        setDefaultSelection();
    }

    /**
     * With a profile, joins the people count, a pool note and lawn details into one line. With
     * null, shows a grey prompt to create a profile and hides the profile label. For example, a
     * profile with 3 people, a pool, and a lawn with hours but an empty area gets the people text,
     * then the pool text, then the hours text, with no area part.
     */
    private void setLocProfileData(LocationProfile locationData) {
        if (locationData != null) {
            txtLocationName.setText("");
            // A null people count is shown as "0"; the first format argument is left empty.
            String locationDetail = String.format(Env.currentActivity.getResources().getString(R.string.location_people), "", locationData.number_of_people != null ? locationData.number_of_people : "0");
            if (Boolean.parseBoolean(locationData.has_pool)) {
                locationDetail = locationDetail + ", " + Env.currentActivity.getResources().getString(R.string.pool);
            }
            if (Boolean.parseBoolean(locationData.has_lawn)) {
                if (!locationData.irrigation_area.equalsIgnoreCase("")) {
                    // The stored area is in square feet. It is converted to the area unit chosen
                    // in preferences, and that unit's short label is appended.
                    locationDetail = locationDetail + ", " + String.format(Env.currentActivity.getResources().getString(R.string.irrigate_value), Util.areaConversionFromSqft(WaterPreferences.INSTANCE.get().getCheckRbArea(), Double.parseDouble(locationData.irrigation_area)), Util.areaUnitShort(WaterPreferences.INSTANCE.get().getCheckRbArea())) + " ";
                }
                if (!locationData.irrigation_hour_per_week.equalsIgnoreCase("")) {
                    locationDetail = locationDetail + String.format(Env.currentActivity.getResources().getString(R.string.irrigate_hours), locationData.irrigation_hour_per_week);
                }
            }
            txtLocationName.setTextSize(15f);
            txtLocationName.setTextColor(getResources().getColor(R.color.color_text_black));
            // Digits are passed through Util.numericConversionToArabic before the text is parsed
            // as HTML, so any HTML tags in the joined resource strings render as styling.
            locationDetail = Util.numericConversionToArabic(locationDetail).toString();
            txtLocationName.setText(Html.fromHtml(locationDetail));
            textLocationProfile.setVisibility(View.VISIBLE);
        } else {
            txtLocationName.setText(getResources().getString(R.string.instructing_user_to_create_location_profile));
            txtLocationName.setTextSize(12f);
            txtLocationName.setTextColor(getResources().getColor(R.color.color_text_grey));
            textLocationProfile.setVisibility(View.GONE);
        }
        // The accessibility description reads the card's visible text, adding the profile label
        // only when that label is shown.
        String buttonText = txtLocationName.getText().toString();
        if (textLocationProfile.getVisibility() == View.VISIBLE) {
            buttonText = buttonText + " " + textLocationProfile.getText().toString();
        }
        cvLocationProfile.setContentDescription(String.format(Env.appContext.getString(R.string.Acc_hint_select_to_edit), buttonText));
    }

    /**
     * Chooses a location, loads its IDs, people count and profile, then builds the items and the
     * adapter.
     */
    private void setDefaultSelection() {
        try {
            ArrayList<MultipleLocationData> billLocData = DbManagerTM.getLocationData(true);
            MultipleLocationData locationData;
            // When the filtered query returns more than one location, or its only location has
            // more than one meter, the first entry of getLocationData(false) is used instead. An
            // empty result makes get(0) throw; the catch swallows it and leaves the list unbuilt.
            if (billLocData.size() > 1) {
                locationData = DbManagerTM.getLocationData(false).get(0);
            } else if (!billLocData.isEmpty() && billLocData.get(0).meter_id.size() > 1) {
                locationData = DbManagerTM.getLocationData(false).get(0);
            } else {
                locationData = billLocData.get(0);
            }
            ArrayList<MeterData> meterData = locationData.meter_id;
            if (meterData.size() > 1) {
                ArrayList<Integer> selectedMeterId = new ArrayList<>();
                for (int pos = 0; pos < meterData.size(); pos++) {
                    if (meterData.get(pos).check == 1) {
                        selectedMeterId.add(meterData.get(pos).check);
                    }
                }
            }
            // This UUID is only a starting value. getSelLocAndUuid replaces it when its query
            // finds a checked account and location.
            locationUUID = locationData.location_uuid;
            // These calls must come before getSavingsDataList, because the builders read the
            // actionIds, noOfPersons and locationData that they fill. getNoOfPersons also needs
            // meterUUid from the line before it.
            getSelLocAndUuid();
            meterUUid = DbManagerTM.getMeterUid();
            getNoOfPersons();
            setLocProfileData(DbManagerTM.getLocationProfileByLocationUUID(locationUUID));
            savingsDataList = getSavingsDataList();
            // The bottom text shows a total only if at least one item starts selected; otherwise
            // it prompts the user to pick actions.
            boolean isSelected = false;
            for (SavingsData data : savingsDataList) {
                if (data.is_selected) {
                    isSelected = true;
                    break;
                }
            }
            setBottomBtnText(isSelected);
            // This activity is passed as the click listener, so row taps and checkbox taps come
            // back to onClick carrying their tags.
            adapter = new SavingsActionAdapter(this, savingsDataList, this);
            rvSavingActionList.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Rows carry their position under R.id.position and the item itself as the plain tag.
        // Checkboxes carry only their position as the plain tag. The casts below rely on the
        // adapter setting the tags this way.
        switch (v.getId()) {
            case R.id.txtBack:
                onBackPressed();
                break;
            case R.id.ivInfo:
                showInfoDialog();
                break;
            case R.id.cvLocationProfile:
                editLocationProfile();
                break;
            case R.id.rlActionRow:
                int position = (int) v.getTag(R.id.position);
                SavingsData data = (SavingsData) v.getTag();
                showSavingsPopUp(data, position);
                break;
            case R.id.cbActionCheck:
                int pos = (int) v.getTag();
                markViewCheck(pos);
                break;
        }
    }

    /**
     * Call the Edit Location Profile Screen to update the Location elements
     */
    private void editLocationProfile() {
        // The meter UUID is passed under "MeterUUID". When the user comes back, onResume rebuilds
        // everything from the updated profile.
        Intent i = new Intent(SavingsCalcActivity.this, EditLocationProfileActivity.class);
        i.putExtra("MeterUUID", meterUUid);
        startActivity(i);
    }

    /**
     * Show the Information dialog.
     */
    private void showInfoDialog() {
        // Skipped while the activity is finishing, because a dialog cannot be shown for a window
        // that is going away.
        if (!isFinishing()) {
            infoDialog = Util.showInfoPopup(SavingsCalcActivity.this, getResources().getString(R.string.savings_calculator), getResources().getString(R.string.savings_calculator_info_description), Env.currentActivity.getResources().getString(R.string.get_started), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    infoDialog.dismiss();
                }
            });
        }
    }

    /**
     * Check and Uncheck the view.
     *
     * @param pos
     */
    private void markViewCheck(int pos) {
        try {
            int position = pos;
            SavingsData data = savingsDataList.get(position);
            // data and the list entry are the same object, so after this flip data.is_selected
            // holds the new state.
            savingsDataList.get(position).is_selected = !data.is_selected;
            adapter.notifyItemChanged(position);
            // Example: with 3 people and nothing selected, ticking aerators (ID "6", 5475) adds
            // "6" and sets the total to 5475. Ticking it again removes "6" and brings the total
            // back to 0.
            if (data.is_selected) {
                actionIds.add(data.action_id);
                gallonsSaved = (long) (gallonsSaved + data.gallon_val);
            } else {
                // remove(Object) drops only the first matching ID, so a list holding the same ID
                // twice would keep one copy.
                actionIds.remove(data.action_id);
                gallonsSaved = (long) (gallonsSaved - data.gallon_val);
            }
            boolean isSelected = false;
            for (SavingsData data1 : savingsDataList) {
                if (data1.is_selected) {
                    isSelected = true;
                    break;
                }
            }
            setBottomBtnText(isSelected);
            // The joined ID list, for example "6,7", is written for the location after every
            // toggle. An empty selection is saved as an empty string.
            DbManagerTM.saveActionIdToDB(TextUtils.join(",", actionIds), locationUUID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set the bottom value if action is selected or UnSelected.
     *
     * @param isSelected
     */
    private void setBottomBtnText(boolean isSelected) {
        // The total is converted from gallons to the volume unit chosen in preferences before it
        // is formatted.
        if (isSelected) {
            txtTotalSelVal.setText(String.format(Env.currentActivity.getResources().getString(R.string.saved_per_year), Util.convertFromGallons(WaterPreferences.INSTANCE.get().getCheckRbVolume(), gallonsSaved)));
        } else {
            txtTotalSelVal.setText(Env.currentActivity.getResources().getString(R.string.select_actions_to_estimate_savings));
        }
    }

    /**
     * Show the action details pop-up dialog.
     */
    private void showSavingsPopUp(SavingsData data, int position) {
        try {
            // Builds a new dialog on each tap. The dialog's switch and radio group hold the row
            // position in their tags so the listeners can find the item.
            AlertDialog.Builder builder = new AlertDialog.Builder(SavingsCalcActivity.this, R.style.fullWidthDialog);
            View view = LayoutInflater.from(SavingsCalcActivity.this).inflate(R.layout.saving_action_dialog, null);
            builder.setView(view);
            builder.setCancelable(true);
            TextView tvTitle = view.findViewById(R.id.tvAction);
            ImageView ivPopClose = view.findViewById(R.id.ivClose);
            ImageView ivAction = view.findViewById(R.id.ivAction);
            txtActionDesc = view.findViewById(R.id.tvActionDesc);
            swActionSel = view.findViewById(R.id.swActionSel);
            LinearLayout llShowerMinView = view.findViewById(R.id.llShowerMinView);
            RadioGroup rbMinutes = view.findViewById(R.id.rbMinutes);
            rbMinutes.setTag(position);
            rb1Min = view.findViewById(R.id.rb1Min);
            rb2Min = view.findViewById(R.id.rb2Min);
            rb5Min = view.findViewById(R.id.rb5Min);
            rb1Min.setText(String.format(getResources().getQuantityString(R.plurals.minute_plurals, 1), 1));
            rb2Min.setText(String.format(getResources().getQuantityString(R.plurals.minute_plurals, 2), 2));
            rb5Min.setText(String.format(getResources().getQuantityString(R.plurals.minute_plurals, 5), 5));
            // The buttons and the switch are set before their listeners are attached, so restoring
            // the stored state does not fire onCheckedChanged and change the total.
            setCheckedMinutes();
            rbMinutes.setOnCheckedChangeListener(this);
            swActionSel.setChecked(data.is_selected);
            swActionSel.setTag(position);
            swActionSel.setOnCheckedChangeListener(this);
            int direction = Util.getLayoutDirection(Env.appContext);
            // In right-to-left layouts the switch is turned 180 degrees so its direction matches
            // the mirrored layout.
            if (direction != View.LAYOUT_DIRECTION_RTL) {
                swActionSel.setRotation(0);
            } else {
                swActionSel.setRotation(180);
            }
            tvTitle.setText(data.title_name);
            ivAction.setImageResource(data.image_id);
            txtActionDesc.setText(data.descSpanned);
            // With an Arabic default locale, the title, description and switch use the typeface
            // from Util.getTypeFace.
            if (Locale.getDefault().getLanguage().equalsIgnoreCase("ar")) {
                Typeface tf = Util.getTypeFace();
                txtActionDesc.setTypeface(tf);
                tvTitle.setTypeface(tf);
                swActionSel.setTypeface(tf);
            }

            // The shower-length chooser appears only for the item whose title equals the shower
            // action's title string, so this match depends on the same resource that
            // shorterShowers uses.
            if (data.title_name.equals(Env.currentActivity.getResources().getString(R.string.take_shorter_showers))) {
                llShowerMinView.setVisibility(View.VISIBLE);
            } else {
                llShowerMinView.setVisibility(View.GONE);
            }

            ivPopClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionPopUp != null) {
                        actionPopUp.dismiss();
                    }
                }
            });
            actionPopUp = builder.create();
            // A transparent window background, bottom gravity, and full width with wrapped height
            // make the dialog sit along the bottom of the screen.
            Objects.requireNonNull(actionPopUp.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            actionPopUp.getWindow().setGravity(Gravity.BOTTOM);
            actionPopUp.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            actionPopUp.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set the minute selection.
     */
    private void setCheckedMinutes() {
        // Only 1, 2 and 5 have buttons; any other stored value leaves all three unchecked.
        int minute = WaterPreferences.INSTANCE.get().getShowerMinutes();
        switch (minute) {
            case 1:
                rb1Min.setChecked(true);
                rb2Min.setChecked(false);
                rb5Min.setChecked(false);
                break;
            case 2:
                rb2Min.setChecked(true);
                rb1Min.setChecked(false);
                rb5Min.setChecked(false);
                break;
            case 5:
                rb1Min.setChecked(false);
                rb2Min.setChecked(false);
                rb5Min.setChecked(true);
                break;
        }
    }

    /**
     * Save the checked minutes and update the shower action's description and value.
     *
     * @param group
     */
    private void setCheckedMinutes(RadioGroup group) {
        // Stores the chosen length, then recomputes the shower item: 1 minute gives 650, 2 gives
        // 1300, and 5 or any other value gives 3250, each times noOfPersons. Example: 3 people
        // choosing 2 minutes gives 3900 gallons.
        int checkId = group.getCheckedRadioButtonId();
        switch (checkId) {
            case R.id.rb1Min:
                WaterPreferences.INSTANCE.get().setShowerMinutes(1);
                break;
            case R.id.rb2Min:
                WaterPreferences.INSTANCE.get().setShowerMinutes(2);
                break;
            case R.id.rb5Min:
                WaterPreferences.INSTANCE.get().setShowerMinutes(5);
                break;
        }
        // Saved even when no known button matched, in which case the earlier stored length is
        // kept.
        WaterPreferences.INSTANCE.get().savePreferences();

        int minute = WaterPreferences.INSTANCE.get().getShowerMinutes();
        double gallonVal;
        switch (minute) {
            case 1:
                gallonVal = 650;
                break;
            case 2:
                gallonVal = 1300;
                break;
            case 5:
                gallonVal = 3250;
                break;
            default:
                gallonVal = 3250;
                break;
        }
        gallonVal = gallonVal * noOfPersons;
        String gallonVal1 = String.format(Env.currentActivity.getResources().getString(R.string._per_year),
                Util.convertFromGallons(WaterPreferences.INSTANCE.get().getCheckRbVolume(), gallonVal));

        Spanned value = Util.formattedColorString(R.color.color_text_black, Env.currentActivity.getResources().getString(R.string.take_shorter_showers_desc),
                String.format(getString(R.string._per_minute), Util.convertFromGallons(WaterPreferences.INSTANCE.get().getCheckRbVolume(), 2.5)),
                String.format(getResources().getQuantityString(R.plurals.minute_plurals, minute), minute), gallonVal1);
        int position = (int) group.getTag();
        savingsDataList.get(position).descSpanned = value;
        savingsDataList.get(position).gallons_year = gallonVal1;
        // The old amount is parked in tempShowerVal before it is replaced, so
        // onCheckedChanged(RadioGroup) can take it back out of the total.
        tempShowerVal = savingsDataList.get(position).gallon_val;
        savingsDataList.get(position).gallon_val = gallonVal;
        // Both the list row and the open dialog's description are refreshed with the new text.
        adapter.notifyItemChanged(position);
        txtActionDesc.setText(value);
    }

    /**
     * Get the selected location uuid, name and saved action ids.
     */
    private void getSelLocAndUuid() {
        // Reads the first row where both the account and the location have list_check = 1. When no
        // row matches, locationUUID, locationName and actionIds keep their earlier values.
        DatabaseMgr.sqLiteDb.beginTransactionNonExclusive();
        Cursor cursor = null;
        try {
            cursor = DatabaseMgr.sqLiteDb.rawQuery("select ml.location_uuid,ml.Location_name,ml.action_id from Account a, Multiple_Location ml where a.list_check=1 and ml.list_check=1 and a.account_uuid=ml.account_uuid", null);
            DatabaseMgr.sqLiteDb.endTransaction();
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                locationUUID = cursor.getString(cursor.getColumnIndex("location_uuid"));
                locationName = cursor.getString(cursor.getColumnIndex("Location_name"));
                String actions = cursor.getString(cursor.getColumnIndex("action_id"));
                if (!TextUtils.isEmpty(actions)) {
                    // The saved value is split on commas with any surrounding spaces, so "3, 7,10"
                    // becomes ["3","7","10"]. A fresh ArrayList is needed because Arrays.asList
                    // returns a fixed-size list, and markViewCheck adds and removes IDs.
                    actionIds = new ArrayList<>(Arrays.asList(actions.split("\\s*,\\s*")));
                } else {
                    // An empty or null column value clears the selection.
                    actionIds.clear();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Get the Selected Location and Person Count from Location Profile.
     */
    private void getNoOfPersons() {
        try {
            // The profile is looked up by meter UUID, so meterUUid must already be loaded. A count
            // that is not an integer, such as "2.5", throws NumberFormatException; it is caught
            // and noOfPersons is left unchanged.
            LocationProfile todayDataList = DbManagerTM.getLocationProfile(meterUUid);
            locationData = todayDataList;
            if (locationData != null && locationData.number_of_people != null) {
                noOfPersons = Integer.parseInt(locationData.number_of_people);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creating the List of the Saving Actions.
     */
    private ArrayList<SavingsData> getSavingsDataList() {
        // Reset first, because each builder below adds its own amount when its ID is already
        // saved. The list holds eight fixed items, plus the leak item when the location has leaks
        // and the lawn item when the stored irrigation area is neither empty nor "0.0".
        gallonsSaved = 0;
        ArrayList<SavingsData> savingsDataList = new ArrayList<>();
        int count = DbManagerTM.getLeakCount(locationUUID);
        if (count > 0) {
            savingsDataList.add(getFixLeak(count));
        }
        if (locationData != null && !TextUtils.isEmpty(locationData.irrigation_area) && !locationData.irrigation_area.equals("0.0")) {
            savingsDataList.add(waterLawnLess());
        }
        savingsDataList.add(getLeakyToilet());
        savingsDataList.add(installEfficientToilet());
        savingsDataList.add(repairDrippingFaucets());
        savingsDataList.add(installAerators());
        savingsDataList.add(shorterShowers());
        savingsDataList.add(efficientShowerheads());
        savingsDataList.add(insulatePipes());
        savingsDataList.add(energyStar());
        return savingsDataList;
    }

    /**
     * water your lawn/garden
     *
     * @return savingsData
     */
    private SavingsData waterLawnLess() {
        // The amount is the irrigation area times 62.4, truncated; an area of "500" gives 31200.
        long gallonVal = (long) (Double.parseDouble(locationData.irrigation_area) * 62.4);
        String gallonVal1 = String.format(Env.currentActivity.getResources().getString(R.string._per_year),
                Util.convertFromGallons(WaterPreferences.INSTANCE.get().getCheckRbVolume(), gallonVal));
        // The ten-minute figure in the text is fixed and lowercased; it does not come from the
        // profile.
        String desc = String.format(getResources().getQuantityString(R.plurals.minute_plurals, 10), 10).toLowerCase();
        Spanned value = Util.formattedColorString(R.color.colorPrimary, Env.currentActivity.getResources().getString(R.string.water_lawn_less_desc),
                desc,
                gallonVal1);
        // Counts toward the total only when ID "2" was already saved, the same test that sets the
        // item's selection flag.
        gallonsSaved = gallonsSaved + (actionIds.contains("2") ? gallonVal : 0);
        return new SavingsData(WaterPreferences.INSTANCE.get().getUserUuid(), "2", Env.currentActivity.getResources().getString(R.string.water_your_lawn_less),
                value, gallonVal1, actionIds.contains("2"), R.mipmap.update_sprinkler, gallonVal, locationUUID);
    }

    /**
     * Fix the detected leaks.
     *
     * @return savingsData
     */
    private SavingsData getFixLeak(int count) {
        // The amount is the location's rate from getSelectedLocRate times 8760, truncated; a rate
        // of 0.5 gives 4380. count picks the plural form of both the title and the description.
        long gallonVal = (long) (DbManagerTM.getSelectedLocRate(locationUUID) * 8760);
        String gallonVal1 = String.format(Env.currentActivity.getResources().getString(R.string.saved_per_year),
                Util.convertFromGallons(WaterPreferences.INSTANCE.get().getCheckRbVolume(), gallonVal));
        String desc = getResources().getQuantityString(R.plurals.fix_leak_desc_plurals, count);
        Spanned value = Util.formattedColorString(R.color.colorPrimary, desc, count, gallonVal1);
        gallonsSaved = gallonsSaved + (actionIds.contains("1") ? gallonVal : 0);
        return new SavingsData(WaterPreferences.INSTANCE.get().getUserUuid(), "1",
                String.format(Env.currentActivity.getResources().getQuantityString(R.plurals.fix_leak_title_plurals, count), count),
                value, gallonVal1, actionIds.contains("1"), R.mipmap.leak,
                gallonVal, locationUUID);
    }

    /**
     * Fix the leaky toilet.
     *
     * @return savingsData
     */
    private SavingsData getLeakyToilet() {
        // A fixed amount that does not depend on the people count.
        long gallonVal = 10950;
        String gallonVal1 = String.format(Env.currentActivity.getResources().getString(R.string.saved_per_year),
                Util.convertFromGallons(WaterPreferences.INSTANCE.get().getCheckRbVolume(), gallonVal));
        Spanned value = Util.formattedColorString(R.color.colorPrimary,
                Env.currentActivity.getResources().getString(R.string.fix_leaky_toilet_desc), gallonVal1);
        gallonsSaved = gallonsSaved + (actionIds.contains("3") ? gallonVal : 0);
        return new SavingsData(WaterPreferences.INSTANCE.get().getUserUuid(), "3", Env.currentActivity.getResources().getString(R.string.fix_leaky_toilet),
                value, gallonVal1, actionIds.contains("3"), R.mipmap.insulate_pipe,
                gallonVal, locationUUID);
    }

    /**
     * install High efficiency toilets.
     *
     * @return savingsData
     */
    private SavingsData installEfficientToilet() {
        // The per-person factor 467.2 is truncated only after multiplying: 3 people give 1401.6,
        // stored as 1401.
        long gallonVal = (long) (noOfPersons * 467.2);
        String gallonVal1 = String.format(Env.currentActivity.getResources().getString(R.string.saved_per_year),
                Util.convertFromGallons(WaterPreferences.INSTANCE.get().getCheckRbVolume(), gallonVal));
        Spanned value = Util.formattedColorString(R.color.colorPrimary,
                Env.currentActivity.getResources().getString(R.string.high_efficiency_toilets_desc), Util.convertFromGallons(WaterPreferences.INSTANCE.get().getCheckRbVolume(), 1.28), gallonVal1);
        gallonsSaved = gallonsSaved + (actionIds.contains("4") ? gallonVal : 0);
        return new SavingsData(WaterPreferences.INSTANCE.get().getUserUuid(), "4", Env.currentActivity.getResources().getString(R.string.high_efficiency_toilets),
                value, gallonVal1, actionIds.contains("4"), R.mipmap.insulate_pipe,
                gallonVal, locationUUID);
    }

    /**
     * Repair dripping faucets.
     *
     * @return savingsData
     */
    private SavingsData repairDrippingFaucets() {
        // A fixed 5475 regardless of people. The description also shows 15 gallons per day
        // converted to the chosen unit.
        long gallonVal = 5475;
        String gallonVal1 = String.format(Env.currentActivity.getResources().getString(R.string._per_year),
                Util.convertFromGallons(WaterPreferences.INSTANCE.get().getCheckRbVolume(), gallonVal));
        Spanned value = Util.formattedColorString(R.color.colorPrimary,
                Env.currentActivity.getResources().getString(R.string.repair_dripping_faucets_desc),
                String.format(getString(R.string._per_day), Util.convertFromGallons(WaterPreferences.INSTANCE.get().getCheckRbVolume(), 15.0)),
                gallonVal1);
        gallonsSaved = gallonsSaved + (actionIds.contains("5") ? gallonVal : 0);
        return new SavingsData(WaterPreferences.INSTANCE.get().getUserUuid(), "5", Env.currentActivity.getResources().getString(R.string.repair_dripping_faucets),
                value, gallonVal1, actionIds.contains("5"), R.mipmap.insulate_pipe,
                gallonVal, locationUUID);
    }

    /**
     * Install Aerators
     *
     * @return savingsData
     */
    private SavingsData installAerators() {
        // 1825 per person; 4 people give 7300.
        long gallonVal = 1825 * noOfPersons;
        String gallonVal1 = String.format(Env.currentActivity.getResources().getString(R.string.saved_per_year),
                Util.convertFromGallons(WaterPreferences.INSTANCE.get().getCheckRbVolume(), gallonVal));
        Spanned value = Util.formattedColorString(R.color.colorPrimary,
                Env.currentActivity.getResources().getString(R.string.aerators_desc), gallonVal1);
        gallonsSaved = gallonsSaved + (actionIds.contains("6") ? gallonVal : 0);
        return new SavingsData(WaterPreferences.INSTANCE.get().getUserUuid(), "6",
                Env.currentActivity.getResources().getString(R.string.put_aerators_on_all_your_taps), value, gallonVal1,
                actionIds.contains("6"), R.mipmap.insulate_pipe,
                gallonVal, locationUUID);
    }

    /**
     * Shorter showers.
     *
     * @return savingsData
     */
    private SavingsData shorterShowers() {
        // Uses the same minute-to-amount table as setCheckedMinutes(RadioGroup), with unknown
        // values keeping 3250. gallonVal stays a double inside the item, and only the total
        // truncates it.
        int minute = WaterPreferences.INSTANCE.get().getShowerMinutes();
        long gallonVal1 = 3250;
        switch (minute) {
            case 1:
                gallonVal1 = 650;
                break;
            case 2:
                gallonVal1 = 1300;
                break;
            case 5:
                gallonVal1 = 3250;
                break;
        }
        double gallonVal = gallonVal1 * noOfPersons;
        String gallonVal2 = String.format(Env.currentActivity.getResources().getString(R.string._per_year),
                Util.convertFromGallons(WaterPreferences.INSTANCE.get().getCheckRbVolume(), gallonVal));
        Spanned value = Util.formattedColorString(R.color.colorPrimary,
                Env.currentActivity.getResources().getString(R.string.take_shorter_showers_desc),
                String.format(getString(R.string._per_minute), Util.convertFromGallons(WaterPreferences.INSTANCE.get().getCheckRbVolume(), 2.5)),
                String.format(getResources().getQuantityString(R.plurals.minute_plurals, minute), minute),
                gallonVal2);
        gallonsSaved = gallonsSaved + (actionIds.contains("7") ? (long) gallonVal : 0);
        return new SavingsData(WaterPreferences.INSTANCE.get().getUserUuid(), "7",
                Env.currentActivity.getResources().getString(R.string.take_shorter_showers),
                value, gallonVal2, actionIds.contains("7"), R.mipmap.shower,
                gallonVal, locationUUID);
    }

    /**
     * Install Efficient Shower Heads.
     *
     * @return savingsData
     */
    private SavingsData efficientShowerheads() {
        // The L suffix makes the product a long; 2 people give 2600.
        long gallonVal = 1300L * noOfPersons;
        String gallonVal1 = String.format(Env.currentActivity.getResources().getString(R.string._per_year),
                Util.convertFromGallons(WaterPreferences.INSTANCE.get().getCheckRbVolume(), gallonVal));
        Spanned value = Util.formattedColorString(R.color.colorPrimary,
                Env.currentActivity.getResources().getString(R.string.high_efficiency_shower_desc),
                String.format(getString(R.string._per_minute), Util.convertFromGallons(WaterPreferences.INSTANCE.get().getCheckRbVolume(), 2.0)), gallonVal1);
        gallonsSaved = gallonsSaved + (actionIds.contains("8") ? gallonVal : 0);
        return new SavingsData(WaterPreferences.INSTANCE.get().getUserUuid(), "8",
                Env.currentActivity.getResources().getString(R.string.high_efficiency_shower_heads), value, gallonVal1,
                actionIds.contains("8"), R.mipmap.shower,
                gallonVal, locationUUID);
    }

    /**
     * Insulate water pipes
     *
     * @return savingsData
     */
    private SavingsData insulatePipes() {
        // 1300 per person, multiplied as int and then widened; 3 people give 3900.
        long gallonVal = 1300 * noOfPersons;
        String gallonVal1 = String.format(Env.currentActivity.getResources().getString(R.string.saved_per_year),
                Util.convertFromGallons(WaterPreferences.INSTANCE.get().getCheckRbVolume(), gallonVal));
        Spanned value = Util.formattedColorString(R.color.colorPrimary,
                Env.currentActivity.getResources().getString(R.string.insulate_water_pipes_desc), gallonVal1);
        gallonsSaved = gallonsSaved + (actionIds.contains("9") ? gallonVal : 0);
        return new SavingsData(WaterPreferences.INSTANCE.get().getUserUuid(), "9", Env.currentActivity.getResources().getString(R.string.Insulate_water_pipes),
                value, gallonVal1, actionIds.contains("9"), R.mipmap.insulate_pipe,
                gallonVal, locationUUID);
    }

    /**
     * Choose clothes washer wisely.
     *
     * @return savingsData
     */
    private SavingsData energyStar() {
        // 2704 per person, multiplied as int; 2 people give 5408.
        long gallonVal = 2704 * noOfPersons;
        String gallonVal1 = String.format(Env.currentActivity.getResources().getString(R.string.saved_per_year),
                Util.convertFromGallons(WaterPreferences.INSTANCE.get().getCheckRbVolume(), gallonVal));
        Spanned value = Util.formattedColorString(R.color.colorPrimary,
                Env.currentActivity.getResources().getString(R.string.washer_desc), gallonVal1);
        gallonsSaved = gallonsSaved + (actionIds.contains("10") ? gallonVal : 0);
        return new SavingsData(WaterPreferences.INSTANCE.get().getUserUuid(), "10", Env.currentActivity.getResources().getString(R.string.choose_clothes_washer_wisely),
                value, gallonVal1, actionIds.contains("10"), R.mipmap.savings_washer,
                gallonVal, locationUUID);
    }

    /**
     * Update Sprinklers.
     *
     * @return savingsData
     */
    private SavingsData fixSprinklers() {
        // Weekly hours default to 4 and stay 4 when the profile value is missing or does not
        // parse. The amount is 39000 times the hours, so 4 hours give 156000, saved under ID "11".
        double hour = 4;
        try {
            if (locationData != null && locationData.irrigation_hour_per_week != null) {
                hour = Double.parseDouble(locationData.irrigation_hour_per_week);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long gallonVal = (long) (39000 * hour);
        String gallonVal1 = String.format(Env.currentActivity.getResources().getString(R.string._per_year),
                Util.convertFromGallons(WaterPreferences.INSTANCE.get().getCheckRbVolume(), gallonVal));
        Spanned value = Util.formattedColorString(R.color.colorPrimary,
                Env.currentActivity.getResources().getString(R.string.sprinkler_desc), gallonVal1);
        gallonsSaved = gallonsSaved + (actionIds.contains("11") ? gallonVal : 0);
        return new SavingsData(WaterPreferences.INSTANCE.get().getUserUuid(), "11", Env.currentActivity.getResources().getString(R.string.update_sprinkler_system),
                value, gallonVal1, actionIds.contains("11"), R.mipmap.update_sprinkler,
                gallonVal, locationUUID);
    }

    /**
     * Check and Uncheck the view.
     *
     * @param buttonView
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The switch's tag is the row position. The item is toggled only when the switch and the
        // item disagree, so the item's flag and the total change once per real change.
        int pos = (int) buttonView.getTag();
        if (savingsDataList.get(pos).is_selected != isChecked) {
            markViewCheck(pos);
        }
    }

    /**
     * Set on the checked minutes.
     *
     * @param group
     * @param checkedId
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // setCheckedMinutes must run first, because it stores the new amount in the item and the
        // old one in tempShowerVal. When the dialog's switch is on, the total swaps old for new:
        // with 2 people, going from 5 minutes (6500) to 1 minute (1300) turns a total of 10000
        // into 4800. When the switch is off, the total and the saved IDs are left as they are.
        setCheckedMinutes(group);
        int position = (int) group.getTag();
        if (swActionSel != null && swActionSel.isChecked()) {
            SavingsData data = savingsDataList.get(position);
            // Added only if absent, since an item whose switch is on is normally already in the
            // list.
            if (!actionIds.contains(data.action_id)) {
                actionIds.add(data.action_id);
            }
            gallonsSaved = (long) (gallonsSaved - tempShowerVal);
            gallonsSaved = (long) (gallonsSaved + data.gallon_val);
            tempShowerVal = 0;
            setBottomBtnText(true);
            DbManagerTM.saveActionIdToDB(TextUtils.join(",", actionIds), locationUUID);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the runtime for a garbage collection after teardown; the runtime may ignore the
        // request.
        System.gc();
    }

    @Override
    public void update(Observable observable, Object o) {

    }

    @Override
    protected BasicModel getModel() {
        return null;
    }


    /**
     * Returns one Account per row of Account with list_check = 1, filling in the display address,
     * full name, location size and account ID. It returns an empty list when no row matches, and
     * closes the cursor in finally.
     */
    public ArrayList<Account> getdata() {
        ArrayList<Account> dataSet = new ArrayList<>();
        String selectQuery = "SELECT * FROM Account WHERE list_check = 1";

        DatabaseMgr.sqLiteDb.beginTransactionNonExclusive();
        Cursor cursor = DatabaseMgr.sqLiteDb.rawQuery(selectQuery, null);
        DatabaseMgr.sqLiteDb.endTransaction();
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    Account account = new Account();
                    account.displayAddress = cursor.getString(cursor.getColumnIndex("displayAddress"));
                    account.fullName = cursor.getString(cursor.getColumnIndex("Fullname"));
                    account.locationSize = cursor.getInt(cursor.getColumnIndex("Location_size"));
                    account.accountId = cursor.getString(cursor.getColumnIndex("accountId"));
                    dataSet.add(account);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dataSet;
    }
}
