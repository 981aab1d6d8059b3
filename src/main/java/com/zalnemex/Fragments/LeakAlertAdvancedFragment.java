/*
 * Edits the flow limit of a leak alert. init reads the alert from the arguments and shows its
 * maximum flow converted from gallons into the user's chosen volume unit. It also keeps a
 * description line up to date as the value changes. A key listener allows digits and at most one
 * decimal separator. validateSelection returns the entered text, with its digits converted back,
 * or returns null after showing an error dialog.
 */
package com.zalnemex.Fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnemex.DAO.AlertsData;
import com.zalnemex.R;
import com.zalnemex.Utility.Util;
import com.zalnemex.preferences.WaterPreferences;
import com.water.lib.model.BasicModel;
import com.water.lib.view.AbstractFragment;

import java.util.Observable;

public class LeakAlertAdvancedFragment extends AbstractFragment {
    TextView tvAlertInfo;
    TextView tvUnitIgnore;
    private EditText eTxtLeakLimit;
    private AlertsData.Alerts alerts;

    public LeakAlertAdvancedFragment() {
    }

    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.leak_alert_advanced_fragment, container, false);
        init(rootView);
        return rootView;
    }

    public void init(View rootView){
        try{
            Bundle args = getArguments();
            if(args != null){
                // The alert is stored under its class's simple name. If the arguments are missing,
                // alerts stays null and the code below throws into the catch block.
                if (args.containsKey(AlertsData.Alerts.class.getSimpleName())){
                    alerts = (AlertsData.Alerts) args.getSerializable(AlertsData.Alerts.class.getSimpleName());
                }
            }

            tvAlertInfo = rootView.findViewById(R.id.tvInfoBasic);
            tvUnitIgnore = rootView.findViewById(R.id.tvUnitIgnore);
            eTxtLeakLimit = rootView.findViewById(R.id.eTxtLeakLimit);
            char decimalSeparator = Util.getDecimalSeparator();
            eTxtLeakLimit.setKeyListener(DigitsKeyListener.getInstance("0123456789"+decimalSeparator));
            // Commas and whitespace are removed before parsing, so "1,200" parses as 1200. The
            // result is converted from gallons into the stored unit, and the locale thousands
            // separator is then stripped so the field holds a plain number.
            String leakAlertMax = Util.convertFromGallons2(WaterPreferences.INSTANCE.get().getCheckRbVolume(), Double.parseDouble(alerts.getParams().getMax_flow().replace(",", "").replaceAll("\\s", "")), null).replace(String.valueOf(Util.getThousandSeparator()),"");
            eTxtLeakLimit.setText(Util.numericConversionToArabic(leakAlertMax));
            // Puts the cursor at the end of the filled-in value.
            eTxtLeakLimit.setSelection(eTxtLeakLimit.getText().toString().length());
            setLeakAlertInfoText();
            String text = String.format(getString(R.string.ignore_leak_text), (Util.checkUnit(WaterPreferences.INSTANCE.get().getCheckRbVolume()).toLowerCase())+" / "+getString(R.string.hour));
            tvUnitIgnore.setText(text);
            eTxtLeakLimit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
                @Override
                public void afterTextChanged(Editable editable) {

                    // Once the text contains the decimal separator, only digits are accepted, so
                    // "12.5" cannot gain a second separator. Deleting it lets the separator be
                    // typed again.
                    if(editable.toString().contains(String.valueOf(decimalSeparator))){
                        eTxtLeakLimit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
                    }else {
                        eTxtLeakLimit.setKeyListener(DigitsKeyListener.getInstance("0123456789"+decimalSeparator));
                    }

                    // An empty field replaces the description with the invalid-parameters message
                    // instead of showing a blank amount.
                    if(TextUtils.isEmpty(eTxtLeakLimit.getText().toString())){
                        tvAlertInfo.setText(getResources().getString(R.string.error_message_invalid_alert_parameters));
                    }else {
                        setLeakAlertInfoText();
                    }
                }
            });

            // Applies the same one-separator rule to the starting value, since the watcher runs
            // only after an edit.
            if (eTxtLeakLimit.getText().toString().contains(String.valueOf(decimalSeparator))) {
                eTxtLeakLimit.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            } else {
                eTxtLeakLimit.setKeyListener(DigitsKeyListener.getInstance("0123456789" + decimalSeparator));
            }
        }catch (Exception e){
            e. printStackTrace();
        }
    }

    public String validateSelection(){
        // The digits are converted back before checking, and a lone "." or "," is rejected just
        // like empty text.
        String gValue = Util.numericConversionFromArabic(eTxtLeakLimit.getText().toString());
        if (TextUtils.isEmpty(gValue)) {
            Util.showOkDialog(null, getResources().getString(R.string.error_message_invalid_alert_parameters), getActivity());
            return null;
        } else if (gValue.equalsIgnoreCase(".")) {
            Util.showOkDialog(null, getResources().getString(R.string.error_message_invalid_alert_parameters), getActivity());
            return null;
        } else if (gValue.equalsIgnoreCase(",")) {
            Util.showOkDialog(null, getResources().getString(R.string.error_message_invalid_alert_parameters), getActivity());
            return null;
        }
        return gValue;
    }

    private void setLeakAlertInfoText() {
        String time = alerts.getParams().getInterval();
        // An interval of "hour" is shown as the localized per-hour phrase with its placeholder
        // removed; any other interval is shown as stored.
        if(time.equalsIgnoreCase("hour")){
            time = getString(R.string._per_hour).replace("%s","");
        }
        String timeframe = time;
        Spanned info = Util.formattedColorString(
                R.color.color_link,
                getString(R.string.leak_alert_desc),
                (eTxtLeakLimit.getText().toString() + " " + Util.getSelectedUnit(WaterPreferences.INSTANCE.get().getCheckRbVolume())),
                timeframe,
                String.format(getResources().getQuantityString(R.plurals.hour_plurals, (int) Double.parseDouble(alerts.getParams().getFrequency())), (int) Double.parseDouble(alerts.getParams().getFrequency())));
        tvAlertInfo.setText(info);
    }

    @Override
    protected BasicModel getModel() {
        return null;
    }

    @Override
    public void update(Observable o, Object arg) {

    }
}
