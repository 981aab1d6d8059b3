/*
 * Runs the change-of-login-email flow against remote services from one static companion.
 * changeEmail checks connectivity and the access token, then sendChangeEmailRequest sends one
 * request per utility in parallel and zips the responses into a list of WaterError values, which
 * changeEmail turns into a message naming the utilities that failed. getEmailVerifiedStatus uses
 * the same fan-out-and-zip pattern for token requests and folds the results into a marker string.
 * validateChangeEmail fetches a confirmation page, recognises success or error by matching fixed
 * HTML fragments, and pulls the new address out with getChangedEmail. Callers get every result
 * through completion lambdas, not return values.
 */
package com.zalnemex.changeEmail

import com.zalnemex.DAO.BwtDao
import com.zalnemex.DAO.WaterError
import com.zalnemex.DAO.WaterUtility
import com.zalnemex.Model.TokenValidation
import com.zalnemex.R
import com.zalnemex.Retrofit.APIClient
import com.zalnemex.Retrofit.APIInterface
import com.zalnemex.Utility.Util
import com.zalnemex.preferences.WaterPreferences
import com.google.gson.JsonObject
import com.water.lib.init.Env
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.util.Locale
import java.util.regex.Pattern

class WaveChangeEmail {

    companion object {

        /**
         * Completion receives a message and a success flag. The offline check and a failed token
         * check both report failure without sending anything, and the token check passes only when
         * TokenValidation gives true with code 200.
         */
        fun changeEmail(newEmail: String, utilities: List<WaterUtility>, completion: (String, Boolean) -> Unit) {
            if (!Util.isDeviceOnline(false, Env.appContext)) {
                completion(Env.appContext.getString(R.string.error_message_no_internet_connection), false)
                return
            }
            TokenValidation.tokenValidation { b, accessToken, code ->
                if (b && code == 200) {
                    sendChangeEmailRequest(newEmail, utilities) { success, errors ->
                        var errormsg = Env.appContext.getString(R.string.Change_email_request_error)
                        if (success) {
                            completion("Success", true)
                        } else {
                            if (errors.isNotEmpty()) {
                                // Append the names of the utilities whose request failed
                                for (utility in utilities) {
                                    // Example: with utilities A and B and an error only for B's
                                    // uuid, the message becomes the generic text, a newline and
                                    // B's name.
                                    if (with(WaterError) { errors.isErrorFound(utility.utilityUuid) })
                                        errormsg += "\n" + utility.utilityName
                                }
                                completion(errormsg, false)
                            } else {
                                completion(errormsg, false)
                            }
                        }
                    }
                } else {
                    completion(Env.appContext.getString(R.string.Change_email_request_error), false)
                }
            }
        }


        /**
         * Reports true only when the zipped error list is empty. A stream error, such as a network
         * exception in any one request, reports false with an empty list, which changeEmail shows
         * as the bare generic message.
         */
        private fun sendChangeEmailRequest(newEmail: String, utilities: List<WaterUtility>, completion: (Boolean, List<WaterError>) -> Unit) {
            val observables =  arrayListOf<Observable<Response<ChangeEmailResponse>>>()
            // One request body is shared by every utility's call; only the bearer token and the
            // uuids differ per request.
            val body = ChangeEmailRequest(newEmail, localeString())
            for (utility in utilities) {
                // Each request subscribes on its own new thread and delivers on the main thread,
                // so the zipped result and completion run on the main thread.
                val observable = APIClient.getClientJ(WaterPreferences.get().currentBwtUrl).create(APIInterface::class.java)
                        .changeEmail("Bearer ${utility.accessToken}", utility.utilityUuid, utility.userUuid, body)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                observables.add(observable)
            }
            // Collect an error for every utility whose request failed
            Observable.zip(observables) {
                val errorList = arrayListOf<WaterError>()
                for (response in it) {
                    // zip passes the responses as an untyped array, so each one is cast back to
                    // its response type.
                    response as Response<ChangeEmailResponse>
                    if (!response.isSuccessful || response.body() == null) {
                        val code = response.code()
                        // For 403 the error body is parsed as JSON and serialised again before it
                        // is stored; other codes keep the raw body text, or an empty string when
                        // there is no body.
                        if (code == 403) {
                            errorList.add(WaterError.getError(response.raw().request.url.toString(), response.code(), JSONObject(response.errorBody()!!.charStream().readText()).toString()))
                        } else {
                            errorList.add(WaterError.getError(response.raw().request.url.toString(), code, response.errorBody()?.string() ?: ""))
                        }
                    }
                }
                errorList
            }.subscribe({ errors ->
                completion(errors.isEmpty(), errors)
            }, {
                completion(false, emptyList())
            })
        }

        /**
         * Completion gets one string, not a flag: "isError" when offline or on a stream error,
         * otherwise the concatenation built in the zip below.
         */
        fun getEmailVerifiedStatus(username:String?, password:String?, utilities: ArrayList<WaterUtility>, completion:(String) -> Unit) {
            if (!Util.isDeviceOnline(false, Env.appContext)) {
                completion("isError")
                return
            }

            val observables =  arrayListOf<Observable<Response<BwtDao>>>()
            val requestBody = JsonObject()
            requestBody.addProperty("username",username)
            requestBody.addProperty("password",password)
            val mediaType = "application/json".toMediaTypeOrNull()
            // The same credentials body is reused for the token request of every utility.
            val body = RequestBody.create(mediaType, requestBody.toString())
            for (utility in utilities) {
                val observable = APIClient.getClientJ(Util.getWaveTokenUrl(WaterPreferences.get().serviceLocationCountryCode)).create(APIInterface::class.java)
                    .getUtilityToken(body, utility.utilityUuid)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                observables.add(observable)
            }
            Observable.zip(observables) {
                // Example: if the first response succeeds and the second has an error body, the
                // result is the first request URL followed by "Success/isError". Callers can test
                // for these substrings.
                var response = ""
                for (resp in it) {
                    resp as Response<BwtDao>
                    if (resp.isSuccessful && resp.body() != null) {
                        response += resp.raw().request.url
                        response += "Success"

                    }
                    if (resp.errorBody() != null || resp.code() == 401) {
                        response += "/isError"
                    }
                }
                response
                }.subscribe({
                completion(it)
            },{
                completion("isError")
            })
        }

        /**
         * The url is passed straight to the API call. Completion receives a user message, the
         * extracted new email or null, and a success flag.
         */
        fun validateChangeEmail(url: String, completion: (String, String?, Boolean) -> Unit) {
            val apiInterface = APIClient.getClient(WaterPreferences.get().currentBaseUrl, false).create(APIInterface::class.java)
            apiInterface.validateChangeEmail(url).enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    try {
                        if (!response.isSuccessful || response.body() == null) {
                            completion(Env.appContext.getString(R.string.Change_email_error), null, false)
                        } else {
                            if (response.isSuccessful && response.body() != null) {
                                val data = response.body()?.string()
                                var message:String
                                when {
                                    // The success prefix is tested before the error fragment, and
                                    // any other page body falls through to the generic error.
                                    data!!.contains(validateEmailPrefix) -> {
                                        // Drop the sender address so only the new login email is matched
                                        val changedEmail = getChangedEmail(data.replace("noreply@", ""))
                                        // If no address can be found in the page, a message
                                        // without the email is used, and null or empty is passed
                                        // on as the email.
                                        message = if (changedEmail != null && changedEmail.isNotEmpty()) {
                                            String.format(Env.appContext.getString(R.string.Change_email_success1), changedEmail)
                                        } else {
                                            Env.appContext.getString(R.string.Change_email_success2)
                                        }

                                        completion(message, changedEmail, true)
                                        return
                                    }
                                    data.contains(validateError) -> {
                                        message = Env.appContext.getString(R.string.Change_email_error)
                                        completion(message, null, false)
                                        return
                                    }
                                    else -> completion(Env.appContext.getString(R.string.Change_email_error), null, false)
                                }
                            }
                        }
                    } catch (e: IOException) {
                        // An IOException while reading the body is only printed, and completion is
                        // not invoked in that case.
                        e.printStackTrace()
                    }

                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    // Network failures report an empty string as the email, whereas the response
                    // branches report null.
                    completion(Env.appContext.getString(R.string.Change_email_error), "", false)
                }
            })
        }

        private fun localeString(): String {
            val language = Locale.getDefault().language
            // Builds a tag such as "en-US" from device language "en" and stored country code "us";
            // if the stored country code is null, the !! throws.
            return "$language-${WaterPreferences.get().serviceLocationCountryCode!!.uppercase(Locale.ROOT)}"
        }

        fun getDomainName(): String {
            // Both checks match the end of the base URL without regard to case, including the
            // trailing slash. Canada is checked first, and any other URL gets the default domain.
            val isCanada = WaterPreferences.get().currentBaseUrl.endsWith(".ca/", true)
            val isEurope = WaterPreferences.get().currentBaseUrl.endsWith("-eu.net/", true)
            return if (isCanada) "portal-ca.example" else {
                if (isEurope) "portal-eu.example" else "portal.example"
            }
        }

        fun getChangedEmail(text: String): String? {
            val emailList = arrayListOf<String>()
            val emailString = text
            val p = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,6}")
            val m = p.matcher(emailString)
            while (m.find()) {
                emailList.add(m.group())
            }
            return if (emailList.size > 0) emailList[0] else null
        }

        /**
         * These fragments are matched as substrings of the page HTML, so any change in the
         * server's markup or wording makes validation report an error.
         */
        private const val validateEmailPrefix = "<div id=\"flash\"><p>Your login email has been successfully changed. Your EyeOnWater account is linked to your "
        const val validateSuccess = "<div id=\"flash\"><p>Your login email has been successfully changed. Your EyeOnWater account is linked to your "
        const val validateError = "<div id=\"flash\"><p>An error occurred while changing your login email address.</p></div>"

    }
}
