/*
 * Builds tuner request frames as hex strings and parses the matching response frames into static
 * fields, which the getters then read back. Every request is laid out as start 02, a byte count,
 * protocol a1, a command code, any data bytes and a check byte left at 00. The count covers
 * protocol, command and data, so a frame is (count + 3) * 2 characters long. Each parser reads the
 * count from characters 2 to 4 and accepts the frame only when its length equals that total; it
 * then copies fields out at fixed character offsets. Because the fields are static, every Tuner
 * instance sees the values from the most recent successful parse, and a getter returns null until
 * a parser has set its field.
 */
package com.draratro.esremote.str.cisip;

import com.draratro.esremote.str.upnp.util.StringUtil;

public class Tuner {

    /* Tuner　The value of cmd　*/
    public static final class Command {
        /**
         * Command codes go in the fourth byte of a request frame. The builders below write their
         * codes as literals, so changing a value here does not change what they send.
         */
        public static final String DirectTuningSet = "43";

        public static final String PresetUp = "0b";
        public static final String PresetDown = "0c";
        
        /**
         * Key0 to Key9 run from hex 10 to 19 in order, so digit n is hex 10 plus n.
         */
        public static final String Key0 = "10";
        public static final String Key1 = "11";
        public static final String Key2 = "12";
        public static final String Key3 = "13";
        public static final String Key4 = "14";
        public static final String Key5 = "15";
        public static final String Key6 = "16";
        public static final String Key7 = "17";
        public static final String Key8 = "18";
        public static final String Key9 = "19";
        
        public static final String KeyShiftA = "1a";
        public static final String KeyShiftB = "1b";
        public static final String KeyShiftC = "1c";
        public static final String KeyDirect = "1d";
        public static final String KeyAM = "1f";
        public static final String KeyFM = "20";
        
        public static final String ManualTuningUp = "05";
        public static final String ManualTuningDown = "06";
        public static final String AutoTuningUp = "07";
        public static final String AutoTuningDown = "08";
        public static final String AutoTuningStop = "09";
        
        public static final String PresetSelect = "42";
        
        /* Preset Data */
        public static final String PresetListReq = "a0";
        public static final String CurrentStatusReq = "82";
        public static final String PresetDataReq = "a3";
        public static final String PresetNameReq = "a4";
    }
    
    /* Tuner　The value of response  */
    public static final class Status {
        /**
         * The four data reply codes reuse the same values as the matching request codes in
         * Command.
         */
        public static final String PresetList = "a0";
        public static final String CurrentStatus = "82";
        public static final String PresetData = "a3";
        public static final String PresetName = "a4";        
        public static final String NoExecutable = "0e";
        public static final String NoFunction = "0f";
    }        

    /*  PresetData: band value of byte 0 */
    public static final class PresetData {
        /**
         * Band codes are carried as the first data byte. getPresetNameRequest compares against FM
         * and AM when it builds a fallback name.
         */
        public static final String FM = "80";
        public static final String AM = "81";
        public static final String LW = "82";
        public static final String MW = "83";
        public static final String SW = "84";
        public static final String TV = "85";
        public static final String UKV = "86";
    }

    /**
     * These are static, so every Tuner instance shares them. Each holds hex text exactly as cut
     * from the frame and stays null until a parser succeeds. A failed parse leaves the previous
     * values in place.
     */
    private static String mPresetNo;
    private static String mStatus;
    private static String mPresetData;
    private static String mFrequency;
    private static String mPresetName;
    
	/**
	 * This is computed per instance from the runtime class, so a subclass reports its own simple
	 * name.
	 */
	protected final String TAG = getClass().getSimpleName();
	
