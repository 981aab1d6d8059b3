/*
 * Builds the fixed set of reasons a user can pick when deleting an account, each with an id, a
 * localized title and optional follow-up actions. all() creates fresh instances in display order,
 * reading strings through Env.appContext, which must be set beforehand or the !! throws.
 */
package com.zalnemex.settings.deleteAccount

import android.net.Uri
import com.zalnemex.R
import com.zalnemex.preferences.WaterPreferences
import com.water.lib.init.Env

class DeleteAccountReason(val id: String,
                          val title: String,
                          val actions: List<Action>? = null) {

    companion object {
        /**
         * The list order is the order shown, with "other" always last; only the "no-data" reason
         * gets a non-null actions list.
         */
        fun all(): List<DeleteAccountReason> {
            return listOf(
                    doNotUseApp(),
                    soldHouse(),
                    leaksFromFormerResidence(),
                    noCurrentData(),
                    other())
        }

        private fun other(): DeleteAccountReason {
            return DeleteAccountReason("other", Env.appContext!!.getString(R.string.Other))
        }

        private fun soldHouse(): DeleteAccountReason {
            return DeleteAccountReason("sold-house", Env.appContext!!.getString(R.string.soldHouse))
        }

        private fun doNotUseApp(): DeleteAccountReason {
            return DeleteAccountReason("no-longer-use", Env.appContext!!.getString(R.string.noLongerUse))
        }

        private fun leaksFromFormerResidence(): DeleteAccountReason {
            return DeleteAccountReason("incorrect-leaks", Env.appContext!!.getString(R.string.incorrectLeaks))
        }

        private fun noCurrentData(): DeleteAccountReason {
            val actionNetwork = Action("connection-issue", Env.appContext!!.getString(R.string.dataActionTitle1), Env.appContext!!.getString(R.string.dataActionBody1))
            val host = Uri.parse(WaterPreferences.get().webUrl).host
            val actionMeter = Action("manual-meter", Env.appContext!!.getString(R.string.dataActionTitle2), String.format(Env.appContext!!.getString(R.string.dataActionBody2), if (host.isNullOrEmpty()) "meterportal.example" else host))
            return DeleteAccountReason("no-data", Env.appContext!!.getString(R.string.noCurrentData), listOf(actionNetwork, actionMeter))
        }
    }

    /**
     * Returning the title means anything that renders a reason as text shows its localized label
     * instead of the default object string.
     */
    override fun toString(): String {
        return title
    }
}
