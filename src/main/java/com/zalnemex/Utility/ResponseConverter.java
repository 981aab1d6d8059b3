/*
 * Writes server JSON, already parsed by Gson into nested maps and lists, into the Reading,
 * Account, Multiple_Location and Meter tables. convertReadingDataResponse flattens consumption
 * series through readingData and stores them with StoreReadingsData.row. convertAccountsResponse2
 * upserts an account, its locations and their meters, and convertAccountsResponse marks one
 * account as selected. The helpers maps, first, text, number and flag accept missing keys and
 * either arrays or single objects, so an absent or oddly typed field yields null, false or an
 * empty list.
 */
package com.zalnemex.Utility;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.water.lib.database.DatabaseMgr;
import com.zalnemex.DAO.AccountData;
import com.zalnemex.DAO.AccountDetails;
import com.zalnemex.DAO.MeterData;
import com.zalnemex.DAO.MultipleLocationData;
import com.zalnemex.DAO.ReadingData;
import com.zalnemex.Database.StoreReadingsData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Turns the Gson trees of v1/meters/{uuid}/consumption and v1/portfolio into rows of the local database
public class ResponseConverter {

    // replaceSpan: the response is the whole record of its dates, so stored readings of that span it lacks are dropped
    public static void convertReadingDataResponse(LinkedTreeMap<String, Object> response, boolean replaceSpan) {
        List<ReadingData> readings = readingData(response);
        // An empty response, or one without meters, returns here, so replaceSpan deletes nothing.
        if (readings.isEmpty()) return;
        List<ContentValues> rows = new ArrayList<>();
        Map<String, ReadingData[]> spans = new LinkedHashMap<>();
        for (ReadingData r : readings) {
            // Every reading gets a row, but only readings with both meterUUID and aggregation
            // count toward a span; rows without them are never cleared beforehand.
            rows.add(StoreReadingsData.row(r, r.meterUUID));
            if (r.meterUUID == null || r.aggregation == null) continue;
            // Per meter and aggregation, span[0] holds the earliest reading and span[1] the
            // latest, comparing dates as text. Readings dated D2, D1, D3, with D1 < D2 < D3, give
            // [D2, D2], then [D1, D2], then [D1, D3]; the else-if is enough because span[0] never
            // exceeds span[1].
            ReadingData[] span = spans.get(r.meterUUID + "|" + r.aggregation);
            if (span == null) spans.put(r.meterUUID + "|" + r.aggregation, new ReadingData[]{r, r});
            else if (r.date.compareTo(span[0].date) < 0) span[0] = r;
            else if (r.date.compareTo(span[1].date) > 0) span[1] = r;
        }
        if (replaceSpan) {
            // BETWEEN includes both ends, so every stored row from the span's first date to its
            // last is removed, and the insert below puts back only what the response holds. The
            // delete has to come first, or it would remove the new rows too.
            for (ReadingData[] span : spans.values())
                DatabaseMgr.sqLiteDb.delete(ReadingData.TABLE_NAME, "meterUUID=? AND aggregation=? AND date BETWEEN ? AND ?",
                        new String[]{span[0].meterUUID, span[0].aggregation, span[0].date, span[1].date});
        }
        DatabaseMgr.getInstance().insertRows(ReadingData.TABLE_NAME, rows);
    }

    // {"meter":[{"meterUUID","meterId","consumption":{"aggregation","units","series":[{"date","startDate","endDate","estimated","value"}]}}]}
    static List<ReadingData> readingData(Map<String, Object> response) {
        List<ReadingData> readings = new ArrayList<>();
        // maps() accepts "meter" as an array or as a single object; a missing key gives no
        // readings.
        for (Map<String, Object> meter : maps(response.get("meter"))) {
            Object consumptionObj = meter.get("consumption");
            if (!(consumptionObj instanceof Map)) continue;
            Map<String, Object> consumption = (Map<String, Object>) consumptionObj;
            for (Map<String, Object> item : maps(consumption.get("series"))) {
                // Items without a date are skipped, so the date comparisons in
                // convertReadingDataResponse never meet null.
                if (item.get("date") == null) continue;
                ReadingData r = new ReadingData();
                // Meter-level and consumption-level fields are repeated on every reading of the
                // series.
                r.meterUUID = text(meter.get("meterUUID"));
                r.meterid = text(meter.get("meterId"));
                r.unit = text(consumption.get("units"));
                r.aggregation = text(consumption.get("aggregation"));
                r.date = text(item.get("date"));
                r.startdate = text(item.get("startDate"));
                r.enddate = text(item.get("endDate"));
                r.estimated = flag(item.get("estimated"));
                // number() always gives decimal text, so a value of 12 is stored as "12.0" where
                // text() would give "12".
                r.value = number(item.get("value"));
                readings.add(r);
            }
        }
        return readings;
    }

