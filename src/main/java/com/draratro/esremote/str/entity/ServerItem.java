/*
 * Fixed row holding one media server's name, model, IP address, manufacturer, icon URL and UUID
 * for the server information screen. All six fields are set by the constructor, and the class has
 * no setters.
 */
package com.draratro.esremote.str.entity;

import com.draratro.esremote.str.viewadapter.item.ListItem;

/**
 * Media server details shown on the server information screen.
 */
public class ServerItem extends ListItem {
    private String serverName;
    private String modelName;
    private String ipAddress;
    private String manufacturer;
    private String iconUrl;
    private String uuid;

    public ServerItem(String serverName, String modelName, String ipAddress, String manufacturer,
            String iconUrl, String uuid) {
        this.serverName = serverName;
        this.modelName = modelName;
        this.ipAddress = ipAddress;
        this.manufacturer = manufacturer;
        this.iconUrl = iconUrl;
        this.uuid = uuid;
    }

    public String getServerName() {
        return serverName;
    }

    public String getModelName() {
        return modelName;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Returns true only here, so a list can pick the server-details layout for this row.
     */
    @Override
    public boolean isServerItem() {
        return true;
    }
}
