/*
 * Holds the user-feedback request body that Gson turns into JSON under the snake_case names given
 * in the annotations. Callers build it through the two companion factories, which copy the type,
 * source, account and postal code from a ContactContent and add the user's email and text. Both
 * factories use the subject as the summary when it is non-empty, and otherwise use the summary
 * text of the feedback type. accountLookup appends the entered zip and account number to the
 * feedback text. sendFeedback passes the text unchanged and can attach a Misc block.
 */
package com.zalnemex.DAO

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Locale

class FeedbackRequest : Serializable{

    @SerializedName("feedback_source")
    var feedbackSource: String? = null

    @SerializedName("feedback_type")
    var feedbackType: String? = null

    @SerializedName("user_supplied_summary")
    var summary: String? = null

    @SerializedName("user_supplied_account_number")
    var accountId: String? = null

    @SerializedName("user_supplied_postal_code")
    var serviceZip: String? = null

    @SerializedName("user_supplied_email")
    var emailAddress: String? = null

    @SerializedName("user_supplied_feedback_text")
    var feedback: String? = null

    /**
     * Read once per instance from the default locale when the object is built, giving a value such
     * as "en_US".
     */
    @SerializedName("user_lang")
    var userLang:String?=Locale.getDefault().toString()

    @SerializedName("app")
    var app:String?=null

    @SerializedName("misc")
    var misc: Misc? = null


    init {

        val stage="prod"
        // Runs after the property initializers, so it replaces the null set above; Locale.ROOT
        // keeps "prod" becoming "PROD" on any device locale.
        app="EyeOnWater-Android-${stage.uppercase(Locale.ROOT)}-2.24.00402.3045"
    }


    companion object{
        fun accountLookup(contactContent: ContactContent, emailAddress: String, feedback: String, subject: String? = null): FeedbackRequest {


            val request = FeedbackRequest()
            request.feedbackType = contactContent.type.value
            request.feedbackSource = contactContent.source
            // For example, a null or "" subject with DeleteAccount takes that type's
            // deleteMyAccount string, while "Help" stays "Help".
            request.summary = subject.isNullOrEmpty().condition(
                contactContent.type.summary()
                , subject)
            request.accountId = contactContent.accountId
            request.serviceZip = contactContent.postalCode
            request.emailAddress = emailAddress
            // The user's text is followed by a space, a newline and then the entered postal code
            // and account number on separate lines.
            request.feedback = "$feedback \nAdditional info (automatically generated):\n" +
                    "User entered zip code: ${contactContent.postalCode}\n" +
                    "User entered account number: ${contactContent.accountId}"
            return request
        }


        fun sendFeedback(
            contactContent: ContactContent,
            emailAddress: String,
            feedback: String,
            subject: String? = null,
            misc: Misc?=null
        ):FeedbackRequest{
            val request=FeedbackRequest()
            request.feedbackType=contactContent.type.value
            request.feedbackSource=contactContent.source
            request.summary=subject.isNullOrEmpty().condition(
                contactContent.type.summary()
                ,subject)
            request.accountId=contactContent.accountId
            request.serviceZip=contactContent.postalCode
            request.emailAddress=emailAddress
            request.feedback=feedback
            // When misc is null the field keeps its null default.
            misc?.let {
                request.misc=misc
            }
            return request
        }

    }


}

/**
 * Both arguments are evaluated before the choice, so summary() runs even when the subject is the
 * one returned.
 */
fun <T> Boolean.condition(ifTrue: T, ifFalse: T): T = if (this) ifTrue else ifFalse
