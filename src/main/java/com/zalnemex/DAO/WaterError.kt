/*
 * Holds one failed request's URL, HTTP status and message, built through getError and searched by
 * URL substring across a list.
 */
package com.zalnemex.DAO

class WaterError {
    var httpStatusCode: Int? = null
    var url: String? = null
    var message: String? = null
    var title: String? = null

    companion object {

        fun getError(requestUrl: String, httpStatsCode: Int, message: String): WaterError {
            return WaterError().apply {
                url = requestUrl
                httpStatusCode = httpStatsCode
                this.message = message
            }
        }

        /**
         * True when any error's url contains searchText; each url checked must be non-null.
         */
        fun List<WaterError>.isErrorFound(searchText: String): Boolean {
            return any {
                it.url!!.contains(searchText)
            }
        }

    }
}
