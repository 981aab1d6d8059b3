/*
 * Holds one feedback record as Gson reads it from JSON, with each @SerializedName annotation
 * linking a snake_case JSON key to a camelCase property. All properties are nullable and default
 * to null, so a key that is absent from the JSON leaves its property null rather than failing. The
 * one nested object, feedback_sentiment_score, is read into its own FeedbackSentimentScore type,
 * while timestamp stays the raw string.
 */
package com.zalnemex.DAO

import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also generates a no-argument
 * constructor, which Gson can call before filling in the fields it finds. Properties typed Any?
 * take whatever shape the JSON holds: a string stays a String, a number becomes a Double, an
 * object becomes a map, and an array becomes a list. Callers must check the runtime type before
 * using such a value.
 */
data class FeedbackResponse(
    @SerializedName("device_model")
    val deviceModel: String? = null,
    @SerializedName("os_family")
    val osFamily: String? = null,
    @SerializedName("utility_uuid")
    val utilityUuid: Any? = null,
    @SerializedName("s3_path")
    val s3Path: Any? = null,
    @SerializedName("user_supplied_email")
    val userSuppliedEmail: String? = null,
    @SerializedName("user_supplied_postal_code")
    val userSuppliedPostalCode: String? = null,
    @SerializedName("translated_summary")
    val translatedSummary: String? = null,
    @SerializedName("user_supplied_full_name")
    val userSuppliedFullName: Any? = null,
    @SerializedName("user_uuid")
    val userUuid: Any? = null,
    @SerializedName("utility_name")
    val utilityName: Any? = null,
    @SerializedName("feedback_sentiment")
    val feedbackSentiment: String? = null,
    @SerializedName("user_lang")
    val userLang: String? = null,
    @SerializedName("user_agent")
    val userAgent: String? = null,
    @SerializedName("user_supplied_summary")
    val userSuppliedSummary: String? = null,
    @SerializedName("misc")
    val misc: Any? = null,
    @SerializedName("timestamp")
    val timestamp: String? = null,
    @SerializedName("app")
    val app: String? = null,
    @SerializedName("user_supplied_feedback_text")
    val userSuppliedFeedbackText: String? = null,
    @SerializedName("jira_issue_id")
    val jiraIssueId: String? = null,
    @SerializedName("user_ip")
    val userIp: String? = null,
    @SerializedName("user_email")
    val userEmail: Any? = null,
    @SerializedName("is_mobile")
    val isMobile: Boolean? = null,
    @SerializedName("user_supplied_account_number")
    val userSuppliedAccountNumber: String? = null,
    @SerializedName("feedback_sentiment_score")
    val feedbackSentimentScore: FeedbackSentimentScore? = null,
    @SerializedName("feedback_source")
    val feedbackSource: String? = null,
    @SerializedName("summary_source_lang")
    val summarySourceLang: String? = null,
    @SerializedName("user_supplied_rating")
    val userSuppliedRating: Any? = null,
    @SerializedName("user_supplied_utility_name")
    val userSuppliedUtilityName: Any? = null,
    @SerializedName("device_brand")
    val deviceBrand: String? = null,
    @SerializedName("feedback_text_source_lang")
    val feedbackTextSourceLang: String? = null,
    @SerializedName("jira_issue_key")
    val jiraIssueKey: String? = null,
    @SerializedName("user_full_name")
    val userFullName: Any? = null,
    @SerializedName("feedback_text_translated")
    val feedbackTextTranslated: String? = null,
    @SerializedName("feedback_type")
    val feedbackType: String? = null,

)
