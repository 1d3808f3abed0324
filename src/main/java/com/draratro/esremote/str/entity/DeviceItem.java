/*
 * Fixed receiver row holding its model, MAC and IP address, region text and UUID, all set once by
 * the constructor. The UUID tells entries apart, and it holds "demo" for the demo entry.
 */
package com.draratro.esremote.str.entity;

import com.draratro.esremote.str.viewadapter.item.ListItem;

/**
 * Receiver row. The destination is the region text; the UUID is "demo" for the demo entry.
 */
public class DeviceItem extends ListItem {
    private String modelName;
    private String macAddress;
    private String ipAddress;
    private String destination;
    private String uuid;

    public DeviceItem(String modelName, String macAddress, String ipAddress, String destination,
            String uuid) {
        this.modelName = modelName;
        this.macAddress = macAddress;
        this.ipAddress = ipAddress;
        this.destination = destination;
        this.uuid = uuid;
    }

    public String getModelName() {
        return modelName;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getDestination() {
        return destination;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Only this override marks the row as a receiver; the other fields play no part in that test.
     */
    @Override
    public boolean isDeviceItem() {
        return true;
    }
}
