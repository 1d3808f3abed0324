/*
 * Holds one browse entry as a ListItem: a display name, an int resource id for its thumbnail and a
 * setting name string. All three come from the constructor and can be replaced later through
 * setters. Nothing is checked, so a null name or setting name is stored as given.
 */
package com.draratro.esremote.str.entity;

import com.draratro.esremote.str.viewadapter.item.ListItem;

public class BrowseItem extends ListItem {
    private String name;
    private int thumnailResource;
    private String settingName;

    public BrowseItem(String name, int thumnailResource, String settingName) {
        this.name = name;
        this.thumnailResource = thumnailResource;
        this.settingName = settingName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getThumnailResource() {
        return thumnailResource;
    }

    public void setThumnailResource(int thumnailResource) {
        this.thumnailResource = thumnailResource;
    }

    public String getSettingName() {
        return settingName;
    }

    public void setSettingName(String settingName) {
        this.settingName = settingName;
    }

}
