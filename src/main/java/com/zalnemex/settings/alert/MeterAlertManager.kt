/*
 * Wraps the meter-alert endpoints in callback-style calls: reading a meter's alerts, turning them
 * into a recommendation, and creating or updating an alert. Each network method first checks
 * connectivity, then asks TokenValidator for a token. Only when that succeeds with status 200 does
 * it build a Retrofit client from the current base URL and enqueue the request. getCurrentAlerts
 * and getRecommendedAlert sit on top of getAlerts, while applyRecommendedAlert picks updateAlert
 * or createAlert depending on whether an alert already exists. Results come back through
 * completion lambdas rather than return values, and the companion holds no fields, so no state is
 * kept between calls.
 */
package com.zalnemex.settings.alert

import android.os.Handler
import android.os.Looper
import com.zalnemex.DAO.WaveMeter
import com.zalnemex.Model.WaterError
import com.zalnemex.R
import com.zalnemex.Retrofit.APIClient
import com.zalnemex.Retrofit.APIInterface
import com.zalnemex.Retrofit.TokenValidator
import com.zalnemex.Utility.Util
import com.zalnemex.preferences.WaterPreferences
import com.water.lib.init.Env
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * All behaviour lives in the companion object, so callers use MeterAlertManager.getAlerts(...) and
 * the like without creating an instance.
 */
class MeterAlertManager {

