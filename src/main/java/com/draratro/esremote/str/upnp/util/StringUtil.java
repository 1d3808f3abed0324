package com.draratro.esremote.str.upnp.util;

/**
 * Conversions between CIS frame hex text and values. Words are four hex characters, high byte
 * first; bytes are two.
 */
public class StringUtil {

    /**
     * Reads a word as a signed 16-bit value in tenths of a dB: "fe6b" gives -405, "8000" -32768.
     */
    public static int dBVolStrToInt(String str) {
        return (short) Integer.parseInt(str, 16);
    }

    /**
     * Reads a word as an unsigned step count: "004a" gives 74.
     */
    public static int stepVolStrToInt(String str) {
        return Integer.parseInt(str, 16);
    }

    /**
     * Writes the low 16 bits as four lowercase hex characters: -405 gives "fe6b", 32768 "8000".
     */
    public static String volIntToStr(int vol) {
        return String.format("%04x", vol & 0xffff);
    }

    /**
     * Decodes byte pairs as characters up to the first 00, then drops trailing spaces:
     * "4254000000000000" gives "BT".
     */
    public static String asciiStrToString(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 2 <= str.length(); i += 2) {
            int c = Integer.parseInt(str.substring(i, i + 2), 16);
            if (c == 0) {
                break;
            }
            sb.append((char) c);
        }
        int end = sb.length();
        while (end > 0 && sb.charAt(end - 1) == ' ') {
            end--;
        }
        return sb.substring(0, end);
    }

    /**
     * Writes six bytes as "00:11:22:AA:BB:CC".
     */
    public static String macNumToStr(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i += 2) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(str.substring(i, i + 2).toUpperCase());
        }
        return sb.toString();
    }

    /**
     * Returns bit 'bit' of one hex byte as 0 or 1.
     */
    public static int getSpeakerBit(String str, int bit) {
        return (Integer.parseInt(str, 16) >> bit) & 1;
    }
}
