package com.ixvevel.happytrips.models;

/**
 * A month's name with its minimum and maximum temperature in whole degrees.
 */
public class TemperatureRange {

    private final String name;
    private final int minTemp;
    private final int maxTemp;

    public TemperatureRange(String name, int minTemp, int maxTemp) {
        this.name = name;
        this.minTemp = minTemp;
        this.maxTemp = maxTemp;
    }

    public String getName() {
        return name;
    }

    public int getMinTemp() {
        return minTemp;
    }

    public int getMaxTemp() {
        return maxTemp;
    }
}
