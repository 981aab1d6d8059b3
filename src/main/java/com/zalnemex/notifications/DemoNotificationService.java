/*
 * Builds and posts a single leak notification from a payload bundle handed to the constructor.
 * onCreate starts a background thread that waits three seconds, registers the notification
 * channel, then runs setLeakBackGround. setLeakBackGround picks the title and body text by the
 * click action, computes a rounded leak duration through getDayMonthYear, and hands everything to
 * sendNotification. sendNotification lays out custom collapsed and expanded views and attaches a
 * tap intent that opens MeterInformation with the leak fields as extras. All context, resources
 * and system services come from Env.currentActivity, so that activity must be set when the thread
 * runs.
 */
package com.zalnemex.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.zalnemex.Activities.MeterInformation;
import com.zalnemex.R;
import com.zalnemex.Utility.Util;
import com.zalnemex.preferences.WaterPreferences;
import com.water.lib.init.Env;

public class DemoNotificationService extends Service
{

    /**
     * Payload read by setLeakBackGround. Its values are read as Strings under the keys rate,
     * leak_end, location_name, meter_uuid, leak_start and leak_volume.
     */
    Bundle mapPayLoad;
    /**
     * Selects the message kind: LEAK_STOP, LEAK_REMINDER, or anything else, which is treated as a
     * leak start. It must be non-null, since setLeakBackGround calls equalsIgnoreCase on it.
     */
    String click_action;
    /**
     * Passed on to sendNotification; when null, the timestamp text is left unset in both layouts.
     */
    Long timeStamp;

    /**
     * Only stores the payload; nothing is built until onCreate runs.
     */
    public DemoNotificationService(Bundle mapPayLoad, String click_action, Long timeStamp) {
        this.mapPayLoad = mapPayLoad;
        this.click_action = click_action;
        this.timeStamp = timeStamp;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // The work runs off the main thread so the three-second delay does not block onCreate. The
        // channel is created before the notification is posted because the builder refers to its
        // id.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // If the sleep is interrupted, the stack trace is printed and the notification
                    // is still built.
                    Thread.sleep(3000);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }

