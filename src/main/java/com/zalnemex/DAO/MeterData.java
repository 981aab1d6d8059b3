/*
 * MeterData is a serializable meter row with storage column names and public fields for register,
 * interval, location and compound-meter settings. Two instances count as the same meter when their
 * meter_uuid values match ignoring case, and equals and hashCode agree on that. This lets HashSet,
 * HashMap and List.contains or remove treat case variants of one uuid as a single meter.
 */
package com.zalnemex.DAO;

import java.io.Serializable;

public class MeterData implements Serializable {

    /**
     * Stored under FLD_CHECK ("list_check"), an int flag kept with each row.
     */
    public int check;
    public static final String TABLE_NAME = "Meter";
    public static final String FLD_METER_UUID = "meter_uuid";
    public static final String FLD_LOCATION_UUID = "location_UUID";
    public static final String FLD_METER_ID = "meter_id";
    public static final String FLD_REG_SIZE = "size";
    public static final String FLD_REG_RES = "resolution";
    public static final String FLD_CHECK = "list_check";
    public static final String FLD_REG_COMM_INTERVAL = "communicationIntervalSec";
    public static final String FLD_SERIAL_NUMBER = "serial_number";
    public static final String FLD_MINIMUM_READ_INTERVAL = "min_read_interval";
    public static final String FLD_MINIMUM_START_DATE = "min_start_date";
    public static final String FLD_LAST_UPDATE_TIME = "last_update_time";
    public static final String FLD_NEXT_UPDATE_TIME = "next_update_time";
    public static final String FLD_TIME_ZONE = "time_zone";
    public static final String FLD_Latitude = "latitude";
    public static final String FLD_Longitude = "longitude";
    public static final String FLD_IS_COMPOUND = "isCompound";
    public static final String FLD_HIGH_FLOW_SIZE = "highSize";
    public static final String FLD_HIGH_FLOW_RES = "highResolution";
    public static final String FLD_HIGH_FLOW_COMM = "highFlowcommunication";
    public static final String FLD_LOW_FLOW_SIZE = "lowSize";
    public static final String FLD_LOW_FLOW_RES = "lowResolution";
    public static final String FLD_LOW_FLOW_COMM = "lowFlowcommunication";
    public static final String FLD_CLASS_CODE_TYPE = "class_code_type";
    public static final String FLD_SERVICE_ID = "serviceId";

    public String meter_uuid, location_uuid, meter_id, size, resolution,
            communicationIntervalSec, min_read_interval,
            min_start_date, lastupdate, nextupdate, time_zone,
            latitude, longitude, isComppund, highSize, highResolution,
            highFlow, lowSize, lowResolution, lowFlow,
            class_code_type, meterVal;

    /**
     * Two meters with null uuids are equal. A non-MeterData argument, including null, gives false.
     * For example, "AB12" equals "ab12".
     */
    @Override
    public boolean equals(Object b) {
        boolean result = false;
        if (!(b instanceof MeterData)) {
            return false;
        }
        String other = ((MeterData) b).meter_uuid;
        if (meter_uuid == null ? other == null : meter_uuid.equalsIgnoreCase(other)) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        int h = 0;
        if (meter_uuid != null) {
            for (int i = 0; i < meter_uuid.length(); i++) {
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(meter_uuid.charAt(i)));
            }
        }
        return h;
    }
}
