/*
 * Reads and writes leak survey reminder rows in the LSReminder table through DatabaseMgr, mapping
 * each column to a LeakSurveyReminder field. Reading runs a parameterized query by leak UUID
 * inside a non-exclusive transaction, which the finally block ends after closing the cursor.
 * Writing builds a ContentValues from the reminder and passes it to insertRow. Both methods print
 * the exceptions they catch instead of rethrowing them.
 */
package com.zalnemex.Database

import android.content.ContentValues
import android.database.Cursor

import com.zalnemex.survey.LeakSurveyReminder
import com.water.lib.database.DatabaseMgr

class LeakSurveyDAO {
    companion object {
        const val TABLE_NAME = "LSReminder"
        const val FLD_LEAK_UUID = "leak_UUID"
        const val FLD_IS_MUTED = "is_muted"
        const val FLD_DEFER_COUNT = "defer_count"
        const val FLD_COMPLETED_DATE = "completed_date"
        const val FLD_NEXT_REMINDER_DATE = "next_reminder_date"
        const val FLD_LAST_REMINDER_DATE = "last_reminder_date"

        /**
         * Returns null when no row matches or the query throws. If several rows share the UUID,
         * each one is mapped in turn and the last one is returned.
         */
        fun getSurveyReminder(leakUUID: String): LeakSurveyReminder? {
            var reminder: LeakSurveyReminder? = null
            var cursor: Cursor? = null
            try {
                val sql = "Select * from $TABLE_NAME where $FLD_LEAK_UUID=?"
                DatabaseMgr.sqLiteDb.beginTransactionNonExclusive()
                cursor = DatabaseMgr.sqLiteDb.rawQuery(sql, arrayOf(leakUUID))

                if (cursor != null && cursor.count > 0) {
                    cursor.moveToFirst()
                    while (!cursor.isAfterLast) {
                        reminder = LeakSurveyReminder()
                        reminder.leakUUID = cursor.getString(cursor.getColumnIndex(FLD_LEAK_UUID))
                        reminder.deferCount = cursor.getInt(cursor.getColumnIndex(FLD_DEFER_COUNT))
                        reminder.completedDate = cursor.getString(cursor.getColumnIndex(FLD_COMPLETED_DATE))
                        reminder.nextReminderDate = cursor.getLong(cursor.getColumnIndex(FLD_NEXT_REMINDER_DATE))
                        reminder.lastReminderDate = cursor.getLong(cursor.getColumnIndex(FLD_LAST_REMINDER_DATE))
                        // is_muted is stored as an integer, and any non-zero value reads as true.
                        reminder.isMuted = cursor.getInt(cursor.getColumnIndex(FLD_IS_MUTED)) != 0
                        cursor.moveToNext()
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            } finally {
                cursor?.close()
                // This runs after the cursor is closed, so the transaction begun before the query
                // is ended on both the normal path and the exception path.
                DatabaseMgr.sqLiteDb.endTransaction()
            }
            return reminder
        }

        /**
         * A null reminder still inserts a row, because the safe calls give every column a null
         * value. Only InstantiationException and IllegalAccessException are caught here; anything
         * else thrown by insertRow reaches the caller.
         */
        fun saveSurveyReminder(reminder: LeakSurveyReminder?) {
            try {
                val values = ContentValues()
                values.put(FLD_LEAK_UUID, reminder?.leakUUID)
                values.put(FLD_DEFER_COUNT, reminder?.deferCount)
                values.put(FLD_COMPLETED_DATE, reminder?.completedDate)
                values.put(FLD_NEXT_REMINDER_DATE, reminder?.nextReminderDate)
                values.put(FLD_LAST_REMINDER_DATE, reminder?.lastReminderDate)
                values.put(FLD_IS_MUTED, reminder?.isMuted)

                DatabaseMgr.getInstance().insertRow(TABLE_NAME, values)

            } catch (e: InstantiationException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            }
        }
    }
}
