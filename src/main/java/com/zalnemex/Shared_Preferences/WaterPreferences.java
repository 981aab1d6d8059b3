/*
 * Wraps one private SharedPreferences file in static getters and setters keyed by the string
 * constants below. init must run before any other method, since every accessor uses the static
 * preferences and editor that init sets. Setters only stage a value in the single shared editor.
 * Nothing reaches the file, or becomes visible to the getters, until savePreferencese,
 * removeValueForKey, clearPreferences or setRatingUsers commits, and each of those also commits
 * every edit staged so far. Getters return a fixed or locale-derived default when a key is absent.
 */
package com.zalnemex.Shared_Preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnemex.Utility.UnitLocale;
import com.zalnemex.Utility.Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

public class WaterPreferences {

    /**
     * Null until init runs; any getter called earlier throws NullPointerException.
     */
    private static SharedPreferences preferences;
    private static Context mContext;
    /**
     * One editor is reused by every setter, so edits from unrelated callers pile up until the next
     * commit writes them all together.
     */
    private static SharedPreferences.Editor editor;
    /**
     * The file opened by init; changing this value after init does not affect the preferences
     * already opened.
     */
    public static String PREFERENCES_NAME = "EyeOnWater";
    public static String BASE_URL_PREF = "base_url";
    public static String BWT_URL_PREF = "bwt_url";

    /**
     * Key for the JSON object written by setRatingUsers, which maps each user key to a Boolean.
     */
    public static String RATING_USERS = "RATING_USERS";
    public static String UTILITY_UUID = "utility_uuid";



    public static final String USER_DISPLAY_ADDRESS = "displayAddress";
    public static final String USER_CONTACT_PHONE = "contactPhone";
    public static final String USER_CONTACT_URL = "contactURL";
    public static final String USER_CONTACT_EMAIL = "contactEmail";
    public static final String USER_UUID = "userUUID";
    public static final String METER_UUID = "meterUUID";
    public static final String USER_STATE = "state";
    public static final String USER_ZIP_CODE = "zipCode";
    public static final String UTILITY_NAME = "name";
    public static final String USER_CITY = "city";
    public static final String ACCOUNT_ID = "accountId";
    public static final String LOCATION_NAME = "locationName";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    private static final String TIME_ZONE = "time_zone";
    public static final String USER_fULL_NAME = "user_full_name";
    public static final String FULL_NAME = "fullName";
    public static final String CHECK_FLAG = "checkflag";
    public static final String CHECK_RB_AREA = "rb_area";
    public static final String CHECK_RB_VOLUME = "rb_volume";
    public static final String LONGITUDE = "longitude";
    public static final String LATITUDE = "latitude";
    public static final String FCM_TOKEN = "fcm_token";
    public static final String BWT_TOKEN = "bwt_token";

    /**
     * UNIT and READING_UNIT share the key unit, so setUnit and setReadingUnit overwrite each
     * other. Only their defaults differ: empty for getUnit, gal for getReadingUnit.
     */
    public static final String UNIT = "unit";
    public static final String LOGGED_IN = "logged_in";
    public static final String NUMBER_OF_ACCOUNTS = "number_of_accounts";
    public static final String READING_UNIT = "unit";
    public static final String AGGREGATION = "Aggregation";
    public static final String LOCATION_SIZE = "location_size";
    private static final String SHOWER_MINUTES = "shower_minutes";
    public static final String IS_SERVICE_START_DATE = "is_service_start_date";
    public static final String APP_VERSION_CODE = "app_version_code";


    /**
     * meterId and meterUUID are separate keys, so getMeterId and getReadingMeterUUID hold
     * independent values.
     */
    private static final String METERID = "meterId";
    public static final String lastupdate = "lastupdate";
    public static final String nextupdate = "nextupdate";
    public static final String dateselect = "dateselect";
    public static String LAST_FLOW_DATE = "lastFlowDate";
    public static final String totalForegroundTime = "totalForeGroundTime";
    public static final String delayHandlertime = "delayHandlertime";
    public static final String GLOBAL_DATE_SELECTION = "global_date_selection";

    public static String DAY_AGGREGATION_DATA = "daydatayear";
    public static String HOURLY_AGGREGATION_DATA = "hourlydataday";

    public static String TOKEN_GENERATE_TIME = "token_generate_time_seconds";
    public static String SERVICE_LOCATION_COUNTRY = "service_location_country";
    public static String SERVICE_LOCATION_COUNTRY_CODE = "service_location_country_code";


