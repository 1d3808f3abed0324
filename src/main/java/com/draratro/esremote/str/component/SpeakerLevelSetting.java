/*
 * Holds one integer level per speaker channel, and the nested Speaker class gives each channel's
 * two-character code.
 */
package com.draratro.esremote.str.component;

public class SpeakerLevelSetting {
    public int frontLLevel;
    public int frontRLevel;
    public int centerLevel;
    public int surLLevel;
    public int surRLevel;
    public int sbLLevel;
    public int sbRLevel;
    public int fhLLevel;
    public int fhRLevel;
    public int subwooferLevel;
    
    /**
     * Left channels end in 0 and right channels end in 1, and each left/right pair shares its
     * first digit.
     */
    public static final class Speaker {
        public static final String FrontL = "00";
        public static final String FrontR = "01";
        public static final String Center = "10";
        public static final String SurroundL = "20";
        public static final String SurroundR = "21";
        public static final String SurroundBackL = "30";
        public static final String SurroundBackR = "31";
        public static final String FrontLHight = "40";
        public static final String FrontRHight = "41";
        public static final String Subwoofer = "50";

    }
}
