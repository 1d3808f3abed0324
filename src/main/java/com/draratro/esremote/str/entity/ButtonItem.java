package com.draratro.esremote.str.entity;

import com.draratro.esremote.str.viewadapter.item.ListItem;

/**
 * Media server row, optionally with a button that opens the server's details.
 */
public class ButtonItem extends ListItem {
    private String name;
    private boolean button;
    private String uuid;
    private String iconUrl;

    /**
     * For rows that are no server, such as My Albums: the UUID and icon URL are empty.
     */
    public ButtonItem(String name, boolean button) {
        this(name, button, "", "");
    }

    public ButtonItem(String name, boolean button, String uuid, String iconUrl) {
        this.name = name;
        this.button = button;
        this.uuid = uuid;
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public boolean getButton() {
        return button;
    }

    public String getUuid() {
        return uuid;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public boolean isButtonItem() {
        return true;
    }
}
