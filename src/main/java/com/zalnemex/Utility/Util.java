/*
 * Static helpers for the app's water-usage screens. They turn intervals, dates and gallon amounts
 * into localized display text, convert between volume and area units, and read the FlowAlert and
 * Reading tables through DatabaseMgr.sqLiteDb to total leaked volume and pick calendar heat-map
 * drawables. Many helpers read strings and resources from Env.currentActivity or Env.appContext,
 * so one must be set when they run. Date lists are often built as single-quoted "yyyy-MM-dd"
 * strings so they can be joined straight into SQL IN clauses. Two static dialog fields hold the
 * last OK and progress dialogs, and the instance week methods share one Calendar that
 * getCurrentWeek must set first.
 */
package com.zalnemex.Utility;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.CursorWindow;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.Activities.WebViewActivity;
import com.zalnemex.Adapter.CountryListAdapter;
import com.zalnemex.BuildConfig;
import com.zalnemex.DAO.CalendarData;
import com.zalnemex.DAO.FlowAlertData;
import com.zalnemex.DAO.LeakSurvey;
import com.zalnemex.DAO.ReadingData;
import com.zalnemex.DAO.WaterUtility;
import com.zalnemex.Database.AccountDAO;
import com.zalnemex.Database.DbManagerTM;
import com.zalnemex.Database.LeakDAO;
import com.zalnemex.Model.Country;
import com.zalnemex.R;
import com.zalnemex.notifications.DemoNotificationService;
import com.zalnemex.preferences.WaterPreferences;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.water.lib.database.DatabaseMgr;
import com.water.lib.init.Env;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.Months;
import org.joda.time.Weeks;
import org.joda.time.format.DateTimeFormat;

public class Util  {


    /**
     * Uses reflection to write the private static sCursorWindowSize field of CursorWindow, so
     * cursors opened afterwards get a 104,857,600-byte window and large result rows fit in one
     * window. Any failure, such as the field not existing on the running platform, is only
     * printed, and cursors keep the default size.
     */
    public static void fix() {
        try {
            // getDeclaredField throws NoSuchFieldException when the name is absent; the catch
            // below absorbs it along with any access error from setAccessible or set.
            Field field = CursorWindow.class.getDeclaredField("sCursorWindowSize");
            field.setAccessible(true);
            field.set(null, 100 * 1024 * 1024); //the 100MB is the new size
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Turns an interval in seconds into a localized "every …" phrase. Whole days win over whole
     * hours, and whole hours win over minutes. Traces: 86400 gives 1440 minutes, then 24 hours,
     * then val 1, so "daily"; 7200 gives 2 hours, so "every 2 hours"; 90 gives 1.5 minutes, which
     * rounds to 2. Inputs under 60 always take the seconds branch first.
     */
    public static String getTimeStringUsingSeconds(Double aDouble) {
        Double val = null;
        Double hourDiff = null;
        Double diff = aDouble/60;
        // hourDiff is set only when the interval is at least 60 minutes and a whole number of
        // hours; for example, 5400 s gives 90 minutes, which fails the % 60 test, so it stays
        // null.
        if(diff > 59 && diff % 60 == 0 ) {
           hourDiff = diff/60;
            // val is set only for a whole number of days of at least one day, so 90000 s (25
            // hours) leaves val null and falls through to the hourly branch.
            if(hourDiff > 23 && hourDiff % 24 == 0 ){
                val = hourDiff / 24 ;
            }
        }
        String result = null;
        if (aDouble < 60) {
            aDouble = (double) Math.round(aDouble);
            int roundVal = aDouble.intValue();
            // The seconds value is rounded before formatting, so 29.6 s shows as 30 seconds; the
            // every_ template receives the number and unit as one string.
            result = String.format(Env.currentActivity.getString(R.string.every_), roundVal+" " + Env.currentActivity.getResources().getString(R.string.seconds) );
        } else if (val != null && aDouble > 0) {
            // Exactly one day uses the fixed "daily" text and not a plural form with a count.
            if(val == 1){
                result = Env.currentActivity.getString(R.string.daily);
            } else {
                int roundVal = (int) Math.round(val);
                // The quantity string chosen for the count is itself a format, filled with the
                // same count, and the result is then placed in the every_ template.
                result = String.format(Env.currentActivity.getString(R.string.every_), String.format( Env.appContext.getResources().getQuantityString(R.plurals.day_plurals,roundVal),
                        roundVal));
            }
        } else {

            // hourDiff is non-null here only when the interval was whole hours but not whole days,
            // such as 10800 s giving 3 hours.
            if (hourDiff != null) {
                if(hourDiff == 1){
                    result =  Env.currentActivity.getString(R.string.hourly);
                } else {
                    int roundVal = (int) Math.round(hourDiff);
                    result = String.format(Env.currentActivity.getString(R.string.every_), String.format(Env.appContext.getResources().getQuantityString(R.plurals.hour_plurals,roundVal),
                            roundVal));
                }
            } else {
                // Any remaining interval is shown in minutes; Math.round rounds halves up, so 150
                // s (2.5 minutes) shows as 3 minutes.
                int roundVal = (int) Math.round(diff);
                result = String.format(Env.currentActivity.getString(R.string.every_), String.format( Env.currentActivity.getResources().getQuantityString(R.plurals.minute_plurals,roundVal),
                        roundVal));
            }
        }

        return result;
    }



    /**
     * Colors the status bar with a color resource id. The translucent-status flag is cleared and
     * the flag that lets the window draw system bar backgrounds is set first, because without the
     * second flag setStatusBarColor has no visible effect.
     */
    public static void colorNotificationBar(int color, Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, color));
    }


    /**
     * Restyles a view whose background is a GradientDrawable, which the cast requires; a different
     * background type throws ClassCastException. With setStroke the shape becomes a transparent
     * fill with a 2 px outline in color, otherwise it is filled and outlined in the same color. A
     * null view is ignored.
     */
    public static void heatMapDrawable(View v, boolean setStroke, int color) {
        if (v != null) {
            GradientDrawable d = (GradientDrawable) v.getBackground();
            if (setStroke) {
                d.setColor(Color.TRANSPARENT);
                d.setStroke(2, color);
            } else {
                d.setColor(color);
                d.setStroke(2, color);
            }
        }
    }

    /**
     * Returns only the height in pixels of the default display, read from its DisplayMetrics.
     */
    public static int getScreenResolution(Context context){
        int screenHeight = 0, screenWidth = 0;
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        return screenHeight;
    }

    /**
     * Totals stored leak volume for one meter id in a month written "yyyy MM" with a space,
     * matching the strftime('%Y %m') form in the query. The SQL returns alerts that start or end
     * in that month, plus open alerts that started on or before it. Only closed alerts whose start
     * and end both fall in the month add their volume. For example, month "2023 05" with start
     * "2023-05-02…" and end "2023-05-04…" gives "2023 05" for both after trimming, so the volume
     * counts. Open alerts add nothing.
     */
    public static double getLeaksVolumeMonthWise(String meterUUID, String month){
        ArrayList<FlowAlertData> leaklist = new ArrayList<>();
        String sql = "SELECT * FROM FlowAlert WHERE ((strftime('%Y %m',startdate)='" + month + "'" + " OR strftime('%Y %m',enddate)='" + month + "')  OR (strftime('%Y %m',startdate)<='" + month + "' AND enddate is null )) AND meterUUID='"+meterUUID+"'";
        Cursor leakCursor = null;
        double totalLeakVolume = 0.0;
        try {
            // The non-exclusive transaction brackets only the rawQuery call; rows are read from
            // the cursor after endTransaction.
            DatabaseMgr.sqLiteDb.beginTransactionNonExclusive();
            leakCursor = DatabaseMgr.sqLiteDb.rawQuery(sql, null);
            DatabaseMgr.sqLiteDb.endTransaction();
            if (leakCursor != null && leakCursor.getCount() > 0) {
                leakCursor.moveToFirst();
                while (!leakCursor.isAfterLast()) {
                    FlowAlertData flowAlertData = new FlowAlertData();
                    flowAlertData.start_date = leakCursor.getString(leakCursor.getColumnIndex("startDate"));
                    flowAlertData.end_date = leakCursor.getString(leakCursor.getColumnIndex("endDate"));
                    flowAlertData.latest_rate = leakCursor.getString(leakCursor.getColumnIndex("latestRate"));
                    flowAlertData.volume = leakCursor.getDouble(leakCursor.getColumnIndex("volume"));
                    // The cursor advances before the record is added, but the record has already
                    // been filled, so the order has no effect on its content.
                    leakCursor.moveToNext();
                    leaklist.add(flowAlertData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (leakCursor != null) {
                leakCursor.close();
            }
        }
        for (int i = 0;  i < leaklist.size(); i++){
            if (leaklist.get(i).end_date != null) {
                // The first seven characters of an ISO date ("2023-05") become "2023 05" so they
                // compare with the month argument's space form.
                String start_date = leaklist.get(i).start_date.substring(0,7).replace("-", " ");
                String end_date = leaklist.get(i).end_date.substring(0,7).replace("-", " ");
                if (start_date.equalsIgnoreCase(month) && end_date.equalsIgnoreCase(month)) {
                    totalLeakVolume = totalLeakVolume + leaklist.get(i).volume;
                } else {
                    if(end_date.equalsIgnoreCase(month)){
                    }
                }
            }
        }

        return totalLeakVolume;
    }

    /**
     * Estimates leaked volume for a set of meters in one month written "yyyy-MM". meterUUID must
     * already be a quoted, comma-separated list because it is placed directly inside IN(...). The
     * first query sums the stored volume of closed alerts that start and end in the same month
     * touching the requested one. Only when that query succeeds and no row has differing start and
     * end strings does a second query estimate volume for longer alerts as latest rate times
     * elapsed hours. The method is synchronized, so callers on several threads run one at a time.
     */
    public static synchronized double getLeaksVolumeMonthWiseForCalendar(String meterUUID, String month) {
        ArrayList<FlowAlertData> leaklist = new ArrayList<>();

        // The same-month filter strftime(startdate)=strftime(enddate) keeps only alerts contained
        // in one month; alerts spanning months are left to the fallback query below.
        String sql = "SELECT * FROM FlowAlert WHERE (strftime('%Y-%m',startdate)='" + month + "' OR strftime('%Y-%m',enddate)='" + month + "') AND meterUUID in("+meterUUID+") AND endDate is Not null AND strftime('%Y-%m',startdate)=strftime('%Y-%m',enddate)";
        Cursor leakCursor = null;
        double totalLeakVolume = 0.0 ;
        // the fallback lookup below only runs when this query finished without a usable leak
        boolean islatestVolumeEmpty = true ,isQueryIncomplete = true ;
        try {
            DatabaseMgr.sqLiteDb.beginTransactionNonExclusive();
            leakCursor = DatabaseMgr.sqLiteDb.rawQuery(sql, null);
            DatabaseMgr.sqLiteDb.endTransaction();
            if (leakCursor != null && leakCursor.getCount() > 0) {
                leakCursor.moveToFirst();
                while (!leakCursor.isAfterLast()) {
                    FlowAlertData flowAlertData = new FlowAlertData();
                    String start_date = leakCursor.getString(leakCursor.getColumnIndex("startDate"));
                    String end_date = leakCursor.getString(leakCursor.getColumnIndex("endDate"));
                    // Rows whose start and end strings are identical are skipped and do not clear
                    // islatestVolumeEmpty, so a month holding only such rows still goes to the
                    // fallback.
                    if (!start_date.equals(end_date)) {
                        islatestVolumeEmpty = false;
                        flowAlertData.start_date = start_date;
                        flowAlertData.end_date = end_date;
                        flowAlertData.latest_rate = leakCursor.getString(leakCursor.getColumnIndex("latestRate"));
                        flowAlertData.volume = leakCursor.getDouble(leakCursor.getColumnIndex("volume"));
                        leaklist.add(flowAlertData);
                    }
                    // Reaching this line means at least one row was read without error, so the
                    // fallback may run; an exception before this leaves isQueryIncomplete true and
                    // the fallback is skipped.
                    isQueryIncomplete = false;
                    leakCursor.moveToNext();
                }
            } else {
                // An empty result is a completed query, so the fallback still runs.
                isQueryIncomplete = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (leakCursor != null && !leakCursor.isClosed()) {
                leakCursor.close();
            }
        }

        if (leaklist.size() == 0 && islatestVolumeEmpty && !isQueryIncomplete) {
            //check for the one which started in previous month. and end date may or may not be there
            String start_date = "", end_date = null;
            // The fallback selects alerts that began on or before the month and are open or ended
            // on or after it; total_hours is computed by SQLite from julianday values.
            String sql2 = "SELECT *,(julianday(enddate)-julianday(startdate))*24 AS total_hours FROM FlowAlert WHERE strftime('%Y-%m',startdate)<='" + month + "' AND (enddate is null or strftime('%Y-%m',enddate)>='" + month + "') AND meterUUID in("+meterUUID+")";
            Cursor leakCursor_2 = null;
            try {
                DatabaseMgr.sqLiteDb.beginTransactionNonExclusive();
                leakCursor_2 = DatabaseMgr.sqLiteDb.rawQuery(sql2, null);
                DatabaseMgr.sqLiteDb.endTransaction();
                // A single record is reused for every row, so a row whose start equals its end
                // keeps the fields of the previous row before its rate is parsed.
                FlowAlertData flowAlertData = new FlowAlertData();
                if (leakCursor_2 != null && leakCursor_2.getCount() > 0) {
                    leakCursor_2.moveToFirst();
                    while (!leakCursor_2.isAfterLast()) {
                        start_date = leakCursor_2.getString(leakCursor_2.getColumnIndex("startDate"));
                        end_date = leakCursor_2.getString(leakCursor_2.getColumnIndex("endDate"));
                        if (!start_date.equals(end_date)) {
                            flowAlertData.start_date = start_date;
                            flowAlertData.end_date = end_date;
                            flowAlertData.latest_rate = leakCursor_2.getString(leakCursor_2.getColumnIndex("latestRate"));
                            flowAlertData.volume = leakCursor_2.getDouble(leakCursor_2.getColumnIndex("volume"));
                            flowAlertData.total_hours = leakCursor_2.getString(leakCursor_2.getColumnIndex("total_hours"));
                        }

                        // A null or non-numeric rate makes parseDouble throw; the catch below then
                        // ends the loop, and the total keeps what earlier rows added.
                        Double latest_rate = Double.parseDouble(flowAlertData.latest_rate);

                        String start = "", end = null;

                        if (flowAlertData.start_date != null) {
                            // Only the date part before "T" is kept for the month comparisons; the
                            // full timestamp is still used for the elapsed-time calls.
                            start = flowAlertData.start_date.split("T")[0];
                        }
                        if (flowAlertData.end_date != null) {
                            end = flowAlertData.end_date;
                        }
                        String todaysDate = getCurrentTimeStamp().split(" ")[0];
                        // A start shorter than eight characters cannot yield a "yyyy-MM" prefix,
                        // so that row adds nothing.
                        if (start.length() > 7) {
                            // Case where the leak began in the current calendar month: rate times
                            // whole hours from its start until now. For example, a start at
                            // 2024-03-01T00:00:00 and now 2024-03-02 06:30:00 gives 109,800 s,
                            // then 1,830 minutes, then 30 hours after integer division.
                            if (start.substring(0, 7).equalsIgnoreCase(todaysDate.substring(0, 7))) {
                                long totalSeconds = getSecondsBetweenTwoDates(flowAlertData.start_date, getCurrentTimeStamp());
                                long totalMins = totalSeconds / 60;
                                long totalHours = totalMins / 60;
                                totalLeakVolume = totalLeakVolume + (latest_rate * totalHours);
                            } else if (!start.substring(0, 7).equalsIgnoreCase(month.replace(" ", "-"))) {
                                // The requested month is the current month, so hours run from the
                                // first day at 00:00:00 until now. Calendar months are zero-based,
                                // hence the minus one on the parsed month number.
                                if (month.replace(" ", "-").equalsIgnoreCase(getCurrentTimeStamp().substring(0, 7))) {
                                    end = getLastDateOfCurrentMonth(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(5, 7)) - 1) + "T";
                                    String start1 = getFirstDateOfCurrentMonth(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(5, 7)) - 1) + "T" + "00:00:00";

                                    long totalSeconds = getSecondsBetweenTwoDates(start1, getCurrentTimeStamp());
                                    long totalMins = totalSeconds / 60;
                                    long totalHours = totalMins / 60;
                                    totalLeakVolume = totalLeakVolume + (latest_rate * totalHours);

                                } else if (end != null && end.substring(0, 7).equalsIgnoreCase(month.replace(" ", "-"))) {
                                    String start1 = getFirstDateOfCurrentMonth(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(5, 7)) - 1) + "T" + "00:00:00";

                                    long totalSeconds = getSecondsBetweenTwoDates(start1, end + "");
                                    long totalMins = totalSeconds / 60;
                                    long totalHours = totalMins / 60;
                                    totalLeakVolume = totalLeakVolume + (latest_rate * totalHours);

                                } else {
                                    start = getFirstDateOfCurrentMonth(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(5, 7)) - 1) + "T" + "00:00:00";
                                    end = getLastDateOfCurrentMonth(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(5, 7)) - 1) + "T23:59:59";
                                    long totalSeconds = getSecondsBetweenTwoDates(start, end);
                                    long totalMins = totalSeconds / 60;
                                    long totalHours = totalMins / 60;
                                    totalLeakVolume = totalLeakVolume + (latest_rate * totalHours);
                                }
                            } else {
                                end = getLastDateOfCurrentMonth(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(5, 7)) - 1) + "T" + "23:59:59";

                                long totalSeconds = getSecondsBetweenTwoDates(flowAlertData.start_date, end);
                                double totalMins = totalSeconds / 60.0;
                                double totalHours = totalMins / 60;
                                totalLeakVolume = totalLeakVolume + (latest_rate * totalHours);
                            }
                        }

                        leakCursor_2.moveToNext();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (leakCursor_2 != null) {
                    leakCursor_2.close();
                }
            }
        } else {
            // When the first query found usable alerts, the result is the plain sum of their
            // stored volumes.
            for (int i = 0; i < leaklist.size(); i++) {
                totalLeakVolume = totalLeakVolume + leaklist.get(i).volume;
            }
        }

        return totalLeakVolume;
    }

