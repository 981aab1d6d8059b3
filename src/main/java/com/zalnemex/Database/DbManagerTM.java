/*
 * A static SQLite access layer over the DatabaseMgr database. It writes utility, token and user
 * rows, and reads accounts, locations, meters, readings and flow alerts into model objects. Most
 * reads go through rows, which opens a cursor, maps each row with a function and closes the
 * cursor; strings and string build on rows, while number reads a single value from a raw cursor.
 * Selection is kept in list_check columns, and the SELECTED_ACCOUNT and ACCOUNT_METERS fragments
 * are pasted into many queries to limit them to the selected account.
 */
package com.zalnemex.Database;

import android.content.ContentValues;
import android.database.Cursor;

import com.water.lib.database.DatabaseMgr;
import com.water.lib.init.Env;
import com.zalnemex.DAO.Account;
import com.zalnemex.DAO.AccountUser;
import com.zalnemex.DAO.FlowAlertData;
import com.zalnemex.DAO.FlowNotificationData;
import com.zalnemex.DAO.Leak;
import com.zalnemex.DAO.LeaksDetailsPojo;
import com.zalnemex.DAO.LocationProfile;
import com.zalnemex.DAO.MeterData;
import com.zalnemex.DAO.MultipleLocationData;
import com.zalnemex.DAO.UserdataSlz;
import com.zalnemex.DAO.WaterUtility;

import java.util.ArrayList;
import java.util.function.Function;

public class DbManagerTM {

    /**
     * A subquery of the accounts flagged list_check=1, placed after IN or = to limit a query to
     * the selected account.
     */
    static final String SELECTED_ACCOUNT = "(SELECT account_uuid FROM Account WHERE list_check=1)";
    /**
     * The text ends with "account_uuid=", so callers append either a bound ? or SELECTED_ACCOUNT.
     * In the second case, SQLite compares against the first row the subquery returns.
     */
    static final String ACCOUNT_METERS = "SELECT m.meter_uuid FROM Meter m JOIN Multiple_Location l ON m.location_UUID=l.location_uuid WHERE l.account_uuid=";
    /**
     * Shared prefix for alert queries. Total hours is the julianday difference times 24, and a
     * null endDate counts as now. For example, an open alert that started 1.5 days ago gives 36
     * hours.
     */
    private static final String LEAKS = "SELECT fa.*, l.Location_name AS location_name, m.time_zone AS time_zone, "
            + "fn.continuousFlowExpected AS continuousFlowExpected, "
            + "(julianday(COALESCE(fa.endDate,'now'))-julianday(fa.startDate))*24 AS " + FlowAlertData.ALIAS_TOTAL_HOURS
            + " FROM FlowAlert fa LEFT JOIN Meter m ON m.meter_uuid=fa.meterUUID"
            + " LEFT JOIN Multiple_Location l ON l.location_uuid=m.location_UUID"
            + " LEFT JOIN FlowNotification fn ON fn.meterUUID=fa.meterUUID WHERE ";

    public static void init() {
        // The guard makes repeated calls leave the existing manager in place.
        if (DatabaseMgr.getInstance() == null)
            DatabaseMgr.init(Env.appContext, new DbHelperTM(), null);
    }

    public static void clearDB() {
        // Deletes all rows from every table listed in TableType; the table definitions remain.
        for (TableType type : TableType.values())
            deleteTable(type.getTableName());
    }

    public static void deleteTable(String tableName) {
        // A null where clause makes delete remove every row of the table.
        DatabaseMgr.sqLiteDb.delete(tableName, null, null);
    }

    // ---- utilities and tokens ----

    public static void insertUtilityData(WaterUtility utility) {
        ContentValues values = new ContentValues();
        values.put(WaterUtility.FLD_UTILITY_UUID, utility.getUtilityUuid());
        values.put(WaterUtility.FLD_UTILITY_NAME, utility.getUtilityName());
        values.put(WaterUtility.FLD_BWT_TOKEN, utility.getAccessToken());
        // The timestamp is stored as its decimal text, and utilities() reads it back with getLong.
        values.put(WaterUtility.FLD_TOKEN_GENERATE_TIMESTAMP, String.valueOf(utility.getTokenGenerateTime()));
        values.put(WaterUtility.FLD_USERNAME, utility.getUserName());
        values.put(WaterUtility.FLD_PASSWORD, utility.getPassword());
        values.put(WaterUtility.FLD_ROLE, utility.getRole());
        values.put(WaterUtility.FLD_USER_UUID, utility.getUserUuid());
        DatabaseMgr.getInstance().insertRow(WaterUtility.TABLE_NAME, values);
    }

