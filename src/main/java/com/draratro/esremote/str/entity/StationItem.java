/*
 * Stores a station entry as a ListItem: a display number, a name, a frequency number string, a
 * frequency string and a success flag. All five have getters and setters.
 */
package com.draratro.esremote.str.entity;

import com.draratro.esremote.str.viewadapter.item.ListItem;

public class StationItem extends ListItem {
    private int displayNumber;
    private String name;
    private String frequencyNumber;
    private String frequency;
    private boolean isSuccess;

    /**
     * This form leaves both frequency strings null and the success flag false, so readers of
     * getFrequency and getFrequencyNumber must handle null.
     */
    public StationItem(int displayNumber, String name) {

        this.displayNumber = displayNumber;
        this.name = name;

    }

    public StationItem(int displayNumber, String name, String frequencyNumber, String frequency,
            boolean isSuccess) {

        this.displayNumber = displayNumber;
        this.name = name;
        this.frequencyNumber = frequencyNumber;
        this.frequency = frequency;
        this.isSuccess = isSuccess;

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFrequency() {

        return frequency;

    }

    public void setFrequency(String frequency) {

        this.frequency = frequency;

    }

    public int getDisplayNumber() {
        return displayNumber;
    }

    public void setDisplayNumber(int displayNumber) {
        this.displayNumber = displayNumber;
    }

    public String getFrequencyNumber() {
        return frequencyNumber;
    }

    public void setFrequencyNumber(String frequencyNumber) {
        this.frequencyNumber = frequencyNumber;
    }

    /**
     * Returns the isSuccess flag, which is false unless it was passed to the five-argument
     * constructor or set through setSuccessData.
     */
    public boolean getSuccessData() {
        return isSuccess;
    }

    public void setSuccessData(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

}
