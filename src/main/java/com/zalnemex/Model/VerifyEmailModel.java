/*
 * Fetches the current user record from v1/user with the stored bearer token and hands the outcome
 * to observers through BasicModel's notifyObservers. Observers get the parsed body on success, the
 * raw error body text on an HTTP error, or the localized submit-request error string when the call
 * fails outright. They must therefore handle both an object and a String.
 */
package com.zalnemex.Model;

import android.util.Base64;

import com.zalnemex.R;
import com.zalnemex.Retrofit.APIClient;
import com.zalnemex.Retrofit.APIInterface;
import com.zalnemex.preferences.WaterPreferences;
import com.water.lib.init.Env;
import com.water.lib.model.BasicModel;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyEmailModel extends BasicModel {
    /**
     * Application API client
     */
    private APIInterface apiInterface;

    public void verifyEmailModel(String userName, String password) {
        // A client is built on every call from the current base URL, so a changed environment
        // applies to the next verification.
        apiInterface = APIClient.getClient(WaterPreferences.INSTANCE.get().getCurrentBaseUrl()).create(APIInterface.class);
        String user = userName;
        String pass = password;
        String authString = user + ":" + pass;
        byte[] data = new byte[0];
        try {
            data = authString.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String base64 = Base64.encodeToString(data, Base64.NO_WRAP);
        String mAuthStringEnc = "Bearer " + WaterPreferences.INSTANCE.get().getBwtToken();
        try {
            apiInterface.verifyEmail(mAuthStringEnc).enqueue(new Callback<Object>() {
                @Override
                public void onResponse(Call<Object> call, Response<Object> response) {
                    // Runs asynchronously after enqueue returns; an IOException while reading the
                    // error body leaves observers without any notification.
                    if (response.isSuccessful()) {
                        notifyObservers((Object) response.body());
                    } else {
                        try {
                            notifyObservers(response.errorBody().string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<Object> call, Throwable t) {
                    call.cancel();
                    notifyObservers(Env.appContext.getResources().getString(R.string.error_message_submit_request));

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
