/*
 * Models a span between two java.util.Date instants and gathers, in its companion, helpers that
 * build, clip, split and step through such spans, plus conversions between UTC timestamp strings
 * and local forms. Spans are made through the init overloads: the Date one returns null unless
 * start precedes end, while the String one parses through parseDateString and falls back to the
 * current time. The extension functions step from the start's day, month, year or week boundary up
 * to end, giving Dates or yyyy-MM-dd strings. consumptionInterval turns a start day and a
 * FlowAggregation into the span that aggregation covers.
 */
package com.zalnemex.Utility

import com.zalnemex.DAO.FlowAggregation
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import org.joda.time.DateTimeConstants
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime

/**
 * The primary constructor checks nothing, so the string init and intersection can yield spans
 * whose start is at or after end.
 */
class DateIntervalEx(val start: Date, val end: Date) {

    companion object {
        /**
         * Equal instants also give null, because the test is strictly less-than.
         */
        fun init(start: Date, end: Date): DateIntervalEx? {
            return if (start.time < end.time) {
                DateIntervalEx(start, end)
            } else {
                null
            }
        }

        /**
         * Empty strings become the current time formatted in UTC and then reparsed. Unparseable or
         * future values are replaced by Date(). The result is never null and its order is not
         * checked: a future start with a past end gives start = now and end = that past instant.
         */
        fun init(startStr: String, endStr: String) : DateIntervalEx {
            val SAFE_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"
            val localDateTimeFormatter = SimpleDateFormat(SAFE_DATE_FORMAT, Locale.ENGLISH);
            localDateTimeFormatter.timeZone = TimeZone.getTimeZone("UTC")
            val start = if (startStr.isEmpty()) localDateTimeFormatter.format(LocalDateTime.now().toDate()) else startStr
            val end = if (endStr.isEmpty()) localDateTimeFormatter.format(LocalDateTime.now().toDate()) else endStr
            var sDate: Date? = null
            var eDate: Date? = null
            try {
                sDate = parseDateString(start)
            } catch (e: ParseException) {
                sDate = null
            }
            try {
                eDate = parseDateString(end)
            } catch (e: ParseException) {
                eDate = null
            }
            // Date() is read again for each check, so both replacements are the moment of the
            // call, not one shared value.
            val sCorriged = if (sDate == null || sDate.time > Date().time) Date() else sDate
            val eCorriged = if (eDate == null || eDate.time > Date().time) Date() else eDate
            return DateIntervalEx(
              sCorriged,
              eCorriged
            )
        }

        /**
         * Splits only when withDate lies strictly inside the span, so both pieces from init are
         * non-null. Splitting the 1st to the 10th at the 5th gives [1st–5th, 5th–10th]; a point on
         * or outside a bound returns the span unchanged. A null withDate throws at the !! check.
         */
        fun DateIntervalEx.split(withDate: Date?): List<DateIntervalEx?> {
            return if (this.start.time < withDate!!.time && this.end.time > withDate.time) {
                listOf(DateIntervalEx.init(this.start, withDate), DateIntervalEx.init(withDate, this.end))
            } else {
                listOf(this)
            }
        }

        /**
         * Keeps the later of the two starts and the earlier of the two ends; a null argument
         * leaves that bound as it is. Trimming 10:00–12:00 with 11:00 and 13:00 gives 11:00–12:00.
         * When nothing is left (s not before e), it returns null.
         */
        fun DateIntervalEx.trimmed(
          newStart: Date? = null,
          newEnd: Date? = null
        ): DateIntervalEx? {
            val start = this.start
            val end = this.end
            val ns = newStart ?: start
            val s = if (start.time >= ns.time) start else ns
            val ne = newEnd ?: end
            val e = if (end.time <= ne.time) end else ne
            return if (s < e) DateIntervalEx.init(start = s, end = e) else null
        }

        fun DateIntervalEx.dailyDates(): List<Date> {
            val mutableListOfDates = mutableListOf<Date>()
            // Begins at local midnight of the start's day in the default zone, so the first
            // element can fall before start. Stepping stops before end: from the 3rd at 15:00 to
            // the 5th at 00:00, it yields midnight of the 3rd and of the 4th.
            var current: Date? = LocalDate.fromDateFields(start).toDateTimeAtStartOfDay().toDate()
            while (current!! < end) {
                mutableListOfDates.add(current)
                current = LocalDate.fromDateFields(current).plusDays(1).toDate()
            }
            return mutableListOfDates
        }

        fun DateIntervalEx.monthlyDates(): List<Date> {
            val mutableListOfDates = mutableListOf<Date>()
            // Begins at the first of the start's month and excludes end. From the 15th of one
            // month to the 2nd of the month two later, it yields the firsts of all three months.
            var current: Date? = LocalDate.fromDateFields(start).withDayOfMonth(1).toDate()
            while (current!! < end) {
                mutableListOfDates.add(current)
                current = LocalDate.fromDateFields(current).plusMonths(1).withDayOfMonth(1).toDate()
            }
            return mutableListOfDates
        }


        /**
         * Gives the same sequence as monthlyDates but as strings. The descending sort is also
         * newest-first in time, because the zero-padded yyyy-MM-dd text sorts in date order.
         */
        fun DateIntervalEx.formatedMonthlyDates(): List<String?> {
            val mutableListOfDates = mutableListOf<String>()
            var current: Date? = LocalDate.fromDateFields(start).withDayOfMonth(1).toDate()
            while (current!! < end) {
                val currentDateString = LocalDateTime.fromDateFields(current).toString("yyyy-MM-dd")
                mutableListOfDates.add(currentDateString)
                current = LocalDate.fromDateFields(current).plusMonths(1).withDayOfMonth(1).toDate()
            }
            return mutableListOfDates.sortedDescending()
        }

        /**
         * Gives each January 1st from the start's year while it is before end.
         */
        fun DateIntervalEx.yearlyDates(): List<Date> {
            val mutableListOfDates = mutableListOf<Date>()
            var current: Date? = LocalDate.fromDateFields(start).withDayOfYear(1).toDate()
            while (current!! < end) {
                mutableListOfDates.add(current)
                current = LocalDate.fromDateFields(current).plusYears(1).withDayOfYear(1).toDate()
            }
            return mutableListOfDates
        }

        fun DateIntervalEx.durationDays(withDecimals: Boolean = false): Double {
            val dur = end.time - start.time
            var duration = String.format(Locale.US, "%.3f", dur.toDouble() / TimeUnit.DAYS.toMillis(1)).toDouble()
            if (withDecimals) {
                return duration
            } else {
                return BigDecimal(duration.toString()).setScale(0, RoundingMode.UP).toDouble()
            }
        }

        /**
         * Works like durationDays in hours, but negative results are clamped to 0 first. Ninety
         * minutes gives 1.5, which rounds up to 2.0 when decimals are off.
         */
        fun DateIntervalEx.durationHours(withDecimals: Boolean = false): Double {
            val dur = end.time - start.time
            var duration = String.format(Locale.US, "%.3f", dur.toDouble() / TimeUnit.HOURS.toMillis(1)).toDouble()
            if (duration < 0) duration = 0.0
            if (withDecimals) {
                return duration
            } else {
                return BigDecimal(duration.toString()).setScale(0, RoundingMode.UP).toDouble()
            }

        }

        /**
         * Takes a raw millisecond count. Like the extension of the same name, it does not clamp
         * negatives.
         */
        fun durationDays(dur: Long, withDecimals: Boolean = false): Double {
            var duration = String.format(Locale.US, "%.3f", dur.toDouble() / TimeUnit.DAYS.toMillis(1)).toDouble()
            if (withDecimals) {
                return duration
            } else {
                return BigDecimal(duration.toString()).setScale(0, RoundingMode.UP).toDouble()
            }

        }

        /**
         * Takes a raw millisecond count and clamps negatives to 0, as the extension does.
         */
        fun durationHours(dur: Long, withDecimals: Boolean = false): Double {
            var duration = String.format(Locale.US, "%.3f", dur.toDouble() / TimeUnit.HOURS.toMillis(1)).toDouble()
            if (duration < 0) duration = 0.toDouble()
            if (withDecimals) {
                return duration
            } else {
                return BigDecimal(duration.toString()).setScale(0, RoundingMode.UP).toDouble()
            }

        }

        /**
         * Is negative for an inverted span made by the constructor.
         */
        fun DateIntervalEx.durationMillis(): Long {
            val dur = end.time - start.time
            return dur
        }

        /**
         * Keeps the later start and the earlier end; on ties the receiver's own bound is kept.
         * Spans of 1–5 and 3–10 give 3–5. The constructor is used without checks, so disjoint
         * spans such as 1–2 and 4–6 give an inverted 4–2.
         */
        fun DateIntervalEx.intersection(interval: DateIntervalEx): DateIntervalEx {
            val start = when {
                start.time < interval.start.time -> {
                    interval.start
                }
                start.time > interval.start.time -> {
                    start
                }
                else -> {
                    start
                }
            }
            val end = when {
                end.time > interval.end.time -> {
                    interval.end
                }
                end.time < interval.end.time -> {
                    end
                }
                else -> {
                    end
                }
            }
            return DateIntervalEx(start, end)
        }

        /**
         * Null or empty input gives an empty string. If there is a dot, everything from the first
         * dot onward is dropped and Z is appended, so fractional seconds and any offset after them
         * are lost.
         */
        fun convertToUTC(date: String?): String {
            var date1 = ""
            if (date != null && date.isNotEmpty()) {
                if (date.contains(".")) {
                    date1 = "${date.substringBefore(".")}Z"
                } else {
                    // Only the text after the first T is checked for a zone marker. A time ending
                    // T10:00:00 gains a Z, while T10:00:00+02:00 is kept as it is.
                    val isMatched = date.split("T")[1]
                    date1 = if (isMatched.contains("Z", ignoreCase = true) || isMatched.contains("+", ignoreCase = true) ||
                      isMatched.contains("-", ignoreCase = true)
                    ) {
                        date
                    } else {
                        "${date}Z"
                    }
                }
            }
            return date1
        }

        /**
         * Reads the input through parseDateString as UTC, then writes it in the given zone without
         * a zone suffix; a null zone means UTC. A failed parse or any exception gives the
         * placeholder "00-00-0000 00:00" instead of throwing.
         */
        fun getLocalDateFromUTC(utcDate: String?, timezone: String?): String {
            return try {
                val dateTimeObject = parseDateString(utcDate)
                val simpleDateFormat =
                  SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                simpleDateFormat.timeZone = TimeZone.getTimeZone(timezone ?: "UTC")
                val formattedDate = if (dateTimeObject != null) simpleDateFormat.format(dateTimeObject) else "00-00-0000 00:00"
                formattedDate.toString()
            } catch (e: Exception) {
                "00-00-0000 00:00"
            }
        }

        /**
         * The output has second precision and a literal Z. It is the current instant written in
         * UTC.
         */
        fun getCurrentUTCDateTime(): String {
            val SAFE_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"
            val localDateTimeFormatter = SimpleDateFormat(SAFE_DATE_FORMAT, Locale.ENGLISH)
            localDateTimeFormatter.timeZone = TimeZone.getTimeZone("UTC")
            val date = localDateTimeFormatter.format(LocalDateTime.now().toDate())
            return date
        }


        fun DateIntervalEx.formatedWeekDates(): List<String?> {
            val mutableListOfDates = mutableListOf<String>()
            var current: LocalDate? = LocalDate.fromDateFields(start)
            val end = LocalDate.fromDateFields(end)
            // Move the current date back to the preceding Sunday if it's not already Sunday
            if (current!!.dayOfWeek != DateTimeConstants.SUNDAY) {
                // Joda numbers Monday as 1 through Sunday as 7, so dayOfWeek % 7 is the number of
                // days since Sunday. A Wednesday (3) moves back three days.
                current = current.minusDays(current.dayOfWeek % 7)
            }
            // Loop to add dates until the end date is reached
            while (!current!!.isAfter(end)) {
                val currentDateString = LocalDateTime.fromDateFields(current.toDate()).toString("yyyy-MM-dd")
                mutableListOfDates.add(currentDateString)
                current = current.plusWeeks(1)
            }
            val sortedDescending = mutableListOfDates.sortedDescending()
            return sortedDescending
        }

        /**
         * Gives each year's first day as yyyy-MM-dd from the start's year up to, but not
         * including, end, newest first.
         */
        fun DateIntervalEx.formatedYearDates(): List<String?> {
            val mutableListOfDates = mutableListOf<String>()
            var current: Date? = LocalDate.fromDateFields(start).withDayOfYear(1).toDate()
            while (current!! < end) {
                val currentDateString = LocalDateTime.fromDateFields(current).toString("yyyy-MM-dd")
                mutableListOfDates.add(currentDateString)
                current = LocalDate.fromDateFields(current).plusYears(1).withDayOfYear(1).toDate()
            }
            return mutableListOfDates.sortedDescending()
        }

        fun DateIntervalEx.formatedDailyDates(): List<String> {
            val dateStrings = mutableListOf<String>()
            var current: Date? = LocalDate.fromDateFields(this.start).toDateTimeAtStartOfDay().toDate()
            // Unlike dailyDates, <= also includes a midnight exactly equal to end.
            while (current!! <=end) {
                val currentDateString = LocalDateTime.fromDateFields(current).toString("yyyy-MM-dd")
                dateStrings.add(currentDateString)
                current = LocalDate.fromDateFields(current!!).plusDays(1).toDate()
            }
            return dateStrings.sortedDescending()
        }

        /*Formats two yyyy-MM-dd dates as a localized "start - end" range*/
        fun formatedWeekRange(sDate: String, eDate:String): String {
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
            val startDate = java.time.LocalDate.parse(sDate, formatter)
            val endDate= java.time.LocalDate.parse(eDate, formatter)
            val locale = Locale.getDefault()
            // MEDIUM style follows the default locale. Input that is not yyyy-MM-dd throws
            // DateTimeParseException from the parse calls above.
            val formatter1 = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).withLocale(locale)

            return "${startDate.format(formatter1)} - ${endDate.format(formatter1)}"
        }


