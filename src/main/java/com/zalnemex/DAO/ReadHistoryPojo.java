/*
 * Read-only holder for a date, a time and an amount, all kept as strings.
 */
package com.zalnemex.DAO;

public class ReadHistoryPojo {

    private String date;
    private String time;
    private String amount;

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getAmount() {
        return amount;
    }
}
