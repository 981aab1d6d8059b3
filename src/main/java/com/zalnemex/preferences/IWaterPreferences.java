/*
 * Declares the contract for a key-value store of app settings and session data: string constants
 * name the storage keys, and paired setter and getter methods write and read typed values under
 * them. The interface holds no state itself; the implementing class owns the storage, and callers
 * reach it only through these methods. Several pairs differ in type or arguments between write and
 * read, so a value read back can have a different form from the one written.
 */
package com.zalnemex.preferences;

import com.zalnemex.DAO.ContactInfo;
import com.zalnemex.DAO.Nickname;
import com.zalnemex.DAO.NicknameResponse;
import com.zalnemex.DAO.SelectMeterGroup;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Fields in an interface are implicitly public, static and final, so each key string is a
 * compile-time constant shared by every implementation and caller.
 */
public interface IWaterPreferences {
    /**
     * Key strings mix camelCase, snake_case and other spellings, so callers must use the constant,
     * not a retyped string, to hit the same slot.
     */
    String ACCOUNT_ID = "accountId";
    String AGGREGATION = "Aggregation";
    String APP_VERSION_CODE = "app_version_code";
    String BASE_URL_PREF = "base_url";
    String BILLING_CHART_UNIT = "bill_chart_unit";
    String BILLING_TRANS_FILTER = "bill_filter";
    String BWT_TOKEN = "bwt_token";
    String BWT_URL_PREF = "bwt_url";
    String CHECK_FLAG = "checkflag";
    String CHECK_RB_AREA = "rb_area";
    String CHECK_RB_VOLUME = "rb_volume";
    String DAY_AGGREGATION_DATA = "daydatayear";
    String FCM_TOKEN = "fcm_token";
    String FULL_NAME = "fullName";
    String GLOBAL_DATE_SELECTION = "global_date_selection";
    String HOURLY_AGGREGATION_DATA = "hourlydataday";
    String IS_SERVICE_START_DATE = "is_service_start_date";
    String LAST_FLOW_DATE = "lastFlowDate";
    String LATITUDE = "latitude";
    String LOCATION_NAME = "locationName";
    String LOCATION_SIZE = "location_size";
    String LOGGED_IN = "logged_in";
    String LONGITUDE = "longitude";
    String METERID = "meterId";
    String METER_ALERT_DELAYED_TIME = "meter_alert_delayed_time";
    String METER_UUID = "meterUUID";
    String MOST_RECENT_SWAP_DATE = "most_recent_swap_date";
    String NOTICE_ENABLED = "notice_enabled";
    String NO_REPLY = "no_reply";
    String NUMBER_OF_ACCOUNTS = "number_of_accounts";
    String PASSWORD = "password";
    String PREFERENCES_NAME = "EyeOnWater";
    String RATING_USERS = "RATING_USERS";
    /**
     * READING_UNIT and UNIT below both hold "unit", so any store indexed by these strings treats
     * setReadingUnit and setUnit as writing one shared slot.
     */
    String READING_UNIT = "unit";
    String SELECT_METER_GROUP = "select_meter_group";
    String SERVICE_LOCATION_COUNTRY = "service_location_country";
    String SERVICE_LOCATION_COUNTRY_CODE = "service_location_country_code";
    String SHOWER_MINUTES = "shower_minutes";
    String SHOW_GRAPH_LABELS = "show_graph_labels";
    String SHOW_METER_READ = "show_meter_read";
    String TIME_ZONE = "time_zone";
    /**
     * Pairs with setTokenGenerateTime, which takes a long.
     */
    String TOKEN_GENERATE_TIME = "token_generate_time_seconds";
    String UNIT = "unit";
    String USERNAME = "username";
    String USER_CITY = "city";
    String USER_CONTACT_EMAIL = "contactEmail";
    String USER_CONTACT_PHONE = "contactPhone";
    String USER_CONTACT_URL = "contactURL";
    String USER_DISPLAY_ADDRESS = "displayAddress";
    String USER_STATE = "state";
    String USER_UUID = "userUUID";
    String USER_ZIP_CODE = "zipCode";
    String USER_fULL_NAME = "user_full_name";
    String UTILITY_NAME = "name";
    String UTILITY_UUID = "utility_uuid";
    String WEB_URL_PREF = "web_url";
    /**
     * These four lowercase names are constants like the rest, despite their spelling.
     */
    String dateselect = "dateselect";
    String delayHandlertime = "delayHandlertime";
    String lastupdate = "lastupdate";
    String nextupdate = "nextupdate";
    String totalForegroundTime = "totalForeGroundTime";

    /**
     * Only the signature is declared here; when a write becomes durable depends on the
     * implementing class.
     */
    void savePreferences();

    void clearPreferences();

    String getMeterId();

    void setMeterId(String meterId);

    String getPassword();

    void setPassword(String password);

    String getReadingMeterUUID();

    void setReadingMeterUUID(String readingMeterUUID);

    String getUsername();

    void setUsername(String username);

    void setLocationSize(int locationSize);

    int getLocationSize();

    void setLastVersionCode(int versionCode);

    int getLastVersionCode();

    void setWebUrl(String webUrl);

    String getWebUrl();

    void setBwtToken(String bwtToken);

    String getBwtToken();

    String getUserAccountId();

