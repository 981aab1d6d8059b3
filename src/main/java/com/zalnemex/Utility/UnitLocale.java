/*
 * Returns display labels for volume and area units from the default locale's country. The country
 * codes US, LR and MM get US customary names, and any other country gets metric names.
 */
package com.zalnemex.Utility;

import java.util.Locale;

public class UnitLocale {

    // Countries that measure in US customary units
    private static boolean isImperial() {
        String country = Locale.getDefault().getCountry();
        return "US".equals(country) || "LR".equals(country) || "MM".equals(country);
    }

    public static String getDefaultVolume() {
        return isImperial() ? "Gallons" : "litres";
    }

    public static String getDefaultArea() {
        return isImperial() ? "Square Feet" : "Square Meters";
    }
}
