/*
 * Requests meter consumption readings over HTTP and reports each outcome to observers through
 * notifyObservers from BasicModel. getReadingOf35days makes one asynchronous Retrofit call. It
 * passes on either the parsed response body or a localized error string, so observers must check
 * the type of what they receive. getReadingOfGraphRx sends one RxJava request per meter and zips
 * them, so work starts only after every request has answered. It then converts each response on a
 * worker thread and updates the passed views on the UI thread. Both methods default the date range
 * to the last 35 days in the given time zone when either bound is null.
 */
package com.zalnemex.Model;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GraphModel extends BasicModel {

    /**
     * Reassigned on every getReadingOf35days call with a client for the base URL stored at that
     * moment; getReadingOfGraphRx builds its own client instead.
     */
    private APIInterface apiInterface;
    public void getReadingOf35days(final String meterId, String meterType, String timeZone,String startDate,String endDate,String filter,String meterUuids) {

        // If either bound is null, both are replaced, so a caller-supplied start paired with a
        // null end is discarded too; the range then runs from 35 days before today to today, both
        // formatted yyyy-MM-dd in timeZone.
        if (startDate == null || endDate ==null)
        {
            startDate = Util.getOldDate(timeZone, 35, "yyyy-MM-dd").toString(); //in String date format
            endDate = Util.getCurrentDateTimeByTimezone(timeZone, "yyyy-MM-dd").toString();
        }
        String aggregation = WaterPreferences.getAggregation();
        // The path is sent whole as one string: meterUuids is inserted exactly as given, filter
        // becomes the aggregation query value, and the unit is the stored reading unit, which
        // defaults to gal.
        String url = "v1/meters/"+meterUuids+"/consumption?startDate=" +startDate +"&endDate="+endDate +"&aggregation="+filter+"&unit="+WaterPreferences.getReadingUnit();

        // The base URL is read at call time, so a changed and committed server preference takes
        // effect on the next call.
        apiInterface = APIClient.getClient(WaterPreferences.getCurrentBaseUrl()).create(APIInterface.class);
        try {
            // enqueue returns at once and the callbacks run later, so this try only catches errors
            // raised while building or queuing the call.
            apiInterface.getReadingDetails(Util.getAuthorization(), url).enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    // Any 2xx status counts as success and its body is passed on as is; other
                    // statuses and transport failures both notify the same localized message.
                    if (response.isSuccessful()) {

                        Log.e("TAG", "Success");
                        notifyObservers(response.body());
                    } else {
                        Log.e("ContactUsModel", "getReadingOf35days  onResponse() :" + Env.appContext.getResources().getString(R.string.txt_not_submit_request));
                        notifyObservers(Env.appContext.getResources().getString(R.string.txt_not_submit_request));
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    call.cancel();
                    Log.e("GraphModel", "getReadingOf35days  onFailure() :" + Env.appContext.getResources().getString(R.string.txt_not_submit_request));
                    notifyObservers(Env.appContext.getResources().getString(R.string.txt_not_submit_request));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void  getReadingOfGraphRx(String filter, String meterType, String timeZone,String startDate,String endDate,String ff,
                                     final ArrayList<String> meterUuids, final ImageView imgPreviousPage, final TextView tv5){

        // A separate Retrofit with the RxJava2 call adapter is built on each call, so
        // getReadingDetails1 can return an Observable; it uses the Gson converter and the base URL
        // stored right now.
        Retrofit retrofit_observable = new Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(WaterPreferences.getCurrentBaseUrl())
                .build();
        APIInterface apiInterface1 = retrofit_observable.create(APIInterface.class);

        final List<Observable<Object>> observables =  new ArrayList<>();
        String startDate1="";
        String endDate1="";

        // Same default as getReadingOf35days: both dates fall back to the last 35 days when either
        // one is null.
        if (startDate == null || endDate ==null)
        {
           startDate1 = Util.getOldDate(timeZone, 35, "yyyy-MM-dd").toString(); //in String date format
           endDate1 = Util.getCurrentDateTimeByTimezone(timeZone, "yyyy-MM-dd").toString();
        }else
        {
            startDate1=startDate;
            endDate1=endDate;
        }

        String aggregation = WaterPreferences.getAggregation();
        String unit = WaterPreferences.getReadingUnit();
        try {
            for (int i = 0; i < meterUuids.size(); i++) {
                String meterUUID = meterUuids.get(i);
                // Single quotes are stripped from each id, so an entry 'abc' requests
                // v1/meters/abc/consumption; ff supplies the aggregation value.
                String url = "v1/meters/" + meterUUID.replace("'", "") + "/consumption?startDate=" + startDate1 + "&endDate=" + endDate1 + "&aggregation=" + ff + "&unit=" + unit;

                // Each request subscribes on its own new thread and delivers on the main thread,
                // but nothing is sent until zip subscribes below; the list keeps the order of
                // meterUuids.
                observables.add(apiInterface1.getReadingDetails1(Util.getAuthorization(), url).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()));
            }
        }
        catch (Exception e)
        {
            // If building a request throws, observers get the error message, but the requests
            // added so far are still zipped below.
            Log.e("GraphModel", "getReadingOfGraphRx  onFailure() :" + Env.appContext.getResources().getString(R.string.txt_not_submit_request));
            notifyObservers(Env.appContext.getResources().getString(R.string.txt_not_submit_request));
        }

        try {
            // Return a single observable that depends on all response observables
            Observable.zip(observables, new Function<Object[], Object>() {
                // zip calls this once, after every request has emitted, with objects[i] holding
                // the response for meterUuids.get(i). One failed request ends the zip through the
                // error consumer instead, and an empty list completes without calling this.
                @Override
                public Object apply(final Object[] objects) {
                   try {

                       // A one-element array so the anonymous Runnable can advance the index,
                       // since captured locals must be effectively final.
                       final int[] pos = {0};

                       // Conversion runs on a fresh thread so apply returns without waiting; the
                       // success consumer therefore fires before the conversions finish.
                       Thread t = new Thread(new Runnable() {
                           public void run() {
                               for (int i = 0; i < meterUuids.size(); i++) {
                                   // Each response is cast to Gson's map type and handed to
                                   // ResponseConverter with true; pos[0] walks the same 0 to
                                   // size-1 range as i.
                                   ResponseConverter.convertReadingDataResponse((LinkedTreeMap) objects[pos[0]], true);
                                   pos[0]++;
                               }

                               ((Activity) Env.currentActivity).runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {

                                       // Runs only after every conversion has finished. View
                                       // changes are posted to the main thread because this code
                                       // starts on the worker thread, and Env.currentActivity must
                                       // be an Activity for the cast to succeed.
                                       imgPreviousPage.setVisibility(View.GONE);
                                       tv5.performClick();
                                   }
                               });

                           }
                       });

                       t.start();

                   }
                   catch (Exception e)
                   {
                       e.printStackTrace();
                   }
                    // The returned object carries no data; the success consumer only logs it.
                    return new Object();
                }
            }).subscribe(
                    new Consumer<Object>() {
                        @Override
                        public void accept(Object responses) {
                            Log.d("water", responses.toString());

                        }
                    },  new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable error) {
                            // Any request error lands here, including a non-2xx status, which the
                            // Rx adapter raises as an HTTP exception for body observables; all are
                            // reported with the same localized message.
                            Log.d("water", String.valueOf(error.getMessage()));
                            notifyObservers(Env.appContext.getResources().getString(R.string.txt_not_submit_request));
                        }
                    }

            );
        } catch ( Exception e) {
            // Reached only if zip or subscribe throws synchronously during setup.
            e.printStackTrace();
            Log.e("GraphModel", "getReadingOfGraphRx  catch() :" + Env.appContext.getResources().getString(R.string.txt_not_submit_request));
            notifyObservers(Env.appContext.getResources().getString(R.string.txt_not_submit_request));
         }
    }

    public void getBeaconWebToken(String userId, String username, String password){
        // Both outcomes reach observers; on failure String.valueOf turns a null message into the
        // text null, while success passes message unchanged.
        TokenValidation.tokenValidation((isSuccessful, message, code) -> {
            if (isSuccessful) {
                notifyObservers(message);
            } else {
                notifyObservers(String.valueOf(message));
            }
        });
    }

}
