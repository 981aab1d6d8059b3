package com.zalnemex.DAO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {
    @Expose
    @SerializedName("user")
    private Userdata user;

    public Userdata getUser() {
        return user;
    }

    public void setUser(Userdata user) {
        this.user = user;
    }
}