    /********************************************************************
     *  Function         setPresetSelecteRequest
     *  Description      Send the cmd[Preset Select]. 
     *******************************************************************/
    public String setPresetSelectRequest(String presetData, int presetNo)
	{
    	 
        // Count 04 covers protocol, command, band and preset number, so the request is 14
        // characters long.
        String start = "02";
        String byteCount = "04";
        String protocal = "a1";
        String cmd = "42";
        String byte0 = presetData;
        // The cast to byte keeps this field at two digits: presetNo 5 gives 05, 200 gives c8, and
        // 300 wraps to 2c.
        String byte1 = String.format("%02x", (byte) presetNo);
        String check = "00";
        
        String data = start+byteCount+protocal+cmd+byte0+byte1+check;
        return data;
	}

    /********************************************************************
     *  Function         setDirectSetTuningRequest
     *  Description      Send the cmd[Direct Set Tuning]. 
     *******************************************************************/
    public String setDirectSetTuningRequest(String band, int freq)
	{
        String start = "02";
        String byteCount = "05";
        String protocal = "a1";
        String cmd = "43";
        String byte0 = band;
        // Count 05 makes room for a two-byte frequency. %04x pads to four hex digits but does not
        // truncate, so freq must stay within 0 to 65535 for the frame to match its count; for
        // example, 8750 becomes 222e.
        String byte1 = String.format("%04x", freq);
        String check = "00";
        
        String data = start+byteCount+protocal+cmd+byte0+byte1+check;
        return data;
	}

    /********************************************************************
     *  Function         setStatusRequest
     *  Description      Send the cmd[Status Request]. 
     *******************************************************************/
    public String setStatusRequest()
	{
        // Count 02 covers only protocol and command, so the whole request is 0202a18200, ten
        // characters.
        String start = "02";
        String byteCount = "02";
        String protocal = "a1";
        String cmd = "82";
        String check = "00";
        
        String data = start+byteCount+protocal+cmd+check;
        return data;
	}

    /********************************************************************
     *  Function         getStatusRequest
     *  Description      getting the response of[Status Request]. 
     *******************************************************************/
    public boolean getStatusRequest(String data)
	{
        boolean result = false;
        String sublen;
        int len;
        
        // The length-4 guard keeps the count substring in range. A count that is not hex makes
        // parseInt throw NumberFormatException.
        if(data.length() >= 4){
            sublen = data.substring(2,4);
            // The total is the count plus the start, count and check bytes, doubled: count 06
            // gives (6 + 3) * 2 = 18 characters.
            len = (Integer.parseInt(sublen, 16) + 3) * 2;
            if(data.length() >= 18 && len == data.length()){
                // Data bytes start at character 8, after start, count, protocol and command. The
                // frequency field at 14 to 18 needs count 06 or more; a shorter matching frame
                // returns false.
                mPresetData = data.substring(8, 10);    //Preset data
                mPresetNo = data.substring(10, 12);     //Preset No.
                mStatus = data.substring(12, 14);       //Current Status
                mFrequency = data.substring(14, 18);    //Frequency[10k Hz] 
                result = true;
            }
        }        
        
        return result;
	}

    /********************************************************************
     *  Function         setPresetDataRequest
     *  Description      Send the cmd[Preset Data]. 
     *******************************************************************/
    public String setPresetDataRequest(String presetData, int presetNo)
	{
        String start = "02";
        String byteCount = "04";
        String protocal = "a1";
        String cmd = "a3";
        String byte0 = presetData;
        // Unlike setPresetSelectRequest, there is no cast to byte here, so a presetNo above 255
        // yields more than two digits.
        String byte1 = String.format("%02x", presetNo);
        String check = "00";
        
        String data = start+byteCount+protocal+cmd+byte0+byte1+check;
        return data;
	}

