/*
 * FlowNotificationData is a plain serializable record for FlowNotification rows. The constants
 * name the table and its columns, and the public fields hold one row.
 */
package com.zalnemex.DAO;

import java.io.Serializable;

public class FlowNotificationData implements Serializable {

    public static final String FLD_LOCATION_NAME = "location_name";
    public static final String FLD_METER_UUID = "meterUUID";
    public static final String FLD_Rate = "rate";
    public static final String FLD_CONTINOUS_FLOW_EXPECTED = "continuousFlowExpected";
    public static final String TABLE_NAME = "FlowNotification";

    /**
     * The continuous-flow flag is kept as a String rather than a boolean, and rate is boxed, so it
     * may be null.
     */
    public String location_name,continous_flow_expected,meterUUID;
    public Double rate;

}
