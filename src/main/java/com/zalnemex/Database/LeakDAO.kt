/*
 * Stores leak alerts in the FlowAlert table and reads them back as Leak objects, as FlowAlertData
 * list rows, or as a leaked-volume total for a day, week or month. The three volume methods follow
 * one path. They select the alerts that overlap the period and map each row to a Leak. Then they
 * build a period interval in the device's default time zone, move each leak's start and last read
 * time into its meter's zone via getMeterTimeZone, and add the overlap hours times the latest
 * rate. Most methods catch and print their own exceptions and return what they built so far, an
 * empty list, null or 0.0. Dates are compared in SQL as text, so stored and passed dates must
 * share one sortable format.
 */
package com.zalnemex.Database

import android.content.ContentValues
import android.database.Cursor
import com.zalnemex.DAO.FlowAlertData
import com.zalnemex.DAO.Leak
import com.zalnemex.DAO.Location
import com.zalnemex.DAO.ReadingData
import com.zalnemex.DAO.WaveMeter
import com.zalnemex.Utility.DateIntervalEx
import com.zalnemex.preferences.WaterPreferences
import com.water.lib.database.DatabaseMgr
import java.text.SimpleDateFormat
import java.util.Locale
import org.joda.time.format.DateTimeFormat

/**
 * Holds no state; every member lives in the companion object, so callers use LeakDAO.method()
 * directly.
 */
class LeakDAO {

