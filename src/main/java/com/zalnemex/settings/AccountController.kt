/*
 * Fetches a utility's contact options from the server at the current base URL and passes them to a
 * callback. The online check, the failure path and the success path all end in the same
 * completion, which runs once per fetch. Only the online check calls it before the function
 * returns.
 */
package com.zalnemex.settings

import com.zalnemex.DAO.ContactInfo
import com.zalnemex.DAO.ContactInfoResponse
import com.zalnemex.DAO.WaterUtility
import com.zalnemex.Retrofit.APIClient
import com.zalnemex.Retrofit.APIInterface
import com.zalnemex.Utility.Util
import com.zalnemex.preferences.WaterPreferences
import com.water.lib.init.Env

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AccountController {
    companion object {
        /**
         * The completion gets null when the device is offline or the request fails outright. Any
         * HTTP response, even an error status or an empty body, yields a ContactInfo, which is
         * empty when nothing could be read.
         */
        fun fetchContacts(utility: WaterUtility, completion: (ContactInfo?) -> Unit) {
            // Make sure device is online
            if (!Util.isDeviceOnline(false, Env.appContext)) {
                completion(null)
                return
            }
            // Set our Retrofit variables
            val apiService = APIClient.getClient(WaterPreferences.get().currentBwtUrl).create(
                APIInterface::class.java
            )
            // Capture our params
            val call = apiService.getContactOptions(
                "Bearer " + utility.accessToken,
                utility.utilityUuid, null
            )

            call.enqueue(object : Callback<ContactInfoResponse?> {
                override fun onResponse(
                    call: Call<ContactInfoResponse?>,
                    response: Response<ContactInfoResponse?>,
                ) {
                    var contacts: ContactInfo? = null
                    if (response.isSuccessful && response.body() != null) {
                        val responseBody = response.body()
                        if (responseBody != null) {
                            contacts = responseBody.cContactInfo?.contactInfo
                        }
                    }

                    // A missing nested contactInfo becomes an empty object, so callers can tell a
                    // reply from the server apart from a failed request.
                    if (contacts == null) {
                        contacts = ContactInfo()
                    }
                    completion(contacts)
                }

                override fun onFailure(call: Call<ContactInfoResponse?>, t: Throwable) {
                    call.cancel()
                    completion(null)
                }
            })

        }
    }
}
