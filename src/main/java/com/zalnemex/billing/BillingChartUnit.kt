/*
 * Lists the units a billing chart can show, each with a wire value and a display title.
 */
package com.zalnemex.billing

enum class BillingChartUnit(val value: String) {
    VOLUME("volume") {
        override fun title(): String = "Volume"
    },
    CURRENCY("currency") {
        override fun title(): String = "Currency"
    };

    abstract fun title(): String
}
