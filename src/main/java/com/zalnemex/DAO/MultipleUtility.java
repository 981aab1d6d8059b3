/*
 * Serializable record of one row of UtilityTable, holding a utility's access token, credentials,
 * profile picture, utility identity, token time and user id; the FLD_ constants give the column
 * names.
 */
package com.zalnemex.DAO;

import java.io.Serializable;

public class MultipleUtility implements Serializable {


    public static final String TABLE_NAME = "UtilityTable";
    public static final String FLD_BWT_TOKEN = "Access_Token";
    public static final String FLD_PASSWORD = "Password";
    public static final String FLD_USERNAME = "UserName";
    public static final String FLD_USER_PROFILE_PIC = "user_profile_pic";
    public static final String FLD_UTILITY_UUID = "Utility_uuid";
    public static final String FLD_UTILITY_NAME = "Utility_name";
    public static final String FLD_TOKEN_GENERATE_TIMESTAMP = "Token_Generate_timestamp";
    public static final String FLD_USER_UUID = "user_uuid";
    public static final String FLD_CHECK = "list_check";



    /**
     * Holds the list_check column value.
     */
    public int check;
    public String accessToken;
    public String password;
    public String userName;
    public String userProfile;
    public String utilityUuid;
    public String utilityName;
    /**
     * Holds the Token_Generate_timestamp column as a long, unlike the String fields around it.
     */
    public long tokenGenerateTime;
    public String user_uuid;

}
