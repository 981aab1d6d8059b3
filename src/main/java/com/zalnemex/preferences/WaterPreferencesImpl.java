/*
 * Stores the app's settings, login state, tokens, server addresses and small JSON-encoded objects
 * as key/value pairs in one app-private SharedPreferences file. Each getter reads straight from
 * the preferences, falling back to a per-key default when the key is absent. All setters write
 * through a single shared editor. Some setters commit at once. The others only stage their value
 * until savePreferences, clearPreferences or any committing setter runs a commit, which then
 * writes everything staged so far.
 */
package com.zalnemex.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalnemex.DAO.ContactInfo;
import com.zalnemex.DAO.Nickname;
import com.zalnemex.DAO.NicknameResponse;
import com.zalnemex.DAO.SelectMeterGroup;
import com.zalnemex.DAO.WaterUtility;
import com.zalnemex.Database.DbManagerTM;
import com.zalnemex.R;
import com.zalnemex.Retrofit.APIClient;
import com.zalnemex.Utility.UnitLocale;
import com.zalnemex.Utility.Util;
import com.zalnemex.billing.BillingChartUnit;
import com.water.lib.init.Env;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.joda.time.LocalDateTime;
import org.json.JSONObject;

public class WaterPreferencesImpl implements IWaterPreferences {
    /**
     * Read side of the store. Getters always see the last committed state, so a value staged by a
     * non-committing setter is not visible here until something commits.
     */
    private SharedPreferences preferences = null;
    /**
     * Created once in the constructor and reused for every write. Because staged puts build up in
     * this one editor, a commit from any method also persists whatever earlier non-committing
     * setters left pending.
     */
    private SharedPreferences.Editor editor ;

