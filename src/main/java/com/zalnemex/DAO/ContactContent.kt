/*
 * Builds the request descriptions that a contact or feedback form is opened with. Each companion
 * factory creates a fresh ContactContent and fills in its title and FeedbackType, a fixed
 * breadcrumb naming the screen path in source, and localized placeholder and success text, plus
 * whatever account identifiers the calling flow has. The factories hold no state and differ only
 * in which fields they set, so any field a factory does not touch keeps its default. All localized
 * text comes from Env.appContext, which must be ready when a factory runs.
 */
package com.zalnemex.DAO

import com.zalnemex.Database.AccountDAO
import com.zalnemex.R
import com.zalnemex.preferences.WaterPreferences
import com.water.lib.init.Env

import java.io.Serializable

/**
 * Implements java.io.Serializable, so every field type added here must also be serializable or
 * writing an instance throws NotSerializableException.
 */
class ContactContent : Serializable {


    var title: String? = null

    /**
     * Defaults to ContactUs, but every factory overwrites it, so the default only applies to
     * instances built directly with the constructor.
     */
    var type: FeedbackType = FeedbackType.ContactUs

    /**
     * Most factories set this from the caller's argument, sendFeedback reads it from stored
     * account data, and deleteAccount leaves it null.
     */
    var accountId: String? = null

    /**
     * Filled only by the link-account and sign-up factories; the feedback, email and delete flows
     * leave it null.
     */
    var postalCode: String? = null

    var placeholderMessage: String? = null

    /**
     * A fixed breadcrumb string naming the screen path the request came from, with one literal per
     * factory.
     */
    var source: String? = null

    var successMessage: String? = null

    /**
     * Set only by deleteAccount, from the stored user UUID in WaterPreferences, in place of an
     * accountId.
     */
    var userUUID: String? = null

    /**
     * Only sendFeedback sets this to true; all other factories keep false.
     */
    var displayEmergencyMessage: Boolean = false

