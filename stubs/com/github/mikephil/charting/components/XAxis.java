// Stand-in for MPAndroidChart (not available here): only what this app uses.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class XAxis extends AxisBase {

    public enum XAxisPosition { BOTTOM }

    private XAxisPosition position = XAxisPosition.BOTTOM;
    private IAxisValueFormatter valueFormatter = (value, axis) -> String.valueOf(Math.round(value));

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    /** Bars sit on whole x values: labels go on whole steps. */
    @Override
    protected float labelInterval() {
        return Math.max(1f, (float) Math.ceil(mAxisRange / getLabelCount()));
    }
}
