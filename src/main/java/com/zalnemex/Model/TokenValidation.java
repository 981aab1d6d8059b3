/*
 * Checks whether the stored access token is still valid and, when it is not, fetches fresh tokens
 * for every utility kept in the local database. tokenValidation either reports the saved token or
 * calls getUtilityToken, which sends one token request per utility in parallel and waits for all
 * of them together. Successful responses are written to the database. The selected account's
 * utility is then read back, and its token, name, UUID and time are copied into the shared
 * preferences before the listener hears the outcome. Failures are reported with code 401 and,
 * except for network errors, also log the user out.
 */
package com.zalnemex.Model;

import android.util.Log;

import com.zalnemex.Activities.EyeOnWaterApplication;
import com.zalnemex.DAO.BwtDao;
import com.zalnemex.DAO.WaterUtility;
import com.zalnemex.Database.DbManagerTM;
import com.zalnemex.R;
import com.zalnemex.Retrofit.APIClient;
import com.zalnemex.Retrofit.APIInterface;
import com.zalnemex.Utility.DateIntervalEx;
import com.zalnemex.Utility.Util;
import com.zalnemex.preferences.WaterPreferences;
import com.google.gson.JsonObject;
import com.water.lib.init.Env;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

public class TokenValidation {
    /**
     * On success authToken is a BwtDao holding the token and the code is 200; on failure it is an
     * error message string and the code is 401.
     */
    public interface TokenValidationListener {
        void onValidationResult(boolean isSuccess, Object authToken, int responseCode);
    }

    /**
     * NOTE :Logic ->
     * ->If the stored token has not expired, report success with the current token.
     * ->Otherwise request new tokens for all utilities stored in the database.
     * ->On failure, send error code as 401; when a token request fails, other than for a network error, user will also be logged out by calling appLogout().
     */
    public static void tokenValidation(TokenValidationListener callback) {
        // A null callback also forces a refresh, so a caller can refresh tokens without waiting
        // for a result; a no-op listener is passed in its place so later calls need no null
        // checks.
        if (Util.checkIfTokenExpired() || callback == null) {
            // Load utility from database and request new token
            // If data is present in db the call getUtilityToken() and update the utility token in preferences also
            ArrayList<WaterUtility> lstWaterUtility = DbManagerTM.getAllUtilitiesFromDb();
            if (!lstWaterUtility.isEmpty()) {
                getUtilityToken(lstWaterUtility, callback != null ? callback : (isSuccess, authToken, responseCode) -> { });
            } else if (callback != null) {
                // With no utilities stored there is nothing to request a token for, so failure is
                // reported at once.
                callback.onValidationResult(false, Env.appContext.getResources().getString(R.string.error_message_submit_request), 401);
            }

        } else {

            //return success state with current authToken
            BwtDao data = new BwtDao();
            // This branch is reached only when callback is non-null and the token has not expired.
            data.setAccess_token(WaterPreferences.INSTANCE.get().getBwtToken());
            callback.onValidationResult(true, data, 200);
        }
    }


