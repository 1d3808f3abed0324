/*
 * Holds the fixed list for the device selection dialog: a demo entry first, then six sample device
 * entries, and finally a SeparatorItem carrying the re-scan text. The six sample entries share one
 * MAC and IP placeholder and differ only in model name and destination string. The list is built
 * once in the constructor and can be read or replaced whole.
 */
package com.draratro.esremote.str.viewmodel;

import android.content.Context;

import com.draratro.esremote.str.R;
import com.draratro.esremote.str.entity.DeviceItem;
import com.draratro.esremote.str.entity.SeparatorItem;
import com.draratro.esremote.str.viewadapter.item.ListItem;
import com.draratro.esremote.utils.ResourceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Support the list of "Select a device" Dialog.
 * <p>
 * <Style>Model</Style>
 */
public class DeviceDataModel implements Serializable {

    /**
     * After construction, the demo entry sits at index 0 and the re-scan separator at the end;
     * setDeviceItem may swap in any list.
     */
    private List<ListItem> deviceListItem;

    public DeviceDataModel(Context context) {
        this.deviceListItem = new ArrayList<ListItem>();

        // Demo mode entry.
        this.deviceListItem.add(new DeviceItem(ResourceUtils
                .getString(R.string.text_modelnamedemo), "xx:xx:xx:xx:xx:xx",
                "xxx.xxx.xxx.xxx", ResourceUtils
                        .getString(R.string.destination_uc), ""));

        this.deviceListItem.add(new DeviceItem("STR-DA5700TW",
                "00:24:be:f3:23:5a", "192.168.11.2",
                ResourceUtils.getString(R.string.destination_tw), ""));

        this.deviceListItem.add(new DeviceItem("STR-DA5700UC",
                "00:24:be:f3:23:5a", "192.168.11.2",
                ResourceUtils.getString(R.string.destination_uc), ""));

        this.deviceListItem.add(new DeviceItem("STR-DA5700CE",
                "00:24:be:f3:23:5a", "192.168.11.2",
                ResourceUtils.getString(R.string.destination_ce), ""));

        this.deviceListItem.add(new DeviceItem("STR-DA5700JP",
                "00:24:be:f3:23:5a", "192.168.11.2",
                ResourceUtils.getString(R.string.destination_jp), ""));

        this.deviceListItem.add(new DeviceItem("STR-DA3700UC",
                "00:24:be:f3:23:5a", "192.168.11.2",
                ResourceUtils.getString(R.string.destination_uc), ""));

        this.deviceListItem.add(new DeviceItem("STR-DA3700CE",
                "00:24:be:f3:23:5a", "192.168.11.2",
                ResourceUtils.getString(R.string.destination_ce), ""));

        // "Re-scan"
        this.deviceListItem.add(new SeparatorItem(ResourceUtils
                .getString(R.string.text_setting_connection_rescan)));
    }

    /**
     * Get data.
     */
    public List<ListItem> getDeviceItem() {
        // Returns the stored list itself, not a copy, so changes made by the caller alter this
        // model.
        return this.deviceListItem;
    }

    /**
     * Set data.
     * @param item Object to set.
     */
    public void setDeviceItem(List<ListItem> item) {
        // Stores the given reference as is; a null is kept and later returned by getDeviceItem.
        this.deviceListItem = item;
    }
}
