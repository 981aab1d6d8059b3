/*
 * Models a Gson-parsed payload that holds a list of alerts. Each alert has a type, name and state,
 * a list of user strings and a nested object of parameters. Gson binds every field to its JSON key
 * through @SerializedName, so a Java field name can differ from its key without affecting parsing.
 */
package com.zalnemex.DAO;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AlertsData implements Serializable {

    /**
     * Gson leaves this null when the "alerts" key is absent, and getAlerts returns it without a
     * fallback.
     */
    @SerializedName("alerts")
    private List<Alerts> alerts;

    public List<Alerts> getAlerts() {
        return alerts;
    }

    /**
     * This is a non-static inner class, so Java code that creates an instance needs an enclosing
     * AlertsData instance.
     */
    public class Alerts implements Serializable {
        @SerializedName("type")
        private String type;
        @SerializedName("name")
        private String name;
        @SerializedName("state")
        private String state;
        @SerializedName("users")
        private ArrayList<String> users;
        @SerializedName("params")
        private ParamsObj params;

        public void setType(String type) {
            this.type = type;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setState(String state) {
            this.state = state;
        }

        public ArrayList<String> getUsers() {
            return users;
        }

        public void setUsers(ArrayList<String> users) {
            this.users = users;
        }

        public ParamsObj getParams() {
            return params;
        }

        public void setParams(ParamsObj params) {
            this.params = params;
        }

        /**
         * Interval, flow limits, frequency and unit are all kept as strings exactly as they arrive
         * in the JSON. Nothing here parses them into numbers.
         */
        public class ParamsObj implements Serializable {
            @SerializedName("interval")
            private String interval;
            @SerializedName("min_flow")
            private String min_flow;
            @SerializedName("max_flow")
            private String max_flow;
            @SerializedName("frequency")
            private String frequency;
            @SerializedName("unit")
            private String unit;

            public String getInterval() {
                return interval;
            }

            public void setInterval(String interval) {
                this.interval = interval;
            }

            public void setMin_flow(String min_flow) {
                this.min_flow = min_flow;
            }

            public String getMax_flow() {
                return max_flow;
            }

            public void setMax_flow(String max_flow) {
                this.max_flow = max_flow;
            }

            public String getFrequency() {
                return frequency;
            }

            public void setFrequency(String frequency) {
                this.frequency = frequency;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }
        }
    }
}
