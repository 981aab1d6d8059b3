/*
 * Builds the request body by copying each nickname's source, raw type and target, in list order,
 * into an AliasesItem, leaving out utility and originalName.
 */
package com.zalnemex.DAO

import com.google.gson.annotations.SerializedName

class NicknameRequest(nicknames: List<Nickname>) {
    @SerializedName("aliases")
	var aliases: List<AliasesItem>

	init {
		val temp = ArrayList<AliasesItem>()
		temp.clear()
		for (nickname in nicknames) {
			temp.add(AliasesItem(nickname.source, nickname.typeRawValue, nickname.target))
		}
		aliases = temp
	}


}
