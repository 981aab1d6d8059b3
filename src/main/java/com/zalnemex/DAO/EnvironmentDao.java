/*
 * Gson-mapped holder for the lists under the JSON keys "beacon" and "wave". @Expose includes both
 * fields when Gson filters on that annotation, and both stay null until they are parsed or set.
 */
package com.zalnemex.DAO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalnemex.environments.BeaconItem;
import com.zalnemex.environments.WaveItem;

import java.util.List;

public class EnvironmentDao {

    @SerializedName("beacon")
    @Expose
    private List<BeaconItem> beacon = null;
    @SerializedName("wave")
    @Expose
    private List<WaveItem> wave = null;

    public List<BeaconItem> getBeacon() {
        return beacon;
    }

    public void setBeacon(List<BeaconItem> beacon) {
        this.beacon = beacon;
    }

    public List<WaveItem> getWave() {
        return wave;
    }

    public void setWave(List<WaveItem> wave) {
        this.wave = wave;
    }

}
