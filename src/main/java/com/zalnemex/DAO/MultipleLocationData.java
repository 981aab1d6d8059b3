/*
 * MultipleLocationData is a serializable location row for the Multiple_Location table. It holds
 * address, coordinates and identifiers as strings, plus lists of the meters at the location.
 * Because MeterData compares by meter uuid ignoring case, searches and removals in these lists
 * match on the uuid alone.
 */
package com.zalnemex.DAO;

import java.io.Serializable;
import java.util.ArrayList;

public class MultipleLocationData implements Serializable {

    public static final String TABLE_NAME = "Multiple_Location";
    public static final String FLD_LOCATION_NAME = "Location_name";
    public static final String FLD_DISPLAY_ADDRESS = "Display_address";
    public static final String FLD_City = "city";
    public static final String FLD_State = "state";
    public static final String FLD_Zipcode = "zipCode";
    public static final String FLD_Latitude = "latitude";
    public static final String FLD_Longitude = "longitude";
    /**
     * FLD_METER_ID names a single column, but the field meter_id below is a list of MeterData.
     */
    public static final String FLD_METER_ID = "meter_id";
    public static final String FLD_METER_UUID = "meter_uuid";
    public static final String FLD_LOCATION_UUID = "location_uuid";
    public static final String FLD_ACCOUNT_UUID = "account_uuid";
    public static final String FLD_LOCATION_ID = "location_id";
    public static final String FLD_CHECK = "list_check";

    public String location_name, display_address, state, zipCode,
            city, latitude, longitude, meter_uuid, location_uuid, acc_uuid, location_id;
    public ArrayList<MeterData> meter_id;
    /**
     * Stored under FLD_CHECK ("list_check"), like the same int on MeterData.
     */
    public int check;
    /**
     * A second MeterData list alongside meter_id. The two are not linked, so each is filled and
     * read on its own.
     */
    public ArrayList<MeterData> meterDataList;

}
