/*
 * Extension functions reduce a list of Reading to aggregates such as totals, bounds and whether
 * any entry has data. The summary functions render one reading's low and high values with ReadUnit
 * labels inside string resources read from Env.appContext. Nothing is cached; each call scans the
 * list it is given.
 */
package com.zalnemex.history

import com.zalnemex.R
import com.water.lib.init.Env

// A meter reading for a given day, with optional low and high (TOU) values
// and the unit they are displayed in
data class Reading(var date: String, val value: Double, val lowRead: Double?, val highRead: Double?, val unit: String?, val hasData: Boolean) {

    companion object {
        fun List<Reading>.getAllValues(): List<Double> {
            return this.map { it.value }
        }

        fun List<Reading>.hasValidData(): Boolean {
            var valid = false
            for (reading in this) {
                if (reading.hasData) {
                    valid = true
                    break
                }
            }

            return valid
        }

        /**
         * Returns the largest value plus 2%, e.g. [50, 10] gives 51.0; an empty list, or one whose
         * values are all at most 0.001, yields 1.02, so the result is always positive.
         */
        fun List<Reading>.getMaxValue(): Double {
            // Determine max value
            var max: Double = this.maxOfOrNull { it.value } ?: 0.0
            val min: Double = this.minOfOrNull { it.value } ?: 0.0
            // Catch some things that mean "no data"
            if (max <= 0.001 && min <= 0.001) {
                max = 1.0
            }

            if (max <= 0.001) {
                return 1.0
            }

            max += (max * 0.02) // add on 2%

            return max
        }

        /**
         * Returns 0.0 for an empty list.
         */
        fun List<Reading>.getMinValue(): Double {
            val min: Double = this.minOfOrNull { it.value } ?: 0.0
            return min
        }

        fun List<Reading>.getDates(): List<String> {
            return this.map { it.date }
        }

        fun List<Reading>.getTotalUsage(): Double {
            var total: Double = 0.0
            for (reading in this) {
                total += reading.value
            }

            return total
        }

        /**
         * Dates compare as plain strings, so the newest read is found only when the date format
         * sorts in text order; returns null when no reading has a low read.
         */
        fun List<Reading>.latestBillingReads(): Reading? {
            return this.filter { it.lowRead != null }
                .maxByOrNull { it.date }
        }

        /**
         * Yields (low, high) only when both are present, otherwise null.
         */
        fun Reading.compoundValues(): Pair<Double, Double>? {
            return this.lowRead?.let {lowRead ->
                this.highRead?.let {highRead ->
                    Pair(lowRead, highRead)
                }
            }
        }

        /**
         * Formats the low read, with a missing one shown as 0.0, using the unit label of the
         * requested length, then inserts it into read_format.
         */
        fun singleReadSummary(read: Reading, length: FormatLength = FormatLength.SHORT): String {
            val unitString = ReadUnit.create(read.unit, FormatLength.SHORT)?.let {
                it.formatValue(read.lowRead ?: 0.0, length)
            }
            return Env.appContext.getString(R.string.read_format).format(
                unitString
            )
        }

        fun compoundReadSummary(read: Reading): String {
            val unit = ReadUnit.create(read.unit, FormatLength.SHORT)
            val lowRead = Env.appContext.getString(R.string.low_read_format)
                .format(unit?.formatReadValue(read.lowRead ?: 0.0))

            val highRead = Env.appContext.getString(R.string.high_read_format)
                .format(unit?.formatReadValue(read.highRead ?: 0.0))

            // The high read comes before the low one, followed by the unit's short label in
            // parentheses.
            return "$highRead, $lowRead (${unit?.shortString})"
        }
    }
}
