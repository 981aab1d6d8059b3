package com.zalnemex.wave

// Operators of a search filter, as the search API spells them
enum class Comparison(private val operator: String) {
    IS_EQUAL_TO("eq"),
    IS_IN("in"),
    EXISTS("exists"),
    GREATER_THAN_OR_EQUAL("gte");

    fun value() = operator
}
