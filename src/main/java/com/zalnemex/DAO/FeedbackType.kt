/*
 * Lists the feedback categories. Each value string is what FeedbackRequest sends as feedback_type,
 * and summary() supplies the default summary text. Each constant overrides the abstract summary(),
 * so a new constant will not compile without one. Summaries are read from string resources through
 * Env.appContext when summary() is called, so they follow the current locale.
 */
package com.zalnemex.DAO

import com.zalnemex.R
import com.water.lib.init.Env

enum class FeedbackType(val value:String){
    ContactUs("contact_us"){
        // Empty, so a contact-us request with no subject sends an empty summary.
        override fun summary(): String {
            return ""
        }
    },

    // feedback type for delete account
    DeleteAccount("delete_account"){
        override fun summary(): String {
            // Resolved on each call, so Env.appContext must already be set before any request is
            // built.
            return Env.appContext.getString(R.string.deleteMyAccount)
        }
    },

    //Sign up screens
    SignupFindAccount("signup_find_account"){
        override fun summary(): String {
            return Env.appContext.getString(R.string.unable_find_account)
        }
    },
    /**
     * Several types share one resource string, so their summaries match even though their value
     * strings differ.
     */
    SignupSelectAccount("signup_select_account"){
        override fun summary(): String {
            return Env.appContext.getString(R.string.unable_find_account)
        }
    },
    SignupCreateAccount("signup_create_account"){
        override fun summary(): String {
            return Env.appContext.getString(R.string.unable_create_account)
        }
    },
    VerifyEmail("verify_email"){
        override fun summary(): String {
            return Env.appContext.getString(R.string.unable_verify_email)
        }
    },

    ChangeEmail("change_email"){
        override fun summary(): String {
            return Env.appContext.getString(R.string.Unable_to_Change_Email)
        }
    },

    ResetPassword("reset_password"){
        override fun summary(): String {
            return Env.appContext.getString(R.string.unable_reset_password)
        }
    },


    //Link account screens
    LinkAccountFindAccount("link_account_lookup"){
        override fun summary(): String {
            return Env.appContext.getString(R.string.unable_find_account)
        }
    },
    /**
     * Value strings are set apart from the constant names, so renaming a constant leaves the sent
     * value unchanged.
     */
    LinkAccountSelectAccount("signup_select_account_linking"){
        override fun summary(): String {
            return Env.appContext.getString(R.string.unable_find_account)
        }
    },
    LinkAccountCurrentUtility("link_account_current_utility"){
        override fun summary(): String {
            return Env.appContext.getString(R.string.linkAccountNewUtility)
        }
    },
    LinkAccountNewUtility("link_account_new_utility"){
        override fun summary(): String {
            return Env.appContext.getString(R.string.linkAccountNewUtility)
        }
    },
    ;

    abstract fun summary():String
}
