/*
 * Drives account sign-up and linking: account lookup by postal code and account number,
 * postal-code and account-number checks, account creation, resending the email, and linking a
 * found account. Each method builds an APIInterface, enqueues one call, and reports through
 * notifyObservers with a response body, an ApiError or an error string. Account lookup and account
 * creation also log a Firebase Analytics event with a success flag. Both fetch the analytics
 * instance from Env.currentActivity when called, so that activity must be set first. Most methods
 * reuse the apiInterface field, while lookup uses a local one.
 */
package com.zalnemex.Model;

import android.os.Bundle;
import android.util.Log;

import com.zalnemex.DAO.CreateAccountResponse;
import com.zalnemex.R;
import com.zalnemex.Retrofit.APIClient;
import com.zalnemex.Retrofit.APIInterface;
import com.zalnemex.Retrofit.ApiError;
import com.zalnemex.Utility.Cmd;
import com.zalnemex.Utility.CmdFactory;
import com.zalnemex.Utility.Util;
import com.zalnemex.preferences.WaterPreferences;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.water.lib.init.Env;
import com.water.lib.model.BasicModel;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpModel extends BasicModel {

    /**
     * Shared by sendPostalCode, verifyAccountNumber, createAccount and resendEmail; each call
     * overwrites it with a fresh interface for the current base URL.
     */
    private APIInterface apiInterface;
    /**
     * Assigned in sendPostalAccount and createAccount before enqueueing. Their callbacks read the
     * field when the response arrives.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    public void sendPostalAccount(String postalCode, String acctNumber, boolean findingAccount) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(Env.currentActivity);
        // Captured by the callbacks, which set the "success" key only once the outcome is known.
        Bundle bundle = new Bundle();
        APIInterface apiInterface;
        try {
            apiInterface = APIClient.getClient(WaterPreferences.INSTANCE.get().getCurrentBaseUrl()).create(APIInterface.class);
            Call<ArrayList<ZipAccountEntity>> zipAccountEntityCall = apiInterface.sendPostalAccount(postalCode, acctNumber, findingAccount);
            zipAccountEntityCall.enqueue(new Callback<ArrayList<ZipAccountEntity>>() {
                @Override
                public void onResponse(@NotNull Call<ArrayList<ZipAccountEntity>> call, @NotNull Response<ArrayList<ZipAccountEntity>> response) {
                    // A successful but empty list is treated as an error. For example, a 200 with
                    // [] has no error body, so apiError stays null and becomes "unknown-error".
                    if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                        notifyObservers(response.body());
                    } else {
                        try {
                            // Parses the error body JSON into an ApiError. With no error body,
                            // apiError is null, and apiErrorMessage is "" so neither code check
                            // below can match.
                            ApiError apiError = response.errorBody() != null ? (ApiError) APIClient.getJsonToClassObject(response.errorBody().string(), ApiError.class) : null;
                            String apiErrorMessage = apiError != null ? apiError.getError() : "";
                            // A 409 whose message contains "eow-registered-error" is rewritten
                            // into a readable sentence for display.
                            if (response.code() == 409 && apiErrorMessage.contains("eow-registered-error")) {
                                apiError.setError("This account is already registered.");
                            } else if (response.code() == 404 && apiErrorMessage.contains("Unable to locate your account.")) {
                                apiError.setError("Unable to locate your account.");
                            } else if (apiError == null){ apiError = new ApiError(); apiError.setError("unknown-error"); }
                            notifyObservers(apiError);
                        } catch (IOException e) {
                            // If reading the error body fails, no observer is notified, but the
                            // analytics event below is still logged.
                            e.printStackTrace();
                        }
                    }
                    // The flag follows HTTP success only. A 200 with an empty list logs true even
                    // though observers got an error.
                    bundle.putBoolean("success", response.isSuccessful());
                    mFirebaseAnalytics.logEvent("Account_Lookup", bundle);
                }

                @Override
                public void onFailure(@NotNull Call<ArrayList<ZipAccountEntity>> call, @NotNull Throwable t) {
                    Log.e("SignUpModel", "sendPostalAccount onFailure():" + Env.appContext.getResources().getString(R.string.error_message_submit_request));
                    notifyObservers(Env.appContext.getResources().getString(R.string.error_message_submit_request));
                    // A network failure always logs the lookup as unsuccessful.
                    bundle.putBoolean("success", false);
                    mFirebaseAnalytics.logEvent("Account_Lookup", bundle);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendPostalCode(String postalCode) {

        apiInterface = APIClient.getClient(WaterPreferences.INSTANCE.get().getCurrentBaseUrl()).create(APIInterface.class);
        try {
            Call<Object> camera = apiInterface.sendPostalCode(postalCode);
            camera.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(@NotNull Call<Object> call, @NotNull Response<Object> response) {
                    // Both branches pass response.body(). Retrofit leaves that null for an
                    // unsuccessful response, so observers get null on an HTTP error.
                    if (response.isSuccessful()) {
                        notifyObservers(response.body());
                    } else {
                        notifyObservers(response.body());
                    }
                }

                @Override
                public void onFailure(@NotNull Call<Object> call, @NotNull Throwable t) {
                    // On a network failure, the call is cancelled and the generic error string is
                    // sent.
                    call.cancel();
                    Log.e("SignUpModel", "sendPostalCode onFailure():" + Env.appContext.getResources().getString(R.string.error_message_submit_request));
                    notifyObservers(Env.appContext.getResources().getString(R.string.error_message_submit_request));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void verifyAccountNumber(String accountNumber, String postalCode) {
        apiInterface = APIClient.getClient(WaterPreferences.INSTANCE.get().getCurrentBaseUrl()).create(APIInterface.class);
        try {
            Call<Object> camera = apiInterface.verifyAccountNumber(accountNumber, postalCode);
            camera.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(@NotNull Call<Object> call, @NotNull Response<Object> response) {
                    if (response.isSuccessful()) {
                        // As in sendPostalCode, an HTTP error reaches observers as a null body.
                        notifyObservers(response.body());
                    } else {
                        notifyObservers(response.body());
                    }

                }

                @Override
                public void onFailure(@NotNull Call<Object> call, @NotNull Throwable t) {
                    call.cancel();
                    Log.e("SignUpModel", "verifyAccountNumber onFailure():" + Env.appContext.getResources().getString(R.string.error_message_submit_request));
                    notifyObservers(Env.appContext.getResources().getString(R.string.error_message_submit_request));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void createAccount(String firstName, String lastName, boolean isSubscribe, String email, String password, String confirmPassword, String zipCode) {
        apiInterface = APIClient.getClient(WaterPreferences.INSTANCE.get().getCurrentBaseUrl()).create(APIInterface.class);
        // The form fields are assembled by CmdFactory and serialised to a JSON string, which is
        // sent as an application/json body.
        Cmd cmd = CmdFactory.createAccountRequest(firstName, lastName, isSubscribe, email, password, confirmPassword, zipCode);
        MediaType mediaType = MediaType.parse("application/json");
        String requestJson = cmd.toJSONString();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(Env.currentActivity);
        RequestBody body = RequestBody.create(mediaType, requestJson);
        Bundle bundle = new Bundle();
        try {
            Call<CreateAccountResponse> camera = apiInterface.createAccount(body);
            camera.enqueue(new Callback<CreateAccountResponse>() {
                @Override
                public void onResponse(@NotNull Call<CreateAccountResponse> call, @NotNull Response<CreateAccountResponse> response) {
                    // The flag defaults to false and becomes true only when a successful response
                    // carries a body.
                    bundle.putBoolean("success", false);
                    if (response.isSuccessful() && response.body() != null) {
                        notifyObservers(response.body());
                        bundle.putBoolean("success", true);
                    } else {
                        // A 409 maps to the already-registered message; every other failure gets
                        // the generic message.
                        if (response != null && response.code() == 409) {
                            notifyObservers(Env.appContext.getString(R.string.error_message_sign_up_with_email_already_registered));
                        } else {
                            notifyObservers(Env.appContext.getResources().getString(R.string.error_message_submit_request));
                        }
                    }
                    // Logged once per response, whatever the outcome.
                    mFirebaseAnalytics.logEvent("sign_up", bundle);
                }

                @Override
                public void onFailure(@NotNull Call<CreateAccountResponse> call, @NotNull Throwable t) {
                    call.cancel();
                    notifyObservers(Env.appContext.getResources().getString(R.string.error_message_submit_request));
                    bundle.putBoolean("success", false);
                    // A network failure logs the sign-up as unsuccessful.
                    mFirebaseAnalytics.logEvent("sign_up", bundle);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resendEmail(String email) {
        apiInterface = APIClient.getClient(WaterPreferences.INSTANCE.get().getCurrentBaseUrl()).create(APIInterface.class);
        try {
            Call<Object> camera = apiInterface.resendEmail(email);
            camera.enqueue(new Callback<Object>() {
                @Override
                public void onResponse(@NotNull Call<Object> call, @NotNull Response<Object> response) {
                    if (response.isSuccessful()) {
                        // HTTP errors reach observers as a null body, as with the other untyped
                        // calls.
                        notifyObservers(response.body());
                    } else {
                        notifyObservers(response.body());
                    }
                }

                @Override
                public void onFailure(@NotNull Call<Object> call, @NotNull Throwable t) {
                    call.cancel();
                    Log.e("SignUpModel", "resendEmail onFailure():" + Env.appContext.getResources().getString(R.string.error_message_submit_request));
                    notifyObservers(Env.appContext.getResources().getString(R.string.error_message_submit_request));
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Links a found account to the signed-in user by sending its account id and UUIDs in an
     * authorized request.
     */
    public void sendLinkAccountRequest(ZipAccount account) {
        try {
            MediaType mediaType = MediaType.parse("application/json");
            // The four identifiers from the ZipAccount become the JSON properties accountId,
            // accountUUID, locationUUID and utilityUUID.
            JsonObject postObject = new JsonObject();
            postObject.addProperty("accountId", account.getAccountId());
            postObject.addProperty("accountUUID", account.getAccountUUID());
            postObject.addProperty("locationUUID", account.getLocationUUID());
            postObject.addProperty("utilityUUID", account.getUtilityUUID());
            RequestBody body = RequestBody.create(mediaType, postObject.toString());
            // Unlike the other sign-up calls, this one sends the authorization header.
            APIClient.getClient(WaterPreferences.INSTANCE.get().getCurrentBaseUrl()).create(APIInterface.class)
                    .addAccount(Util.getAuthorization(), body).enqueue(new Callback<Object>() {
                @Override
                public void onResponse(@NotNull Call<Object> call, @NotNull Response<Object> response) {
                    try {
                        if (response.isSuccessful()) {
                            notifyObservers(response.body());
                        } else {
                            // On an HTTP error, observers get the raw error-body text, or "" if
                            // there is none. Errors therefore always arrive as a String, like the
                            // network-failure message.
                            String errorMessage = (response.errorBody() != null) ? response.errorBody().string() : "";
                            notifyObservers(errorMessage);
                        }
                    } catch (Exception e) {
                        // A failure while reading the error body is only printed, and no observer
                        // is notified.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(@NotNull Call<Object> call, @NotNull Throwable t) {
                    Log.e("SignUpModel", "addAccount onFailure():" + Env.appContext.getResources().getString(R.string.error_message_submit_request));
                    notifyObservers(Env.appContext.getResources().getString(R.string.error_message_submit_request));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