                createNotificationChannel();
                setLeakBackGround(mapPayLoad, click_action, timeStamp);
            }
        }).start();

    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }


    /**
     * The parameters shadow the fields of the same name, and onCreate passes the fields
     * themselves. The branches differ in which duration is shown and which extras reach
     * sendNotification: LEAK_STOP drops rate and leak_volume, LEAK_REMINDER drops leak_end, and
     * the leak start branch drops both leak_volume and leak_end.
     */
    private void setLeakBackGround(Bundle mapPayLoad, String click_action, Long timeStamp) {
        // Each value is cast to String, so a value stored under one of these keys as another type
        // throws ClassCastException.
        String rate = (String) mapPayLoad.get("rate");
        String leak_end = (String) mapPayLoad.get("leak_end");
        String location_name = (String) mapPayLoad.get("location_name");
        String meter_uuid = (String) mapPayLoad.get("meter_uuid");
        String leak_start = (String) mapPayLoad.get("leak_start");
        String leak_volume = (String) mapPayLoad.get("leak_volume");

        // location_name must be present, because a null value throws here. Only the exact,
        // case-sensitive value Home is swapped for the localized string.
        if(location_name.equals("Home"))
        {
            location_name = Env.currentActivity.getString(R.string.home);
        }

        if(click_action.equalsIgnoreCase("LEAK_STOP"))
        {

            // The duration from leak start to leak end is rounded to whole days. The leftover
            // hours are dropped, and a full day is added when they are 12 or more. For example, 37
            // hours gives hoursMod 13 and hours 24, then 48, so getDayMonthYear receives 2. 30
            // hours gives 1, and 10 hours gives 0.
            long secondsBetweenTwoDates = Util.getSecondsBetweenTwoDates(leak_start, leak_end);
            long hours = secondsBetweenTwoDates / 3600;
            long hoursMod = hours % 24;
            hours = hours - hoursMod;

            if (hoursMod >= 12)
            {
                hours += 24;
            }
            // hours is already a multiple of 24 here, so dividing by 24 yields the exact day count
            // passed to getDayMonthYear.
            SpannableStringBuilder notificationTime =  Util.numericConversionToArabic(String.valueOf(getDayMonthYear((int) hours  / 24) ));

            String notificationBody = Env.currentActivity.getString(R.string.leak_stop_body);
            String notificationTitle = Env.currentActivity.getString(R.string.leak_stopped);

            notificationTitle = String.format(notificationTitle,
                    location_name);

            // leak_stop_body takes two arguments: the location and the formatted duration.
            notificationBody = String.format(notificationBody, location_name, notificationTime);

            sendNotification(notificationTitle, notificationBody, timeStamp, meter_uuid,null , click_action,
                    location_name, leak_start, null, leak_end);
        }
        else if(click_action.equalsIgnoreCase("LEAK_REMINDER"))
        {

            // Uses the same rounding as the LEAK_STOP branch, but measured from leak_start to the
            // current time, so the reminder shows how long the leak has been running.
            long secondsBetweenTwoDates = Util.getSecondsBetweenTwoDates(leak_start,
                    Util.getCurrentTimeStamp());
            long hours = secondsBetweenTwoDates / 3600;
            long hoursMod = hours % 24;
            hours = hours - hoursMod;

            if (hoursMod >= 12)
            {
                hours += 24;
            }

            SpannableStringBuilder notificationTime =  Util.numericConversionToArabic(String.valueOf(getDayMonthYear((int) hours  / 24) ));

            String notificationBody = Env.currentActivity.getString(R.string.leak_reminder_body);
            String notificationTitle = Env.currentActivity.getString(R.string.leak_reminder);


            notificationTitle = String.format(notificationTitle,
                    location_name);
            String negative = Env.currentActivity.getResources().getString(R.string._per_hour);
            // rate is parsed as a double and converted according to the user's volume-unit
            // preference. A null or non-numeric rate throws here, and this branch has no catch.
            String ratePerHour = Util.convertFromGallonsNotification(WaterPreferences.INSTANCE.get().getCheckRbVolume(),Double.parseDouble(rate),"");
            // _per_hour wraps the converted amount. The result fills the first slot of
            // leak_reminder_body, and the rounded duration fills the second.
            ratePerHour = String.format(negative, ratePerHour);

            notificationBody = String.format(notificationBody, ratePerHour, notificationTime);

            sendNotification(notificationTitle, notificationBody, timeStamp, meter_uuid, rate, click_action,
                    location_name, leak_start, leak_volume, null);

        }
        else//LEAK_START
        {

            // Reached for any click_action other than LEAK_STOP and LEAK_REMINDER, matched
            // case-insensitively.
            String notificationTitle = Env.currentActivity.getString(R.string.possible_leak_detected);

            notificationTitle = String.format(notificationTitle, location_name);

            // Any failure from here on, such as a null or non-numeric rate, is printed, and no
            // notification is sent.
            try {
                String notificationBody = Env.currentActivity.getString(R.string.new_leak_detected);
                String negative = Env.currentActivity.getResources().getString(R.string._per_hour);
                double rate_gallons = Double.parseDouble(rate);
                // Unlike the reminder branch, the rate is not converted. It is shown as the raw
                // parsed number, passed through Util.numericConversionToArabic and followed by the
                // unit label from Util.checkUnit.
                String ratePerHour = String.format(negative, (Util.numericConversionToArabic(String.valueOf(rate_gallons))+" "+Util.checkUnit(WaterPreferences.INSTANCE.get().getCheckRbVolume())));
                notificationBody = String.format(notificationBody, ratePerHour);
                sendNotification(notificationTitle, notificationBody, timeStamp, meter_uuid, rate, click_action,
                        location_name, leak_start, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Turns the whole-day count from setLeakBackGround into text, using 30-day months and 12-month
     * years. Under 30 gives days only. 30 to 359 gives months plus any leftover days, and 360 and
     * above starts with the year count. For example, 400 gives days 10 and months 13, then
     * yearsMod 1 and years 1, so the text is the year, 1 month and 10 days.
     */
    private String getDayMonthYear(int hours)
    {
        String dayMonthYear = "";

        if (hours < 30)
        {
            // days
            dayMonthYear = String.format(Env.currentActivity.getResources().getQuantityString(R.plurals.day_plurals, hours), hours);
        }
        else
        {
            int days = hours % 30;
            int months = hours - days;
            months = months / 30;
            if (months < 12)
            {
                // months and days
                if (days > 0)
                {
                    dayMonthYear = String.format(Env.currentActivity.getResources().getQuantityString(R.plurals.month_plurals, months), months);
                    dayMonthYear += ", " + String.format(getResources().getQuantityString(R.plurals.day_plurals, days), days);
                }
                else
                {
                    dayMonthYear = String.format(Env.currentActivity.getResources().getQuantityString(R.plurals.month_plurals, months), months);
                }
            }
            else
            {

                int yearsMod = months % 12;
                int years = months - yearsMod;
                years = years / 12;
                if (yearsMod > 0 && days > 0)
                {

                    // The year count is prepended as a plain number before the plural word, while
                    // months and days go through String.format.
                    dayMonthYear = years + " " + Env.currentActivity.getResources().getQuantityString(R.plurals.year_plurals, years);
                    dayMonthYear += ", " + String.format(Env.currentActivity.getResources().getQuantityString(R.plurals.month_plurals, yearsMod), yearsMod);
                    dayMonthYear += ", " + String.format(getResources().getQuantityString(R.plurals.day_plurals, days), days);

                }
                else if (yearsMod > 0)
                {
                    dayMonthYear = years + " " + Env.currentActivity.getResources().getQuantityString(R.plurals.year_plurals, years);
                    dayMonthYear += ", " + String.format(Env.currentActivity.getResources().getQuantityString(R.plurals.month_plurals, yearsMod), yearsMod);
                }
                else
                {
                    // years
                    dayMonthYear = years + " " + Env.currentActivity.getResources().getQuantityString(R.plurals.year_plurals, years);
                    dayMonthYear += ", " + String.format(Env.currentActivity.getResources().getQuantityString(R.plurals.day_plurals, days), days);
                }
            }
        }
        return dayMonthYear;
    }



    /**
     * Builds custom collapsed and expanded layouts: the title and timestamp go into both, and the
     * body only into the expanded one. A null argument leaves the matching view text unset and is
     * left out of the tap intent's extras. isLeakSettings and isNotification are always added as
     * true.
     */
    public void sendNotification(String title, String body, Long timeStamp, String meter_uuid, String rate, String click_action,
                                 String location_name, String leak_start, String leak_volume,String leak_end)
    {

        RemoteViews bigexpandedView = new RemoteViews(Env.currentActivity.getPackageName(), R.layout.custom_notification_layout);

        RemoteViews collapsedView = new RemoteViews(Env.currentActivity.getPackageName(), R.layout.custom_notification_small_layout);

        if(title != null)
        {
            bigexpandedView.setTextViewText(R.id.tvTitle, Html.fromHtml(title));
            collapsedView.setTextViewText(R.id.tvTitle, Html.fromHtml(title));
        }

        if(timeStamp != null)
        {

            collapsedView.setTextViewText(R.id.timestamp, Util.getNotificationTimeStamp(timeStamp));

            bigexpandedView.setTextViewText(R.id.timestamp, Util.getNotificationTimeStamp(timeStamp));
        }

        if(body != null)
        {
            bigexpandedView.setTextViewText(R.id.tvBody, Html.fromHtml(body));
        }

        collapsedView.setImageViewResource(R.id.ivIcon, R.mipmap.ic_launcher);

        bigexpandedView.setImageViewResource(R.id.ivIcon, R.mipmap.ic_launcher);

        // Tapping opens MeterInformation. The extra keys match those set by
        // MyFirebaseMessagingService.getLeakNotificationPendingIntent.
        Intent intent = new Intent(Env.currentActivity, MeterInformation.class);

        Bundle mBundle = new Bundle();
        if(rate!=null)
        {
            mBundle.putString("Rate", rate);
        }
        if(click_action!=null)
        {
            mBundle.putString("CLICK_ACTION", click_action);
        }
        if(meter_uuid!=null)
        {
            mBundle.putString("meter_uuid", meter_uuid);
        }
        if(location_name!=null)
        {
            mBundle.putString("location_name", location_name);
        }
        if(leak_start!=null)
        {
            mBundle.putString("leak_start", leak_start);
        }
        if(leak_volume!=null)
        {
            mBundle.putString("leak_volume", leak_volume);
        }
        if(leak_end!=null)
        {
            mBundle.putString("leak_end", leak_end);
        }
        mBundle.putBoolean("isLeakSettings", true);
        mBundle.putBoolean("isNotification",true);

        intent.putExtras(mBundle);

        // CLEAR_TOP brings an existing MeterInformation instance forward by finishing the
        // activities above it, instead of stacking another. The current time, cast to int, serves
        // as the request code so each notification keeps its own PendingIntent; with a shared
        // code, FLAG_UPDATE_CURRENT would overwrite the extras of earlier ones. FLAG_IMMUTABLE
        // supplies the mutability flag that Android 12 and later require.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
// Create the PendingIntent
        PendingIntent mPendingIntent = PendingIntent.getActivity(Env.currentActivity, (int) System.currentTimeMillis(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        // The channel id must equal the one registered in createNotificationChannel, or the
        // notification is not shown on Android 8 and later.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(Env.currentActivity, "eyeonwaterchannelid")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setDefaults(Notification.DEFAULT_ALL)
                .setCustomContentView(collapsedView)
                .setCustomBigContentView(bigexpandedView)
                .setContentText(Html.fromHtml(body))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(mPendingIntent)
                .setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) Env.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);

        // The id is also the truncated current time, so each leak notification is posted
        // separately rather than replacing the previous one.
        notificationManager.notify((int) System.currentTimeMillis(), builder.build());
    }


    /**
     * Android 8 onwards a channel is needed
     */
    private void createNotificationChannel()
    {
        // The initial 0 is replaced before use.
        int importance = 0;
        CharSequence name = "EyeOnWaterChannel";
        String description = "EyeOnWaterDesc";

        importance = NotificationManager.IMPORTANCE_MAX;
        // Uses the same id, name and description as MyFirebaseMessagingService, but requests
        // IMPORTANCE_MAX.
        NotificationChannel channel = new NotificationChannel("eyeonwaterchannelid", name, importance);
        channel.setDescription(description);
        // Register the channel with the system; you can't change the importance
        // or other notification behaviors after this
        NotificationManager notificationManager = Env.currentActivity.getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);

    }
}
