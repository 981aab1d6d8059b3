/*
 * Fetches meter consumption readings from the server and turns the stored readings into a
 * month-by-month calendar heat map for MonthWiseCalendarActivity. A reading fetch, through either
 * the single-meter Retrofit callback or the zipped Rx requests, converts each response on a worker
 * thread and then calls setAdapterFromLocal from the UI thread. That task reloads the meter list
 * into meterUuid and notifies observers with a starting year. CalendarListAsync then builds one
 * CalendarData per month in the shared calendarWholeList and fills each month's day cells and
 * totals, telling the activity which item changed. Errors reach observers as String messages,
 * while the starting year arrives as an Integer.
 */
package com.zalnemex.Model;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.zalnemex.Activities.MonthWiseCalendarActivity;
import com.zalnemex.DAO.CalendarData;
import com.zalnemex.DAO.FlowAlertData;
import com.zalnemex.DAO.MultipleLocationData;
import com.zalnemex.DAO.ReadingData;
import com.zalnemex.Database.DbManagerTM;
import com.zalnemex.R;
import com.zalnemex.Retrofit.APIClient;
import com.zalnemex.Retrofit.APIInterface;
import com.zalnemex.Shared_Preferences.WaterPreferences;
import com.zalnemex.Utility.ResponseConverter;
import com.zalnemex.Utility.Util;
import com.google.gson.internal.LinkedTreeMap;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.water.lib.init.Env;
import com.water.lib.model.BasicModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CalendarReadingModel extends BasicModel {

    /**
     * One entry per month, oldest first. createDynamicView fills it, setDateToCal updates it in
     * place, and the activity is told about changes by index, so entries must not be reordered.
     */
    public ArrayList<CalendarData> calendarWholeList;
    /**
     * Meter ids loaded by AdapterFromLocalAsync. setDateToCal and the heat-map lookup in
     * updateCalData read them, so setAdapterFromLocal has to finish before the calendar tasks run.
     */
    public ArrayList<String> meterUuid;
    private APIInterface apiInterface;
    private String aggregationValue;
    private int scrollPos;
    /**
     * The calendar-building task currently running. onPostExecute sets it to null, and onCancelled
     * replaces it with a fresh task.
     */
    public CalendarListAsync async;


    /**
     * Requests one meter's consumption and hands a usable body to ResponseConverter. size and
     * position are compared only to decide whether this call refreshes the calendar. For example,
     * with size 3 only the call given position 3 triggers setAdapterFromLocal, so a caller looping
     * over meters refreshes once, after the last one. The request is authorised with
     * Util.getAuthorization() rather than with the key arguments.
     */
    public void getReadingOfCalendar(String apiKey, String apiKeyValue, String authKey, String startDate, String endDate, String meterId, String aggregateKey, int size, int position) {

        // A null aggregateKey falls back to the aggregation saved in preferences.
        if (aggregateKey != null) {
            aggregationValue = aggregateKey;
        } else
            aggregationValue = WaterPreferences.getAggregation();
        String readingUnit = WaterPreferences.getReadingUnit();
        // The whole query is concatenated without encoding. For meter m1 with aggregation day it
        // gives "v1/meters/m1/consumption?startDate=S&endDate=E&aggregation=day&unit=U".
        String path = "v1/meters/"
                + meterId
                + "/consumption?startDate=" + startDate
                + "&endDate=" + endDate + "&aggregation=" + aggregationValue
                + "&unit=" + readingUnit;
        // The client is rebuilt on every call from the base URL currently saved in preferences, so
        // a changed server takes effect on the next request.
        apiInterface = APIClient.getClient(WaterPreferences.getCurrentBaseUrl()).create(APIInterface.class);
        try {
            retrofit2.Call<Object> call = apiInterface.getReadingDetails(Util.getAuthorization(), path);
            call.enqueue(new retrofit2.Callback<Object>() {
                             @Override
                             public void onResponse(retrofit2.Call<Object> call, retrofit2.Response<Object> response) {
                                 if (response.isSuccessful()) {
                                     Log.e("TAG", "Success");
                                     Object data = response.body();
                                     // Gson deserialises an untyped Object as a LinkedTreeMap. A
                                     // body that is not a map, or that lacks a "meter" key, is
                                     // dropped without notifying observers.
                                     if (data instanceof LinkedTreeMap) {
                                         if (((LinkedTreeMap) data).containsKey("meter")) {
                                             // Conversion runs on its own thread to keep the
                                             // database writes off the callback thread. The
                                             // refresh is then posted back to the UI thread,
                                             // because it starts an AsyncTask.
                                             new Thread(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     ResponseConverter.convertReadingDataResponse((LinkedTreeMap) data,false);
                                                     if(size==position){
                                                         ((Activity)Env.currentActivity).runOnUiThread(new Runnable() {
                                                             @Override
                                                             public void run() {
                                                                 setAdapterFromLocal();
                                                             }
                                                         });

                                                     }
                                                 }
                                             }).start();


                                         }
                                     }


                                 } else {
                                     // Any non-2xx response is reported to observers as the
                                     // generic request-failed message.
                                     Log.e("CalendarModel", "getBeaconWebToken :" + Env.appContext.getResources().getString(R.string.txt_not_submit_request));
                                     notifyObservers(Env.appContext.getResources().getString(R.string.txt_not_submit_request));
                                 }
                             }

                             @Override
                             public void onFailure(retrofit2.Call<Object> call, Throwable t) {
                                 // Network or parsing failures end up here. They are reported with
                                 // the same message as a bad status, so observers cannot tell the
                                 // two apart.
                                 call.cancel();
                                 Log.e("CalendarModel", "onfailure :" + Env.appContext.getResources().getString(R.string.txt_not_submit_request));
                                 notifyObservers(Env.appContext.getResources().getString(R.string.txt_not_submit_request));
                             }
                         }

            );
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("CalendarModel", "catch() :" + Env.appContext.getResources().getString(R.string.txt_not_submit_request));
            notifyObservers(Env.appContext.getResources().getString(R.string.txt_not_submit_request));
        }
    }
    /**
     * Fetches every meter at once and converts the results only after all responses have arrived.
     * Observable.zip holds the results until each request has emitted, and one failed request
     * sends the whole batch to the error consumer instead.
     */
    public void getReadingOfCalendarRx(String apiKey, String apiKeyValue, String authKey, String startDate, String endDate, ArrayList<String> meterIds, String aggregateKey, int size, int position) {

        // Needs its own Retrofit instance with the RxJava2 adapter so that getReadingDetails1 can
        // return an Observable.
        Retrofit retrofit = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(WaterPreferences.getCurrentBaseUrl())
                .build();
        APIInterface request = retrofit.create(APIInterface.class);
        List<Observable<Object>> todoItemsObservable = new ArrayList<>();
        String aggregationValue=WaterPreferences.getAggregation();
        // The preference value is overwritten, so these requests always ask for daily aggregation.
        // This matches the "day" readings that updateCalData later queries.
        aggregationValue="day";
        String readingUnit = WaterPreferences.getReadingUnit();
        try {
            for (int i = 0; i < meterIds.size(); i++) {
                // Ids may arrive quoted, as produced by Util.addQuote, so the single quotes are
                // stripped before the id goes into the path.
                String path = "v1/meters/"
                        + meterIds.get(i).replace("'", "")
                        + "/consumption?startDate=" + startDate
                        + "&endDate=" + endDate + "&aggregation=" + aggregationValue
                        + "&unit=" + readingUnit;
                // Each request runs on a new thread, and its result is delivered on the main
                // thread where the zip function runs.
                Observable<Object> todoItemObs = request.getReadingDetails1(Util.getAuthorization(), path)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread());
                todoItemsObservable.add(todoItemObs);
            }
        } catch (Exception e) {
            Log.e("CalendarReadingModel", "catch() :" + Env.appContext.getResources().getString(R.string.txt_not_submit_request));
            notifyObservers(Env.appContext.getResources().getString(R.string.txt_not_submit_request));
        }
        try {


            Observable.

                    zip(todoItemsObservable, responses -> {
                        try {

                            // A one-element array lets the anonymous Runnable advance the index,
                            // since captured locals must be effectively final. It steps through
                            // responses in step with meterIds.
                            final int[] responseIndex = {0};
                            new Thread(new Runnable() {
                                @Override
                                public void run() {

                                    for (int i = 0; i < meterIds.size(); i++) {

                                        // The cast assumes every response is a map. A
                                        // ClassCastException here is thrown on the worker thread,
                                        // outside the surrounding try.
                                        ResponseConverter.convertReadingDataResponse((LinkedTreeMap)responses[responseIndex[0]],true);
                                        responseIndex[0] = responseIndex[0] + 1;
                                    }
                                    ((Activity)Env.currentActivity).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setAdapterFromLocal();
                                        }
                                    });


                                }

                            }).start();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The zip result is a placeholder that onNext only logs. The real work
                        // happens on the thread started above.
                        return new Object();
                    }).

                    subscribe(
                            o ->

                                    Log.d("water", o.toString()), e ->
                                    {
                                        // Any failing request, or an exception thrown by the zip
                                        // function itself, lands here and notifies observers with
                                        // the request-failed message.
                                        Log.d("water", String.valueOf(e.getMessage()));
                                        Log.e("CalendarReadingModel", "water  :" + Env.appContext.getResources().getString(R.string.txt_not_submit_request));
                                        notifyObservers(Env.appContext.getResources().getString(R.string.txt_not_submit_request));
                                    }
                    );
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("CalendarReadingModel", "water catch() :" + Env.appContext.getResources().getString(R.string.txt_not_submit_request));
            notifyObservers(Env.appContext.getResources().getString(R.string.txt_not_submit_request));
        }
    }


    /**
     * Builds the month list and then fills it. The work order is createDynamicView, then
     * publishProgress, then setDateToCal. Through onProgressUpdate the activity binds the
     * still-empty months first, and setDateToCal then fills them one by one, newest first.
     */
    public class CalendarListAsync extends AsyncTask<Void, Void, ArrayList<CalendarData>> {
        /**
         * The first year included in the list. createDynamicView uses it as the starting year of
         * its loop.
         */
        private final int minDate;

        public CalendarListAsync(int minDate) {
            this.minDate = minDate;
            // The list is a field of the outer model shared by every task, so each new task
            // empties it first rather than appending to the previous months.
            if (calendarWholeList != null)
                calendarWholeList.clear();
            else
                calendarWholeList = new ArrayList<>();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Progress and list callbacks only reach the activity if it is still the current one.
            // Otherwise they are skipped without error.
            if (Env.currentActivity instanceof MonthWiseCalendarActivity) {
                ((MonthWiseCalendarActivity) Env.currentActivity).showProgress();
            }
        }

        @Override
        protected ArrayList<CalendarData> doInBackground(Void... voids) {
            try {
                createDynamicView(minDate);
                publishProgress();
                setDateToCal();
                if (isCancelled())
                    return calendarWholeList;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return calendarWholeList;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            if (Env.currentActivity instanceof MonthWiseCalendarActivity) {
                ((MonthWiseCalendarActivity) Env.currentActivity).setDataToVP();
            }
        }

        @Override
        protected void onPostExecute(ArrayList<CalendarData> calendarList) {
            super.onPostExecute(calendarList);
            async = null;
            if (Env.currentActivity instanceof MonthWiseCalendarActivity) {
                ((MonthWiseCalendarActivity) Env.currentActivity).hideProgress();

            }
        }

        @Override
        protected void onCancelled(ArrayList<CalendarData> calendarData) {
            super.onCancelled(calendarData);
            if (calendarWholeList != null)
                calendarWholeList.clear();
            async = new CalendarListAsync(minDate);
            async.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
    }

    public void getLocationData(Context context) {
        // Runs on the thread pool, so it can overlap with the calendar tasks.
        new GetLocationData(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Loads the location shown on the calendar screen. locationFlag stays true only when the
     * unfiltered query returns one location with one meter. In every other case the data is
     * reloaded with false and the flag is passed to the activity as false.
     */
    private class GetLocationData extends AsyncTask<Void, Void, MultipleLocationData> {
        private boolean locationFlag = true;
        private Context context;

        public GetLocationData(Context context) {
            this.context = context;
        }

        @Override
        protected MultipleLocationData doInBackground(Void... voids) {
            ArrayList<MultipleLocationData> locData = DbManagerTM.getLocationData(true);
            // For example, one location with two meters fails the single-meter test, so the false
            // query is used and locationFlag becomes false.
            if (locData.size() > 1 || locData.get(0).meter_id.size() > 1) {
                locData = DbManagerTM.getLocationData(false);
                locationFlag = false;
            }
            return locData.get(0);
        }

        @Override
        protected void onPostExecute(MultipleLocationData locData) {
            super.onPostExecute(locData);
            // When the location has no name, its id is passed in the name's place.
            if (context instanceof MonthWiseCalendarActivity) {
                if (locData.location_name != null)
                    ((MonthWiseCalendarActivity) context).setLocationData(locationFlag, locData.location_name, locData.location_uuid, locData.meter_id);
                else
                    ((MonthWiseCalendarActivity) context).setLocationData(locationFlag, locData.location_id, locData.location_uuid, locData.meter_id);
            }
        }
    }
    public void setAdapterFromLocal() {
        // Uses the thread pool, so a later refresh can run at the same time as an earlier one.
        // Both write meterUuid.
        new AdapterFromLocalAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Refreshes meterUuid from the database and works out the starting year for CalendarListAsync.
     * Observers receive it as an Integer, which tells it apart from the String error messages sent
     * elsewhere.
     */
    private class AdapterFromLocalAsync extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... voids) {
            meterUuid = DbManagerTM.getMeterData();
            int minDate = 0;
            ArrayList<String> meterQuote = new ArrayList<>();
            for (int i = 0; i < meterUuid.size(); i++) {
                // Builds a quoted, comma-separated id list. For meters a and b, toString gives
                // "['a', 'b']", and stripping the brackets leaves "'a', 'b'".
                meterQuote.add("'" + meterUuid.get(i) + "'");
            }
            List<ReadingData> readLocData = Util.getReadingDataCalendar(meterQuote.toString().replace("[", "").replace("]", ""));
            // The earliest date is looked up only when more than 35 readings exist. Otherwise 0 is
            // sent to observers.
            if (readLocData.size() > 35) {
                minDate = Util.getMinDate(Util.addQuote(meterUuid));
            }
            return minDate;
        }

        @Override
        protected void onPostExecute(Integer minDate) {
            super.onPostExecute(minDate);
            notifyObservers(minDate);
        }
    }

    /**
     * synchronized only serialises starting the task. The refresh itself runs later on a pool
     * thread.
     */
    public synchronized void updateMonthData() {
        new UpdateMonthData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Recomputes day cells and totals for the months already in calendarWholeList without
     * rebuilding the list. Exceptions are caught, and the progress indicator is hidden afterwards.
     */
    private class UpdateMonthData extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                setDateToCal();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (Env.currentActivity instanceof MonthWiseCalendarActivity)
                ((MonthWiseCalendarActivity) Env.currentActivity).hideProgress();
        }
    }

    /**
     * Adds one entry per month from January of minDate up to the current month. For example, with
     * minDate one less than the current year and Util.getPresentMonth() returning 2, it adds 12 +
     * 3 = 15 entries, oldest first.
     */
    private void createDynamicView(int minDate) {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        for (int i = minDate; i <= currentYear; i++) {
            int tempYear = i;
            int monthNum = 12;
            if (currentYear == tempYear)
                monthNum = Util.getPresentMonth() + 1;
            for (int j = 0; j < monthNum; j++) {
                CalendarData dataHandler = new CalendarData();
                dataHandler.year = tempYear;
                // setDateToCal turns this name back into a month index with Util.getMonthInt, so
                // the two Util methods must map to each other.
                dataHandler.monthName = Util.getYearMonth(j);
                calendarWholeList.add(dataHandler);
            }
        }
    }

    /**
     * Loads flow alerts once for all months, then walks the list from the newest month to the
     * oldest. For each month it rebuilds the day cells, reads usage and leak volume for that
     * month, formats the converted totals, and asks the activity to redraw that index on the UI
     * thread. Any exception stops the walk, leaving older months unfilled.
     */
    private void setDateToCal() {
        try {
            ArrayList<FlowAlertData> arrFlowAlert = Util.getFlowAlertForMeterUUID(Util.addQuote(meterUuid));
            for (int j = calendarWholeList.size() - 1; j >= 0; j--) {
                calendarWholeList.get(j).datesList = updateCalData(calendarWholeList.get(j).year, Util.getMonthInt(calendarWholeList.get(j).monthName), calendarWholeList.get(j), arrFlowAlert);
                // Totals are computed only for entries that have a month name. The day cells above
                // are rebuilt regardless.
                if (!TextUtils.isEmpty(calendarWholeList.get(j).monthName)) {
                    int month = Util.getMonthInt(calendarWholeList.get(j).monthName);
                    // The month key is zero-padded and uses a 1-based month. For example, index 2
                    // of year Y gives "Y-03", and index 10 gives "Y-11".
                    double readUse = DbManagerTM.getUsageForMonth(Util.addQuote(meterUuid), calendarWholeList.get(j).year + "-" + (month + 1 < 10 ? "0" : "") + (month + 1));
                    double leaksVolume = Util.getLeaksVolumeMonthWiseForCalendar(Util.addQuote(meterUuid), calendarWholeList.get(j).year + "-" + (month + 1 < 10 ? "0" : "") + (month + 1));
                    String monthDesc = calendarWholeList.get(j).monthName + " " + calendarWholeList.get(j).year;

                    String unit=Util.checkUnit(WaterPreferences.getCheckRbVolume());
                    String readUses = Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), readUse,null);
                    String leaksUses = Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), leaksVolume,null);
                    String totalFlowDesc="";
                    // The leaked text is added only when leak volume is positive, so months
                    // without leaks show just the usage.
                    if (leaksVolume > 0) {
                        totalFlowDesc=Util.numericConversionToArabic(leaksUses).toString()+" "+unit;
                        totalFlowDesc=String.format(Env.appContext.getString(R.string.leaked), totalFlowDesc);
                    } else {
                        totalFlowDesc = "";
                    }

                    // The description reads "<Month> <year>. <usage> <unit> <leak text>", with
                    // both numbers passed through Util.numericConversionToArabic.
                    calendarWholeList.get(j).setTotalFlowDesc(monthDesc + ". " + Util.numericConversionToArabic(readUses).toString()+" "+unit + " "
                            + totalFlowDesc);

                    calendarWholeList.get(j).setTotalUses(readUses);
                    calendarWholeList.get(j).setTotalLeak(leaksUses);
                    calendarWholeList.get(j).setUnit(unit);
                }
                calendarWholeList.set(j, calendarWholeList.get(j));
                if (Env.currentActivity instanceof MonthWiseCalendarActivity) {
                    MonthWiseCalendarActivity activity = (MonthWiseCalendarActivity) Env.currentActivity;
                    // A separate effectively-final copy is needed because the Runnable captures
                    // the index after the loop variable has moved on.
                    int changedIndex=j;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            activity.notifyItemChanged(changedIndex);
                        }
                    });

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Aligns the month's daily readings to the calendar grid and picks an image per cell. It first
     * builds one reading per date (blank value when missing). It then pads the front with nulls so
     * that reading index i matches cell i. Finally it chooses dateType and dateImageRes per cell
     * from future date, leak flag and value.
     */
    private List<CalendarData.DateData> updateCalData(int year, int month, CalendarData dateItem, ArrayList<FlowAlertData> arrFlowAlert) throws Exception {
        ArrayList<String> dates = Util.getDatesForMonth(year, month);
        // The meter list is re-read from the database here, rather than taken from meterUuid.
        ArrayList<ReadingData> reading = Util.dataArrayListMonth(dates.toString().replace("[", "").replace("]", ""), "day", Util.addQuote(DbManagerTM.getMeterData()));

        ArrayList<ReadingData> tempReadingData = new ArrayList<>();
        // Linear search per date, taking the first reading whose date matches the unquoted date
        // string.
        for (int i = 0; i < dates.size(); i++) {
            boolean isEmpty = true;
            ReadingData readingData = null;
            for (ReadingData r : reading) {
                if (r.date.equals(dates.get(i).replace("'", ""))) {
                    readingData = r;
                    isEmpty = false;
                    break;
                }
            }

            if (isEmpty) {
                ReadingData readData = new ReadingData();
                readData.value = "";
                readData.date = dates.get(i).replace("'", "");
                tempReadingData.add(readData);
            } else {
                try {
                    tempReadingData.add(readingData);
                } catch (Exception e) {
                    e.printStackTrace();
                    ReadingData readData2 = new ReadingData();
                    readData2.value = "";
                    readData2.date = dates.get(i).replace("'", "");
                    tempReadingData.add(readData2);
                }
            }

        }
        // After this step reading holds exactly one entry per date of the month, in date order.
        if (reading != null) {
            reading.clear();
            reading.addAll(tempReadingData);
        }

        List<CalendarData.DateData> dateItems = Util.getDatesItems(year, month, dateItem);
        // Leading grid cells without a day are matched with nulls. For example, 35 cells and 31
        // dates insert 4 nulls at the front. If the grid is no larger than the date list, nothing
        // is inserted.
        if (reading.size() > 0) {
            int size = dateItems.size() - reading.size();
            for (int i = 0; i < size; i++) {
                reading.add(i, null);
            }
        }
        for (int i = 0; i < dateItems.size(); i++) {
            // A fresh Calendar per cell keeps the current time of day. Only the year, month and
            // day are replaced before the date string is formatted.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.YEAR, year);
            CalendarData.DateData date = dateItems.get(i);
            if (!TextUtils.isEmpty(date.date)) {
                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(date.date));
                String dateString = Util.convertDateMillToString(calendar.getTimeInMillis());
                if (reading.size() > 0) {
                    if (i < reading.size()) {
                        if (reading.get(i) != null) {
                            boolean isLeak = false;
                            if (reading.get(i).date != null) {
                                isLeak = Util.getPastLeaksFromDb(arrFlowAlert, reading.get(i).date);
                            }
                            // days without a flagged leak and without usage
                            if (!isLeak && (TextUtils.isEmpty(reading.get(i).value) ||
                                    reading.get(i).value.equals("0"))) {
                                // A future date gets the ic_heatmap_6 image. A past day with a
                                // recorded "0" gets the same image, while a missing value gets the
                                // no-usage image.
                                if (Util.isFutureDate(dateString, Util.getToDaysDate())) {
                                    dateItems.get(i).dateType = "future_date";
                                    dateItems.get(i).dateImageRes = R.drawable.ic_heatmap_6;
                                } else {
                                    if (TextUtils.isEmpty(reading.get(i).value)) {
                                        dateItems.get(i).dateType = "other";
                                        dateItems.get(i).dateImageRes = R.drawable.ic_heatmap_nousage;
                                    } else {
                                        dateItems.get(i).dateType = "other";
                                        dateItems.get(i).dateImageRes = R.drawable.ic_heatmap_6;
                                    }
                                }
                            } else {
                                // Leak days and days with non-zero usage get their image from
                                // Util.settingHeatMapForCalendar. A value that does not parse
                                // falls to the catch: for example, a leak day with a blank value
                                // throws on parseDouble("") and shows the no-usage image.
                                try {
                                    if (Util.isFutureDate(dateString, Util.getToDaysDate())) {
                                        dateItems.get(i).dateType = "future_date";
                                        dateItems.get(i).dateImageRes = R.drawable.ic_heatmap_6;
                                    } else {
                                        dateItems.get(i).dateImageRes = Util.settingHeatMapForCalendar(reading.get(i).date, Util.addQuote(meterUuid), Double.parseDouble(reading.get(i).value), isLeak, false, Util.getLayoutDirection(Env.appContext) != View.LAYOUT_DIRECTION_RTL);
                                        dateItems.get(i).dateType = "other";
                                    }
                                } catch (Exception e) {
                                    dateItems.get(i).dateType = "other";
                                    dateItems.get(i).dateImageRes = R.drawable.ic_heatmap_nousage;
                                }
                            }
                        } else {
                            // Padding nulls that still line up with a dated cell are shown as no
                            // usage.
                            dateItems.get(i).dateType = "other";
                            dateItems.get(i).dateImageRes = R.drawable.ic_heatmap_nousage;
                        }
                    } else {
                        // Cells beyond the end of the readings are marked by date alone, as future
                        // or as no usage.
                        try {
                            if (Util.isFutureDate(dateString, Util.getToDaysDate())) {
                                dateItems.get(i).dateType = "future_date";
                                dateItems.get(i).dateImageRes = R.drawable.ic_heatmap_6;
                            } else {
                                dateItems.get(i).dateType = "other";
                                dateItems.get(i).dateImageRes = R.drawable.ic_heatmap_nousage;
                            }
                        } catch (Exception e) {
                            dateItems.get(i).dateType = "other";
                            dateItems.get(i).dateImageRes = R.drawable.ic_heatmap_nousage;
                        }
                    }
                } else {
                    // With no readings at all, both branches give every dated cell the no-usage
                    // image.
                    if (!(dateItems.get(i).date.equalsIgnoreCase(""))) {

                        dateItems.get(i).dateType = "other";
                        dateItems.get(i).dateImageRes = R.drawable.ic_heatmap_nousage;
                    } else {
                        dateItems.get(i).dateType = "other";
                        dateItems.get(i).dateImageRes = R.drawable.ic_heatmap_nousage;

                    }
                }
            } else { // date items with no date and needs to be shown as blank
                dateItems.get(i).dateType = "other";
                dateItems.get(i).dateImageRes = 0;
            }
        }
        return dateItems;
    }


    public void getBeaconWebToken(String apiKey, String apiKeyValue, String authKey) {
        // On success val is forwarded unchanged. On failure it is sent as a string, so a null val
        // reaches observers as "null".
        TokenValidation.tokenValidation((flag, val, processCode) -> {
            if (flag) {
                notifyObservers(val);

            } else {
                notifyObservers(String.valueOf((Object) val));
            }
        });
    }


}
