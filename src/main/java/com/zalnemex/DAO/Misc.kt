package com.zalnemex.DAO

import com.google.gson.annotations.SerializedName

/**
 * Describes some data the user can select.
 */
data class Misc(
		/**
		 * Contains the accounts that are selected by the user.
		 */
		@SerializedName("user_selected_accounts")
		var accounts: ArrayList<Accounts>? = null
) {
	/**
	 * Replaces a null argument with an empty list, so the list starts non-null.
	 */
	init {
		if (accounts == null) accounts = ArrayList()
	}
}
