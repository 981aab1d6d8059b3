/*
 * Serializable holder pairing a number and a label for each of three levels named by NORMAL,
 * SENSITIVE and LARGE, plus a selected text.
 */
package com.zalnemex.DAO;

import java.io.Serializable;

@SuppressWarnings("serial")
public class SensitivityData implements Serializable {

    public static final String NORMAL = "normal";
    public static final String SENSITIVE = "sensitive";
    public static final String LARGE = "large";

    public double normalVal;
    public String normalText;
    public double sensitiveVal;
    public String sensitiveText;
    public double largeVal;
    public String largeText;
    public String selectedText;
}
