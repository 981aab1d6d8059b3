/*
 * Gson fills data from the response's "data" array; getData returns null when that key is missing.
 */
package com.zalnemex.Model;

import com.google.gson.annotations.SerializedName;
import com.zalnemex.DAO.ReadingData;

import java.util.List;

public class Readings {

    @SerializedName("data")
    private List<ReadingData> data;

    public List<ReadingData> getData() {
        return data;
    }
}