    /**
     * Returns end minus start in seconds, despite the variable name, and is negative when end is
     * earlier. Both strings are brought to "yyyy-MM-dd HH:mm:ss" by turning 'T' into a space. For
     * example, "2024-03-01T00:00:00" and "2024-03-01 01:30:00" give 5400. DateFormat.parse ignores
     * trailing text after the pattern, so fractional seconds or a zone suffix are dropped.
     */
    public static long getSecondsBetweenTwoDates(String startTime, String endTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Long minutesBetween = 0l;
        // The end string's space is first turned into 'T' and then back into a space a few lines
        // below, so either separator ends up as a space.
        if (endTime.contains(" ")) {
            endTime = endTime.replace(" ", "T");
        }
        if (startTime.contains("T")) {
            startTime = startTime.replace("T", " ");
        }

        if (endTime.contains("T")) {
            endTime = endTime.replace("T", " ");
        }

        // Each Date starts as the current instant; if parsing fails, a string that could not be
        // parsed counts as now, and a date-only string such as "2024-03-01" fails this pattern.
        Date date1 = new Date();
        Date date2 = new Date();

        try {
            date1 = format.parse(startTime);
            date2 = format.parse(endTime);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        minutesBetween = (date2.getTime() - date1.getTime()) / 1000;
        return minutesBetween;
    }
    /**
     * Returns true as soon as any date in the list lies inside a leak interval of the meter.
     * Quotes are stripped so lists built for SQL can be passed as they are. Each date triggers a
     * fresh database query through getPastLeaksFromDb. A null entry keeps the previous result,
     * which is always false at that point because a true result breaks the loop.
     */
    public static synchronized boolean checkIfLeakForMonthExist(String meterUUID, ArrayList<String> date) {
        boolean resultvalue = false ;
        for (int i = 0; i < date.size(); i++) {
            if(date.get(i) != null){
                resultvalue = getPastLeaksFromDb(meterUUID, date.get(i).replace("'", ""));
            }
            if (resultvalue)
                break;
        }
        return resultvalue;
    }

    /**
     * Counts how many dates in the list lie inside any leak interval of the meter, with one
     * database query per date. A null entry keeps the previous date's result, so it adds to the
     * count when that date matched.
     */
    public static synchronized int checkIfLeakForMonthExistCalendar(String meterUUID, ArrayList<String> date) {
        boolean resultvalue = false ;
        int counter = 0;
        for (int i = 0; i < date.size(); i++) {
            if(date.get(i) != null){
                resultvalue = getPastLeaksFromDb(meterUUID, date.get(i).replace("'", ""));
            }
            if (resultvalue)
                counter++;
        }
        return counter;
    }

    /**
     * Loads the day spans of the meter's flow alerts: start and end trimmed to "yyyy-MM-dd", with
     * an open alert ending on today's local date from SQLite. A bare id is wrapped in quotes,
     * while an already quoted list is used as given. The WHERE clause keeps open alerts and closed
     * alerts whose hour difference is non-zero; an alert with identical start and end times has
     * difDay 0 and is dropped.
     */
    public  static synchronized ArrayList<FlowAlertData> getFlowAlertForMeterUUID(String meterUUID) {
        if(!meterUUID.contains("'")){
            meterUUID= "'"+meterUUID+"'";
        }
        ArrayList<FlowAlertData> leaklist = new ArrayList<>();

        String sql = "SELECT strftime('%Y-%m-%d',startDate) startDate1, case when endDate is null then strftime('%Y-%m-%d','now','localtime') else strftime('%Y-%m-%d',endDate) end endDate1 ,(julianday(endDate) -julianday(startDate))*24 as difDay FROM FlowAlert WHERE meterUUID in("+meterUUID+") and (difDay or endDate is null )";

        Cursor leakCursor = null;
        try {
            DatabaseMgr.sqLiteDb.beginTransactionNonExclusive();
            leakCursor = DatabaseMgr.sqLiteDb.rawQuery(sql, null);
            DatabaseMgr.sqLiteDb.endTransaction();
            if (leakCursor != null && leakCursor.getCount() > 0) {
                leakCursor.moveToFirst();
                while (!leakCursor.isAfterLast()) {
                    FlowAlertData flowAlertData = new FlowAlertData();
                    flowAlertData.start_date = leakCursor.getString(leakCursor.getColumnIndex("startDate1"));
                    flowAlertData.end_date = leakCursor.getString(leakCursor.getColumnIndex("endDate1"));
                    leakCursor.moveToNext();
                    leaklist.add(flowAlertData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (leakCursor != null) {
                leakCursor.close();
            }
        }


        return leaklist;
    }


    /**
     * Reports whether a "yyyy-MM-dd" date falls inside any alert span of the meter, ends included.
     * The test multiplies two comparisons: for start 2024-03-01 and end 2024-03-05, the date
     * 2024-03-03 gives (-1)·(-1) = 1, the date 2024-03-01 gives 0·(-1) = 0, and both pass;
     * 2024-03-06 gives (-1)·1 = -1 and fails. The same product is also positive when start is
     * after end and the date lies between them.
     */
    public static synchronized boolean getPastLeaksFromDb(String meterUUID, String ScurrentDate) {
        Date leakStartDate = null;
        Date leakEndDate = null;
        ArrayList<FlowAlertData> AlertList = new ArrayList<>();

        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date dateObj = null;
        try {
            dateObj = sdFormat.parse(ScurrentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        boolean shouldDisplay = false ;
        // The alert list is queried afresh on every call, which is why the calendar loop above
        // costs one query per date.
        AlertList = getFlowAlertForMeterUUID(meterUUID);
        for (int i = 0 ;  i < AlertList.size(); i++) {
            try {

                leakStartDate = sdFormat.parse(AlertList.get(i).start_date);
                leakEndDate = sdFormat.parse(AlertList.get(i).end_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            shouldDisplay = leakStartDate.compareTo(dateObj) * dateObj.compareTo(leakEndDate) >= 0 ;
            if (shouldDisplay)
                break;
        }
        return shouldDisplay;
    }


    /**
     * Same inclusive-range test as the meter overload, but against an alert list the caller has
     * already loaded, so checking many dates costs no extra queries; it is not synchronized.
     */
    public static boolean getPastLeaksFromDb(ArrayList<FlowAlertData> AlertList, String ScurrentDate) {
        Date leakStartDate = null;
        Date leakEndDate = null;
        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date dateObj = null;
        try {
            dateObj = sdFormat.parse(ScurrentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        boolean shouldDisplay = false ;

        for (int i = 0 ;  i < AlertList.size(); i++) {
            try {
                leakStartDate = sdFormat.parse(AlertList.get(i).start_date);
                leakEndDate = sdFormat.parse(AlertList.get(i).end_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            shouldDisplay = leakStartDate.compareTo(dateObj) * dateObj.compareTo(leakEndDate) >= 0 ;
            if (shouldDisplay)
                break;
        }
        return shouldDisplay;
    }

    /**
     * Returns the device's current local time as "yyyy-MM-dd HH:mm:ss" with English digits, the
     * form getSecondsBetweenTwoDates and the leak estimates expect. The java.time formatter is
     * used only if the first result is an empty string.
     */
    public static String getCurrentTimeStamp() {
        String CurrentTimeStamp = "";

        DateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        Date d = new Date();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 0);
        CurrentTimeStamp = (dfDate.format(c.getTime()));
        if (CurrentTimeStamp.isEmpty()) {
            CurrentTimeStamp = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(LocalDateTime.now());
        }
        return (CurrentTimeStamp);

    }
    /**
     * Returns the date 30 days before today as "yyyy-MM-dd" in English digits; for example,
     * 2024-03-31 gives 2024-03-01.
     */
    public static String get31DayOldDaTE() {
        String CurrentDate = "";
        DateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date d = new Date();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -30);
        CurrentDate = (dfDate.format(c.getTime()));
        return (CurrentDate);
    }

    /**
     * Returns the date 37 days before today; the formatter uses the default locale, so the digits
     * follow that locale.
     */
    public static String get37DayOldDaTE() {
        String CurrentDate = "";
        DateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date d = new Date();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -37);
        CurrentDate = (dfDate.format(c.getTime()));
        return (CurrentDate);
    }



    /**
     * Adds whole years of a month count to position; the division is integer, so Math.round
     * receives an int and changes nothing. For example, 2020 and 25 months give 2022.
     */
    public static int getYearForCalendar(int position ,int noOfyear ) {
        return  position+Math.round((noOfyear / 12));
    }

    /**
     * Computes (current year minus noOfYear) times 12 plus the zero-based current month plus one;
     * for example, in March 2024 with noOfYear 3 this is 2021·12 + 2 + 1 = 24,255.
     */
    public static int getNumberOfMonthForListCalendar(int noOfYear){
        return ((Util.getNumberYear(0, noOfYear)) * 12) + Util.getPresentMonth() + 1;
    }

    /**
     * Loads the daily readings of one meter or of a quoted list of meters, in date order, and
     * merges rows sharing a date into one entry whose value is their sum. The other fields come
     * from the last merged row. For example, meter A with 10 and meter B with 5 on 2024-03-01 give
     * one entry with value "15.0". The merge compares only with the last entry, so it depends on
     * ORDER BY date keeping equal dates adjacent.
     */
    public static List<ReadingData> getReadingDataCalendar(String meterUUID) {
        if(!meterUUID.contains("'")){
            meterUUID= "'"+meterUUID+"'";
        }
        List<ReadingData> year = new ArrayList<>();
        String sql = "SELECT * FROM Reading WHERE meterUUID in(" + meterUUID + ") AND aggregation='day' ORDER BY date";

        // The query runs before the try block, so an exception from rawQuery reaches the caller;
        // only errors while reading rows are caught below.
        DatabaseMgr.sqLiteDb.beginTransactionNonExclusive();
        Cursor cursor = DatabaseMgr.sqLiteDb.rawQuery(sql, null);
        DatabaseMgr.sqLiteDb.endTransaction();
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    ReadingData data = new ReadingData();
                    if (year.isEmpty()) {
                        data.value = String.valueOf(cursor.getDouble(cursor.getColumnIndex("value")));
                        data.aggregation = cursor.getString(cursor.getColumnIndex("aggregation"));
                        data.date = cursor.getString(cursor.getColumnIndex("date"));
                        data.enddate = cursor.getString(cursor.getColumnIndex("endDate"));
                        data.unit = cursor.getString(cursor.getColumnIndex("units"));
                        data.meterid = cursor.getString(cursor.getColumnIndex("meter_id"));
                        data.meterUUID = cursor.getString(cursor.getColumnIndex("meterUUID"));
                        data.startdate = cursor.getString(cursor.getColumnIndex("startDate"));
                        cursor.moveToNext();
                        year.add(data);

                    } else {
                        int noOfReading = year.size() - 1;
                        // A row with the same date as the last entry replaces that entry with a
                        // new record holding the summed value.
                        if (year.get(noOfReading).date.equalsIgnoreCase(cursor.getString(cursor.getColumnIndex("date")))) {
                            Double totalwaterUsage = Double.parseDouble(year.get(noOfReading).value) + Double.parseDouble(cursor.getString(cursor.getColumnIndex("value")));
                            data.value = totalwaterUsage.toString();
                            data.aggregation = cursor.getString(cursor.getColumnIndex("aggregation"));
                            data.date = cursor.getString(cursor.getColumnIndex("date"));
                            data.enddate = cursor.getString(cursor.getColumnIndex("endDate"));
                            data.unit = cursor.getString(cursor.getColumnIndex("units"));
                            data.meterid = cursor.getString(cursor.getColumnIndex("meter_id"));
                            data.meterUUID = cursor.getString(cursor.getColumnIndex("meterUUID"));
                            data.startdate = cursor.getString(cursor.getColumnIndex("startDate"));
                            cursor.moveToNext();
                            year.set(noOfReading, data);
                        } else {
                            data.value = String.valueOf(cursor.getDouble(cursor.getColumnIndex("value")));
                            data.aggregation = cursor.getString(cursor.getColumnIndex("aggregation"));
                            data.date = cursor.getString(cursor.getColumnIndex("date"));
                            data.enddate = cursor.getString(cursor.getColumnIndex("endDate"));
                            data.unit = cursor.getString(cursor.getColumnIndex("units"));
                            data.meterid = cursor.getString(cursor.getColumnIndex("meter_id"));
                            data.meterUUID = cursor.getString(cursor.getColumnIndex("meterUUID"));
                            data.startdate = cursor.getString(cursor.getColumnIndex("startDate"));
                            cursor.moveToNext();
                            year.add(data);
                        }
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return year;
    }

    /**
     * Maps a month name, matched case-insensitively against the MonthNames companion values, to a
     * zero-based index. Null or an unknown name returns 0, the same as the first month.
     */
    public static int getMonthInt(String month) {
        if (month != null) {
            if (month.equalsIgnoreCase(MonthNames.Companion.getJanuary()))
                return 0;
            else if (month.equalsIgnoreCase(MonthNames.Companion.getFebruary()))
                return 1;
            else if (month.equalsIgnoreCase(MonthNames.Companion.getMarch()))
                return 2;
            else if (month.equalsIgnoreCase(MonthNames.Companion.getApril()))
                return 3;
            else if (month.equalsIgnoreCase(MonthNames.Companion.getMay()))
                return 4;
            else if (month.equalsIgnoreCase(MonthNames.Companion.getJune()))
                return 5;
            else if (month.equalsIgnoreCase(MonthNames.Companion.getJuly()))
                return 6;
            else if (month.equalsIgnoreCase(MonthNames.Companion.getAugust()))
                return 7;
            else if (month.equalsIgnoreCase(MonthNames.Companion.getSeptember()))
                return 8;
            else if (month.equalsIgnoreCase(MonthNames.Companion.getOctober()))
                return 9;
            else if (month.equalsIgnoreCase(MonthNames.Companion.getNovember()))
                return 10;
            else if (month.equalsIgnoreCase(MonthNames.Companion.getDecember()))
                return 11;
        }
        return 0;
    }

    /**
     * Returns the earliest year the calendar should offer for a meter, taken from the first four
     * characters of a date. The account service start date comes first, then the meter start date
     * from DbManagerTM, and 1969 when neither exists or the id is null. For example, "2019-06-01"
     * gives 2019.
     */
    public static int getMinDate(String meterUUID) {
        String startdate = AccountDAO.Companion.getAccountServiceStarDate(meterUUID);
        String startMonth = "" ;
        if (!TextUtils.isEmpty(startdate)) {
            startMonth = startdate.substring(0,4);
        } else {
            if(meterUUID!= null){
                startMonth = DbManagerTM.getMeterStartDate(meterUUID);
                if(startMonth == null || startMonth.equalsIgnoreCase("")){
                    startMonth = "1969";
                } else {
                    startMonth = startMonth.substring(0,4);
                }
            } else {
                startMonth = "1969";
            }

        }
        return Integer.parseInt(startMonth);
    }
    /**
     * Loads readings for a quoted, comma-joined date list such as the one addQuote builds, for one
     * aggregation and one meter or quoted meter list. Rows with the same date are merged: values
     * are summed and the meter ids are joined with commas, the newer row's id first. For example,
     * A = 3.0 then B = 2.0 on one date give value "5.0" and meterUUID "B,A".
     */
    public static ArrayList<ReadingData> dataArrayListMonth(String datearraylist , String aggregation , String meterUUID) {
        if(!meterUUID.contains("'")){
            meterUUID= "'"+meterUUID+"'";
        }
        ArrayList<ReadingData> arrdatm = new ArrayList<>();

        String sql = "SELECT value,date,meterUUID FROM Reading WHERE date IN ("+datearraylist+") AND aggregation='"+aggregation+"' AND meterUUID in("+meterUUID+") ORDER BY date";
        // The transaction begins outside the try and ends inside it after rawQuery, so the
        // transaction is not ended when rawQuery throws.
        DatabaseMgr.sqLiteDb.beginTransactionNonExclusive();
        Cursor cursor = null;
        try {
            cursor = DatabaseMgr.sqLiteDb.rawQuery(sql, null);
            DatabaseMgr.sqLiteDb.endTransaction();
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ReadingData readingData = new ReadingData();
                    readingData.value = String.valueOf(cursor.getDouble(cursor.getColumnIndex("value")));
                    readingData.date = cursor.getString(cursor.getColumnIndex("date"));
                    readingData.meterUUID = cursor.getString(cursor.getColumnIndex("meterUUID"));
                    cursor.moveToNext();

                    if (arrdatm.isEmpty()) {
                        arrdatm.add(readingData);
                    }
                    else {
                        int index = arrdatm.size() - 1;
                        if (arrdatm.get(index).date.equalsIgnoreCase(readingData.date)) {
                            // Values come from getDouble and so are never empty; the empty-string
                            // checks treat a blank value as zero before summing.
                            if(readingData.value.isEmpty())
                                readingData.value = "0";
                            if(arrdatm.get(index).value.isEmpty())
                                arrdatm.get(index).value = "0";
                            if( !readingData.value.isEmpty() && !arrdatm.get(index).value.isEmpty()) {
                                Double totalwaterUsage = Double.parseDouble(readingData.value) + Double.parseDouble(arrdatm.get(index).value);
                                readingData.value = totalwaterUsage.toString();
                            }
                            readingData.meterUUID = readingData.meterUUID+","+arrdatm.get(index).meterUUID;
                            arrdatm.set(index, readingData);
                        }
                        else {
                            arrdatm.add(readingData);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrdatm;
    }

    /**
     * Joins strings into a quoted SQL list: ["2024-03-01", "2024-03-02"] gives
     * "'2024-03-01','2024-03-02'". An empty list gives "''", and a null list throws inside the
     * try, so "" is returned.
     */
    public static String  addQuote(ArrayList<String> datearray ){
        String value = "";
        try {
            value = "'" + TextUtils.join("','", datearray) + "'";
        }
        catch (Exception e){
        }
        return value;
    }


    /**
     * Chooses the heat-map drawable for one day's usage. Zero usage returns the no-usage icon or
     * the leak level-5 icon, and negative usage returns ic_heatmap_5. Positive usage is ranked
     * against the meters' daily totals over a window from 28 days before date to 2 days after.
     * Levels 4, 3 and 2 start at min plus 75%, 50% and just above 25% of the span, and anything
     * lower is level 1. When leakAlert is false, leak readings use the _rtl icon variants.
     */
    public static int settingHeatMapForCalendar(String date,String meterUUID,double value, boolean isleakreading, boolean isHeatMapAlert, boolean leakAlert) {
        SimpleDateFormat s;
        double min = 0.0, max = 0.0;
        if(value ==  0.0) {
            if (isleakreading) {
                if (!leakAlert) {
                    return R.drawable.ic_alert_heatmap_5_rtl;
                } else {
                    return R.drawable.ic_alert_heatmap_5;
                }
            } else {
                return R.drawable.ic_heatmap_nousage;
            }
        }else if ( value > 0.0) {
            s = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

            Calendar c = Calendar.getInstance();
            try {
                // If date does not parse, the calendar keeps the current moment and the window is
                // built around today.
                c.setTime(s.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The window end is date plus two days, and the start below is 30 days before that
            // end, so 2024-03-10 gives the window 2024-02-11 to 2024-03-12.
            c.add(Calendar.DATE, 2);
            String selectedDatd  = s.format(c.getTime());


            Calendar c1 = Calendar.getInstance();
            try {
                c1.setTime(s.parse(s.format(c.getTime())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            c1.add(Calendar.DATE, -30);
            String previousDate  = s.format(c1.getTime());
            double totalrange = 0 ;
            if(!meterUUID.contains("'")){
                meterUUID= "'"+meterUUID+"'";
            }
            // The inner query sums all listed meters per day, so the span and minimum describe
            // combined daily usage, not single readings.
            String sql = "SELECT MAX(val) - MIN(val) as span, MIN(val) FROM (SELECT SUM(value) as val FROM Reading WHERE aggregation ='day' AND meterUUID in("+meterUUID+") AND date BETWEEN '" + previousDate + "' AND '" + selectedDatd  + "' GROUP BY date)";
            DatabaseMgr.sqLiteDb.beginTransactionNonExclusive();
            Cursor cursormaxmin = null;
            try {
                cursormaxmin = DatabaseMgr.sqLiteDb.rawQuery(sql, null);
                DatabaseMgr.sqLiteDb.endTransaction();
                if (cursormaxmin != null && cursormaxmin.getCount() > 0) {
                    cursormaxmin.moveToFirst();
                    totalrange = cursormaxmin.getDouble(0);
                    min = cursormaxmin.getDouble(1);
                }
            }
            catch (Exception e){
                e.printStackTrace();
            } finally {
                if (cursormaxmin != null) {
                    cursormaxmin.close();
                }
            }
            // Example: with min 10 and span 40, the thresholds are 40, 30 and 20. A value of 35
            // gets level 3, and exactly 20 fails the strict > test and gets level 1. With span 0
            // every positive value at or above min gets level 4.
            if (value >= (min + (totalrange * 0.75))) {
                if (isleakreading) {
                        if (!leakAlert){
                            return R.drawable.ic_alert_heatmap_4_rtl;
                        }else {
                            return R.drawable.ic_alert_heatmap_4;
                        }
                } else {
                    return R.drawable.ic_heatmap_4;
                }
            } else if ( value >= (min + (totalrange * 0.50))) {
                if (isleakreading) {
                        if (!leakAlert){
                            return R.drawable.ic_alert_heatmap_3_rtl;
                        }else {
                            return R.drawable.ic_alert_heatmap_3;
                        }
                } else {
                    return R.drawable.ic_heatmap_3;
                }

            } else if (value > (min + (totalrange * 0.25))) {
                if (isleakreading) {
                    if (!leakAlert) {
                        return R.drawable.ic_alert_heatmap_2_rtl;
                    }else {
                        return R.drawable.ic_alert_heatmap_2;
                    }
                } else {
                    return R.drawable.ic_heatmap_2;
                }
            } else {
                if (isleakreading) {
                        if (!leakAlert){
                            return R.drawable.ic_alert_heatmap_1_rtl;
                        }else {
                            return R.drawable.ic_alert_heatmap_1;
                        }
                } else {
                    return R.drawable.ic_heatmap_1;
                }
            }

        } else {

            return R.drawable.ic_heatmap_5;
        }
    }

    /**
     * Counts whole months from a start date to the first day of the current month with Joda
     * Months.monthsBetween. The start may be "yyyy" (January), "yyyy-MM", or "yyyy-MM-dd", whose
     * day is parsed but the month's first day is still used. Any other length starts at 2018-01.
     * For example, "2023-11" in March 2024 gives 4.
     */
    public static int getNumberOfMonthBetweenTwoDates(String startDate) {
        int startYear = 2018;
        int startMonth = 1;
        if(startDate.length() == 4){
            startYear = Integer.parseInt(startDate);
        }else if(startDate.length() == 7 ){
            startYear = Integer.parseInt(startDate.substring(0,4));
            startMonth = Integer.parseInt(startDate.substring(5,7));
        }else if(startDate.length() == 10){
            startYear = Integer.parseInt(startDate.substring(0,4));
            startMonth = Integer.parseInt(startDate.substring(5,7));
            int selectedDay = Integer.parseInt(startDate.substring(8,10));

        }

        LocalDate start = new LocalDate(startYear, startMonth, 1);
        // getYearWithPosition(0) is the current year, since position 0 is never greater than the
        // present month; the month is made one-based for Joda.
        LocalDate end = new LocalDate(getYearWithPosition(0), Util.getPresentMonth()+1, 1);

        return Months.monthsBetween(start, end).getMonths();
    }

    /**
     * Returns the current year minus n; for example, 2024 and n = 3 give 2021.
     */
    public static int getNumberYear(int position,int n) {
        return (getYearWithPositionSerial(0)-n);
    }

    /**
     * Returns today's year, from getToDaysDate, minus the start year. A string longer than four
     * characters contributes its first four, otherwise the whole string is parsed. For example,
     * "2019-07-01" in 2024 gives 5.
     */
    public static int numberOfYear(String startdate){
        int startYear = 2018;
        if(startdate.length() > 4){
            startYear = Integer.parseInt(startdate.substring(0,4));
        }else {
            startYear = Integer.parseInt(startdate);
        }
        int presentYear = Integer.parseInt(getYear(Util.getToDaysDate()));
        return (presentYear - startYear) ;
    }

    /**
     * Builds "yyyy-01-01" for the given year, e.g. 2022 gives "2022-01-01"; the year is not
     * zero-padded.
     */
    public static String makeDummyDateStartFromGivenYear(int year) {
        return year+"-01-01";
    }
    public static String makeDummyDateEndFromGivenYear(int year) {
        return year+"-12-31";
    }

    /**
     * Current year minus position, so position 0 is this year and 1 last year.
     */
    public static int getYearWithPositionSerial(int position){
        return Calendar.getInstance().get(Calendar.YEAR) - position;
    }

    /**
     * Current year minus (current year minus n minus position); in 2024 with n = 5 and position 2
     * this is 2024 − 2017 = 7.
     */
    public static int getYearWithPositionReverse(int position ,int n) {
        return Calendar.getInstance().get(Calendar.YEAR) - ((getNumberYear(0,n) - position));
    }

    /**
     * Maps a month-list position, counted backwards from the current month, to its year. With the
     * month in March (index 2), positions 0–2 are this year, 3–14 last year, and 15–26 two years
     * back. The mapping goes six years back at most, and any later position also returns year − 6.
     * It matches getMonthWithPosition, which lists the months in the same order.
     */
    public static int getYearWithPosition(int position) {

        int year = Calendar.getInstance().get(Calendar.YEAR) ;
        if (position > (getPresentMonth()+(5*12)))
            return year - 6;
        else if (position > (getPresentMonth() + (4 * 12)))
            return year - 5;
        else if (position > (getPresentMonth() + (3 * 12)))
            return year - 4;
        else if (position > (getPresentMonth() + (2 * 12)))
            return year - 3;
        else if (position > (getPresentMonth()+12))
            return year - 2;
        else if (position > getPresentMonth())
            return year - 1;
        else
            return year;
    }

    /**
     * Builds a 500-entry list of zero-based month indexes counting down from the current month and
     * wrapping from 0 to 11, then returns the entry at position. In March the list reads 2, 1, 0,
     * 11, 10, …, so position 3 is December of the previous year. A position of 500 or more throws
     * IndexOutOfBoundsException.
     */
    public static int getMonthWithPosition(int position) {
        ArrayList<Integer> arrmonth = new ArrayList<>();
        int springyear= getPresentMonth();
        int winteryear=0;
        for(int i=0;i<500;i++){
            if(i<getPresentMonth()){
                arrmonth.add(springyear);
                springyear-=1;
            }else{
                if(i>=getPresentMonth()){
                    // winteryear drops to -1 after January (0) and is reset to December (11) here,
                    // which produces the yearly wrap.
                    if(winteryear==-1){
                        winteryear=11;
                    }
                    arrmonth.add(winteryear);
                    winteryear-=1;
                }
            }
        }
        return arrmonth.get(position);
    }

    /**
     * Returns the full month name in the default locale for a zero-based index; anything outside
     * 0–11 returns the literal "invalid month index".
     */
    public static String getYearMonth(int num) {
        if (num >= 0 && num <= 11) {
            try {
                return new DateFormatSymbols().getMonths()[num];
            } catch (Exception e) {
                return "invalid month index";
            }
        } else {
            return "invalid month index";
        }
    }

    /**
     * DateFormatSymbols weekday arrays are indexed by Calendar constants, 1 = Sunday to 7 =
     * Saturday, and index 0 holds an empty string; an index out of bounds returns null.
     */
    public static String getWeekDay(int week) {
        try {
            return new DateFormatSymbols().getWeekdays()[week];
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Index 0 is the AM marker and 1 the PM marker of the default locale; other indexes return
     * null.
     */
    public static String getAmPmString(int week) {
        try {
            return new DateFormatSymbols().getAmPmStrings()[week];
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Zero-based current month, 0 for January to 11 for December.
     */
    public static int getPresentMonth() {
        return  (Calendar.getInstance().get(Calendar.MONTH));
    }

    /**
     * Returns the English name of a zero-based month. The day is set to 1 before the month so
     * that, on the 31st, setting February cannot roll over into March.
     */
    public static String getMonth(int month) {
        SimpleDateFormat monthDate = new SimpleDateFormat("MMMM", Locale.ENGLISH);
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, month);

        String monthName = monthDate.format(cal.getTime());

        return monthName;
    }

    /**
     * Returns the first day, as "yyyy-MM-dd", of a zero-based month in a year; (2024, 1) gives
     * "2024-02-01". The fields are set before getTime resolves them, so the order of the set calls
     * does not matter.
     */
    public static String getFirstDateOfCurrentMonth(int year, int month){
        SimpleDateFormat monthDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.DATE, cal.getActualMinimum(Calendar.DATE));
        String monthName = monthDate.format(cal.getTime());
        return monthName;
    }

    /**
     * Setting the next month and day 0 lands on the last day of the wanted month: (2024, 1) moves
     * to March 2024 and day 0 gives "2024-02-29". For month 11 the lenient calendar rolls into
     * January of the next year and day 0 gives 31 December.
     */
    public static String getLastDateOfCurrentMonth(int year, int month){
        SimpleDateFormat monthDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MONTH, month+1);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.DATE,0);
        String monthName = monthDate.format(cal.getTime());

        return monthName;
    }

    /**
     * Returns the year of a "yyyy-MM-dd" string; e.g. "2024-03-05" gives "2024". If parsing fails,
     * dt stays null when it is formatted.
     */
    public static String getYear(String date) {
        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date dt = null;
        try {
            dt = sdFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.ENGLISH);
        return sdf.format(dt);
    }

    /**
     * Returns today's date as "yyyy-MM-dd" with English digits; it is the reference date for
     * numberOfYear.
     */
    public static String getToDaysDate() {
        String CurrentDate = "";
        DateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(WaterPreferences.INSTANCE.get().getTimeZone()));
        c.add(Calendar.DATE, 0);
        CurrentDate = (dfDate.format(c.getTime()));
        return (CurrentDate);
    }
    /**
     * Returns today's date in the named zone, resolved by DateTimeEx, in Joda's ISO form
     * "yyyy-MM-dd".
     */
    public static String getToDaysDateUsingTimeZone(String timeZone) {
        DateTimeZone dateTimeZone = DateTimeEx.Companion.getTimeZone(timeZone);
        LocalDate today = new DateTime(dateTimeZone).toLocalDate();
        return today.toString();
    }

    /**
     * Joda LocalDateTime prints "yyyy-MM-ddTHH:mm:ss.SSS", and the first 19 characters drop the
     * milliseconds: "2024-03-05T14:07:09.123" becomes "2024-03-05T14:07:09".
     */
    public static StringBuilder getCurrentTimeStampSql() {
        DateTimeZone dateTimeZone = DateTimeEx.Companion.getTimeZone(WaterPreferences.INSTANCE.get().getTimeZone());
        DateTime dateTime = new DateTime(dateTimeZone);
        String date = dateTime.toLocalDateTime().toString();
        return (new StringBuilder().append(date.substring(0, 19)));
    }


    /**
     * Counts whole weeks between two ISO date strings, truncating toward zero: "2024-03-01" to
     * "2024-03-20" is 19 days, so 2.
     */
    public static int getWeeks(String startDate,String endDate){

        DateTime start = new DateTime(startDate);
        DateTime end = new DateTime(endDate);
        return Weeks.weeksBetween(start, end).getWeeks();

    }
    /**
     * Returns the Sunday of the current week, moved back n weeks. On Wednesday 2024-03-06,
     * getNumberOfDay is 3, so n = 0 gives 2024-03-03 and n = 1 gives 2024-02-25.
     */
    public static String getFirstDayOfWeek(int n) {
        String CurrentDate = "";
        DateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date d = new Date();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -(getNumberOfDay() + ((n) * 7)));
        CurrentDate = (dfDate.format(c.getTime()));
        return (CurrentDate);
    }

    /**
     * Returns the Saturday of the current week, moved back n weeks. On Wednesday 2024-03-06 the
     * offset is 7 − 4 = 3 days, giving 2024-03-09, and n = 1 gives an offset of −4, which is
     * 2024-03-02.
     */
    public static String getLastDayOfWeek(int n) {
        String CurrentDate = "";
        DateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date d = new Date();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, (7 - (getNumberOfDay() + 1) - (n * 7)));
        CurrentDate = (dfDate.format(c.getTime()));
        return (CurrentDate);
    }

    /**
     * Reformats "2024-03-05" as "Mar 05, 2024" with month names of the default locale; unparseable
     * input leaves dateObj null for format.
     */
    public static String dateFormatter(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String currentDate = null;
        Date dateObj = null;
        try {
            dateObj = sdFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        currentDate = dateFormat.format(dateObj);
        return currentDate;
    }

    /**
     * Same reformatting as dateFormatter but with English names and digits regardless of the
     * device locale.
     */
    public static String dateFormatterforEnglish(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH);
        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String currentDate = null;
        Date dateObj = null;
        try {
            dateObj = sdFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        currentDate = dateFormat.format(dateObj);
        return currentDate;
    }

    /**
     * Gives the short month and day only, e.g. "2024-03-05" becomes "Mar 05" in the default
     * locale.
     */
    public static String dateRangeFormatter(String d) {
        SimpleDateFormat f = new SimpleDateFormat("MMM dd", Locale.getDefault());
        String str = null;
        SimpleDateFormat fo = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Date t = null;
        try {
            t = fo.parse(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        str = f.format(t);
        return str;

    }





    /**
     * Returns the absolute whole days between two "yyyy-MM-dd" dates, so argument order does not
     * matter: "2024-03-01" and "2024-03-10" give 9. Any failure returns 0.
     */
    public static int getNumberOfDaysBetweenTwoDates(String oldDate, String newDate) {
        int difference = 0;
        try {
            SimpleDateFormat dates = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date date1 = dates.parse(oldDate);
            Date date2 = dates.parse(newDate);
            // The millisecond difference is divided by 86,400,000 and truncated before being
            // turned into a string and parsed back to int.
            String s = Long.toString(Math.abs(date1.getTime() - date2.getTime()) / (24 * 60 * 60 * 1000));
            difference = Integer.parseInt(s);
            Log.e("getNumberOfDaysBetweenTwoDates" ,"Days : "+ s);
        } catch (Exception exception) {
            Log.e("DIDN'T WORK", "exception " + exception);
            return difference;
        }
        return difference;
    }

    /**
     * Zero-based day of the week starting on Sunday: Sunday 0 to Saturday 6, as getFirstDayOfWeek
     * and getLastDayOfWeek expect.
     */
    public static int getNumberOfDay() {
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        return dayOfWeek - 1;
    }


    /**
     * Maps a stored unit code to its localized label from the current activity; an unknown code
     * shows the gallons label.
     */
    public static String getSelectedUnit(String str) {
        switch (str) {
            case "Gallons":
                str = Env.currentActivity.getResources().getString(R.string.gallons);
                break;
            case "litres":
                str = Env.currentActivity.getResources().getString(R.string.litres);
                break;
            case "cubic_meters":
                str = Env.currentActivity.getResources().getString(R.string.cubic_meters);
                break;
            case "thousand_gallons":
                str = Env.currentActivity.getResources().getString(R.string.thousand_gallons);
                break;
            case "hecto_litres":
                str = Env.currentActivity.getResources().getString(R.string.hectoliters);
                break;
            case "hundred_cubic_feet":
                str = Env.currentActivity.getResources().getString(R.string.hundred_cubic_feet);
                break;
            case "hundred_gallons":
                str = Env.currentActivity.getResources().getString(R.string.hundred_gallons);
                break;
            case "cubic_feet":
                str = Env.currentActivity.getResources().getString(R.string.cubic_feet);
                break;
            default:
                str = Env.currentActivity.getResources().getString(R.string.gallons);
        }
        return str;
    }

    /**
     * Converts a gallon amount to the chosen unit and returns "value label". The sign is dropped
     * first, so −5 gallons shows as 5. Display precision depends on size: 100 or more is rounded
     * to a whole number with grouping, under 0.001 to 5 places, under 0.01 to 4, under 0.1 to 3,
     * and otherwise to 2. For example, 1234.5 gallons in litres is about 4673.09, shown as "4,673"
     * in an English locale.
     */
    public static String convertFromGallons(String unitCode, double amount) {
        String unitString = Env.currentActivity.getResources().getString(R.string.gallons);
        double calculatedValue = Math.abs(amount);
        switch (unitCode) {
            case "litres":
                calculatedValue = calculatedValue * 3.785411784;
                unitString = Env.currentActivity.getResources().getString(R.string.litres);
                break;
            case "cubic_meters":
                calculatedValue = calculatedValue * 0.00378541;
                unitString = Env.currentActivity.getResources().getString(R.string.cubic_meters);
                break;
            case "thousand_gallons":
                calculatedValue = calculatedValue / 1000.0;
                unitString = Env.currentActivity.getResources().getString(R.string.thousand_gallons);
                break;
            case "hecto_litres":
                calculatedValue = calculatedValue * 0.037854118;
                unitString = Env.currentActivity.getResources().getString(R.string.hectoliters);
                break;
            case "cubic_feet":
                calculatedValue = calculatedValue * 0.133681;
                unitString = Env.currentActivity.getResources().getString(R.string.cubic_feet);
                break;
            case "hundred_cubic_feet":
                calculatedValue = (calculatedValue * 0.133681) / 100.0;
                unitString = Env.currentActivity.getResources().getString(R.string.hundred_cubic_feet);
                break;
            // Code "0" uses the same factor convertGallonInto applies for "af" but keeps the
            // gallons label; an unknown code leaves the amount and the gallons label unchanged.
            case "0":
                calculatedValue = calculatedValue * 0.000003068890000;
                break;
            case "hundred_gallons":
                calculatedValue = calculatedValue / 100.0;
                unitString = Env.currentActivity.getResources().getString(R.string.hundred_gallons);
                break;
            case "Gallons":
                unitString = Env.currentActivity.getResources().getString(R.string.gallons);
                break;
        }

        DecimalFormat format = (DecimalFormat) DecimalFormat.getNumberInstance(Locale.getDefault());
        String strdbl = null;
        if (calculatedValue >= 100.0) {
            strdbl = String.valueOf(format.format(Math.round(calculatedValue)));
        } else if (calculatedValue < 0.001) {
            calculatedValue = Math.round(calculatedValue * 100000d) / 100000d;
            strdbl = String.valueOf(format.format(calculatedValue));
        } else if (calculatedValue < 0.01) {
            calculatedValue = Math.round(calculatedValue * 10000d) / 10000d;
            strdbl = String.valueOf(format.format(calculatedValue));
        } else if (calculatedValue < 0.1) {
            calculatedValue = Math.round(calculatedValue * 1000d) / 1000d;
            strdbl = String.valueOf(format.format(calculatedValue));
        } else if (calculatedValue < 100.0) {
            calculatedValue = Math.round(calculatedValue * 100d) / 100d;
            strdbl = String.valueOf(format.format(calculatedValue));
        }
        return strdbl + " " + unitString;
    }

    /**
     * Converts an amount in the given unit back to gallons with the reciprocal factors, e.g. 10
     * litres gives 2.64172; an unknown code returns the amount unchanged.
     */
    public static double convertToGallons(String unitCode, double unitValue) {
        double result = unitValue;
        switch (unitCode) {
            case "litres":
                result = unitValue * 0.264172;
                break;
            case "cubic_meters":
                result = unitValue * 264.172;
                break;
            case "thousand_gallons":
                result = unitValue * 1000.0;
                break;
            case "hecto_litres":
                result = unitValue * 26.4172;
                break;
            case "cubic_feet":
                result = unitValue * 7.48052;
                break;

            case "hundred_cubic_feet":
                result = unitValue * 748.052;
                break;
            case "hundred_gallons":
                result = unitValue * 100.0;
                break;
            case "Gallons":

                break;
        }
        return result;
    }

    /**
     * Same conversion and precision tiers as convertFromGallons, but the sign is kept, and a
     * negative amount is rounded to a whole number. The frequency text goes between value and
     * label; without it only the number is returned. The return sits in finally, so the method
     * returns even after an exception, with strdbl as last set, which may still be null.
     */
    public static String convertFromGallons2(String unitCode, double amount, String frequencyString) {
        String unitString = Env.currentActivity.getResources().getString(R.string.gallons);
        String strdbl = null;
        try {
            double calculatedValue = amount;

            switch (unitCode) {
                case "litres":
                    calculatedValue = calculatedValue * 3.785411784;
                    unitString = Env.currentActivity.getResources().getString(R.string.litres);
                    break;
                case "cubic_meters":
                    calculatedValue = calculatedValue * 0.00378541;
                    unitString = Env.currentActivity.getResources().getString(R.string.cubic_meters);
                    break;
                case "thousand_gallons":
                    calculatedValue = calculatedValue / 1000.0;
                    unitString = Env.currentActivity.getResources().getString(R.string.thousand_gallons);
                    break;
                case "hecto_litres":
                    calculatedValue = calculatedValue * 0.037854118;
                    unitString = Env.currentActivity.getResources().getString(R.string.hectoliters);
                    break;
                case "cubic_feet":
                    calculatedValue = calculatedValue * 0.133681;
                    unitString = Env.currentActivity.getResources().getString(R.string.cubic_feet);
                    break;
                case "hundred_cubic_feet":
                    calculatedValue = (calculatedValue * 0.133681) / 100.0;
                    unitString = Env.currentActivity.getResources().getString(R.string.hundred_cubic_feet);
                    break;
                case "0":
                    calculatedValue = calculatedValue * 0.000003068890000;
                    break;
                case "hundred_gallons":
                    calculatedValue = calculatedValue / 100.0;
                    unitString = Env.currentActivity.getResources().getString(R.string.hundred_gallons);
                    break;
                case "Gallons":
                    unitString = Env.currentActivity.getResources().getString(R.string.gallons);
                    break;
            }

            DecimalFormat format = (DecimalFormat) DecimalFormat.getNumberInstance(Locale.getDefault());
            if (calculatedValue < 0) {
                strdbl = String.valueOf(format.format(Math.round(calculatedValue)));
            } else if (calculatedValue >= 100.0) {
                strdbl = String.valueOf(format.format(Math.round(calculatedValue)));
            } else if (calculatedValue < 0.001) {
                calculatedValue = Math.round(calculatedValue * 100000d) / 100000d;
                strdbl = String.valueOf(format.format(calculatedValue));
                // The formatted text is read back as a BigDecimal, which accepts only plain digits
                // with a dot; text with grouping or a comma decimal throws and is handled by the
                // catch.
                strdbl = String.valueOf(new BigDecimal(strdbl));
            } else if (calculatedValue < 0.01) {
                calculatedValue = Math.round(calculatedValue * 10000d) / 10000d;
                strdbl = String.valueOf(format.format(calculatedValue));
            } else if (calculatedValue < 0.1) {
                calculatedValue = Math.round(calculatedValue * 1000d) / 1000d;
                strdbl = String.valueOf(format.format(calculatedValue));
            } else if (calculatedValue < 100.0) {
                calculatedValue = Math.round(calculatedValue * 100d) / 100d;
                strdbl = String.valueOf(format.format(calculatedValue));
            }
        } catch (Exception e){
            e.printStackTrace();
        }finally {
            if (frequencyString != null) {
                return strdbl + " " + frequencyString + " " + unitString;
            } else {
                return strdbl;
            }
        }

    }

    /**
     * Converts between any two unit codes by going through gallons: 1 cubic meter is 264.172
     * gallons, times 3.785411784 gives about 1000 litres. An unknown target code returns the
     * gallon figure, and the result is narrowed to float.
     */
    public static float convertWaterConsumptionUnit(String currentUnit, String selectedUnit, double amount, String frequencyString) {
        double returnVal = amount;
        double amt = amount;

        double volume = convertToGallons(currentUnit, amt);
        returnVal = volume;
        switch (selectedUnit) {
            case "litres":
                returnVal = volume * 3.785411784;
                break;
            case "cubic_meters":
                returnVal = volume * 0.00378541;
                break;
            case "thousand_gallons":
                returnVal = volume / 1000.0;
                break;
            case "hecto_litres":
                returnVal = volume * 0.037854118;
                break;
            case "cubic_feet":
                returnVal = volume * 0.133681;
                break;
            case "hundred_cubic_feet":
                returnVal = (volume * 0.133681) / 100.0;
                break;
            case "0":
                returnVal = volume * 0.000003068890000;
                break;
            case "hundred_gallons":
                returnVal = volume / 100.0;
                break;
        }

        return (float) returnVal;

    }

    /**
     * Reads the decimal separator of the activity's first configured locale, or of the default
     * locale when no activity is set, for example '.' for English and ',' for German.
     */
    public static char getDecimalSeparator() {
        DecimalFormat format = null;

        if (Env.currentActivity != null) {
            format = (DecimalFormat) NumberFormat.getNumberInstance(Env.currentActivity.getResources().getConfiguration().getLocales().get(0));
        } else {
            format = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());
        }

        DecimalFormatSymbols decimalFormatSymbols = format.getDecimalFormatSymbols();
        return decimalFormatSymbols.getDecimalSeparator();
    }

    /**
     * Same locale choice as getDecimalSeparator, returning the grouping separator, for example ','
     * for English.
     */
    public static char getThousandSeparator() {
        DecimalFormat format = null;

        if (Env.currentActivity != null) {
            format = (DecimalFormat) NumberFormat.getNumberInstance(Env.currentActivity.getResources().getConfiguration().getLocales().get(0));
        } else {
            format = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());
        }

        DecimalFormatSymbols decimalFormatSymbols = format.getDecimalFormatSymbols();
        return decimalFormatSymbols.getGroupingSeparator();
    }

    /**
     * Notification variant of the gallon conversion with lower-cased labels and the sign kept. It
     * has no cases for hecto_litres or hundred_gallons, so those codes, like any unknown code,
     * keep the gallon amount with the gallons label in its resource casing.
     */
    public static String convertFromGallonsNotification(String unitCode, double amount, String frequencyString) {
        String unitString = Env.currentActivity.getResources().getString(R.string.gallons);
        double calculatedValue = amount;

        switch (unitCode) {
            case "litres":
                calculatedValue = calculatedValue * 3.785411784;
                unitString = Env.currentActivity.getResources().getString(R.string.litres).toLowerCase(Locale.getDefault());
                break;
            case "cubic_meters":
                calculatedValue = calculatedValue * 0.00378541;
                unitString = Env.currentActivity.getResources().getString(R.string.cubic_meters).toLowerCase(Locale.getDefault());
                break;
            case "thousand_gallons":
                calculatedValue = calculatedValue / 1000.0;
                unitString = Env.currentActivity.getResources().getString(R.string.thousand_gallons).toLowerCase(Locale.getDefault());
                break;
            case "cubic_feet":
                calculatedValue = calculatedValue * 0.133681;
                unitString = Env.currentActivity.getResources().getString(R.string.cubic_feet).toLowerCase(Locale.getDefault());
                break;
            case "hundred_cubic_feet":
                calculatedValue = (calculatedValue * 0.133681) / 100.0;
                unitString = Env.currentActivity.getResources().getString(R.string.hundred_cubic_feet).toLowerCase(Locale.getDefault());
                break;
            case "0":
                calculatedValue = calculatedValue * 0.000003068890000;
                break;
            case "Gallons":
                unitString = Env.currentActivity.getResources().getString(R.string.gallons).toLowerCase(Locale.getDefault());
                break;
        }
        String strdbl = null;
        DecimalFormat format = (DecimalFormat) DecimalFormat.getNumberInstance(Locale.getDefault());
        if (calculatedValue < 0) {
            strdbl = String.valueOf(format.format(Math.round(calculatedValue)));
        } else if (calculatedValue >= 100.0) {
            strdbl = String.valueOf(format.format(Math.round(calculatedValue)));
        } else if (calculatedValue < 0.001) {
            calculatedValue = Math.round(calculatedValue * 100000d) / 100000d;
            String str = String.valueOf(format.format(calculatedValue));
            BigDecimal bigDecimal = new BigDecimal(str);
            strdbl = String.valueOf(bigDecimal);
        } else if (calculatedValue < 0.01) {
            calculatedValue = Math.round(calculatedValue * 10000d) / 10000d;
            strdbl = String.valueOf(format.format(calculatedValue));
        } else if (calculatedValue < 0.1) {
            calculatedValue = Math.round(calculatedValue * 1000d) / 1000d;
            strdbl = String.valueOf(format.format(calculatedValue));
        } else if (calculatedValue < 100.0) {
            calculatedValue = Math.round(calculatedValue * 100d) / 100d;
            strdbl = String.valueOf(format.format(calculatedValue));
        }
        if (frequencyString != null) {
            return strdbl + " " + frequencyString + " " + unitString;
        } else {
            return strdbl;
        }

    }

    /**
     * Maps a unit code to its full localized name from the application context, accepting the
     * aliases imp/impgal and kgal. Empty or null input gives the gallons name, and an unknown code
     * is returned unchanged.
     */
    public static String checkUnit(String unitcode) {
        if (TextUtils.isEmpty(unitcode)) {
            return Env.appContext.getResources().getString(R.string.gallons);
        }

        String unit = unitcode;

        switch (unitcode) {
            case "Gallons":
                unit = Env.appContext.getResources().getString(R.string.gallons);
                break;
            case "litres":
                unit = Env.appContext.getResources().getString(R.string.litres);
                break;
            case "cubic_meters":
                unit = Env.appContext.getResources().getString(R.string.cubic_meters);
                break;
            case "imp":
            case "impgal":
                unit = Env.appContext.getResources().getString(R.string.imperial_gallons);
                break;
            case "thousand_gallons":
            case "kgal":
                unit = Env.appContext.getResources().getString(R.string.thousand_gallons);
                break;
            case "hecto_litres":
                unit = Env.appContext.getResources().getString(R.string.hectoliters);
                break;
            case "cubic_feet":
                unit = Env.appContext.getResources().getString(R.string.cubic_feet);
                break;
            case "hundred_cubic_feet":
                unit = Env.appContext.getResources().getString(R.string.hundred_cubic_feet);
                break;
            case "hundred_gallons":
                unit = Env.appContext.getResources().getString(R.string.hundred_gallons);
                break;

        }
        return unit;
    }

    /**
     * Short-label version of checkUnit; most labels come from the current activity and the
     * imperial gallon label from the application context. Empty input gives the gallon
     * abbreviation.
     */
    public static String checkUnitShort(String unitcode) {
        if (TextUtils.isEmpty(unitcode)) {
            return Env.currentActivity.getResources().getString(R.string.gallon_unit);
        }

        String unit = unitcode;

        switch (unitcode) {
            case "Gallons":
                unit = Env.currentActivity.getResources().getString(R.string.gallon_unit);
                break;
            case "litres":
                unit = Env.currentActivity.getResources().getString(R.string.litres_unit);
                break;
            case "cubic_meters":
                unit = Env.currentActivity.getResources().getString(R.string.cubic_meters_unit);
                break;
            case "imp":
            case "impgal":
                unit = Env.appContext.getResources().getString(R.string.imp_gal_unit);
                break;
            case "thousand_gallons":
            case "kgal":
                unit = Env.currentActivity.getResources().getString(R.string.thousand_gallon_unit);
                break;
            case "hecto_litres":
                unit = Env.currentActivity.getResources().getString(R.string.hecto_litres_unit);
                break;
            case "cubic_feet":
                unit = Env.currentActivity.getResources().getString(R.string.cubic_feet_unit);
                break;
            case "hundred_cubic_feet":
                unit = Env.currentActivity.getResources().getString(R.string.hundred_cubic_feet_unit);
                break;
            case "hundred_gallons":
                unit = Env.currentActivity.getResources().getString(R.string.hundred_gallon_unit);
                break;

        }
        return unit;
    }

    /**
     * Converts an area to square feet and returns Double.toString text; 2 Acres gives "87120.0".
     * Unknown units and Square Feet return the amount as text.
     */
    public static String areaConversionToSqft(String unit, double amount) {

        String sqftValue = String.valueOf(amount);
        switch (unit) {
            case "Hectares":
                sqftValue = String.valueOf(amount * 107639.0);
                break;
            case "Acres":
                sqftValue = String.valueOf(amount * 43560.0);
                break;
            case "Square Meters":
                sqftValue = String.valueOf(amount * 10.7639);
                break;
            case "Square Feet":
                break;
        }

        return sqftValue;
    }

    /**
     * Converts square feet to the given area unit, using the same precision tiers as the volume
     * formatters; 43560 square feet in Acres gives 1.0, shown as "1". Below 0.001 the rounded
     * value goes through its decimal string into a BigDecimal before formatting.
     */
    public static String areaConversionFromSqft(String unit, double amount) {
        Double convertedValue = amount;
        switch (unit) {
            case "Hectares":
                convertedValue = amount / 107639.0;
                break;
            case "Acres":
                convertedValue = amount / 43560.0;
                break;
            case "Square Meters":
                convertedValue = amount / 10.7639;
                break;
            case "Square Feet":
                break;
        }
        String strdbl = null;
        DecimalFormat format = (DecimalFormat) DecimalFormat.getNumberInstance(Locale.getDefault());
        if (convertedValue >= 100.0) {
            strdbl = String.valueOf(format.format(Math.round(convertedValue)));
        } else if (convertedValue < 0.001) {
            convertedValue = Math.round(convertedValue * 100000d) / 100000d;
            String str = String.valueOf(convertedValue);
            BigDecimal bd = new BigDecimal(str);
            strdbl = String.valueOf(format.format(bd));
        } else if (convertedValue < 0.01) {
            convertedValue = Math.round(convertedValue * 10000d) / 10000d;
            strdbl = String.valueOf(format.format(convertedValue));
        } else if (convertedValue < 0.1) {
            convertedValue = Math.round(convertedValue * 1000d) / 1000d;
            strdbl = String.valueOf(format.format(convertedValue));
        } else if (convertedValue < 100.0) {
            convertedValue = Math.round(convertedValue * 100d) / 100d;
            strdbl = String.valueOf(format.format(convertedValue));
        }
        return strdbl;
    }

    /**
     * Returns the short localized area label, with square feet for unknown units.
     */
    public static String areaUnitShort(String unit) {

        String sqft = Env.currentActivity.getString(R.string.square_feet_short);
        switch (unit) {
            case "Hectares":
                sqft = Env.currentActivity.getString(R.string.hectare_short);
                break;
            case "Acres":
                sqft = Env.currentActivity.getString(R.string.acre_short);
                break;
            case "Square Meters":
                sqft = Env.currentActivity.getString(R.string.square_meter_short);
                break;
            case "Square Feet":
                sqft = Env.currentActivity.getString(R.string.square_feet_short);
                break;
        }

        return sqft;
    }




    /**
     * Shows a date picker limited to today and earlier. When a date is chosen, txt shows "DayName,
     * MonthName d, yyyy". show() does not block, so the value returned is the array element at
     * that moment, which is null; the chosen date reaches the caller through txt and the listener.
     */
    public static String getDatePast(TextView txt, Context context, DialogInterface.OnClickListener listener) {
        Calendar calendar = Calendar.getInstance();
        final String[] selectedDate = {null};
        final int mYear = calendar.get(Calendar.YEAR);
        final int mMonth = calendar.get(Calendar.MONTH);
        final int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        @SuppressLint("SetTextI18n") DatePickerDialog mDPDialog = new DatePickerDialog(context, R.style.DatePickerTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                String monthString = Util.getYearMonth(monthOfYear);
                // Month and day are not zero-padded, e.g. "2024-3-5"; getDayNameByDate still
                // parses it because SimpleDateFormat accepts fewer digits in numeric fields.
                String pickedDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                selectedDate[0] = pickedDate;

                txt.setText(Util.getDayNameByDate(pickedDate) + ", " + monthString + " " + dayOfMonth + ", " + year);
            }
        }, mYear, mMonth, mDay);
        mDPDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        // setMinDate takes milliseconds since the epoch.
        mDPDialog.getDatePicker().setMinDate(1451606400);
        mDPDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), listener);
        mDPDialog.show();
        return selectedDate[0];
    }

    /**
     * Reverse-geocodes a coordinate and returns the postal code of the first match, "" when there
     * is none. The Geocoder call may block on network I/O, and its IOException passes to the
     * caller.
     */
    public static String getCurrentAddress(Context context, double latitude, double longitude) throws IOException {
        Geocoder gcd = new Geocoder(context, Locale.getDefault());
        List<Address> addresses;
        addresses = gcd.getFromLocation(latitude, longitude, 1);
        if (addresses != null && addresses.size() > 0) {
            return addresses.get(0).getPostalCode();
        } else {
            return "";
        }
    }

    /**
     * Copies the app's named database file to the app-specific external Downloads folder as a
     * .sqlite file, overwriting any earlier copy. The copy goes one byte per read and write call.
     * Errors are printed and both streams are closed in finally.
     */
    public static void writeDBfileOnSdcard(Context contest) {
        try {
            File dbFile = new File(contest.getDatabasePath("eyeonwater").getAbsolutePath());
            FileInputStream fis = null;
            FileOutputStream foS = null;
            try {
                fis = new FileInputStream(dbFile);
                File path = contest.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                File newFile = new File(path, "eyeonwater.sqlite");
                newFile.createNewFile();
                foS = new FileOutputStream(newFile);
                int c;
                while ((c = fis.read()) != -1) {
                    foS.write(c);
                }
                foS.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (foS != null) {
                        foS.close();
                    }
                    if (fis != null) {
                        fis.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whether the active network reports connected; any exception, such as a missing
     * service, gives false.
     */
    public static boolean isDeviceOnline(boolean showDialog, Context context) {
        boolean isDeviceOnlineM = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            isDeviceOnlineM = (networkInfo != null && networkInfo.isConnected());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isDeviceOnlineM;
    }

    /**
     * The one OK dialog shared by showOkDialog; it is set back to null when the default OK
     * handler, dismiss or cancel closes it.
     */
    public static Dialog confirmation;

    /**
     * Shows a single OK dialog with message, first dismissing any OK dialog still showing, and
     * returns it; a null context returns null. With a caller listener, the OK tap runs only that
     * listener, and no dismiss or cancel hooks are set, so the caller must close the dialog.
     */
    public static Dialog showOkDialog(View.OnClickListener listener, String message, Context context) {
        if (context != null) {
            try {
                if (confirmation != null && confirmation.isShowing()) {
                    confirmation.dismiss();
                }
                confirmation = new Dialog(context);
                confirmation.setTitle(context.getResources().getString(R.string.alerts) + "!");
                confirmation.setContentView(R.layout.tm_ok_dialog);
                TextView txtOk = (TextView) confirmation.findViewById(R.id.txtOk_auth);
                TextView txtDescription = (TextView) confirmation.findViewById(R.id.txtDescription_auth);
                txtDescription.setText(message);
                txtDescription.setContentDescription(message);
                if (listener != null) {
                    txtOk.setOnClickListener(listener);
                } else {
                    txtOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(confirmation!=null&confirmation.isShowing())
                            {
                                confirmation.dismiss();
                                confirmation = null;
                            }
                        }
                    });
                    confirmation.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            confirmation = null;
                        }
                    });
                    confirmation.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            confirmation = null;
                        }
                    });
                }

                confirmation.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return confirmation;
        }
        return null;
    }

    /**
     * Builds a full-screen, titleless, cancelable dialog with the contact-us layout, pinned to the
     * top-left, and returns it without showing it.
     */
    public static Dialog sendFeedbackdialog(final Activity activity) {
        Animation slideUp = AnimationUtils.loadAnimation(activity, R.anim.slide_up);
        Animation slideDown = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
        Dialog dialog = new Dialog(activity, R.style.AppDialogTheme) {
            @Override
            public void onBackPressed() {
                super.onBackPressed();
            }
        };
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dailog_contact_us);
        dialog.getWindow().getAttributes().gravity = Gravity.TOP | Gravity.LEFT;
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(true);
        return dialog;
    }

    /**
     * Formats epoch milliseconds as 24-hour "HH:mm" in the device time zone.
     */
    public static String getNotificationTimeStamp(long datetime) {
        Calendar currentDate = Calendar.getInstance(Locale.getDefault());
        currentDate.setTimeInMillis(datetime);
        String date = android.text.format.DateFormat.format("HH:mm", currentDate).toString();
        return date;
    }

    /**
     * Focuses the field, then forces the soft keyboard open through the activity's input method
     * service.
     */
    public static void openKeyBoard(EditText edittext, Activity activity) {
        edittext.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Opens the in-app web view with the URL in the "link" extra; FLAG_ACTIVITY_NEW_TASK lets a
     * non-activity context start it.
     */
    public static void navigateToWebView(String link, Context context) {
        Log.v("EYE_WEB_URL", "URL=" + link);
        Intent intentWebView = new Intent(context, WebViewActivity.class);
        intentWebView.putExtra("link", link);
        intentWebView.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentWebView);
    }

    /**
     * Passes the whole survey object as the "LeakSurvey" extra; its URL is only logged here.
     */
    public static void navigateToLeakSurvey(LeakSurvey leakSurvey, Context context) {
        String url = leakSurvey.getUrl();
        Log.v("EYE_WEB_URL", "URL=" + url);
        Intent intentWebView = new Intent(context, WebViewActivity.class);
        intentWebView.putExtra("LeakSurvey", leakSurvey);
        intentWebView.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentWebView);
    }

    /**
     * Opens the link in an external app, and falls back to the in-app web view when no app can
     * handle ACTION_VIEW.
     */
    public static void navigateToBrowser(String link, Context context) {
        Log.v("EYE_WEB_URL", "URL=" + link);
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            browserIntent.setData(Uri.parse(link));
            context.startActivity(browserIntent);
        } catch (ActivityNotFoundException exception) {
            navigateToWebView(link,context);
        }
    }

    public static void makePhoneCall(Context context, String mobileNumber) {
        try {
            // ACTION_DIAL opens the dialer with the number filled in, and the call is not placed
            // without the user.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + mobileNumber));
            context.startActivity(callIntent);
        } catch (ActivityNotFoundException e) {
            // no dialer available, nothing to do
        }
    }

    /**
     * If CALL_PHONE is not granted, shows an explanatory dialog only; otherwise it opens the
     * dialer. The permission check and dialog use Env.currentActivity, not the activity argument.
     */
    public static void askForCallPermission(String phoneNumber, Activity activity) {
        int permission = ContextCompat.checkSelfPermission(Env.currentActivity, Manifest.permission.CALL_PHONE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            androidx.appcompat.app.AlertDialog.Builder callBuilder = new androidx.appcompat.app.AlertDialog.Builder(Env.currentActivity);
            callBuilder.setTitle("Calling Access Required");
            callBuilder.setPositiveButton(android.R.string.ok, null);
            callBuilder.setMessage("Please allow call permission to use call feature.");
            callBuilder.show();



        } else {
            makePhoneCall(activity, phoneNumber);
        }
    }

    /**
     * Builds a mailto intent with subject and body and always shows the system chooser.
     */
    public static void sendEmailFromApp(Context context, String mailId, String subject, String body) {
        Intent selectorIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mailId));
        selectorIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        selectorIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(selectorIntent, context.getString(R.string.complete_action_using)));
    }

    /**
     * The shared progress dialog; showProDialog replaces it and dismissProDialog closes it and
     * clears it.
     */
    private static AlertDialog progressDialog;

    /**
     * Shows a non-cancelable progress dialog with a transparent window background, first
     * dismissing a previous one that is still showing. Nothing is shown if the activity is
     * finishing, since a finishing activity's window cannot host a new dialog.
     */
    public static void showProDialog(Activity activity) {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            builder.setView(inflater.inflate(R.layout.drop_progress_dialog, null));
            builder.setCancelable(false);
            progressDialog = builder.create();

            Objects.requireNonNull(progressDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (!activity.isFinishing())
                progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the shared progress dialog only if it is showing; a hidden but non-null dialog is
     * kept.
     */
    public static void dismissProDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    /**
     * Formats the current instant with the given pattern in the named zone, or the device zone
     * when null; the result is a String returned as Object. TimeZone.getTimeZone gives GMT for an
     * id it does not know.
     */
    public static Object getCurrentDateTimeByTimezone(String timeZone, final String pattern) {
        final SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
        if (timeZone != null) {
            sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        } else {
            sdf.setTimeZone(TimeZone.getDefault());
        }
        return sdf.format(new Date());
    }

    /**
     * Formats the moment days ago with the given pattern, in the named or device zone, using the
     * default locale.
     */
    public static Object getOldDate(String timeZone, int days, final String pattern) {
        final SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        if (timeZone != null) {
            sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
        } else {
            sdf.setTimeZone(TimeZone.getDefault());
        }
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -days);
        return sdf.format(c.getTime());
    }

    /**
     * Parses with the given pattern in English and returns null when the text does not match.
     */
    public static Date convertStringToDate(String dateString, String formate) {
        Date date = null;
        SimpleDateFormat f = new SimpleDateFormat(formate, Locale.ENGLISH);
        try {
            date = f.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Converts gallons to a unit given by short code, such as 1000 gallons in "kgal" giving 1.0.
     * An unknown code returns 0, not the amount.
     */
    public static double convertGallonInto(double amount, String unit) {
        double result = 0;
        switch (unit) {
            case "gal":
                result = amount;
                break;
            case "kgal":
                result = amount / 1000.0;
                break;
            case "af":
                result = amount * 0.000003068890000;
                break;
            case "cm":
                result = amount * 0.00378541;
                break;
            case "liter":
                result = amount * 3.785411784;
                break;
            case "ccf":
                result = (amount * 0.133681) / 100.0;
                break;
            case "cf":
                result = amount * 0.133681;
                break;
            case "hgal":
                result = amount / 100.0;
                break;
        }
        return result;
    }

    /**
     * Returns the weekday names, in the default locale, of the seven days before today, yesterday
     * first; on a Wednesday the list runs Tuesday, Monday, … back to the previous Wednesday.
     */
    public static List<String> getDaysOfWeek() {
        List<String> previous7Days = new ArrayList<String>();

        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.getDefault());
        for (int i = 1; i < 8; i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, -i);
            Date previousDay = calendar.getTime();
            String dayString = sdf.format(previousDay);
            previous7Days.add(dayString);
        }
        return previous7Days;
    }

    /**
     * Returns the English weekday name of a "yyyy-MM-dd" date, e.g. "2024-03-05" gives "Tuesday";
     * null or unparseable input gives "".
     */
    public static String getDayNameByDate(String ScurrentDate) {
        String day = "";
        if(null != ScurrentDate) {
            SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date dateObj = null;
            try {
                dateObj = sdFormat.parse(ScurrentDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (null != dateObj) {
                day = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(dateObj);
            }
            System.out.println("Day name : " + day);
        }
        return day;
    }

    /**
     * Returns the WeekDayNames value that matches the name case-insensitively, giving the stored
     * spelling; no match returns null.
     */
    public static String getWeekdayInUppercase(String weekName) {
        if (weekName.equalsIgnoreCase(WeekDayNames.Companion.getMonday())) {
            return WeekDayNames.Companion.getMonday();
        } else if (weekName.equalsIgnoreCase(WeekDayNames.Companion.getTuesday())) {
            return WeekDayNames.Companion.getTuesday();
        } else if (weekName.equalsIgnoreCase(WeekDayNames.Companion.getWednesday())) {
            return WeekDayNames.Companion.getWednesday();
        } else if (weekName.equalsIgnoreCase(WeekDayNames.Companion.getThursday())) {
            return WeekDayNames.Companion.getThursday();
        } else if (weekName.equalsIgnoreCase(WeekDayNames.Companion.getFriday())) {
            return WeekDayNames.Companion.getFriday();
        } else if (weekName.equalsIgnoreCase(WeekDayNames.Companion.getSaturday())) {
            return WeekDayNames.Companion.getSaturday();
        } else if (weekName.equalsIgnoreCase(WeekDayNames.Companion.getSunday())) {
            return WeekDayNames.Companion.getSunday();
        }

        return null;
    }

    /**
     * Maps an exact, case-sensitive English weekday name to its string resource in the context's
     * locale; any other text returns null.
     */
    public static String getWeekDayinArabic(String weekName,Context context) {
        switch (weekName) {
            case "Monday":
                return context.getResources().getString(R.string.text_monday);

            case "Tuesday":
                return context.getResources().getString(R.string.text_tuesday);

            case "Wednesday":
                return context.getResources().getString(R.string.text_wednesday);

            case "Thursday":
                return context.getResources().getString(R.string.text_thursday);

            case "Friday":
                return context.getResources().getString(R.string.text_friday);

            case "Saturday":
                return context.getResources().getString(R.string.text_saturday);

            case "Sunday":
                return context.getResources().getString(R.string.text_sunday);
        }

        return null;
    }

    /**
     * Index 0 is Monday through 5 Saturday; 6 and any other value, including negatives, give
     * Sunday. This differs from getNumberOfDay, where 0 is Sunday.
     */
    public static String getWeekdayInUppercaseWithInt(int dayOftheweek) {

        switch (dayOftheweek) {
            case 0:
                return WeekDayNames.Companion.getMonday();
            case 1:
                return WeekDayNames.Companion.getTuesday();
            case 2:
                return WeekDayNames.Companion.getWednesday();
            case 3:
                return WeekDayNames.Companion.getThursday();
            case 4:
                return WeekDayNames.Companion.getFriday();
            case 5:
                return WeekDayNames.Companion.getSaturday();
            default:
                return WeekDayNames.Companion.getSunday();
        }
    }




    /**
     * Returns false only when a process at foreground importance lists this app's package; a null
     * process list counts as background.
     */
    public static boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        if (runningProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        }

        return isInBackground;
    }

    /**
     * toggleSoftInput flips the keyboard state, so it opens the keyboard if it was hidden.
     */
    public static void hideVirtualKeyPad(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, 2);
        }
    }

    /**
     * Shared cursor for the instance week methods; getCurrentWeek must run first on an instance,
     * because the other two use it without setting it.
     */
    private Calendar calendar;

    /**
     * With Monday as the first day of the week, setting DAY_OF_WEEK to Monday moves to the Monday
     * of the week containing today, so a Sunday maps to the Monday six days earlier.
     */
    public String[] getCurrentWeek() {
        calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return getNextWeek();
    }

    /**
     * Returns seven consecutive dates from the shared calendar and moves it one week forward, so
     * repeated calls walk week by week.
     */
    public String[] getNextWeek() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String[] dates = new String[7];
        for (int i = 0; i < 7; i++) {
            dates[i] = dateFormat.format(calendar.getTime());
            calendar.add(Calendar.DATE, 1);
        }
        return dates;
    }

    public String[] getPreviousWeek() {
        // After a week is read the calendar is seven days past that week's Monday, so going back
        // 14 days lands on the Monday before it.
        calendar.add(Calendar.DATE, -14); // To MONDAY of previous week
        return getNextWeek();
    }

    /**
     * Returns Date.toString of this time yesterday, in the "EEE MMM dd HH:mm:ss zzz yyyy" form,
     * not an ISO date.
     */
    public static String yesterday() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        Date yesterday = calendar.getTime();
        return yesterday.toString();
    }


