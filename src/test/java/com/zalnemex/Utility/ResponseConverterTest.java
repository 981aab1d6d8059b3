/*
 * Feeds ResponseConverter.readingData a consumption response parsed into a plain Gson tree. Each
 * series entry must become a ReadingData carrying the meter's UUID, id, aggregation and units,
 * together with its own date, end date, value and estimated flag.
 */
package com.zalnemex.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.zalnemex.DAO.ReadingData;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class ResponseConverterTest {

    // A consumption response as Retrofit's Call<Object> hands it over: a Gson tree with numbers as Double
    @Test
    public void consumptionSeriesBecomeReadingsOfTheirMeter() {
        // The third series entry has no date, endDate or estimated field, and only two readings
        // are expected, so that entry must be dropped.
        String json = "{\"meter\":[{\"meterUUID\":\"m-1\",\"meterId\":12345,\"consumption\":{\"aggregation\":\"day\",\"units\":\"GAL\",\"series\":["
                + "{\"date\":\"2024-03-01\",\"startDate\":\"2024-03-01T00:00:00\",\"endDate\":\"2024-03-01T23:59:59\",\"estimated\":0,\"value\":12.5},"
                + "{\"date\":\"2024-03-02\",\"startDate\":\"2024-03-02T00:00:00\",\"endDate\":\"2024-03-02T23:59:59\",\"estimated\":1,\"value\":3},"
                + "{\"startDate\":\"2024-03-03T00:00:00\",\"value\":1}]}}]}";
        @SuppressWarnings("unchecked")
        Map<String, Object> response = (Map<String, Object>) new Gson().fromJson(json, Object.class);

        List<ReadingData> readings = ResponseConverter.readingData(response);

        assertEquals(2, readings.size());
        ReadingData first = readings.get(0);
        assertEquals("m-1", first.meterUUID);
        assertEquals("12345", first.meterid);
        assertEquals("day", first.aggregation);
        assertEquals("GAL", first.unit);
        assertEquals("2024-03-01", first.date);
        assertEquals("2024-03-01T23:59:59", first.enddate);
        assertEquals("12.5", first.value);
        // An estimated value of 0 maps to false and 1 maps to true. The value 3, parsed as the
        // Double 3.0, comes back as the string "3.0".
        assertFalse(first.estimated);
        assertEquals("3.0", readings.get(1).value);
        assertTrue(readings.get(1).estimated);
    }
}
