/*
 * Shows three leak alert options (sensitive, normal and large), marks one as chosen, and fills an
 * info line with the flow threshold, interval and frequency for that choice. init reads an Alerts
 * object and a SensitivityData from the fragment arguments, fills the option labels and wires the
 * clicks, then replays the saved choice through initiateClick. Each click goes through
 * setAlertType, which sets the Boolean view tags that validateSelection later reads, redraws the
 * backgrounds, rewrites the info text from the option's value, and refreshes the accessibility
 * descriptions in setTabSelect. The tags, the backgrounds and the two data objects are the state
 * these methods share.
 */
package com.zalnemex.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnemex.DAO.AlertsData;
import com.zalnemex.DAO.SensitivityData;
import com.zalnemex.R;
import com.zalnemex.Utility.Util;
import com.zalnemex.preferences.WaterPreferences;
import com.water.lib.model.BasicModel;
import com.water.lib.view.AbstractFragment;

import java.util.Observable;

public class LeakAlertBasicFragment extends AbstractFragment implements View.OnClickListener {

    private TextView txtSensitiveLeak,txtNormalLeak,txtLargeLeak;
    TextView tvInfoBasic;
    LinearLayout llSensitive,llNormal,llLarge;
    /**
     * Holds each option's label text and numeric value plus the name of the previously selected
     * option; every click reads it, so it must be set before any option is clicked.
     */
    private SensitivityData leakDetailsPojo;
    /**
     * Supplies the interval, frequency and max_flow parameters used to build the info text.
     */
    AlertsData.Alerts alerts;

    /**
     * No model backs this fragment, and update is empty, so all of its data comes from the
     * arguments.
     */
    @Override
    protected BasicModel getModel() {
        return null;
    }

    @Override
    protected View onCreateViewPost(
            final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached by the caller.
        View view = inflater.inflate(R.layout.leak_alert_basic_fragment,
                container, false);
        init(view);

        return view;
    }

    @Override
    public void update(Observable o, Object data) {

    }

    /**
     * The order matters: the views are looked up before the arguments fill them, setTabSelect(-1)
     * needs the label text already set, and initiateClick runs last so a saved choice overrides
     * the default info text.
     */
    public void init(View view) {


        tvInfoBasic = (TextView) view.findViewById(R.id.tvInfoBasic);
        llSensitive = (LinearLayout) view.findViewById(R.id.llSensitive);
        llNormal= (LinearLayout) view.findViewById(R.id.llNormal);
        llLarge = (LinearLayout) view.findViewById(R.id.llLarge);

        txtSensitiveLeak = (TextView) view.findViewById(R.id.txtSensitiveLeak);
        txtNormalLeak = (TextView) view.findViewById(R.id.txtNormalLeak);
        txtLargeLeak = (TextView) view.findViewById(R.id.txtLargeLeak);


        // The Alerts object is keyed by its class's simple name, while SensitivityData uses the
        // literal key "SensitivityData".
        Bundle extra = getArguments();
        if (extra != null) {
            if(extra.containsKey(AlertsData.Alerts.class.getSimpleName())){
                alerts = (AlertsData.Alerts) extra.getSerializable(AlertsData.Alerts.class.getSimpleName());
            }
            if(extra.containsKey("SensitivityData")){
                leakDetailsPojo = (SensitivityData) extra.getSerializable("SensitivityData");
            }
            txtSensitiveLeak.setText(leakDetailsPojo.sensitiveText);
            txtNormalLeak.setText(leakDetailsPojo.normalText);
            txtLargeLeak.setText(leakDetailsPojo.largeText);
            // A sensitive value of exactly 0.0 disables that option and gives it the grey
            // background.
            if(leakDetailsPojo.sensitiveVal == 0.0){
                llSensitive.setEnabled(false);
                llSensitive.setBackground(getContext().getDrawable(R.drawable.gray_disable_background));
            }
        }
        llSensitive.setOnClickListener(this);
        llSensitive.setOnClickListener(this);
        llNormal.setOnClickListener(this);
        llLarge.setOnClickListener(this);
        // -1 means nothing is selected yet, so each description is built without the selected
        // prefix and clickability is left as it is.
        setTabSelect(-1);
        // The info text first uses the alert's own max_flow, parsed from a string; initiateClick
        // may replace it straight away.
        setLeakAlertInfoText(Double.valueOf(alerts.getParams().getMax_flow()));

        initiateClick();
    }

