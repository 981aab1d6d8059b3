/*
 * Shows and checks the advanced leak-alert settings: a continuous-flow switch and a lower and an
 * upper flow-per-hour limit, filled from a MeterAlert passed in the fragment arguments.
 * onCreateViewPost inflates the layout and then calls initialize. initialize sets up the
 * separators, key listeners and alert that the limit and switch setters read, so it must run
 * before them. Both limit fields share one input rule: digits plus at most one locale decimal
 * separator. The rule is kept by swapping key listeners as the text changes. A caller reads the
 * outcome through validationErrorMessage, getMinFlow, getMaxFlow and isContinuesFlow.
 */
package com.zalnemex.settings.alert;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.zalnemex.R;
import com.zalnemex.Utility.Util;
import com.zalnemex.databinding.FragAdvancedAlertBinding;
import com.zalnemex.preferences.WaterPreferences;
import com.water.lib.model.BasicModel;
import com.water.lib.view.AbstractFragment;

import java.util.Objects;
import java.util.Observable;

@Deprecated
public class MeterAlertAdvancedFrag extends AbstractFragment {

    private FragAdvancedAlertBinding binding;
    private MeterAlert alert;
    /**
     * Locale separators from Util. The decimal one is what users type and what validation turns
     * into '.' before parsing.
     */
    private char decimalSeparator;
    private char thousandSeparator;
    /**
     * Accepts digits plus the decimal separator, for use while a field holds no separator yet.
     */
    DigitsKeyListener decimalDigitsKeyListener;
    /**
     * Digits only, swapped in once a field already holds a separator so a second one cannot be
     * typed.
     */
    DigitsKeyListener digitsKeyListener;

    @Override
    protected View onCreateViewPost(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The binding must exist before initialize, which writes into its views.
        binding = DataBindingUtil.inflate(inflater, R.layout.frag_advanced_alert,parent,false);
        initialize();
        return binding.getRoot();
    }


    @Override
    public void update(Observable o, Object arg) {

    }

    public void initialize(){
        decimalSeparator = Util.getDecimalSeparator();
        thousandSeparator = Util.getThousandSeparator();
        digitsKeyListener = DigitsKeyListener.getInstance("0123456789");
        decimalDigitsKeyListener = DigitsKeyListener.getInstance("0123456789"+decimalSeparator);

        // alert stays null unless the arguments carry the "MeterAlert" key, and the three setters
        // below dereference it, so that argument is required.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if(bundle.containsKey("MeterAlert"))
                alert = (MeterAlert)bundle.getSerializable("MeterAlert");
        }

        // One label, the lower-cased unit of the saved volume choice followed by " / " and the
        // localized hour, is shown under both limit fields.
        String unit = Util.checkUnit(WaterPreferences.INSTANCE.get().getCheckRbVolume()).toLowerCase()+ " / "+getString(R.string.hour);

        binding.tvUnitBelow.setText(unit);
        binding.tvUnitExceed.setText(unit);

