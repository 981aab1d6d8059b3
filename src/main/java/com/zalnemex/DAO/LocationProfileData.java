/*
 * Serializable record of a location profile: the FLD_ constants name the LocationProfile table's
 * columns, and the public fields carry one row.
 */
package com.zalnemex.DAO;

import java.io.Serializable;

public class LocationProfileData implements Serializable {

    public static final String TABLE_NAME = "LocationProfile";
    public static final String FLD_NUMBER_OF_PEOPLE = "number_of_people";
    public static final String FLD_IRRIGATION_AREA = "irrigation_area";
    public static final String FLD_IRRIGATION_HOUR_PER_WEEK = "irrigation_hour_per_week";
    public static final String FLD_HAS_POOL = "has_pool";
    public static final String FLD_HAS_LAWNS = "has_lawn";
    public static final String FLD_METER_UUID = "meter_uuid";
    public static final String FLD_LOCATION_UUID = "location_uuid";
    public static final String FLD_USERUUID = "userUUID";
    public static final String FLD_SELECTION_IDS = "selection_ids";

    /**
     * Every field is a String, including counts, areas and the has_ flags, so numeric or yes/no
     * values must be parsed wherever they are used.
     */
    public String number_of_people;
    public String irrigation_area;
    public String irrigation_hour_per_week;
    public String has_pool;
    public String has_lawn;
    public String selection_ids;
    public String meter_uuid;
    public String location_uuid;
    public String userUUID;

}
