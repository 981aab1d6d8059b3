/*
 * Stores a response code and a type string; neither field is read in this class.
 */
package com.zalnemex.DAO;

public class PushDeleteTokenDao {

    private int responseCode;
    private String type;

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setType(String type) {
        this.type = type;
    }
}
