/*
 * Builds command frames as hex text and parses hex response frames into static fields that the
 * getters then return; nothing is sent or received here. Every request has the same layout of
 * two-character hex bytes: "02", a length byte, "a0", a Command code, the arguments and a closing
 * "00". The length byte counts the bytes from "a0" through the last argument. Each get...Request
 * parser first checks that the response's length byte agrees with the text length, then copies
 * fixed offsets into the shared fields, so each getter reflects the latest parse that wrote its
 * field. The nested classes hold the codes that callers pass as arguments or compare results
 * against.
 */
package com.draratro.esremote.str.cisip;

import com.draratro.esremote.str.upnp.util.StringUtil;

public class Amp {
    /**
     * All parsed values are static, so every Amp instance shares them and a parse through one
     * instance changes what the getters of all others return; mZone, mAudio and mVideo are written
     * by several different parsers.
     */
    private static String mAudio;
    private static String mCust;
    private static String mData1;
    private static String mData2;
    private static String mIcon;
    private static String mInputNo;
    private static int mMute;
    private static String mOrg;
    private static String mSkip;
    private static int mSleepStatus;
    private static int mSleepTimeHour;
    private static int mSleepTimeMin;
    private static int mSleepTimeSec;
    private static String mVideo;
    private static int mVol;
    private static String mVolAtr;
    private static String mZone;
    protected final String TAG = getClass().getSimpleName();

    public String setInputSelectRequest(String zone, String audio) {
        // With zone "00" and audio "05" this yields "0204a042000500", where the length 04 covers
        // the four bytes a0, 42, 00 and 05.
        return "02" + "04" + "a0" + Command.InputSelect + zone + audio + "00";
    }

    public String setInputPlusRequest(String zone) {
        return "02" + "03" + "a0" + Command.InputPlus + zone + "00";
    }

    public String setVolumeSetRequest(String zone, String volAtr, int vol) {
        // The length byte 06 covers "a0", the command, the zone, the attribute and two more bytes,
        // so the text from StringUtil.volIntToStr must fill four hex characters for the frame to
        // stay consistent; volAtr is one of the VolumeAttribute codes.
        return "02" + "06" + "a0" + Command.VolumeSet + zone + volAtr + StringUtil.volIntToStr(vol) + "00";
    }

    public String setMuteSetRequest(String zone, String mute) {
        return "02" + "04" + "a0" + Command.MuteSet + zone + mute + "00";
    }

    public String setVolumePlusRequest(String zone) {
        return "02" + "03" + "a0" + Command.VolumeUp + zone + "00";
    }

    public String setVolumeMinusRequest(String zone) {
        return "02" + "03" + "a0" + Command.VolumeDown + zone + "00";
    }

    public String setPowerSetRequest(String zone, String power) {
        return "02" + "04" + "a0" + Command.PowerSet + zone + power + "00";
    }

    public String setGuiSetRequest(String zone, String control) {
        return "02" + "04" + "a0" + Command.GUISet + zone + control + "00";
    }

    public String setEasyAutomationSelectRequest(String scene) {
        return "02" + "03" + "a0" + Command.EasyAutomatinoSelect + scene + "00";
    }

    public String setStatusRequest(String zone) {
        return "02" + "03" + "a0" + Command.StatusReq + zone + "00";
    }

    /**
     * Returns false for text under 4 characters or when the length byte disagrees with the text
     * length; a length byte of n requires exactly (n + 3) * 2 hex characters, e.g. "06" requires
     * 18, which is where the data2 field read below ends.
     */
    public boolean getStatusRequest(String res) {
        if (res.length() < 4) {
            return false;
        }
        String len = res.substring(2, 4);
        if (((Integer.parseInt(len, 16) + 3) * 2) != res.length()) {
            return false;
        }
        // Offsets count hex characters, two per byte: byte 4 is the zone, followed by audio,
        // video, data1 and data2, while characters 4 to 7 are not read. A declared length that is
        // too small for these offsets makes substring throw.
        mZone = res.substring(8, 10);
        mAudio = res.substring(10, 12);
        mVideo = res.substring(12, 14);
        mData1 = res.substring(14, 16);
        mData2 = res.substring(16, 18);
        // The value 2 is the Mute mask of StatusData.Data1; data1 "03" gives 3 & 2 = 2, so mMute
        // becomes 1, while "05" gives 0. A non-hex data1 throws NumberFormatException after the
        // fields above have already been overwritten.
        if ((Integer.parseInt(mData1, 16) & 2) == 2) {
            mMute = 1;
            return true;
        }
        mMute = 0;
        return true;
    }

