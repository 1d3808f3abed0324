/*
 * Fixed list row pairing a label with its check state; isCheckItem returning true is how this row
 * tells its kind.
 */
package com.draratro.esremote.str.entity;

import com.draratro.esremote.str.viewadapter.item.ListItem;

/**
 * Setting row with a check box.
 */
public class CheckItem extends ListItem {
    private String name;
    private boolean check;

    public CheckItem(String name, boolean check) {
        this.name = name;
        this.check = check;
    }

    public String getName() {
        return name;
    }

    public boolean getCheck() {
        return check;
    }

    @Override
    public boolean isCheckItem() {
        return true;
    }
}