    public static void getUtilityToken(List<WaterUtility> lstWaterUtility, TokenValidationListener callback) {
        MediaType mMediaType = MediaType.parse("application/json");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username", WaterPreferences.INSTANCE.get().getUsername());
        jsonObject.addProperty("password", WaterPreferences.INSTANCE.get().getPassword());
        // Every utility gets the same body with the saved username and password; only the utility
        // UUID differs per request.
        RequestBody body = RequestBody.create(mMediaType, jsonObject.toString());
        // The token endpoint is chosen from the country code of the service location.
        APIInterface apiService = APIClient.getClientJ(Util.getWaveTokenUrl(WaterPreferences.INSTANCE.get().getServiceLocationCountryCode())).
                create(APIInterface.class);

        List<Observable<Response<BwtDao>>> apiCalls = new ArrayList<>();
        try {
            for (WaterUtility utility : lstWaterUtility) {
                // Each request runs on its own new thread, and its result is observed on the
                // Android main thread.
                Observable<Response<BwtDao>> singleCall = apiService.getUtilityToken(body, utility.getUtilityUuid())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread());
                apiCalls.add(singleCall);

            }

            // zip waits until every request has emitted once, then passes the responses in list
            // order, so objects[i] matches lstWaterUtility.get(i). If any request errors, this
            // function is skipped and the error handler runs instead.
            Observable.zip(apiCalls, new Function<Object[], Object>() {
                        @Override
                        public Object apply(@NonNull Object[] objects) {
                            for (int i = 0; i < lstWaterUtility.size(); i++) {
                                Response<BwtDao> pck = (Response<BwtDao>) objects[i];
                                // A response with a non-2xx code or an empty body is not written
                                // to the database.
                                if (pck != null && pck.isSuccessful() && pck.body() != null) {
                                    BwtDao responseData = pck.body();
                                    WaterUtility waterUtility = new WaterUtility();
                                    waterUtility.setAccessToken(responseData.getAccess_token());
                                    waterUtility.setUtilityName(lstWaterUtility.get(i).getUtilityName());
                                    waterUtility.setUtilityUuid(lstWaterUtility.get(i).getUtilityUuid());
                                    Date expiryDate = DateIntervalEx.Companion.parseDateString(responseData.getAccess_token_expires());
                                    // Stores the parsed expiry as seconds since the epoch; for
                                    // example, 1,700,000,000,000 ms becomes 1,700,000,000. A value
                                    // that cannot be parsed gives 0.
                                    waterUtility.setTokenGenerateTime(expiryDate != null ? expiryDate.getTime() / 1000 : 0);
                                    waterUtility.setUserName(WaterPreferences.INSTANCE.get().getUsername());
                                    waterUtility.setPassword(WaterPreferences.INSTANCE.get().getPassword());
                                    DbManagerTM.insertUtilityData(waterUtility);
                                }
                            }


                            // Only the selected account's utility decides success, so a skipped
                            // response for another utility does not fail the call as long as this
                            // one has a token.
                            WaterUtility waterUtility = DbManagerTM.getTokenForSelectedAccountsUtility();
                            if (waterUtility.getAccessToken() != null) {
                                WaterPreferences.INSTANCE.get().setBwtToken(waterUtility.getAccessToken());
                                WaterPreferences.INSTANCE.get().setUtilityName(waterUtility.getUtilityName());
                                WaterPreferences.INSTANCE.get().setUtilityUUID(waterUtility.getUtilityUuid());
                                WaterPreferences.INSTANCE.get().setTokenGenerateTime(waterUtility.getTokenGenerateTime());
                                // Preferences are saved before the listener runs, so a caller
                                // reading the token inside its callback sees the new value.
                                WaterPreferences.INSTANCE.get().savePreferences();
                                BwtDao data = new BwtDao();
                                data.setAccess_token(waterUtility.getAccessToken());
                                callback.onValidationResult(true, data, 200);
                            } else {
                                // Without a token for the selected utility, the user is logged out
                                // and failure is reported.
                                EyeOnWaterApplication.appLogout(Env.appContext.getResources().getString(R.string.error_message_submit_request));
                                callback.onValidationResult(false, Env.appContext.getResources().getString(R.string.error_message_submit_request), 401);

                            }

                            // The zipped value is only logged by the subscriber.
                            return new Object();
                        }

                    }
            ).subscribe(
                    s ->
                    {
                        Log.d("water", s.toString());
                    },
                    e ->
                    {
                        Log.d("water", String.valueOf(e.getMessage()));
                        // An IOException from a network failure reports failure but keeps the user
                        // signed in; HTTP and other errors also log out.
                        if (!(e instanceof IOException)) EyeOnWaterApplication.appLogout(Env.appContext.getResources().getString(R.string.error_message_submit_request));
                        callback.onValidationResult(false, Env.appContext.getResources().getString(R.string.error_message_submit_request), 401);

                    });

        } catch (Exception e) {
            // Exceptions thrown while building or subscribing to the requests are logged and the
            // user is logged out; the listener is not called on this path.
            Log.e("RxGetToken_request", e.toString());
            EyeOnWaterApplication.appLogout(Env.appContext.getResources().getString(R.string.error_message_submit_request));


        }
    }


}
