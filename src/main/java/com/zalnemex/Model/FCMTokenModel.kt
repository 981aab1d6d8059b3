/*
 * Registers the device's Firebase messaging token with a backend service. The token is stored in
 * preferences and pushed either when it is first obtained or when the caller asks for an update.
 * The push is sent with a bearer access token taken from the selected account, and its result is
 * reported to completion as the tag "PUSH" with an HTTP-style code.
 */
package com.zalnemex.Model

import android.text.TextUtils
import android.util.Log

import com.zalnemex.DAO.BwtDao
import com.zalnemex.DAO.WaterUtility
import com.zalnemex.Database.DbManagerTM
import com.zalnemex.R
import com.zalnemex.Retrofit.APIClient
import com.zalnemex.Retrofit.APIInterface
import com.zalnemex.Utility.Util
import com.zalnemex.preferences.WaterPreferences
import com.google.firebase.messaging.FirebaseMessaging
import com.water.lib.init.Env

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FCMTokenModel {
    companion object {
        /**
         * completion receives a message or tag together with a code.
         */
        fun pushFcmToken(isUpdateRequired: Boolean = false ,completion: (String, Int?) -> Unit) {
            if (!Util.isDeviceOnline(false, Env.appContext)) {
                // When offline, completion gets the localized no-connection message and code 0.
                completion(
                    Env.appContext.getString(R.string.error_message_no_internet_connection), 0
                )
                return
            }
            // If no token is stored, one is requested from Firebase, saved, and then pushed. A
            // failed Firebase task is only logged, and completion is not called.
            if (TextUtils.isEmpty(WaterPreferences.get().fcmToken)) {
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        WaterPreferences.get().fcmToken = task.result
                        val fcmToken = WaterPreferences.get().fcmToken!!
                        pushToken(fcmToken, completion)
                    } else Log.v(
                        "FirebaseMessaging",
                        "FirebaseMessaging failed=>" + task.exception
                    )
                }
            } else if (isUpdateRequired) {
                // An already stored token is pushed again only when isUpdateRequired is true.
                // Otherwise nothing is sent and completion is not invoked.
                val fcmToken = WaterPreferences.get().fcmToken!!
                pushToken(fcmToken, completion)
            }
        }

        private fun pushToken(fcmToken: String?, completion: (String, Int?) -> Unit) {
            var mToken = ""
            val waterUtility: WaterUtility = DbManagerTM.getTokenForSelectedAccountsUtility()
            // Without an access token, mToken stays empty and the push still goes out.
            if (waterUtility.accessToken != null) {
                mToken = "Bearer " + waterUtility.accessToken
                // The account's access token is also copied into the bwtToken preference.
                WaterPreferences.get().bwtToken = waterUtility.accessToken
            }
            // The endpoint's base URL is chosen from the service location country code.
            val api = APIClient.getClient(Util.getWaveTokenUrl(WaterPreferences.get().serviceLocationCountryCode))
                .create(APIInterface::class.java)
            api.pushDeviceToken(mToken, fcmToken!!).enqueue(object : Callback<BwtDao> {
                override fun onResponse(call: Call<BwtDao>, response: Response<BwtDao>) {
                    // Every HTTP response, including error statuses, is reported with its real
                    // status code.
                    completion("PUSH", response.code())
                    Log.v("FCMTokenModel-PUSH", "SUCCESS")
                }

                override fun onFailure(call: Call<BwtDao>, t: Throwable) {
                    // A transport failure is reported as code 500.
                    completion("PUSH", 500)
                    Log.v("FCMTokenModel-PUSH", "FAILED")
                }
            })
        }
    }
}
