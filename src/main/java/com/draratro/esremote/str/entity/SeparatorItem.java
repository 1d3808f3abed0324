package com.draratro.esremote.str.entity;

import com.draratro.esremote.str.viewadapter.item.ListItem;

/**
 * Heading row of a list; the "Re-scan" row of the receiver list is one too.
 */
public class SeparatorItem extends ListItem {
    private String name;

    public SeparatorItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean isSeparatorItem() {
        return true;
    }
}
