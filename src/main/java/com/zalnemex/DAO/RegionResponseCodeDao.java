/*
 * RegionResponseCodeDao pairs a region name with an int response code, set through either
 * constructor or through the setters.
 */
package com.zalnemex.DAO;

public class RegionResponseCodeDao {
    public String regionName;
    public int responseCode;
    /**
     * The no-argument constructor leaves regionName null and responseCode 0, to be set afterwards
     * through the setters or the public fields.
     */
    public RegionResponseCodeDao(){}
    public RegionResponseCodeDao(String regionName, int responseCode) {
        this.regionName = regionName;
        this.responseCode = responseCode;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }
}