    companion object {

        /**
         * Reports success only when the fetch worked and returned at least one item. An empty or
         * null list gives (false, null), the same as a network failure, and the message from
         * getAlerts is dropped. Each item is converted with MeterAlert.from using the given
         * tenantId, so the resulting list may hold nulls.
         */
        fun getCurrentAlerts(
            tenantId: String,
            meterUUID: String,
            completion: (success: Boolean, result: List<MeterAlert?>?) -> Unit
        ) {
            getAlerts(meterUUID) { success, result, _ ->
                if (success && !result.isNullOrEmpty()) {
                    completion(
                        true,
                        result.map { MeterAlert.from(it, tenantId) }
                    )
                } else {
                    completion(false, null)
                }
            }
        }

        /**
         * If the meter has no uuid, the function returns without ever calling completion. On a
         * successful fetch, RecommendedMeterAlert.forAlerts is called even when there are zero
         * alerts, receiving an empty list. A failed fetch yields null.
         */
        fun getRecommendedAlert(
            meter: WaveMeter,
            completion: (alert: RecommendedMeterAlert?) -> Unit
        ) {
            val uuid = meter.uuid ?: return
            getAlerts(uuid) { success, result, _ ->
                if (success) {
                    val list = ArrayList<MeterAlert>()
                    if (!result.isNullOrEmpty()) {
                        for (i in result) {
                            // The meter's utilityUUID is used as the tenant id, and the !! throws
                            // inside the callback if MeterAlert.from returns null for any item, so
                            // completion is then not reached.
                            val alert = MeterAlert.from(i, meter.utilityUUID)!!
                            list.add(alert)
                        }
                    }
                    completion(
                        RecommendedMeterAlert.forAlerts(list, meter)
                    )
                } else {
                    completion(null)
                }
            }
        }

        // Copies the recommended settings onto the existing alert if there is one, otherwise creates a new alert.
        fun applyRecommendedAlert(
            rAlert: RecommendedMeterAlert,
            completion: (alert: MeterAlert?, error: String?) -> Unit
        ) {
            val alert = rAlert.alert

            // The existing alert is changed in place and sent through updateAlert, so its own id
            // is kept. The min and max flow values are copied as they are, so a null in the
            // recommendation clears them. The remaining fields use !!, which requires the
            // recommended alert and each of those fields to be non-null.
            if (rAlert.currentAlert != null) {
                val currentAlert = rAlert.currentAlert
                currentAlert?.minGallonsPerHour = alert?.minGallonsPerHour
                currentAlert?.maxGallonsPerHour = alert?.maxGallonsPerHour
                currentAlert?.emails = alert?.emails!!
                currentAlert?.phoneNumbers = alert?.phoneNumbers!!
                currentAlert?.reminderFrequency = alert?.reminderFrequency!!
                currentAlert?.state = alert?.state!!
                currentAlert?.tenantId = alert?.tenantId!!

                // The WaterError is reduced to its displayMessage, so the caller gets text or null
                // rather than the error object.
                updateAlert(currentAlert!!) { a, e ->
                    completion(a, e?.displayMessage)
                }
            } else {
                // With no current alert, the recommended alert itself is posted through
                // createAlert, which addresses it by meterUUID rather than by id.
                createAlert(alert!!) { a, e ->
                    completion(a, e?.displayMessage)
                }
            }
        }

        /**
         * The callback can arrive on different threads. When offline, it runs synchronously on the
         * caller's thread before the function returns. A token failure is posted to the main
         * looper. Request results come through Retrofit's enqueue callback, which on Android runs
         * on the main thread by default.
         */
        fun getAlerts(meterUUID: String, completion: (success: Boolean, result: List<AlertsItem?>?, message: String?)->Unit) {
            val isConnected = Util.isDeviceOnline(false, Env.appContext)
            if (!isConnected) {
                completion(false, null, Env.appContext.resources.getString(R.string.error_message_no_internet_connection))
                return
            }
            // The token argument is not used; authorization for the request comes from
            // Util.getAuthorization().
            TokenValidator.tokenValidation(object : TokenValidator.TokenValidationListener {
                override fun onValidationResult(isSuccess: Boolean, token: Any?, statusCode: Int) {
                    if (isSuccess && statusCode == 200) {
                        val call = APIClient.getClient(
                            WaterPreferences.get().currentBaseUrl
                        )
                            .create(
                                APIInterface::class.java
                            )
                            .getMeterAlerts(
                                Util.getAuthorization(),
                                meterUUID
                            )
                        call.enqueue(object : Callback<MeterAlertResponse> {
                            override fun onResponse(
                                call: Call<MeterAlertResponse>,
                                response: Response<MeterAlertResponse>
                            ) {
                                // A successful response with a body counts as success even if its
                                // alerts list is null. In that case the caller sees (true, null,
                                // "Success"), which getCurrentAlerts then treats as failure.
                                if (response.isSuccessful && response.body() != null) {
                                    completion(true, response.body()!!.alerts, "Success")
                                } else {
                                    // Unsuccessful responses, missing bodies and transport
                                    // failures all produce the same generic message, and the
                                    // Throwable is not passed on.
                                    completion(false, null, Env.appContext.resources.getString(R.string.error_message_submit_request))
                                }
                            }

                            override fun onFailure(call: Call<MeterAlertResponse>, t: Throwable) {
                                completion(false, null, Env.appContext.resources.getString(R.string.error_message_submit_request))
                            }
                        })
                    } else {
                        Handler(Looper.getMainLooper()).post { completion(false, null, Env.appContext.resources.getString(R.string.error_message_submit_request)) }
                    }
                }
            })
        }

        /**
         * Sends the alert's updateRequestBody to the endpoint keyed by alert.id and hands back the
         * server's copy. Offline, token-failure and threading behaviour match getAlerts, but
         * errors arrive as a WaterError built from a string resource.
         */
        fun updateAlert(alert: MeterAlert, completion: (alert: MeterAlert?, error: WaterError?)->Unit) {
            val isConnected = Util.isDeviceOnline(false, Env.appContext)
            if (!isConnected) {
                completion(null, WaterError(R.string.error_message_no_internet_connection))
                return
            }
            TokenValidator.tokenValidation(object : TokenValidator.TokenValidationListener {
                override fun onValidationResult(isSuccess: Boolean, token: Any?, statusCode: Int) {
                    if (isSuccess && statusCode == 200) {
                        val call = APIClient.getClient(
                            WaterPreferences.get().currentBaseUrl
                        )
                            .create(
                                APIInterface::class.java
                            )
                            .updateMeterAlerts(
                                Util.getAuthorization(),
                                alert.id,
                                alert.updateRequestBody()
                            )
                        call.enqueue(object : Callback<MeterAlertResponse?> {
                            override fun onResponse(
                                call: Call<MeterAlertResponse?>,
                                response: Response<MeterAlertResponse?>
                            ) {
                                if (response.isSuccessful && response.body() != null) {
                                    val resp = response.body()
                                    // The returned alert is rebuilt with the tenant id of the
                                    // alert that was sent. If MeterAlert.from yields null here,
                                    // the caller receives null for both alert and error.
                                    completion(MeterAlert.from(resp?.alert, alert.tenantId), null)
                                } else {
                                    completion(null, WaterError(R.string.error_message_submit_request))
                                }
                            }

                            override fun onFailure(call: Call<MeterAlertResponse?>, t: Throwable) {
                                completion(null, WaterError(R.string.error_message_submit_request))
                            }
                        })
                    } else {
                        Handler(Looper.getMainLooper()).post { completion(null, WaterError(R.string.error_message_submit_request)) }
                    }
                }
            })
        }

        /**
         * Posts to the endpoint for alert.meterUUID with the same updateRequestBody payload that
         * updateAlert uses. Outcomes and thread rules are the same as in updateAlert.
         */
        fun createAlert(alert: MeterAlert, completion: (alert: MeterAlert?, error: WaterError?)->Unit) {
            val isConnected = Util.isDeviceOnline(false, Env.appContext)
            if (!isConnected) {
                completion(null, WaterError(R.string.error_message_no_internet_connection))
                return
            }
            TokenValidator.tokenValidation(object : TokenValidator.TokenValidationListener {
                override fun onValidationResult(isSuccess: Boolean, token: Any?, statusCode: Int) {
                    if (isSuccess && statusCode == 200) {
                        val call = APIClient.getClient(
                            WaterPreferences.get().currentBaseUrl
                        )
                            .create(
                                APIInterface::class.java
                            )
                            .createMeterAlert(
                                Util.getAuthorization(),
                                alert.meterUUID,
                                alert.updateRequestBody()
                            )
                        call.enqueue(object : Callback<MeterAlertResponse?> {
                            override fun onResponse(
                                call: Call<MeterAlertResponse?>,
                                response: Response<MeterAlertResponse?>
                            ) {
                                if (response.isSuccessful && response.body() != null) {
                                    val resp = response.body()
                                    // As in updateAlert, the tenant id is carried over from the
                                    // submitted alert rather than read from the response.
                                    completion(MeterAlert.from(resp?.alert, alert.tenantId), null)
                                } else {
                                    completion(null, WaterError(R.string.error_message_submit_request))
                                }
                            }

                            override fun onFailure(call: Call<MeterAlertResponse?>, t: Throwable) {
                                completion(null, WaterError(R.string.error_message_submit_request))
                            }
                        })
                    } else {
                        // A failed or non-200 token check is posted to the main looper, the same
                        // thread that Retrofit callbacks arrive on.
                        Handler(Looper.getMainLooper()).post { completion(null, WaterError(R.string.error_message_submit_request)) }
                    }
                }
            })
        }
    }
}
