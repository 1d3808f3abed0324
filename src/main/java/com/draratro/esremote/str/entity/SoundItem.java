/*
 * Describes one sound option as a ListItem: group name, name, thumbnail resource id, abbreviation,
 * an array of parameter values and a field number string. It reports itself as a sound item. The
 * constructor sets every field, and each has a setter.
 */
package com.draratro.esremote.str.entity;

import com.draratro.esremote.str.viewadapter.item.ListItem;

public class SoundItem extends ListItem {
    private String groupName;
    private String name;
    private int thumnailResource;
    private String abbreviation;
    private CharSequence[] param;
    private String fieldNo;

    public SoundItem(String groupName, String name, int thumnailResource, String Abbreviation,
            CharSequence[] param, String fieldNo) {

        this.groupName = groupName;
        this.name = name;
        this.thumnailResource = thumnailResource;
        this.abbreviation = Abbreviation;
        this.param = param;
        this.fieldNo = fieldNo;

    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getThumnailResource() {
        return thumnailResource;
    }

    public void setThumnailResource(int thumnailResource) {
        this.thumnailResource = thumnailResource;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String Abbreviation) {
        this.abbreviation = Abbreviation;
    }

    /**
     * Returns the stored array itself, not a copy, so edits to its elements change this item.
     */
    public CharSequence[] getParameter() {
        return param;
    }

    /**
     * Takes a String[] while the field is CharSequence[]. Java arrays are covariant, so the array
     * keeps its String[] runtime type, and later storing a non-String CharSequence into it throws
     * ArrayStoreException.
     */
    public void setParameter(String[] param) {
        this.param = param;
    }

    public String getFieldNo() {
        return fieldNo;
    }

    public void setFieldNo(String fieldNo) {
        this.fieldNo = fieldNo;
    }

    @Override
    public boolean isSoundItem() {
        return true;
    }

}