    public static void updateTokenForUtility(String accessToken, long tokenGenerateTime, String utilityUuid) {
        ContentValues values = new ContentValues();
        values.put(WaterUtility.FLD_BWT_TOKEN, accessToken);
        values.put(WaterUtility.FLD_TOKEN_GENERATE_TIMESTAMP, String.valueOf(tokenGenerateTime));
        // Changes only the token and its timestamp on the matching utility row; an unknown UUID
        // updates nothing.
        DatabaseMgr.sqLiteDb.update(WaterUtility.TABLE_NAME, values, WaterUtility.FLD_UTILITY_UUID + "=?", new String[]{utilityUuid});
    }

    public static void addUserUuid(String userUuid, String utilityUuid) {
        ContentValues values = new ContentValues();
        values.put(WaterUtility.FLD_USER_UUID, userUuid);
        // Sets the user UUID on the utility row that matches utilityUuid; other columns are
        // untouched.
        DatabaseMgr.sqLiteDb.update(WaterUtility.TABLE_NAME, values, WaterUtility.FLD_UTILITY_UUID + "=?", new String[]{utilityUuid});
    }

    public static void insertUserdataToDB(AccountUser user) {
        ContentValues values = new ContentValues();
        values.put(UserdataSlz.FLD_USERUUID, user.getUserUUID());
        values.put(UserdataSlz.FLD_USERNAME, user.getUserName());
        values.put(UserdataSlz.FLD_CELLCARRIER, user.getCellCarrier());
        values.put(UserdataSlz.FLD_DATE_CREATED, user.getDateCreated());
        values.put(UserdataSlz.FLD_WORKORDER_ACCESS, user.getWorkOrderAccess());
        values.put(UserdataSlz.FLD_STATUS, user.getStatus());
        values.put(UserdataSlz.FLD_FULLNAME, user.getFullName());
        values.put(UserdataSlz.FLD_EMAIL, user.getEmail());
        values.put(UserdataSlz.FLD_TIMEZONE, user.getTimezone());
        DatabaseMgr.getInstance().insertRow(UserdataSlz.TABLE_NAME, values);
    }

    public static ArrayList<WaterUtility> getAllUtilitiesFromDb() {
        return utilities("SELECT * FROM UtilityTable ORDER BY " + WaterUtility.FLD_UTILITY_NAME);
    }

    public static WaterUtility getTokenForSelectedAccountsUtility() {
        // The left join keeps every utility. Ordering by "a.account_uuid IS NULL" puts a utility
        // that has a selected account first, because 0 sorts before 1. LIMIT 1 then takes that
        // utility, or an arbitrary one when no account is selected.
        ArrayList<WaterUtility> list = utilities("SELECT u.* FROM UtilityTable u LEFT JOIN Account a ON a.utility_uuid=u."
                + WaterUtility.FLD_UTILITY_UUID + " AND a.list_check=1 ORDER BY a.account_uuid IS NULL LIMIT 1");
        // An empty table gives a new blank WaterUtility rather than null.
        return list.isEmpty() ? new WaterUtility() : list.get(0);
    }

    public static void selectUtility(String utilityUuid) {
        // A null UUID flags every utility. Otherwise the equality sets 1 on the match and 0 on all
        // others.
        if (utilityUuid == null)
            DatabaseMgr.sqLiteDb.execSQL("UPDATE UtilityTable SET list_check=1");
        else
            DatabaseMgr.sqLiteDb.execSQL("UPDATE UtilityTable SET list_check=(" + WaterUtility.FLD_UTILITY_UUID + "=?)", new Object[]{utilityUuid});
    }

    public static ArrayList<String> getSelectedUtility() {
        // Returns the UUIDs of all flagged utilities, which after selectUtility(null) means every
        // utility.
        return strings("SELECT " + WaterUtility.FLD_UTILITY_UUID + " FROM UtilityTable WHERE list_check=1");
    }

    public static String getUtilityName(String utilityUuid) {
        return string("SELECT " + WaterUtility.FLD_UTILITY_NAME + " FROM UtilityTable WHERE " + WaterUtility.FLD_UTILITY_UUID + "=?", utilityUuid);
    }

    // ---- accounts ----

