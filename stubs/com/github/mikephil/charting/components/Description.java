// Stand-in for MPAndroidChart (not available here): only what this app uses.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
