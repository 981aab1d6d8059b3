/*
 * Exercises DbManagerTM's utility store. Two utilities are inserted with the same token, one token
 * is updated, one utility is selected, lookups are made by UUID, and clearDB must leave no
 * utilities. The get(0) and get(1) checks rely on getAllUtilitiesFromDb returning utilities in
 * insertion order.
 */
package com.zalnemex.Database;

import static org.junit.Assert.assertEquals;

import com.zalnemex.DAO.WaterUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DbManagerTMTest {
    private static void utility(String uuid, String name) {
        WaterUtility u = new WaterUtility();
        u.setUtilityUuid(uuid);
        u.setUtilityName(name);
        u.setAccessToken("old");
        DbManagerTM.insertUtilityData(u);
    }

    @Test
    public void keepsATokenPerUtilityAndOneSelection() {
        utility("u-1", "Lakeside");
        utility("u-2", "Springfield");
        // Only u-2 is updated, so u-1 must still carry "old", which the checks on the first entry
        // confirm.
        DbManagerTM.updateTokenForUtility("fresh", 42L, "u-2");
        DbManagerTM.selectUtility("u-2");

        assertEquals(Collections.singletonList("u-2"), DbManagerTM.getSelectedUtility());
        assertEquals("Springfield", DbManagerTM.getUtilityName("u-2"));
        WaterUtility first = DbManagerTM.getAllUtilitiesFromDb().get(0);
        assertEquals("u-1", first.getUtilityUuid());
        assertEquals("old", first.getAccessToken());
        assertEquals("fresh", DbManagerTM.getAllUtilitiesFromDb().get(1).getAccessToken());

        DbManagerTM.clearDB();
        assertEquals(0, DbManagerTM.getAllUtilitiesFromDb().size());
    }
}