    /**
     * Shows a non-cancelable dialog with title and description, and hides the title view when the
     * title is empty. Its Done text closes it, and nothing is shown if the activity is finishing.
     */
    public static void showIosErrorMessage(Activity activity, String title, String description) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = activity.getLayoutInflater();
            View view = inflater.inflate(R.layout.ios_error, null);
            builder.setView(view);
            builder.setCancelable(false);
            TextView textError = (TextView) view.findViewById(R.id.txterrortitle);
            TextView textdesc = (TextView) view.findViewById(R.id.txterrordesc);
            if (title.equals("")) {
                textError.setVisibility(View.GONE);
            } else {
                textError.setVisibility(View.VISIBLE);
                textError.setText(title);
            }
            textdesc.setText(description);
            TextView btnDone = (TextView) view.findViewById(R.id.txtDone);
            AlertDialog alertDialog = builder.create();

            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btnDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            if (!activity.isFinishing())
                alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Lists quoted "yyyy-MM-dd" dates from start up to but not including end, then adds end
     * itself, trimmed at 'T', once. "2024-03-01" to "2024-03-03" gives
     * '2024-03-01','2024-03-02','2024-03-03'. When start is not before end only the end date is
     * listed.
     */
    public static ArrayList<String> getDaysBetweenDates(String startdate, String enddate, String timezone) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date startDate = null, endDate = null;
        try {
            startDate = sdf.parse(startdate);
            endDate = sdf.parse(enddate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        ArrayList<String> dateValues = new ArrayList<>();
        Calendar start;
        if (timezone != null) {
            start = new GregorianCalendar(TimeZone.getTimeZone(timezone));
        } else {
            start = new GregorianCalendar();
        }
        start.setTime(startDate);
        while (start.getTime().before(endDate)) {
            String dateValueinSimpleDateString = sdf.format(start.getTime());
            if (!dateValues.contains("'" + dateValueinSimpleDateString + "'")) {
                dateValues.add("'" + dateValueinSimpleDateString + "'");
            }
            start.add(Calendar.DATE, 1);
        }
        if (enddate.contains("T")) {
            enddate = enddate.split("T")[0];
        }
        if (!dateValues.contains("'" + enddate + "'")) {
            dateValues.add("'"+ enddate + "'");
        }
        return dateValues;
    }


    /**
     * Lists every day of a zero-based month in year i as quoted dates; (2024, 1) gives 29 entries
     * from '2024-02-01' to '2024-02-29'. Day 0 of the following month is the last day, and the
     * loop stops before it so the final add writes it once.
     */
    public static ArrayList<String> getDatesForMonth(int i, int monthsBefore){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        ArrayList<String> dateValues = new ArrayList<>();
        try {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.YEAR, i);
            cal.set(Calendar.MONTH, monthsBefore + 1);
            cal.set(Calendar.DATE, 0);
            Date lastdd = cal.getTime();
            cal.set(Calendar.MONTH, monthsBefore);
            cal.set(Calendar.DATE, cal.getActualMinimum(Calendar.DATE));
            Date firstdd = cal.getTime();
            while (firstdd.before(lastdd)) {
                dateValues.add("'" + sdf.format(firstdd) + "'");
                cal.add(Calendar.DATE, 1);
                firstdd = cal.getTime();
            }
            dateValues.add("'" +  sdf.format(lastdd.getTime()) + "'");
        }catch (Exception e){
            e.printStackTrace();
        }
        return dateValues;
    }

