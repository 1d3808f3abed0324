/*
 * Plain holder for one input entry's six text values: audio and video function codes, icon type,
 * original and custom names, and the group-skip value, matching what Amp's input parsers expose.
 * It does no validation or conversion and stores values as given.
 */
package com.draratro.esremote.str.cisip;

public class InputItem {
    private String audioFunction;
    private String customName;
    private String groupSkip;
    private String iconType;
    private String originalName;
    private String videoFunction;

    /**
     * The parameter order is audio, video, icon, original name, custom name, then skip, which
     * differs from the order of the field declarations.
     */
    public InputItem(String audioFunction, String videoFunction, String iconType, String originalName, String customName, String groupSkip) {
        this.audioFunction = audioFunction;
        this.videoFunction = videoFunction;
        this.iconType = iconType;
        this.originalName = originalName;
        this.customName = customName;
        this.groupSkip = groupSkip;
    }

    /**
     * Leaves every field null until its setter is called.
     */
    public InputItem() {
    }

    public String getAudioFunction() {
        return this.audioFunction;
    }

    public void setAudioFunction(String audioFunction) {
        this.audioFunction = audioFunction;
    }

    public String getVideoFunction() {
        return this.videoFunction;
    }

    public void setVideoFunction(String videoFunction) {
        this.videoFunction = videoFunction;
    }

    public String getIconType() {
        return this.iconType;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public String getOriginalName() {
        return this.originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public String getCustomName() {
        return this.customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public String getGroupSkip() {
        return this.groupSkip;
    }

    public void setGroupSkip(String groupSkip) {
        this.groupSkip = groupSkip;
    }
}
