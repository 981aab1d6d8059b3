/*
 * Lists the indexes a search can target, and value() returns each one's index name, so
 * TRANSACTIONS gives transaction_history.
 */
package com.zalnemex.wave

enum class SearchIndex(value: String) {
    SERVICES("services") {
        override fun value() = "services"
    },
    TRANSACTIONS("transaction_history") {
        override fun value() = "transaction_history"
    },
    BILLING_READS("billing_reads") {
        override fun value() = "billing_reads"
    };
    abstract fun value(): String
}
