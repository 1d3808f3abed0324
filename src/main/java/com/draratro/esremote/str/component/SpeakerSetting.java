/*
 * Describes a speaker layout as ints for presence, size and dual per speaker group, using the
 * values of the nested constant classes, plus a pattern string. getSpeakerPattern maps an index to
 * one of the PATTERNS labels.
 */
package com.draratro.esremote.str.component;

import java.io.Serializable;

public class SpeakerSetting implements Serializable {
    private static final long serialVersionUID = 7889343502853552144L;
    
    public int frontSpeaker;
    public int frontSpeakerSize;
    public int centerSpeaker;
    public int centerSpeakerSize;
    public int surroundSpeaker;
    public int surroundSpeakerSize;
    public int surroundBackSpeaker;
    public int surroundBackSpeakerSize;
    public int surroundBackSpeakerDual;
    public int frontHighSpeaker;
    public int frontHighSpeakerSize;
    public int subWoofer;
    public String speakerPattern;
    
    public static final class SpeakerSize {
        public static final int LARGE = 0;
        public static final int SMALL = 1;
    }
    
    public static final class SpeakerDual {
        public static final int DUAL = 0;
        public static final int SINGLE = 1;
    }
    
    public static final class Speaker {
        public static final int NO = 0;
        public static final int YES = 1;
    }
    
    /**
     * Index 0 is the fallback label. The other 28 labels follow in rows of four, so only positions
     * 1 to 28 return a real pattern.
     */
    private static final String[] PATTERNS = {
        "Invalid",
        "2/0.0", "2/0.1", "3/0.0", "3/0.1",
        "2/2.0", "2/2.1", "3/2.0", "3/2.1",
        "2/3.0", "2/3.1", "3/3.0", "3/3.1",
        "2/4.0", "2/4.1", "3/4.0", "3/4.1",
        "4/2.0", "4/2.1", "5/2.0", "5/2.1",
        "4/3.0", "4/3.1", "5/3.0", "5/3.1",
        "4/4.0", "4/4.1", "5/4.0", "5/4.1",
    };

    /**
     * スピーカのパターンを識別する.
     */
    public static final String getSpeakerPattern(int position) {
        // Any negative or too-large index returns the fallback. Position 4 gives "3/0.1", while 29
        // or -1 gives "Invalid".
        if (position < 0 || position >= PATTERNS.length) {
            return PATTERNS[0];
        } else {
            return PATTERNS[position];
        }
    }
}