    public WaterPreferencesImpl(Context context){

        // The file name ties this class to a fixed preferences file, and MODE_PRIVATE keeps it
        // readable only by this app.
        preferences = context.getSharedPreferences("EyeOnWater",Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    @Override
    public void savePreferences() {
        // Synchronous commit of everything staged in the shared editor. The boolean success result
        // is not checked.
        editor.commit();

    }

    @Override
    public void removeValueForKey(String key) {
        // Ignores null or empty keys, so nothing is removed or committed in that case.
        if (key == null || key.isEmpty()) return;
        editor.remove(key);
        editor.commit();

    }

    @Override
    public void clearPreferences() {
        // Wipes every key in the file, including login state, tokens and stored URLs. Android
        // applies clear() before any puts in the same commit, so values staged earlier in the
        // editor are still written.
        editor.clear();
        savePreferences();
    }

    @Override
    public String getUserfullName() {
        return preferences.getString("user_full_name","");
    }

    @Override
    public void setUserfullName(String userfullName) {
        // Staged only, so it persists on the next commit from any method.
        editor.putString("user_full_name",userfullName);
    }

    @Override
    public String getReadingMeterUUID() {
        return preferences.getString("meterUUID","");
    }

    @Override
    public void setReadingMeterUUID(String meterUUID) {
            editor.putString("meterUUID",meterUUID);
    }

    @Override
    public String getAggregation() {
        // Falls back to "day" when no aggregation has been stored.
        return preferences.getString("Aggregation","day");
    }

    @Override
    public void setAggregation(String aggregation) {
        editor.putString("Aggregation",aggregation);
    }

    @Override
    public int getLocationSize() {
        return preferences.getInt("location_size",0);
    }

    @Override
    public void setLocationSize(int locationSize) {
        editor.putInt("location_size",locationSize);
    }

    @Override
    public String getReadingUnit() {
        // Shares the "unit" key with getUnit and setUnit. Here an unset key reads as "gal", while
        // getUnit reads it as empty.
        return preferences.getString("unit", "gal");
    }

    @Override
    public void setReadingUnit(String unit) {
        editor.putString("unit",unit);
    }

    @Override
    public String getUtilityName() {
        return preferences.getString("name","");
    }

    @Override
    public void setUtilityName(String utilityName) {
        // Commits right away, so the utility name is persisted even if savePreferences is never
        // called.
        editor.putString("name",utilityName).commit();
    }

    @Override
    public String getUserAccountId() {
        return preferences.getString("accountId","");
    }

    @Override
    public void setUserAccountId(String userAccountId) {
        editor.putString("accountId",userAccountId);
    }

    @Override
    public String getUserLocationName() {
        return preferences.getString("locationName","");
    }

    @Override
    public void setUserLocationName(String locationName) {
        editor.putString("locationName",locationName);
    }

    @Override
    public String getUserCity() {
        return preferences.getString("city","");
    }

    @Override
    public void setUserCity(String city) {
        editor.putString("city",city);
    }

    @Override
    public String getUserState() {
        return preferences.getString("state","");
    }

    @Override
    public void setUserState(String state) {
        editor.putString("state",state);
    }

    @Override
    public String getUserZipCode() {
        return preferences.getString("zipCode","");
    }

    @Override
    public void setUserZipCode(String zipCode) {
        editor.putString("zipCode",zipCode);
    }

    @Override
    public String getUsername() {
        return preferences.getString("username","");
    }

    @Override
    public void setUsername(String username) {
        editor.putString("username",username).commit();
    }

    @Override
    public String getPassword() {
        return preferences.getString("password", "");
    }

    @Override
    public void setPassword(String password) {
        // Committed immediately together with anything already staged. isDemoUser reads this value
        // back.
        editor.putString("password", password).commit();
    }

    @Override
    public String getTimeZone() {
        // Defaults to the US/Central zone ID when no time zone was stored.
        return preferences.getString("time_zone","US/Central");
    }

    @Override
    public void setTimeZone(String timeZone) {
        editor.putString("time_zone",timeZone);
    }

    @Override
    public String getUserName() {
        // Uses the "fullName" key, which is separate from the "user_full_name" key behind
        // getUserfullName, so the two can hold different values.
        return preferences.getString("fullName","");
    }

    @Override
    public void setUserName(String userName) {
        editor.putString("fullName",userName);
    }

    @Override
    public boolean isLoggedIn() {
        return preferences.getBoolean("logged_in",false);
    }

    @Override
    public void setLoggedIn(boolean isLoggedIn) {
        editor.putBoolean("logged_in",isLoggedIn).commit();
    }

    @Override
    public String getCheckRbArea() {
        // When the user never picked an area unit, the default comes from UnitLocale rather than a
        // constant.
        return preferences.getString("rb_area", UnitLocale.getDefaultArea() );
    }

    @Override
    public void setCheckRbArea(String checkRbArea) {
        editor.putString("rb_area",checkRbArea);
    }

    @Override
    public String getCheckRbVolume() {
        // Same pattern as the area unit: if nothing is stored, the default volume comes from
        // UnitLocale.
        return preferences.getString("rb_volume",UnitLocale.getDefaultVolume());
    }

    @Override
    public void setCheckRbVolume(String checkRbVolume) {
        editor.putString("rb_volume",checkRbVolume);
    }

    @Override
    public boolean getFlag() {
        return preferences.getBoolean("checkflag",false);
    }

    @Override
    public void setFlag(boolean checkFlag) {
        editor.putBoolean("checkflag",checkFlag).commit();
    }

    @Override
    public int getNumberOfAccounts() {
        // An unset count reads as 1, not 0.
        return preferences.getInt("number_of_accounts",1);
    }

    @Override
    public void setNumberOfAccounts(int numberOfAccounts) {
        editor.putInt("number_of_accounts",numberOfAccounts);
    }

    @Override
    public String getUserLatitude() {
        return preferences.getString("latitude","");
    }

    @Override
    public void setUserLatitude(String latitude) {
        editor.putString("latitude",latitude);
    }

    @Override
    public String getUserLongitude() {
        return preferences.getString("longitude", "");
    }

    @Override
    public void setUserLongitude(String longitude) {
        editor.putString("longitude", longitude);
    }

    @Override
    public String getMeterId() {
        return preferences.getString("meterId", "");
    }

    @Override
    public void setMeterId(String meterId) {
        editor.putString("meterId", meterId);
    }

    @Override
    public String getUnit() {
        // Reads the same "unit" key as getReadingUnit, but an unset key gives "" here instead of
        // "gal".
        return preferences.getString("unit", "");
    }

    @Override
    public void setUnit(String unit) {
        editor.putString("unit", unit);
    }

    @Override
    public String getLastupdate() {
        return preferences.getString("lastupdate", "");
    }

    @Override
    public void setLastupdate(String lastupdate) {
        editor.putString("lastupdate", lastupdate);
    }

    @Override
    public String getNextupdate() {
        return preferences.getString("nextupdate", "");
    }

    @Override
    public void setNextupdate(String nextupdate) {
        editor.putString("nextupdate", nextupdate);
    }

    @Override
    public String getDateselect() {
        return preferences.getString("dateselect", "");
    }

    @Override
    public void setDateselect(String dateselect) {
        editor.putString("dateselect", dateselect);
    }

    @Override
    public String getGlobalDateSelection() {
        return preferences.getString("global_date_selection", "");
    }

    @Override
    public void setGlobalDateSelection(String date) {
        editor.putString("global_date_selection", date).commit();
    }

    @Override
    public int getShowerMinutes() {
        // Reads as 1 minute when nothing has been stored.
        return preferences.getInt("shower_minutes", 1);
    }

    @Override
    public void setShowerMinutes(int minute) {
        editor.putInt("shower_minutes", minute);
    }

    @Override
    public String getUserUuid() {
        return preferences.getString("userUUID", "");
    }

    @Override
    public void setUserUuid(String userUuid) {
        editor.putString("userUUID", userUuid);
    }

    @Override
    public boolean isServiceStartDate() {
        return preferences.getBoolean("is_service_start_date", false);
    }

    @Override
    public void setServiceStartDate(boolean isServiceStartDate) {
        editor.putBoolean("is_service_start_date", isServiceStartDate);
    }

    @Override
    public int getLastVersionCode() {
        // Reads as 0 until a version code is stored, so any real version code compares greater on
        // first run.
        return preferences.getInt("app_version_code", 0);
    }

    @Override
    public void setLastVersionCode(int versionCode) {
        editor.putInt("app_version_code", versionCode);
    }

    @Override
    public String getYearDayData() {
        return preferences.getString("daydatayear", "");
    }

    @Override
    public void setYearDayData(String daydatayear) {
        editor.putString("daydatayear", daydatayear);
    }

    @Override
    public String getDayHourlyData() {
        return preferences.getString("hourlydataday", "");
    }

    @Override
    public void setDayHourlyData(String hourlydataday) {
        editor.putString("hourlydataday", hourlydataday);
    }

    @Override
    public String getFcmToken() {
        return preferences.getString("fcm_token", "");
    }

    @Override
    public void setFcmToken(String regId) {
        editor.putString("fcm_token", regId).commit();
    }

    @Override
    public String getBwtToken() {
        return preferences.getString("bwt_token", "");
    }

    @Override
    public void setBwtToken(String token) {
        editor.putString("bwt_token", token).commit();
    }

    @Override
    public HashMap<String, Boolean> getRatingUsers() {
        HashMap<String ,Boolean> ratingUser = new HashMap<>();
        // Defaults to the text of an empty JSON object, so on first use parsing succeeds and an
        // empty map is returned.
        String ratingUserStr = preferences.getString("RATING_USERS",new JSONObject().toString());
        try {
            JSONObject ratingUserJson = new JSONObject(ratingUserStr);
            Iterator<?> keys = ratingUserJson.keys();
            while( keys.hasNext() ) {
                String key = (String)keys.next();
                // A value that is not a JSON boolean makes this cast throw. The catch below then
                // ends the loop, and the map keeps only the entries added before that key.
                Boolean value = (Boolean) ratingUserJson.get(key);
                ratingUser.put(key,value);

            }
        }catch (Exception e){
            // Parse or cast failures are only logged, so callers get an empty or partial map and
            // never an exception.
            e.printStackTrace();
        }
        return ratingUser;
    }

    @Override
    public void setRatingUsers(HashMap<String, Boolean> ratingUsers) {
        HashMap<String, Boolean> ratingUser;
        String ratingUserString;
        ratingUser = new HashMap<>();
        // The freshly created map is replaced at once by the stored map, and the incoming entries
        // are merged over it. For example, stored {"a":true} merged with {"a":false,"b":true}
        // gives {"a":false,"b":true}.
        ratingUser = getRatingUsers();
        ratingUser.putAll(ratingUsers);
        // JSONObject built from a map turns each Boolean entry into a JSON boolean, which
        // getRatingUsers can cast back.
        JSONObject json = new JSONObject(ratingUser);
        ratingUserString = json.toString(); // convert your hashmap to json object and then to string
        // Two separate commits: the first removes the key and also flushes anything else staged,
        // and the second writes the merged string.
        editor.remove("RATING_USERS").commit();
        editor.putString("RATING_USERS", ratingUserString);
        editor.commit();
    }

    @Override
    public Long getTotalForegroundTime() {
        // Boxed to Long. An unset key gives 0.
        return preferences.getLong("totalForeGroundTime", 0);
    }

    @Override
    public void setTotalForegroundTime(long foreGroundTime) {
        editor.putLong("totalForeGroundTime", foreGroundTime);
    }

    @Override
    public Long getDelayHandlertime() {
        // Default delay used when none was stored. The unit is whatever callers pass to
        // setDelayHandlertime.
        return preferences.getLong("delayHandlertime", 5400000L);
    }

    @Override
    public void setDelayHandlertime(long delayHandlertime) {
        editor.putLong("delayHandlertime", delayHandlertime);
    }

    @Override
    public String getUtilityUuid() {
        return preferences.getString("utility_uuid", "");
    }

    @Override
    public void setUtilityUUID(String utilityuu) {
        editor.putString("utility_uuid", utilityuu).commit();
    }

    @Override
    public long getTokenGenerateTime() {
        // With no stored value, the default is the current time in seconds. An absent token time
        // therefore reads as if the token had just been generated.
        return preferences.getLong("token_generate_time_seconds", Util.getCurrentTimeInSeconds());
    }

    @Override
    public void setTokenGenerateTime(long tokenGenerateTime) {
        editor.putLong("token_generate_time_seconds", tokenGenerateTime).commit();
    }

    @Override
    public String getLastFlowDate() {
        return preferences.getString("lastFlowDate", "");
    }

    @Override
    public void setLastFlowDate(String date) {
        editor.putString("lastFlowDate", date).commit();
    }

    @Override
    public String getCurrentBaseUrl() {
        // Falls back to a built-in portal base URL until a server URL is stored, and
        // setCurrentBaseUrl commits the override at once.
        return preferences.getString("base_url", "https://portal.example/");
    }

    @Override
    public void setCurrentBaseUrl(String BASE_URL) {
        editor.putString("base_url", BASE_URL).commit();
    }

    @Override
    public String getServiceLocationCountry() {
        // Unset country falls back to the device locale's country name, localized for display, not
        // a code.
        return preferences.getString("service_location_country", Locale.getDefault().getDisplayCountry());
    }

    @Override
    public void setServiceLocationCountry(String serviceLocationCountry) {
        editor.putString("service_location_country", serviceLocationCountry).commit();
    }

    @Override
    public String getServiceLocationCountryCode() {
        // Fallback is the device locale's country code, unlike the display name used by
        // getServiceLocationCountry.
        return preferences.getString("service_location_country_code",  Locale.getDefault().getCountry());
    }

    @Override
    public void setServiceLocationCountryCode(String serviceLocationCountryCode) {
        editor.putString("service_location_country_code", serviceLocationCountryCode).commit();
    }

    @Override
    public String getCurrentBwtUrl() {
        // Same override-with-default pattern as the base URL, for the streaming endpoint.
        return preferences.getString("bwt_url", "https://stream.portal.example/");
    }

    @Override
    public void setCurrentBwtUrl(String BWT_URL) {
        editor.putString("bwt_url", BWT_URL).commit();
    }

    @Override
    public String getWebUrl() {
        return preferences.getString("web_url", "https://web.example");
    }

    @Override
    public void setWebUrl(String BASE_URL) {
        editor.putString("web_url", BASE_URL).commit();
    }

    @Override
    public boolean isDemoUser() {
        // True only when both the stored username and password match fixed values, each compared
        // ignoring case.
        return (getUsername().equalsIgnoreCase("demo-user@demo.example") && getPassword().equalsIgnoreCase("DEMO_PASSWORD_PLACEHOLDER"));
    }

    @Override
    public String getFeatures() {
        // The feature string is keyed by the UUID of the selected account's utility, so it must be
        // stored through setFeatures with that same UUID as the key.
        WaterUtility waterUtility = DbManagerTM.getTokenForSelectedAccountsUtility();

        return preferences.getString(waterUtility.getUtilityUuid(), "");
    }

    @Override
    public void setFeatures(String key, String value) {
        // Writes any caller-supplied key and commits. getFeatures reads only the key equal to the
        // selected utility UUID.
        editor.putString(key, value).commit();
    }

    @Override
    public String getBillingTransFilter() {
        // Default is a localized string resource resolved through Env.appContext, so the fallback
        // text follows the app's language.
        return preferences.getString("bill_filter", Env.appContext.getString(R.string.Filter));
    }

    @Override
    public void setBillingTransFilter(String filter) {
        editor.putString("bill_filter", filter).commit();
    }

    @Override
    public String getBillingChartUnit() {
        // Defaults to the string value of BillingChartUnit.CURRENCY.
        return preferences.getString("bill_chart_unit", BillingChartUnit.CURRENCY.getValue());
    }

    @Override
    public void setBillingChartUnit(String v) {
        editor.putString("bill_chart_unit", v).commit();
    }

    @Override
    public List<Nickname> getNicknames(String utilityUuid) {
        // Nicknames are keyed by the utility UUID followed by "user". A missing key hands an empty
        // string to the JSON parser.
        NicknameResponse nicknameResponse = APIClient.getJsonToClassObject(preferences.getString(utilityUuid + "user", ""), NicknameResponse.class);
        if (nicknameResponse != null) {
            return nicknameResponse.nicknames();
        } else {
            // An empty list rather than null, so callers can iterate without a null check when no
            // nicknames were parsed.
            return Collections.emptyList();
        }
    }

    @Override
    public void setNicknames(String utilityUuid, NicknameResponse response) {
        try {
            // If serializing fails, the exception is logged, nothing is staged or committed, and
            // the previous nicknames stay in place.
            String json = APIClient.getClassObjectToJson(response).toString();
            editor.putString(utilityUuid+"user",json).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUserContactInfo(String utilityUuid, ContactInfo response) {
        try {
            String json = APIClient.getClassObjectToJson(response).toString();
            // Key is the utility UUID plus "_contactInfo". getUserContactInfo rebuilds that key
            // from the selected utility, so contact info saved under another UUID will not be
            // returned there.
            editor.putString(utilityUuid + "_contactInfo", json).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ContactInfo getUserContactInfo() {
        WaterUtility waterUtility = DbManagerTM.getTokenForSelectedAccountsUtility();
        ContactInfo user = APIClient.getJsonToClassObject(preferences.getString(waterUtility.getUtilityUuid() + "_contactInfo", ""), ContactInfo.class);
        // Never returns null. When nothing is stored or parsing gives no object, a new empty
        // ContactInfo is returned.
        return user != null ? user : new ContactInfo();
    }

    @Override
    public Date getMostRecentSwapDate() {
        try {
            // A null default tells "never set" apart from a stored value.
            String date = preferences.getString("most_recent_swap_date", null);
            if (date != null) {
                // Joda parses the text as an ISO-8601 local date-time with no zone, and toDate
                // reads it in the device's default time zone.
                LocalDateTime tempDate = LocalDateTime.parse(date);
                return tempDate.toDate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null covers both an absent key and a stored string that failed to parse.
        return null;
    }

    @Override
    public void setMostRecentSwapDate(String date) {
        editor.putString("most_recent_swap_date", date).commit();
    }

    @Override
    public boolean isNoticeEnabled() {
        return preferences.getBoolean("notice_enabled",false);
    }

    @Override
    public void setNoticeEnabled(boolean v) {
        editor.putBoolean("notice_enabled",v).commit();
    }

    @Override
    public long getMeterAlertDelayedTime() {
        // Reads as 0 until a delay time is stored.
        return preferences.getLong("meter_alert_delayed_time",0);
    }

    @Override
    public void setMeterAlertDelayedTime(long v) {
        editor.putLong("meter_alert_delayed_time",v).commit();
    }

    @Override
    public String getNoReplyAddress() {
        // Falls back to a built-in no-reply address until one is stored.
        return preferences.getString("no_reply", "noreply@mail.example");
    }

    @Override
    public void setNoReplyAddress(String email) {
        editor.putString("no_reply", email).commit();
    }

    @Override
    public boolean showMeterReads() {
        // Meter reads are hidden by default, while graph labels below default to shown.
        return preferences.getBoolean("show_meter_read", false);
    }

    @Override
    public void showMeterReads(Boolean v) {
        // Same name as the getter but takes a value, so it acts as the setter and commits
        // immediately.
        editor.putBoolean("show_meter_read", v).commit();
    }
    @Override
    public boolean showGraphLabel() {
        // Defaults to true, so labels show until explicitly turned off.
        return preferences.getBoolean("show_graph_labels", true);
    }

    @Override
    public void showGraphLabel(Boolean v) {
        editor.putBoolean("show_graph_labels", v).commit();
    }

    @Override
    public void setSelectMeterGroup(SelectMeterGroup selectMeterGroup) {
        // Starts empty and is assigned only if serialization succeeds.
        String json = "";
        try {
            json = APIClient.getClassObjectToJson(selectMeterGroup).toString();
            editor.putString("select_meter_group", json).commit();
        } catch (Exception e) {
            // On serialization failure an empty string is committed instead, which replaces any
            // previously stored group.
            editor.putString("select_meter_group", "").commit();
        }
    }

    @Override
    public SelectMeterGroup getSelectMeterGroup() {
        // Returns whatever the JSON helper yields for the stored text, including for the empty
        // string written on failure. Unlike getUserContactInfo, there is no fallback object.
        SelectMeterGroup selectedMeterGroup =
                APIClient.getJsonToClassObject(preferences.getString("select_meter_group",""),SelectMeterGroup.class);

        return selectedMeterGroup;
    }
}