        /**
         * startDate is read as an ISO date by Joda. Each bound is built in the default zone, and
         * each closing bound ends at 23:59:59 of the last day. FlowAggregation values not handled
         * here return null.
         */
        fun consumptionInterval(startDate: String, aggregation: FlowAggregation): DateIntervalEx? {
            val date = LocalDate.parse(startDate)
            when (aggregation) {
                // Hourly and quarter-hourly data both cover the single given day.
                FlowAggregation.HOUR, FlowAggregation.QUARTER_HOUR -> {
                    val startDate = date.toDateTimeAtStartOfDay().toDate()
                    val endDateFormatted = date.toDateTimeAtStartOfDay().withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).toDate()

                    return DateIntervalEx.init(start = startDate!!, end = endDateFormatted!!)
                }
                FlowAggregation.WEEK -> {
                    val startDate = date.toDateTimeAtStartOfDay().toDate()
                    // A week is the given day plus six more, with no snapping to a weekday.
                    val endDateFormatted = date.plusDays(6).toDateTimeAtStartOfDay().withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).toDate()

                    return DateIntervalEx.init(start = startDate!!, end = endDateFormatted!!)
                }
                FlowAggregation.MONTH -> {
                    val startDate = date.withDayOfMonth(1).toDate()
                    // withMaximumValue picks the last day of the date's own month, so any day in a
                    // month gives that whole month.
                    val endDateFormatted = date.dayOfMonth().withMaximumValue().toDateTimeAtStartOfDay().withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).toDate()