    // First utility's account: selected (list_check) when no account is selected yet; convertAccountsResponse2 writes the rest
    public static void convertAccountsResponse(LinkedTreeMap entity) {
        // account() reads the nested "account" object when there is one, and otherwise the entity
        // itself.
        String accountUUID = text(account(entity).get(AccountDetails.FLD_AccountUUID));
        // If any account is already checked, or the entity has no account UUID, the table is left
        // unchanged, so a selection the user made survives later responses.
        if (accountUUID == null || DatabaseUtils.queryNumEntries(DatabaseMgr.sqLiteDb, AccountData.TABLE_NAME, AccountData.FLD_CHECK + "=1") > 0)
            return;
        ContentValues row = new ContentValues();
        row.put(AccountData.FLD_CHECK, 1);
        // If no row has this UUID yet, a row holding only the UUID and the check is inserted, and
        // convertAccountsResponse2's update later fills the other columns without touching the
        // check. If that update ran first, this update simply checks the existing row.
        if (DatabaseMgr.sqLiteDb.update(AccountData.TABLE_NAME, row, AccountData.FLD_ACCOUNT_UUID + "=?", new String[]{accountUUID}) == 0) {
            row.put(AccountData.FLD_ACCOUNT_UUID, accountUUID);
            DatabaseMgr.getInstance().insertRow(AccountData.TABLE_NAME, row);
        }
    }

