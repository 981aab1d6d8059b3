/*
 * Describes one water-saving action row. The FLD constants name the savings_data columns that
 * DbHelperTM uses to build its table, and the public fields hold the row's values. All fields are
 * set together by the constructor, and ActionId lists the numeric action identifiers.
 */
package com.zalnemex.DAO;

import android.text.Spanned;

import java.io.Serializable;

@SuppressWarnings("serial")
public class SavingsData implements Serializable {
    public static final String TABLE_NAME = "savings_data";
    public static final String FLD_ACTION_ID = "action_id";
    public static final String FLD_TITLE_NAME = "title_name";
    public static final String FLD_DESCRIPTION = "description";
    public static final String FLD_GALLON_YEAR = "gallon_year";
    public static final String FLD_GALLON_VAL = "gallon_val";
    public static final String FLD_IS_SELECTED = "is_selected";
    public static final String FLD_ACTION_IMAGE = "action_image";
    public static final String FLD_USERUUID = "userUUID";
    public static final String FLD_LOCATION_UUID = "location_uuid";

    public String action_id;
    public String title_name;
    public Spanned descSpanned;
    public String gallons_year;
    public boolean is_selected;
    public Integer image_id;
    /**
     * Saved to the DOUBLE gallon_val column, while gallons_year is kept as text in gallon_year.
     */
    public double gallon_val;
    public String userUUID;
    public String locationUUID;

    /**
     * Parameter order differs from field order: userUUID comes first and locationUUID last, so
     * positional callers must take care not to swap these two strings.
     */
    public SavingsData(String userUUID,
                       String action_id, String title_name, Spanned descSpanned, String gallons_year,
                       boolean is_selected, Integer image_id, double gallon_val, String locationUUID) {
        this.action_id = action_id;
        this.title_name = title_name;
        this.descSpanned = descSpanned;
        this.gallons_year = gallons_year;
        this.is_selected = is_selected;
        this.image_id = image_id;
        this.gallon_val = gallon_val;
        this.locationUUID = locationUUID;
        this.userUUID = userUUID;
    }

    /**
     * Inner class holding only static final ints, read as SavingsData.ActionId.FIX_LEAK without
     * any SavingsData instance; the values run from 1 to 11.
     */
    public class ActionId {
        public static final int FIX_LEAK = 1;
        public static final int WATER_LAWNLESS = 2;
        public static final int LEAKY_TOILET = 3;
        public static final int INSTALL_EFFICIENT_TOILET = 4;
        public static final int REPAIR_DRIPPING_FAUCETS = 5;
        public static final int INSTALL_AERATORS = 6;
        public static final int SHORTER_SHOWERS = 7;
        public static final int EFFICIENT_SHOWERHEADS = 8;
        public static final int INSULATE_PIPES = 9;
        public static final int ENERGY_STAR = 10;
        public static final int FIX_SPRINKLERS = 11;
    }
}