    companion object {

        /**
         * Generic feedback. The account id comes from AccountDAO.getAccountData(), so it is null
         * when no account data is available, and postalCode stays null.
         */
        fun sendFeedback(): ContactContent {
            val contactInfo = ContactContent()
            contactInfo.title = Env.appContext.getString(R.string.feedback)
            contactInfo.type = FeedbackType.ContactUs
            contactInfo.source = "Settings > Send Feedback"
            contactInfo.displayEmergencyMessage = true
            contactInfo.placeholderMessage = Env.appContext.getString(R.string.whatDoYouThink)
            val accountData = AccountDAO.getAccountData()
            contactInfo.accountId = accountData?.accountId
            contactInfo.successMessage = Env.appContext.getString(R.string.thank_you_for_your_feedback)
            return contactInfo
        }
        /**
         * Takes a non-null account number and postal code, in that order, which is the reverse of
         * the parameter order in linkAccountSelectAccount and linkAccountCreate; swapping the
         * arguments still compiles because both are strings.
         */
        fun linkAccountLookup(newAccountNumber: String, newPostalCode: String): ContactContent {
            val contactInfo = ContactContent()
            contactInfo.title = Env.appContext.getString(R.string.Contact)
            contactInfo.accountId = newAccountNumber
            contactInfo.postalCode = newPostalCode
            contactInfo.type = FeedbackType.LinkAccountFindAccount
            contactInfo.source = "Settings > Link More Accounts > Lookup Account"
            contactInfo.placeholderMessage = Env.appContext.getString(R.string.how_can_we_help)
            contactInfo.successMessage = Env.appContext.getString(R.string.success_message_submitting_contact_request)
            return contactInfo
        }

        /**
         * Accepts a nullable postal code and account id and stores them as given, so a request can
         * be built before either value is known.
         */
        fun linkAccountSelectAccount(postalCode: String?, accountId: String?): ContactContent {
            val contactInfo = ContactContent()
            contactInfo.title = Env.appContext.getString(R.string.Contact)
            contactInfo.accountId = accountId
            contactInfo.postalCode = postalCode
            contactInfo.type = FeedbackType.LinkAccountSelectAccount
            contactInfo.source = "Settings > Link More Accounts > Lookup Account > Select Account"
            contactInfo.placeholderMessage = Env.appContext.getString(R.string.how_can_we_help)
            contactInfo.successMessage = Env.appContext.getString(R.string.success_message_submitting_contact_request)
            return contactInfo
        }

        /**
         * Sets the same fields as linkAccountSelectAccount, but with type LinkAccountNewUtility
         * and the confirm-and-link breadcrumb.
         */
        fun linkAccountCreate(postalCode: String?, accountId: String?): ContactContent {
            val contactInfo = ContactContent()
            contactInfo.title = Env.appContext.getString(R.string.Contact)
            contactInfo.accountId = accountId
            contactInfo.postalCode = postalCode
            contactInfo.type = FeedbackType.LinkAccountNewUtility
            contactInfo.source = "Settings > Link More Accounts > Lookup Account > Confirm Account > Link Account"
            contactInfo.placeholderMessage = Env.appContext.getString(R.string.how_can_we_help)
            contactInfo.successMessage = Env.appContext.getString(R.string.success_message_submitting_contact_request)
            return contactInfo
        }

        /**
         * The only factory that uses the placeholder asking the user to enter an address; like
         * linkAccountLookup, it takes the account id first and requires both values.
         */
        fun signupFindAccount(accountId: String, postalCode: String): ContactContent {
            val contactInfo = ContactContent()
            contactInfo.title = Env.appContext.getString(R.string.Contact)
            contactInfo.accountId = accountId
            contactInfo.postalCode = postalCode
            contactInfo.type = FeedbackType.SignupFindAccount
            contactInfo.source = "Sign Up > Lookup Account"
            contactInfo.placeholderMessage = Env.appContext.getString(R.string.placeholder_feedback_message_requesting_user_to_enter_address)
            contactInfo.successMessage = Env.appContext.getString(R.string.success_message_submitting_contact_request)
            return contactInfo
        }

        /**
         * Sign-up counterpart of linkAccountSelectAccount, following the same field pattern with
         * SignupSelectAccount and a sign-up breadcrumb.
         */
        fun signupSelectAccount(postalCode: String?, accountId: String?): ContactContent {
            val contactInfo = ContactContent()
            contactInfo.title = Env.appContext.getString(R.string.Contact)
            contactInfo.accountId = accountId
            contactInfo.postalCode = postalCode
            contactInfo.type = FeedbackType.SignupSelectAccount
            contactInfo.source = "Sign Up > Lookup Account > Select Account"
            contactInfo.placeholderMessage = Env.appContext.getString(R.string.how_can_we_help)
            contactInfo.successMessage = Env.appContext.getString(R.string.success_message_submitting_contact_request)
            return contactInfo
        }

        fun signupCreateAccount(postalCode: String?, accountId: String?): ContactContent {
            val contactInfo = ContactContent()
            contactInfo.title = Env.appContext.getString(R.string.Contact)
            contactInfo.accountId = accountId
            contactInfo.postalCode = postalCode
            contactInfo.type = FeedbackType.SignupCreateAccount
            contactInfo.source = "Sign Up > Lookup Account > Confirm Account > Create Account"
            contactInfo.placeholderMessage = Env.appContext.getString(R.string.how_can_we_help)
            contactInfo.successMessage = Env.appContext.getString(R.string.success_message_submitting_contact_request)
            return contactInfo
        }

        /**
         * Typed VerifyEmail and carries only the account id; postalCode stays null.
         */
        fun validateAccount(accountId: String): ContactContent {
            val contactInfo = ContactContent()
            contactInfo.title = Env.appContext.getString(R.string.Contact)
            contactInfo.type = FeedbackType.VerifyEmail
            contactInfo.accountId = accountId
            contactInfo.source = "App Launch > Validate Email"
            contactInfo.placeholderMessage = Env.appContext.getString(R.string.how_can_we_help)
            contactInfo.successMessage = Env.appContext.getString(R.string.success_message_submitting_contact_request)
            return contactInfo
        }

        fun changeEmail(accountId: String): ContactContent {
            val contactInfo = ContactContent()
            contactInfo.title = Env.appContext.getString(R.string.Contact)
            contactInfo.type = FeedbackType.ChangeEmail
            contactInfo.accountId = accountId
            contactInfo.source = "Settings > Change Email Address > Confirm Your Email >"
            contactInfo.placeholderMessage = Env.appContext.getString(R.string.how_can_we_help)
            contactInfo.successMessage = Env.appContext.getString(R.string.success_message_submitting_contact_request)
            return contactInfo
        }

        /**
         * Identifies the user by the UUID from WaterPreferences rather than by an account id, and
         * uses its own title, placeholder and success strings.
         */
        fun deleteAccount(): ContactContent {
            val contactInfo = ContactContent()
            contactInfo.title = Env.appContext.getString(R.string.Delete_Account)
            contactInfo.type = FeedbackType.DeleteAccount
            contactInfo.userUUID = WaterPreferences.get().userUuid
            contactInfo.source = "Settings > Delete EyeOnWater Account"
            contactInfo.placeholderMessage = Env.appContext.getString(R.string.deleteMyAccount)
            contactInfo.successMessage = Env.appContext.getString(R.string.delete_request_success_message)
            return contactInfo
        }
    }


}
