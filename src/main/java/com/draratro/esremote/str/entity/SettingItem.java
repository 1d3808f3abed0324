/*
 * Holds a setting's name, its status text and a selected flag as a ListItem that reports itself as
 * a setting item.
 */
package com.draratro.esremote.str.entity;

import com.draratro.esremote.str.viewadapter.item.ListItem;

public class SettingItem extends ListItem {
    private String name;
    private String settingStatus;
    private boolean isSelect;

    /**
     * This form leaves the selected flag false, the Java default for a boolean field.
     */
    public SettingItem(String name, String settingStatus) {
        this.name = name;
        this.settingStatus = settingStatus;
    }

    public SettingItem(String name, String settingStatus,boolean isSelect) {
        this.name = name;

        this.settingStatus = settingStatus;
        this.isSelect = isSelect;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSettingStatus() {
        return settingStatus;
    }

    public void setSettingStatus(String settingStatus) {
        this.settingStatus = settingStatus;
    }

    /**
     * Returns the isSelect flag, which reads false unless it was set by the three-argument
     * constructor or setSettingSelect.
     */
    public boolean getSettingSelect() {
        return isSelect;
    }

    public void setSettingSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    @Override
    public boolean isSettingItem() {
        return true;
    }
}
