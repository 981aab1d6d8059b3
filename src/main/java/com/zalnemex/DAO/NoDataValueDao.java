/*
 * Plain holder for one period: date and month labels, a hasData flag, a manual-entry flag and a
 * value. The value is a boxed Float, so it can be null.
 */
package com.zalnemex.DAO;

public class NoDataValueDao {

    public String dates;
    public String monthName;
    public Boolean hasData;
    private Float value;
    private boolean addedManually;

    public Float getValue() {
        return value;
    }

    public void setValue(Float value) {
        this.value = value;
    }

    public void setDates(String dates) {
        this.dates = dates;
    }

    public boolean isAddedManually() {
        return addedManually;
    }

    public void setAddedManually(boolean addedManually) {
        this.addedManually = addedManually;
    }
}