    public static ArrayList<Account> getAccountData() {
        // Accounts with list_check above 0 come first, in ascending order. The selected account
        // (1) therefore leads, followed by earlier selections from most to least recent, and then
        // unselected accounts by full name.
        ArrayList<Account> list = rows("SELECT a.*, u." + WaterUtility.FLD_UTILITY_NAME + " AS utility_name FROM Account a LEFT JOIN UtilityTable u ON u."
                + WaterUtility.FLD_UTILITY_UUID + "=a.utility_uuid ORDER BY COALESCE(a.list_check,0)<=0, a.list_check, a.Fullname", null, DbManagerTM::account);
        return list;
    }

    static Account account(Cursor c) {
        Account a = new Account();
        a.accountId = str(c, Account.FLD_AccountId);
        a.accountUUID = str(c, Account.FLD_ACCOUNT_UUID);
        a.fullName = str(c, Account.FLD_FULL_NAME);
        a.utilityUUID = str(c, Account.FLD_UTILITY_UUID);
        a.contactPhone = str(c, Account.FLD_CONTACT_PHONE);
        a.contactEmail = str(c, Account.FLD_CONTACT_EMAIL);
        a.contactUrl = str(c, Account.FLD_CONTACT_URL);
        a.displayAddress = str(c, Account.FLD_DISPLAY_ADD);
        a.utilityName = str(c, "utility_name");
        a.isSelected = c.getInt(c.getColumnIndexOrThrow(Account.FLD_CHECK)) == 1;
        // A missing or non-numeric location count becomes 0; Integer.parseInt also throws
        // NumberFormatException when given null.
        try {
            a.locationSize = Integer.parseInt(str(c, Account.FLD_SIZE_OF_LOCATION));
        } catch (NumberFormatException e) {
            a.locationSize = 0;
        }
        return a;
    }

    /**
     * Keeps a recency order in list_check. Every other flagged account moves back one step, then
     * the given account becomes 1. For example, A=1 and B=2, after choosing B, give A=2 and B=1;
     * accounts at 0 stay 0. A null UUID changes nothing.
     */
    public static void setCheckAndDataOrder(String accountUuid) {
        if (accountUuid == null) return;
        DatabaseMgr.sqLiteDb.execSQL("UPDATE Account SET list_check=list_check+1 WHERE list_check>0 AND account_uuid<>?", new Object[]{accountUuid});
        DatabaseMgr.sqLiteDb.execSQL("UPDATE Account SET list_check=1 WHERE account_uuid=?", new Object[]{accountUuid});
    }

    public static String getAccountServiceStartDate() {
        // Reads the start date of an account flagged 1, or returns null when none is flagged.
        return string("SELECT startDate FROM Account WHERE list_check=1");
    }

    // ---- locations ----

    public static ArrayList<MultipleLocationData> getLocationData(boolean allLocations) {
        // With allLocations false, the result is limited to flagged locations and to the flagged
        // meters within them.
        ArrayList<MultipleLocationData> list = rows("SELECT * FROM Multiple_Location WHERE account_uuid IN " + SELECTED_ACCOUNT
                + (allLocations ? "" : " AND list_check=1") + " ORDER BY Location_name", null, c -> {
            MultipleLocationData l = new MultipleLocationData();
            l.location_name = str(c, MultipleLocationData.FLD_LOCATION_NAME);
            l.display_address = str(c, MultipleLocationData.FLD_DISPLAY_ADDRESS);
            l.city = str(c, MultipleLocationData.FLD_City);
            l.state = str(c, MultipleLocationData.FLD_State);
            l.zipCode = str(c, MultipleLocationData.FLD_Zipcode);
            l.latitude = str(c, MultipleLocationData.FLD_Latitude);
            l.longitude = str(c, MultipleLocationData.FLD_Longitude);
            l.location_uuid = str(c, MultipleLocationData.FLD_LOCATION_UUID);
            l.acc_uuid = str(c, MultipleLocationData.FLD_ACCOUNT_UUID);
            l.location_id = str(c, MultipleLocationData.FLD_LOCATION_ID);
            // The raw list_check value is kept, so it is not reduced to a boolean.
            l.check = c.getInt(c.getColumnIndexOrThrow(MultipleLocationData.FLD_CHECK));
            return l;
        });
        for (MultipleLocationData l : list) {
            // Runs one extra query per location to fill in its meters.
            l.meter_id = meters("location_UUID=?" + (allLocations ? "" : " AND list_check=1"), l.location_uuid);
        }
        return list;
    }

