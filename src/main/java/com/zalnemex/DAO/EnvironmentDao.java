package com.zalnemex.DAO;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EnvironmentDao {

    @SerializedName("beacon")
    @Expose
    private List<BeaconDao> beacon = null;
    @SerializedName("wave")
    @Expose
    private List<WaveDao> wave = null;

    public List<BeaconDao> getBeacon() {
        return beacon;
    }

    public void setBeacon(List<BeaconDao> beacon) {
        this.beacon = beacon;
    }

    public List<WaveDao> getWave() {
        return wave;
    }

    public void setWave(List<WaveDao> wave) {
        this.wave = wave;
    }

}
