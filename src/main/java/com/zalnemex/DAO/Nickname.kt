/*
 * Pairs a source id and raw type string with a target value, all bound to JSON keys, alongside the
 * unannotated utility and originalName. The type is reparsed from the raw string on every read,
 * and companion extensions search nickname lists by type and source.
 */
package com.zalnemex.DAO

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Nickname : Serializable {
        @SerializedName("source")
        var source: String? = null
        @SerializedName("type")
        var typeRawValue: String? = null
        @SerializedName("target")
        var target: String? = null

	// Properties without a serialized name
	var utility: String? = null
	var originalName: String? = null

	val type: TargetType?
		get() = typeRawValue?.let { TargetType.valueOf(it) }

	companion object {
		/**
		 * Gives null for a null or empty uuid or when nothing matches; the exception first throws
		 * on no match is caught rather than propagated.
		 */
		fun List<Nickname>.forItem(type: TargetType, uuid: String?): Nickname? {
			var found: Nickname? = null
			if (uuid != null && uuid.isNotEmpty()) {
				try {
					found = withType(type).first { it.source == uuid }
				} catch (ignored: Exception) {
					// no nickname matches
				}
			}
			return found
		}

		fun List<Nickname>.firstIndex(type: TargetType, uuid: String?): Int {
			return (this as Iterable<Nickname>).indexOfLast { it.type == type && it.source == uuid }
		}

		private fun List<Nickname>.withType(type: TargetType): List<Nickname> {
			return filter { it.type == type }
		}
	}
}
