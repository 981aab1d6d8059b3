// Stand-in for MPAndroidChart (not available here): only what this app uses.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.utils.Transformer;

public interface BarDataProvider {

    BarData getData();

    Transformer getTransformer(YAxis.AxisDependency axis);
}