    void setUserAccountId(String accountId);


    void setCurrentBaseUrl(String url);

    String getCurrentBaseUrl();

    void setCurrentBwtUrl(String url);

    String getCurrentBwtUrl();

    void setTokenGenerateTime(long time);

    long getTokenGenerateTime();

    void setDayHourlyData(String data);

    String getDayHourlyData();

    void setYearDayData(String data);

    String getYearDayData();

    void setAggregation(String aggregation);

    String getAggregation();

    String getUtilityUuid();

    void setUtilityUUID(String globalUtilityUUID);

    String getUtilityName();

    void setUtilityName(String globalUtilityName);

    void setCheckRbVolume(String value);

    String getCheckRbVolume();

    void setCheckRbArea(String value);

    String getCheckRbArea();

    void setDateselect(String value);

    String getDateselect();

    void setGlobalDateSelection(String globalDateSelection);

    String getGlobalDateSelection();

    void setLastFlowDate(String lastFlowDate);

    String getLastFlowDate();

    void setShowerMinutes(int showerMinutes);

    int getShowerMinutes();

    void setUserName(String name);

    String getUserName();

    /**
     * The write takes a web URL beside the contact data, but getUserContactInfo takes none, so a
     * read cannot choose between records stored under different URLs.
     */
    void setUserContactInfo(String webUrl,ContactInfo contactInfo);

    ContactInfo getUserContactInfo();

    void setServiceLocationCountry(String serviceLocationCountry);

    String getServiceLocationCountry();

    void setServiceLocationCountryCode(String serviceLocationCountryCode);

    String getServiceLocationCountryCode();

    void setDelayHandlertime(long value);

    /**
     * Returns boxed Long while the setter takes a primitive long, so the result may be null;
     * assigning it to a long unboxes it and throws NullPointerException on null.
     */
    Long getDelayHandlertime();

    void setTotalForegroundTime(long time);

    /**
     * Same boxed Long return as getDelayHandlertime, with the same unboxing risk.
     */
    Long getTotalForegroundTime();

    void setMostRecentSwapDate(String date);

    /**
     * The setter takes a String but this returns a Date, so the implementation converts between
     * text and date.
     */
    Date getMostRecentSwapDate();

    void setMeterAlertDelayedTime(long value);

    long getMeterAlertDelayedTime();

    void setBillingChartUnit(String unit);

    String getBillingChartUnit();

    void setTimeZone(String timeZone);

    String getTimeZone();

    void setReadingUnit(String unit);

    String getReadingUnit();

    void setUnit(String unit);

    String getUnit();

    void setBillingTransFilter(String filter);

    String getBillingTransFilter();

    void setLoggedIn(boolean status);

    boolean isLoggedIn();

    void setLastupdate(String date);

    String getLastupdate();

    void setNextupdate(String nextDate);

    String getNextupdate();

    void setServiceStartDate(boolean isServiceDate);

    boolean isServiceStartDate();

    void setSelectMeterGroup(SelectMeterGroup selectMeterGroup);

    SelectMeterGroup getSelectMeterGroup();

    void setFcmToken(String token);

    String getFcmToken();

    void setFlag(boolean value);

    boolean getFlag();

    /**
     * Declared as a concrete HashMap mapping a String key to a Boolean.
     */
    HashMap<String, Boolean> getRatingUsers();

    void setRatingUsers(HashMap<String, Boolean> ratingUsers);

    void setNoticeEnabled(boolean value);

    boolean isNoticeEnabled();

    void setNoReplyAddress(String noreply_address);

    String getNoReplyAddress();

    /**
     * Takes a raw key, so any constant above can be passed to drop that one entry.
     */
    void removeValueForKey(String key);

    void setNumberOfAccounts(int size);

    int getNumberOfAccounts();

    void setUserCity(String city);


    String getUserCity();

    void setUserState(String state);

    String getUserState();

    void setUserZipCode(String zipCode);

    String getUserZipCode();

    void setUserLatitude(String latitude);

    String getUserLatitude();

    void setUserLongitude(String longitude);

    String getUserLongitude();

    /**
     * Overloaded with the no-argument boolean reader below; the boxed Boolean parameter can
     * receive null, unlike the primitive result.
     */
    void showGraphLabel(Boolean isEnabled);

    boolean showGraphLabel();

    /**
     * Same overload pattern as showGraphLabel: a boxed Boolean write and a primitive boolean read.
     */
    void showMeterReads(Boolean isEnabled);

    boolean showMeterReads();

    /**
     * Takes a key alongside the value, yet getFeatures takes no key.
     */
    void setFeatures(String features,String key);

    String getFeatures();

    /**
     * Has no matching setter in this interface, so its result must come from other stored state in
     * the implementation.
     */
    boolean isDemoUser();


    void setUserfullName(String userfullName);


    String getUserfullName();

    void setUserLocationName(String userLocationName);

    String getUserLocationName();

    void setUserUuid(String userUuid);

    String getUserUuid();

    /**
     * Like setUserContactInfo, the write is keyed by web URL while the read below is keyed by
     * meter UUID, so callers must supply different identifiers on each side.
     */
    void setNicknames(String webUrl,NicknameResponse nicknames);

    List<Nickname> getNicknames(String meterUUID);
}
