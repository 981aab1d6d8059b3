/*
 * Updates a Context's resources so that later resource lookups resolve against
 * Locale.getDefault().
 */
package com.zalnemex.Utility;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class Localization {

    // Applies the device language to the app's resources
    public static void setLocaleLanguage(Context context) {
        Resources resources = context.getResources();
        // Works on a copy, so the live configuration object changes only through
        // updateConfiguration.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(Locale.getDefault());
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
