/*
 * Keeps an id, a title resource id and a float speaker level as a ListItem that reports itself as
 * a speaker level item. The level starts at 0 and is never checked, so any float, including a
 * negative value or NaN, is stored as given.
 */
package com.draratro.esremote.str.entity;

import com.draratro.esremote.str.viewadapter.item.ListItem;

public class SpeakerLevelItem extends ListItem {
    private int mId;
    private int mItemTitleResId;
    private float mSpeakerLevel = 0;

    public SpeakerLevelItem(int id,int itemTitleResId){
        mId = id;
        mItemTitleResId = itemTitleResId;
    }

    /**
     * 項目を変更する場合に使用する
     */
    public void setId(int id){
        mId = id;
    }

    /**
     * 項目を変更する場合に使用する
     */
    public void setItemTitleResId(int itemTitleResId){
        mItemTitleResId = itemTitleResId;
    }

    /**
     * レベルを変更する場合に使用する
     */
    public  void setSpeakerLevel(float level){
        mSpeakerLevel = level;
    }

    @Override
    public boolean isSpeakerLevelItem() {
        return true;
    }

    public int getId(){
        return mId;
    }

    public int getItemTitleResId(){
        return mItemTitleResId;
    }

    public float getSpeakerLevel(){
        return mSpeakerLevel;
    }
}