        setFlowLimitDropBelow();
        setFlowLimitExceed();
        setContinuousFlowLimitVisible();
    }

    private void setContinuousFlowLimitVisible(){
        // The listener is attached before setChecked so the stored value can show or hide the
        // lower-limit row. setChecked fires it only on a change, so if the stored value equals the
        // switch's current state the row keeps its layout visibility.
        binding.swIsContinuousFlow.setOnCheckedChangeListener((compoundButton, isChecked) -> binding.llFlowDropBelow.setVisibility(isChecked?View.VISIBLE:View.GONE));
        binding.swIsContinuousFlow.setChecked(alert.isContinuousFlow());
    }

    private void setFlowLimitDropBelow(){
        // The stored gallons per hour (null read as 0.0) is converted to the chosen unit, then
        // thousand separators are stripped so the text holds only characters the key listener
        // accepts. For example "1,234.5", with ',' as the thousands mark, becomes "1234.5".
        String minLimit = Util.convertFromGallons2(WaterPreferences.INSTANCE.get().getCheckRbVolume(),(alert.getMinGallonsPerHour()==null?0.0:alert.getMinGallonsPerHour().doubleValue()),null).replace(String.valueOf(thousandSeparator), "");
        binding.etFlowLimitBelow.setKeyListener(decimalDigitsKeyListener);
        binding.etFlowLimitBelow.setText(minLimit);
        // Moves the cursor to the end of the prefilled text.
        binding.etFlowLimitBelow.setSelection(Objects.requireNonNull(binding.etFlowLimitBelow.getText()).toString().length());

        // Once a decimal separator is present, only digits may be typed
        if(binding.etFlowLimitBelow.getText().toString().contains(String.valueOf(decimalSeparator))) {
            binding.etFlowLimitBelow.setKeyListener(digitsKeyListener);
        }else {
            binding.etFlowLimitBelow.setKeyListener(decimalDigitsKeyListener);
        }
        binding.etFlowLimitBelow.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Re-checked after every edit, so deleting the separator restores the decimal
                // listener and one can be typed again.
                if(editable.toString().contains(String.valueOf(decimalSeparator))) {
                    binding.etFlowLimitBelow.setKeyListener(digitsKeyListener);
                }else{
                    binding.etFlowLimitBelow.setKeyListener(decimalDigitsKeyListener);
                }
            }
        });
    }

    private void setFlowLimitExceed(){
        // Same conversion and stripping as the lower limit, applied to the stored maximum.
        String maxLimit = Util.convertFromGallons2(WaterPreferences.INSTANCE.get().getCheckRbVolume(), (alert.getMaxGallonsPerHour() == null ?0.0 :alert.getMaxGallonsPerHour().doubleValue()),null).replace(String.valueOf(thousandSeparator), "");

        binding.etFlowLimitExceed.setKeyListener(decimalDigitsKeyListener);
        binding.etFlowLimitExceed.setText(maxLimit);
        binding.etFlowLimitExceed.setSelection(Objects.requireNonNull(binding.etFlowLimitExceed.getText()).toString().length());

        if(binding.etFlowLimitExceed.getText().toString().contains(String.valueOf(decimalSeparator))) {
            binding.etFlowLimitExceed.setKeyListener(digitsKeyListener);
        }else {
            binding.etFlowLimitExceed.setKeyListener(decimalDigitsKeyListener);
        }
        // Same one-separator rule as the lower-limit field.
        binding.etFlowLimitExceed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.toString().contains(String.valueOf(decimalSeparator))){
                    binding.etFlowLimitExceed.setKeyListener(digitsKeyListener);
                }else{
                    binding.etFlowLimitExceed.setKeyListener(decimalDigitsKeyListener);
                }
            }
        });
    }

    /**
     * Returns the localized error for the first failing rule, or null when the input passes. With
     * the switch on, both limits are required. The negative error appears only when both values
     * parse below zero. Otherwise min must be strictly below max, so 5 and 5 gives the range
     * error. With the switch off, only max is checked, and it must be above zero. Any parse
     * failure gives the missing-rate error.
     */
    public String validationErrorMessage(){
        String min = Objects.requireNonNull(binding.etFlowLimitBelow.getText()).toString().trim();
        String max = Objects.requireNonNull(binding.etFlowLimitExceed.getText()).toString().trim();
        try {
            if (binding.swIsContinuousFlow.isChecked()) {
                if (TextUtils.isEmpty(min)) {
                    return getString(R.string.error_missing_lower_limit);
                } else if (TextUtils.isEmpty(max)) {
                    return getString(R.string.error_missing_upper_limit);
                } else {
                    // The locale separator is replaced by '.' so Double.parseDouble accepts it,
                    // e.g. "2,5" with ',' becomes 2.5.
                    double minVal = Double.parseDouble(min.replace(decimalSeparator, '.'));
                    double maxVal = Double.parseDouble(max.replace(decimalSeparator, '.'));
                    if (!(minVal  >= 0) && !(maxVal  >= 0))
                        return getString(R.string.error_negative_limit);
                    else if (!(minVal < maxVal ))
                        return getString(R.string.error_invalid_range);
                }
            } else {
                if (TextUtils.isEmpty(max)) {
                    return getString(R.string.error_missing_upper_limit);
                } else {
                    double maxVal = Double.parseDouble(max.replace(decimalSeparator, '.'));
                    if (!(maxVal > 0))
                        return getString(R.string.error_invalid_range);
                }
            }
        }catch (Exception e){
            return getString(R.string.error_missing_rate);
        }
        return null;
    }

    /**
     * Raw field text, unparsed, still using the locale decimal separator.
     */
    public String getMaxFlow() {
        return Objects.requireNonNull(binding.etFlowLimitExceed.getText()).toString();
    }

    public String getMinFlow() {
        return Objects.requireNonNull(binding.etFlowLimitBelow.getText()).toString();
    }

    public boolean isContinuesFlow() {
        return binding.swIsContinuousFlow.isChecked();
    }

    @Override
    protected BasicModel getModel() {
        return null;
    }
}
