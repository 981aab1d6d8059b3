/*
 * Serializable record of one account: TABLE_NAME and the FLD_ constants name the Account table and
 * its columns, and the public fields hold one row's values.
 */
package com.zalnemex.DAO;

import java.io.Serializable;

public class AccountData implements Serializable {

    public static final String TABLE_NAME = "Account";
    public static final String FLD_AccountId = "accountId";
    public static final String FLD_NAME = "name";
    public static final String FLD_FULL_NAME = "Fullname";
    public static final String FLD_DISPLAY_ADD = "displayAddress";
    public static final String FLD_SIZE_OF_LOCATION = "Location_size";
    public static final String SERVICE_START_DATE = "startDate";
    public static final String FLD_CONTACT_PHONE = "contact_phone";
    public static final String FLD_CONTACT_EMAIL = "contact_email";
    public static final String FLD_CONTACT_URL = "contact_url";
    public static final String FLD_ACCOUNT_UUID = "account_uuid";
    public static final String FLD_UTILITY_UUID = "utility_uuid";
    /**
     * ContactUsFragment.getCheckedAccountData looks for rows where this column equals 1 to find
     * the checked account.
     */
    public static final String FLD_CHECK = "list_check";

    public String accid;
    public String name;
    public String full_name;
    public String display_address;

    public String location_size;
    public String service_start_date;
    public String contact_phone;
    public String contact_email;
    public String contact_url;
    public String account_uuid;
    public String utility_uuid;
    /**
     * Holds the list_check column value; 1 marks the checked account.
     */
    public int check;


}
