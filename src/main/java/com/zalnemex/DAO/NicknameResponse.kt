/*
 * nicknames() returns an empty list when aliases is null, as Gson may leave it, or empty.
 */
package com.zalnemex.DAO

import com.google.gson.annotations.SerializedName

class NicknameResponse(nicknames: List<Nickname>) {
	@field:SerializedName("aliases")
	private var aliases: List<Nickname>? = nicknames

	fun nicknames(): List<Nickname> =
		if (!aliases.isNullOrEmpty()) aliases!! else emptyList()
}
