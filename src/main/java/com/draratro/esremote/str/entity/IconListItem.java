/*
 * Pairs an id with an icon resource id and a text resource id as a ListItem that reports itself as
 * an icon item. Every field has a setter, so one instance can be repointed to another entry.
 */
package com.draratro.esremote.str.entity;

import com.draratro.esremote.str.viewadapter.item.ListItem;

public class IconListItem extends ListItem {
    private int mId;
    private int mTextResId;
    private int mIconResId;

    /**
     * The icon resource comes before the text resource here, and since both are int, passing them
     * swapped still compiles.
     */
    public IconListItem(int id,int iconResId, int textResId) {
        mId = id;
        mIconResId = iconResId;
        mTextResId = textResId;
    }

    public void setId(int id){
        mId = id;
    }

    public void setIconResId(int iconResId) {
        mIconResId = iconResId;
    }

    public void setTextResId(int textResId) {
        mTextResId = textResId;
    }

    public int getId() {
        return mId;
    }

    public int getIconResId() {
        return mIconResId;
    }

    public int getTextResId() {
        return mTextResId;
    }

    @Override
    public boolean isIconItem() {
        return true;
    }
}