    public static LeaksDetailsPojo getLocationData(String meterUuid) {
        // The meter and location tables both have latitude and longitude columns, so each pair is
        // aliased to keep them apart in the cursor.
        Cursor c = DatabaseMgr.sqLiteDb.rawQuery("SELECT m.*, m.latitude AS meterlatitude, m.longitude AS meterlongitude, l.Location_name, l.Display_address,"
                + " l.city, l.state, l.zipCode, l.location_id, l.latitude AS loclatitude, l.longitude AS loclongitude"
                + " FROM Meter m LEFT JOIN Multiple_Location l ON l.location_uuid=m.location_UUID WHERE m.meter_uuid=?", new String[]{meterUuid});
        try {
            // Returns null when no meter has that UUID; the finally block closes the cursor on
            // every path.
            if (!c.moveToFirst()) return null;
            LeaksDetailsPojo p = new LeaksDetailsPojo();
            p.location_uuid = str(c, LeaksDetailsPojo.FLD_LOCATION_UUID);
            p.location_id = str(c, LeaksDetailsPojo.FLD_Location_Id);
            p.location_name = str(c, LeaksDetailsPojo.FLD_LOCATION_NAME);
            p.displayaddress = str(c, LeaksDetailsPojo.FLD_DISPLAY_ADDRESS);
            p.city = str(c, LeaksDetailsPojo.FLD_City);
            p.state = str(c, LeaksDetailsPojo.FLD_State);
            p.zipCode = str(c, LeaksDetailsPojo.FLD_Zipcode);
            p.latitude = str(c, "loclatitude");
            p.longitude = str(c, "loclongitude");
            p.meterlatitude = str(c, LeaksDetailsPojo.FLD_METER_LATITUDE);
            p.meterlongitude = str(c, LeaksDetailsPojo.FLD_METER_LONGITUDE);
            p.meter_uuid = str(c, LeaksDetailsPojo.FLD_METER_UUID);
            p.meter_id = str(c, LeaksDetailsPojo.FLD_METER_ID);
            p.size = str(c, LeaksDetailsPojo.FLD_REG_SIZE);
            p.resolution = str(c, LeaksDetailsPojo.FLD_REG_RES);
            p.communicationIntervalSec = str(c, LeaksDetailsPojo.FLD_REG_COMM_INTERVAL);
            p.serial_number = str(c, LeaksDetailsPojo.FLD_SERIAL_NUMBER);
            p.min_read_interval = str(c, LeaksDetailsPojo.FLD_MINIMUM_READ_INTERVAL);
            p.min_start_date = str(c, LeaksDetailsPojo.FLD_MINIMUM_START_DATE);
            p.lastupdate = str(c, LeaksDetailsPojo.FLD_LAST_UPDATE_TIME);
            p.nextupdate = str(c, LeaksDetailsPojo.FLD_NEXT_UPDATE_TIME);
            p.time_zone = str(c, LeaksDetailsPojo.FLD_TIME_ZONE);
            p.class_code_type = str(c, MeterData.FLD_CLASS_CODE_TYPE);
            p.isComppund = str(c, LeaksDetailsPojo.FLD_IS_COMPOUND);
            p.highSize = str(c, LeaksDetailsPojo.FLD_HIGH_FLOW_SIZE);
            p.highResolution = str(c, LeaksDetailsPojo.FLD_HIGH_FLOW_RES);
            p.highFlow = str(c, LeaksDetailsPojo.FLD_HIGH_FLOW_COMM);
            p.lowSize = str(c, LeaksDetailsPojo.FLD_LOW_FLOW_SIZE);
            p.lowResolution = str(c, LeaksDetailsPojo.FLD_LOW_FLOW_RES);
            p.lowFlow = str(c, LeaksDetailsPojo.FLD_LOW_FLOW_COMM);
            return p;
        } finally {
            c.close();
        }
    }

    public static ArrayList<String> getLocationListUsingAccountUuid(String accountUuid) {
        // Returns only the location UUIDs, ordered by location name.
        return strings("SELECT location_uuid FROM Multiple_Location WHERE account_uuid=? ORDER BY Location_name", accountUuid);
    }

    public static String getLocationUuid(String meterUuid) {
        return string("SELECT location_UUID FROM Meter WHERE meter_uuid=?", meterUuid);
    }

    public static void saveActionIdToDB(String actionIds, String locationUuid) {
        DatabaseMgr.sqLiteDb.execSQL("UPDATE Multiple_Location SET action_id=? WHERE location_uuid=?", new Object[]{actionIds, locationUuid});
    }

