/*
 * Holds four sentiment scores read by Gson from capitalized JSON keys; any key that is missing
 * stays null.
 */
package com.zalnemex.DAO

import com.google.gson.annotations.SerializedName

data class FeedbackSentimentScore(
    @SerializedName("Neutral")
    val neutral: Double? = null,
    @SerializedName("Negative")
    val negative: Double? = null,
    @SerializedName("Mixed")
    val mixed: Double? = null,
    @SerializedName("Positive")
    val positive: Double? = null
)