    // portfolio entity: {"utilityUUID", "account":{accountId, accountUUID, fullName, contact...}, "location":[{..., "meter":[{..., "register", "endpoint"}]}]}
    // An account with its locations and meters into the Account, Multiple_Location and Meter tables
    public static void convertAccountsResponse2(LinkedTreeMap entity) {
        Map<String, Object> account = account(entity);
        String accountUUID = text(account.get(AccountDetails.FLD_AccountUUID));
        // Locations may come as an array or as a single object.
        List<Map<String, Object>> locations = maps(entity.get(AccountDetails.FLD_Location));
        ContentValues accountRow = new ContentValues();
        accountRow.put(AccountData.FLD_ACCOUNT_UUID, accountUUID);
        accountRow.put(AccountData.FLD_AccountId, text(account.get(AccountDetails.FLD_AccountId)));
        accountRow.put(AccountData.FLD_UTILITY_UUID, text(entity.get(AccountDetails.FLD_UtilityUUID)));
        accountRow.put(AccountData.FLD_FULL_NAME, text(account.get(AccountDetails.FLD_FullName)));
        accountRow.put(AccountData.FLD_CONTACT_EMAIL, text(account.get(AccountDetails.FLD_ContactEmail)));
        accountRow.put(AccountData.FLD_CONTACT_PHONE, text(account.get(AccountDetails.FLD_ContactPhone)));
        accountRow.put(AccountData.FLD_CONTACT_URL, text(account.get(AccountDetails.FLD_ContactURL)));
        accountRow.put(AccountData.SERVICE_START_DATE, serviceStartDate(account, locations));
        // The count is stored as text; with no locations it is "0".
        accountRow.put(AccountData.FLD_SIZE_OF_LOCATION, String.valueOf(locations.size()));
        // Name and display address come from the first location only. With no locations these
        // columns are left out, so an update keeps the values already stored.
        if (!locations.isEmpty()) {
            accountRow.put(AccountData.FLD_NAME, text(locations.get(0).get(AccountDetails.FLD_Name)));
            accountRow.put(AccountData.FLD_DISPLAY_ADD, text(locations.get(0).get(AccountDetails.FLD_DisplayAddress)));
        }
        upsert(AccountData.TABLE_NAME, AccountData.FLD_ACCOUNT_UUID, accountUUID, accountRow);

        for (Map<String, Object> location : locations) {
            String locationUUID = text(location.get(AccountDetails.FLD_LocationUUID));
            // Read once here and copied onto every meter row of this location.
            String latitude = text(location.get(AccountDetails.FLD_Latitude));
            String longitude = text(location.get(AccountDetails.FLD_Longitude));
            ContentValues locationRow = new ContentValues();
            locationRow.put(MultipleLocationData.FLD_LOCATION_UUID, locationUUID);
            locationRow.put(MultipleLocationData.FLD_LOCATION_ID, text(location.get(AccountDetails.FLD_LocationId)));
            locationRow.put(MultipleLocationData.FLD_ACCOUNT_UUID, accountUUID);
            locationRow.put(MultipleLocationData.FLD_LOCATION_NAME, text(location.get(AccountDetails.FLD_Name)));
            locationRow.put(MultipleLocationData.FLD_DISPLAY_ADDRESS, text(location.get(AccountDetails.FLD_DisplayAddress)));
            locationRow.put(MultipleLocationData.FLD_City, text(location.get(AccountDetails.FLD_City)));
            locationRow.put(MultipleLocationData.FLD_State, text(location.get(AccountDetails.FLD_State)));
            locationRow.put(MultipleLocationData.FLD_Zipcode, text(location.get(AccountDetails.FLD_ZipCode)));
            locationRow.put(MultipleLocationData.FLD_Latitude, latitude);
            locationRow.put(MultipleLocationData.FLD_Longitude, longitude);
            upsert(MultipleLocationData.TABLE_NAME, MultipleLocationData.FLD_LOCATION_UUID, locationUUID, locationRow);

            for (Map<String, Object> meter : maps(location.get(AccountDetails.FLD_Meter))) {
                String meterUUID = text(meter.get(AccountDetails.FLD_MeterUUID));
                // first() gives an empty map when register or endpoint is absent, so their columns
                // get null instead of the call failing.
                Map<String, Object> register = first(meter.get(AccountDetails.FLD_Register));
                Map<String, Object> endpoint = first(meter.get(AccountDetails.FLD_Endpoint));
                ContentValues meterRow = new ContentValues();
                meterRow.put(MeterData.FLD_METER_UUID, meterUUID);
                meterRow.put(MeterData.FLD_METER_ID, text(meter.get(AccountDetails.FLD_MeterId)));
                meterRow.put(MeterData.FLD_LOCATION_UUID, locationUUID);
                meterRow.put(MeterData.FLD_SERIAL_NUMBER, text(meter.get(AccountDetails.FLD_SerialNumber)));
                meterRow.put(MeterData.FLD_SERVICE_ID, text(meter.get("serviceId")));
                meterRow.put(MeterData.FLD_TIME_ZONE, text(meter.get(AccountDetails.FLD_Timezone)));
                meterRow.put(MeterData.FLD_CLASS_CODE_TYPE, text(meter.get(AccountDetails.FLD_ClassCodeType)));
                meterRow.put(MeterData.FLD_IS_COMPOUND, text(meter.get(AccountDetails.FLD_IsCompound)));
                meterRow.put(MeterData.FLD_MINIMUM_START_DATE, text(meter.get(AccountDetails.FLD_StartDate)));
                meterRow.put(MeterData.FLD_MINIMUM_READ_INTERVAL, text(register.get(AccountDetails.FLD_ReadIntervalSec)));
                meterRow.put(MeterData.FLD_REG_SIZE, text(meter.get(AccountDetails.FLD_SizeDesc)));
                meterRow.put(MeterData.FLD_REG_RES, text(register.get(AccountDetails.FLD_Resolution)));
                meterRow.put(MeterData.FLD_REG_COMM_INTERVAL, text(endpoint.get(AccountDetails.FLD_CommunicationIntervalSec)));
                meterRow.put(MeterData.FLD_Latitude, latitude);
                meterRow.put(MeterData.FLD_Longitude, longitude);
                // Meters are tied to their location through locationUUID, and locations to the
                // account through accountUUID.
                upsert(MeterData.TABLE_NAME, MeterData.FLD_METER_UUID, meterUUID, meterRow);
            }
        }
    }

