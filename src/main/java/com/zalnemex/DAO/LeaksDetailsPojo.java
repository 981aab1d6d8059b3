/*
 * LeaksDetailsPojo is a flat serializable record that joins location and meter details for the
 * leak details view. It includes compound-meter high- and low-flow register settings. The
 * constants are storage column names and the public fields hold one joined row; nothing here maps
 * one to the other.
 */
package com.zalnemex.DAO;

import java.io.Serializable;

public class LeaksDetailsPojo implements Serializable {

    /**
     * Column names use mixed case ("location_UUID", "Location_name"), and the strings must match
     * the table exactly.
     */
    public static final String FLD_LOCATION_UUID = "location_UUID";
    public static final String FLD_Location_Id = "location_id";
    public static final String FLD_LOCATION_NAME = "Location_name";
    public static final String FLD_DISPLAY_ADDRESS = "Display_address";
    public static final String FLD_City = "city";
    public static final String FLD_State = "state";
    public static final String FLD_Zipcode = "zipCode";
    public static final String FLD_Latitude = "latitude";
    public static final String FLD_Longitude = "longitude";
    public static final String FLD_METER_LATITUDE = "meterlatitude";
    public static final String FLD_METER_LONGITUDE = "meterlongitude";
    public static final String FLD_METER_ID = "meter_id";
    public static final String FLD_REG_SIZE = "size";
    public static final String FLD_REG_RES = "resolution";
    public static final String FLD_REG_COMM_INTERVAL = "communicationIntervalSec";
    public static final String FLD_SERIAL_NUMBER = "serial_number";
    public static final String FLD_MINIMUM_READ_INTERVAL = "min_read_interval";
    public static final String FLD_MINIMUM_START_DATE = "min_start_date";
    /**
     * Several columns differ from their fields, for example last_update_time maps to lastupdate
     * and highFlowcommunication maps to highFlow. Any code that fills this object has to pair them
     * by hand.
     */
    public static final String FLD_LAST_UPDATE_TIME = "last_update_time";
    public static final String FLD_NEXT_UPDATE_TIME = "next_update_time";
    public static final String FLD_METER_UUID = "meter_uuid";
    public static final String FLD_TIME_ZONE = "time_zone";
    public static final String FLD_IS_COMPOUND = "isCompound";
    /**
     * The high and low register columns are for compound meters, which carry two sets of size,
     * resolution and communication settings.
     */
    public static final String FLD_HIGH_FLOW_SIZE = "highSize";
    public static final String FLD_HIGH_FLOW_RES = "highResolution";
    public static final String FLD_HIGH_FLOW_COMM = "highFlowcommunication";
    public static final String FLD_LOW_FLOW_SIZE = "lowSize";
    public static final String FLD_LOW_FLOW_RES = "lowResolution";
    public static final String FLD_LOW_FLOW_COMM = "lowFlowcommunication";

    /**
     * Every value, including coordinates, intervals and the compound flag, is held as a String, so
     * callers parse them themselves. The unit fields have no matching column constant here.
     */
    public String location_uuid, location_name, city, state, zipCode,
             min_read_interval, min_start_date, meter_uuid,
            lastupdate, nextupdate, location_id, displayaddress, latitude, longitude,
            meterlatitude, meterlongitude, meter_id, size, resolution, communicationIntervalSec,
            serial_number, time_zone, class_code_type, isComppund, highSize, highResolution,
            highFlow, lowSize, lowResolution, lowFlow, high_flow_unit, low_flow_unit,unit;
}
