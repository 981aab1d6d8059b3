/*
 * Writes parsed meter readings into the Reading table. captureReadingsData clears each reading's
 * meter and aggregation for the requested day, then inserts every reading in one batch through
 * row, which maps a single reading onto the table's columns; ResponseConverter reuses row for its
 * own inserts.
 */
package com.zalnemex.Database;

import android.content.ContentValues;

import com.water.lib.database.DatabaseMgr;
import com.zalnemex.DAO.ReadingData;

import java.util.ArrayList;
import java.util.List;

public class StoreReadingsData {

    /**
     * Replaces the stored readings of the requested day with the given ones.
     */
    public static void captureReadingsData(List<ReadingData> readings, String requestedDate) {
        ArrayList<ContentValues> rows = new ArrayList<>();
        for (ReadingData r : readings) {
            // A reading carries its meter UUID in either meterUUID or meteruuid; the first
            // non-null one keys both the delete and the stored row.
            String meterUuid = r.meterUUID != null ? r.meterUUID : r.meteruuid;
            // The stored date's first ten characters must equal requestedDate exactly; without a
            // requested day or an aggregation nothing is deleted and the rows are only added.
            if (requestedDate != null && r.aggregation != null)
                DatabaseMgr.sqLiteDb.delete(ReadingData.TABLE_NAME, ReadingData.FLD_METERUUID + "=? AND " + ReadingData.FLD_AGGREGATION
                        + "=? AND substr(" + ReadingData.FLD_DATE + ",1,10)=?", new String[]{meterUuid, r.aggregation, requestedDate});
            rows.add(row(r, meterUuid));
        }
        // All deletes run inside the loop before this single insert, so a later reading never
        // deletes a row added by the same call.
        DatabaseMgr.getInstance().insertRows(ReadingData.TABLE_NAME, rows);
    }

    /** The Reading table row of one reading of the meter. */
    public static ContentValues row(ReadingData r, String meterUuid) {
        ContentValues values = new ContentValues();
        values.put(ReadingData.FLD_METERUUID, meterUuid);
        values.put(ReadingData.FLD_METERID, r.meterid);
        values.put(ReadingData.FLD_DATE, r.date);
        values.put(ReadingData.FLD_STARTDATE, r.startdate);
        values.put(ReadingData.FLD_END_DATE, r.enddate);
        values.put(ReadingData.FLD_UNITS, r.unit);
        values.put(ReadingData.FLD_AGGREGATION, r.aggregation);
        // SQLite has no boolean type, so estimated is stored as 1 or 0.
        values.put(ReadingData.FLD_ESTIMATED, r.estimated ? 1 : 0);
        values.put(ReadingData.FLD_VALUE, r.value);
        return values;
    }
}
