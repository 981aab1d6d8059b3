/*
 * LocationProfile is a serializable household profile row for a location and meter, with the table
 * and column names it is stored under. It records occupant count, irrigation area and hours, and
 * lawn and pool flags.
 */
package com.zalnemex.DAO;

import java.io.Serializable;

public class LocationProfile implements Serializable {
    public static final String TABLE_NAME = "LocationProfile";
    public static final String FLD_METER_UUID = "meter_uuid";
    public static final String FLD_USER_UUID = "userUUID";
    public static final String FLD_LOCATION_UUID = "location_uuid";
    public static final String FLD_NUMBER_OF_PEOPLE = "number_of_people";
    public static final String FLD_IRRIGATION_AREA = "irrigation_area";
    public static final String FLD_IRRIGATION_HOUR_PER_WEEK = "irrigation_hour_per_week";
    public static final String FLD_HAS_LAWNS = "has_lawn";
    public static final String FLD_HAS_POOL = "has_pool";

    /**
     * Counts, areas and yes/no flags are all stored as Strings, so callers parse and compare them
     * as text.
     */
    public String meter_uuid, userUUID, location_uuid, number_of_people,
            irrigation_area, irrigation_hour_per_week, has_lawn, has_pool;
}
