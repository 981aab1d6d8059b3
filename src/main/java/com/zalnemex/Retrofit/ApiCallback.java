/*
 * Adapts a Retrofit Callback to a single ApiResultListener. A 2xx reply with a body yields the
 * body and code, a reply with an error body yields its status message and code, and a transport
 * failure yields the throwable's message with code 500. A 401 also logs the user out.
 */
package com.zalnemex.Retrofit;

import com.zalnemex.Activities.EyeOnWaterApplication;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiCallback<T> implements Callback<T> {

    private final ApiResultListener apiResultListener;

    public ApiCallback(ApiResultListener apiResultListener) {
        this.apiResultListener = apiResultListener;

    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A 2xx reply with a null body reaches neither branch, and exceptions thrown by the
        // listener are caught and printed.
        try {
            if (response.body() != null && response.isSuccessful()) {
                apiResultListener.onResult(response.isSuccessful(), response.body(), response.code());
            }
            if (response.errorBody() != null) {
                apiResultListener.onResult(response.isSuccessful(), response.message(), response.code());
                if (response.code() == 401) {
                    //Token Expired
                    EyeOnWaterApplication.appLogout();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {

        apiResultListener.onResult(false, t.getMessage(), 500);
    }

    public interface ApiResultListener {
        void onResult(boolean isSuccess, Object object, int responseCode);
    }


}