    public static ArrayList<LocationProfile> getLocationProfiles() {
        // "1" is an always-true condition, so this returns every profile with no argument bound.
        return profiles("1", null);
    }

    public static LocationProfile getLocationProfile(String meterUuid) {
        // When several profiles share the meter UUID, only the first row returned is used.
        ArrayList<LocationProfile> list = profiles(LocationProfile.FLD_METER_UUID + "=?", meterUuid);
        return list.isEmpty() ? null : list.get(0);
    }

    public static LocationProfile getLocationProfileByLocationUUID(String locationUuid) {
        ArrayList<LocationProfile> list = profiles(LocationProfile.FLD_LOCATION_UUID + "=?", locationUuid);
        return list.isEmpty() ? null : list.get(0);
    }

    private static ArrayList<LocationProfile> profiles(String where, String arg) {
        // A null arg binds no arguments, which fits only a condition with no placeholder, as in
        // getLocationProfiles.
        ArrayList<LocationProfile> list = rows("SELECT * FROM LocationProfile WHERE " + where, arg == null ? null : new String[]{arg}, c -> {
            LocationProfile p = new LocationProfile();
            p.meter_uuid = str(c, LocationProfile.FLD_METER_UUID);
            p.userUUID = str(c, LocationProfile.FLD_USER_UUID);
            p.location_uuid = str(c, LocationProfile.FLD_LOCATION_UUID);
            p.number_of_people = str(c, LocationProfile.FLD_NUMBER_OF_PEOPLE);
            p.irrigation_area = str(c, LocationProfile.FLD_IRRIGATION_AREA);
            p.irrigation_hour_per_week = str(c, LocationProfile.FLD_IRRIGATION_HOUR_PER_WEEK);
            p.has_lawn = str(c, LocationProfile.FLD_HAS_LAWNS);
            p.has_pool = str(c, LocationProfile.FLD_HAS_POOL);
            return p;
        });
        return list;
    }

    // ---- meters ----

    public static ArrayList<String> getMeterData() {
        // Returns the UUIDs of flagged meters, ordered by meter_id; getSelectedMeterList and
        // getMeterUid both build on this.
        return strings("SELECT meter_uuid FROM Meter WHERE list_check=1 ORDER BY meter_id");
    }

    public static ArrayList<MeterData> getMeterData(String locationUuid) {
        return meters("location_UUID=?", locationUuid);
    }

    public static ArrayList<String> getSelectedMeterList() {
        ArrayList<String> quoted = new ArrayList<>();
        // Wraps each UUID in single quotes so the strings can be joined into an SQL IN list.
        for (String uuid : getMeterData()) quoted.add("'" + uuid + "'");
        return quoted;
    }

    public static String getMeterUid() {
        ArrayList<String> selected = getMeterData();
        // Returns the first flagged meter by meter_id, or null when none is flagged.
        return selected.isEmpty() ? null : selected.get(0);
    }

    public static String getMeterStartDate(String meterUuid) {
        return string("SELECT min_start_date FROM Meter WHERE meter_uuid=?", meterUuid);
    }

    public static String getTimeZone() {
        // Prefers the first flagged meter that has a time zone, then falls back to the timezone of
        // the first Login row. The result is null when neither exists.
        return string("SELECT COALESCE((SELECT time_zone FROM Meter WHERE list_check=1 AND time_zone IS NOT NULL LIMIT 1),"
                + " (SELECT " + UserdataSlz.FLD_TIMEZONE + " FROM Login LIMIT 1))");
    }