    /**
     * Like getDaysBetweenDates but always in the device zone, without duplicate checks, and
     * appending the end string exactly as given.
     */
    public static ArrayList<String> getDaysBetweenDatesMonth(String startdate, String enddate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date startDate = null, endDate = null;
        try {
            startDate = sdf.parse(startdate);
            endDate = sdf.parse(enddate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        ArrayList<String> dateValues = new ArrayList<>();
        Calendar start = new GregorianCalendar();
        start.setTime(startDate);

        while (start.getTime().before(endDate)) {
            String dateValueinSimpleDateString = sdf.format(start.getTime());
            dateValues.add("'" + dateValueinSimpleDateString + "'");
            start.add(Calendar.DATE, 1);
           }
        dateValues.add("'" + enddate + "'");
        return dateValues;
    }

    /**
     * Full match against Android's Patterns.EMAIL_ADDRESS; a null string throws from matcher.
     */
    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Returns the installed versionCode, or 0 if the package lookup fails.
     */
    public static int getAppVersionCode(Context context) {
        int result = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
             result = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Shows a cancelable info dialog with title, text and button label, and attaches the caller's
     * listener to the button, which must close the dialog itself. Returns null if building fails.
     */
    public static AlertDialog showInfoPopup(Context context,String title,String desc,String button,View.OnClickListener listener) {
        AlertDialog alertDialog = null;
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_graph_info, null);
            builder.setView(view);
            builder.setCancelable(true);
            TextView txterror = (TextView) view.findViewById(R.id.txterror);
            TextView btnOk = (TextView) view.findViewById(R.id.txtOk);
            TextView txtDescription = (TextView) view.findViewById(R.id.txtDescription);
            txtDescription.setText(desc);
            txterror.setText(title);
            btnOk.setText(button);
              alertDialog = builder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            btnOk.setOnClickListener(listener);
            alertDialog.show();
        }        catch (Exception e) {
        e.printStackTrace();
        return null;
    }
        return alertDialog;
}

    /**
     * Maps volume and area unit codes to localized names; any other code returns null.
     */
    public static String getUnitNameByLocale(String unit){

        String unit_name = null;

            switch (unit){

                case "Gallons":
                    unit_name = Env.currentActivity.getResources().getString(R.string.gallons);
                    break;

                case "litres":
                    unit_name = Env.currentActivity.getResources().getString(R.string.litres);
                    break;

                case "cubic_feet":
                    unit_name = Env.currentActivity.getResources().getString(R.string.cubic_feet);
                    break;

                case "hecto_litres":
                    unit_name = Env.currentActivity.getResources().getString(R.string.hectoliters);
                    break;

                case "hundred_cubic_feet":
                    unit_name = Env.currentActivity.getResources().getString(R.string.hundred_cubic_feet);
                    break;

                case "thousand_gallons":
                    unit_name = Env.currentActivity.getResources().getString(R.string.thousand_gallons);
                    break;

                case "cubic_meters":
                    unit_name = Env.currentActivity.getResources().getString(R.string.cubic_meters);
                    break;

                case "hundred_gallons":
                    unit_name = Env.currentActivity.getResources().getString(R.string.hundred_gallons);
                    break;

                case "Hectares":
                    unit_name = Env.currentActivity.getResources().getString(R.string.hectares);
                    break;

                case "Square Meters":
                    unit_name = Env.currentActivity.getResources().getString(R.string.square_meters);
                    break;

                case "Square Feet":
                    unit_name = Env.currentActivity.getResources().getString(R.string.square_feet);
                    break;

                case "Acres":
                    unit_name = Env.currentActivity.getResources().getString(R.string.acres);


                    break;


            }

        return unit_name;
    }

    /**
     * Formats the current date, now, as "yyyy-MM-dd" in English digits.
     */
    public static String getYesterdayDateString() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return dateFormat.format(new Date());
    }


