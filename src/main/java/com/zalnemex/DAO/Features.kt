/*
 * Names feature keys as dotted strings; each constant overrides value() to return its key, so
 * BILLING_PAYMENTS.value() gives "billing.bill_pay".
 */
package com.zalnemex.DAO

enum class Features(feature: String) {
    BILLING_CHARTS("billing.charts") {
        override fun value(): String {
            return "billing.charts"
        }
    },
    BILLING_PAYMENTS("billing.bill_pay") {
        override fun value(): String {
            return "billing.bill_pay"
        }
    },
    BILLING_TRANSACTIONS("billing.transactions") {
        override fun value(): String {
            return "billing.transactions"
        }
    },
    BILLING_VIEW("billing.bill_view") {
        override fun value(): String {
            return "billing.bill_view"
        }
    },
    LEAK_SURVEY("analytics.leak_survey") {
        override fun value(): String {
            return "analytics.leak_survey"
        }
    };

    /**
     * Abstract, so every constant must supply its own key; a new constant without an override
     * fails to compile.
     */
    abstract fun value(): String
}
