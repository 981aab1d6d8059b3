/*
 * One series point read through Gson; each field maps to the JSON key in its annotation and stays
 * null if absent.
 */
package com.zalnemex.DAO

import com.google.gson.annotations.SerializedName

data class SeriesItem(
    @SerializedName("date")
    val date: String? = null,
    @SerializedName("endDate")
    val endDate: String? = null,
    @SerializedName("estimated")
    val estimated: Double? = null,
    @SerializedName("value")
    val value: Double? = null,
    @SerializedName("startDate")
    val startDate: String? = null,
)