    public String setInputDataRequest(String zone, int inputNo) {
        // inputNo is written as two lowercase hex digits, e.g. 26 becomes "1a"; the fixed length
        // byte 04 holds only while the value stays within 0 to 255.
        return "02" + "04" + "a0" + Command.InputDataReq + zone + String.format("%02x", new Object[]{Integer.valueOf(inputNo)}) + "00";
    }

    public boolean getInputDataRequest(String res) {
        // Requiring at least 54 characters, together with the length check below, means a length
        // byte of 24 or more; the fields read here end at character 52.
        if (res.length() < 4 || res.length() < 54) {
            return false;
        }
        int len = Integer.parseInt(res.substring(2, 4), 16);
        if (((len + 3) * 2) != res.length()) {
            return false;
        }
        mZone = res.substring(8, 10);
        mInputNo = res.substring(10, 12);
        mAudio = res.substring(12, 14);
        mVideo = res.substring(14, 16);
        mIcon = res.substring(16, 18);
        // The original and custom names are each 8 bytes (16 hex characters), turned into text by
        // StringUtil.asciiStrToString.
        mOrg = StringUtil.asciiStrToString(res.substring(18, 34));
        mCust = StringUtil.asciiStrToString(res.substring(34, 50));
        mSkip = res.substring(50, 52);
        // This runs last so that its overrides replace the custom name, skip value or icon that
        // were just read from the frame.
        filteringFunction();
        return true;
    }

    public String setInputListDataRequest(String zone, int pageNo) {
        return "02" + "04" + "a0" + Command.InputListDataReq + zone + String.format("%02x", new Object[]{Integer.valueOf(pageNo)}) + "00";
    }

    /**
     * Parses a single list entry that starts at character 0 with no header or length byte, so the
     * text passed in must be only that entry. From the input number on, the layout matches
     * getInputDataRequest, 21 bytes ending at character 42. Only text under 4 characters returns
     * false; any text shorter than 42 characters throws from substring.
     */
    public boolean getInputListDataRequest(String res) {
        if (res.length() < 4) {
            return false;
        }
        mInputNo = res.substring(0, 2);
        mAudio = res.substring(2, 4);
        mVideo = res.substring(4, 6);
        mIcon = res.substring(6, 8);
        mOrg = StringUtil.asciiStrToString(res.substring(8, 24));
        mCust = StringUtil.asciiStrToString(res.substring(24, 40));
        mSkip = res.substring(40, 42);
        filteringFunction();
        return true;
    }

    // Overrides the name, skip flag or icon of special audio functions.
    public void filteringFunction() {
        // Codes are compared case-insensitively and only the first match applies; e.g. audio "3A"
        // sets the custom name to "Internet Music" and leaves skip and icon as parsed, while an
        // unlisted code changes nothing. mAudio must already hold a parsed value, because a null
        // one throws here. Read as hex, the skip value "01" has only the InputData.GroupSkip.Skip
        // bit set.
        if (mAudio.equalsIgnoreCase("36")) {
            mCust = InputName.MusicMedia;
        } else if (mAudio.equalsIgnoreCase("37")) {
            mCust = InputName.VideoMedia;
        } else if (mAudio.equalsIgnoreCase("38")) {
            mCust = InputName.PhotoMedia;
        } else if (mAudio.equalsIgnoreCase("39")) {
            mSkip = "01";
        } else if (mAudio.equalsIgnoreCase("3a")) {
            mCust = InputName.InternetMusic;
        } else if (mAudio.equalsIgnoreCase("3b")) {
            mCust = InputName.InternetVideo;
        } else if (mAudio.equalsIgnoreCase("3c")) {
            mSkip = "01";
        } else if (mAudio.equalsIgnoreCase("3d")) {
            mSkip = "01";
        } else if (mAudio.equalsIgnoreCase("3e")) {
            mSkip = "01";
        } else if (mAudio.equalsIgnoreCase("0f")) {
            mIcon = "64";
        }
    }

