/*
 * Holds a utility's name, UUID and contact details as Gson reads them from JSON; a field stays
 * null when its key is absent. Because it is Serializable, it can travel in Intent extras and
 * Bundles.
 */
package com.zalnemex.Model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ZipEntity implements Serializable {

    @SerializedName("name")
    private String name;
    @SerializedName("utilityUUID")
    private String utilityUUID;
    @SerializedName("contactEmail")
    private String contactEmail;
    @SerializedName("contactPhone")
    private String contactPhone;

    public String getName() {
        return name;
    }

    public String getUtilityUUID() {
        return utilityUUID;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getContactPhone() {
        return contactPhone;
    }
}