    // The account's own start date, or else its earliest meter's
    private static String serviceStartDate(Map<String, Object> account, List<Map<String, Object>> locations) {
        // The account's own date wins even when a meter's date is earlier.
        String start = text(account.get(AccountDetails.FLD_StartDate));
        if (start != null) return start;
        for (Map<String, Object> location : locations)
            for (Map<String, Object> meter : maps(location.get(AccountDetails.FLD_Meter))) {
                String date = text(meter.get(AccountDetails.FLD_StartDate));
                // Dates are compared as text, so meters with start dates S2 and S1, where S1 < S2,
                // give S1. With no date anywhere the result is null and the column is written as
                // null.
                if (date != null && (start == null || date.compareTo(start) < 0)) start = date;
            }
        return start;
    }

    // Update keeps the row's list_check (the user's selection); a new row starts unchecked
    private static void upsert(String table, String keyColumn, String key, ContentValues row) {
        // Android rejects a null selection argument, so a null key returns before the update and
        // nothing is written.
        if (key == null) return;
        // update changes only the columns present in row, so an existing row keeps the check value
        // the user left.
        if (DatabaseMgr.sqLiteDb.update(table, row, keyColumn + "=?", new String[]{key}) == 0) {
            // The check column is added to the caller's ContentValues, so every table passed here
            // needs a column named by AccountData.FLD_CHECK.
            row.put(AccountData.FLD_CHECK, 0);
            DatabaseMgr.getInstance().insertRow(table, row);
        }
    }

    private static Map<String, Object> account(Map<String, Object> entity) {
        Map<String, Object> account = first(entity.get(AccountDetails.FLD_Account));
        // If the "account" key holds no object, account fields are read directly from the entity's
        // top level.
        return account.isEmpty() ? entity : account;
    }

    private static Map<String, Object> first(Object node) {
        List<Map<String, Object>> list = maps(node);
        // The empty map is immutable; callers only read from it, and get returns null.
        return list.isEmpty() ? Collections.<String, Object>emptyMap() : list.get(0);
    }

    // A JSON array of objects, or a single object, as a list
    private static List<Map<String, Object>> maps(Object node) {
        // A single object becomes a one-element list, so callers iterate arrays and lone objects
        // the same way.
        if (node instanceof Map) return Collections.singletonList((Map<String, Object>) node);
        List<Map<String, Object>> list = new ArrayList<>();
        if (node instanceof List) {
            // Non-object elements are dropped; null, strings and numbers give an empty list.
            for (Object o : (List<?>) node) if (o instanceof Map) list.add((Map<String, Object>) o);
        }
        return list;
    }

    private static String text(Object value) {
        if (value == null) return null;
        // Gson reads JSON numbers in Object fields as Double, so whole values lose the ".0": 42.0
        // becomes "42" while 1.5 stays "1.5". Infinities fail the check and NaN never equals
        // itself, so both print as ordinary Double text.
        if (value instanceof Double && (Double) value == Math.rint((Double) value) && !((Double) value).isInfinite())
            return String.valueOf(((Double) value).longValue());
        return value.toString();
    }

    private static String number(Object value) {
        // Every numeric input becomes Double text, so 7 gives "7.0".
        if (value instanceof Number) return String.valueOf(((Number) value).doubleValue());
        try {
            // Null, and text that does not parse as a number, give null.
            return value == null ? null : String.valueOf(Double.parseDouble(value.toString()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean flag(Object value) {
        if (value instanceof Boolean) return (Boolean) value;
        // Any non-zero number, such as 1.0 from Gson, counts as true.
        if (value instanceof Number) return ((Number) value).doubleValue() != 0;
        // For text, only "true" in any case and "1" count as true; null and everything else are
        // false.
        return value != null && ("true".equalsIgnoreCase(value.toString()) || "1".equals(value.toString()));
    }
}
