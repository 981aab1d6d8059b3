/*
 * Represents one water utility in two roles. Gson fills it from JSON through the three annotated
 * fields, and the FLD constants name the UtilityTable columns that DbHelperTM creates to store it
 * locally. The access token, its timestamp, the credentials, the check flag and the user UUID are
 * unannotated, so they come from local code through the setters. toString returns the utility
 * name, so a widget that renders items by toString shows that name.
 */
package com.zalnemex.DAO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@SuppressWarnings("serial")
public class WaterUtility implements Serializable {

    public static final String TABLE_NAME = "UtilityTable";
    public static final String FLD_UTILITY_UUID = "Utility_uuid";
    public static final String FLD_UTILITY_NAME = "Utility_name";
    public static final String FLD_CHECK = "list_check";
    public static final String FLD_TOKEN_GENERATE_TIMESTAMP = "Token_Generate_timestamp";
    public static final String FLD_BWT_TOKEN = "Access_Token";
    public static final String FLD_USERNAME = "UserName";
    public static final String FLD_ROLE = "Role";
    public static final String FLD_PASSWORD = "Password";
    public static final String FLD_USER_UUID = "user_uuid";

    @Expose
    @SerializedName("utility_name")
    private String utilityName;

    @Expose
    @SerializedName("utility_uuid")
    private String utilityUuid;

    private String accessToken;
    /**
     * The column for this value is declared TEXT, so this long must be converted whenever it is
     * stored or read.
     */
    private long tokenGenerateTime;
    private String userName;
    private String password;
    /**
     * Defaults to 0 in Java, whereas the list_check column defaults to 1 when an insert omits it.
     */
    private int check;
    private String userUuid;
    @Expose
    @SerializedName("role")
    private String role;

    /**
     * Explicit no-argument constructor, so callers can create an empty instance and fill it
     * through the setters.
     */
    public WaterUtility() {

    }

    public String getUtilityName() {
        return utilityName;
    }

    public void setUtilityName(String utilityName) {
        this.utilityName = utilityName;
    }

    public String getUtilityUuid() {
        return utilityUuid;
    }

    public void setUtilityUuid(String utilityUuid) {
        this.utilityUuid = utilityUuid;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public long getTokenGenerateTime() {
        return tokenGenerateTime;
    }

    public void setTokenGenerateTime(long tokenGenerateTime) {
        this.tokenGenerateTime = tokenGenerateTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getCheck() {
        return check;
    }

    public void setCheck(int check) {
        this.check = check;
    }

    public String getUserUuid() {
        return userUuid;
    }

    public void setUserUuid(String userUuid) {
        this.userUuid = userUuid;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    @Override
    public String toString() {
        // Returns null when the name has not been set.
        return utilityName;
    }
}
