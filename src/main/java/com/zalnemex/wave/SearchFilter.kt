/*
 * Describes one search condition: a field path, an operator string taken from Comparison, an
 * optional value and an optional unit, which Gson writes under the keys field, operator, value and
 * unit. Companion factories build ready conditions for common lookups, and DeviceEvents groups the
 * ones used on event fields. Callers collect these into the filters list of a SearchRequest.
 */
package com.zalnemex.wave

import com.google.gson.annotations.SerializedName

data class SearchFilter(
    @SerializedName("field")
    val field: String,
    @SerializedName("operator")
    val comparison: String,
    @SerializedName("value")
    val value: Any? = null,
    @SerializedName("unit")
    val unit: String? = null
) {
    companion object {
        /**
         * The user, account, location and meter factories differ only in field path; each pairs
         * that path with IS_EQUAL_TO and passes the uuid through unchecked.
         */
        fun user(uuid: String): SearchFilter {
            return SearchFilter(
                field = "user.user_uuid",
                comparison = Comparison.IS_EQUAL_TO.value(),
                value = uuid
            )
        }

        fun account(uuid: String): SearchFilter {
            return SearchFilter(
                field = "account.account_uuid",
                comparison = Comparison.IS_EQUAL_TO.value(),
                value = uuid
            )
        }

        fun location(uuid: String): SearchFilter {
            return SearchFilter(
                field = "location.location_uuid",
                comparison = Comparison.IS_EQUAL_TO.value(),
                value = uuid
            )
        }

        fun meter(uuid: String): SearchFilter {
            return SearchFilter(
                field = "meter.meter_uuid",
                comparison = Comparison.IS_EQUAL_TO.value(),
                value = uuid
            )
        }

        /**
         * Matches on meter_id rather than uuid; the set becomes the value as is, so Gson writes it
         * as a JSON array, and an empty set still yields a filter.
         */
        fun meters(ids: Set<String>): SearchFilter {
            return SearchFilter(
                field = "meter.meter_id",
                comparison = Comparison.IS_IN.value(),
                value = ids
            )
        }

        /**
         * Only tests that meter.leak.rate is present, so value and unit stay null.
         */
        fun ongoingLeak(): SearchFilter {
            return SearchFilter(
                field = "meter.leak.rate",
                comparison = Comparison.EXISTS.value()
            )
        }
    }

    /**
     * These filters name bare event fields with no entity prefix such as meter., unlike the outer
     * factories.
     */
    class DeviceEvents {
        companion object {
            // The getter always builds a fresh filter; the stored value is never read back.
            var continuousFlowEvent: SearchFilter? = null
                get() {
                    val event = "ContinuousFlow"
                    return SearchFilter(
                        field = "event_id",
                        comparison = Comparison.IS_EQUAL_TO.value(),
                        value = event
                    )
                }
                set(value) {
                    field = value
                }

            /**
             * The HOUR unit tells the server how to read the number, so duration(2.5) sends value
             * 2.5 with unit HOUR under GREATER_THAN_OR_EQUAL.
             */
            fun duration(hours: Double): SearchFilter {
                return SearchFilter(
                    field = "duration",
                    comparison = Comparison.GREATER_THAN_OR_EQUAL.value(),
                    value = hours,
                    unit = "HOUR"
                )
            }

            /**
             * Same shape as duration but with unit GAL/HOUR, so minFlowRate(1.0) sends value 1.0
             * with unit GAL/HOUR.
             */
            fun minFlowRate(gph: Double): SearchFilter {
                return SearchFilter(
                    field = "min_flow_rate",
                    comparison = Comparison.GREATER_THAN_OR_EQUAL.value(),
                    value = gph,
                    unit = "GAL/HOUR"
                )
            }

            /**
             * Uses the bare meter_id field, where meters() uses meter.meter_id; the set is sent
             * unchanged as the IS_IN value.
             */
            fun meterId(meterIds: Set<String>): SearchFilter {
                return SearchFilter(
                    field = "meter_id",
                    comparison = Comparison.IS_IN.value(),
                    value = meterIds
                )
            }
        }
    }
}
