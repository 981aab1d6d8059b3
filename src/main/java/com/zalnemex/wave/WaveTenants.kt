/*
 * Fetches the utilities that a username and password can access from the service at currentBwtUrl,
 * using HTTP Basic authentication. The completion tells a missing connection or transport failure
 * (null) apart from a server reply (a list, which may be empty).
 */
package com.zalnemex.wave

import com.zalnemex.DAO.WaterUtility
import com.zalnemex.Retrofit.APIClient
import com.zalnemex.Retrofit.APIInterface
import com.zalnemex.Utility.Util
import com.zalnemex.preferences.WaterPreferences
import com.water.lib.init.Env
import okhttp3.Credentials
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class WaveTenants
{
    companion object
    {
        fun getUtilities(username: String, password: String, completion: (List<WaterUtility>?) -> Unit)
        {
            if (!Util.isDeviceOnline(false, Env.currentActivity))
            {
                // Called synchronously when the device is offline, and no request is made.
                completion.invoke(null)
            }
            else
            {
                APIClient.getClient(WaterPreferences.get().currentBwtUrl)
                    .create(APIInterface::class.java)
                    .getUtilities(Credentials.basic(username, password))
                    .enqueue(object : Callback<List<WaterUtility>>
                    {
                        override fun onResponse(call: Call<List<WaterUtility>>, response: Response<List<WaterUtility>>)
                        {
                            val utilities = ArrayList<WaterUtility>()

                            // A rejected login or an empty body both produce an empty list, never
                            // null.
                            if (response.isSuccessful && response.body() != null)
                            {
                                utilities.addAll(response.body()!!)
                            }
                            completion.invoke(utilities)
                        }

                        override fun onFailure(call: Call<List<WaterUtility>>, t: Throwable)
                        {
                            // Only a failed or unreachable request yields null here.
                            completion.invoke(null)
                        }
                    })
            }
        }
    }
}
