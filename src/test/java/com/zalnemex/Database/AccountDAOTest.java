/*
 * Checks that choosing one location group through AccountDAO selects that group's account and only
 * that group's meter. The portfolio helper builds an accounts response as a Gson map and hands it
 * to ResponseConverter.convertAccountsResponse2, which stores the accounts, locations and meters
 * under utility u-1. The test reads the groups back from AccountDAO, selects one, and then checks
 * the current account and each meter's selected flag.
 */
package com.zalnemex.Database;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.zalnemex.DAO.SelectMeterGroup;
import com.zalnemex.DAO.WaveMeter;
import com.zalnemex.Utility.ResponseConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountDAOTest {
    /**
     * Arguments after the account come in pairs of location UUID and meter UUID, one meter per
     * location. For example, ("a-1", "l-1", "m-1", "l-2", "m-2") yields two location objects.
     */
    private static void portfolio(String account, String... locationsAndMeters) {
        StringBuilder json = new StringBuilder("{\"utilityUUID\":\"u-1\",\"account\":{\"accountUUID\":\"" + account
                + "\",\"accountId\":\"" + account + "\"},\"location\":[");
        for (int i = 0; i < locationsAndMeters.length; i += 2)
            json.append(i > 0 ? "," : "").append("{\"locationUUID\":\"").append(locationsAndMeters[i])
                    .append("\",\"meter\":[{\"meterUUID\":\"").append(locationsAndMeters[i + 1]).append("\"}]}");
        ResponseConverter.convertAccountsResponse2(new Gson().fromJson(json + "]}", LinkedTreeMap.class));
    }

    @Test
    public void selectingAGroupSelectsItsAccountAndMeters() {
        portfolio("a-1", "l-1", "m-1", "l-2", "m-2");
        portfolio("a-2", "l-3", "m-3");
        // The two portfolios have two locations and one location, and the expected count is one
        // group per location. A count of 3 shows that the second call added to the first.
        ArrayList<SelectMeterGroup> groups = AccountDAO.Companion.getSelectMeterGroupList("u-1");
        assertEquals(3, groups.size());

        SelectMeterGroup second = null;
        // The group is picked by location UUID so the test doesn't depend on list order. l-2
        // belongs to account a-1.
        for (SelectMeterGroup g : groups) if ("l-2".equals(g.getLocationUUID())) second = g;
        AccountDAO.Companion.setAccountSelection(second);

        assertEquals("a-1", AccountDAO.Companion.getAccountData().accountUUID);
        List<String> selected = new ArrayList<>();
        for (WaveMeter m : AccountDAO.Companion.getAccountMeters()) if (m.isSelected()) selected.add(m.getUuid());
        assertEquals(List.of("m-2"), selected);
    }
}