    private static ArrayList<MeterData> meters(String where, String arg) {
        // The single argument is always bound, so every condition passed here must contain exactly
        // one placeholder; both callers do.
        ArrayList<MeterData> list = rows("SELECT * FROM Meter WHERE " + where + " ORDER BY meter_id", new String[]{arg}, c -> {
            MeterData m = new MeterData();
            m.meter_uuid = str(c, MeterData.FLD_METER_UUID);
            m.location_uuid = str(c, MeterData.FLD_LOCATION_UUID);
            m.meter_id = str(c, MeterData.FLD_METER_ID);
            m.size = str(c, MeterData.FLD_REG_SIZE);
            m.resolution = str(c, MeterData.FLD_REG_RES);
            m.communicationIntervalSec = str(c, MeterData.FLD_REG_COMM_INTERVAL);
            m.min_read_interval = str(c, MeterData.FLD_MINIMUM_READ_INTERVAL);
            m.min_start_date = str(c, MeterData.FLD_MINIMUM_START_DATE);
            m.lastupdate = str(c, MeterData.FLD_LAST_UPDATE_TIME);
            m.nextupdate = str(c, MeterData.FLD_NEXT_UPDATE_TIME);
            m.time_zone = str(c, MeterData.FLD_TIME_ZONE);
            m.latitude = str(c, MeterData.FLD_Latitude);
            m.longitude = str(c, MeterData.FLD_Longitude);
            m.isComppund = str(c, MeterData.FLD_IS_COMPOUND);
            m.highSize = str(c, MeterData.FLD_HIGH_FLOW_SIZE);
            m.highResolution = str(c, MeterData.FLD_HIGH_FLOW_RES);
            m.highFlow = str(c, MeterData.FLD_HIGH_FLOW_COMM);
            m.lowSize = str(c, MeterData.FLD_LOW_FLOW_SIZE);
            m.lowResolution = str(c, MeterData.FLD_LOW_FLOW_RES);
            m.lowFlow = str(c, MeterData.FLD_LOW_FLOW_COMM);
            m.class_code_type = str(c, MeterData.FLD_CLASS_CODE_TYPE);
            m.check = c.getInt(c.getColumnIndexOrThrow(MeterData.FLD_CHECK));
            return m;
        });
        return list;
    }

    // ---- readings ----

    public static String getUsageByDate(String meters, String date) {
        // Compares the first ten characters of each reading's date with the given day and sums the
        // daily values. The result is null when no reading matches, because SUM over no rows is
        // NULL.
        return string("SELECT SUM(value) FROM Reading WHERE aggregation='day' AND substr(date,1,10)=? AND meterUUID IN (" + quoted(meters) + ")", date);
    }

    public static double getUsageForMonth(String meters, String yearMonth) {
        // Compares the first seven characters, a four-digit year, a hyphen and a two-digit month,
        // against yearMonth.
        return number("SELECT SUM(value) FROM Reading WHERE aggregation='day' AND substr(date,1,7)=? AND meterUUID IN (" + quoted(meters) + ")", yearMonth);
    }

    // ---- leaks ----

    public static double getDayWiseVolume(String meters, String date) {
        // For each alert, computes the hours it overlaps the given day: from the later of its
        // start and the day's start to the earlier of its end (or now) and the next midnight.
        // MAX(0, ...) turns an alert outside the day into 0. The hours times latestRate give the
        // volume; for example, 6 hours at rate 2 adds 12.
        return number("SELECT SUM(MAX(0, MIN(julianday(COALESCE(endDate,'now')), julianday(?,'+1 day')) - MAX(julianday(startDate), julianday(?))) * 24 * latestRate)"
                + " FROM FlowAlert WHERE meterUUID IN (" + quoted(meters) + ")", date, date);
    }

    public static ArrayList<FlowAlertData> getLeakListForMonth(String meters, String yearMonth) {
        // An alert falls in the month when it started in or before that month and is either still
        // open or ended in or after it.
        return alerts("fa.meterUUID IN (" + quoted(meters) + ") AND strftime('%Y-%m',fa.startDate)<=? AND (fa.endDate IS NULL OR strftime('%Y-%m',fa.endDate)>=?)"
                + " ORDER BY fa.startDate", yearMonth, yearMonth);
    }

    public static ArrayList<FlowAlertData> getLeaksByAccount(String accountUuid) {
        return alerts("fa.state='ONGOING' AND fa.meterUUID IN (" + ACCOUNT_METERS + "?) ORDER BY fa.startDate DESC", accountUuid);
    }

    public static int getLeakCount(String locationUuid) {
        // Counts ongoing alerts over every meter at the location, and casts the count to int.
        return (int) number("SELECT COUNT(*) FROM FlowAlert WHERE state='ONGOING' AND meterUUID IN (SELECT meter_uuid FROM Meter WHERE location_UUID=?)", locationUuid);
    }

    /**
     * Counts only the ongoing alerts of one meter.
     */
    public static int getLeakCountMeterUuidWise(String meterUuid) {
        return (int) number("SELECT COUNT(*) FROM FlowAlert WHERE state='ONGOING' AND meterUUID=?", meterUuid);
    }

