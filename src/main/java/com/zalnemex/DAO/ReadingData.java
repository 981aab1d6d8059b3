/*
 * ReadingData is a serializable meter reading row with Reading table column names. Two readings
 * are equal when their trimmed date strings match, so sets and maps hold at most one reading per
 * date.
 */
package com.zalnemex.DAO;

import java.io.Serializable;

public class ReadingData implements Serializable {

    public static final String TABLE_NAME = "Reading";
    public static final String FLD_METERUUID = "meterUUID";
    public static final String FLD_STARTDATE = "startDate";
    public static final String FLD_END_DATE = "endDate";
    public static final String FLD_DATE = "date";
    public static final String FLD_METERID = "meter_id";
    public static final String FLD_UNITS = "units";
    public static final String FLD_AGGREGATION = "aggregation";
    public static final String FLD_ESTIMATED = "estimated";
    public static final String FLD_LOW_READ = "low_read";
    public static final String FLD_HIGH_READ = "high_read";
    public static final String FLD_USAGE_HOURS = "usageHours";
    public static final String FLD_VALUE = "value";

    /**
     * meterUUID and meteruuid are separate fields that differ only in case, and the value is held
     * as a String.
     */
    public String date, meterUUID, startdate, enddate, meteruuid, meterid, unit,aggregation,value;
    public double usageHours;
    /**
     * isValueAddedLocally starts false on every new instance; estimated defaults to false as a
     * primitive.
     */
    public boolean estimated,isValueAddedLocally=false;


    @Override
    public boolean equals(Object b) {
        // The argument is cast without a type check, so a non-ReadingData argument throws
        // ClassCastException, and a null date on either side throws NullPointerException.
        return date.trim().equals(((ReadingData)b).date.trim());
    }
    @Override
    public int hashCode(){
        // hashCode hashes the date string as stored, and a null date throws NullPointerException.
        return date.hashCode();
    }

}