    companion object {

        /**
         * Writes each leak as one FlowAlert row in a single insertRows call; a null or empty list
         * writes nothing, and any exception is printed and swallowed, so the caller gets nothing
         * back either way.
         */
        fun saveLeaks(leaks: List<Leak>?) {
            try {
                if (leaks != null && leaks.isNotEmpty()) {
                    val insertRows = arrayListOf<ContentValues>()
                    for (leak: Leak in leaks) {
                        val values = ContentValues()
                        // Only isOngoing == true gives ONGOING; false and null both store ENDED,
                        // and getLeakByMeterUUID filters on this exact ONGOING text.
                        val state = if (leak.isOngoing == true) "ONGOING" else "ENDED"

                        values.put("meterUUID", leak.meterUUID)
                        values.put("alertEventUUID", leak.uuid)
                        values.put("startDate", leak.startDate)
                        values.put("endDate", leak.endDate)
                        values.put("latestRate", leak.latestRate)
                        values.put("maxFlow", leak.maxFlow)
                        values.put("minFlow", leak.minFlow)
                        values.put("state", state)
                        values.put("volume", leak.volume)
                        insertRows.add(values)
                    }
                    // All rows go to DatabaseMgr in one batch after the loop, so nothing is
                    // written if building any row throws.
                    DatabaseMgr.getInstance().insertRows("FlowAlert", insertRows)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Returns the first FlowAlert row whose alertEventUUID matches, or null when none matches
         * or the read fails; the state column is not copied into the Leak.
         */
        fun getLeakByUUID(leakUUID: String): Leak? {
            var dbCursor: Cursor? = null
            var leak: Leak? = null

            try {
                val query = "SELECT * FROM FlowAlert WHERE alertEventUUID =?"
                dbCursor = DatabaseMgr.sqLiteDb.rawQuery(query, arrayOf(leakUUID))
                if (dbCursor != null && dbCursor.count > 0) {
                    dbCursor.moveToFirst()
                    leak = Leak()
                    leak.let {
                        it.startDate =
                            dbCursor.getString(dbCursor.getColumnIndexOrThrow("startDate"))
                        it.endDate =
                            dbCursor.getString(dbCursor.getColumnIndexOrThrow("endDate"))
                        it.latestRate =
                            dbCursor.getDouble(dbCursor.getColumnIndexOrThrow("latestRate"))
                        it.volume =
                            dbCursor.getDouble(dbCursor.getColumnIndexOrThrow("volume"))
                        it.meterUUID =
                            dbCursor.getString(dbCursor.getColumnIndexOrThrow("meterUUID"))
                        it.maxFlow =
                            dbCursor.getDouble(dbCursor.getColumnIndexOrThrow("maxFlow"))
                        it.minFlow =
                            dbCursor.getDouble(dbCursor.getColumnIndexOrThrow("minFlow"))
                        it.uuid =
                            dbCursor.getString(dbCursor.getColumnIndexOrThrow("alertEventUUID"))

                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // The cursor is closed on every path, including after a failed read.
                dbCursor?.close()
            }
            return leak
        }


        /**
         * Lists leaks active on one day: monthYear is compared with strftime('%Y-%m-%d', ...), so
         * it must be a yyyy-MM-dd day, and a leak matches when it started on or before that day
         * and either ended on or after it or has no endDate yet.
         */
        @Synchronized
        fun getLeaksDayWise(meterUuid: String, monthYear: String): List<Leak> {

            // meterUuid is spliced into IN (...) as it stands, so it must already be a
            // comma-separated SQL list of quoted UUIDs, such as 'a','b'.
            val query =
                "SELECT * from flowalert WHERE strftime('%Y-%m-%d',startdate)<='" + monthYear + "' AND (strftime('%Y-%m-%d',enddate)>='" + monthYear + "' OR enddate is null) AND meterUUID in (" + meterUuid + ")"
            var dbCursor: Cursor? = null
            val lisOfLeak = arrayListOf<Leak>()

            try {
                // The raw query is wrapped in a non-exclusive transaction that ends as soon as
                // rawQuery returns the cursor; the rows are read from the cursor after that.
                DatabaseMgr.sqLiteDb.beginTransactionNonExclusive()
                dbCursor = DatabaseMgr.sqLiteDb.rawQuery(query, null)
                DatabaseMgr.sqLiteDb.endTransaction()
                if (dbCursor != null && dbCursor.count > 0) {
                    dbCursor.moveToFirst()
                    // Walks every row; a missing column makes getColumnIndexOrThrow throw, and the
                    // catch then returns the leaks read before it.
                    while (!dbCursor.isAfterLast) {
                        val leak = Leak()
                        leak.startDate = dbCursor.getString(dbCursor.getColumnIndexOrThrow("startDate"))
                        leak.endDate = dbCursor.getString(dbCursor.getColumnIndexOrThrow("endDate"))
                        leak.latestRate = dbCursor.getDouble(dbCursor.getColumnIndexOrThrow("latestRate"))
                        leak.volume = dbCursor.getDouble(dbCursor.getColumnIndexOrThrow("volume"))
                        leak.meterUUID = dbCursor.getString(dbCursor.getColumnIndexOrThrow("meterUUID"))
                        leak.maxFlow = dbCursor.getDouble(dbCursor.getColumnIndexOrThrow("maxFlow"))
                        leak.minFlow = dbCursor.getDouble(dbCursor.getColumnIndexOrThrow("minFlow"))
                        leak.uuid = dbCursor.getString(dbCursor.getColumnIndexOrThrow("alertEventUUID"))

                        lisOfLeak.add(leak)
                        dbCursor.moveToNext()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                dbCursor?.close()
            }
            return lisOfLeak
        }


        /**
         * Estimates the volume leaked between startDate and endDate, which are day strings with or
         * without surrounding single quotes, as the sum over overlapping leaks of overlap hours
         * times latestRate; the stored volume column is not used in the sum.
         */
        @Synchronized
        fun getLeakedVolumeWeekWise(
            meterUuid: String,
            startDate: String,
            endDate: String
        ): Double {
            // Selects a leak when the period start or end falls inside it, when its start or end
            // falls inside the period, or when it has no endDate and began on or before either
            // bound; the BETWEEN terms compare text and give null for open leaks, which the last
            // clause covers.
            val query =
                "SELECT * FROM FlowAlert WHERE (('" + startDate + "' BETWEEN startDate AND endDate) OR ('" + endDate + "' BETWEEN startDate AND endDate) OR (startDate BETWEEN '" + startDate + "' AND '" + endDate + "') OR (endDate BETWEEN '" + startDate + "' AND '" + endDate + "') OR ((('" + startDate + "' >= startDate) OR ('" + endDate + "' >= startDate)) AND endDate IS NULL)) AND meterUUID IN (" + meterUuid + ") ORDER BY startDate;"
            var dbCursor: Cursor? = null
            val lisOfLeak = arrayListOf<Leak>()
            var totalLeakedVolume = 0.0
            try {
                DatabaseMgr.sqLiteDb.beginTransactionNonExclusive()
                dbCursor = DatabaseMgr.sqLiteDb.rawQuery(query, null)
                DatabaseMgr.sqLiteDb.endTransaction()
                // Rows are copied into Leak objects first, so all the time-zone work below runs
                // from memory rather than from the cursor.
                if (dbCursor != null && dbCursor.count > 0) {
                    dbCursor.moveToFirst()
                    while (!dbCursor.isAfterLast) {
                        val leak = Leak()
                        leak.startDate =
                            dbCursor.getString(dbCursor.getColumnIndexOrThrow("startDate"))
                        leak.endDate = dbCursor.getString(dbCursor.getColumnIndexOrThrow("endDate"))
                        leak.latestRate =
                            dbCursor.getDouble(dbCursor.getColumnIndexOrThrow("latestRate"))
                        leak.volume = dbCursor.getDouble(dbCursor.getColumnIndexOrThrow("volume"))
                        leak.meterUUID =
                            dbCursor.getString(dbCursor.getColumnIndexOrThrow("meterUUID"))
                        leak.maxFlow = dbCursor.getDouble(dbCursor.getColumnIndexOrThrow("maxFlow"))
                        leak.minFlow = dbCursor.getDouble(dbCursor.getColumnIndexOrThrow("minFlow"))
                        leak.uuid = dbCursor.getString(dbCursor.getColumnIndexOrThrow("alertEventUUID"))

                        lisOfLeak.add(leak)
                        dbCursor.moveToNext()
                    }
                }
                // The quoted 'Z' is a literal and not a zone, so both bounds are parsed in the
                // device's default time zone, which is also the zone formatter uses for the leak
                // times below.
                val dateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)

                // Quotes are stripped before parsing, and the period runs from 00:00:01 on the
                // first day to 23:59:59 on the last, so a seven-day span covers 168 hours less two
                // seconds.
                var startDateWeek = dateFormatter.parse("${startDate.replace("'", "")}T00:00:01Z")!!
                var endDateWeek = dateFormatter.parse("${endDate.replace("'", "")}T23:59:59Z")!!

                var monthInterval = DateIntervalEx.init(startDateWeek, endDateWeek)
                val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)

                for (leak in lisOfLeak) {
                    // Each leak's times are shifted into its own meter's zone, falling back to the
                    // saved preference zone when the Meter table has no row for it.
                    val utcTimeZoneId = getMeterTimeZone(leak.meterUUID!!)

                    val leakStartDateLocal = DateIntervalEx.getLocalDateFromUTC(
                        leak.startDate,
                        utcTimeZoneId
                    )
                    // The leak interval runs from the local start time to the local lastReadTime;
                    // endDate plays no part in the sum.
                    val leakLastReadDateLocal =
                        DateIntervalEx.getLocalDateFromUTC(leak.lastReadTime, utcTimeZoneId)
                    val leakInterval = DateIntervalEx.init(
                        formatter.parse(leakStartDateLocal)!!,
                        formatter.parse(leakLastReadDateLocal)!!
                    )

                    // Only the part of the leak inside the period counts; a null interval or a
                    // null intersection makes durationHours null.
                    val monthIntersection = leakInterval?.let {
                        with(DateIntervalEx) { it.intersection(monthInterval!!) }
                    }

                    val durationHours = monthIntersection?.let {
                        with(DateIntervalEx) { it.durationHours(true) }
                    }

                    // Worked example: an overlap of 5 hours at latestRate 2.0 adds 10.0. A null
                    // duration or rate makes !! throw, and the catch then returns the total of the
                    // leaks already added.
                    totalLeakedVolume += (durationHours?.times(leak.latestRate!!))!!

                }

            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                dbCursor?.close()
            }

            return totalLeakedVolume
        }

        /**
         * Gives the same estimate as the week version, but for a whole month passed as yyyy-MM;
         * that text is parsed with Joda-Time to find the month's first and last days.
         */
        @Synchronized
        fun getLeakedVolumeMonthWise(meterUuid: String, monthYear: String): Double {
            val monthFormat = DateTimeFormat.forPattern("yyyy-MM").withLocale(Locale.ENGLISH)
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

            val parsedMonthYear = monthFormat.parseLocalDate(monthYear)

            // Calculate the start and end dates for the month
            val startDateLocalDate =
                parsedMonthYear.withDayOfMonth(1) // Set the day to the first day of the month
            // The last day is the first of the next month minus one day; for February of a leap
            // year, March 1 minus one day gives the 29th.
            val endDateLocalDate = startDateLocalDate.plusMonths(1).withDayOfMonth(1).minusDays(1)

            // Both bounds are formatted back to yyyy-MM-dd text so they follow the same parsing
            // path as the week method.
            val startDate = dateFormat.format(startDateLocalDate.toDate()).toString()
            val endDate = dateFormat.format(endDateLocalDate.toDate()).toString()

            // The month is compared as yyyy-MM text, so a leak counts if it started in or before
            // the month and ended in or after it or has no endDate.
            val query =
                "SELECT * FROM FlowAlert WHERE strftime('%Y-%m',startdate)<='" + monthYear + "' AND (enddate is null OR strftime('%Y-%m',enddate)>='" + monthYear + "') AND meterUUID in (" + meterUuid + ")"


            var dbCursor: Cursor? = null
            val lisOfLeak = arrayListOf<Leak>()
            var totalLeakedVolume = 0.0
            try {
                DatabaseMgr.sqLiteDb.beginTransactionNonExclusive()
                dbCursor = DatabaseMgr.sqLiteDb.rawQuery(query, null)
                DatabaseMgr.sqLiteDb.endTransaction()
                if (dbCursor != null && dbCursor.count > 0) {
                    dbCursor.moveToFirst()
                    while (!dbCursor.isAfterLast) {
                        val leak = Leak()
                        leak.startDate =
                            dbCursor.getString(dbCursor.getColumnIndexOrThrow("startDate"))
                        leak.endDate = dbCursor.getString(dbCursor.getColumnIndexOrThrow("endDate"))
                        leak.latestRate =
                            dbCursor.getDouble(dbCursor.getColumnIndexOrThrow("latestRate"))
                        leak.volume = dbCursor.getDouble(dbCursor.getColumnIndexOrThrow("volume"))
                        leak.meterUUID =
                            dbCursor.getString(dbCursor.getColumnIndexOrThrow("meterUUID"))
                        leak.maxFlow = dbCursor.getDouble(dbCursor.getColumnIndexOrThrow("maxFlow"))
                        leak.minFlow = dbCursor.getDouble(dbCursor.getColumnIndexOrThrow("minFlow"))
                        leak.uuid = dbCursor.getString(dbCursor.getColumnIndexOrThrow("alertEventUUID"))

                        lisOfLeak.add(leak)
                        dbCursor.moveToNext()
                    }
                }
                val dateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)

                var startDateMonth = dateFormatter.parse("${startDate.replace("'", "")}T00:00:01Z")!!
                var endDateMonth = dateFormatter.parse("${endDate.replace("'", "")}T23:59:59Z")!!

                // This interval is built once and reused for every leak; if init returns null, the
                // !! inside the intersection throws and the catch returns the running total. A
                // 30-day month spans 720 hours less two seconds.
                var monthInterval = DateIntervalEx.init(startDateMonth, endDateMonth)
                val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)

                for (leak in lisOfLeak) {
                    val utcTimeZoneId = getMeterTimeZone(leak.meterUUID!!)

                    val leakStartDateLocal = DateIntervalEx.getLocalDateFromUTC(
                        leak.startDate,
                        utcTimeZoneId
                    )
                    val leakLastReadDateLocal =
                        DateIntervalEx.getLocalDateFromUTC(leak.lastReadTime, utcTimeZoneId)
                    val leakInterval = DateIntervalEx.init(
                        formatter.parse(leakStartDateLocal)!!,
                        formatter.parse(leakLastReadDateLocal)!!
                    )

                    val monthIntersection = leakInterval?.let {
                        with(DateIntervalEx) { it.intersection(monthInterval!!) }
                    }
                    val durationHours = monthIntersection?.let {
                        with(DateIntervalEx) { it.durationHours(true) }
                    }
                    // A leak spanning several months adds only its hours inside this one; for
                    // example, 48 of its 100 hours if two full days fall inside.
                    totalLeakedVolume += (durationHours?.times(leak.latestRate!!))!!

                }

            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                dbCursor?.close()
            }

            return totalLeakedVolume
        }

        /**
         * Gives the same estimate for one day: monthYear must be a yyyy-MM-dd day here, since it
         * is matched by strftime('%Y-%m-%d', ...) and pasted directly in front of a time of day.
         */
        @Synchronized
        fun getLeakedVolumeDayWise(
            meterUuid: String,
            monthYear: String
        ): Double {

            val query =
                "SELECT * from flowalert WHERE strftime('%Y-%m-%d',startdate)<='" + monthYear + "' AND (strftime('%Y-%m-%d',enddate)>='" + monthYear + "' OR enddate is null) AND meterUUID in (" + meterUuid + ")"

            var dbCursor: Cursor? = null
            val lisOfLeak = arrayListOf<Leak>()
            var totalLeakedVolume = 0.0
            try {
                DatabaseMgr.sqLiteDb.beginTransactionNonExclusive()
                dbCursor = DatabaseMgr.sqLiteDb.rawQuery(query, null)
                DatabaseMgr.sqLiteDb.endTransaction()
                if (dbCursor != null && dbCursor.count > 0) {
                    dbCursor.moveToFirst()
                    while (!dbCursor.isAfterLast) {
                        val leak = Leak()
                        leak.startDate = dbCursor.getString(dbCursor.getColumnIndexOrThrow("startDate"))
                        leak.endDate = dbCursor.getString(dbCursor.getColumnIndexOrThrow("endDate"))
                        leak.latestRate = dbCursor.getDouble(dbCursor.getColumnIndexOrThrow("latestRate"))
                        leak.volume = dbCursor.getDouble(dbCursor.getColumnIndexOrThrow("volume"))
                        leak.meterUUID = dbCursor.getString(dbCursor.getColumnIndexOrThrow("meterUUID"))
                        leak.maxFlow = dbCursor.getDouble(dbCursor.getColumnIndexOrThrow("maxFlow"))
                        leak.minFlow = dbCursor.getDouble(dbCursor.getColumnIndexOrThrow("minFlow"))
                        leak.uuid = dbCursor.getString(dbCursor.getColumnIndexOrThrow("alertEventUUID"))
                        lisOfLeak.add(leak)
                        dbCursor.moveToNext()
                    }
                }
                val dateFormatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)

                // monthYear must be a bare yyyy-MM-dd string; with no quote stripping here, a
                // quoted value fails to parse, the catch prints it and 0.0 is returned.
                var startDateDay = dateFormatter.parse("${monthYear}T00:00:01Z")!!
                var endDateDay = dateFormatter.parse("${monthYear}T23:59:59Z")!!

                var monthInterval = DateIntervalEx.init(startDateDay, endDateDay)
                val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH)

                // Each leak adds its hours inside the day times its latestRate, using the same
                // zone conversion as the week and month versions.
                for (leak in lisOfLeak) {
                    val utcTimeZoneId = getMeterTimeZone(leak.meterUUID!!)

                    val leakStartDateLocal = DateIntervalEx.getLocalDateFromUTC(
                        leak.startDate,
                        utcTimeZoneId
                    )
                    val leakLastReadDateLocal =
                        DateIntervalEx.getLocalDateFromUTC(leak.lastReadTime, utcTimeZoneId)
                    val leakInterval = DateIntervalEx.init(
                        formatter.parse(leakStartDateLocal)!!,
                        formatter.parse(leakLastReadDateLocal)!!
                    )

                    val monthIntersection = leakInterval?.let {
                        with(DateIntervalEx) { it.intersection(monthInterval!!) }
                    }

                    val durationHours = monthIntersection?.let {
                        with(DateIntervalEx) { it.durationHours(true) }
                    }


                    totalLeakedVolume += (durationHours?.times(leak.latestRate!!))!!

                }

            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                dbCursor?.close()
            }
            return totalLeakedVolume
        }

        /**
         * Reads the first daily Reading row, in date order, whose date contains the given text and
         * whose meterUUID equals meterUuid; returns null when none matches.
         */
        private fun getUsageHoursByDate(meterUuid: String, date: String): ReadingData? {
            var dbCursor: Cursor? = null
            var obj: ReadingData? = null
            try {
                // usageHours is the julianday difference times 24, so a reading spanning half a
                // day (0.5) gives 12.0 hours.
                val query =
                    "SELECT date , (julianday(endDate)-julianday(startDate))*24 as usageHours, value FROM Reading WHERE date like ? AND aggregation='day' AND meterUUID in(?) ORDER BY date"
                // The date is wrapped in % wildcards, so a partial string such as a yyyy-MM month
                // matches every day in it, and only the earliest is returned; meterUuid is bound
                // as one value, so in(?) acts as equality.
                dbCursor = DatabaseMgr.sqLiteDb.rawQuery(query, arrayOf("%$date%", meterUuid))
                if (dbCursor != null && dbCursor.count > 0) {
                    dbCursor.moveToFirst()
                    obj = ReadingData()
                    obj.let { reading ->
                        reading.date =
                            dbCursor.getString(dbCursor.getColumnIndexOrThrow("date"))
                        reading.usageHours =
                            dbCursor.getDouble(dbCursor.getColumnIndexOrThrow("usageHours"))
                        reading.value =
                            dbCursor.getString(dbCursor.getColumnIndexOrThrow("value"))
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                dbCursor?.close()
            }

            return obj
        }


        /**
         * Lists one meter's leaks, by default only those stored with state ONGOING; pass false to
         * get all of them. An empty list means no match or a failed read.
         */
        fun getLeakByMeterUUID(meterUUID: String, isOngoing: Boolean = true): List<Leak> {
            var dbCursor: Cursor? = null
            val listOfLeak = ArrayList<Leak>()

            try {
                // The state filter is appended only when isOngoing is true; the meter UUID is
                // always bound as a parameter.
                val query =
                    "SELECT * FROM FlowAlert WHERE meterUUID =?" + ((if (isOngoing) " AND state='ONGOING'" else ""))
                dbCursor = DatabaseMgr.sqLiteDb.rawQuery(query, arrayOf(meterUUID))
                if (dbCursor != null && dbCursor.count > 0) {
                    dbCursor.moveToFirst()
                    while (!dbCursor.isAfterLast) {
                        val leak = Leak()
                        leak.let {
                            it.startDate =
                                dbCursor.getString(dbCursor.getColumnIndexOrThrow("startDate"))
                            it.endDate =
                                dbCursor.getString(dbCursor.getColumnIndexOrThrow("endDate"))
                            it.latestRate =
                                dbCursor.getDouble(dbCursor.getColumnIndexOrThrow("latestRate"))
                            it.volume =
                                dbCursor.getDouble(dbCursor.getColumnIndexOrThrow("volume"))
                            it.meterUUID =
                                dbCursor.getString(dbCursor.getColumnIndexOrThrow("meterUUID"))
                            it.maxFlow =
                                dbCursor.getDouble(dbCursor.getColumnIndexOrThrow("maxFlow"))
                            it.minFlow =
                                dbCursor.getDouble(dbCursor.getColumnIndexOrThrow("minFlow"))
                            it.uuid =
                                dbCursor.getString(dbCursor.getColumnIndexOrThrow("alertEventUUID"))
                        }
                        listOfLeak.add(leak)
                        dbCursor.moveToNext()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                dbCursor?.close()
            }
            return listOfLeak
        }

        /*
        Returns the smaller of usage and leaked volume when there is at most one leak and the
        usage is not negative; otherwise returns the leaked volume.
        */
        fun getComparedLeakedVolume(usages: Double, leaked: Double, leakCount: Int = 1): Double {
            // For example, usages 3.5 and leaked 5.0 give 3.5 with one leak, but 5.0 with two
            // leaks or when usages is -1.0.
            return if (leakCount <= 1 && !(usages < 0.0)) usages.coerceAtMost(leaked) else leaked
        }

        /**
         * Returns the meter's time_zone column, or the preference zone when no Meter row matches
         * or the query fails; the !! at the end throws to the caller if the chosen value is null.
         */
        fun getMeterTimeZone(meterUuid: String): String {
            var dbCursor: Cursor? = null
            var meterTimeZone: String? = WaterPreferences.get().timeZone // Default value

            try {
                val query = "SELECT time_zone  FROM Meter WHERE meter_uuid=?"
                dbCursor = DatabaseMgr.sqLiteDb.rawQuery(query, arrayOf(meterUuid))
                // Only the first matching Meter row is used.
                if (dbCursor != null && dbCursor.count > 0) {
                    dbCursor.moveToFirst()
                    meterTimeZone =
                        dbCursor.getString(dbCursor.getColumnIndexOrThrow("time_zone"))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                dbCursor?.close()
            }
            return meterTimeZone!!
        }

        /**
         * Builds list rows for leaks overlapping a week with the same overlap query as
         * getLeakedVolumeWeekWise, sorted by startDate; any failure gives an empty list.
         */
        fun getLeaksListWeekWise(
            meterUuid: String,
            startDate: String,
            endDate: String
        ): ArrayList<FlowAlertData> {
            val query =
                "SELECT * FROM FlowAlert WHERE (('" + startDate + "' BETWEEN startDate AND endDate) OR ('" + endDate + "' BETWEEN startDate AND endDate) OR (startDate BETWEEN '" + startDate + "' AND '" + endDate + "') OR (endDate BETWEEN '" + startDate + "' AND '" + endDate + "') OR ((('" + startDate + "' >= startDate) OR ('" + endDate + "' >= startDate)) AND endDate IS NULL)) AND meterUUID IN (" + meterUuid + ") ORDER BY startDate;"

            // The cursor is handed to parseFlowAlertDataCursor, which closes it after reading.
            return try {
                val cursor = DatabaseMgr.sqLiteDb.rawQuery(query, null)
                parseFlowAlertDataCursor(cursor)
            } catch (e: Exception) {
                e.printStackTrace()
                ArrayList()
            }
        }

        /**
         * startDate here is a yyyy-MM month matched against strftime('%Y-%m', ...), so leaks
         * spanning the month and leaks still open are included.
         */
        fun getLeaksListMonthWise(
            meterUuid: String,
            startDate: String
        ): ArrayList<FlowAlertData> {
            val query =
                "SELECT * FROM FlowAlert WHERE strftime('%Y-%m', startDate) <= '" + startDate + "' AND (endDate IS NULL OR strftime('%Y-%m', endDate) >= '" + startDate + "') AND meterUUID IN (" + meterUuid + ") ORDER BY startDate;"

            return try {
                val cursor = DatabaseMgr.sqLiteDb.rawQuery(query, null)
                parseFlowAlertDataCursor(cursor)
            } catch (e: Exception) {
                e.printStackTrace()
                ArrayList()
            }
        }

        /**
         * Maps every row to a FlowAlertData and closes the cursor when done; unlike the Leak
         * mappings, it keeps the state column and reads latestRate as text.
         */
        private fun parseFlowAlertDataCursor(cursor: android.database.Cursor): ArrayList<FlowAlertData> {
            val items = ArrayList<FlowAlertData>()
            // moveToFirst returns false on an empty cursor, so the do-while body never runs and an
            // empty list is returned.
            if (cursor.moveToFirst()) {
                do {
                    val item = FlowAlertData().apply {
                        start_date = cursor.getString(cursor.getColumnIndexOrThrow("startDate"))
                        end_date = cursor.getString(cursor.getColumnIndexOrThrow("endDate"))
                        latest_rate =
                            cursor.getString(cursor.getColumnIndexOrThrow("latestRate"))
                        volume = cursor.getDouble(cursor.getColumnIndexOrThrow("volume"))
                        meter_uuid = cursor.getString(cursor.getColumnIndexOrThrow("meterUUID"))
                        state = cursor.getString(cursor.getColumnIndexOrThrow("state"))
                        uuid = cursor.getString(cursor.getColumnIndexOrThrow("alertEventUUID"))

                        // Each row triggers its own meter and location lookups through AccountDAO,
                        // so the cost grows with the row count; location_name stays unset when no
                        // location is found.
                        val meter: WaveMeter =
                            AccountDAO.getMeter(meter_uuid!!)
                        val location: Location? =
                            AccountDAO.getLocation(meter.locationUUID.toString())
                        if (location != null) {
                            location_name = location.displayName
                        }
                    }
                    items.add(item)
                } while (cursor.moveToNext())
            }
            cursor.close()
            return items
        }

    }
}
