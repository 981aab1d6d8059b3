/*
 * Builds chart-ready series of meter readings from the local SQLite reading table for year, month,
 * week and day views. Each public query method binds the meter IDs into an IN clause and turns the
 * cursor into Reading objects through parseCursor. It keys those readings by their date string and
 * walks every expected slot in the period, filling gaps with getEmptyReading. Stored date strings
 * must match the slot keys exactly, or a stored row is replaced by an empty one. Any exception
 * yields an empty list instead of a padded one.
 */
package com.zalnemex.history

import android.database.Cursor
import com.zalnemex.DAO.FlowAggregation
import com.zalnemex.Utility.Util
import com.water.lib.database.DatabaseMgr
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.YearMonth
import java.time.format.DateTimeFormatter

class ReadingDAO {
    companion object {
        /**
         * Returns one reading per calendar year from the year of startDate through the current
         * year. For example, startDate 2021-06-10 in 2024 gives four entries dated 2021-01-01 to
         * 2024-01-01. GROUP BY date leaves one row per stored year even when several meters are
         * passed.
         */
        fun getAllYearsData(startDate: String, meterIds: List<String>): List<Reading> {
            return try {
                val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
                val startYear = LocalDate.parse(startDate, dateFormatter).year.toInt()
                val endYear = LocalDate.parse(Util.getToDaysDate(), dateFormatter).year.toInt()
                // One ? per meter ID, so the IDs are bound as arguments; in every method the
                // argument array must list values in the same order as the ? marks in its SQL.
                val meterPlaceholders = meterIds.joinToString(",") { "?" }

                val query = """
                    SELECT * FROM reading 
                    WHERE meterUUID IN ($meterPlaceholders) 
                    AND aggregation='year'
                    GROUP BY date 
                    ORDER BY date
                """.trimIndent()

                val cursor = DatabaseMgr.sqLiteDb.rawQuery(query, meterIds.toTypedArray())
                val data = parseCursor(cursor)

                // Yearly rows store only the year (e.g. "2023"); turn it into "2023-01-01"
                data.forEach {
                    // A stored date that is not a bare year makes toInt throw, and the catch turns
                    // the whole result into the empty list.
                    val year = it.date.toInt()
                    it.date = LocalDate.of(year, 1, 1).toString()
                }

                // associateBy keeps the last row for a repeated key, so each date maps to exactly
                // one reading.
                val yearMap = data.associateBy { it.date }
                val finalList = mutableListOf<Reading>()

                for (year in startYear..endYear) {
                    val date = LocalDate.of(year, 1, 1).toString()  // Format as yyyy-MM-dd
                    finalList.add(yearMap[date] ?: getEmptyReading(date))
                }

                finalList
            } catch (e: Exception) {
                emptyList()
            }
        }

        /**
         * Returns twelve monthly readings starting at the month of startDate, each dated the first
         * of its month; 2024-01-20 gives 2024-01-01 through 2024-12-01. Only month rows whose date
         * begins with that year are fetched.
         */
        fun getYearlyData(startDate: String, meterIds: List<String>): List<Reading>{
            return try {
                val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
                val date = LocalDate.parse(startDate, dateFormatter)
                val year = date.year.toString()
                val meterPlaceholders = meterIds.joinToString(",") { "?" }
                val query = """
                    SELECT * FROM Reading WHERE meterUUID IN ($meterPlaceholders) AND aggregation = 'month' 
                    AND date LIKE ? || '%'  ORDER BY date;
                """.trimIndent()

                val cursor = DatabaseMgr.sqLiteDb.rawQuery(query, (meterIds + year).toTypedArray())
                val monthlyData = parseCursor(cursor)

                val dateFormatterPattern = DateTimeFormatter.ofPattern("yyyy-MM")
                val monthDataMap = monthlyData.associateBy { it.date }

                val finalList = mutableListOf<Reading>()

                for (i in 0..11) {
                    // Slot keys are yyyy-MM, so stored month rows must use that form to match. A
                    // start month after January reaches into the next year, whose rows the year
                    // filter did not fetch.
                    val currentDate = date.plusMonths(i.toLong()).format(dateFormatterPattern)
                    val reading = monthDataMap[currentDate] ?: getEmptyReading(currentDate)
                    finalList.add(reading)
                }

                finalList.map { reading ->
                    val yearMonth = YearMonth.parse(reading.date, dateFormatterPattern)
                    val fullDate = yearMonth.atDay(1).format(dateFormatter) // Convert to yyyy-MM-dd
                    reading.copy(date = fullDate) // Update the reading with the full day
                }
            } catch (e: Exception) {
                emptyList()
            }
        }

        /**
         * Returns one reading per day of the month, so 28 to 31 entries; month may be yyyy-MM or a
         * full yyyy-MM-dd date.
         */
        fun getMonthlyData(month: String, meterIds: List<String>): List<Reading> {
            return try {
                val normalizedMonth = if (month.length == 10) month.substring(0, 7) else month // Drop the day part if a full date was passed
                val meterPlaceholders = meterIds.joinToString(",") { "?" }
                val query = """
                    SELECT * FROM Reading WHERE aggregation = 'day' AND date LIKE ? || '%' 
                    AND meterUUID IN ($meterPlaceholders) ORDER BY date ASC
                """.trimIndent()

                val cursor = DatabaseMgr.sqLiteDb.rawQuery(query, (listOf(normalizedMonth) + meterIds).toTypedArray())
                val dailyData = parseCursor(cursor)

                val dateMap = dailyData.associateBy { it.date }

                // YearMonth.parse expects yyyy-MM; 2024-02 gives 29 days, while any other form
                // throws and yields an empty list.
                val yearMonth = YearMonth.parse(normalizedMonth)
                val daysInMonth = yearMonth.lengthOfMonth()

                val formatter = DateTimeFormatter.ISO_DATE // YYYY-MM-DD

                val allDates = (1..daysInMonth).map { day ->
                    yearMonth.atDay(day).format(formatter)
                }

                val finalList = mutableListOf<Reading>()
                for (dateStr in allDates) {
                    val reading = dateMap[dateStr] ?: getEmptyReading(dateStr)
                    finalList.add(reading)
                }

                finalList
            } catch (e: Exception) {
                emptyList()
            }
        }

        /**
         * Returns seven daily readings from startDate through six days later; 2024-03-28 covers
         * 2024-03-28 to 2024-04-03.
         */
        fun getWeeklyData(startDate: String, meterIds: List<String>): List<Reading> {
            return try {
                val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
                val startDateObj = LocalDate.parse(startDate, dateFormatter)
                val endDate = startDateObj.plusDays(6).format(dateFormatter)
                val meterPlaceholders = meterIds.joinToString(",") { "?" }

                // BETWEEN includes both ends and compares yyyy-MM-dd strings as text, which orders
                // them the same as the dates.
                val query = """
                    SELECT * FROM Reading 
                    WHERE Aggregation = 'day' AND
                     Date BETWEEN ? AND ? 
                     AND meterUUID IN ($meterPlaceholders)
                    ORDER BY Date ASC
                """.trimIndent()

                val cursor = DatabaseMgr.sqLiteDb.rawQuery(query, (listOf(startDate, endDate) + meterIds).toTypedArray())
                val data = parseCursor(cursor)

                val dateMap = data.associateBy { it.date }

                val finalList = mutableListOf<Reading>()
                for (i in 0..6) {
                    val currentDate = startDateObj.plusDays(i.toLong()).format(dateFormatter)
                    val reading = dateMap[currentDate] ?: getEmptyReading(currentDate)
                    finalList.add(reading)
                }

                finalList
            } catch (e: Exception) {
                emptyList()
            }
        }

        /**
         * Returns intraday slots for one day. It gives 24 hourly entries when aggregation equals
         * FlowAggregation.HOUR's value and 97 quarter-hour entries otherwise. startDate must be a
         * bare yyyy-MM-dd date, because it serves both as the LIKE prefix and as the text the slot
         * times are parsed from.
         */
        fun getDailyData(startDate: String, aggregation: String, meterIds: List<String>): List<Reading> {
            return try {
                val meterPlaceholders = meterIds.joinToString(",") { "?" }
                val query = """
                    SELECT * FROM Reading WHERE date LIKE ? || '%' AND aggregation=?
                    AND meterUUID IN ($meterPlaceholders) ORDER BY date
                """.trimIndent()

                val cursor = DatabaseMgr.sqLiteDb.rawQuery(query, (listOf(startDate, aggregation) + meterIds).toTypedArray())
                val data = parseCursor(cursor)

                val dateMap = data.associateBy { it.date }

                val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                // 0..size is inclusive: 23 gives hours 0 to 23, and 96 gives 97 steps of 15
                // minutes, the last being 00:00:00 of the next day, outside the LIKE filter.
                val size = if (aggregation == FlowAggregation.HOUR.value()) 23 else 96

                (0..size).map { i ->
                    val dateTime = if (aggregation == FlowAggregation.HOUR.value()) {
                        LocalDateTime.parse("$startDate 00:00:00", formatter).withHour(i)
                            .format(formatter)
                    } else {
                        LocalDateTime.parse("$startDate 00:00:00", formatter).plusMinutes(i * 15L)
                            .format(formatter)
                    }
                    // Stored rows must be keyed as yyyy-MM-dd HH:mm:ss to fill a slot.
                    dateMap[dateTime] ?: getEmptyReading(dateTime)
                }
            } catch (e: Exception) {
                emptyList()
            }
        }

        /**
         * Reads every row into a Reading marked as having data, then closes the cursor, so callers
         * must not reuse it. A NULL low_read or high_read stays null rather than becoming zero.
         */
        private fun parseCursor(cursor: Cursor): List<Reading> {
            val list = mutableListOf<Reading>()
            if (cursor.moveToFirst()) {
                do {
                    val lowReadIndex = cursor.getColumnIndexOrThrow("low_read")
                    val highReadIndex = cursor.getColumnIndexOrThrow("high_read")

                    val lowRead =
                        if (cursor.isNull(lowReadIndex)) null else cursor.getDouble(lowReadIndex)
                    val highRead =
                        if (cursor.isNull(highReadIndex)) null else cursor.getDouble(highReadIndex)

                    val unit = cursor.getString(cursor.getColumnIndexOrThrow("units"))
                    val date = cursor.getString(cursor.getColumnIndexOrThrow("date"))
                    val value = cursor.getDouble(cursor.getColumnIndexOrThrow("value"))

                    list.add(Reading(date, value, lowRead, highRead, unit, true))
                } while (cursor.moveToNext())
            }
            cursor.close()
            return list
        }

        /**
         * Placeholder for a slot with no stored row: zero value, no low or high read, unit GAL,
         * and hasData false, which sets it apart from a stored reading whose value is zero.
         */
        fun getEmptyReading(date: String): Reading {
            return Reading(
                date = date,
                value = 0.0,
                lowRead = null,
                highRead = null,
                unit = "GAL",
                hasData = false
            )
        }
    }
}
