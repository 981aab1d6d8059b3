/*
 * Fetches a meter's alert configuration and relays token checks, publishing each result through
 * BasicModel's notifyObservers. getMeterAlerts builds a relative path from the meter id and
 * enqueues the alerts call against the base URL. Observers then get either the alerts list or an
 * error string, so they must check the type. getEnableNotiObj assembles a default continuous-flow
 * alert for the stored username. tokenValidation forwards the validator's message.
 */
package com.zalnemex.Model;

import android.util.Log;

import com.zalnemex.DAO.AlertsData;
import com.zalnemex.R;
import com.zalnemex.Retrofit.APIClient;
import com.zalnemex.Retrofit.APIInterface;
import com.zalnemex.Utility.Util;
import com.zalnemex.preferences.WaterPreferences;
import com.water.lib.init.Env;
import com.water.lib.model.BasicModel;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LeakModel extends BasicModel {
    public LeakModel() {
    }

    public void getMeterAlerts(String meterId) {

        final APIInterface apiInterface = APIClient.getClient(WaterPreferences.INSTANCE.get().getCurrentBaseUrl()).create(APIInterface.class);
        // For example, meterId "M1" gives "v1/meters/M1/alerts". It is passed to getAlerts as a
        // relative path together with the authorization header.
        String param = "v1/meters/" + meterId + "/alerts";
        Call<AlertsData> call = apiInterface.getAlerts(Util.getAuthorization(), param);
        call.enqueue(new Callback<AlertsData>() {
            @Override
            public void onResponse(@NotNull Call<AlertsData> call, @NotNull Response<AlertsData> response) {
                AlertsData alertsData = response.body();

                // A null body, as on a non-2xx response, and a body without an alerts list both
                // land in the error branch. Observers then receive a String instead of the list.
                if (alertsData != null && alertsData.getAlerts() != null) {
                    notifyObservers(alertsData.getAlerts());
                } else {
                    Log.e("LeakModel", "getMeterAlerts :" + Env.appContext.getResources().getString(R.string.error_message_submit_request));
                    notifyObservers(Env.appContext.getResources().getString(R.string.error_message_submit_request));
                }
            }

            @Override
            public void onFailure(@NotNull Call<AlertsData> call, @NotNull Throwable t) {
                Log.e("LeakModel", "getMeterAlerts onFailure(): " + t + " " + Env.appContext.getResources().getString(R.string.error_message_submit_request));
                notifyObservers(Env.appContext.getResources().getString(R.string.error_message_submit_request));
            }
        });
    }

    /**
     * Builds an active CONTINUOUS_FLOW alert named "Leak Notifications" whose only user is the
     * stored username, with hourly interval, flow bounds -1.0 to 1.0, frequency "24" and unit GAL.
     */
    private AlertsData.Alerts getEnableNotiObj() {
        // Alerts is an inner class of AlertsData, so it needs an enclosing AlertsData instance.
        // ParamsObj likewise needs an Alerts instance, hence the chained "new" calls.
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

    public void tokenValidation() {
        // Both branches notify. On an invalid token, String.valueOf turns a null message into the
        // text "null". On a valid token, the raw message is passed and may be null.
        TokenValidation.tokenValidation((isTokenValid, responseMessage, responseCode) -> {
            if (!isTokenValid) {
                notifyObservers(String.valueOf(responseMessage));
            } else {
                notifyObservers(responseMessage);
            }

        });
    }
}
