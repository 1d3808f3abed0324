package com.draratro.esremote.str.entity;

import com.draratro.esremote.str.viewadapter.item.ListItem;

/**
 * One level of the media server folder path: the folder's object ID and the name of the level it
 * was opened from.
 */
public class BrowseTreeItem extends ListItem {
    private String objId;
    private String parentName;

    public BrowseTreeItem(String objId, String parentName) {
        this.objId = objId;
        this.parentName = parentName;
    }

    public String getObjId() {
        return objId;
    }

    public String getParentName() {
        return parentName;
    }

    @Override
    public boolean isBrowseTreeItem() {
        return true;
    }
}
