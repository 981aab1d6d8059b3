/*
 * Fetches in-app notices for the selected account's utility from the BWT server, and marks single
 * notices as read. getNotices returns demo notices for demo users and an error message when
 * offline. Otherwise it validates the token first, then requests the notices with the account's
 * bearer token and utility UUID. It parses the JSON array body and keeps only usable ALERT or
 * NOTICE entries, which are filtered and sorted before being handed to the callback. The callback
 * always gets a message, and a null list means failure. setNoticeRead follows the same
 * token-then-request order but reports nothing back.
 */
package com.zalnemex.wave

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.zalnemex.Database.DbManagerTM
import com.zalnemex.R
import com.zalnemex.Retrofit.APIClient
import com.zalnemex.Retrofit.APIInterface
import com.zalnemex.Retrofit.TokenValidator
import com.zalnemex.Utility.Util
import com.zalnemex.notices.NoticeType
import com.zalnemex.notices.UtilityNotice
import com.zalnemex.preferences.WaterPreferences
import com.water.lib.init.Env
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.net.HttpURLConnection

/**
 * Web functions to fetch notices and mark them as read
 */
class WaveNotices {
    companion object {
        /**
         * Searching all the in-app notice in BWT
         */
        fun getNotices(completion: (message: String, notices: List<UtilityNotice>?)->Unit) {
            // The account is read before the demo check because the demo notices are built from
            // its utility UUID.
            val accountDetail = DbManagerTM.getTokenForSelectedAccountsUtility()

            // Demo user won't get notices from real BWT
            if (WaterPreferences.get().isDemoUser) {
                // On this path the completion runs at once on the caller's thread, before any
                // network or token work.
                completion("Success", UtilityNotice.demoNotices(accountDetail.utilityUuid))
                return
            }

            // check for network connection
            if (!Util.isDeviceOnline(false, Env.currentActivity)) {
                val msg = Env.appContext.getString(R.string.error_message_no_internet_connection)
                completion(msg, null)
                return
            }

            TokenValidator.tokenValidation(object : TokenValidator.TokenValidationListener {
                override fun onValidationResult(isSuccess: Boolean, result: Any?, code: Int) {

                    // The request needs both a successful validation and an HTTP 200 code.
                    // Anything else goes to the error branch below.
                    if (isSuccess && code == HttpURLConnection.HTTP_OK) {
                        val apiService = APIClient.getClient(WaterPreferences.get().currentBwtUrl).create(APIInterface::class.java)
                        apiService.getNotices("Bearer " + accountDetail.accessToken, accountDetail.utilityUuid).enqueue(
                                object : Callback<ResponseBody> {
                                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                                        try {
                                            val list = ArrayList<UtilityNotice>()

                                            // An unsuccessful response or an empty body skips
                                            // parsing and reaches the empty-list branch, so the
                                            // caller sees "Success" with no notices.
                                            if (response.isSuccessful && response.body() != null) {

                                                // string() reads the whole body stream, so the body
                                                // can be read only this once.
                                                val responseString = response.body()!!.string()
                                                // A body that is not a JSON array throws here, and
                                                // the catch below turns that into the error message.
                                                val jsonArray = JSONArray(responseString)
                                                val length = jsonArray.length()

                                                for (i in 0 until length) {
                                                    // The notice flag is set for every array element
                                                    // before any filtering, so it is set even when every
                                                    // entry is later skipped.
                                                    WaterPreferences.get().setNoticeEnabled(true)
                                                    // An element that is not a JSON object fails this
                                                    // cast, and the catch reports the error message.
                                                    val jsonObject = jsonArray.get(i) as JSONObject

                                                    val contentObj = jsonObject["content"]
                                                    var attachUrl: String? = null
                                                    if (jsonObject.has("attachment_url")) {
                                                        attachUrl = jsonObject.getString("attachment_url")
                                                    }
                                                    var content: String? = null
                                                    // Only a JSON string counts as content. Any other
                                                    // type, including JSON null, leaves content null.
                                                    if (contentObj is String) {
                                                        content = contentObj.toString()
                                                    }
                                                    // An entry needs an attachment URL or text content.
                                                    // It also needs at least one of the five identifying
                                                    // keys, so a single key is enough to pass the second
                                                    // check.
                                                    if (TextUtils.isEmpty(attachUrl) && TextUtils.isEmpty(content)) {
                                                     // skip
                                                    } else if (!jsonObject.has("document_class") && !jsonObject.has("document_id") && !jsonObject.has("title") && !jsonObject.has("document_date") && !jsonObject.has("utility_uuid")) {
                                                     // skip
                                                    } else {
                                                        // This is a good notice
                                                        UtilityNotice(jsonObject).apply { if (noticeType == NoticeType.ALERT || noticeType == NoticeType.NOTICE) list.add(this) }
                                                    }
                                                }
                                            }

                                            if (!list.isEmpty()) {
                                                // with(UtilityNotice) brings the companion's list
                                                // extensions into scope so currentlyValid and
                                                // sortedByDate can be chained.
                                                completion("Success", with(UtilityNotice) { list.currentlyValid(true).sortedByDate() })
                                            } else {
                                                completion("Success", list)
                                            }

                                        }catch (e: Exception) {
                                            // Any exception during parsing, including JSON and
                                            // cast errors, becomes the generic submit-request
                                            // error with a null list.
                                            val msg = Env.appContext.resources.getString(R.string.error_message_submit_request)
                                            completion(msg, null)
                                        }
                                    }

                                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                                        val msg = Env.appContext.resources.getString(R.string.error_message_submit_request)
                                        completion(msg, null)
                                    }
                                })

                    } else {
                        val msg = Env.appContext.resources.getString(R.string.error_message_submit_request)
                        // On this path the failure is posted through the main looper rather than
                        // passed straight from the validator callback.
                        Handler(Looper.getMainLooper()).post { completion(msg, null) }
                    }
                }
            })
        }

        /** Mark notice as read */
        fun setNoticeRead(documentId: String?) {
            TokenValidator.tokenValidation(object : TokenValidator.TokenValidationListener {
                override fun onValidationResult(isSuccess: Boolean, result: Any?, code: Int) {
                    if (isSuccess && code == HttpURLConnection.HTTP_OK) {
                        // Unlike getNotices, the account is read only after the token passes
                        // validation.
                        val accountDetail = DbManagerTM.getTokenForSelectedAccountsUtility()

                        val apiService = APIClient.getClient(WaterPreferences.get().currentBwtUrl).create(APIInterface::class.java)
                            // The request is fire-and-forget. Neither callback does anything, so
                            // callers never learn whether the server marked the notice as read.
                            apiService.setNoticeRead("Bearer " + accountDetail.accessToken, accountDetail.utilityUuid, documentId).enqueue(object : Callback<Any> {
                            override fun onFailure(call: Call<Any>, t: Throwable) {
                            }

                            override fun onResponse(call: Call<Any>, response: Response<Any>) {
                            }
                        })
                    }
                }
            })
        }
    }
}
