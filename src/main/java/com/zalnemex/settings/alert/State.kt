/*
 * Alert states paired with their text values; from returns null for unknown text.
 */
package com.zalnemex.settings.alert

enum class State(val value: String) {
    ACTIVE("active"),
    INACTIVE("inactive"),
    ;

    companion object {
        fun from(value: String) = State.values().find { it.value == value }
    }
}
