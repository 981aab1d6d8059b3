/*
 * Gson model holding a creation timestamp and a masked email, with a derived display date.
 */
package com.zalnemex.Retrofit

import com.google.gson.annotations.SerializedName

import org.joda.time.format.DateTimeFormat

data class Data(
    @SerializedName("date_created")
    val dateCreated: String? = null,
    @SerializedName("mask_email")
    val maskEmail: String? = null
) {
    // Always derived from dateCreated; the stored value is never read back
    var formattedDate: String? = null
        get() {
            // Throws if dateCreated does not match this pattern exactly. The month name in the
            // output follows the default locale.
            val parsedDate = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss").parseDateTime(dateCreated)
            return parsedDate.toString(DateTimeFormat.forPattern("MMM dd, yyyy"))
        }
}
