/*
 * Wraps a Gson JSON body that only code in this package can create; toJSONString serializes it
 * anew on each call.
 */
package com.zalnemex.Utility;

import com.google.gson.JsonObject;

public class Cmd {

    private final JsonObject body;

    Cmd(JsonObject body) {
        this.body = body;
    }

    public String toJSONString() {
        return body.toString();
    }
}
