/*
 * Receives push messages and turns them into local notifications for a logged-in user.
 * onMessageReceived merges the data payload with fallbacks from the message extras into JSON, maps
 * it to an FCMessage, and passes it to createNotificationData. createNotificationData writes the
 * title and body by category and picks a tap intent, and showNotification then posts the result
 * with custom layouts. Leak categories compute a rounded duration through getDayMonthYear and open
 * MeterInformation, while NOTICE opens NoticeActivity or KTMainActivity. Notifications go to the
 * channel id that createNotificationChannel registers on each received message, and onNewToken
 * stores refreshed tokens in WaterPreferences.
 */
package com.zalnemex.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.zalnemex.Activities.KTMainActivity;
import com.zalnemex.Activities.MeterInformation;
import com.zalnemex.R;
import com.zalnemex.Retrofit.APIClient;
import com.zalnemex.Utility.Util;
import com.zalnemex.notices.NoticeActivity;
import com.zalnemex.preferences.WaterPreferences;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        super.onMessageReceived(remoteMessage);

        try
        {
            // Messages that arrive while the user is logged out are dropped without a
            // notification.
            if( WaterPreferences.INSTANCE.get().isLoggedIn())
            {
                // Registered on every message so the channel exists before showNotification posts
                // to it.
                createNotificationChannel();

                Map<String, String> data_payload = remoteMessage.getData();

                // The extras of the converted intent hold the send time and the notification
                // fields that are not in the data map.
                Intent intentObj = remoteMessage.toIntent();
                Bundle bundleObj = intentObj.getExtras();
                long sendTime = bundleObj.getLong("google.sent_time");
                String category = bundleObj.getString("category");

                // Data payload values take priority: each fallback below is added only when its
                // key is missing from the data map.
                JSONObject jsonObject = new JSONObject(data_payload);

                if(!jsonObject.has("timeStamp"))
                {
                    // The send time becomes timeStamp, which showNotification uses for the
                    // displayed time and for setWhen.
                    jsonObject.put("timeStamp", sendTime);
                }

                if(!jsonObject.has("category"))
                {
                    jsonObject.put("category", category);
                }

                if(!jsonObject.has("title"))
                {
                    // Title and body fall back to the notification part of the message, and are
                    // skipped when null or empty.
                    String title = bundleObj.getString("gcm.notification.title");
                    if (!TextUtils.isEmpty(title)) {
                        jsonObject.put("title", title);
                    }
                }

                if(!jsonObject.has("body"))
                {
                    String body = bundleObj.getString("gcm.notification.body");
                    if (!TextUtils.isEmpty(body)) {
                        jsonObject.put("body", body);
                    }
                }

                // The merged JSON is mapped onto FCMessage. Any failure here or earlier, such as
                // missing extras, is printed, and the message is dropped.
                FCMessage fcMessage = (FCMessage) APIClient.getJsonToClassObject(jsonObject.toString(), FCMessage.class);
                createNotificationData(fcMessage);
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * Dispatches on category, ignoring case. A null category throws and is caught below, so
     * nothing is shown. The three leak categories overwrite any title and body the message
     * carried, while NOTICE and unknown categories keep them.
     */
    private void createNotificationData(FCMessage fcMessage)
    {
        try
        {
            if(fcMessage.getCategory().equalsIgnoreCase("LEAK_START"))
            {

                double parseDouble = Double.parseDouble(fcMessage.getRate());

                // A rate within 0.0001 of zero counts as no flow, so no leak notification is
                // shown. A null or non-numeric rate throws and is caught.
                if(parseDouble>-0.0001&&parseDouble<0.0001)
                {
                    return;
                }
                fcMessage.setTitle(String.format(getString(R.string.possible_leak_detected),
                        fcMessage.getLocationName()));

                Object[] obj = new Object[1];
                String negative = getResources().getString(R.string._per_hour);
                // The rate is converted to the user's chosen volume unit and wrapped by _per_hour.
                // It is passed as a one-element array, which String.format takes as its varargs.
                obj[0] = String.format(negative, Util.convertFromGallonsNotification(WaterPreferences.INSTANCE.get().getCheckRbVolume(),
                        parseDouble,""));
                fcMessage.setBody(String.format(getString(R.string.new_leak_detected), obj));
                showNotification(fcMessage, getLeakNotificationPendingIntent(fcMessage));
            }
            else if(fcMessage.getCategory().equalsIgnoreCase("LEAK_STOP"))
            {
                // Computes the duration between leak start and end. Under 24 hours the value is
                // kept as hours. From 24 on, the leftover hours are dropped and a day is added
                // when they reach 12. For example, 10 hours stays 10, while 37 hours gives
                // hoursMod 13, then 24 plus 24, which is 48 and is shown as 2 days.
                long secondsBetweenTwoDates = Util.getSecondsBetweenTwoDates(fcMessage.getLeakStart(),fcMessage.getLeakEnd());
                long hours = secondsBetweenTwoDates / 3600;
                long hoursMod = hours >= 24 ? hours % 24 : 0;
                hours = hours - hoursMod;
                if (hoursMod >= 12)
                {
                    hours += 24;
                }

                SpannableStringBuilder notificationTime =  Util.numericConversionToArabic(String.valueOf(getDayMonthYear(hours) ));

                fcMessage.setTitle(String.format(getString(R.string.leak_stopped),
                        fcMessage.getLocationName()));
                fcMessage.setBody(String.format(getString(R.string.leak_stop_body),fcMessage.getLocationName(), notificationTime));

                showNotification(fcMessage, getLeakNotificationPendingIntent(fcMessage));
            }
            else if(fcMessage.getCategory().equalsIgnoreCase("LEAK_REMINDER"))
            {

                double parseDouble = Double.parseDouble(fcMessage.getRate());
                if(parseDouble>-0.0001&&parseDouble<0.0001)
                {
                    return;
                }

                // Uses the same rounding as LEAK_STOP, measured from leak start to now.
                long secondsBetweenTwoDates = Util.getSecondsBetweenTwoDates(fcMessage.getLeakStart(), Util.getCurrentTimeStamp());
                long hours = secondsBetweenTwoDates / 3600;
                long hoursMod = hours >= 24 ? hours % 24 : 0;
                hours = hours - hoursMod;
                if (hoursMod >= 12)
                {
                    hours += 24;
                }
                SpannableStringBuilder notificationTime =  Util.numericConversionToArabic(String.valueOf(getDayMonthYear(hours) ));

                fcMessage.setTitle(String.format(getString(R.string.leak_reminder),
                        fcMessage.getLocationName()));
                String negative = getResources().getString(R.string._per_hour);
                String rate = Util.convertFromGallonsNotification(WaterPreferences.INSTANCE.get().getCheckRbVolume(),parseDouble,"");
                rate = String.format(negative, rate);
                fcMessage.setBody(String.format(getString(R.string.leak_reminder_body),rate, notificationTime));

                showNotification(fcMessage, getLeakNotificationPendingIntent(fcMessage));
            }
            else if(fcMessage.getCategory().equalsIgnoreCase("NOTICE"))
            {
                // Only NOTICE messages get the notice tap intent. Categories not matched above get
                // none, so tapping them opens nothing.
                showNotification(fcMessage, getNoticePendingIntent(fcMessage));
            }
            else
            {
                showNotification(fcMessage, null);
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * With no document id the tap goes to KTMainActivity, otherwise to NoticeActivity. The
     * documentId extra is set either way, and is null in the first case.
     */
    private PendingIntent getNoticePendingIntent(FCMessage fcMessage)
    {
        Intent resultIntent;
        if (fcMessage.getDocumentId() == null)
        {
            resultIntent = new Intent(getApplicationContext(), KTMainActivity.class);
        }
        else
        {
            resultIntent = new Intent(getApplicationContext(), NoticeActivity.class);
        }
        resultIntent.putExtra("documentId", fcMessage.getDocumentId());
        // CLEAR_TOP reuses an existing instance of the target activity. The truncated current time
        // is the request code, so each notification keeps its own PendingIntent instead of
        // FLAG_UPDATE_CURRENT replacing earlier extras.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
// Create the PendingIntent
        PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(),
                resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        return resultPendingIntent;
    }

    /**
     * Unlike DemoNotificationService.sendNotification, every leak field is put as an extra even
     * when null. The keys are the same, and category is sent as CLICK_ACTION.
     */
    private PendingIntent getLeakNotificationPendingIntent(FCMessage fcMessage)
    {
        Intent intent = new Intent(getApplicationContext(), MeterInformation.class);
        intent.putExtra("Rate",fcMessage.getRate());
        intent.putExtra("CLICK_ACTION",fcMessage.getCategory());
        intent.putExtra("meter_uuid",fcMessage.getMeterUuid());
        intent.putExtra("location_name",fcMessage.getLocationName());
        intent.putExtra("leak_start",fcMessage.getLeakStart());
        intent.putExtra("leak_volume",fcMessage.getLeakVolume());
        intent.putExtra("leak_end",fcMessage.getLeakEnd());
        intent.putExtra("isLeakSettings",true);
        intent.putExtra("isNotification",true);
        // CLEAR_TOP and the time-based request code play the same roles as in
        // getNoticePendingIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
// Create the PendingIntent
        PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), (int) System.currentTimeMillis(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        return mPendingIntent;
    }

    /**
     * Title and timestamp go into both layouts, and the body only into the expanded one; a null
     * field leaves that text unset. A null pendingIntent leaves the notification without a tap
     * action.
     */
    public void showNotification(FCMessage fcMessage, PendingIntent pendingIntent)
    {

        RemoteViews bigexpandedView = new RemoteViews(getPackageName(), R.layout.custom_notification_layout);

        RemoteViews collapsedView = new RemoteViews(getPackageName(), R.layout.custom_notification_small_layout);

        if(fcMessage.getTitle() != null)
        {
            bigexpandedView.setTextViewText(R.id.tvTitle, Html.fromHtml(fcMessage.getTitle()));
            collapsedView.setTextViewText(R.id.tvTitle, Html.fromHtml(fcMessage.getTitle()));
        }

        if(fcMessage.getTimeStamp() != null)
        {
            collapsedView.setTextViewText(R.id.timestamp, Util.getNotificationTimeStamp(fcMessage.getTimeStamp()));

            bigexpandedView.setTextViewText(R.id.timestamp, Util.getNotificationTimeStamp(fcMessage.getTimeStamp()));
        }

        if(fcMessage.getBody() != null)
        {
            bigexpandedView.setTextViewText(R.id.tvBody, Html.fromHtml(fcMessage.getBody()));
        }

        collapsedView.setImageViewResource(R.id.ivIcon, R.mipmap.ic_launcher);

        bigexpandedView.setImageViewResource(R.id.ivIcon, R.mipmap.ic_launcher);


        // The channel id must match the one registered in createNotificationChannel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "eyeonwaterchannelid")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setDefaults(Notification.DEFAULT_ALL)
                .setCustomContentView(collapsedView)
                .setCustomBigContentView(bigexpandedView)
                .setWhen(fcMessage.getTimeStamp())
                .setAutoCancel(true);

        if(pendingIntent != null)
        {
            builder.setContentIntent(pendingIntent);
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // A time-based id keeps each notification separate rather than replacing the previous one.
        notificationManager.notify((int) System.currentTimeMillis(), builder.build());
    }


    /**
     * Android 8 onwards a channel is needed
     */
    private void createNotificationChannel()
    {
        // Importance is fixed at IMPORTANCE_HIGH, whereas DemoNotificationService requests
        // IMPORTANCE_MAX for the same channel id.
        int importance = 0;
        CharSequence name = "EyeOnWaterChannel";
        String description = "EyeOnWaterDesc";

        importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel("eyeonwaterchannelid", name, importance);
        channel.setDescription(description);
        // Register the channel with the system; you can't change the importance
        // or other notification behaviors after this
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);

    }

    /**
     * Posts a fixed test notification with no body and no tap action, showing the given time.
     */
    public void sendDebugNotification(Long timeStamp)
    {

        RemoteViews bigexpandedView = new RemoteViews(getPackageName(), R.layout.custom_notification_layout);

        RemoteViews collapsedView = new RemoteViews(getPackageName(), R.layout.custom_notification_small_layout);

        bigexpandedView.setTextViewText(R.id.tvTitle, "Test Notification received");

        collapsedView.setTextViewText(R.id.tvTitle, "Test Notification received");

        collapsedView.setImageViewResource(R.id.ivIcon, R.mipmap.ic_launcher);

        bigexpandedView.setImageViewResource(R.id.ivIcon, R.mipmap.ic_launcher);


        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "eyeonwaterchannelid")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setDefaults(Notification.DEFAULT_ALL)
                .setCustomContentView(collapsedView)
                .setCustomBigContentView(bigexpandedView)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setWhen(timeStamp)
                .setShowWhen(true)
                .setAutoCancel(true);


        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        notificationManager.notify((int) System.currentTimeMillis(), builder.build());
    }

    /**
     * Turns an hour count into text. Below 24 it shows hours. From 24 on, whole days are taken and
     * shown as days below 30, and as months with leftover days, using 30-day months, from 30 to
     * 365. Beyond 365 it shows total months, counting 12 per 365-day year plus the 30-day months
     * of the remainder.
     */
    private String getDayMonthYear(long hours)
    {
        String dayMonthYear = "";

        if (hours >= 24)
        {
            // Gives whole days; the leftover hours are dropped.
            int days = (int) hours / 24;

            if (days < 30)
            {
                // days
                dayMonthYear = String.format(getResources().getQuantityString(R.plurals.day_plurals, days), days);
            }
            else if (days > 365)
            {
                // total months and days
                int days_yr = days % 365;
                // For example, 400 days gives days_yr 35 and years 1. months is then 12 plus 1
                // from the 35 days, and days_mon is 5, giving 13 months, 5 days.
                int years = days - days_yr;
                years = years / 365;

                int months = years * 12;

                int days_mon = days_yr % 30;

                int months_tot = (days_yr - days_mon) / 30;

                months = months + months_tot;

                if (days_mon > 0)
                {
                    dayMonthYear = String.format(getResources().getQuantityString(R.plurals.month_plurals, months), months);
                    dayMonthYear += ", " + String.format(getResources().getQuantityString(R.plurals.day_plurals, days_mon), days_mon);
                }
                else
                {
                    dayMonthYear = String.format(getResources().getQuantityString(R.plurals.month_plurals, months), months);
                }
            }
            else
            {
                // Covers 30 to 365 days. For example, 75 days gives days_mon 15 and months 2.
                int days_mon = days % 30;
                int months = days - days_mon;
                months = months / 30;
                if (months < 12)
                {
                    // months and days
                    if (days_mon > 0)
                    {
                        dayMonthYear = String.format(getResources().getQuantityString(R.plurals.month_plurals, months), months);
                        dayMonthYear += ", " + String.format(getResources().getQuantityString(R.plurals.day_plurals, days_mon), days_mon);
                    }
                    else
                    {
                        dayMonthYear = String.format(getResources().getQuantityString(R.plurals.month_plurals, months), months);
                    }
                }
                else
                {

                    // Reached only for 360 to 365 days, where months is 12. months_yr is then 0,
                    // so the final branch prints the year followed by the leftover days; for
                    // example, 365 gives 1 year, 5 days.
                    int months_yr = months % 12;
                    int years = months - months_yr;
                    years = years / 12;
                    if (months_yr > 0 && days_mon > 0)
                    {

                        dayMonthYear = years + " " + getResources().getQuantityString(R.plurals.year_plurals, years);
                        dayMonthYear += ", " + String.format(getResources().getQuantityString(R.plurals.month_plurals, months_yr), months_yr);
                        dayMonthYear += ", " + String.format(getResources().getQuantityString(R.plurals.day_plurals, days_mon), days_mon);

                    }
                    else if (months_yr > 0)
                    {
                        dayMonthYear = years + " " + getResources().getQuantityString(R.plurals.year_plurals, years);
                        dayMonthYear += ", " + String.format(getResources().getQuantityString(R.plurals.month_plurals, months_yr), months_yr);
                    }
                    else
                    {
                        // years
                        dayMonthYear = years + " " + getResources().getQuantityString(R.plurals.year_plurals, years);
                        dayMonthYear += ", " + String.format(getResources().getQuantityString(R.plurals.day_plurals, days_mon), days_mon);


                    }
                }
            }
        }
        else
        {
            // Under 24 hours the hour count is shown as it is, including 0 for a duration shorter
            // than an hour.
            dayMonthYear = String.format(getResources().getQuantityString(R.plurals.hour_plurals, (int) hours), (int) hours);
        }

        return dayMonthYear;
    }

    @Override
    public void onNewToken(String s)
    {
        super.onNewToken(s);

        // Stores the refreshed registration token in WaterPreferences.
        WaterPreferences.INSTANCE.get().setFcmToken(s);
    }
}
