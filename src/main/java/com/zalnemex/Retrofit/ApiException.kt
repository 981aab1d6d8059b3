/*
 * An exception that carries a numeric code beside its message; the companion names the codes
 * callers compare against.
 */
package com.zalnemex.Retrofit

class ApiException(
    val code: Int,
    message: String
) : Exception(message) {
    companion object {
        /**
         * Negative codes fall outside the HTTP status range, so they cannot clash with real
         * statuses.
         */
        const val NETWORK_ERROR = -1
        const val TOKEN_REFRESH_FAILED = -2
        const val UNAUTHORIZED = 401
        const val FORBIDDEN = 403
        const val NOT_FOUND = 404
        const val SERVER_ERROR = 500
    }
}
