/*
 * Lists the flow aggregation intervals. Each constant overrides value() to return a fixed string,
 * and that string matches its constructor argument.
 */
package com.zalnemex.DAO

enum class FlowAggregation(feature: String) {
    /**
     * Returns "hr", which is different from HOUR's "hour".
     */
    QUARTER_HOUR("hr") {
        override fun value(): String {
            return "hr"

        }
    },
    HOUR("hour") {
        override fun value(): String {
            return "hour"
        }
    },
    DAY("day") {
        override fun value(): String {
            return "day"
        }
    },
    WEEK("week") {
        override fun value(): String {
            return "week"
        }
    },
    MONTH("month") {
        override fun value(): String {
            return "month"
        }
    },
    YEAR("year") {
        override fun value(): String {
            return "year"
        }
    },
    ALL("all") {
        override fun value(): String {
            return "all"
        }

    };

    abstract fun value(): String
}
