/*
 * Sends user feedback to the server and reports the outcome to the observers inherited from
 * BasicModel. submitFeedback copies the form fields into a FeedbackRequest and passes it to
 * sendFeedback. sendFeedback checks connectivity first, then the token, and only then enqueues the
 * feedback call. Observers receive either the Retrofit Response or an error message string.
 */
package com.zalnemex.Model;

import android.util.Log;

import com.zalnemex.DAO.FeedbackRequest;
import com.zalnemex.DAO.FeedbackResponse;
import com.zalnemex.R;
import com.zalnemex.Retrofit.APIClient;
import com.zalnemex.Retrofit.APIInterface;
import com.zalnemex.Utility.Util;
import com.zalnemex.preferences.WaterPreferences;
import com.water.lib.init.Env;
import com.water.lib.model.BasicModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactUsModel extends BasicModel {

    // The older feedback screens' form of sendFeedback
    public void submitFeedback(String email, String zip, String remarks, String accountId, String accountUuid,
                               android.content.Context context, String utilityUuid) {
        FeedbackRequest request = new FeedbackRequest();
        request.setEmailAddress(email);
        request.setServiceZip(zip);
        request.setFeedback(remarks);
        request.setAccountId(accountId);
        // Hands off to sendFeedback, so both entry points go through the same online and token
        // checks.
        sendFeedback(request);
    }

    public void sendFeedback(final FeedbackRequest feedbackRequest) {
        if (Util.isDeviceOnline(false, Env.appContext)) {

            // The request is sent only when the token is valid and responseCode is 200. Any other
            // validation result sends nothing and notifies nobody.
            TokenValidation.tokenValidation((isTokenValid, responseMessage, responseCode) -> {
                if (isTokenValid) {
                    if (responseCode == 200) {
                        // This call goes to the BWT URL with the shared authorization header, not
                        // to the base URL.
                        APIClient.getClient(WaterPreferences.INSTANCE.get().getCurrentBwtUrl()).create(APIInterface.class)
                                .sendFeedback(Util.getAuthorization(), feedbackRequest).enqueue(new Callback<FeedbackResponse>() {
                            @Override
                            public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                                // The whole Response is passed on, including non-2xx ones, so
                                // observers must check isSuccessful themselves.
                                notifyObservers(response);
                            }

                            @Override
                            public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                                Log.e("ContactUsModel", "submitFeedback  onFailure() :" + Env.appContext.getResources().getString(R.string.error_message_submit_request));
                                notifyObservers(Env.appContext.getResources().getString(R.string.error_message_submit_request));
                            }
                        });
                    }
                }
            });

        } else {
            // When offline, no request is made and observers get the no-internet message instead.
            notifyObservers(Env.appContext.getResources().getString(R.string.error_message_no_internet_connection));
        }
    }

}
