/*
 * Account is a serializable account record. Gson fills five annotated fields from JSON keys, the
 * FLD_ constants name the table and columns it is stored under, and the remaining public fields
 * are set directly by callers. A display name comes from the user's saved nicknames for the
 * account's utility, then the full name, then a generated label. Both nickname methods read
 * WaterPreferences on each call, so a newly saved nickname shows up without rebuilding the object.
 */
package com.zalnemex.DAO;

import android.text.TextUtils;

import com.zalnemex.R;
import com.zalnemex.preferences.WaterPreferences;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.water.lib.init.Env;

import java.io.Serializable;

public class Account implements Serializable {

    /**
     * Table and column names for local storage. Some differ from the JSON keys: the full name is
     * stored under "Fullname" but read from JSON as "fullName".
     */
    public static final String TABLE_NAME = "Account";
    public static final String FLD_AccountId = "accountId";
    public static final String FLD_FULL_NAME = "Fullname";
    public static final String FLD_DISPLAY_ADD = "displayAddress";
    public static final String FLD_NAME = "name";
    public static final String FLD_CONTACT_PHONE = "contact_phone";
    public static final String FLD_CONTACT_EMAIL = "contact_email";
    public static final String FLD_CONTACT_URL = "contact_url";
    public static final String SERVICE_START_DATE = "startDate";
    public static final String FLD_ACCOUNT_UUID = "account_uuid";
    public static final String FLD_CHECK = "list_check";
    public static final String FLD_SIZE_OF_LOCATION = "Location_size";
    public static final String FLD_UTILITY_UUID = "utility_uuid";

    @SerializedName("accountId")
    @Expose
    public String accountId;
    @SerializedName("accountUUID")
    @Expose
    public String accountUUID;
    @SerializedName("fullName")
    @Expose
    public String fullName;
    @SerializedName("utilityUUID")
    @Expose
    public String utilityUUID;
    @SerializedName("note")
    @Expose
    public String note;

    public String contactPhone, contactEmail, contactUrl;


    /**
     * The nickname lookup is keyed by utilityUUID, then filtered to account targets matching
     * accountUUID. With no nickname, an empty or null fullName falls back to displayId(). For
     * example, accountId "42" gives the localized account label, a space, then "42".
     */
    public String getDisplayName() {
        Nickname nickname = Nickname.Companion.forItem(
                WaterPreferences.INSTANCE.get().getNicknames(utilityUUID),
                TargetType.account,
                accountUUID
        );
        if (nickname != null)
            return nickname.getTarget();
        return !TextUtils.isEmpty(fullName) ? fullName : displayId();
    }

    /**
     * Does the same lookup as getDisplayName without the fallbacks, so it returns whatever forItem
     * returns, including null when there is no match.
     */
    public Nickname getNickname() {
        return Nickname.Companion.forItem(
                WaterPreferences.INSTANCE.get().getNicknames(utilityUUID),
                TargetType.account,
                accountUUID
        );
    }

    /**
     * Needs Env.appContext to be set before it is called. A null accountId is appended as the text
     * "null".
     */
    private String displayId() {
        return Env.appContext.getString(R.string.account) + " " + accountId;
    }

    public boolean isHeader;
    public boolean isSelected;
    public String displayAddress;
    public String utilityName;
    public int locationSize;
}
