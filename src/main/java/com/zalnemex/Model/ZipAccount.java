/*
 * Holds one account returned by a postal-code account lookup, as mapped by Gson. The six annotated
 * fields are read from JSON keys of the same names. utilityName and postalCode carry no
 * @SerializedName or @Expose, so a Gson instance limited to exposed fields leaves them null until
 * their setters are called.
 */
package com.zalnemex.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ZipAccount implements Serializable {

    @SerializedName("utilityUUID")
    @Expose
    private String utilityUUID;
    @SerializedName("accountUUID")
    @Expose
    private String accountUUID;
    @SerializedName("serviceId")
    @Expose
    private String serviceId;
    @SerializedName("locationUUID")
    @Expose
    private String locationUUID;
    @SerializedName("fullName")
    @Expose
    private String fullName;
    @SerializedName("accountId")
    @Expose
    private String accountId;
    private String utilityName;

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    /**
     * Declared after its accessors; like utilityName it has no Gson annotations.
     */
    private String postalCode;

    public String getUtilityUUID() {
        return utilityUUID;
    }

    public void setUtilityUUID(String utilityUUID) {
        this.utilityUUID = utilityUUID;
    }

    public String getAccountUUID() {
        return accountUUID;
    }

    public void setAccountUUID(String accountUUID) {
        this.accountUUID = accountUUID;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getLocationUUID() {
        return locationUUID;
    }

    public void setLocationUUID(String locationUUID) {
        this.locationUUID = locationUUID;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getUtilityName() {
        return utilityName;
    }

    public void setUtilityName(String utilityName) {
        this.utilityName = utilityName;
    }

}
