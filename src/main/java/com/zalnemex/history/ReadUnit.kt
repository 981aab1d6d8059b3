/*
 * Builds short and long display labels for a measurement unit and formats numbers with them.
 * create normalizes a raw unit phrase into both labels, and formatValue appends one label to a
 * number rendered by formatReadValue with at most six decimals and locale separators.
 */
package com.zalnemex.history

import com.zalnemex.Utility.Util
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class ReadUnit(val shortString: String, val longString: String, val unit: String? = null) {

    companion object {

        /**
         * Lowercases and trims the input and returns null for null or blank text; only the last
         * word goes through Util's mappers, so "Cubic Feet" gives "cubic " plus
         * checkUnitShort("feet"), with "feet" stored as unit.
         */
        fun create(rawValue: String?, length: FormatLength): ReadUnit? {

            return rawValue?.lowercase()?.trim()?.ifEmpty { null }?.let {rawUnit ->
                val split = rawUnit.split(" ")
                val unit: String? = split.lastOrNull()
                var unitShortString = rawUnit

                var unitLongString = rawUnit

                if (split.count() > 1 && unit != null) {
                    unitShortString =
                        "${split.dropLast(1).joinToString(" ")} ${Util.checkUnitShort(unit)}"
                    unitLongString =
                        "${split.dropLast(1).joinToString(" ")} ${Util.checkUnit(unit)}"

                } else {
                    // A one-word unit keeps its own text when a mapper returns null.
                    unitShortString = Util.checkUnitShort(unitShortString) ?: unitShortString
                    unitLongString = Util.checkUnit(unitLongString) ?: unitLongString


                }
                ReadUnit(unitShortString, unitLongString, unit)
            }
        }
    }

    fun formatValue(value: Double, length: FormatLength = FormatLength.SHORT): String {
        return when (length) {
            FormatLength.SHORT -> "${formatReadValue(value)} $shortString"
            FormatLength.LONG -> "${formatReadValue(value)} $longString"
        }
    }

    /**
     * Pre-rounding with HALF_UP decides ties here, since the remaining digits already fit the
     * formatter's six-place limit; e.g. 2.5000005 becomes 2.500001, and 12345.5 prints as 12,345.5
     * in a US locale. NaN or infinity make the BigDecimal constructor throw NumberFormatException.
     */
    fun formatReadValue(value: Double): String {
        // Round to six decimal places
        val numberString = BigDecimal("$value")
            .setScale(6, RoundingMode.HALF_UP)
            .stripTrailingZeros()
            .toPlainString()
        val number = BigDecimal(numberString)

        // Current locality, six max decimal places, zero or more minimum after rounding
        val formatter: NumberFormat =
            DecimalFormat.getNumberInstance(Locale.getDefault())
        formatter.maximumFractionDigits = 6
        formatter.minimumFractionDigits = 0
        formatter.isGroupingUsed = true
        val output = formatter.format(number)
        return output
    }
}
