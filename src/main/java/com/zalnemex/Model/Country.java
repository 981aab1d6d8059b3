/*
 * Holds a country's name and code and sorts countries by name, ignoring case; String.valueOf turns
 * a null name into the text "null", so sorting does not throw on it.
 */
package com.zalnemex.Model;

public class Country implements Comparable<Country> {

    private String name;
    private String code;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public int compareTo(Country o) {
        return String.valueOf(name).compareToIgnoreCase(String.valueOf(o.name));
    }
}
