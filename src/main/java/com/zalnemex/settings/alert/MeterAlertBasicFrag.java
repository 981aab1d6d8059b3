/*
 * Lets the user pick one of three leak-detection levels, sensitive, normal or large, as a single
 * choice built from three rows with checkboxes. initialize reads the alert list and the saved
 * choice from the hosting LeakAlertSettingActivity. Each alert fills its row's text, and a row
 * becomes clickable only when its alert is supported. The saved level is then replayed through
 * onClick. A row click reaches setSensitivity, which checks one box, rewrites all three
 * accessibility descriptions and makes only the chosen row non-clickable. getBasicAlert and
 * validationErrorMessage read the checkboxes back.
 */
package com.zalnemex.settings.alert;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.databinding.DataBindingUtil;

import com.zalnemex.Activities.LeakAlertSettingActivity;
import com.zalnemex.R;
import com.zalnemex.databinding.FragBasicAlertBinding;
import com.water.lib.init.Env;
import com.water.lib.model.BasicModel;
import com.water.lib.view.AbstractFragment;

import java.util.Observable;

@Deprecated
public class MeterAlertBasicFrag extends AbstractFragment implements View.OnClickListener {

    /**
     * Null until onCreateViewPost runs, which validationErrorMessage checks for.
     */
    private FragBasicAlertBinding binding;

    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_basic_alert,parent,false);
        initialize();
        return binding.getRoot();
    }


    @Override
    public void update(Observable o, Object arg) {
    }

    private void initialize() {
        // Nothing is filled or preselected unless the host is LeakAlertSettingActivity with a
        // non-null basicAlerts list.
        if (getActivity() instanceof LeakAlertSettingActivity) {
            if (((LeakAlertSettingActivity) getActivity()).basicAlerts != null) {
                for (BasicMeterAlert alert : ((LeakAlertSettingActivity) getActivity()).basicAlerts) {
                    if (alert.getLevel() == BasicMeterAlert.AlertLevel.SENSITIVE) {
                        binding.txtSensitiveLeak.setText(alert.localizedContent().getBody());
                        // Only the sensitive row hides its checkbox when unsupported. An
                        // unsupported row at any level gets no click listener.
                        binding.cbSensitive.setVisibility(alert.isSupported() ? View.VISIBLE : View.GONE);
                        binding.llSensitive.setOnClickListener(alert.isSupported() ? this : null);
                    } else if (alert.getLevel() == BasicMeterAlert.AlertLevel.NORMAL) {
                        binding.txtNormalLeak.setText(alert.localizedContent().getBody());
                        binding.llNormal.setOnClickListener(alert.isSupported() ? this : null);
                    } else if (alert.getLevel() == BasicMeterAlert.AlertLevel.LARGE) {
                        binding.txtLargeLeak.setText(alert.localizedContent().getBody());
                        binding.llLarge.setOnClickListener(alert.isSupported() ? this : null);
                    }
                }

                // Preselection goes through onClick so the checkboxes, descriptions and
                // clickability match a real tap. It runs whether or not that row received a
                // listener.
                BasicMeterAlert basic = ((LeakAlertSettingActivity) getActivity()).selectedBasicAlert;
                if (basic != null) {
                    if (basic.getLevel() == BasicMeterAlert.AlertLevel.SENSITIVE) {
                        onClick(binding.llSensitive);
                    } else if (basic.getLevel() == BasicMeterAlert.AlertLevel.NORMAL) {
                        onClick(binding.llNormal);
                    } else if (basic.getLevel() == BasicMeterAlert.AlertLevel.LARGE) {
                        onClick(binding.llLarge);
                    }
                }
            }
        }
    }

    /**
     * The boxes are checked in sensitive, normal, large order, and the result is null when none is
     * checked.
     */
    public BasicMeterAlert.AlertLevel getBasicAlert() {
        if (binding.cbSensitive.isChecked()){
            return BasicMeterAlert.AlertLevel.SENSITIVE;
        }else if (binding.cbNormal.isChecked()){
            return BasicMeterAlert.AlertLevel.NORMAL;
        }
        else if (binding.cbLarge.isChecked()){
            return BasicMeterAlert.AlertLevel.LARGE;
        }
        return null;
    }

    public String validationErrorMessage(){
        // A null binding means the view was never created, and it is reported the same as no
        // choice. The message comes from Env.appContext rather than the fragment.
        if (binding == null) {
            return Env.appContext.getString(R.string.error_missing_basic_option);
        } else if (!binding.cbLarge.isChecked() && !binding.cbSensitive.isChecked() && !binding.cbNormal.isChecked()) {
            return Env.appContext.getString(R.string.error_missing_basic_option);
        }
        return null;
    }

    @Override
    public void onClick(View v){
        // The focus event follows the selection so a screen reader announces the updated
        // description.
        setSensitivity(v.getId());
        v.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
    }

    /**
     * Ids other than the three rows are ignored, leaving the checkboxes as they are.
     */
    public void setSensitivity(int id){
        if (id == R.id.llSensitive){
            setSensitivitySelection(R.id.llSensitive);
            setCheckedView(true, false, false);
            binding.llSensitive.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        }else if (id == R.id.llLarge){
            setSensitivitySelection(R.id.llLarge);
            setCheckedView(false, false, true);
            binding.llLarge.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        } else if (id == R.id.llNormal) {
            setSensitivitySelection(R.id.llNormal);
            setCheckedView(false, true, false);
            binding.llNormal.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        }
    }

    /**
     * All three are set on each call, so only the chosen box stays checked.
     */
    private void setCheckedView(boolean sensitive, boolean normal, boolean large) {
        binding.cbSensitive.setChecked(sensitive);
        binding.cbNormal.setChecked(normal);
        binding.cbLarge.setChecked(large);
    }
    private void setSensitivitySelection(int resId) {

        // With -1 each row gets a plain description without the selected prefix, and clickability
        // is left unchanged.
        if (resId == -1) {
            // Each description joins the level name, the row's alert text and the button hint with
            // spaces. The normal row also carries the recommended label.
            binding.llSensitive.setContentDescription(
                    getString(R.string.sensitive) + " " + binding.txtSensitiveLeak.getText().toString() + " " + getString(R.string.Acc_hint_button)
            );

            binding.llNormal.setContentDescription(
                    getString(R.string.normal) + " " + getString(R.string.recommended) + " " + binding.txtNormalLeak.getText().toString() + " " + getString(R.string.Acc_hint_button)
            );

            binding.llLarge.setContentDescription(
                    getString(R.string.large_only) + " " + binding.txtLargeLeak.getText().toString() + " " + getString(R.string.Acc_hint_button)
            );
        } else {

            // Sensitive view
            binding.llSensitive.setContentDescription(
                    resId == R.id.llSensitive
                            ? getString(R.string.Acc_hint_selected) + " " + getString(R.string.sensitive) + " " + binding.txtSensitiveLeak.getText().toString() + " " + getString(R.string.Acc_hint_button)
                            : getString(R.string.sensitive) + " " + binding.txtSensitiveLeak.getText().toString() + " " + getString(R.string.Acc_hint_button)
            );

            // Normal view
            binding.llNormal.setContentDescription(
                    resId == R.id.llNormal
                            ? getString(R.string.Acc_hint_selected) + " " + getString(R.string.normal) + " " + getString(R.string.recommended) + " " + binding.txtNormalLeak.getText().toString() + " " + getString(R.string.Acc_hint_button)
                            : getString(R.string.normal) + " " + getString(R.string.recommended) + " " + binding.txtNormalLeak.getText().toString() + " " + getString(R.string.Acc_hint_button)
            );

            // Large view
            binding.llLarge.setContentDescription(
                    resId == R.id.llLarge
                            ? getString(R.string.Acc_hint_selected) + " " + getString(R.string.large_only) + " " + binding.txtLargeLeak.getText().toString() + " " + getString(R.string.Acc_hint_button)
                            : getString(R.string.large_only) + " " + binding.txtLargeLeak.getText().toString() + " " + getString(R.string.Acc_hint_button)
            );

            // Disable interaction with selected button
            binding.llSensitive.setClickable(resId != R.id.llSensitive);
            // Together with the line above, exactly one row becomes non-clickable, so tapping the
            // chosen row again does nothing while the other two are re-enabled.
            binding.llNormal.setClickable(resId != R.id.llNormal);
            binding.llLarge.setClickable(resId != R.id.llLarge);
        }
    }

    /**
     * No model backs this fragment, and update ignores notifications.
     */
    @Override
    protected BasicModel getModel() {
        return null;
    }
}
