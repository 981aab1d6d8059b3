/*
 * Builds the location profile form for one meter in code, fills it from DbManagerTM and saves it
 * as one row through DatabaseMgr. The irrigation area is stored in square feet and shown in the
 * area unit chosen in WaterPreferences, so it is converted on load and again on save. The area and
 * hours fields appear only while the lawn box is checked, and saving without a known meter
 * location closes the screen without writing.
 */
package com.zalnemex.Activities;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;

import com.zalnemex.DAO.LocationProfile;
import com.zalnemex.DAO.WaveMeter;
import com.zalnemex.Database.AccountDAO;
import com.zalnemex.Database.DbManagerTM;
import com.zalnemex.Database.TableType;
import com.zalnemex.R;
import com.zalnemex.Utility.Util;
import com.zalnemex.preferences.WaterPreferences;
import com.water.lib.database.DatabaseMgr;

/**
 * Edits the location profile (people, pool, lawn and its irrigation) of the meter's location ("MeterUUID").
 */
public class EditLocationProfileActivity extends AppCompatActivity {

    /**
     * May be null when the extra is missing; saveProfile then closes without saving.
     */
    private String meterUUID;
    private EditText edtPeople, edtArea, edtHours;
    private CheckBox cbPool, cbLawn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        meterUUID = getIntent().getStringExtra("MeterUUID");

        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        int padding = getResources().getDimensionPixelOffset(R.dimen._10sdp);
        form.setPadding(padding, padding, padding, padding);

        edtPeople = addField(form, R.string.profile_number_of_people, InputType.TYPE_CLASS_NUMBER);
        cbPool = addCheckBox(form, R.string.pool);
        cbLawn = addCheckBox(form, R.string.profile_has_lawn);
        // Read once here for the hint and the loaded value; saveProfile reads the preference again
        // for the reverse conversion.
        String areaUnit = WaterPreferences.INSTANCE.get().getCheckRbArea();
        edtArea = addField(form, R.string.profile_irrigation_area, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        edtArea.setHint(getString(R.string.profile_irrigation_area) + " (" + Util.areaUnitShort(areaUnit) + ")");
        edtHours = addField(form, R.string.profile_irrigation_hours, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Set before showProfile, so checking the box while loading also shows the lawn fields.
        cbLawn.setOnCheckedChangeListener((b, checked) -> setLawnFieldsVisible(checked));

        Button btnSave = new Button(this);
        btnSave.setText(R.string.save);
        btnSave.setOnClickListener(v -> saveProfile());
        form.addView(btnSave);

        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setFitsSystemWindows(true);
        MaterialToolbar toolbar = new MaterialToolbar(this);
        page.addView(toolbar);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(form);
        page.addView(scrollView);
        setContentView(page);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.location_profile);

        // A null profile leaves the form blank, with the lawn fields hidden.
        showProfile(DbManagerTM.getLocationProfile(meterUUID), areaUnit);
    }

    private EditText addField(LinearLayout form, int hintRes, int inputType) {
        EditText editText = new EditText(this);
        editText.setHint(hintRes);
        editText.setInputType(inputType);
        form.addView(editText);
        return editText;
    }

    private CheckBox addCheckBox(LinearLayout form, int textRes) {
        CheckBox checkBox = new CheckBox(this);
        checkBox.setText(textRes);
        form.addView(checkBox);
        return checkBox;
    }

    private void setLawnFieldsVisible(boolean visible) {
        edtArea.setVisibility(visible ? View.VISIBLE : View.GONE);
        edtHours.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showProfile(LocationProfile profile, String areaUnit) {
        if (profile != null) {
            if (profile.number_of_people != null) edtPeople.setText(profile.number_of_people);
            // Flags are stored as text; anything but "true" in any letter case, including null,
            // leaves the box unchecked.
            cbPool.setChecked(Boolean.parseBoolean(profile.has_pool));
            cbLawn.setChecked(Boolean.parseBoolean(profile.has_lawn));
            if (!TextUtils.isEmpty(profile.irrigation_area)) {
                // Commas are dropped from the converted text so the decimal field accepts it and
                // Double.parseDouble can read it back; a result of "1,250.5" shows as "1250.5".
                edtArea.setText(Util.areaConversionFromSqft(areaUnit, Double.parseDouble(profile.irrigation_area)).replace(",", ""));
            }
            if (profile.irrigation_hour_per_week != null) edtHours.setText(profile.irrigation_hour_per_week);
        }
        // This call is needed when the box stays unchecked: setChecked(false) on an unchecked box
        // fires no listener, so without it the lawn fields would stay visible.
        setLawnFieldsVisible(cbLawn.isChecked());
    }

    private void saveProfile() {
        WaveMeter meter = TextUtils.isEmpty(meterUUID) ? null : AccountDAO.Companion.getMeter(meterUUID);
        // Without a meter or its location UUID the screen closes and nothing is written.
        if (meter == null || meter.getLocationUUID() == null) {
            finish();
            return;
        }
        boolean hasLawn = cbLawn.isChecked();
        String area = edtArea.getText().toString().trim();
        ContentValues values = new ContentValues();
        values.put(LocationProfile.FLD_METER_UUID, meterUUID);
        values.put(LocationProfile.FLD_LOCATION_UUID, meter.getLocationUUID());
        values.put(LocationProfile.FLD_USER_UUID, WaterPreferences.INSTANCE.get().getUserUuid());
        values.put(LocationProfile.FLD_NUMBER_OF_PEOPLE, edtPeople.getText().toString().trim());
        values.put(LocationProfile.FLD_HAS_POOL, String.valueOf(cbPool.isChecked()));
        values.put(LocationProfile.FLD_HAS_LAWNS, String.valueOf(hasLawn));
        // Area text that Double.parseDouble rejects, such as a lone ".", marks the field with an
        // error and returns, so the activity stays open and nothing is saved; with the lawn
        // unchecked the area is stored empty.
        try {
            values.put(LocationProfile.FLD_IRRIGATION_AREA, hasLawn && !area.isEmpty()
                    ? Util.areaConversionToSqft(WaterPreferences.INSTANCE.get().getCheckRbArea(), Double.parseDouble(area)) : "");
        } catch (NumberFormatException e) {
            edtArea.setError(getString(R.string.profile_invalid_number));
            return;
        }
        // Like the area, the hours are stored empty when there is no lawn, whatever the hidden
        // field still holds.
        values.put(LocationProfile.FLD_IRRIGATION_HOUR_PER_WEEK, hasLawn ? edtHours.getText().toString().trim() : "");
        // insertRow uses CONFLICT_REPLACE, so a row that collides with an existing one on a unique
        // constraint replaces it instead of failing.
        DatabaseMgr.getInstance().insertRow(TableType.CreateLocationProfile.getTableName(), values);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