    public static double getSelectedLocRate(String locationUuid) {
        // Sums latestRate over the location's ongoing alerts, and gives 0 when number finds no
        // value.
        return number("SELECT SUM(latestRate) FROM FlowAlert WHERE state='ONGOING' AND meterUUID IN (SELECT meter_uuid FROM Meter WHERE location_UUID=?)", locationUuid);
    }

    public static FlowAlertData getCurrentLeakDetailsUsingMeterUuid(String meterUuid, String state) {
        // A null state matches alerts in any state. In both cases only the alert with the latest
        // startDate is kept.
        ArrayList<FlowAlertData> list = state == null
                ? alerts("fa.meterUUID=? ORDER BY fa.startDate DESC LIMIT 1", meterUuid)
                : alerts("fa.meterUUID=? AND fa.state=? ORDER BY fa.startDate DESC LIMIT 1", meterUuid, state);
        return list.isEmpty() ? null : list.get(0);
    }

    public static ArrayList<Leak> getEndedLeaks() {
        // Lists ended alerts on flagged meters, most recently ended first.
        return leaks("fa.state='ENDED' AND fa.meterUUID IN (SELECT meter_uuid FROM Meter WHERE list_check=1) ORDER BY fa.endDate DESC");
    }

    public static Leak getEndedLeak(String leakUuid, String meterUuid) {
        // Both the alert UUID and the meter must match; the result is null when no ended alert
        // fits.
        ArrayList<Leak> list = leaks("fa.state='ENDED' AND fa.alertEventUUID=? AND fa.meterUUID=?", leakUuid, meterUuid);
        return list.isEmpty() ? null : list.get(0);
    }

    public static ArrayList<FlowNotificationData> setLeaks() {
        String meters = ACCOUNT_METERS + SELECTED_ACCOUNT;
        // Two branches are joined by UNION ALL. A meter with continuousFlowExpected "false"
        // appears once, with its notification rate. A meter with "true" appears once per ongoing
        // alert, with that alert's latest rate. The final ORDER BY sorts the whole union by rate,
        // highest first.
        ArrayList<FlowNotificationData> list = rows("SELECT fn.meterUUID, fn.location_name, fn.continuousFlowExpected, fn.rate AS rate FROM FlowNotification fn"
                + " WHERE fn.continuousFlowExpected='false' AND fn.meterUUID IN (" + meters + ")"
                + " UNION ALL SELECT fn.meterUUID, fn.location_name, fn.continuousFlowExpected, fa.latestRate AS rate FROM FlowNotification fn"
                + " JOIN FlowAlert fa ON fa.meterUUID=fn.meterUUID AND fa.state='ONGOING'"
                + " WHERE fn.continuousFlowExpected='true' AND fn.meterUUID IN (" + meters + ") ORDER BY rate DESC", null, c -> {
            FlowNotificationData n = new FlowNotificationData();
            n.meterUUID = str(c, FlowNotificationData.FLD_METER_UUID);
            n.location_name = str(c, FlowNotificationData.FLD_LOCATION_NAME);
            n.continous_flow_expected = str(c, FlowNotificationData.FLD_CONTINOUS_FLOW_EXPECTED);
            n.rate = c.getDouble(c.getColumnIndexOrThrow(FlowNotificationData.FLD_Rate));
            return n;
        });
        return list;
    }

    static ArrayList<FlowAlertData> alerts(String where, String... args) {
        ArrayList<FlowAlertData> list = rows(LEAKS + where, args, c -> {
            FlowAlertData a = new FlowAlertData();
            a.uuid = str(c, FlowAlertData.FLD_ALERT_UUID);
            a.meter_uuid = str(c, FlowAlertData.FLD_METER_UUID);
            a.location_name = str(c, FlowAlertData.FLD_LOCATION_NAME);
            a.start_date = str(c, FlowAlertData.FLD_START_DATE);
            a.end_date = str(c, FlowAlertData.FLD_END_DATE);
            a.latest_rate = str(c, FlowAlertData.FLD_LATEST_RATE);
            a.max_flow = str(c, FlowAlertData.FLD_MAX_FLOW);
            a.state = str(c, FlowAlertData.FLD_STATE);
            a.volume = c.getDouble(c.getColumnIndexOrThrow(FlowAlertData.FLD_VOLUME));
            a.total_hours = str(c, FlowAlertData.ALIAS_TOTAL_HOURS);
            // flow_expected is true only for the exact text "true"; null or any other text gives
            // false.
            a.flow_expected = "true".equals(str(c, FlowNotificationData.FLD_CONTINOUS_FLOW_EXPECTED));
            return a;
        });
        return list;
    }

