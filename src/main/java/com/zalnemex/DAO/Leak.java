/*
 * Leak models one leak event with ISO-style start and end timestamps, flow figures and a uuid. A
 * leak with no end date counts as ongoing, and its end is taken from the last read time encoded in
 * the uuid. All three interval methods parse timestamps with getDateObj and store the result in
 * the shared dateInterval field before using it. The formatted duration and the hourly average
 * therefore depend on whatever startDate, endDate and uuid hold at that moment.
 */
package com.zalnemex.DAO;

import com.zalnemex.R;
import com.zalnemex.Utility.DateIntervalEx;
import com.zalnemex.Utility.Util;
import com.water.lib.init.Env;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class Leak implements Serializable {
    private Double volume = null, latestRate, minFlow = null, maxFlow = null;
    private String uuid, tenantId, meterUUID;
    private String startDate = null, endDate = null, timezone = null;
    /**
     * A cache written by getDateIntervalFormatted, getAverageGallonsPerHour and getDateInterval.
     * Its value reflects the most recent of those calls.
     */
    private long dateInterval;
    private boolean isFlowExpected;

    /**
     * An ongoing leak is defined only by a null endDate. Setting any end date, even an empty
     * string, makes isEnded true.
     */
    public boolean isOngoing() {
        return endDate == null;
    }

    public boolean isEnded() {
        return !isOngoing();
    }

    /**
     * The interval runs from startDate to endDate, or to the last read time while ongoing. It is
     * then shown in the largest fitting unit: days from 24 h, hours from 1 h, otherwise minutes.
     * For example, 90 minutes is 5,400,000 ms, which falls into the hours branch. An unparsable
     * date makes getDateObj return null, and getTime then throws.
     */
    public String getDateIntervalFormatted() {
        if (endDate == null) {
            dateInterval = getDateObj(getLastReadTime()).getTime() - getDateObj(startDate).getTime();
        } else {
            dateInterval = getDateObj(endDate).getTime() - getDateObj(startDate).getTime();
        }

        if (dateInterval >= 24 * 60 * 60 * 1000) {
            int durationDays = (int)DateIntervalEx.Companion.durationDays(dateInterval, false);
            return String.format(Env.appContext.getResources().getQuantityString(R.plurals.day_plurals,durationDays),durationDays);
        } else if (dateInterval >= 60 * 60 * 1000) {
            int durationHours = (int) DateIntervalEx.Companion.durationHours(dateInterval, false);
            return String.format(Env.appContext.getResources().getQuantityString(R.plurals.hour_plurals,durationHours),durationHours);
        } else {
            int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(dateInterval);
            return String.format(Env.appContext.getResources().getQuantityString(R.plurals.minute_plurals,minutes),minutes);
        }
    }

    public Date getDateObj(String date) {
        // The pattern has no zone, so the text is read in the device's default time zone; the
        // timezone field is not applied. A new formatter is built on each call because
        // SimpleDateFormat is not thread-safe to share.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            return dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returns null after a ParseException. Every caller in this class calls getTime() on the
        // result directly.
        return null;
    }

    public boolean recentlyEnded() {
        // Only past or present end dates count, and an end date in the future returns false. Since
        // toDays truncates, 6 days 23 hours gives 6 and still counts as recent, while 7 days
        // exactly does not.
        if (isEnded() && endDate != null && getDateObj(endDate).getTime() <= new Date().getTime()) {

            long diff = new Date().getTime() - getDateObj(endDate).getTime();
            long days = TimeUnit.MILLISECONDS.toDays(diff);
            return days < 7;
        }
        return false;
    }

    public Double getAverageGallonsPerHour() {
        if (endDate == null) {
            dateInterval = getDateObj(getLastReadTime()).getTime() - getDateObj(startDate).getTime();
        } else {
            dateInterval = getDateObj(endDate).getTime() - getDateObj(startDate).getTime();
        }

        // toHours truncates, so 90 minutes becomes 1 hour and 300 gallons averages 300. Under one
        // hour, or with no volume, the result is null rather than a division by zero.
        int hours = (int) TimeUnit.MILLISECONDS.toHours(dateInterval);
        if (volume != null && hours > 0) {
            return volume / hours;
        }
        return null;
    }

    public Double getLeakGallons(int factor) {
        // Unboxes latestRate, so a null rate throws NullPointerException.
        return (latestRate * factor);
    }

    public boolean isFlowExpected() {
        return isFlowExpected;
    }

    public void setFlowExpected(boolean flowExpected) {
        isFlowExpected = flowExpected;
    }

    public long getDateInterval() {
        // For an ongoing leak this measures to the current time from
        // Util.getCurrentTimeStampSql(), whereas the two methods above measure to the last read
        // time from the uuid.
        if (endDate == null) {
            String currentDate = Util.getCurrentTimeStampSql().toString();
            dateInterval = getDateObj(currentDate).getTime() - getDateObj(startDate).getTime();
        } else {
            dateInterval = getDateObj(endDate).getTime() - getDateObj(startDate).getTime();
        }
        return dateInterval;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public Double getVolume() {
        return volume;
    }

    public void setVolume(Double volume) {
        this.volume = volume;
    }

    public Double getLatestRate() {
        return latestRate;
    }

    public void setLatestRate(Double latestRate) {
        this.latestRate = latestRate;
    }

    public Double getMinFlow() {
        return minFlow;
    }

    public void setMinFlow(Double minFlow) {
        this.minFlow = minFlow;
    }

    public Double getMaxFlow() {
        return maxFlow;
    }

    public void setMaxFlow(Double maxFlow) {
        this.maxFlow = maxFlow;
    }

    public String getMeterUUID() {
        return meterUUID;
    }

    public void setMeterUUID(String meterUUID) {
        this.meterUUID = meterUUID;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    // For an ongoing leak the last read time is the part of the uuid after '_'
    public String getLastReadTime() {
        // Applies only while ongoing with a uuid. Otherwise it returns endDate, which is null for
        // an ongoing leak without a uuid.
        if (isOngoing() && uuid != null) {
            String[] splitUuid = uuid.split("_");
            // Takes the second "_" segment: "a_b_c" yields "b". A uuid with no underscore throws
            // ArrayIndexOutOfBoundsException.
            return splitUuid[1];
        } else {
            return endDate;
        }
    }
}
