/*
 * Describes one light as a ListItem: name, type, dimmer level and preset level, reporting itself
 * as a lighting item. Its switch state is computed from the dimmer level, so the level alone
 * decides it. The no-argument constructor leaves the name null and every number 0.
 */
package com.draratro.esremote.str.entity;

import com.draratro.esremote.str.viewadapter.item.ListItem;

public class LightingItem extends ListItem {
    private String lightName;
    private int lightType;
    private int lightSwitch;
    private int demmerLevel;
    private int presetLevel;

    public LightingItem() {
    }

    public LightingItem(String lightName, int lightType, int lightSwitch, int demmerLevel,
            int presetLevel) {
        this.lightName = lightName;
        this.lightType = lightType;
        this.lightSwitch = lightSwitch;
        this.demmerLevel = demmerLevel;
        this.presetLevel = presetLevel;
    }

    public String getLightName() {

        return this.lightName;

    }

    public void setLightName(String lightName) {

        this.lightName = lightName;

    }

    public int getLightType() {

        return this.lightType;

    }

    public void setLightType(int lightType) {

        this.lightType = lightType;

    }

    /**
     * Maps any level above zero to 1 and zero or below to 0: a level of 40 gives 1, while a level
     * of 0 or -5 gives 0.
     */
    public int getLightSwitch() {
        int ret = 0;
        if (demmerLevel > 0) {
            ret = 1;
        } else {
            ret = 0;
        }
        return ret;
    }

    // The switch state is derived from the dimmer level, so this does nothing
    public void setLightSwitch(int lightSwitch) {
    }

    public int getDemmerLevel() {

        return this.demmerLevel;

    }

    /**
     * Also changes what getLightSwitch returns, since that value is derived from this level.
     */
    public void setDemmerLevel(int demmerLevel) {

        this.demmerLevel = demmerLevel;

    }

    public int getPresetLevel() {

        return this.presetLevel;

    }

    public void setPresetLevel(int presetLevel) {

        this.presetLevel = presetLevel;

    }

    @Override
    public boolean isLightingItem() {
        return true;
    }
}
