/*
 * Runs as the Application and receives lifecycle callbacks for every activity. At startup it
 * initialises the environment, the database and preferences, and wipes local data for a demo user.
 * A counter of started activities marks when the app enters and leaves the foreground. A Handler
 * schedules a rating prompt after a delay stored in preferences, and the foreground time is
 * subtracted from that delay when the app leaves the foreground. Each resume validates the token
 * while logged in. The static logout and re-login helpers clear stored state and restart the task
 * at an entry screen.
 */
package com.zalnemex.Activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zalnemex.DAO.ContactContent;
import com.zalnemex.DAO.ContactInfo;
import com.zalnemex.Database.DbHelperTM;
import com.zalnemex.Database.DbManagerTM;
import com.zalnemex.Fragments.FragContactUs;
import com.zalnemex.Model.TokenValidation;
import com.zalnemex.R;
import com.zalnemex.history.ServiceHistory;
import com.zalnemex.notices.UtilityNotice;
import com.zalnemex.preferences.WaterPreferences;
import com.zalnemex.settings.GravatarManager;
import com.water.lib.init.Env;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Custom delegate class for Application Oriented Lifecycle Hooks for all Activities inside the app
 */
public class EyeOnWaterApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Updated on create, start and resume, so it holds the most recent activity seen by these
     * callbacks.
     */
    private Activity activity;
    public static HashMap<String, List<ServiceHistory>> meterServiceHistoryMap = new HashMap<>();
    public static boolean isDebug = false;
    /**
     * Rebuilt on every activity start and bound to that activity, so the timer shows the prompt
     * for the latest started activity.
     */
    private AlertDialog dialog;
    public static long totalAppForgroundTimer;
    /**
     * ratingTimer1 marks the start of the current foreground period and ratingTimer2 its end;
     * their difference is the foreground time.
     */
    public static long ratingTimer1;
    public static long ratingTimer2;
    /**
     * Stops the prompt from being rescheduled on every activity start within one foreground
     * period; it is cleared when the last activity stops.
     */
    boolean handlerFlag = false;
    /**
     * Counts activities that are started and not yet stopped; a change from 0 to 1 means the app
     * came to the foreground.
     */
    private int startedCount = 0;
    public static boolean isVerificationInProgress = false;
    public static boolean sendfeedbackflag = false;
    public static boolean isEmailVerificationDone = false;
    /**
     * Makes logout run at most once; nothing in this class sets it back to false.
     */
    public static boolean isAutoLogoutDone = false;

    /**
     * 90 * 60 * 1000 = 5,400,000 ms, the first delay, stored while no user is logged in.
     */
    public static final long firstTime_delay = 90 * 60 * 1000;
    /**
     * 120 * 60 * 1000 = 7,200,000 ms, the delay used after the prompt is dismissed, answered with
     * feedback, or skipped for a non-English locale.
     */
    public static final long oneHourDelaytime = 120 * 60 * 1000;
    /**
     * Milliseconds left until the rating prompt; it is reloaded from preferences before
     * scheduling.
     */
    public static long delaytime = oneHourDelaytime;
    /**
     * Created while the Application is constructed on the main thread, so posted runnables run
     * there and may show dialogs.
     */
    final Handler handler = new Handler();
    Runnable runnable;

    /**
     * Usernames that chose to rate; any user whose name is present here is never scheduled for the
     * prompt.
     */
    HashMap<String, Boolean> ratedusers = new HashMap<>();
    public static String fcmPayload = "";

    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);

        try {
            // The environment and database are set up before anything reads them. A failure is
            // only printed, and startup continues.
            Env.init(this, new DbHelperTM(), null, true);
            DbManagerTM.init();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Preferences must be initialised before any INSTANCE.get() call, including the demo check
        // below.
        WaterPreferences.INSTANCE.init(this);
        Env.currentLocale = Locale.getDefault();

        if (WaterPreferences.INSTANCE.get().isDemoUser())
            clearLocalData();
    }

    /* (non-Javadoc)
     * @see android.app.Application.ActivityLifecycleCallbacks#onActivityCreated(android.app.Activity, android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle intent) {
        this.activity = activity;
        Log.d("EyeonWater", activity + " onActivityCreated()");
        // Stops dialog-styled activities from closing on a tap outside their window.
        activity.setFinishOnTouchOutside(false);
    }

    /* (non-Javadoc)
     * @see android.app.Application.ActivityLifecycleCallbacks#onActivityStarted(android.app.Activity)
     */
    @Override
    public void onActivityStarted(Activity activity) {
        Log.d("EyeonWater", activity + " onActivityStarted()");
        this.activity = activity;
        dialog = showratingReviewDialog(activity);
        // The post-increment stamps ratingTimer1 only for the first start. Example: A starts (0 to
        // 1, stamped), B starts (1 to 2), A stops (2 to 1).
        if (startedCount++ == 0)
            ratingTimer1 = System.currentTimeMillis();
        Log.d("Time in resume", "" + ratingTimer1);

        // Scheduling applies only to a logged-in user who hasn't rated and hasn't sent feedback,
        // and only once per foreground period.
        if (WaterPreferences.INSTANCE.get().isLoggedIn() && !sendfeedbackflag) {
            ratedusers = WaterPreferences.INSTANCE.get().getRatingUsers();
            if (!ratedusers.containsKey(WaterPreferences.INSTANCE.get().getUsername())) {
                if (!handlerFlag) {
                    delaytime = WaterPreferences.INSTANCE.get().getDelayHandlertime();
                    // A stored delay of zero or less schedules nothing, but the flag is still set,
                    // so no retry happens until the app leaves the foreground.
                    if (delaytime > 0) {
                        Log.d("timerHandler()", "remaining time:  " + delaytime);
                        timerHandler(delaytime);
                    }
                    handlerFlag = true;
                }
            }
        } else {
            // When no user is logged in or feedback was sent, the foreground time is zeroed and
            // the 90-minute first delay is seeded.
            WaterPreferences.INSTANCE.get().setTotalForegroundTime(0);
            WaterPreferences.INSTANCE.get().setDelayHandlertime(firstTime_delay);
            WaterPreferences.INSTANCE.get().savePreferences();
        }
    }

    /* (non-Javadoc)
     * @see android.app.Application.ActivityLifecycleCallbacks#onActivityResumed(android.app.Activity)
     */
    @Override
    public void onActivityResumed(Activity activity) {
        this.activity = activity;
        Log.d("EyeonWater", activity + " onActivityResumed()");

        // The token is checked on every resume while logged in; an invalid token leads to
        // appLogout.
        if (WaterPreferences.INSTANCE.get().isLoggedIn())
            getBeaconWebToken();
    }

    /* (non-Javadoc)
     * @see android.app.Application.ActivityLifecycleCallbacks#onActivityPaused(android.app.Activity)
     */
    @Override
    public void onActivityPaused(Activity activity) {
        Log.d("EyeonWater", activity + " onActivityPaused()");
    }
    /* (non-Javadoc)
     * @see android.app.Application.ActivityLifecycleCallbacks#onActivityStopped(android.app.Activity)
     */

    @Override
    public void onActivityStopped(Activity activity) {
        Log.d("EyeonWater", activity + " onActivityStopped()");
        // The pre-decrement means the rest runs only when the last started activity stops, which
        // is when the app leaves the foreground.
        if (--startedCount > 0)
            return;
        // The pending prompt is cancelled and the flag cleared, so the next foreground start
        // schedules it again from the stored remainder.
        handler.removeCallbacks(runnable);
        handlerFlag = false;

        if (WaterPreferences.INSTANCE.get().isLoggedIn() && !(activity instanceof Splash_Screen)) {
            handler.handleMessage(Message.obtain());
            ratingTimer2 = System.currentTimeMillis();
            Log.d("Time in pause", "" + ratingTimer2);
            totalAppForgroundTimer = ratingTimer2 - ratingTimer1;
            WaterPreferences.INSTANCE.get().setTotalForegroundTime(totalAppForgroundTimer);
            // Example: a delay of 5,400,000 ms and 1,800,000 ms in the foreground store a
            // remaining 3,600,000 ms. The splash screen is excluded from this accounting.
            WaterPreferences.INSTANCE.get().setDelayHandlertime(delaytime - totalAppForgroundTimer);
            WaterPreferences.INSTANCE.get().savePreferences();
        } else WaterPreferences.INSTANCE.get().setTotalForegroundTime(0);
    }

    /* (non-Javadoc)
     * @see android.app.Application.ActivityLifecycleCallbacks#onActivitySaveInstanceState(android.app.Activity,
     * android.os.Bundle)
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        Log.d("EyeonWater", "onActivitySaveInstanceState()");
    }

    /* (non-Javadoc)
     * @see android.app.Application.ActivityLifecycleCallbacks#onActivityDestroyed(android.app.Activity)
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        Log.d("EyeonWater", activity + " onActivityDestroyed()");
        ratedusers = WaterPreferences.INSTANCE.get().getRatingUsers();
        // When any activity other than KTMainActivity is destroyed, the prompt is rescheduled from
        // the stored remainder for a logged-in user who hasn't rated. timerHandler cancels any
        // earlier runnable first.
        if (!ratedusers.containsKey(WaterPreferences.INSTANCE.get().getUsername())) {
            if (!(activity instanceof KTMainActivity)) {
                delaytime = WaterPreferences.INSTANCE.get().getDelayHandlertime();
                if (delaytime > 0)
                    if (WaterPreferences.INSTANCE.get().isLoggedIn())
                        timerHandler(delaytime);
            }
        }
    }

    public void timerHandler(long delaytime) {
        // Cancelling first keeps at most one prompt runnable pending.
        handler.removeCallbacks(runnable);
        Log.d("remaining time", delaytime + toString());
        runnable = new Runnable() {
            @Override
            public void run() {
                Log.d("timerHandler", "" + handler.toString());
                // Login is checked when the runnable fires, because the user may log out during
                // the delay. The dialog used is whatever the field holds at that moment.
                if (WaterPreferences.INSTANCE.get().isLoggedIn() && (dialog != null)) {
                    showDialog(dialog);
                }
            }
        };
        handler.postDelayed(runnable, delaytime);
    }

    /**
     * Builds the prompt without showing it; the timer shows it later. Dismiss and feedback both
     * restart a 120-minute cycle, while rate records the user so that no further prompt is
     * scheduled for them.
     */
    public AlertDialog showratingReviewDialog(Activity context) {
        Log.d("Water", "show Dialog - " + context.toString());

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        LayoutInflater inflater = context.getLayoutInflater();
        View view = inflater.inflate(R.layout.rating_dialog, null);
        alert.setView(view);
        alert.setCancelable(false);

        TextView tvRate = (TextView) view.findViewById(R.id.tvRate);
        TextView tvFeedback = (TextView) view.findViewById(R.id.tvFeedback);
        TextView tvDismiss = (TextView) view.findViewById(R.id.tvDismiss);
        final AlertDialog alertDialog = alert.create();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        tvRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // The store listing URL gets the default locale appended as a language parameter.
                String appPackageName = "com.badgermeter.eyeonwater&hl=" + Locale.getDefault();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                // The new-task flag is required because startActivity is called on the Application
                // context, not on an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                handler.removeCallbacks(runnable);

                HashMap<String, Boolean> ratedusers = new HashMap<>();
                // Stores the current username, which is the key checked before any later
                // scheduling.
                ratedusers.put(WaterPreferences.INSTANCE.get().getUsername(), true);
                WaterPreferences.INSTANCE.get().setRatingUsers(ratedusers);
                WaterPreferences.INSTANCE.get().savePreferences();
            }
        });

        tvFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // The contact sheet needs a FragmentManager, so it opens only when the current
                // activity is a FragmentActivity.
                if (Env.currentActivity instanceof FragmentActivity)
                    FragContactUs.getInstance(ContactContent.Companion.sendFeedback()).show(((FragmentActivity) Env.currentActivity).getSupportFragmentManager(), null);

                totalAppForgroundTimer = 0;
                delaytime = oneHourDelaytime;
                WaterPreferences.INSTANCE.get().setTotalForegroundTime(totalAppForgroundTimer);
                WaterPreferences.INSTANCE.get().savePreferences();
                if (!sendfeedbackflag)
                    timerHandler(delaytime);
                // Restarts the foreground clock so the next stop measures time against the new
                // 120-minute delay.
                ratingTimer1 = System.currentTimeMillis();
                handlerFlag = true;
            }
        });

        tvDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                totalAppForgroundTimer = 0;
                delaytime = oneHourDelaytime;
                WaterPreferences.INSTANCE.get().setTotalForegroundTime(totalAppForgroundTimer);
                WaterPreferences.INSTANCE.get().savePreferences();
                if (!sendfeedbackflag)
                    timerHandler(delaytime);
                ratingTimer1 = System.currentTimeMillis();
                handlerFlag = true;
            }
        });

        return alertDialog;
    }

    public void showDialog(AlertDialog dialog) {
        // The prompt is skipped if it is already showing or the current activity is finishing.
        if (!dialog.isShowing() && !(((Activity) Env.currentActivity).isFinishing())) {
            if (Locale.getDefault().getLanguage().equals("en"))
                dialog.show();
            else {
                // For a non-English locale the prompt is never shown; the same 120-minute cycle
                // restarts instead.
                totalAppForgroundTimer = 0;
                delaytime = oneHourDelaytime;
                WaterPreferences.INSTANCE.get().setTotalForegroundTime(0);
                WaterPreferences.INSTANCE.get().savePreferences();
                if (!sendfeedbackflag)
                    timerHandler(delaytime);
                ratingTimer1 = System.currentTimeMillis();
                handlerFlag = true;
            }
        }
    }

    private void getBeaconWebToken() {
        // The callback reports validity; any invalid result logs the user out.
        TokenValidation.tokenValidation((isValidToken, errorMessage, errorCode) -> {
            if (!isValidToken)
                EyeOnWaterApplication.appLogout();
        });
    }

    public static void appLogout() {
        logout("", null);
    }

    public static void appLogout(String message) {
        logout(message, null);
    }

    public static void appLogout(Uri uri) {
        logout("", uri);
    }

    private static void logout(String message, Uri uri) {
        // Checked and set before any work, so repeated invalid-token callbacks don't clear data or
        // restart the task more than once.
        if (isAutoLogoutDone)
            return;
        isAutoLogoutDone = true;

        clearLocalData();

        Intent intent;
        // A non-empty message leads to the sign-in screen with that message as an extra; an empty
        // or null message leads to the welcome screen.
        if (!TextUtils.isEmpty(message))
            intent = new Intent(Env.appContext, SignInActivity.class);
        else
            intent = new Intent(Env.appContext, WelcomeActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // makeRestartActivityTask builds an intent that clears the current task and launches the
        // component as its new root, so no logged-in screen stays on the back stack.
        Intent mainIntent = Intent.makeRestartActivityTask(intent.getComponent());
        mainIntent.putExtra("IsLogout", true);

        if (!TextUtils.isEmpty(message))
            mainIntent.putExtra("message", message);

        // An optional uri is passed to the entry screen as the intent data.
        if (uri != null)
            mainIntent.setData(uri);

        Env.appContext.startActivity(mainIntent);
    }

    public static void clearLocalData() {
        DbManagerTM.clearDB();
        UtilityNotice.Companion.setDemoNoticeRead(0);
        GravatarManager.logout();

        // Contact info and features are keyed by the utility id, so they are reset before that id
        // is blanked a few lines later.
        WaterPreferences.INSTANCE.get().setUserContactInfo(WaterPreferences.INSTANCE.get().getUtilityUuid(), new ContactInfo());
        WaterPreferences.INSTANCE.get().setFeatures(WaterPreferences.INSTANCE.get().getUtilityUuid(), "");
        WaterPreferences.INSTANCE.get().setUsername(null);
        WaterPreferences.INSTANCE.get().setPassword(null);

        WaterPreferences.INSTANCE.get().setLoggedIn(false);
        WaterPreferences.INSTANCE.get().setNoticeEnabled(false);
        WaterPreferences.INSTANCE.get().setUserUuid(null);
        WaterPreferences.INSTANCE.get().setUtilityUUID("");
        WaterPreferences.INSTANCE.get().setDayHourlyData("");
        WaterPreferences.INSTANCE.get().setBwtToken("");
        WaterPreferences.INSTANCE.get().setYearDayData("");
        WaterPreferences.INSTANCE.get().setSelectMeterGroup(null);
        // Every change above reaches storage only through this save, so it must come last.
        WaterPreferences.INSTANCE.get().savePreferences();
    }

    /**
     * Unlike clearLocalData, this keeps the stored username, password, notice setting and Gravatar
     * state. It clears the session and database and restarts the task at sign-in with a "ReLogin"
     * extra.
     */
    public static void appReLogin() {
        WaterPreferences.INSTANCE.get().setUserContactInfo(WaterPreferences.INSTANCE.get().getUtilityUuid(), new ContactInfo());
        WaterPreferences.INSTANCE.get().setFeatures(WaterPreferences.INSTANCE.get().getUtilityUuid(), "");
        WaterPreferences.INSTANCE.get().setLoggedIn(false);
        WaterPreferences.INSTANCE.get().setUserUuid(null);
        WaterPreferences.INSTANCE.get().setUtilityUUID("");
        WaterPreferences.INSTANCE.get().setDayHourlyData("");
        WaterPreferences.INSTANCE.get().setBwtToken("");
        WaterPreferences.INSTANCE.get().setYearDayData("");
        WaterPreferences.INSTANCE.get().savePreferences();

        DbManagerTM.clearDB();

        Intent intent = new Intent(Env.appContext, SignInActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        Intent mainIntent = Intent.makeRestartActivityTask(intent.getComponent());
        mainIntent.putExtra("ReLogin", true);
        Env.appContext.startActivity(mainIntent);
    }

}
