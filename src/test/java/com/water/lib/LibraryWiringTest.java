/*
 * Checks that Env.init with a DbHelperTM sets up a database that DatabaseMgr can write to, and
 * that a BasicModel passes a notified argument to its observers. The row goes in through
 * DatabaseMgr's insertRow and is read back with raw SQL on its static sqLiteDb, so both access
 * paths are exercised.
 */
package com.water.lib;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import androidx.test.core.app.ApplicationProvider;

import com.water.lib.database.DatabaseMgr;
import com.water.lib.init.Env;
import com.water.lib.model.BasicModel;
import com.zalnemex.DAO.WaterUtility;
import com.zalnemex.Database.DbHelperTM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibraryWiringTest {

    @Test
    public void envOpensDbHelperSchemaAndModelsNotifyObservers() {
        Env.init(ApplicationProvider.getApplicationContext(), new DbHelperTM(), null, false);

        ContentValues values = new ContentValues();
        values.put(WaterUtility.FLD_UTILITY_UUID, "utility-1");
        values.put(WaterUtility.FLD_BWT_TOKEN, "token-1");
        DatabaseMgr.getInstance().insertRow(WaterUtility.TABLE_NAME, values);
        try (Cursor c = DatabaseMgr.sqLiteDb.rawQuery("SELECT Access_Token, list_check FROM UtilityTable WHERE Utility_uuid=?",
                new String[]{"utility-1"})) {
            c.moveToFirst();
            assertEquals("token-1", c.getString(0));
            // The insert sets no list_check, so the 1 expected here comes from the table's
            // definition or from insertRow itself.
            assertEquals(1, c.getInt(1));
        }

        BasicModel model = new BasicModel();
        // A one-element array, since the lambda cannot assign a captured local; the assertion
        // below expects the observer to have run before notifyObservers returned.
        Object[] heard = new Object[1];
        model.addObserver((o, arg) -> heard[0] = arg);
        model.notifyObservers("loaded");
        assertEquals("loaded", heard[0]);
    }
}