    public String setVolumeStatusRequest(String zone, String volAtr) {
        return "02" + "04" + "a0" + Command.VolumeStatusReq + zone + volAtr + "00";
    }

    /**
     * Uses the same length rule as the other parsers; after the zone and attribute, it joins the
     * next two bytes into one four-character string before converting it.
     */
    public boolean getVolumeStatusRequest(String res) {
        if (res.length() < 4) {
            return false;
        }
        int len = Integer.parseInt(res.substring(2, 4), 16);
        if (((len + 3) * 2) != res.length()) {
            return false;
        }
        mZone = res.substring(8, 10);
        mVolAtr = res.substring(10, 12);
        String dat1 = res.substring(12, 14);
        String dat2 = res.substring(14, 16);
        // Only the Decibel code "01", compared case-sensitively, selects the decibel conversion;
        // Step "03" and every other attribute go to the step conversion.
        if (VolumeAttribute.Decibel.equals(mVolAtr)) {
            mVol = StringUtil.dBVolStrToInt(new StringBuilder(String.valueOf(dat1)).append(dat2).toString());
        } else {
            mVol = StringUtil.stepVolStrToInt(new StringBuilder(String.valueOf(dat1)).append(dat2).toString());
        }
        return true;
    }

    /**
     * These getters share mZone, mAudio and mVideo with the status getters, so they return
     * whichever parse ran last.
     */
    public String getInputData_Zone() {
        return mZone;
    }

    public String getInputData_No() {
        return mInputNo;
    }

    public String getInputData_Audio() {
        return mAudio;
    }

    public String getInputData_Video() {
        return mVideo;
    }

    public String getInputData_Icon() {
        return mIcon;
    }

    public String getInputData_Org() {
        return mOrg;
    }

    public String getInputData_Cust() {
        return mCust;
    }

    public String getInputData_Skip() {
        return mSkip;
    }

    public String getVol_Zone() {
        return mZone;
    }

    public String getVol_Atr() {
        return mVolAtr;
    }

    /**
     * Returns the last parsed volume as decimal text, or "0" before any volume parse.
     */
    public String getVol_Vol() {
        return Integer.toString(mVol);
    }

    public String getStatus_Zone() {
        return mZone;
    }

    public String getStatus_Audio() {
        return mAudio;
    }

    public String getStatus_Video() {
        return mVideo;
    }

    public String getStatus_Data1() {
        return mData1;
    }

    public String getStatus_Data2() {
        return mData2;
    }

    /**
     * 1 when the last status parse found the mute bit set, otherwise 0, which is also the value
     * before any parse.
     */
    public int getStatus_Mute() {
        return mMute;
    }

    public String setSleepSetRequest(String sleepTime) {
        // sleepTime is one of the SleepTime codes; no zone byte is sent, so the length byte is 03.
        return "02" + "03" + "a0" + Command.SleepSet + sleepTime + "00";
    }

    public String setSleepStatusRequest() {
        // The frame carries only "a0" and the command, so the length byte is 02.
        return "02" + "02" + "a0" + Command.SleepStatusReq + "00";
    }