                    return DateIntervalEx.init(start = startDate!!, end = endDateFormatted!!)
                }
                FlowAggregation.YEAR -> {
                    val startDate = date.withDayOfYear(1).toDate()
                    val endDateFormatted = date.dayOfYear().withMaximumValue().toDateTimeAtStartOfDay().withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).toDate()

                    return DateIntervalEx.init(start = startDate!!, end = endDateFormatted!!)
                }
                FlowAggregation.ALL -> {
                    val startDate = date.withDayOfYear(1).toDateTimeAtStartOfDay().toDate()
                    // The span runs from January 1st of the date's year to today's midnight. If
                    // the two are equal, init returns null.
                    val endDateFormatted = LocalDate.now().toDateTimeAtStartOfDay().toDate()

                    return DateIntervalEx.init(start = startDate!!, end = endDateFormatted!!)
                }
                else -> {
                }

            }
            return null
        }

        /**
         * Parses a date string using all supported formats
         * @param dateStr The date string to parse
         * @return Parsed Date object or null if parsing fails
         */
        fun parseDateString(dateStr: String?): Date? {
            // Formats are tried in list order and the first successful parse wins.
            // SimpleDateFormat.parse may stop before the end of the string, so an earlier and
            // shorter pattern can take a longer input.
            if (dateStr.isNullOrBlank()) return null

            for (format in DateFormatConstants.ALL_SUPPORTED_FORMATS) {
                try {
                    // A new formatter is made on each attempt, so no SimpleDateFormat instance is
                    // shared between calls. The default locale affects any month or day names in
                    // the patterns.
                    val dateFormat = SimpleDateFormat(format, Locale.getDefault())
                    // Set time zone to UTC for all input dates
                    dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                    return dateFormat.parse(dateStr)
                } catch (e: ParseException) {
                    // Continue to next format
                }
            }
            return null
        }
    }

}