    /**
     * Returns the date seven days before today as "yyyy-MM-dd".
     */
    public static  String getPreviousSevendDateString() {
        String endDate = "";
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date d = new Date();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -7);
        endDate = (dateFormat.format(cal.getTime()));
return  endDate ;
    }

    /**
     * Returns its argument with the same text; String.valueOf on a String gives back that string,
     * and null passes through.
     */
    public static String ParseFloat(String value) {
        try{
            if(value != null && value.length() >0){
                value = String.valueOf(value);
            }
        }catch (Exception e){

        }

        return value;
    }
    /**
     * Formats epoch milliseconds as a "yyyy-MM-dd" date in the device time zone.
     */
    public static String convertDateMillToString(long millis){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date = new Date(millis);
        return formatter.format(date);
    }


    /**
     * True only when input is strictly after toDate at day precision; the same day gives false,
     * and unparseable text throws ParseException.
     */
    public static boolean isFutureDate(String input ,String toDate) throws Exception {

        boolean isFuture = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date inputDate = sdf.parse(input);
        Date date = sdf.parse(toDate);

        if (inputDate.after(date)) {
            isFuture = true;
        } else if (inputDate.before(date)) {
            isFuture = false;

        } else if (inputDate.equals(date)) {
            isFuture = false;

        }
        return isFuture;
    }

    /**
     * Builds the cells of a Sunday-first month grid: one blank cell for each weekday before the
     * 1st, then "1" to the last day. March 2024 starts on a Friday (DAY_OF_WEEK 6), so there are 5
     * blanks plus 31 days, 36 cells. DateData is an inner class, so each cell is created through
     * the calendarData instance.
     */
    public static List<CalendarData.DateData> getDatesItems(int i,int monthsBefore,CalendarData calendarData) {


    java.util.GregorianCalendar cal = new java.util.GregorianCalendar(i, monthsBefore,1);
        List<CalendarData.DateData> dateList = new ArrayList<>();
    int dayofWeek = cal.get(Calendar.DAY_OF_WEEK);
    int daysInMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        int count = 1;
        if(dayofWeek > 0)
            dayofWeek -= 1;
        for(int b=0;b < dayofWeek+daysInMonth; b++){
            if(b >= dayofWeek){
                CalendarData.DateData dateData = calendarData.new DateData();
                dateData.date = ""+count;
                dateList.add(dateData);
                count++;
            }else{
                CalendarData.DateData dateData = calendarData.new DateData();
                dateData.date = "";
                dateList.add(dateData);
            }
        }
        return dateList;
    }

    /**
     * Parses the date with pattern, then tries several fixed patterns in turn, and formats the
     * first match with the locale's date style, a DateFormat constant such as SHORT or LONG. If
     * nothing matches, the input is returned unchanged.
     */
    public static String convertDateToLocale(String pattern,String startdate, int dateformat){
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
        Date date = null;
        try {
            date = formatter.parse(startdate);
        } catch (ParseException e) {
           try{
               SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
               date = formatter1.parse(startdate);
           } catch (ParseException e1) {
                try{
                    SimpleDateFormat formatter2 = new SimpleDateFormat("MMM dd, yyyy");
                    date = formatter2.parse(startdate);
                } catch (ParseException e2) {
                    try{
                        SimpleDateFormat formatter3 = new SimpleDateFormat("EE, MMMM dd, yyyy");
                        date = formatter3.parse(startdate);
                    } catch (ParseException e3) {
                        try{
                            SimpleDateFormat formatter4 = new SimpleDateFormat("EE, dd MMMM yyyy");
                            date = formatter4.parse(startdate);
                        } catch (ParseException e4) {
                            try{
                                SimpleDateFormat formatter5 = new SimpleDateFormat("EE, dd MMMM, yyyy");
                                date = formatter5.parse(startdate);
                            }catch (ParseException e5){
                                try{
                                    SimpleDateFormat formatter6 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    date = formatter6.parse(startdate);
                                }catch (ParseException e6){
                                    e6.printStackTrace();
                                }
                            }
                        }
                    }

                }
            }

        }
        DateFormat dfmt = DateFormat.getDateInstance(dateformat, Locale.getDefault());
        if(date != null)
            startdate = dfmt.format(date);

        return startdate;
    }
    /**
     * Reformats the date into pattern, trying pattern itself and then several fixed input
     * patterns. For example, with "dd/MM/yyyy" the input "2024-03-05" fails the earlier patterns,
     * matches the final "yyyy-MM-dd" and gives "05/03/2024". If nothing matches, the pattern
     * string itself is returned.
     */
    public static String convertDateToLocale2(String pattern, String startdate) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        try {
            Date date = formatter.parse(startdate);
            return formatter.format(date).toString();
        } catch (ParseException e) {
            try{
                SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = formatter1.parse(startdate);
                return formatter.format(date);
            } catch (ParseException e1) {
                try{
                    SimpleDateFormat formatter2 = new SimpleDateFormat("MMM dd, yyyy");
                    Date date = formatter2.parse(startdate);
                    return formatter.format(date);
                } catch (ParseException e2) {
                    try{
                        SimpleDateFormat formatter3 = new SimpleDateFormat("EE, MMMM dd, yyyy");
                        Date date = formatter3.parse(startdate);
                        return formatter.format(date);
                    } catch (ParseException e3) {
                        try{
                            SimpleDateFormat formatter4 = new SimpleDateFormat("EE, dd MMMM yyyy");
                            Date date = formatter4.parse(startdate);
                            return formatter.format(date);
                        } catch (ParseException e4) {
                            try{
                                SimpleDateFormat formatter5 = new SimpleDateFormat("EE, dd MMMM, yyyy");
                                Date date = formatter5.parse(startdate);
                                return formatter.format(date);
                            }catch (ParseException e5){
                                try{
                                    SimpleDateFormat formatter6 = new SimpleDateFormat("yyyy-MM-dd");
                                    Date date = formatter6.parse(startdate);
                                    return formatter.format(date);
                                }catch (ParseException e6){
                                    e6.printStackTrace();
                                    e1.printStackTrace();
                                }
                            }
                        }
                    }

                }
            }
        }
        return pattern;
    }

    /**
     * Like convertDateToLocale but with fewer fallback patterns, all in the default locale, and
     * both date and time styles; when nothing parses the result is "".
     */
    public static String convertDateTimeToLocale(String pattern,String startdate, int dateformat,int timeformat){
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
        Date date = null;
        try {
            date = formatter.parse(startdate);
        } catch (ParseException e) {
            try{
                SimpleDateFormat formatter3 = new SimpleDateFormat("EE, MMMM dd, yyyy", Locale.getDefault());
                date = formatter3.parse(startdate);
            } catch (ParseException e3) {
                e3.printStackTrace();
                try{
                    SimpleDateFormat formatter4 = new SimpleDateFormat("EE, dd MMMM yyyy", Locale.getDefault());
                    date = formatter4.parse(startdate);
                } catch (ParseException e4) {
                    e4.printStackTrace();
                    try{
                        SimpleDateFormat formatter5 = new SimpleDateFormat("EE, dd MMMM, yyyy", Locale.getDefault());
                        date = formatter5.parse(startdate);
                    }catch (ParseException e5){
                        e5.printStackTrace();
                        try{
                            SimpleDateFormat formatter6 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            date = formatter6.parse(startdate);
                        }catch (ParseException e6){
                            e6.printStackTrace();
                        }
                    }
                }
            }
        }
        DateFormat dfmt = DateFormat.getDateTimeInstance(dateformat, timeformat, Locale.getDefault());
        if(date != null)
            startdate = dfmt.format(date);
        else
            startdate = "";
        return startdate;
    }

    /**
     * Formats only the time part in the given locale style; text that does not match pattern is
     * returned unchanged.
     */
    public static String convertTimeToLocale(String pattern,String startdate, int dateformat){
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.getDefault());
        Date date = null;
        try {
            date = formatter.parse(startdate);
        } catch (ParseException ignored) {

        }
        if(date != null) {

            DateFormat dfmt = DateFormat.getTimeInstance(dateformat, Locale.getDefault());
            startdate = dfmt.format(date);
        }

        return startdate;
    }

    /**
     * Calendar.HOUR is the 12-hour field (0–11), so 15:30 gives 3 and noon gives 0; a parse
     * failure also returns 0.
     */
    public static int getHoursFromDate(String pattern, String date) {
        int hour = 0;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateFormat.parse(date));
            hour = cal.get(Calendar.HOUR);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return hour;
    }

    public static String getUpdatedTime(String pattern, String date, int hour) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateFormat.parse(date));
            cal.set(Calendar.HOUR, hour);
            String newTime = dateFormat.format(cal.getTime());
            return date;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Adds weekIn days, not weeks, and returns "yyyy-MM-dd": "2024-03-05" with 7 gives
     * "2024-03-12". Unparseable text is returned unchanged.
     */
    public static String getWeekDate(String pattern, String date, int weekIn) {
        try {
            SimpleDateFormat dateFormat =new SimpleDateFormat(pattern, Locale.ENGLISH);
            SimpleDateFormat outputDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Calendar cal = Calendar.getInstance();
            Date date1 =dateFormat.parse(date);
            cal.setTime(date1);
            cal.add(Calendar.DATE,weekIn);
            return outputDateFormat.format(cal.getTime());

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
    /**
     * Parses with the input format in English via convertStringToDate and formats with the output
     * format in the default locale; a failed parse hands null to format.
     */
    public static String convertDateFormat(String inputFormat,String inputDate,String outputFormat){
        Date date = convertStringToDate(inputDate,inputFormat);
        SimpleDateFormat dateFormat =new SimpleDateFormat(outputFormat, Locale.getDefault());
        return dateFormat.format(date);

    }
/**
 * Returns the zero-based month of a parsed date, e.g. March gives 2; a parse failure also returns
 * 0.
 */
public static int getMonthFromDate(String pattern, String date) {
        int month = 0;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateFormat.parse(date));
            month = cal.get(Calendar.MONTH);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return month;
    }
    /**
     * Builds a device label from the manufacturer and model. A manufacturer "acme" and model "x1"
     * give "Acme x1", while a model already starting with the manufacturer name, such as "acme
     * x1", gives just "Acme x1".
     */
    public static String getDevicename() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Upper-cases only the first character and leaves the rest; null or empty gives "".
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * Sets, not adds, the zero-based month: "2024-03-05" with 0 gives "2024-01-05". Day overflow
     * rolls over leniently, so "2024-01-31" with 1 becomes "2024-03-02". Unparseable text is
     * returned unchanged.
     */
    public static String addMonthToYear(String pattern, String date, int month) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateFormat.parse(date));
            cal.set(Calendar.MONTH,month);
            return dateFormat.format(cal.getTime());

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String getOsVersion() {
        return "Android "+ Build.VERSION.RELEASE;
    }

    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * In an Arabic default locale, replaces Western digits with Arabic-Indic digits and commas
     * with the Arabic thousands separator, then dots with commas. The comma step runs before the
     * dot step so new commas are not turned into separators, and the dot uses replace because
     * replaceAll would read "." as a regex matching any character. For example, "1,234.5" becomes
     * "١٬٢٣٤,٥". The result always goes through getSpannableFont.
     */
    public static SpannableStringBuilder numericConversionToArabic(String text){
        if(text != null && !text.isEmpty()) {
            if (Locale.getDefault().getLanguage().equals("ar")) {
              text =  text.replaceAll("1", "١")
                        .replaceAll("2", "٢")
                        .replaceAll("3", "٣")
                        .replaceAll("4", "٤")
                        .replaceAll("5", "٥")
                        .replaceAll("6", "٦")
                        .replaceAll("7", "٧")
                        .replaceAll("8", "٨")
                        .replaceAll("9", "٩")
                        .replaceAll("0", "٠")
                        .replaceAll(",", "٬")
                        .replace(".", ",");

            }
            return getSpannableFont(text);

        }else


            return new SpannableStringBuilder("");

    }

    /**
     * Reverses numericConversionToArabic for parsing. Lone separators and adjacent separator pairs
     * return "" first. Then, in an Arabic locale, Arabic-Indic digits become Western digits, and
     * the Arabic thousands and decimal separators and commas all become dots, so "١٢,٥" gives
     * "12.5". In other locales the text passes the guard unchanged.
     */
    public static String numericConversionFromArabic(String text){
        if(text != null && !text.isEmpty() && !text.equalsIgnoreCase(".")
                && !text.equalsIgnoreCase(",") && !text.equalsIgnoreCase("٬")
                && !text.contains(".٬") && !text.contains("٬.") && !text.contains(",.") && !text.contains(".,")) {
            if (Locale.getDefault().getLanguage().equals("ar")) {
                text =   text.replaceAll("١", "1")
                        .replaceAll("٢", "2")
                        .replaceAll("٣", "3")
                        .replaceAll("٤", "4")
                        .replaceAll("٥", "5")
                        .replaceAll("٦", "6")
                        .replaceAll("٧", "7")
                        .replaceAll("٨", "8")
                        .replaceAll("٩", "9")
                        .replaceAll("٠", "0")
                        .replaceAll("٬", ".")
                        .replaceAll("٫",".")
                        .replace(",",".");

            }
            return text;
        }else

            return "";

    }
    /**
     * Returns the configuration's layout direction, View.LAYOUT_DIRECTION_LTR or
     * LAYOUT_DIRECTION_RTL.
     */
    public static int getLayoutDirection(Context context){
        return context.getResources().getConfiguration().getLayoutDirection();
    }

    /**
     * Shows a non-cancelable Material dialog with desc1 as title and desc2 as message, closed only
     * by its OK button.
     */
    public static void showErrorMessage(Context context, String desc1, String desc2){

    new MaterialAlertDialogBuilder(context, R.style.DialogAlert).
    setTitle(desc1).setMessage(desc2). setCancelable(false).setPositiveButton(R.string.ok, (dialog, which) -> {
    dialog.dismiss();
        }).show();
    }

    public static void logS(Object log){
        Log.d("water_log" , log +"<:==>");
    }

    /**
     * Creates a new pool on every call. Threads are added up to 60, then up to 80 tasks queue, and
     * only then does the pool grow to 80 threads, so about 160 tasks can be held before the
     * default policy throws RejectedExecutionException. Threads above the core count stop after 10
     * idle seconds.
     */
    public static Executor getThreadPoolExecutor(){
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>(80);
        return new ThreadPoolExecutor(60 , 80 , 10 , TimeUnit.SECONDS , queue);
    }

    /**
     * Returns the date dayOffset days before today as "yyyy-MM-dd" in English digits.
     */
    public static String getDateDaysBefore(int dayOffset)  {
        DateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone(WaterPreferences.INSTANCE.get().getTimeZone()));
        c.add(Calendar.DATE, -dayOffset);


        return (dfDate.format(c.getTime()));

    }

    /**
     * Only for one fixed demo username, builds a local leak notification: an ONGOING leak sends
     * LEAK_START with the rate, any other state LEAK_STOP with the end date. The service object is
     * created directly and its onCreate called, not started through the system.
     */
    public static  void generateNotificationForDemo(FlowAlertData leakBean){
        if(WaterPreferences.INSTANCE.get().getUsername().equalsIgnoreCase("demo-user@demo.example")) {
            String Action_Type = "LEAK_START";
            Bundle bundle = new Bundle();
            bundle.putString("leak_start", leakBean.start_date);
            bundle.putString("leak_volume", String.valueOf(leakBean.volume));
            bundle.putString("location_name", "Home");
            bundle.putString("meter_uuid", leakBean.meter_uuid);
            if (leakBean.state.equalsIgnoreCase("ONGOING")) {
                Action_Type = "LEAK_START";
                bundle.putString("rate", leakBean.latest_rate);
            }else{
                Action_Type = "LEAK_STOP";
                bundle.putString("leak_end", leakBean.end_date);
            }
            DemoNotificationService demoNotificationService = new DemoNotificationService(bundle, Action_Type, System.currentTimeMillis());
            demoNotificationService.onCreate();
        }
    }

    /**
     * A parsed date is at midnight, so today's date already counts as before now: at 10:00 on
     * 2024-03-05, "2024-03-05" returns true.
     */
    public static boolean checkIfFutureDate(String ScurrentDate) {
        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date dateObj = new Date();
        try {
            dateObj = sdFormat.parse(ScurrentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date crrDateObj = new Date();
        return !(dateObj.after(crrDateObj) || dateObj.equals(crrDateObj)); // true if date is before now
    }

    /**
     * Describes the gap between two timestamps laid out as "yyyy-MM-ddTHH:mm:ss", read by fixed
     * character positions. It subtracts each calendar field separately and prints only the
     * positive differences, with a trailing space. For example, 2024-01-10T08:00:00 to
     * 2024-03-05T10:30:00 gives "2 months 2 hours 30 minutes ", since the day difference is −5.
     * HOUR is the 12-hour field.
     */
    public static String getTotalTime(String start, String end){
        StringBuilder builder = new StringBuilder();
       Calendar cal1 = new GregorianCalendar(Integer.parseInt(start.substring(0,4)),Integer.parseInt(start.substring(5,7))-1,Integer.parseInt(start.substring(8,10)),Integer.parseInt(start.substring(11,13)),Integer.parseInt(start.substring(14,16)),Integer.parseInt(start.substring(17,19)));
       Calendar cal2 = new GregorianCalendar(Integer.parseInt(end.substring(0,4)),Integer.parseInt(end.substring(5,7))-1,Integer.parseInt(end.substring(8,10)),Integer.parseInt(end.substring(11,13)),Integer.parseInt(end.substring(14,16)),Integer.parseInt(end.substring(17,19)));
        int years = cal2.get(Calendar.YEAR) - cal1.get(Calendar.YEAR);
        int month = cal2.get(Calendar.MONTH) - cal1.get(Calendar.MONTH);
        int days = cal2.get(Calendar.DAY_OF_MONTH) - cal1.get(Calendar.DAY_OF_MONTH);
        int hrs  = cal2.get(Calendar.HOUR) - cal1.get(Calendar.HOUR);
        int min  = cal2.get(Calendar.MINUTE) - cal1.get(Calendar.MINUTE);

        if(years>0) {
            builder.append(years + " year ");
        }
        if(month>0) {
            builder.append(month + " months ");
        }
        if(days>0) {
            builder.append(days+ " days ");
        }
        if(hrs>0) {
            builder.append(hrs+ " hours ");
        }
        if(min>0) {
            builder.append(min+ " minutes ");
        }

      return builder.toString();
    }
    /**
     * Loads typefaces from assets on every call and applies the second typeface at 75% size to
     * each Arabic thousands separator in the text, so separators inserted by
     * numericConversionToArabic render smaller. Empty or null text gives an empty builder.
     */
    public static SpannableStringBuilder getSpannableFont(String text){
        if(text != null && !text.isEmpty()) {
            Typeface madaBoldTypeface = Typeface.createFromAsset(Env.currentActivity.getAssets(), "fonts/mada_medium.ttf");

            Typeface changeBoldTypeface = Typeface.createFromAsset(Env.currentActivity.getAssets(), "fonts/changa_medium.ttf");

            SpannableStringBuilder sb = new SpannableStringBuilder(text);
            char comma = "٬".charAt(0);
            List<Integer> indexes = new ArrayList<>();
            int[] integer = IntStream.range(0, text.length()).filter(i -> text.charAt(i) == comma).toArray();
            for (int i = 0; i < integer.length; i++) {
                sb.setSpan(new CustomTypefaceSpan("", changeBoldTypeface), integer[i], integer[i] + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                sb.setSpan(new RelativeSizeSpan(.75f), integer[i], integer[i] + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            return sb;
        }else
            return new SpannableStringBuilder("");
    }


  /**
   * Creates a new Typeface from the asset file on every call.
   */
  public  static Typeface getTypeFace(){
        return Typeface.createFromAsset(Env.currentActivity.getAssets(), "fonts/mada_medium.ttf");
    }

    /*
     * This Method will return the list of Countries with a default name
     * and ISO Code
     * */
    public static ArrayList<Country> getCountries() {
        // Builds one Country per ISO country code, named in the default locale and falling back to
        // the code when no display name exists. The list is sorted, so Country must be Comparable,
        // and then Canada and the United States are put at indexes 0 and 1.
        ArrayList<Country> countries = new ArrayList<>();
        Country countryCAN = null, countryUSA = null;
        String[] countryCodes = Locale.getISOCountries();
        for (int i = 0; i < countryCodes.length; i++) {
            String code = countryCodes[i];
            Locale locale = new Locale("", code);
            Country country = new Country();
            country.setName(TextUtils.isEmpty(locale.getDisplayCountry()) ? code : locale.getDisplayCountry());
            country.setCode(code);
            if(code.equalsIgnoreCase("US")){
                countryUSA = country;
            }else if(code.equalsIgnoreCase("CA")){
                countryCAN = country;
            }else {
                countries.add(country);
            }
        }
        Collections.sort(countries);
        countries.add(0,countryCAN);
        countries.add(1,countryUSA);
        return countries;
    }

    public static Dialog showCountryListDialog(Context context, String country, CountryListAdapter.OnCountryClickListener listener){
        Dialog dialog = new Dialog(context);
        try {

            // The initial scroll position is the first country whose display name equals country,
            // ignoring case, or 0 when none does.
            ArrayList<Country> countries = Util.getCountries();
            int position = 0;
            for(int i = 0 ; i < countries.size();i++){
                if(countries.get(i).getName().equalsIgnoreCase(country)){
                    position = i;
                    break;
                }
            }

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_countries_list);
            EditText searchView =  dialog.findViewById(R.id.txtSearch);
            RecyclerView recyclerView  = dialog.findViewById(R.id.rvCountryList);
            ImageView imvCross =  dialog.findViewById(R.id.imvCross);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);
            CountryListAdapter listAdapter = new CountryListAdapter(context,countries,listener);
            recyclerView.setAdapter(listAdapter);
            dialog.show();
            // Scrolling runs after show so the list is laid out at the matched country first.
            layoutManager.scrollToPositionWithOffset(position,0);

            searchView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every keystroke refilters the adapter with the full current text.
                    listAdapter.getFilter().filter(s);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            imvCross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }
    /*
     * It will return the Authorization
     * */
    public static String getAuthorization() {
        // Reads the selected account's utility token. When a token exists, the utility name, id
        // and token time are copied into preferences and saved before "Bearer <token>" is
        // returned; otherwise null.
        WaterUtility waterUtility = DbManagerTM.getTokenForSelectedAccountsUtility();
        if (waterUtility.getAccessToken() != null) {
            WaterPreferences.INSTANCE.get().setUtilityName(waterUtility.getUtilityName());
            WaterPreferences.INSTANCE.get().setUtilityUUID(waterUtility.getUtilityUuid());
            WaterPreferences.INSTANCE.get().setTokenGenerateTime(waterUtility.getTokenGenerateTime());
            WaterPreferences.INSTANCE.get().savePreferences();
            return "Bearer " + waterUtility.getAccessToken();
        } else {
            return null;
        }
    }

    /**
     * Prefixes a raw token as a Bearer authorization value.
     */
    public static String getMultipleAuthorization(String token){
        return "Bearer " + token;
    }


    /**
     * Returns the stored URL from preferences; the token argument does not enter the result.
     */
    public static String getWaveTokenUrl(String token) {
        return WaterPreferences.INSTANCE.get().getCurrentBwtUrl();
    }

    public static String getWebUrl() {
      return  WaterPreferences.INSTANCE.get().getWebUrl().replace("https://","").
              replace("http://","").replace("/","");
    }

    /**
     * Current epoch time in whole seconds, truncated.
     */
    public static long getCurrentTimeInSeconds(){
        return System.currentTimeMillis()/1000;
    }

    /**
     * The token counts as expired from 300 seconds before its stored time: with 10,000 stored, now
     * = 9,701 gives true and 9,700 gives false.
     */
    public static boolean checkIfTokenExpired(){
        WaterUtility waterUtility = DbManagerTM.getTokenForSelectedAccountsUtility();
        long expiry = waterUtility.getTokenGenerateTime();
        return getCurrentTimeInSeconds() > (expiry - 300);
    }

    /**
     * Builds the version label through numericConversionToArabic, whose spans are lost when
     * concatenated as text. Staging, stage and uat build flavors get their localized label in
     * front.
     */
    public static String getAppVersion(){
        String version =(Env.appContext.getString(R.string.v) + numericConversionToArabic("2.24.00402 (3045)"));
        if(BuildConfig.FLAVOR.equals("staging")){
            version = Env.appContext.getString(R.string.staging) + " " + version;
        }
        else if(BuildConfig.FLAVOR.equals("stage")){
            version = Env.appContext.getString(R.string.stage) + " " + version;
        }
        else if(BuildConfig.FLAVOR.equals("uat")){
            version = Env.appContext.getString(R.string.uat) + " " + version;
        }
        return version;
    }

    /**
     * The version and build parts are converted separately and passed as two arguments to the
     * version hint format.
     */
    public static String getAppVersionDesc(){
        Object[] version = {numericConversionToArabic("2.24.00402").toString() ,
                            numericConversionToArabic(String.valueOf(3045)).toString()};
        String desc = String.format(Env.appContext.getString(R.string.Acc_hint_app_version) , version);
        return desc;
    }
    /**
     * Focuses the field and toggles the keyboard open through the application context, without
     * needing an activity.
     */
    public static void openKeyBoard(EditText edittext) {

        edittext.requestFocus();
        InputMethodManager imm = (InputMethodManager) Env.appContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 2);
    }

    /**
     * Resolves a color resource, masks off alpha to "#RRGGBB" (0xFF336699 gives "#336699"), and
     * wraps each argument in a font tag before formatting and parsing the HTML. The varargs array
     * is changed in place, so an array passed explicitly keeps the tags.
     */
    public static Spanned formattedColorString (int textColor, String formattedString , Object... varArgs){
        Resources res = Env.currentActivity.getResources();
        String color = String.format("#%06X", (0xFFFFFF & res.getColor(textColor)));
        for (int i = 0; i < varArgs.length; i++){
            varArgs[i] = "<font color="+color+">"+varArgs[i]+"</font>";
        }
      return Html.fromHtml(String.format(formattedString ,  varArgs) , Html.FROM_HTML_MODE_LEGACY);

    }
    /**
     * Tomorrow minus 34 days is 33 days before today in the preference zone: 2024-03-05 gives
     * 2024-02-01.
     */
    public static String getMonthlyConsumptionStartDate(){
        return LocalDate.now(DateTimeEx.Companion.getTimeZone(WaterPreferences.INSTANCE.get().getTimeZone())).plusDays(1).minusDays(34).toString();
    }

    /**
     * Tomorrow's date in the preference zone, in ISO "yyyy-MM-dd".
     */
    public static String getMonthlyConsumptionEndDate(){
        return LocalDate.now(DateTimeEx.Companion.getTimeZone(WaterPreferences.INSTANCE.get().getTimeZone())).plusDays(1).toString();
    }

    /**
     * Returns the seven days before today (1–7 days ago) or the seven before those (8–14), as
     * "yyyy-MM-dd#DayName" with the weekday in the default locale, e.g. "2024-03-04#Monday". A
     * parse failure stops the loop early and returns the dates gathered so far.
     */
    public static ArrayList<String> getThisAndLastWeekDays(boolean isThisWeek){
        int startDay,endDay ;
        if (isThisWeek){
            startDay = 1 ;
            endDay = 8;
        } else {
            startDay = 8;
            endDay = 15;
        }
        ArrayList<String> dates = new ArrayList<>();
        LocalDate now =  LocalDate.now(DateTimeEx.Companion.getTimeZone(TimeZone.getDefault().getID()));
        for(int i = startDay ; i < endDay ; i++) {
            try {
                String minusDate = now.minusDays(i).toString();
                Date date = new SimpleDateFormat("yyyy-MM-dd").parse(minusDate);
                dates.add(minusDate + "#" + new SimpleDateFormat("EEEE").format(date));
            }catch (Exception e){
                e.printStackTrace();
                break;
            }

        }
       return  dates ;
    }
    /**
     * Uses the zone's daylight names while it is in daylight time, otherwise its standard names,
     * in the default locale. The result is "Long Name (SHORT)" or just "(SHORT)".
     */
    public static  String getTimeZoneDisplayName(String timeZone , boolean shortNameOnly){
        String Name = null, ShortName = null;
        TimeZone tz = TimeZone.getTimeZone(timeZone);
        if (tz.inDaylightTime(new Date())) {
            Name = tz.getDisplayName(tz.useDaylightTime(), TimeZone.LONG, Locale.getDefault());
            ShortName = tz.getDisplayName(tz.useDaylightTime(), TimeZone.SHORT, Locale.getDefault());

        } else {  // You are NOT in daylight time
            Name = tz.getDisplayName(false, TimeZone.LONG, Locale.getDefault());
            ShortName = tz.getDisplayName(false, TimeZone.SHORT, Locale.getDefault());
        }
        if (shortNameOnly) return "(" + ShortName + ")";
        else return Name + " (" + ShortName + ")";
    }

    /**
     * Formats an amount string as US dollars: "1234.5" gives "$1,234.50", and null falls back to
     * "00.00", which gives "$0.00". Non-numeric text throws from parseDouble.
     */
    public static String getFormattedAmount(String amount ){
        String amt = "00.00";
        if(amount != null && amount != ""){
            amt = amount;
        }

        NumberFormat formatter = NumberFormat.getCurrencyInstance(Locale.US);
        return formatter.format(Double.parseDouble(amt));

    }

    /**
     * Parses with Joda using the given pattern, or "yyyy-MM-dd'T'HH:mm:ssZ" when it is empty or
     * null. It returns the one-based month (1–12, unlike Calendar) or the year: "2024-03-05" with
     * "yyyy-MM-dd" and true gives 3. A mismatch throws IllegalArgumentException.
     */
    public static int parseDateReturnMonth(String patter, Boolean needMonth, String Date){
        DateTime jodaDate ;
        org.joda.time.format.DateTimeFormatter format = DateTimeFormat.forPattern(patter == "" || patter == null ? "yyyy-MM-dd'T'HH:mm:ssZ" : patter);
        jodaDate = format.parseDateTime(Date);
        return  needMonth ? jodaDate.getMonthOfYear() : jodaDate.getYear();

    }

    /**
     * Parses an ISO timestamp with a numeric zone offset, such as "+0000", and reformats it with
     * the given pattern in the default locale and zone; a failure returns the input unchanged.
     */
    public static String getLocalisedFormatDate(String dateStr ,String FormattPattern ){
        DateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        DateFormat output = new SimpleDateFormat(FormattPattern);
        try {
            Date date = input.parse(dateStr);
            return output.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    /**
     * Returns the later of two dates, whichever is non-null if only one is, and null if both are;
     * equal dates return other.
     */
    public static Date maxDate(Date date, Date other){
        if(date == null && other == null)
            return null;
        if(date == null || (other != null && !date.after(other)))
            return other;
        return date;
    }

    /**
     * True when the default locale's country is Canada or the United States.
     */
    public static boolean preferTextMessage(){
       String countryCode = Locale.getDefault().getCountry().toLowerCase();
         switch(countryCode){
            case "ca":
            case "us":
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns the default language code, except that "fil" is sent as "tl".
     */
    public static String getDefaultLocaleForWeb(){
        if(Locale.getDefault().getLanguage().equalsIgnoreCase("fil")){
            return "tl";
        }
        return Locale.getDefault().getLanguage();
    }

    /**
     * Flattens a year and zero-based month into a position counted from startyear: 2020, 2022 and
     * month 4 give 28.
     */
    public static int getSelectedMonthPosition(int startyear , int selectedYear , int monthPosition){
        int yeardifference = selectedYear-startyear ;
        return yeardifference*12 + monthPosition ;
    }

    // Validates the field's address and tells the user when it is not one
    public static boolean isValidEmail(EditText editText, Activity activity) {
        // The text is trimmed before the pattern check, so surrounding spaces do not make an
        // address invalid.
        boolean valid = isValidEmail(editText.getText().toString().trim());
        if (!valid)
            showErrorMessage(activity, activity.getString(R.string.error), activity.getString(R.string.error_message_invalid_email));
        return valid;
    }

    // Leaked volume of a meter over a week given as its quoted dates ('yyyy-MM-dd')
    public static double getLeaksVolumeWeekWise(String meterUUID, ArrayList<String> weekDates) throws ParseException {
        // An empty list returns 0 without a query. Otherwise the first and last entries, unquoted,
        // bound the range, so the list must be in date order, and meterUUID is quoted here and
        // must be passed unquoted.
        if (weekDates.isEmpty()) return 0.0;
        return LeakDAO.Companion.getLeakedVolumeWeekWise("'" + meterUUID + "'", weekDates.get(0).replace("'", ""),
                weekDates.get(weekDates.size() - 1).replace("'", ""));
    }
}