    /**
     * Fills tvInfoBasic from three values: maxFlow converted from gallons into the user's chosen
     * volume unit, the interval, and the pluralised frequency, all inserted into leak_alert_desc
     * with the color_link colour.
     */
    private void setLeakAlertInfoText(double maxFlow) {
        String interval = alerts.getParams().getInterval();
        // Any case of "hour" is swapped for the localized per-hour string with its %s placeholder
        // removed; any other interval value is shown unchanged.
        if(interval.equalsIgnoreCase("hour")){
            interval = getString(R.string._per_hour).replace("%s","");
        }
        String intervalVal = Util.convertFromGallons(WaterPreferences.INSTANCE.get().getCheckRbVolume(),maxFlow);
        String frequncy = alerts.getParams().getFrequency();
        // The frequency is parsed as a double so that "2.0" is accepted; the cast then truncates,
        // so "2.9" becomes 2, which picks the plural form and fills the format.
        int frequencyInt = (int) Double.parseDouble(frequncy);
        String check_for = getResources().getQuantityString(R.plurals.hour_plurals,frequencyInt);
        frequncy = String.format(check_for,frequencyInt);
        Spanned formattedStr = Util.formattedColorString(R.color.color_link, getString(R.string.leak_alert_desc), intervalVal,interval,frequncy);
        tvInfoBasic.setText(formattedStr);
    }

    /**
     * The comparison is exact and case-sensitive; a null or unmatched selectedText leaves every
     * option unselected and shows the select-an-option prompt instead of the info text.
     */
    private void initiateClick() {
        if("sensitive".equals(leakDetailsPojo.selectedText)) {
            onClick(llSensitive);
        }else if("normal".equals(leakDetailsPojo.selectedText)) {
            onClick(llNormal);
        }else if("large".equals(leakDetailsPojo.selectedText)) {
            onClick(llLarge);
        }else{
            tvInfoBasic.setText(getResources().getString(R.string.select_alert_option));
        }
    }