    /********************************************************************
     *  Function         getPresetDataRequest
     *  Description      getting the response of[Preset Data]. 
     *******************************************************************/
    public boolean getPresetDataRequest(String data)
	{
        boolean result = false;
        String sublen;
        int len;
        
        if(data.length() >= 4){
            sublen = data.substring(2,4);
            len = (Integer.parseInt(sublen, 16) + 3) * 2;
            // The 20-character minimum means a count of 07 or more, one byte more than
            // getStatusRequest needs, so a count-06 frame is refused here. With count 07, the
            // frequency at 14 to 18 sits just before the check byte at 18 to 20.
            if(data.length() >= 20 && len == data.length()){
                mPresetData = data.substring(8, 10);    //Preset data
                mPresetNo = data.substring(10, 12);     //Preset No.
                mStatus = data.substring(12, 14);       //Current Status
                mFrequency = data.substring(14, 18);    //Frequency[10k Hz]
                result = true;
            }
        }        
        
        return result;
	}
        
    /********************************************************************
     *  Function         setPresetNameRequest
     *  Description      Send the cmd[Preset Name]. 
     *******************************************************************/
    public String setPresetNameRequest(String presetData, int presetNo)
	{
        String start = "02";
        String byteCount = "04";
        String protocal = "a1";
        String cmd = "a4";
        String byte0 = presetData;
        String byte1 = String.format("%02x", presetNo);
        String check = "00";
        
        String data = start+byteCount+protocal+cmd+byte0+byte1+check;
        return data;
	}

    /********************************************************************
     *  Function         getPresetNameRequest
     *  Description      getting the response of[Preset Name]. 
     *******************************************************************/
    public boolean getPresetNameRequest(String data)
	{
        boolean result = false;
        String sublen;
        int len;
        String reslen;
        int realen;
        String subname;
        
        if(data.length() >= 4){
            sublen = data.substring(2,4);
            len = (Integer.parseInt(sublen, 16) + 3) * 2;
            // Only the count match is checked here. A count below 04 makes the name end before it
            // starts, and substring throws.
            if(len == data.length()){
                mPresetData = data.substring(8, 10);    //Preset data
                mPresetNo = data.substring(10, 12);     //Preset No.
                reslen = data.substring(2,4);
                // realen is the name length in characters: the count minus protocol, command, band
                // and preset number, doubled. The name therefore runs from 12 up to just before
                // the check byte; count 08 gives a 22-character frame with the name at 12 to 20.
                realen = (Integer.parseInt(reslen, 16) - 4) * 2;
                subname = data.substring(12, (12 + realen)); 
                mPresetName = StringUtil.asciiStrToString(subname);

                // When the decoded name is empty, FM and AM presets are named by the band plus the
                // preset number in decimal, so band 80 with number 0c becomes FM 12. Other bands
                // keep the empty name.
                if(mPresetName.length() == 0){
                    if(mPresetData.equalsIgnoreCase(PresetData.FM)){
                        mPresetName = "FM " + Integer.toString(Integer.parseInt(mPresetNo, 16));
                    }else if(mPresetData.equalsIgnoreCase(PresetData.AM)){
                        mPresetName = "AM " + Integer.toString(Integer.parseInt(mPresetNo, 16));
                    }
                }
                
                result = true;
            }
        }        
        
        return result;
	}
        
    /********************************************************************
     *  Function         getPresetInfo_Data
     *******************************************************************/
    public String getPresetInfo_Data(){
        // Each getter returns the value stored by the last successful parse on any Tuner instance,
        // or null before one.
        return(mPresetData);
        }
        
    /********************************************************************
     *  Function         getPresetInfo_No
     *******************************************************************/
    public String getPresetInfo_No(){
        return(mPresetNo);
    }
    
    
    /********************************************************************
     *  Function         getPresetInfo_Status
     *******************************************************************/
    public String getPresetInfo_Status(){
        return(mStatus);
    }

    /********************************************************************
     *  Function         getPresetInfo_Frequency
     *******************************************************************/
    public String getPresetInfo_Frequency(){
        // This is the four hex digits as received, not converted to a number.
        return(mFrequency);
    }
    
    /********************************************************************
     *  Function         getPresetInfo_Name
     *******************************************************************/
    public String getPresetInfo_Name(){
        // Only getPresetNameRequest sets this, so status and preset data parses leave it
        // unchanged.
        return(mPresetName);
    }
}
