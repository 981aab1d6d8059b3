/*
 * FlowAlertData is a serializable row model for flow alerts. It pairs FlowAlert table and column
 * names with public fields that are filled directly. Rate and flow values stay strings until
 * getLeakGallons parses the latest rate.
 */
package com.zalnemex.DAO;

import java.io.Serializable;

public class FlowAlertData implements Serializable {

    public static final String FLD_ALERT_UUID = "alertEventUUID";
    public static final String FLD_LOCATION_NAME = "location_name";
    public static final String FLD_METER_UUID = "meterUUID";
    public static final String FLD_START_DATE = "startDate";
    public static final String FLD_END_DATE = "endDate";
    public static final String FLD_VOLUME = "volume";
    public static final String FLD_LATEST_RATE = "latestRate";
    public static final String FLD_MIN_FLOW = "minFlow";
    public static final String FLD_MAX_FLOW = "maxFlow";
    public static final String FLD_STATE = "state";
    public static final String TABLE_NAME = "FlowAlert";


    /**
     * An alias name for a computed total-hours column, kept apart from the table column constants.
     */
    public static final String ALIAS_TOTAL_HOURS = "total_hours";

    public String uuid;
    public String location_name;
    public String meter_uuid;
    public String start_date;
    public String end_date;
    public boolean flow_expected;
    public String latest_rate;
    public String max_flow;
    public String state;
    public String total_hours;

    /**
     * volume is boxed, so it stays null when no value was set.
     */
    public Double volume;

    /**
     * Parses latest_rate on each call. A null value throws NullPointerException and non-numeric
     * text throws NumberFormatException. For example, "2.5" with factor 60 gives 150.0.
     */
    public Double getLeakGallons(int factor) {
        return (Double.parseDouble(latest_rate) * factor);
    }
}