    public static void init(Context context) {
        mContext = context;
        // MODE_PRIVATE keeps the file to this app. Asking again for the same name returns the same
        // instance, so a second init rebinds to the same data but replaces the editor, and edits
        // staged on the old editor are lost.
        preferences = mContext.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static void savePreferencese() {
        // commit writes synchronously on the calling thread, so calling it from the main thread
        // blocks until the file is written.
        editor.commit();
    }

    public static void removeValueForKey(String key) {

        // Null or empty keys are ignored; otherwise the removal is committed at once, together
        // with any other staged edits.
        if (key != null && !key.isEmpty()) {
            editor.remove(key);
            editor.commit();
        }
    }


    public static void clearPreferences() {
        // At commit the clear is applied before the staged puts, whatever order they were called
        // in, so values set but not yet saved survive the wipe.
        editor.clear();
        savePreferencese();
    }

    public static String getUserfullName() {
        // Like the other string getters here, this returns an empty string when the key was never
        // committed.
        return preferences.getString(USER_fULL_NAME, "");
    }

    public static void setUserfullName(String userName) {
        // Like every setter here, this only stages the value; getUserfullName still returns the
        // old value until the next commit.
        editor.putString(USER_fULL_NAME, userName);
    }

    public static String getUserDisplayAddress() {
        return preferences.getString(USER_DISPLAY_ADDRESS, "");
    }

    public static void setUserDisplayAddress(String userName) {
        editor.putString(USER_DISPLAY_ADDRESS, userName);
    }

    public static String getUserContactPhone() {
        return preferences.getString(USER_CONTACT_PHONE, "");
    }

    public static void setUserUserContactPhone(String userName) {
        editor.putString(USER_CONTACT_PHONE, userName);
    }

    public static String getUserContactUrl() {
        return preferences.getString(USER_CONTACT_URL, "");
    }

    public static void setUserContactUrl(String userName) {
        editor.putString(USER_CONTACT_URL, userName);
    }

    public static String getUserContactEmail() {
        return preferences.getString(USER_CONTACT_EMAIL, "");
    }

    public static void setUserContactEmail(String userName) {
        editor.putString(USER_CONTACT_EMAIL, userName);
    }

    public static String getReadingMeterUUID() {
        return preferences.getString(METER_UUID, "");
    }

    public static void setReadingMeterUUID(String meterUUID) {
        editor.putString(METER_UUID, meterUUID);
    }

    public static String getAggregation(){
        // Defaults to day when nothing is stored.
        return preferences.getString(AGGREGATION,"day");
    }
    public static void setAggregation(String aggregation){
        editor.putString(AGGREGATION,aggregation);
    }


    public static int getLocationSize() {
        // Returns 0 when no size was stored.
        return preferences.getInt(LOCATION_SIZE,0);
    }

    public static void setLocationSize(int locationSize) {
        editor.putInt(LOCATION_SIZE,locationSize);

    }

    public static String getReadingUnit() {
        // Defaults to gal; see UNIT for the shared key.
        return preferences.getString(READING_UNIT, "gal");
    }

    public static void setReadingUnit(String unit) {
        editor.putString(READING_UNIT, unit);

    }

    public static String getUtilityName() {
        return preferences.getString(UTILITY_NAME, "");
    }

    public static void setUtilityName(String utilityName) {
        editor.putString(UTILITY_NAME, utilityName);

    }

    public static String getUserAccountId() {
        return preferences.getString(ACCOUNT_ID, "");
    }

    public static void setUserAccountId(String accountId) {
        editor.putString(ACCOUNT_ID, accountId);
    }

    public static String getUserLocationName() {
        return preferences.getString(LOCATION_NAME, "");
    }

    public static void setUserLocationName(String locationName) {
        editor.putString(LOCATION_NAME, locationName);
    }

    public static String getUserCity() {
        return preferences.getString(USER_CITY, "");
    }

    public static void setUserCity(String city) {
        editor.putString(USER_CITY, city);

    }

    public static String getUserState() {
        return preferences.getString(USER_STATE, "");
    }

    public static void setUserState(String state) {
        editor.putString(USER_STATE, state);

    }

    public static String getUserZipCode() {
        return preferences.getString(USER_ZIP_CODE, "");
    }

    public static void setUserZipCode(String zipCode) {
        editor.putString(USER_ZIP_CODE, zipCode);

    }

    public static String getUsername() {
        return preferences.getString(USERNAME, "");
    }

    public static void setUsername(String username) {
        editor.putString(USERNAME, username);
    }

    public static String getPassword() {
        return preferences.getString(PASSWORD, "");
    }

    public static void setPassword(String password) {
        editor.putString(PASSWORD, password);
    }

    public static String getTimeZone() {
        return preferences.getString(TIME_ZONE, "");
    }

    public static void setTimeZone(String timeZone) {
        editor.putString(TIME_ZONE, timeZone);
    }

    public static String getUserName() {
        return preferences.getString(FULL_NAME, "");
    }

    public static void setUserName(String userName) {
        editor.putString(FULL_NAME, userName);

    }

    public static boolean isLoggedIn() {
        // Stays false until setLoggedIn(true) has been committed.
        return preferences.getBoolean(LOGGED_IN, false);
    }

    public static void setLoggedIn(boolean isLoggedIn) {
        editor.putBoolean(LOGGED_IN, isLoggedIn);

    }

    public static String getCheckRbArea() {
        // The default comes from UnitLocale and is fetched again on every call while nothing is
        // stored; getCheckRbVolume works the same way.
        return preferences.getString(CHECK_RB_AREA, UnitLocale.getDefaultArea());
    }

    public static void setCheckRbArea(String area) {
        editor.putString(CHECK_RB_AREA, area);

    }

    public static String getCheckRbVolume() {
        return preferences.getString(CHECK_RB_VOLUME, UnitLocale.getDefaultVolume());
    }

    public static void setCheckRbVolume(String volume) {
        editor.putString(CHECK_RB_VOLUME, volume);

    }

    public static boolean getFlag() {
        return preferences.getBoolean(CHECK_FLAG, false);
    }

    public static void setFlag(boolean flag) {
        editor.putBoolean(CHECK_FLAG, flag);

    }

    public static int getNumberOfAccounts() {
        // Defaults to 1 rather than 0, so an unset count reads as one account.
        return preferences.getInt(NUMBER_OF_ACCOUNTS, 1);
    }

    public static void setNumberOfAccounts(int numberOfAccounts) {
        editor.putInt(NUMBER_OF_ACCOUNTS, numberOfAccounts);

    }


    public static String getUserLatitude() {
        return preferences.getString(LATITUDE, "");
    }

    public static void setUserLatitude(String userLatitude) {
        editor.putString(LATITUDE, userLatitude);

    }

    public static String getUserLongitude() {
        return preferences.getString(LONGITUDE, "");
    }

    public static void setUserLongitude(String userLongitude) {
        editor.putString(LONGITUDE, userLongitude);

    }

    public static String getMeterId() {
        return preferences.getString(METERID, "");
    }

    public static void setMeterId(String meterId) {
        editor.putString(METERID, meterId);

    }

    public static String getUnit() {
        return preferences.getString(UNIT, "");
    }

    public static void setUnit(String unit) {
        editor.putString(UNIT, unit);

    }

    public static String getLastupdate() {
        return preferences.getString(lastupdate, "");
    }

    public static void setLastupdate(String data) {
        editor.putString(lastupdate, data);

    }

    public static String getNextupdate() {
        return preferences.getString(nextupdate, "");
    }

    public static void setNextupdate(String data) {
        editor.putString(nextupdate, data);

    }

    public static String getDateselect() {
        return preferences.getString(dateselect, "");
    }

    public static void setDateselect(String data) {
        editor.putString(dateselect, data);

    }

    public static String getGlobalDateSelection() {
        return preferences.getString(GLOBAL_DATE_SELECTION, "");
    }

    public static void setGlobalDateSelection(String data) {
        editor.putString(GLOBAL_DATE_SELECTION, data);

    }
    public static int getShowerMinutes() {
        // Defaults to 1 when nothing is stored.
        return preferences.getInt(SHOWER_MINUTES, 1);
    }

    public static void setShowerMinutes(int showerMinutes) {
        editor.putInt(SHOWER_MINUTES, showerMinutes);

    }

    public static String getUserUuid() {
        return preferences.getString(USER_UUID, "");
    }

    public static void setUserUuid(String userUUID) {
        editor.putString(USER_UUID, userUUID);
    }

    public static boolean isServiceStartDate() {
        return preferences.getBoolean(IS_SERVICE_START_DATE, false);
    }

    public static void setServiceStartDate(boolean isServiceStartDate) {
        editor.putBoolean(IS_SERVICE_START_DATE, isServiceStartDate);
    }

    public static int getLastVersionCode() {
        // Returns 0 when nothing was recorded, which is lower than any positive version code.
        return preferences.getInt(APP_VERSION_CODE, 0);

    }

    public static void setLastVersionCode(int versionCode) {
        editor.putInt(APP_VERSION_CODE, versionCode);

    }

    public static String getYearDayData() {
        return preferences.getString(DAY_AGGREGATION_DATA, "");
    }

    public static void setYearDayData(String data) {
        editor.putString(DAY_AGGREGATION_DATA, data);

    }

    public static String getDayHourlyData() {
        return preferences.getString(HOURLY_AGGREGATION_DATA, "");
    }

    public static void setDayHourlyData(String data) {
        editor.putString(HOURLY_AGGREGATION_DATA, data);

    }

    public static String getFcmToken(){
        return preferences.getString(FCM_TOKEN, "");
    }

    public static void setFcmToken(String token){
        editor.putString(FCM_TOKEN, token);
    }

    public static String getBwtToken(){
        return preferences.getString(BWT_TOKEN, "");
    }

    public static void setBwtToken(String token){
        editor.putString(BWT_TOKEN, token);
    }

    public static HashMap<String, Boolean> getRatingUsers() {
        // Parses the stored JSON, or the empty object {} when the key is absent, and builds a
        // fresh map on every call. Each value is cast to Boolean; a non-boolean value throws, the
        // catch ends the loop, and the map keeps only the entries read before it. Malformed JSON
        // yields an empty map.
        HashMap<String, Boolean> users = new HashMap<>();
        String json = preferences.getString(RATING_USERS, new JSONObject().toString());
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> iter = jsonObject.keys();
            while (iter.hasNext()) {
                String k = iter.next();
                users.put(k, (Boolean) jsonObject.get(k));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return users;
    }

    public static void setRatingUsers(HashMap<String, Boolean> map) {
        HashMap<String, Boolean> users = new HashMap<>();
        // Incoming entries override stored ones with the same key: stored {a: true} merged with
        // {a: false, b: true} saves {a: false, b: true}.
        users = getRatingUsers();
        users.putAll(map);
        String json = new JSONObject(users).toString();
        // This commit also writes every other edit staged on the shared editor, before the merged
        // JSON is staged and committed on the next lines.
        editor.remove(RATING_USERS).commit();
        editor.putString(RATING_USERS, json);
        editor.commit();
    }
    public static Long getTotalForegroundTime() {
        // The primitive is boxed into a Long; 0 when unset.
        return preferences.getLong(totalForegroundTime, 0);
    }

    public static void setTotalForegroundTime(long foregroundTime) {
        editor.putLong(totalForegroundTime, foregroundTime);
    }

    public static Long getDelayHandlertime() {
        // The default evaluates to 5,400,000 when nothing is stored.
        return preferences.getLong(delayHandlertime, 90*60*1000);
    }

    public static void setDelayHandlertime(long foregroundTime) {
        editor.putLong(delayHandlertime, foregroundTime);
    }

    public static String getUtilityUuid(){
        return preferences.getString(UTILITY_UUID,"");
    }
    public static void setUtiltiyUuid(String uuid){
        // Writes the same utility_uuid key that getUtilityUuid reads.
        editor.putString(UTILITY_UUID,uuid);
    }

    public static long getTokenGenerateTime() {
        // The default argument is evaluated on every call, so with no stored value each call
        // returns Util's current seconds value, not a fixed earlier one.
        return preferences.getLong(TOKEN_GENERATE_TIME, Util.getCurrentTimeInSeconds());
    }

    public static void setTokenGenerateTime(long tokenGenerateTime) {
        editor.putLong(TOKEN_GENERATE_TIME, tokenGenerateTime);
    }
    public static String getLastFlowDate() {
        return preferences.getString(LAST_FLOW_DATE, "");
    }

    public static void setLastFlowDate(String data) {
        editor.putString(LAST_FLOW_DATE, data);

    }
    public static String getCurrentBaseUrl(){
        // Fallback server root when none is stored. GraphModel reads this on each request, so a
        // new value takes effect on later calls once committed.
        return preferences.getString(BASE_URL_PREF, "https://portal.example/");
    }
    public static void setCurrentBaseUrl(String url){
        editor.putString(BASE_URL_PREF, url);
    }

    public static String getServiceLocationCountry() {
        // The default follows the device locale, shown in that locale's language, and changes with
        // it while nothing is stored.
        return preferences.getString(SERVICE_LOCATION_COUNTRY, Locale.getDefault().getDisplayCountry());
    }

    public static void setServiceLocationCountry(String serviceLocationCountry) {
        editor.putString(SERVICE_LOCATION_COUNTRY, serviceLocationCountry);
    }

    public static String getServiceLocationCountryCode() {
        // The default is the device locale's country code, usually two uppercase letters, or empty
        // when the locale has no country.
        return preferences.getString(SERVICE_LOCATION_COUNTRY_CODE, Locale.getDefault().getCountry());
    }

    public static void setServiceLocationCountryCode(String serviceLocationCountryCode) {
        editor.putString(SERVICE_LOCATION_COUNTRY_CODE, serviceLocationCountryCode);
    }

    public static String getCurrentBwtUrl(){
        // Fallback when BWT_URL_PREF is unset; it is read fresh on each call, as with the base
        // URL.
        return preferences.getString(BWT_URL_PREF, "https://tokens.portal.example/");
    }
    public static void setCurrentBwtUrl(String url){
        editor.putString(BWT_URL_PREF, url);
    }
}
