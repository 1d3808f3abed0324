/*
 * Holds treble, mid and bass values for each speaker group as plain public ints, and is
 * Serializable so a whole equalizer setting can be stored or passed as one object. The nested
 * class supplies the two-character code for each group.
 */
package com.draratro.esremote.str.component;

import java.io.Serializable;

public class EqualizerSetting implements Serializable {
    private static final long serialVersionUID = 3583069166318076723L;
    
    public int frontTreble;
    public int frontMid;
    public int frontBass;
    public int fhTreble;
    public int fhMid;
    public int fhBass;
    public int centerTreble;
    public int centerMid;
    public int centerBass;
    public int sursbTreble;
    public int sursbMid;
    public int sursbBass;
    public int allTreble;
    public int allMid;
    public int allBass;
    
    /**
     * The codes are not in the same order as the field groups (center is "01" and the high group
     * is "04"), so map a code to its fields by name, not by position.
     */
    public static final class EqualizerSpeakerSetting {
        public static final String FRONT = "00";
        public static final String FRONTHIGH = "04";
        public static final String CENTER = "01";
        public static final String SURSURBACK = "02";
        public static final String ALL = "10";
    }

}