    /**
     * Returns the selected option's name by reading the Boolean tags that setAlertType sets. A tag
     * that is not a Boolean, as on an option never clicked, counts as false. When nothing is
     * selected it shows an error dialog and returns null. Before the views exist it returns null
     * without a dialog.
     */
    public String validateSelection(){

        if((llSensitive != null) && (llNormal != null) && (llLarge != null)){

            boolean isSensitive = false, isNormal = false, isLarge = false;

            if(llSensitive.getTag() instanceof Boolean){
                isSensitive = (boolean) llSensitive.getTag();
            }

            if(llNormal.getTag() instanceof Boolean){
                isNormal= (boolean) llNormal.getTag();
            }

            if(llLarge.getTag() instanceof Boolean){
                isLarge = (boolean) llLarge.getTag();
            }

            if(isSensitive){
                return "sensitive";
            }else if(isNormal){
                return  "normal";
            }else if(isLarge){
                return "large";
            }

            //Show Error Message
            Util.showIosErrorMessage(getActivity(), getResources().getString(R.string.error),getResources().
                    getString(R.string.select_alert_option));
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        // Uses the clicked view's own context, then requests accessibility focus on that view.
        setAlertType(view.getId(),view.getContext());
        view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
    }

    /**
     * Any id other than the three options is ignored. Each case sets exactly one tag to true and
     * the others to false, gives the chosen option the selector background and the others the
     * plain one, then updates the info text with that option's value and rebuilds the
     * descriptions.
     */
    public void setAlertType(int id,Context context) {
        switch (id) {
            case R.id.llSensitive:
                llSensitive.setTag(true);
                llLarge.setTag(false);
                llNormal.setTag(false);
                llSensitive.setBackground(context.getDrawable(R.drawable.basic_option_bg_selector));
                // The grey background is applied after the selector background so that it wins
                // when the sensitive value is 0.0.
                if(leakDetailsPojo.sensitiveVal == 0.0){
                    llSensitive.setEnabled(false);
                    llSensitive.setBackground(getContext().getDrawable(R.drawable.gray_disable_background));
                }
                llNormal.setBackground(context.getDrawable(R.drawable.basic_option_bg));
                llLarge.setBackground(context.getDrawable(R.drawable.basic_option_bg));
                setLeakAlertInfoText(leakDetailsPojo.sensitiveVal);
                setTabSelect(R.id.llSensitive);
               llSensitive.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                break;
            case R.id.llNormal:
                llSensitive.setTag(false);
                llLarge.setTag(false);
                llNormal.setTag(true);
                llNormal.setBackground(context.getDrawable(R.drawable.basic_option_bg_selector));
                llSensitive.setBackground(context.getDrawable(R.drawable.basic_option_bg));
                llLarge.setBackground(context.getDrawable(R.drawable.basic_option_bg));
                // Reapplied here because the plain background set just above would otherwise hide
                // the disabled look.
                if(leakDetailsPojo.sensitiveVal == 0.0){
                    llSensitive.setEnabled(false);
                    llSensitive.setBackground(getContext().getDrawable(R.drawable.gray_disable_background));
                }
                setLeakAlertInfoText(leakDetailsPojo.normalVal);
                setTabSelect(R.id.llNormal);
                llNormal.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                break;
            case R.id.llLarge:
                llSensitive.setTag(false);
                llLarge.setTag(true);
                llNormal.setTag(false);
                llLarge.setBackground(context.getDrawable(R.drawable.basic_option_bg_selector));
                llSensitive.setBackground(context.getDrawable(R.drawable.basic_option_bg));
                llNormal.setBackground(context.getDrawable(R.drawable.basic_option_bg));
                // Same reason as in the normal case: the plain background set for the sensitive
                // option would otherwise replace the grey one.
                if(leakDetailsPojo.sensitiveVal == 0.0){
                    llSensitive.setEnabled(false);
                    llSensitive.setBackground(getContext().getDrawable(R.drawable.gray_disable_background));
                }
                setLeakAlertInfoText(leakDetailsPojo.largeVal);
                setTabSelect(R.id.llLarge);
                llLarge.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                break;
        }
    }

    /**
     * Builds each option's spoken description from its name, its label text and the button hint;
     * the normal option always includes the recommended string.
     */
    private void setTabSelect(int selectedViewId) {
        if(selectedViewId == -1){
            llSensitive.setContentDescription(
                    getString(R.string.sensitive)
                            + " "+ txtSensitiveLeak.getText().toString()
                            + " "+ getString(R.string.Acc_hint_button));
            llNormal.setContentDescription(
                    getString(R.string.normal)
                            + " " + getString(R.string.recommended)
                            + " "+ txtNormalLeak.getText().toString()
                            + " "+ getString(R.string.Acc_hint_button));
            llLarge.setContentDescription(
                    getString(R.string.large_only)
                            + " "+ txtLargeLeak.getText().toString()
                            + " "+ getString(R.string.Acc_hint_button));
            return;
        }
        // Only the chosen option gets the Acc_hint_selected prefix, so a screen reader announces
        // which option is active.
        llSensitive.setContentDescription(selectedViewId == R.id.llSensitive ?
                getString(R.string.Acc_hint_selected)
                        + " "+ getString(R.string.sensitive)
                        + " "+ txtSensitiveLeak.getText().toString()
                        + " "+ getString(R.string.Acc_hint_button)
                : getString(R.string.sensitive)
                + " "+ txtSensitiveLeak.getText().toString()
                + " "+ getString(R.string.Acc_hint_button));
        llNormal.setContentDescription(selectedViewId == R.id.llNormal ?
                getString(R.string.Acc_hint_selected)
                        + " "+ getString(R.string.normal)
                        + " " + getString(R.string.recommended)
                        + " "+ txtNormalLeak.getText().toString()
                        + " "+ getString(R.string.Acc_hint_button)
                : getString(R.string.normal)
                + " " + getString(R.string.recommended)
                + " "+ txtNormalLeak.getText().toString()
                + " "+ getString(R.string.Acc_hint_button));
        llLarge.setContentDescription(selectedViewId == R.id.llLarge ?
                getString(R.string.Acc_hint_selected)
                        + " "+ getString(R.string.large_only)
                        + " "+ txtLargeLeak.getText().toString()
                        + " "+ getString(R.string.Acc_hint_button)
                : getString(R.string.large_only)
                + " "+ txtLargeLeak.getText().toString()
                + " "+ getString(R.string.Acc_hint_button));
        // The chosen option is made non-clickable so that tapping it again does nothing, while the
        // other two stay clickable.
        llSensitive.setClickable(selectedViewId != R.id.llSensitive);
        llNormal.setClickable(selectedViewId != R.id.llNormal);
        llLarge.setClickable(selectedViewId != R.id.llLarge);
    }
}
