/*
 * Gson wrapper whose only field maps the JSON key "user" to an AccountUser, with a getter and
 * setter.
 */
package com.zalnemex.DAO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {
    @Expose
    @SerializedName("user")
    private AccountUser user;

    public AccountUser getUser() {
        return user;
    }

    public void setUser(AccountUser user) {
        this.user = user;
    }
}
