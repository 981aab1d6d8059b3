/*
 * MultipleMeterValuesDao is a serializable date and value pair, kept as strings, with a flag for
 * values entered by hand.
 */
package com.zalnemex.DAO;

import java.io.Serializable;

public class MultipleMeterValuesDao implements Serializable
{
    public String dates,gallonValues;
    public boolean isValueAddedManually;
}
