/*
 * Gets a usable access token for the selected utility tenant, refreshing it through the API when
 * it is missing or expired and saving it to the database, then refreshes every other stored
 * tenant's token in the background. tokenValidation runs tokenValidationKt in a coroutine and
 * reports to a listener; tokenValidationKt finds the tenant and calls getValidToken. getValidToken
 * serializes refreshes per tenant through a mutex from a shared map. Failures surface as
 * ApiException codes: -1 for network errors, -2 for local or unexpected errors, otherwise an HTTP
 * status.
 */
package com.zalnemex.Retrofit

import com.zalnemex.Activities.EyeOnWaterApplication
import com.zalnemex.DAO.WaterUtility
import com.zalnemex.Database.DbManagerTM
import com.zalnemex.Utility.DateIntervalEx
import com.zalnemex.Utility.Util
import com.zalnemex.preferences.WaterPreferences
import com.water.lib.init.Env
import java.io.IOException
import java.net.SocketTimeoutException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import java.util.concurrent.ConcurrentHashMap

object TokenValidator {

    /**
     * SupervisorJob keeps one failed background refresh from cancelling its siblings or later
     * launches on this scope.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val tenantLocks = ConcurrentHashMap<String, Mutex>() // tenant_id -> Mutex
    /**
     * One Mutex per tenant id, created on first use and kept for the life of the process.
     */
    private fun lockFor(tenantId: String) = tenantLocks.getOrPut(tenantId) { Mutex() }


    interface TokenValidationListener {
        fun onValidationResult(isSuccess: Boolean, result: Any?, code: Int)
    }

    /**
     * The listener runs on an IO thread, with 200 on success. On failure, non-ApiException errors
     * report 401. Every code except -1 triggers logout, so a network error keeps the session,
     * while -2 or an HTTP error logs the user out.
     */
    @JvmStatic
    fun tokenValidation(listener: TokenValidationListener) {
        scope.launch {
            try {
                val token = tokenValidationKt()
                listener.onValidationResult(true, token, 200)
            } catch (e: Exception) {
                val errorCode = if (e is ApiException) e.code else 401
                listener.onValidationResult(false, null, errorCode)
                if (errorCode != -1) EyeOnWaterApplication.appLogout(Env.appContext.getString(com.zalnemex.R.string.error_message_submit_request))
            }
        }
    }

    /**
     * Throws -2 if the selected account's utility uuid is not among the stored utilities. Returns
     * once the selected token is ready, without waiting for the other tenants.
     */
    suspend fun tokenValidationKt(): String {
        val utilities = DbManagerTM.getAllUtilitiesFromDb()
        val selected = DbManagerTM.getTokenForSelectedAccountsUtility()
        val tenant = utilities!!.find { it.utilityUuid == selected.utilityUuid }
            ?: throw ApiException(-2, "Selected tenant not found")

        val token = getValidToken(tenant)

        // ----- refresh others in background (don't block UI) -----
        utilities!!.filter { it.utilityUuid != tenant.utilityUuid }
            .forEach { other ->
                scope.launch {
                    try {
                        // Each tenant refreshes in its own coroutine, so any exception here is
                        // swallowed.
                        getValidToken(other!!)
                    } catch (ex: Exception) {
                        // Failures for other tenants must not affect the selected tenant
                    }
                }
            }

        return token
    }


    /**
     * This function checks if the token requires refresh (i.e. either it doesn't exist or is expired).
     * If it needs a refresh, it requests a new token from the API and stores the new token in the DB.
     *
     * @param tenant The tenant (utility) for which we need to get a valid token.
     * @return The valid access token, either from the DB or from a new token request.
     */
    private suspend fun getValidToken(tenant: WaterUtility): String {
        val lock = lockFor(tenant.utilityUuid)
        // Mutex is not reentrant, so getValidToken must not call itself for the same tenant while
        // holding this lock.
        lock.lock() // Ensure only one login per tenant
        try {
            val currentToken = tenant.accessToken
            if (currentToken == null || Util.checkIfTokenExpired()) {

                val request = TokenRequest(
                    username = WaterPreferences.get().username,
                    password = WaterPreferences.get().password
                )

                // SocketTimeoutException is a subclass of IOException, so it must be caught first
                // to keep its own message.
                val response = try {
                    val apiService = APIClient.getClient(WaterPreferences.get().currentBwtUrl)
                        .create(ApiServices::class.java)
                    apiService.getAccessToken(request, tenant.utilityUuid)
                } catch (e: SocketTimeoutException) {
                    throw ApiException(-1, "Request time out")
                } catch (e: IOException) {
                    throw ApiException(-1, "Network error while refreshing token ${tenant.utilityUuid}")
                } catch (e: Exception) {
                    throw ApiException(-2, "Unexpected error during token refresh")
                }

                if (response.isSuccessful) {
                    val newToken = response.body()?.also {
                        // Safely parse expire time
                        val expireTimeStamp =
                            DateIntervalEx.parseDateString(it.access_token_expires)
                        // Stored as epoch seconds, for example 1,700,000,000,000 ms becomes
                        // 1,700,000,000. An unparsable date stores 0.
                        tenant.tokenGenerateTime = expireTimeStamp?.time?.div(1000) ?: 0

                        DbManagerTM.updateTokenForUtility(
                            it.access_token,
                            tenant.tokenGenerateTime,
                            tenant.utilityUuid
                        )
                    }
                        ?: throw ApiException(-2, "Empty token response body")

                    return newToken.access_token;
                } else {
                    val code = response.code()
                    // Every 5xx status is reported as 500, so 503 becomes ApiException(500,
                    // "Server error 503"). Other statuses pass through unchanged.
                    throw when (code) {
                        401 -> ApiException(401, "Unauthorized - invalid credentials")
                        403 -> ApiException(403, "Access forbidden")
                        404 -> ApiException(404, "User not found")
                        in 500..599 -> ApiException(500, "Server error ${response.code()}")
                        else -> ApiException(response.code(), "HTTP error ${response.code()}")
                    }
                }
            }
            // Still-valid token is returned as is. The finally block releases the lock on every
            // path, including thrown exceptions.
            return currentToken
        } finally {
            lock.unlock()
        }
    }
}
