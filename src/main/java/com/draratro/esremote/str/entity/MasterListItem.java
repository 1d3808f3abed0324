/*
 * Ties a root id string to either a list of ListItem children or an int root value, one per
 * constructor. The list constructor leaves root at 0 and the int constructor leaves the list null,
 * so callers must know which form they built.
 */
package com.draratro.esremote.str.entity;

import com.draratro.esremote.str.viewadapter.item.ListItem;

import java.util.List;

public class MasterListItem extends ListItem {
    private String rootId;
    private List<ListItem> item;
    private int root;

    public MasterListItem(String rootId, List<ListItem> item) {
        this.rootId = rootId;
        this.item = item;
    }

    public MasterListItem(String rootId, int root) {
        this.rootId = rootId;
        this.root = root;
    }

    public String getRootId() {
        return rootId;
    }

    public void setRootId(String rootId) {
        this.rootId = rootId;
    }

    /**
     * Returns the stored list itself, so changes made through it affect this item.
     */
    public List<ListItem> getListItem() {
        return item;
    }

    public void setListItem(List<ListItem> item) {
        this.item = item;
    }

    public int getRoot() {
        return root;
    }

    public void setRoot(int root) {
        this.root = root;
    }

}
