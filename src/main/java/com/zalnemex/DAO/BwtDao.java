/*
 * Holds an access token and its expiry as strings, bound by Gson to the "access_token" and
 * "access_token_expires" JSON keys; the expiry is not parsed.
 */
package com.zalnemex.DAO;

import com.google.gson.annotations.SerializedName;

public class BwtDao {

    @SerializedName("access_token")
    public String access_token;
    @SerializedName("access_token_expires")
    public String access_token_expires;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getAccess_token_expires() {
        return access_token_expires;
    }
}