    /**
     * A length byte of n must match (n + 3) * 2 characters, e.g. "05" for 16 characters, which is
     * where the seconds field ends. Each field is parsed on its own: a field that is not hex keeps
     * its previous value while the others still update, and once the length check passes the
     * method returns true.
     */
    public boolean getSleepStatusRequest(String res) {
        if (res.length() < 4) {
            return false;
        }
        String len = res.substring(2, 4);
        if (((Integer.parseInt(len, 16) + 3) * 2) != res.length()) {
            return false;
        }
        try {
            mSleepStatus = Integer.parseInt(res.substring(8, 10), 16);
        } catch (NumberFormatException e) {
        }
        try {
            mSleepTimeHour = Integer.parseInt(res.substring(10, 12), 16);
        } catch (NumberFormatException e) {
        }
        try {
            mSleepTimeMin = Integer.parseInt(res.substring(12, 14), 16);
        } catch (NumberFormatException e) {
        }
        try {
            mSleepTimeSec = Integer.parseInt(res.substring(14, 16), 16);
            return true;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    /**
     * Compare the result with SleepStatus.ACTIVE or SleepStatus.INACTIVE.
     */
    public int getSleepStatus() {
        return mSleepStatus;
    }

    public int getSleepTimeHour() {
        return mSleepTimeHour;
    }

    public int getSleepTimeMin() {
        return mSleepTimeMin;
    }

    public int getSleepTimeSec() {
        return mSleepTimeSec;
    }

    public String setDisplayControlRequest(String zone, String controlCode) {
        return "02" + "04" + "a0" + Command.DisplayControl + zone + controlCode + "00";
    }

    public String setEasyAutomationSaveRequest(String scene) {
        // scene is a SceneData code, the same one accepted by setEasyAutomationSelectRequest.
        return "02" + "03" + "a0" + Command.EasyAutomationSave + scene + "00";
    }

    /**
     * Response codes, several equal to the request codes: StatusData "82" equals
     * Command.StatusReq, and InputData "8a" equals Command.InputDataReq.
     */
    public static final class Status {
        public static final String CISCommandVersion = "80";
        public static final String IRCategoryData = "b2";
        public static final String IRSendStatusData = "b0";
        public static final String InputData = "8a";
        public static final String MacroData = "b1";
        public static final String ModelName = "a0";
        public static final String NoExecutable = "0e";
        public static final String NoFunction = "0f";
        public static final String SleepStatusData = "90";
        public static final String StatusData = "82";
        public static final String VolumeStatusData = "92";
    }

    /**
     * Single-byte command codes. Some values repeat (Audio and HDMIZone2Out are both "47",
     * SpeekerSwitch and SubTitle are "48", Green and SleepSet are "50", AvMenu and MuteSet are
     * "53"), so a code cannot be mapped back to a single name.
     */
    public static final class Command {
        public static final String AmpMenu = "2e";
        public static final String Aster = "0d";
        public static final String Audio = "47";
        public static final String AvMenu = "53";
        public static final String BaudRateSet = "61";
        public static final String Blue = "4e";
        public static final String BroadcastModeSet = "62";
        public static final String CISCommandVersionReq = "80";
        public static final String ChMinus = "0c";
        public static final String ChPlus = "0b";
        public static final String CursorDown = "31";
        public static final String CursorLeft = "33";
        public static final String CursorRight = "32";
        public static final String CursorUp = "30";
        public static final String DVR = "44";
        public static final String Display = "2c";
        public static final String DisplayControl = "6b";
        public static final String EasyAutomatinoSelect = "73";
        public static final String EasyAutomationSave = "74";
        public static final String Enter = "34";
        public static final String EnterKey = "22";
        public static final String FastForward = "3f";
        public static final String GUISet = "6a";
        public static final String Green = "50";
        public static final String Guide = "2d";
        public static final String HDMIOutput = "45";
        public static final String HDMIZone2Out = "47";
        public static final String HomeOff = "29";
        public static final String HomeOn = "28";
        public static final String HomeOnOff = "2a";
        public static final String IRCategoryDataReq = "b2";
        public static final String IRSend = "70";
        public static final String IRSendStatusReq = "b0";
        public static final String IndexMinus = "41";
        public static final String IndexPlus = "40";
        public static final String InputDataReq = "8a";
        public static final String InputListDataReq = "8b";
        public static final String InputMinus = "4b";
        public static final String InputPlus = "4a";
        public static final String InputSelect = "42";
        public static final String InstallerModeSet = "63";
        public static final String MacroDataReq = "b1";
        public static final String MacroSend = "71";
        public static final String MemDumpReadReq = "c2";
        public static final String MemDumpWriteReq = "c1";
        public static final String MemoryKey = "23";
        public static final String Menu = "2b";
        public static final String ModelNameReq = "a0";
        public static final String MuteSet = "53";
        public static final String Muting = "25";
        public static final String Next = "3d";
        public static final String Number010 = "0a";
        public static final String Number1 = "01";
        public static final String Number2 = "02";
        public static final String Number3 = "03";
        public static final String Number4 = "04";
        public static final String Number5 = "05";
        public static final String Number6 = "06";
        public static final String Number7 = "07";
        public static final String Number8 = "08";
        public static final String Number9 = "09";
        public static final String Option = "36";
        public static final String PageMinus = "4d";
        public static final String PagePlus = "4c";
        public static final String PartyMode = "46";
        public static final String Pause = "3b";
        public static final String PipExtVideoOn = "11";
        public static final String PipExtVideoOnOff = "14";
        public static final String PipKey = "10";
        public static final String PipOff = "13";
        public static final String PipVideoSwap = "15";
        public static final String PipZone2On = "12";
        public static final String Play = "39";
        public static final String PowerOff = "20";
        public static final String PowerOn = "21";
        public static final String PowerOnOff = "24";
        public static final String PowerSet = "60";
        public static final String Previous = "3c";
        public static final String QuickClick = "37";
        public static final String Rec = "38";
        public static final String Red = "4f";
        public static final String Return = "35";
        public static final String Rewind = "3e";
        public static final String RoomOff = "26";
        public static final String Sharp = "0e";
        public static final String SleepSet = "50";
        public static final String SleepStatusReq = "90";
        public static final String SpeekerSwitch = "48";
        public static final String StatusReq = "82";
        public static final String Stop = "3a";
        public static final String SubTitle = "48";
        public static final String TwelveVTriggerSet = "43";
        public static final String VolumeDown = "56";
        public static final String VolumeSet = "52";
        public static final String VolumeStatusReq = "92";
        public static final String VolumeUp = "55";
        public static final String Yellow = "51";
    }

    /**
     * Zone codes for the zone argument of the request builders.
     */
    public static final class ZoneIndex {
        public static final String MainZone = "00";
        public static final String Zone2 = "01";
        public static final String Zone3 = "02";
    }

    /**
     * Attribute codes for setVolumeSetRequest and setVolumeStatusRequest; the volume parser checks
     * only for Decibel.
     */
    public static final class VolumeAttribute {
        public static final String Decibel = "01";
        public static final String Step = "03";
    }

    public static final class StatusData {

        /**
         * Bit masks within the data1 byte of a status response; getStatusRequest tests only the
         * Mute bit.
         */
        public static final class Data1 {
            public static final int HeadPhone = 4;
            public static final int Mute = 2;
            public static final int Power = 1;
        }
    }

    /**
     * Arguments for setSleepSetRequest, running in step order from min30 "01" to min120 "04".
     */
    public static final class SleepTime {
        public static final String Off = "00";
        public static final String min120 = "04";
        public static final String min30 = "01";
        public static final String min60 = "02";
        public static final String min90 = "03";
    }

    public static final class SleepStatus {
        public static final int ACTIVE = 1;
        public static final int INACTIVE = 0;
    }

    /**
     * Scene arguments for easy automation select and save.
     */
    public static final class SceneData {
        public static final String Reserved = "00";
        public static final String Scene1 = "01";
        public static final String Scene2 = "02";
        public static final String Scene3 = "03";
        public static final String Scene4 = "04";
    }

    /**
     * Values for the power argument of setPowerSetRequest.
     */
    public static final class Power {
        public static final String Off = "00";
        public static final String On = "01";
    }

    /**
     * Values for the mute argument of setMuteSetRequest.
     */
    public static final class Mute {
        public static final String Off = "00";
        public static final String On = "01";
    }

    /**
     * Replacement custom names that filteringFunction writes for particular audio codes.
     */
    public static final class InputName {
        public static final String InternetMusic = "Internet Music";
        public static final String InternetVideo = "Internet Video";
        public static final String MusicMedia = "My Music";
        public static final String PhotoMedia = "My Photo";
        public static final String VideoMedia = "My Video";
    }

    public static final class InputData {

        /**
         * Bit values within the skip byte; read as hex, Watch is 0x10 and Listen is 0x20.
         */
        public static final class GroupSkip {
            public static final int Listen = 32;
            public static final int Skip = 1;
            public static final int Watch = 16;
        }
    }

    public static final class IRSendStatus2 {
        public static final int IRCodeContinuousSend = 5;
        public static final int IRCodeSingleSend = 4;
        public static final int Init = 2;
        public static final int MacroExec = 9;
        public static final int MacroSet = 7;
        public static final int Normal = 10;
        public static final int PPCodeSet = 6;
        public static final int PowerDowned = 1;
        public static final int PowerOffProc = 3;
        public static final int StepSet = 8;
        public static final int Unknown = 0;
    }

    public static final class IRSendStatus1 {
        public static final int Ready = 1;
        public static final int Unknown = 0;
    }
}
