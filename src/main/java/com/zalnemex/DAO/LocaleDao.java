/*
 * LocaleDao is a serializable country name and ISO code pair, with the column names it is read
 * from.
 */
package com.zalnemex.DAO;

import java.io.Serializable;

public class LocaleDao implements Serializable
{
    public static final String COUNTRY_NAME = "country_name";
    public static final String COUNTRY_CODE = "country_iso_code";

    public String countryName,countryCode;
}
