/*
 * Loads a meter's consumption from the server, stores it locally, and builds the data behind a
 * scrollable calendar of monthly heat maps. A Retrofit response is converted on a worker thread;
 * the final request of a batch then starts GetMinDate, which reads the earliest year from the
 * local database and passes it to CalendarActivity. CalendarListAsync uses that year to build a
 * flat list of year headers and month entries in tempCalendarWholeList, which calendarWholeList
 * points to as well. It then fills each month with per-day heat map cells and usage and leak
 * totals, refreshing one adapter item at a time. Results go to observers through notifyObservers
 * or straight to the CalendarActivity held in Env.currentActivity. meterUuid is read by the
 * list-building code but not loaded by it, so getMeterUUID or setAdapterFromLocal is expected to
 * have filled it first.
 */
package com.zalnemex.Model;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.zalnemex.Activities.CalendarActivity;
import com.zalnemex.DAO.CalendarData;
import com.zalnemex.DAO.CalendarData.DateData;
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
import com.water.lib.init.Env;
import com.water.lib.model.BasicModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serializable model whose background tasks are inner classes, so each task reads and writes the
 * fields below directly.
 */
public class CalendarModel extends BasicModel implements Serializable {


    /**
     * Working list of year header and month entries, in order from the oldest year to the current
     * month; cleared and refilled by each CalendarListAsync.
     */
    public ArrayList<CalendarData> tempCalendarWholeList;
    /**
     * Points to the same list object as tempCalendarWholeList once a CalendarListAsync has been
     * built, so changes made through either field show in both.
     */
    public ArrayList<CalendarData> calendarWholeList;

    /**
     * Meter ids from DbManagerTM.getMeterData; every local query wraps them with Util.addQuote
     * before using them.
     */
    public ArrayList<String> meterUuid;

    /**
     * Calendar build currently running; onPostExecute sets it to null, and onCancelled replaces it
     * with a fresh task.
     */
    public CalendarListAsync async;

