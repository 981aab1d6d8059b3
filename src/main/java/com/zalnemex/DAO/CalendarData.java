/*
 * CalendarData is a serializable model for one month of a calendar view. It holds the month's
 * dates as DateData entries, the month name and year, and leak and usage totals that are set and
 * read through plain accessors.
 */
package com.zalnemex.DAO;

import java.io.Serializable;
import java.util.List;

public class CalendarData implements Serializable {
    /**
     * No ordering or count is enforced on this list; callers decide both.
     */
    public List<DateData> datesList;
    public String monthName;
    public int year;

    /**
     * Two fixed type labels exposed as constants. Nothing in this class reads them.
     */
    public static final String FUTURE_DATE="future_date";
    public static final String OTHER="other";

    private int leakCount;
    /**
     * Totals are kept as already formatted strings, so no arithmetic happens here and unit is
     * stored separately.
     */
    private String totalLeak,totalUses,totalFlowDesc,unit;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getTotalLeak() {
        return totalLeak;
    }

    public void setTotalLeak(String totalLeak) {
        this.totalLeak = totalLeak;
    }

    public String getTotalUses() {
        return totalUses;
    }

    public void setTotalUses(String totalUses) {
        this.totalUses = totalUses;
    }

    public String getTotalFlowDesc() {
        return totalFlowDesc;
    }

    public void setTotalFlowDesc(String totalFlowDesc) {
        this.totalFlowDesc = totalFlowDesc;
    }

    public int getLeakCount() {
        return leakCount;
    }

    public void setLeakCount(int leakCount) {
        this.leakCount = leakCount;
    }

    /**
     * DateData is an inner, non-static class, so creating one needs an enclosing instance
     * (calendar.new DateData()). Java serialization of a DateData also writes that CalendarData.
     * dateImageRes is a boxed Integer and may be null.
     */
    public class DateData implements Serializable
    {
        public String date;
        public String dateType;
        public Integer dateImageRes;
    }
}