    /**
     * Uses the same query prefix as alerts, but fills Leak objects with numeric rate, volume and
     * flow values and the meter's time zone.
     */
    static ArrayList<Leak> leaks(String where, String... args) {
        ArrayList<Leak> list = rows(LEAKS + where, args, c -> {
            Leak l = new Leak();
            l.setUuid(str(c, FlowAlertData.FLD_ALERT_UUID));
            l.setMeterUUID(str(c, FlowAlertData.FLD_METER_UUID));
            l.setStartDate(str(c, FlowAlertData.FLD_START_DATE));
            l.setEndDate(str(c, FlowAlertData.FLD_END_DATE));
            l.setLatestRate(c.getDouble(c.getColumnIndexOrThrow(FlowAlertData.FLD_LATEST_RATE)));
            l.setVolume(c.getDouble(c.getColumnIndexOrThrow(FlowAlertData.FLD_VOLUME)));
            l.setMinFlow(c.getDouble(c.getColumnIndexOrThrow(FlowAlertData.FLD_MIN_FLOW)));
            l.setMaxFlow(c.getDouble(c.getColumnIndexOrThrow(FlowAlertData.FLD_MAX_FLOW)));
            l.setTimezone(str(c, MeterData.FLD_TIME_ZONE));
            l.setFlowExpected("true".equals(str(c, FlowNotificationData.FLD_CONTINOUS_FLOW_EXPECTED)));
            return l;
        });
        return list;
    }

    // ---- helpers ----

    private static ArrayList<WaterUtility> utilities(String sql) {
        ArrayList<WaterUtility> list = rows(sql, null, c -> {
            WaterUtility u = new WaterUtility();
            u.setUtilityUuid(str(c, WaterUtility.FLD_UTILITY_UUID));
            u.setUtilityName(str(c, WaterUtility.FLD_UTILITY_NAME));
            u.setAccessToken(str(c, WaterUtility.FLD_BWT_TOKEN));
            u.setTokenGenerateTime(c.getLong(c.getColumnIndexOrThrow(WaterUtility.FLD_TOKEN_GENERATE_TIMESTAMP)));
            u.setUserName(str(c, WaterUtility.FLD_USERNAME));
            u.setPassword(str(c, WaterUtility.FLD_PASSWORD));
            u.setRole(str(c, WaterUtility.FLD_ROLE));
            u.setCheck(c.getInt(c.getColumnIndexOrThrow(WaterUtility.FLD_CHECK)));
            u.setUserUuid(str(c, WaterUtility.FLD_USER_UUID));
            return u;
        });
        return list;
    }

    static String quoted(String meters) {
        // Null gives a pair of quotes. Input that already contains a quote is used unchanged.
        // Otherwise a comma list is quoted item by item, so a,b becomes 'a','b'.
        if (meters == null) return "''";
        return meters.contains("'") ? meters : "'" + meters.replace(",", "','") + "'";
    }

    /**
     * try-with-resources closes the cursor even when the row mapper throws; an empty result gives
     * an empty list.
     */
    static <T> ArrayList<T> rows(String sql, String[] args, Function<Cursor, T> row) {
        ArrayList<T> list = new ArrayList<>();
        try (Cursor c = DatabaseMgr.sqLiteDb.rawQuery(sql, args)) {
            while (c.moveToNext()) list.add(row.apply(c));
        }
        return list;
    }

    static String str(Cursor c, String column) {
        // getColumnIndexOrThrow raises IllegalArgumentException when the column is absent, so each
        // mapper depends on its SELECT supplying every name it reads.
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    static ArrayList<String> strings(String sql, String... args) {
        // Reads the first column of each row by position, not by name.
        return rows(sql, args, c -> c.getString(0));
    }

    static String string(String sql, String... args) {
        // Appends LIMIT 1, so the SQL passed in must not already have an outer LIMIT. The result
        // is null when there is no row or the first value is null.
        ArrayList<String> list = strings(sql + " LIMIT 1", args);
        return list.isEmpty() ? null : list.get(0);
    }

    private static double number(String sql, String... args) {
        Cursor c = DatabaseMgr.sqLiteDb.rawQuery(sql, args);
        try {
            // Gives 0 when the query returns no row.
            return c.moveToFirst() ? c.getDouble(0) : 0;
        } finally {
            c.close();
        }
    }
}
