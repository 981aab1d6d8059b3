/*
 * Records process-wide context at start-up: the application context, the default locale at that
 * moment and, on request, the latest activity. init also opens the database through DatabaseMgr
 * when a DBHelper is given, and it must run before anything reads these static fields.
 */
package com.water.lib.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.water.lib.database.DBHelper;
import com.water.lib.database.DatabaseMgr;

import java.util.Locale;

public class Env {
    public static Context appContext;
    public static Context currentActivity;
    public static Locale currentLocale;

    public static void init(Application application, DBHelper dbHelper, String dbName, boolean trackActivities) {
        appContext = application;
        currentLocale = Locale.getDefault();
        if (dbHelper != null) DatabaseMgr.init(application, dbHelper, dbName);
        // currentActivity is set when an activity is created or resumed; the other callbacks leave
        // it unchanged, so it keeps pointing at the last such activity.
        if (trackActivities) application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                currentActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
