package com.draratro.esremote.str.entity;

import com.draratro.esremote.str.viewadapter.item.ListItem;

/**
 * Speaker group row of the equalizer. The field number is the speaker group (0 all, 1 front,
 * 2 center, 3 surround, 4 front high).
 */
public class SpeakerItem extends ListItem {
    private String name;
    private int decibel;
    private int fieldNo;

    public SpeakerItem(String name, int decibel, int fieldNo) {
        this.name = name;
        this.decibel = decibel;
        this.fieldNo = fieldNo;
    }

    public String getName() {
        return name;
    }

    public int getDecibel() {
        return decibel;
    }

    public int getFieldNo() {
        return fieldNo;
    }

    @Override
    public boolean isSpeakerItem() {
        return true;
    }
}
