/*
 * Plain Serializable holder for one day's tide forecast at a location: the date, and the time and
 * height of the high and the low tide. Every field is a String, so times and heights keep whatever
 * format they arrive in and need parsing before any arithmetic.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One day's tide forecast of a location.
 */
public class TideForecastBean implements Serializable {

    private String location;
    private String date;
    private String highTideTime;
    /**
     * Heights are text; no unit is fixed here.
     */
    private String highTideHeight;
    private String lowTideTime;
    private String lowTideHeight;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getHighTideTime() {
        return highTideTime;
    }

    public void setHighTideTime(String highTideTime) {
        this.highTideTime = highTideTime;
    }

    public String getHighTideHeight() {
        return highTideHeight;
    }

    public void setHighTideHeight(String highTideHeight) {
        this.highTideHeight = highTideHeight;
    }

    public String getLowTideTime() {
        return lowTideTime;
    }

    public void setLowTideTime(String lowTideTime) {
        this.lowTideTime = lowTideTime;
    }

    public String getLowTideHeight() {
        return lowTideHeight;
    }

    public void setLowTideHeight(String lowTideHeight) {
        this.lowTideHeight = lowTideHeight;
    }
}