    /**
     * Requests consumption for one meter over a date range; message, meterName and locationName
     * are not read here. Callers that send a series of requests pass size and position, and only
     * the call where they are equal starts getMinDate after its data is stored.
     */
    public void getReadingOfCalendar(final String message, final String meterName, final String locationName, String startDate, String endDate, String meteruuid, String aggregation, final int size, final int position) {
        // A null aggregation falls back to the stored preference, and the unit always comes from
        // preferences.
        String aggregate = aggregation == null ? WaterPreferences.getAggregation() : aggregation;
        // The URL is relative and is appended to the base URL from preferences; query values are
        // concatenated as given, with no encoding.
        String url = "v1/meters/" + meteruuid + "/consumption?startDate=" + startDate + "&endDate=" + endDate + "&aggregation=" + aggregate + "&unit=" + WaterPreferences.getReadingUnit();
        APIInterface apiService = APIClient.getClient(WaterPreferences.getCurrentBaseUrl()).create(APIInterface.class);
        try {
            Call<Object> call;
            call = apiService.getReadingDetails(Util.getAuthorization(), url);
            // Retrofit runs enqueue asynchronously and on Android delivers these callbacks on the
            // main thread, so this method returns before any data arrives.
            call.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, final Response<Object> response) {
                    if (response.isSuccessful()) {
                        Log.e("TAG", "Success");
                        final Object data = response.body();
                        // Only a JSON object body that has a "meter" key is processed; any other
                        // successful body is ignored, and observers are not notified.
                        if (data instanceof LinkedTreeMap) {
                            LinkedTreeMap<String, Object> linkedTreeMap = (LinkedTreeMap) data;
                            if (linkedTreeMap.containsKey("meter")) {
                                // Conversion writes to local storage, so it runs on a new thread
                                // to keep that work off the main thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ResponseConverter.convertReadingDataResponse((LinkedTreeMap<String, Object>) data, false);
                                        if (size == position) {
                                            ((Activity) Env.currentActivity).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    getMinDate();
                                                }
                                            });

                                        }
                                    }
                                }).start();

                            }
                        }

                    } else {
                        // A non-2xx HTTP status sends observers the same localized error string as
                        // a network failure, so they cannot tell the two apart.
                        Log.e("CalendarModel", "getReadingOfCalendar :" + Env.appContext.getResources().getString(R.string.txt_not_submit_request));
                        notifyObservers(Env.appContext.getResources().getString(R.string.txt_not_submit_request));
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    // Network or conversion failure: the call is cancelled and observers get the
                    // localized error message.
                    call.cancel();
                    Log.e("CalendarModel", "getReadingOfCalendar onFailure():" + Env.appContext.getResources().getString(R.string.txt_not_submit_request));
                    notifyObservers(Env.appContext.getResources().getString(R.string.txt_not_submit_request));
                }
            });
        } catch (Exception e) {
            // Catches failures raised while the call is being built or queued, before any callback
            // runs.
            e.printStackTrace();
            Log.e("CalendarModel", "getReadingOfCalendar catch() :" + Env.appContext.getResources().getString(R.string.txt_not_submit_request));
            notifyObservers(Env.appContext.getResources().getString(R.string.txt_not_submit_request));
        }
    }

    /**
     * Results arrive later in LocationAsync.onPostExecute; the context decides whether they go to
     * the activity or to observers.
     */
    public void getLocation(Context context) {
        LocationAsync locationAsync = new LocationAsync(context);
        locationAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Picks the location to display from the local database and records whether the user has just
     * one location with one meter.
     */
    private class LocationAsync extends AsyncTask<Void, Void, MultipleLocationData> {

        private Context context;
        /**
         * True only when the first query returns a single location with at most one meter; passed
         * to the activity with the location.
         */
        private boolean locationFlag;

        public LocationAsync(Context context) {
            this.context = context;
        }

        @Override
        protected MultipleLocationData doInBackground(Void... voids) {
            MultipleLocationData multipleLocationData = null;
            try {
                ArrayList<MultipleLocationData> locationDataArrayList = DbManagerTM.getLocationData(true);
                // More than one location, or one location with several meters, switches to the
                // second query. An empty first list makes get(0) throw; the catch then leaves the
                // result null.
                if (locationDataArrayList.size() > 1 || locationDataArrayList.get(0).meter_id.size() > 1) {
                    locationFlag = false;
                    // The second query's first entry is shown; if that list is empty the result
                    // stays null.
                    ArrayList<MultipleLocationData> getMeterIDLocation = DbManagerTM.getLocationData(false);
                    if (!getMeterIDLocation.isEmpty()) {
                        multipleLocationData = getMeterIDLocation.get(0);
                    }
                } else {
                    locationFlag = true;
                    multipleLocationData = locationDataArrayList.get(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return multipleLocationData;
        }

        @Override
        protected void onPostExecute(MultipleLocationData multipleLocationData) {
            super.onPostExecute(multipleLocationData);
            // A CalendarActivity context is updated directly; any other context sends the result,
            // which may be null, to observers.
            if (context instanceof CalendarActivity) {
                try {
                    if (multipleLocationData != null) {
                        // When a location has no name, its id is shown in its place.
                        if (multipleLocationData.location_name != null) {
                            ((CalendarActivity) context).setLocationText(multipleLocationData.location_name, locationFlag, multipleLocationData.location_uuid, multipleLocationData.meter_id);
                        } else {
                            ((CalendarActivity) context).setLocationText(multipleLocationData.location_id, locationFlag, multipleLocationData.location_uuid, multipleLocationData.meter_id);
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                notifyObservers(multipleLocationData);
            }
        }
    }

    /**
     * Computes the earliest year to show from local readings and sends it to observers as an
     * Integer.
     */
    public void setAdapterFromLocal() {
        AdapterFromLocalAsync async = new AdapterFromLocalAsync();
        async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class AdapterFromLocalAsync extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... voids) {
            int minYear = 0;
            try {
                // Loads meter ids only when none are cached, so later calls reuse the list already
                // stored in the field.
                if (meterUuid == null || meterUuid.isEmpty()) {
                    meterUuid = DbManagerTM.getMeterData();
                }
                List<ReadingData> readingDataArrayList = Util.getReadingDataCalendar(Util.addQuote(meterUuid));
                // The earliest year is looked up only when there are more than 35 readings. With
                // 20 readings, for example, observers receive 0.
                if (readingDataArrayList.size() > 35) {
                    minYear = Util.getMinDate(Util.addQuote(meterUuid));
                }
            } catch (Exception e) {
                // Any database error also leaves minYear at 0.
                e.printStackTrace();
            }
            return minYear;
        }

        @Override
        protected void onPostExecute(Integer minYear) {
            super.onPostExecute(minYear);
            notifyObservers(minYear);
        }
    }

    /**
     * Result goes to CalendarActivity.setAdapterData, and only if that activity is current when
     * the task finishes.
     */
    public void getMinDate() {
        GetMinDate getMinDate = new GetMinDate();
        getMinDate.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class GetMinDate extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... voids) {
            int minYear = 0;
            // Uses only the first meter id, querying the meter table twice; when there are no
            // meters, null is passed to Util.getMinDate.
            minYear = Util.getMinDate((DbManagerTM.getMeterData().size() > 0) ? DbManagerTM.getMeterData().get(0) : null);
            return minYear;
        }

        @Override
        protected void onPostExecute(Integer minYear) {
            super.onPostExecute(minYear);
            if (Env.currentActivity instanceof CalendarActivity) {
                try {
                    ((CalendarActivity) Env.currentActivity).setAdapterData(minYear);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fire-and-forget load of meter ids into meterUuid; nothing is notified when it finishes.
     */
    public void getMeterUUID() {
        new GetMeterUUIDAsync().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class GetMeterUUIDAsync extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... voids) {
            // Writes the shared field from a pool thread; a task that reads meterUuid and starts
            // before this ends may still see the old value.
            meterUuid = DbManagerTM.getMeterData();
            return null;
        }
    }

    /**
     * Builds the whole calendar list off the main thread, shows it empty first, then fills in day
     * cells month by month.
     */
    public class CalendarListAsync extends AsyncTask<Void, Void, ArrayList<CalendarData>> {

        private int minDate;

        /**
         * Runs on the creating thread. It clears the existing list in place rather than replacing
         * it, so an adapter holding that list sees it emptied.
         */
        public CalendarListAsync(int minDate) {
            this.minDate = minDate;
            try {
                if (tempCalendarWholeList != null)
                    tempCalendarWholeList.clear();
                else
                    tempCalendarWholeList = new ArrayList<>();
                calendarWholeList = tempCalendarWholeList;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            // The progress indicator appears only if the calendar screen is current when the task
            // starts.
            super.onPreExecute();
            if (Env.currentActivity instanceof CalendarActivity) {
                ((CalendarActivity) Env.currentActivity).showProgress();
            }
        }

        @Override
        protected ArrayList<CalendarData> doInBackground(Void... voids) {
            try {
                // Adds the year and month entries first, and publishProgress lets the adapter show
                // them before the slower per-day work begins.
                createDynamicView(minDate);
                publishProgress();

                // Fills day cells and totals, notifying each changed item as it goes; any
                // Throwable is logged and the partial list returned.
                setDateToCal();
                if (isCancelled())
                    return tempCalendarWholeList;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return tempCalendarWholeList;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            if (Env.currentActivity instanceof CalendarActivity) {
                try {
                    ((CalendarActivity) Env.currentActivity).setAdapter();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPostExecute(ArrayList<CalendarData> tempCalendarWholeList) {
            super.onPostExecute(tempCalendarWholeList);
            // Clears the running-task field so a new build can be started.
            async = null;
            try {
                if (Env.currentActivity instanceof CalendarActivity) {
                    ((CalendarActivity) Env.currentActivity).hideProgress();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onCancelled(ArrayList<CalendarData> arrayLists) {
            super.onCancelled(arrayLists);
            try {
                if (tempCalendarWholeList != null)
                    tempCalendarWholeList.clear();
                calendarWholeList = tempCalendarWholeList;
                async = new CalendarListAsync(minDate);
                async.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For each year from minDate to the current year, appends one header entry followed by its
     * months. Past years get all 12, so each full year takes 13 slots; setDateToCal depends on
     * this layout.
     */
    private void createDynamicView(int minDate) {
        int getMonth;
        try {
            int year = Calendar.getInstance().get(Calendar.YEAR);
            for (int i = minDate; i <= year; i++) {
                CalendarData calendarData = new CalendarData();
                calendarData.year = i;
                tempCalendarWholeList.add(calendarData);
                getMonth = 12;
                if (i == year) {
                    // The current year stops at the present month: if Util.getPresentMonth returns
                    // 2, getMonth becomes 3 and months 0 to 2 are added.
                    getMonth = Util.getPresentMonth();
                    getMonth = getMonth + 1;
                }
                for (int j = 0; j < getMonth; j++) {
                    CalendarData calendarData1 = new CalendarData();
                    calendarData1.year = i;
                    calendarData1.monthName = Util.getYearMonth(j);
                    // If Util.getYearMonth(1) gives "March", the name for index 1 is forced to
                    // "February".
                    if (j == 1 && calendarData1.monthName.equalsIgnoreCase("March")) {
                        calendarData1.monthName = "February";
                    }
                    tempCalendarWholeList.add(calendarData1);
                }
            }
            calendarWholeList = tempCalendarWholeList;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setDateToCal() {
        try {
            ArrayList<FlowAlertData> flowAlertDataArrayList = Util.getFlowAlertForMeterUUID(Util.addQuote(meterUuid));
            // Walks backward, so the most recent months get their data and refresh first.
            for (int i = calendarWholeList.size() - 1; i >= 0; i--) {
                // Skips year headers. Every year before the current one has exactly 13 entries, so
                // headers sit at 0, 13, 26 and so on; the shorter current year comes last and does
                // not shift them.
                if (i % 13 != 0) {
                    calendarWholeList.get(i).datesList = updateCalData(calendarWholeList.get(i).year, Util.getMonthInt(calendarWholeList.get(i).monthName), calendarWholeList.get(i), flowAlertDataArrayList);
                    //set total usage and leak
                    if (!TextUtils.isEmpty(calendarWholeList.get(i).monthName)) {
                        // getMonthInt is zero-based, as the Calendar.MONTH use in updateCalData
                        // shows, so 1 is added. For example, 2 becomes 3, padded to "03", giving
                        // the key year + "-03".
                        int monthInt = Util.getMonthInt(calendarWholeList.get(i).monthName) + 1;
                        String strMonth = monthInt < 10 ? "0" + monthInt : String.valueOf(monthInt);
                        double totalusage = DbManagerTM.getUsageForMonth(Util.addQuote(meterUuid), calendarWholeList.get(i).year + "-" + strMonth);
                        double totalLeaks = Util.getLeaksVolumeMonthWiseForCalendar(Util.addQuote(meterUuid), calendarWholeList.get(i).year + "-" + strMonth);
                        String desc = calendarWholeList.get(i).monthName + " " + calendarWholeList.get(i).year;
                        // Totals are stored in gallons and converted to the volume unit chosen in
                        // preferences, with the unit label built alongside.
                        String unitOfVolume = Util.checkUnit(WaterPreferences.getCheckRbVolume());
                        String totalUsuageGal = Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), totalusage, null);
                        String totalLeaksGal = Util.convertFromGallons2(WaterPreferences.getCheckRbVolume(), totalLeaks, null);
                        String leakDesc = "";
                        // Leak text is added only when the month has leaks; otherwise the
                        // description ends with the usage and unit.
                        if (totalLeaks > 0) {
                            leakDesc = Util.numericConversionToArabic(totalLeaksGal).toString() + " " + unitOfVolume;
                            leakDesc = String.format(Env.appContext.getString(R.string.leaked), leakDesc);
                        }
                        // Gives text like "<month> <year>. <usage> <unit> <leak text>", with
                        // digits run through Util.numericConversionToArabic.
                        desc = desc + ". " + Util.numericConversionToArabic(totalUsuageGal).toString() + " " + unitOfVolume + " " + leakDesc;
                        calendarWholeList.get(i).setTotalFlowDesc(desc);
                        calendarWholeList.get(i).setTotalUses(totalUsuageGal);
                        calendarWholeList.get(i).setTotalLeak(totalLeaksGal);
                        calendarWholeList.get(i).setUnit(unitOfVolume);
                    }

                    calendarWholeList.set(i, calendarWholeList.get(i));
                    // Each month is refreshed on its own, on the UI thread, using a final copy of
                    // the index for the Runnable.
                    if (Env.currentActivity instanceof CalendarActivity) {
                        final CalendarActivity activity = (CalendarActivity) Env.currentActivity;
                        final int finalI = i;
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                try {
                                    activity.notifyItemChanged(finalI);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //builds the day cells of a month and assigns their heat map images

    private List<DateData> updateCalData(int year, int month, CalendarData
            calendarData, ArrayList<FlowAlertData> getFlowAlertDataForMeterUUID) throws Exception {

        //get list of dates of month
        ArrayList<String> dateList = Util.getDatesForMonth(year, month);

        // The list's toString with the brackets removed gives a comma-separated string of quoted
        // dates, and all days of the month are loaded in one query.
        ArrayList<ReadingData> readDataAry = Util.dataArrayListMonth(dateList.toString().replace("[", "").replace("]", ""), "day", Util.addQuote(meterUuid));

        // Gets exactly one entry per day of the month, in date order, whether or not a reading
        // exists.
        ArrayList<ReadingData> tempDataAry = new ArrayList<>();
        // if date is not present in list add giving no data string
        for (int k = 0; k < dateList.size(); k++) {
            boolean temp = true;
            ReadingData object = null;
            // Matches readings to days by string equality after removing the quotes, scanning the
            // whole reading list for each day.
            for (ReadingData n : readDataAry) {
                if (n.date.equals(dateList.get(k).replace("'", ""))) {
                    object = n;
                    temp = false;
                    break;
                }
            }
            // Days with no reading get a placeholder with an empty value, which later produces the
            // no-usage or future image.
            if (temp) {
                ReadingData readingData = new ReadingData();
                readingData.value = "";
                readingData.date = dateList.get(k).replace("'", "");
                tempDataAry.add(readingData);

            } else {
                try {
                    tempDataAry.add(object);
                } catch (Exception e) {
                    e.printStackTrace();
                    ReadingData readingData = new ReadingData();
                    readingData.value = "";
                    readingData.date = dateList.get(k).replace("'", "");
                    tempDataAry.add(readingData);
                }
            }

        }

        // The padded per-day list replaces the query results in place, so readDataAry is now one
        // entry per day.
        if (readDataAry != null) {
            readDataAry.clear();
            readDataAry.addAll(tempDataAry);
        }

        // get fields in the month calendar view
        List<DateData> dateDataList = Util.getDatesItems(year, month, calendarData);

        // Nulls go at the front so both lists have the same length, lining the last day up with
        // the last cell. With 35 cells and 31 days, nulls go at indexes 0 to 3; a negative
        // difference adds nothing.
        if (readDataAry.size() > 0) {
            int value = dateDataList.size() - readDataAry.size();
            for (int l = 0; l < value; l++) {
                readDataAry.add(l, null);

            }
        }

        for (int m = 0; m < dateDataList.size(); m++) {
            // A fresh Calendar per cell starts from now; month, year, then day are set so the
            // cell's date can be formatted and compared with today.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.YEAR, year);
            DateData dateData = dateDataList.get(m);
            // Cells with no day number are blanks and get no image (resource 0).
            if (!TextUtils.isEmpty(dateData.date)) {
                calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(dateData.date));
                String formattedDate = Util.convertDateMillToString(calendar.getTimeInMillis());
                //when no object at index m assign date type other at that index
                if (readDataAry.size() > 0) {
                    //set date images according to value
                    if (m < readDataAry.size()) {
                        if (readDataAry.get(m) != null) {
                            boolean isLeak = false;
                            if (readDataAry.get(m).date != null) {
                                // A day counts as a leak day when a stored flow alert matches its
                                // date, even if its usage is zero.
                                isLeak = Util.getPastLeaksFromDb(getFlowAlertDataForMeterUUID, readDataAry.get(m).date);
                            }
                            // Colored cells are leak days or days whose value is neither empty nor
                            // "0".
                            if (isLeak || !(TextUtils.isEmpty(readDataAry.get(m).value) || readDataAry.get(m).value.equals("0"))) {
                                try {
                                    // Future days always get the ic_heatmap_6 image, whatever
                                    // their reading.
                                    if (Util.isFutureDate(formattedDate, Util.getToDaysDate())) {
                                        dateDataList.get(m).dateType = "future_date";
                                        dateDataList.get(m).dateImageRes = R.drawable.ic_heatmap_6;
                                    } else {
                                        String value1 = readDataAry.get(m).value;
                                        // A value that does not parse throws here, and the catch
                                        // gives the cell the no-usage image.
                                        double value2 = Double.parseDouble(value1);
                                        // The shade comes from Util.settingHeatMapForCalendar; the
                                        // last argument is true unless the layout direction equals
                                        // 1.
                                        dateDataList.get(m).dateImageRes = Util.settingHeatMapForCalendar(readDataAry.get(m).date, Util.addQuote(meterUuid), value2, isLeak, false, Util.getLayoutDirection(Env.appContext) != 1);
                                        dateDataList.get(m).dateType = "other";
                                    }
                                } catch (Exception e) {
                                    dateDataList.get(m).dateType = "other";
                                    dateDataList.get(m).dateImageRes = R.drawable.ic_heatmap_nousage;
                                }

                            } else {
                                //set no usage images according to future or past date
                                if (Util.isFutureDate(formattedDate, Util.getToDaysDate())) {
                                    dateDataList.get(m).dateType = "future_date";
                                    dateDataList.get(m).dateImageRes = R.drawable.ic_heatmap_6;
                                } else {
                                    // Past days with no reading show no usage, while a stored "0"
                                    // reading shows the ic_heatmap_6 image.
                                    if (TextUtils.isEmpty(readDataAry.get(m).value)) {
                                        dateDataList.get(m).dateType = "other";
                                        dateDataList.get(m).dateImageRes = R.drawable.ic_heatmap_nousage;
                                    } else {
                                        dateDataList.get(m).dateType = "other";
                                        dateDataList.get(m).dateImageRes = R.drawable.ic_heatmap_6;
                                    }
                                }
                            }

                        } else {
                            // A null padding entry lined up with a dated cell shows no usage.
                            dateDataList.get(m).dateType = "other";
                            dateDataList.get(m).dateImageRes = R.drawable.ic_heatmap_nousage;
                        }
                    } else {
                        // Cells beyond the end of the reading list are marked future or no usage
                        // by date alone.
                        try {
                            if (Util.isFutureDate(formattedDate, Util.getToDaysDate())) {
                                dateDataList.get(m).dateType = "future_date";
                                dateDataList.get(m).dateImageRes = R.drawable.ic_heatmap_6;
                            } else {
                                dateDataList.get(m).dateType = "other";
                                dateDataList.get(m).dateImageRes = R.drawable.ic_heatmap_nousage;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            dateDataList.get(m).dateType = "other";
                            dateDataList.get(m).dateImageRes = R.drawable.ic_heatmap_nousage;
                        }

                    }
                } else {
                    // With no readings at all, every dated cell shows the no-usage image.
                    if (!dateDataList.get(m).date.equalsIgnoreCase("")) {
                        dateDataList.get(m).dateType = "other";
                        dateDataList.get(m).dateImageRes = R.drawable.ic_heatmap_nousage;
                    } else {
                        dateDataList.get(m).dateType = "other";
                        dateDataList.get(m).dateImageRes = 0;
                    }
                }
            } else {
                dateDataList.get(m).dateType = "other";
                dateDataList.get(m).dateImageRes = 0;
            }


        }
        // Cells come back in the order Util.getDatesItems produced them, each with a dateType and
        // an image resource.
        return dateDataList;
    }


    //beacon web token validate
    public void getBeaconWebToken(String param, String apiUrl, String accessToken) {
        // The three parameters are not passed on; only TokenValidation's callback decides what
        // observers get.
        TokenValidation.tokenValidation((status, tokenResponse, errorMsg) -> {
            if (status) {
                notifyObservers(tokenResponse);
            } else {
                // On failure observers get the token response as a string, which String.valueOf
                // turns into "null" when it is null; errorMsg is not sent.
                notifyObservers(String.valueOf((Object) tokenResponse));
            }

        });
    }

}
