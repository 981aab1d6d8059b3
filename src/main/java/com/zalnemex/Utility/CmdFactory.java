/*
 * Builds request bodies from Gson JsonObjects and returns them wrapped as Cmd objects.
 */
package com.zalnemex.Utility;

import com.google.gson.JsonObject;

public class CmdFactory {

    // Body of POST v1/outreach; arguments in the order SignUpModel passes them
    public static Cmd createAccountRequest(String utilityUUID, String accountId, boolean termsAccepted, String timezone,
                                           String password, String username, String fullName) {
        // JsonObject keeps insertion order, so the serialized body lists the keys as they are
        // added here; termsAccepted is a JSON boolean and the other values are strings.
        JsonObject body = new JsonObject();
        body.addProperty("utilityUUID", utilityUUID);
        body.addProperty("accountId", accountId);
        body.addProperty("termsAccepted", termsAccepted);
        body.addProperty("timezone", timezone);
        body.addProperty("password", password);
        body.addProperty("username", username);
        body.addProperty("fullName", fullName);
        return new Cmd(body);
    }
}
