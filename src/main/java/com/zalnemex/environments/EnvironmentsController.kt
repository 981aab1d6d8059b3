/*
 * Fetches the environment list from a fixed endpoint and stores region-matched production URLs in
 * WaterPreferences. refreshEnvironments checks connectivity and enqueues an asynchronous Retrofit
 * call. On a successful HTTP response it hands the body to setEnvironments, then reports through
 * the completion callback. setEnvironments walks the beacon, wave and eyeonwater entries in that
 * order, and in each list picks the first production entry that checkRegion matches against the
 * stored country code.
 */
package com.zalnemex.environments

import android.util.Log
import com.zalnemex.Retrofit.APIClient
import com.zalnemex.Retrofit.APIInterface
import com.zalnemex.Utility.Util
import com.zalnemex.preferences.WaterPreferences
import com.water.lib.init.Env
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EnvironmentsController {

    companion object {

        /**
         * Completion gets false when offline or on a transport failure, and true once any HTTP
         * response arrives, including non-2xx ones where nothing is stored.
         */
        fun refreshEnvironments(completion: ((Boolean) -> Unit)) {
            if (!Util.isDeviceOnline(false, Env.appContext)) {
                completion.invoke(false)
                return
            }
            Log.v("refreshEnvironments", "Updating available environments...")
            val apiService =
                APIClient.getClient("https://api.meterhub.example/").create(APIInterface::class.java)
            val call: Call<EnvironmentResponse> = apiService.getEnvironmentList()
            call.enqueue(object : Callback<EnvironmentResponse> {
                override fun onResponse(
                    call: Call<EnvironmentResponse>,
                    response: Response<EnvironmentResponse>
                ) {
                    if (response.isSuccessful) {
                        setEnvironments(response.body())
                    }
                    completion.invoke(true)
                    Log.d("refreshEnvironments", "Environment Api time start:" + Util.getCurrentTimeStamp())
                }

                override fun onFailure(call: Call<EnvironmentResponse>, t: Throwable) {
                    call.cancel()
                    completion.invoke(false)
                    Log.e("refreshEnvironments", "ERROR :Unable to update environments: ${t.message}")
                }
            })

        }

        /**
         * Requires environments and all three lists to be non-null, or !! throws; the country code
         * must be non-null whenever a list has entries. It is read before the loops because the
         * beacon loop writes "US" into that same preference.
         */
        fun setEnvironments(environments: EnvironmentResponse?) {
            val currentCountryCode = WaterPreferences.get().serviceLocationCountryCode

            // Parse Beacon Settings
            for (it in environments?.beacon!!) {
                // These defaults are rewritten on every pass, so when no entry matches, the
                // fallback URL and "US" remain; an empty list leaves the preferences untouched.
                WaterPreferences.get().currentBaseUrl = "https://api.meterhub.example/";
                WaterPreferences.get().serviceLocationCountryCode = "US"
                val region = it!!.region
                val regions = it.regions

                checkNotNull(currentCountryCode)
                // Example: stored code "CA", and an entry with region "US", regions ["US","CA"]
                // and type "PROD" matches, so its url and "CA" are stored and later entries are
                // skipped.
                if (checkRegion(region, regions, currentCountryCode) && it.type.equals("prod", ignoreCase = true)) {
                    WaterPreferences.get().currentBaseUrl = it.url
                    WaterPreferences.get().serviceLocationCountryCode = currentCountryCode
                    break
                }
            }
            // Parse BWT Settings
            for (it in environments.wave!!) {
                WaterPreferences.get().currentBwtUrl = "https://bwt.meterhub.example/"
                val region = it!!.region
                val regions = it.regions

                checkNotNull(currentCountryCode)
                if (checkRegion(region, regions, currentCountryCode) && it.type.equals("prod", ignoreCase = true)) {
                    WaterPreferences.get().currentBwtUrl = it.url
                    break
                }
            }
            // Parse Eyeonwater Settings
            for (it in environments.eyeonwater!!) {
                // Same fallback pattern as above; noReplyAddress is written only on a match, so
                // otherwise it keeps its previous value.
                WaterPreferences.get().webUrl = "https://portal.meterhub.example"
                val region = it!!.region
                val regions = it.regions

                checkNotNull(currentCountryCode)
                if (checkRegion(region, regions, currentCountryCode) && it.type.equals("prod", true)) {
                    WaterPreferences.get().webUrl = it.url
                    WaterPreferences.get().noReplyAddress = it.noreply
                    break
                }
            }
        }

        // True if the locale is listed in regions, otherwise if it matches the single region
        private fun checkRegion(region: String?, regions: List<String?>?, locale: String): Boolean {
            val isInRegion = regions?.any {
                it.equals(locale, ignoreCase = true)
            } ?: false

            // An empty region leaves only the regions list to decide; otherwise a non-empty region
            // is compared case-insensitively. Example: regions null, region "us", locale "US"
            // gives true.
            return if (region.isNullOrEmpty() || isInRegion) isInRegion else region.equals(locale, ignoreCase = true)
        }
    }

}
