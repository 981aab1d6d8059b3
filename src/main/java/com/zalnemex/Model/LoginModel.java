/*
 * Runs sign-in and the data loading that follows it against remote services, and reports every
 * outcome through notifyObservers as a response body, a fixed marker string, a response code or a
 * localized error message. The per-utility methods build one request per WaterUtility, authorize
 * each with that utility's access token, and join them with Observable.zip, so their handling runs
 * only once every request has answered. getUtilityToken is the method that produces those tokens
 * and writes them to the database. Heavier database and preference writes run on a new Thread and
 * post their notification back through a Handler. The fields apiInterface, portfolioErrors and
 * accessTokenError are shared across calls and are replaced by the later call.
 */
package com.zalnemex.Model;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.zalnemex.Activities.EyeOnWaterApplication;
import com.zalnemex.DAO.AccountDetails;
import com.zalnemex.DAO.BwtDao;
import com.zalnemex.DAO.Nickname;
import com.zalnemex.DAO.NicknameRequest;
import com.zalnemex.DAO.NicknameResponse;
import com.zalnemex.DAO.PushDeleteTokenDao;
import com.zalnemex.DAO.TokenUnpackDao;
import com.zalnemex.DAO.User;
import com.zalnemex.DAO.AccountUser;
import com.zalnemex.DAO.WaterUtility;
import com.zalnemex.Database.AccountDAO;
import com.zalnemex.Database.DbManagerTM;
import com.zalnemex.R;
import com.zalnemex.Retrofit.APIClient;
import com.zalnemex.Retrofit.APIInterface;
import com.zalnemex.Utility.DateIntervalEx;
import com.zalnemex.Utility.ResponseConverter;
import com.zalnemex.Utility.Util;
import com.zalnemex.billing.models.FeatureResponse;
import com.zalnemex.environments.EnvironmentResponse;
import com.zalnemex.environments.EnvironmentsController;
import com.zalnemex.preferences.WaterPreferences;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.water.lib.database.DatabaseMgr;
import com.water.lib.init.Env;
import com.water.lib.model.BasicModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginModel extends BasicModel {

    /**
     * Reassigned by unpackToken and pushDeleteDeviceToken on every call; the other methods build
     * their own local client instead.
     */
    private APIInterface apiInterface;
    private Context context;
    /**
     * Replaced with a new list by each fetchPortfolioData worker run; it holds the unsuccessful
     * portfolio responses so the main-thread runnable can compare their count with the number of
     * utilities.
     */
    private ArrayList<Response> portfolioErrors = null;
    /**
     * Reset to null at the start of each getUtilityToken combine step; afterwards it holds the
     * last failed token response, or stays null when every request succeeded.
     */
    private Response accessTokenError = null;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Sends the address together with the device's two-letter language code, such as "en". An HTTP
     * error and a network failure both notify null, so observers see the same value for either.
     */
    public void requestPasswordReset(final String emailAddress) {
        Locale current = Locale.getDefault();

        // Uses the web URL from preferences, unlike the BWT and token-service URLs used by the
        // other requests.
        APIInterface apiInterface = APIClient.getClient(WaterPreferences.INSTANCE.get().getWebUrl()).create(APIInterface.class);
        Call<Object> response = apiInterface.requestPasswordReset(emailAddress, current.getLanguage());
        response.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                if (response.isSuccessful()) {
                    notifyObservers(response.body());
                } else {
                    notifyObservers(null);
                }
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                notifyObservers(null);
            }
        });
    }

    /**
     * Fetches the user record behind each utility token and stores each one. It links the user
     * UUID to the utility UUID, then posts "multiple_user_for_utility" once all records are
     * written.
     */
    public void getUtilityUser(ArrayList<WaterUtility> multipleUtilities){
        APIInterface apiInterface = APIClient.getClientJ(WaterPreferences.INSTANCE.get().getCurrentBaseUrl()).create(APIInterface.class);
        final List<Observable<User>> responseData = new ArrayList<>();

            // If building a request throws, the loop stops there and the zip below covers only the
            // requests already built.
            try {
                for (int i = 0; i < multipleUtilities.size(); i++) {
                    // subscribeOn(newThread) lets the requests run in parallel.
                    // observeOn(mainThread) delivers every response, and so the zip combiner, on
                    // the main thread.
                    Observable<User> data = apiInterface.getUserRx(Util.getMultipleAuthorization(multipleUtilities.get(i).getAccessToken()))
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread());
                    responseData.add(data);
                }
            } catch (Exception e) {
                Log.e("RxGetToken_request",e.toString());
            }

        try {
            // zip emits once, after every source has produced a value. An error from any source
            // skips the combiner and goes to the error consumer below. With an empty list the zip
            // completes without calling the combiner, so nothing is notified.
            Observable.zip(responseData, (final Object[] responses) -> {
                try {
                    // index into the zipped responses, advanced once per utility
                    final int[] i = {0};
                    // The combiner runs on the main thread, so this Handler binds to the main
                    // looper, and the later post delivers the notification there.
                    final Handler handler = new Handler();

                    // The database inserts and preference saves run off the main thread.
                    Thread portfolioDataThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (int j = 0; j < multipleUtilities.size(); j++) {
                                // responses keeps the order of the source list, which follows
                                // multipleUtilities, so i[0] and j advance together and each user
                                // pairs with the utility that answered for it.
                                User userObject = (User) responses[i[0]];
                                AccountUser userAccountDAO = userObject.getUser();
                                DbManagerTM.insertUserdataToDB(userAccountDAO);
                                DbManagerTM.addUserUuid(userAccountDAO.getUserUUID(),multipleUtilities.get(j).getUtilityUuid());
                                // Overwritten on every pass, so the full name of the last
                                // utility's user is the one that stays in preferences.
                                WaterPreferences.INSTANCE.get().setUserName(userAccountDAO.getFullName());
                                WaterPreferences.INSTANCE.get().savePreferences();
                                i[0] = i[0] + 1;
                            }
                            // Posted only after the loop, so observers hear the marker after every
                            // user is written.
                            handler.post(() -> notifyObservers("multiple_user_for_utility"));
                        }
                    });
                    portfolioDataThread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The returned object is only logged by the subscriber.
                return new Object();
            }).subscribe(o -> Log.d("water", o.toString()), e ->
            {
                Log.d("water", String.valueOf(e.getMessage()));
                Log.e("LoginModel", "doLoginForMultipleUtility  :" + e.getMessage()+" "+ Env.appContext.getResources().getString(R.string.error_message_submit_request));
                // A failure of any single request ends the whole zip with this one generic
                // message.
                notifyObservers(Env.appContext.getResources().getString(R.string.error_message_submit_request));
            });
        } catch (Exception e) {
            Log.e("RxGetToken_response",e.toString());
        }


    }
    /**
     * Loads the portfolio for each utility and keeps, from each response, only the accounts whose
     * utilityUUID matches the utility that was asked. It then refreshes the stored token of each
     * utility and sets the default meter group. It copies the selected account's utility token
     * into preferences and finally reports either the marker or the first error body.
     */
    public void fetchPortfolioData(ArrayList<WaterUtility> multipleUtilities) {

        APIInterface apiInterface = APIClient.getClientJ(WaterPreferences.INSTANCE.get().getCurrentBaseUrl()).create(APIInterface.class);
        final List<Observable<Response<LinkedTreeMap>>> responseData = new ArrayList<>();



            // As in getUtilityUser, an exception while building requests stops the loop, and the
            // zip runs over the requests already built.
            try {
                for (WaterUtility u :multipleUtilities) {
                    Observable<Response<LinkedTreeMap>> data = apiInterface.getPortfolioData(Util.getMultipleAuthorization(u.getAccessToken()))
                            .subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread());
                    responseData.add(data);
                }
            } catch (Exception e) {
                Log.e("RxGetToken_request",e.toString());
            }


            try {
                Observable.zip(responseData, (final Object[] responses) -> {
                    try {
                        final Handler handler = new Handler();
                        // Runs on the main thread after the worker has filled portfolioErrors. For
                        // example, with 3 utilities and 2 failures the sizes differ and the marker
                        // is sent; with 3 failures the local data is cleared and the first error
                        // body is reported.
                        final Runnable r = new Runnable() {
                            public void run() {
                                if( portfolioErrors.size() == multipleUtilities.size()){
                                    try {
                                        EyeOnWaterApplication.clearLocalData();
                                        // errorBody().string() reads the body stream; an
                                        // IOException there is only printed, and then nothing is
                                        // notified.
                                        notifyObservers(portfolioErrors.get(0).errorBody().string());
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }else
                                    notifyObservers("multiple_portfolio_for_utility");
                            }
                        };
                        Thread portfolioDataThread = new Thread(new Runnable() {
                            @Override
                            public void run() {

                                // A fresh list for this run; the runnable above reads it only
                                // after the post at the end of this thread.
                                portfolioErrors = new ArrayList<>();

                                for (int i = 0; i < responses.length; i++) {

                                    // responses[i] lines up with multipleUtilities.get(i), because
                                    // the sources were added in list order.
                                    Response<LinkedTreeMap> r = (Response<LinkedTreeMap>) responses[i];

                                    if (r != null && r.isSuccessful()) {

                                        LinkedTreeMap accountsObj = r.body();

                                        // A successful response without the results key adds no
                                        // accounts and is not counted as an error.
                                        if (accountsObj.containsKey(AccountDetails.FLD_Results)) {

                                            Object object = accountsObj.get(AccountDetails.FLD_Results);
                                            LinkedTreeMap resultsObj = (LinkedTreeMap) object;
                                            // The results object holds the account maps under the
                                            // entity key.
                                            ArrayList<LinkedTreeMap> accountsArray = (ArrayList<LinkedTreeMap>) resultsObj.get(AccountDetails.FLD_Entity);

                                            for (LinkedTreeMap accountMap : accountsArray) {
                                                String accountUtilName = accountMap.get("utilityUUID").toString();

                                                // Accounts that belong to a different utility than
                                                // the one whose token made this request are skipped.
                                                if (accountUtilName.equals(multipleUtilities.get(i).getUtilityUuid())) {

                                                    // Only the first utility's matching accounts also go
                                                    // through convertAccountsResponse; every matching
                                                    // account goes through convertAccountsResponse2.
                                                    if(i == 0)
                                                        ResponseConverter.convertAccountsResponse(accountMap);
                                                    ResponseConverter.convertAccountsResponse2(accountMap);
                                                }

                                            }
                                        }
                                    } else {
                                        // Both a null and a non-2xx response count as a failure
                                        // for this utility.
                                        portfolioErrors.add(r);
                                    }
                                }
                                // Runs for every utility, including those whose portfolio request
                                // failed.
                                for (WaterUtility u : multipleUtilities) {
                                    DbManagerTM.updateTokenForUtility(u.getAccessToken(), u.getTokenGenerateTime(), u.getUtilityUuid());
                                }
                                AccountDAO.Companion.setDefaultMeterGroupSelection();
                                // Picks the utility of the currently selected account, which needs
                                // the account data written above and the default selection just
                                // made.
                                WaterUtility utilBean = DbManagerTM.getTokenForSelectedAccountsUtility();
                                // Preferences keep their previous token values when no token is
                                // found for the selected account.
                                if (utilBean.getAccessToken() != null) {
                                    WaterPreferences.INSTANCE.get().setBwtToken(utilBean.getAccessToken());
                                    WaterPreferences.INSTANCE.get().setUtilityName(utilBean.getUtilityName());
                                    WaterPreferences.INSTANCE.get().setUtilityUUID(utilBean.getUtilityUuid());
                                    WaterPreferences.INSTANCE.get().setTokenGenerateTime(utilBean.getTokenGenerateTime());
                                    WaterPreferences.INSTANCE.get().savePreferences();
                                }
                                // Posted last, so the runnable sees the finished error list and
                                // the database writes.
                                handler.post(r);
                            }
                        });
                        portfolioDataThread.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return new Object();
                }).subscribe(o -> Log.d("water", o.toString()), e ->
                {
                    Log.d("water", String.valueOf(e.getMessage()));
                    Log.e("LoginModel", "fetchAccountDetailsForMultipleUtility  :" + e.getMessage()+" "+ Env.appContext.getResources().getString(R.string.error_message_submit_request));
                    notifyObservers(Env.appContext.getResources().getString(R.string.error_message_submit_request));
                });
            } catch (Exception e) {
                Log.e("RxGetToken_response", e.toString());
            }
    }



    /**
     * Sends the token with a "Bearer " prefix to the token service chosen by the service-location
     * country code. A success notifies the TokenUnpackDao; an HTTP error notifies a user-not-found
     * message; a network failure notifies a generic submit-request error.
     */
    public void unpackToken(String bwtToken) {
        String tokenString = "Bearer " + bwtToken;

        // Stores the client in the shared field; a later pushDeleteDeviceToken call replaces it.
        apiInterface = APIClient.getClient(Util.getWaveTokenUrl(WaterPreferences.INSTANCE.get().getServiceLocationCountryCode())).create(APIInterface.class);

        try {

            Call<TokenUnpackDao> call = apiInterface.unpackToken(tokenString);
            call.request().url();
            Log.d("Login Time", "unpackToken Api time start:" + Util.getCurrentTimeStamp());
            call.enqueue(new Callback<TokenUnpackDao>() {
                @Override
                public void onResponse(Call<TokenUnpackDao> call, Response<TokenUnpackDao> response) {
                    // Only successful responses carry a body worth passing on; its status message
                    // is just logged.
                    if (response.isSuccessful()) {
                        String s = response.message();
                        Log.e("TAG", "" + s);
                        TokenUnpackDao tokenObj = response.body();
                        notifyObservers(tokenObj);
                    } else {
                        notifyObservers(Env.appContext.getResources().getString(R.string.error_message_failed_login_when_user_not_found_on_server));
                    }

                    Log.d("Login Time", "unpackToken Api time stop:" + Util.getCurrentTimeStamp());
                }

                @Override
                public void onFailure(Call<TokenUnpackDao> call, Throwable t) {
                    call.cancel();
                    Log.e("LoginModel", "unpackToken onFailure() :" + Env.appContext.getResources().getString(R.string.error_message_submit_request));
                    notifyObservers(Env.appContext.getResources().getString(R.string.error_message_submit_request));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The inner lambda's restRequest1 is the validation result, while the outer restRequest
     * chooses the request: true deletes the FCM token and false pushes it. When validation does
     * not report true with status 200, nothing is sent and nothing is notified.
     */
    public void pushDeleteDeviceToken(boolean restRequest) {
        TokenValidation.tokenValidation((restRequest1, isTokenExpired, statusCode) -> {
            if (restRequest1 && statusCode == 200) {
                String token = "";
                Call response;
                // Uses the token of the utility behind the selected account and copies it into
                // preferences.
                WaterUtility bwwtToken = DbManagerTM.getTokenForSelectedAccountsUtility();
                // When the stored token is null, token stays "" and the request goes out with an
                // empty authorization value.
                if (bwwtToken.getAccessToken() != null) {
                    token = "Bearer " + bwwtToken.getAccessToken();
                    WaterPreferences.INSTANCE.get().setBwtToken(bwwtToken.getAccessToken());
                }
                apiInterface = APIClient.getClient(Util.getWaveTokenUrl(WaterPreferences.INSTANCE.get().getServiceLocationCountryCode())).create(APIInterface.class);
                if (restRequest)
                    response = apiInterface.deleteToken(token, WaterPreferences.INSTANCE.get().getFcmToken());
                 else response = apiInterface.pushDeviceToken(token, WaterPreferences.INSTANCE.get().getFcmToken());
                Log.d("Login Time", "pushDeleteDeviceToken Api time start:" + Util.getCurrentTimeStamp());
                response.request().url();
                response.enqueue(new Callback() {
                    @Override
                    public void onResponse(Call call, Response response) {
                        // On success or HTTP error alike, observers get a PushDeleteTokenDao
                        // holding the response code and the type "DELETE" or "PUSH". The two
                        // branches differ only in logging the error body.
                        PushDeleteTokenDao tokenDao = new PushDeleteTokenDao();
                        if (response.isSuccessful()) {
                            tokenDao.setResponseCode(response.code());
                            if (restRequest) {
                                tokenDao.setType("DELETE");
                            } else {
                                tokenDao.setType("PUSH");
                            }
                            notifyObservers(tokenDao);
                        } else {
                            tokenDao.setResponseCode(response.code());
                            if (restRequest) {
                                tokenDao.setType("DELETE");
                            } else {
                                tokenDao.setType("PUSH");
                            }
                            notifyObservers(tokenDao);
                            try {
                                // Read after notifying, so this read never affects what observers
                                // receive; an IOException is only printed.
                                String message = response.errorBody().string();
                                Log.d("response bwt", message);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                        Log.d("Login Time", "pushDeleteDeviceToken Api time stop:" + Util.getCurrentTimeStamp());
                    }

                    @Override
                    public void onFailure(Call call, Throwable t) {
                        Log.d("response bwt", t.toString());
                        // A failed delete reports the submit-request message string, while a
                        // failed push reports Integer 0, so observers can tell the two apart by
                        // type.
                        if (restRequest) {
                            Log.e("LoginModel", "pushDeleteDeviceToken onFailure() :" + Env.appContext.getResources().getString(R.string.error_message_submit_request));
                            notifyObservers(Env.appContext.getResources().getString(R.string.error_message_submit_request));
                        } else notifyObservers(Integer.valueOf(0));
                    }
                });
            }
        });
    }

    /**
     * Refreshes the environment list and notifies an empty EnvironmentResponse as a success
     * signal, or the submit-request error string otherwise.
     */
    public void getEnvironmentList() {
        Log.v("updateEnvironments", "Updating environments");
        EnvironmentsController.Companion.refreshEnvironments(success -> {
            if (success) {
                notifyObservers(new EnvironmentResponse());
            } else {
                notifyObservers(Env.appContext.getResources().getString(R.string.error_message_submit_request));
            }

            // The callback has to return a value; null is all it returns here.
            return null;
        });
    }

    /**
     * On a worker thread, marks one location and its meters as checked. It then passes the first
     * account ordered by Fullname to setCheckAndDataOrder and finally notifies the response body
     * when a response was given.
     */
    public void insertPortfolioDataAndSelectAccountAndLocation(final Response response) {

        Thread postPortfolioThread = new Thread(new Runnable() {
            @Override
            public void run() {
                String accountUUID = null;
                Cursor accCursor = null;
                // check the first location of the checked account and that location's meters
                try {
                    // LIMIT 1 after ORDER BY Location_name selects a single location. When no
                    // account has list_check=1 the subquery is empty and no rows change.
                    DatabaseMgr.sqLiteDb.execSQL("UPDATE Multiple_Location SET list_check='1' WHERE location_uuid IN ( " +
                            "SELECT location_uuid FROM Multiple_Location WHERE account_uuid IN (SELECT account_uuid FROM Account WHERE list_check=1) ORDER BY Location_name LIMIT 1)");
                    // Runs after the location update, because it selects meters from locations
                    // already marked checked.
                    DatabaseMgr.sqLiteDb.execSQL("UPDATE Meter SET list_check='1' WHERE location_UUID IN ( SELECT location_uuid FROM Multiple_Location WHERE list_check='1') ");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // The read runs inside a non-exclusive transaction that is ended before the
                    // cursor is read.
                    DatabaseMgr.sqLiteDb.beginTransactionNonExclusive();
                    accCursor = DatabaseMgr.sqLiteDb.rawQuery(" SELECT account_uuid,name,Fullname FROM Account ORDER BY Fullname", null);
                    try {
                        DatabaseMgr.sqLiteDb.endTransaction();
                        if (accCursor != null && accCursor.getCount() > 0) {
                            accCursor.moveToFirst();
                            // accountUUID stays null when the Account table is empty or the query
                            // fails, and null is still passed on below.
                            accountUUID = (accCursor.getString(accCursor.getColumnIndex("account_uuid")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (accCursor != null) {
                            accCursor.close();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Runs after both updates, whether or not either of them threw.
                DbManagerTM.setCheckAndDataOrder(accountUUID);

                // With a null response the work still runs, but no notification is sent.
                if (response != null)
                    notifyObservers(response.body());
            }
        });
        postPortfolioThread.start();
    }

    /**
     * Asks the BWT service for the utilities of the given credentials. A non-empty list is
     * notified as is. An empty or failed reply either triggers one environment refresh and retry,
     * or reports a generic login error. A network failure reports the submit-request error without
     * retrying.
     */
    public void getUtilities(final String emailAddress, final String password) {
        // getAuthorization returns null when either argument is null, and null is then what is
        // sent.
        final String authorization = getAuthorization(emailAddress, password);

        APIInterface apiInterface = APIClient.getClient(WaterPreferences.INSTANCE.get().getCurrentBwtUrl()).create(APIInterface.class);
        Call<List<WaterUtility>> response = apiInterface.getUtilities(authorization);
        response.enqueue(new Callback<List<WaterUtility>>() {
            @Override
            public void onResponse(Call<List<WaterUtility>> call, Response<List<WaterUtility>> response) {
                // An empty list is treated the same as an HTTP failure.
                if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                    notifyObservers(response.body());
                } else {
                    // The retry is bounded. For example, with country "DE" and a 401,
                    // isPossibleToRetry switches the country to "US" and the request repeats; a
                    // second 401 finds "US" and returns false, so the error is reported.
                    if (isPossibleToRetry(response.code())) {
                        updateEnvironments(emailAddress, password);
                    } else {
                        notifyObservers(Env.appContext.getResources().getString(R.string.error_message_for_failed_login_generic_with_country));
                    }
                }
            }

            @Override
            public void onFailure(Call<List<WaterUtility>> call, Throwable t) {
                notifyObservers(Env.appContext.getResources().getString(R.string.error_message_submit_request));
            }
        });
    }

    private void updateEnvironments(String emailAddress, String password) {
        Log.v("updateEnvironments", "Updating environments");
        // getUtilities is called again whether or not the refresh succeeded.
        EnvironmentsController.Companion.refreshEnvironments(success -> {
            getUtilities(emailAddress, password);
            return null;
        });
    }

    /**
     * Returns true only for a 401 while the service country is not "US". As a side effect it
     * switches the stored country to "US", and that switch is what the retry depends on.
     */
    private boolean isPossibleToRetry(int responseCode) {
        String serviceLocationCountryCode = WaterPreferences.INSTANCE.get().getServiceLocationCountryCode();

        //retry 401 of non US authentication in US server.
        if ((responseCode == 401) && (!serviceLocationCountryCode.equals("US"))) {
            // The local variable is reused to hold the device language; only the country part "US"
            // affects getDisplayCountry, which renders the name in the default display locale.
            Locale current = Locale.getDefault();
            serviceLocationCountryCode = current.getLanguage();
            Locale l = new Locale(serviceLocationCountryCode, "US");
            WaterPreferences.INSTANCE.get().setServiceLocationCountry(l.getDisplayCountry());
            WaterPreferences.INSTANCE.get().setServiceLocationCountryCode("US");
            return true;
        }
        return false;
    }

    /**
     * Requests a token for each utility from the token service, sending the same JSON body with
     * the stored username and password. Each success becomes a new WaterUtility row in the
     * database. Observers get the marker "multiple_token_for_utility" unless every request failed.
     */
    public void getUtilityToken(List<WaterUtility> list) {
        MediaType mediaType = MediaType.parse("application/json");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username", WaterPreferences.INSTANCE.get().getUsername());
        jsonObject.addProperty("password", WaterPreferences.INSTANCE.get().getPassword());
        RequestBody body = RequestBody.create(mediaType, jsonObject.toString());
        // The token service URL is chosen by the service-location country code, just as in
        // unpackToken.
        APIInterface apiInterface = APIClient.getClientJ(Util.getWaveTokenUrl(WaterPreferences.INSTANCE.get().getServiceLocationCountryCode())).create(APIInterface.class);
        List<Observable<Response<BwtDao>>> requestDatas = new ArrayList<>();
        try {
            for (WaterUtility util : list) {
                Observable<Response<BwtDao>> data = apiInterface.getUtilityToken(body, util.getUtilityUuid())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread());
                requestDatas.add(data);
            }
            // With an empty list the zip completes without calling this combiner, and no
            // notification is sent.
            Observable.zip(requestDatas, (final Object[] responses) -> {
                accessTokenError = null;
                int countSuccess = 0;
                // responses[i] matches list.get(i), because the sources were added in list order.
                for (int i = 0; i < list.size(); i++) {
                    Response<BwtDao> r = (Response<BwtDao>) responses[i];
                    // A successful response with a null body counts as a failure.
                    if (r != null && r.isSuccessful() && r.body() != null) {
                        BwtDao bwtBean = r.body();
                        WaterUtility waterUtility = new WaterUtility();
                        waterUtility.setAccessToken(bwtBean.getAccess_token());
                        waterUtility.setUtilityName(list.get(i).getUtilityName());
                        waterUtility.setUtilityUuid(list.get(i).getUtilityUuid());
                        waterUtility.setRole(list.get(i).getRole());
                        Date date = DateIntervalEx.Companion.parseDateString(bwtBean.getAccess_token_expires());
                        // Expiry is stored in seconds: 90,500 ms becomes 90, and an unparseable
                        // date stores 0.
                        waterUtility.setTokenGenerateTime(date != null ? date.getTime() / 1000 : 0);
                        waterUtility.setUserName(WaterPreferences.INSTANCE.get().getUsername());
                        waterUtility.setPassword(WaterPreferences.INSTANCE.get().getPassword());
                        DbManagerTM.insertUtilityData(waterUtility);
                        countSuccess++;
                    } else {
                        // Only the last failure is kept, so its status code decides the message
                        // below.
                        accessTokenError = r;
                    }
                }
                // Errors are reported only when no token succeeded. For example, with three
                // utilities, two successes and one 403, countSuccess is 2 and the marker is sent.
                if (accessTokenError != null && countSuccess == 0) {
                    // A 403 produces the email-not-verified message, filled in with the no-reply
                    // address from preferences.
                    if (accessTokenError.code() == 403) {
                        notifyObservers(String.format(Env.appContext.getString(R.string.error_message_email_not_verified),
                                WaterPreferences.INSTANCE.get().getNoReplyAddress()));
                    } else {
                        notifyObservers(Env.appContext.getResources().getString(R.string.error_message_on_server_problem));
                    }
                } else {
                    notifyObservers("multiple_token_for_utility");
                }
                return new Object();
            }).subscribe(o -> Log.d("water", o.toString()), e ->
            {
                Log.d("water", String.valueOf(e.getMessage()));
                // Any error from a single request ends the zip with the generic submit-request
                // message.
                notifyObservers(Env.appContext.getResources().getString(R.string.error_message_submit_request));
            });
        } catch (Exception e) {
            Log.e("RxGetToken_request",e.toString());
        }
    }


    /**
     * Builds a Basic header from "email:password", Base64-encoded without line breaks using the
     * platform default charset. For example, "a" and "b" give "a:b", then "Basic YTpi"; either
     * argument being null returns null.
     */
    public static String getAuthorization(String emailAddress, String password) {
        String authorizeValue = null;
        if (emailAddress != null && password != null) {
            String passwordString = emailAddress + ":" + password;
            authorizeValue = passwordString;
        }
        if (authorizeValue != null) {
            authorizeValue = "Basic " + Base64.encodeToString(authorizeValue.getBytes(), Base64.NO_WRAP);
        }
        return authorizeValue;
    }

    /**
     * After a successful token validation, fetches the feature set of each utility and stores it
     * per utility UUID. "multiple_feature_for_utility" is notified on success, on stream error and
     * on a build exception, but never when validation does not return 200.
     */
    public void getFeatures(List<WaterUtility> list){
        TokenValidation.tokenValidation((restRequest, isTokenExpired, statusCode) -> {
            if (restRequest && statusCode == 200) {
                APIInterface apiInterface = APIClient.getClientJ(Util.getWaveTokenUrl(WaterPreferences.INSTANCE.get().getServiceLocationCountryCode())).create(APIInterface.class);
                List<Observable<Response<FeatureResponse>>> responseData = new ArrayList<>();
                try {
                    for (WaterUtility r : list) {
                        String utilVerifyToken = "Bearer " + r.getAccessToken();
                        Observable<Response<FeatureResponse>> data = apiInterface.getPreferences(utilVerifyToken, r.getUtilityUuid())
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread());
                        responseData.add(data);
                    }
                    Observable.zip(responseData, (final Object[] responses) -> {
                        for (int i = 0; i < list.size(); i++) {
                            Response<FeatureResponse> response = (Response<FeatureResponse>) responses[i];
                            if (response != null && response.isSuccessful()) {
                                FeatureResponse featureResponse = response.body();
                                // Stores the features object as its toString() form, keyed by
                                // utility UUID; utilities with failed responses keep whatever was
                                // stored before.
                                WaterPreferences.INSTANCE.get().setFeatures(list.get(i).getUtilityUuid(), featureResponse.getFeatures().toString());
                                WaterPreferences.INSTANCE.get().savePreferences();
                            }
                        }
                        notifyObservers("multiple_feature_for_utility");
                        return new Object();
                    }).subscribe(o -> Log.d("water", o.toString()), e ->
                    {
                        Log.d("water", String.valueOf(e.getMessage()));
                        // Any request error still sends the same marker, so the caller carries on
                        // without feature data.
                        notifyObservers("multiple_feature_for_utility");
                    });
                } catch (Exception e) {
                    Log.e("RxGetToken_request",e.toString());
                    notifyObservers("multiple_feature_for_utility");
                }
            }
        });

    }

    /**
     * After a successful token validation, fetches the nicknames of each utility, tags every
     * nickname with that utility's UUID, and stores the response under it. No path notifies
     * observers.
     */
    public void getNicknames(List<WaterUtility> list){
        TokenValidation.tokenValidation((restRequest, isTokenExpired, statusCode) -> {
            if (restRequest && statusCode == 200) {
                APIInterface apiInterface = APIClient.getClientJ(Util.getWaveTokenUrl(WaterPreferences.INSTANCE.get().getServiceLocationCountryCode())).create(APIInterface.class);
                List<Observable<Response<NicknameResponse>>> responseData = new ArrayList<>();
                try {
                    for (WaterUtility r : list) {
                        String utilVerifyToken = "Bearer " + r.getAccessToken();
                        Observable<Response<NicknameResponse>> data = apiInterface.getNicknames(utilVerifyToken, r.getUtilityUuid())
                                .subscribeOn(Schedulers.newThread())
                                .observeOn(AndroidSchedulers.mainThread());
                        responseData.add(data);
                    }
                    Observable.zip(responseData, (final Object[] responses) -> {
                        for (int i = 0; i < list.size(); i++) {
                            Response<NicknameResponse> response = (Response<NicknameResponse>) responses[i];
                            if (response != null && response.isSuccessful()) {
                                String utilityUuid = list.get(i).getUtilityUuid();
                                NicknameResponse nicknameResponse = response.body();
                                // The tag is set before saving, so the stored nicknames carry
                                // their utility even when lists from several utilities are used
                                // together.
                                for (int nickIndex = 0; nickIndex < nicknameResponse.nicknames().size(); nickIndex++) {
                                    Nickname nick = nicknameResponse.nicknames().get(nickIndex);
                                    nick.setUtility(utilityUuid);
                                }
                                WaterPreferences.INSTANCE.get().setNicknames(utilityUuid, nicknameResponse);
                            }
                        }
                        return new Object();
                    }).subscribe(o -> Log.d("water", o.toString()), e -> Log.d("water", String.valueOf(e.getMessage())));
                } catch (Exception e) {
                    Log.e("RxGetToken_request",e.toString());

                }
            }
        });
    }

    /**
     * Looks up the utility that owns the peripheral and sends the nickname update with that
     * utility's token. It notifies the raw HTTP code as an Integer for any response, including
     * errors, and a message string on network failure.
     */
    public void updateNickname(NicknameRequest nicknameRequest, String peripheralId){
        TokenValidation.tokenValidation((restRequest, isTokenExpired, statusCode) -> {
            if (restRequest && statusCode == 200) {
                // The token comes from the utility that owns this peripheral, not from the
                // selected account.
                WaterUtility utility = AccountDAO.Companion.getUtility(peripheralId);
                String token = "Bearer " + utility.getAccessToken() ;
                APIInterface apiInterface = APIClient.getClient(WaterPreferences.INSTANCE.get().getCurrentBwtUrl()).create(APIInterface.class);
                Call<Object> response = apiInterface.updateNicknames(token, peripheralId, nicknameRequest);
                response.enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        notifyObservers(response.code());
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {
                        notifyObservers(Env.appContext.getString(R.string.error_message_submit_request));
                    }
                });
            }
        });
    }

}
