/*
 * Pairs a ZipAccount with its ZipEntity under the JSON keys account and entity; sendPostalAccount
 * returns a list of these.
 */
package com.zalnemex.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ZipAccountEntity implements Serializable{

    @SerializedName("account")
    @Expose
    private ZipAccount account;
    @SerializedName("entity")
    @Expose
    private ZipEntity entity;

    public ZipAccount getAccount() {
        return account;
    }

    public void setAccount(ZipAccount account) {
        this.account = account;
    }

    public ZipEntity getEntity() {
        return entity;
    }

    public void setEntity(ZipEntity entity) {
        this.entity = entity;
    }


}
