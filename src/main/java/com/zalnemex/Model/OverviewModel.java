/*
 * Loads data for an overview screen: consumption readings over a date range, a meter's alerts,
 * token status and the utility's contact options. Each method enqueues a Retrofit call and reports
 * through notifyObservers. Observers must tell the result types apart: a readings body, the
 * Integer 401, an alerts list, a ContactInfo, or an error String. getReadingOf35days records the
 * aggregation it used in a field and replaces the apiInterface field on each call.
 * getContactOptions reads the selected account's utility token and meters from the local database
 * before running the token check.
 */
package com.zalnemex.Model;

import android.util.Log;

import com.zalnemex.DAO.AlertsData;
import com.zalnemex.DAO.CContactInfo;
import com.zalnemex.DAO.ContactInfo;
import com.zalnemex.DAO.ContactInfoResponse;
import com.zalnemex.DAO.WaterUtility;
import com.zalnemex.DAO.WaveMeter;
import com.zalnemex.Database.AccountDAO;
import com.zalnemex.Database.DbManagerTM;
import com.zalnemex.R;
import com.zalnemex.Retrofit.APIClient;
import com.zalnemex.Retrofit.APIInterface;
import com.zalnemex.Retrofit.TokenValidator;
import com.zalnemex.Utility.Util;
import com.zalnemex.preferences.WaterPreferences;
import com.water.lib.init.Env;
import com.water.lib.model.BasicModel;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OverviewModel extends BasicModel {
    /**
     * Holds the aggregation used by the most recent getReadingOf35days call; each call overwrites
     * it.
     */
    private String aggregationValue;
    /**
     * Reassigned by every readings request; getMeterAlerts uses its own local interface instead.
     */
    private APIInterface apiInterface;

    public void getReadingOf35days(String startDates, String endDates, String meterId, String selectedAggregationValue) {

        String startDate;
        String endDate;

        // Both dates must be non-null to be used. If only one is given, both fall back to the
        // defaults below.
        if (startDates != null && endDates != null) {
            startDate = startDates;
            endDate = endDates;
        } else {
            // The default window runs from 35 days before today to today, both in the stored time
            // zone and formatted yyyy-MM-dd.
            startDate = Util.getOldDate(WaterPreferences.INSTANCE.get().getTimeZone(), 35, "yyyy-MM-dd").toString();
            endDate = Util.getCurrentDateTimeByTimezone(WaterPreferences.INSTANCE.get().getTimeZone(), "yyyy-MM-dd").toString();
        }

        // A null selection falls back to the aggregation stored in preferences.
        if (selectedAggregationValue != null) {
            this.aggregationValue = selectedAggregationValue;
        } else {
            aggregationValue = WaterPreferences.INSTANCE.get().getAggregation();
        }
        String readingUnit = WaterPreferences.INSTANCE.get().getReadingUnit();
        // For example, meter "M1" with aggregation A and unit U gives
        // "v1/meters/M1/consumption?startDate=S&endDate=E&aggregation=A&unit=U".
        String params = "v1/meters/" + meterId + "/consumption?startDate=" + startDate + "&endDate=" + endDate + "&aggregation=" + aggregationValue + "&unit=" + readingUnit;

        apiInterface = APIClient.getClient(WaterPreferences.INSTANCE.get().getCurrentBaseUrl()).create(APIInterface.class);

        try {
            Call<Object> camera = apiInterface.getReadingDetails(Util.getAuthorization(), params);
            Request request = camera.request();
            HttpUrl url = request.url();
            camera.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(@NotNull Call<Object> call, @NotNull Response<Object> response) {
                    // On success, the untyped body is passed through as-is, so observers must
                    // interpret its shape.
                    if (response.isSuccessful()) {
                        Log.e("TAG", "Success");
                        notifyObservers(response.body());

                    } else {

                        // A 401 is reported as an Integer, so observers can handle an expired
                        // token apart from other errors, which get the generic message string.
                        if (response.code() == 401) {
                            notifyObservers(response.code());
                        } else {
                            Log.e("OverViewModel", "getReadingOf35days :" + Env.appContext.getResources().getString(R.string.error_message_submit_request));
                            notifyObservers(Env.appContext.getResources().getString(R.string.error_message_submit_request));
                            try {
                                // The error body is logged only after observers have been
                                // notified. A failure while reading it is just printed.
                                Log.d("token_failure", response.errorBody().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(@NotNull Call<Object> call, @NotNull Throwable t) {
                    // On a network failure, the call is cancelled and observers get the generic
                    // error string.
                    call.cancel();
                    Log.e("OverViewModel", "getReadingOf35days onFailure() :" + Env.appContext.getResources().getString(R.string.error_message_submit_request));
                    notifyObservers(Env.appContext.getResources().getString(R.string.error_message_submit_request));
                    Log.d("token_failure", t.toString());

                }
            });

        } catch (Exception e) {
            // Exceptions thrown while creating or enqueueing the call are only printed, and no
            // observer is notified.
            e.printStackTrace();
        }
    }

    /**
     * Same request and result types as LeakModel.getMeterAlerts. The error branch here also logs
     * the error body when there is one.
     */
    public void getMeterAlerts(String meterId) {

        final APIInterface apiInterface = APIClient.getClient(WaterPreferences.INSTANCE.get().getCurrentBaseUrl()).create(APIInterface.class);
        String param = "v1/meters/" + meterId + "/alerts";
        Call<AlertsData> call = apiInterface.getAlerts(Util.getAuthorization(), param);
        call.enqueue(new Callback<AlertsData>() {
            @Override
            public void onResponse(@NotNull Call<AlertsData> call, @NotNull Response<AlertsData> response) {
                AlertsData alertsData = response.body();

                // A null body and a missing alerts list both produce the error string rather than
                // the list.
                if (alertsData != null && alertsData.getAlerts() != null) {
                    notifyObservers(alertsData.getAlerts());
                } else {
                    Log.e("OverViewModel", "getMeterAlerts :" + Env.appContext.getResources().getString(R.string.error_message_submit_request));
                    notifyObservers(Env.appContext.getResources().getString(R.string.error_message_submit_request));

                    // A successful response without alerts has no error body
                    if (response.errorBody() != null) {
                        try {
                            Log.d("token_failure", response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call<AlertsData> call, @NotNull Throwable t) {
                Log.e("OverViewModel", "getMeterAlerts onFailure(): " + Env.appContext.getResources().getString(R.string.error_message_submit_request));
                notifyObservers(Env.appContext.getResources().getString(R.string.error_message_submit_request));
            }
        });
    }

    /**
     * Builds the same default continuous-flow leak alert for the stored username as LeakModel
     * does.
     */
    private AlertsData.Alerts getEnableNotiObj() {
        AlertsData.Alerts aa = new AlertsData().new Alerts();
        aa.setType("CONTINUOUS_FLOW");
        aa.setName("Leak Notifications");
        aa.setState("active");
        ArrayList<String> users = new ArrayList<>();
        users.add(WaterPreferences.INSTANCE.get().getUsername());
        aa.setUsers(users);

        AlertsData.Alerts.ParamsObj params = new AlertsData().new Alerts().new ParamsObj();
        params.setInterval("hour");
        params.setMin_flow("-1.0");
        params.setMax_flow("1.0");
        params.setFrequency("24");
        params.setUnit("GAL");
        aa.setParams(params);
        return aa;
    }

    // Token validation calling
    public void tokenValidation() {
        // Uses TokenValidation, whereas getContactOptions uses TokenValidator. Both branches
        // notify, and an invalid token's null message becomes the text "null".
        TokenValidation.tokenValidation((isTokenValid, responseMessage, responseCode) -> {
            if (!isTokenValid) {
                notifyObservers(String.valueOf(responseMessage));
            } else {
                notifyObservers(responseMessage);
            }


        });
    }


    /**
     * Fetches the contact options for the selected account's utility. It caches the contact info
     * and the utility name in preferences, then notifies with a ContactInfo.
     */
    public void getContactOptions() {
        // The utility and the meter list are read before validation starts, so the callback works
        // from these snapshots.
        WaterUtility utility = DbManagerTM.getTokenForSelectedAccountsUtility();
        List<WaveMeter> accountMeters = AccountDAO.Companion.getAccountMeters();

        TokenValidator.tokenValidation((isTokenValid, responseMessage, responseCode) -> {
            String meterUUID = null;

            // A meter UUID is sent only when the account has exactly one meter. With zero meters,
            // or with two or more, null is passed.
            if(accountMeters.size() == 1 ) {
                 meterUUID = accountMeters.get(0).getId();
            }

            if (isTokenValid) {
                if (responseCode == 200) {
                    // Authorizes with "Bearer " plus the utility's own access token rather than
                    // Util.getAuthorization, and targets the BWT URL.
                    APIClient.getClient(WaterPreferences.INSTANCE.get().getCurrentBwtUrl()).create(APIInterface.class)
                            .getContactOptions("Bearer " + utility.getAccessToken(),
                                    utility.getUtilityUuid(), meterUUID).enqueue(new Callback<ContactInfoResponse>() {
                        @Override
                        public void onResponse(@NotNull Call<ContactInfoResponse> call, @NotNull Response<ContactInfoResponse> response) {
                            // A non-successful response or a null body notifies nobody.
                            if (response.isSuccessful() && response.body() != null) {
                                CContactInfo cContactInfo = response.body().getCContactInfo();
                                // Contact info is nested under CContactInfo, and a null at either
                                // level yields an empty ContactInfo. Observers therefore never get
                                // null on success. Preferences are updated only when real info
                                // arrives, so a previously saved value is kept.
                                ContactInfo contactInfo =  cContactInfo != null ? cContactInfo.getContactInfo() : null;
                                if( contactInfo != null ) {
                                    WaterPreferences.INSTANCE.get().setUserContactInfo(utility.getUtilityUuid(), contactInfo);
                                }
                                else {
                                    contactInfo = new ContactInfo();
                                }

                                // The utility name is saved only when the response includes a
                                // utility.
                                if (response.body().getUtility() != null) {
                                    WaterPreferences.INSTANCE.get().setUtilityName(response.body().getUtility().getName());
                                }
                                notifyObservers(contactInfo);
                            }
                        }

                        @Override
                        public void onFailure(@NotNull Call<ContactInfoResponse> call, @NotNull Throwable t) {
                            // A network failure yields the generic error string.
                            notifyObservers(Env.appContext.getResources().getString(R.string.error_message_submit_request));
                        }
                    });
                }
            }
        });
    }
}
