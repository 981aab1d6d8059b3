/*
 * Describes a Login table row. The FLD constants name the columns that DbHelperTM creates, and
 * userUUID is declared unique with replace-on-conflict, so storing the same user again overwrites
 * the earlier row. FLD_ID has no matching field because the id column is autoincremented.
 */
package com.zalnemex.DAO;

import java.io.Serializable;

@SuppressWarnings("serial")
public class UserdataSlz implements Serializable {
    public static final String TABLE_NAME = "Login";
    public static final String FLD_ID = "id";
    public static final String FLD_USERUUID = "userUUID";
    public static final String FLD_USERNAME = "userName";
    public static final String FLD_CELLCARRIER = "cellCarrier";
    public static final String FLD_DATE_CREATED = "dateCreated";
    public static final String FLD_WORKORDER_ACCESS = "workOrderAccess";
    public static final String FLD_STATUS = "status";
    public static final String FLD_FULLNAME = "fullName";
    public static final String FLD_EMAIL = "email";
    public static final String FLD_TIMEZONE = "timezone";
    /**
     * Field names are lowercased variants of the column names, such as cellcarrier for
     * cellCarrier, so any code that maps between them must pair each one by hand.
     */
    public String userUUID;
    public String username;
    public String cellcarrier;
    public String datecreated;
    public String workorderacces;
    public String status;
    public String fullname;
    public String email;
    public String timezone;

}
