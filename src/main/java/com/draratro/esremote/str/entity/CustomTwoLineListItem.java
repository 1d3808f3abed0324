/*
 * Wraps an id and two text resource ids as a ListItem that reports itself as a two-line item. Only
 * the second text can change after construction, because the id and first text have no setters.
 */
package com.draratro.esremote.str.entity;

import com.draratro.esremote.str.viewadapter.item.ListItem;

public class CustomTwoLineListItem extends ListItem {
    private int mId;
    private int mText1ResId;
    private int mText2ResId;

    public CustomTwoLineListItem(int id, int text1ResId, int text2ResId) {
        mId = id;
        mText1ResId = text1ResId;
        mText2ResId = text2ResId;
    }

    public int getId(){
        return mId;
    }

    public int getText1ResId() {
        return mText1ResId;
    }

    public int getText2ResId() {
        return mText2ResId;
    }
    /**
     * 表示の更新
     */
    public void setText2ResId(int resId) {
        mText2ResId = resId;
    }
    /**
     * Returns true so code holding a plain ListItem can treat this entry as a two-line item.
     */
    @Override
    public boolean isTwoLineItem() {
        return true;
    }
}
