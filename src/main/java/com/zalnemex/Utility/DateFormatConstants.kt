/*
 * Holds the date patterns, in SimpleDateFormat syntax, that timestamps may take, from the full
 * form with fraction and offset down to date only.
 */
package com.zalnemex.Utility

object DateFormatConstants {
    // Most specific first: SimpleDateFormat.parse ignores trailing text
    val ALL_SUPPORTED_FORMATS = listOf(
        "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
        "yyyy-MM-dd'T'HH:mm:ssXXX",
        "yyyy-MM-dd'T'HH:mm:ss.SSS",
        "yyyy-MM-dd'T'HH:mm:ss",
        "yyyy-MM-dd HH:mm:ss",
        "EEE, dd MMM yyyy HH:mm:ss zzz",
        "yyyy-MM-dd"
    )
}
