/*
 * Companion helpers over account lists: they filter and set selection in place, sort by utility
 * name then UUID, and look up an account by utility UUID.
 */
package com.zalnemex.settings.deleteAccount

import com.zalnemex.DAO.Account

class AccountExtension {
    companion object {
        fun List<Account>.getSelectedAccounts(): List<Account> = filter { it.isSelected }

        /**
         * Renamed for the JVM because this function and the extension above both compile to
         * getSelectedAccounts(List).
         */
        @JvmName("selectedAccountsOf")
        fun getSelectedAccounts(accounts: List<Account>): List<Account> = accounts.getSelectedAccounts()

        fun selectAll(accounts: List<Account>) = accounts.forEach { it.isSelected = true }

        fun selectNone(accounts: List<Account>) = accounts.forEach { it.isSelected = false }

        fun List<Account>.sortedByUtility(): List<Account> =
            sortedWith(compareBy<Account>({ it.utilityName }, { it.utilityUUID }))

        /**
         * Gives the first match or null; a null argument matches an account whose utilityUUID is
         * null.
         */
        fun List<Account>.searchByUtility(utilityUUID: String?): Account? = find { it.utilityUUID == utilityUUID }
    }
}
