/*
 * Parses a volume status response frame into static zone, attribute and volume fields that the
 * static getters read back. The frame is accepted only when its length equals (count + 3) * 2
 * characters, where the count is the hex byte at characters 2 to 4. The zone, attribute and two
 * volume bytes then come from fixed offsets 8 to 16. Attribute 01 sends the four volume digits to
 * StringUtil.dBVolStrToInt, and any other attribute sends them to StringUtil.stepVolStrToInt.
 */
package com.draratro.esremote.str.cisip;

import com.draratro.esremote.str.upnp.util.StringUtil;

public class VolumeStatus {

    /**
     * These fields are class-wide, so the last successful parse wins and a failed one leaves the
     * previous values. Before any parse the strings are null and mVol is 0.
     */
    private static String mZone;
    private static String mVolAtr;
    private static int mVol;
    
    
    /********************************************************************
     *  Function         getVolumeStatusRequest
     *  Description      getting the response of VOLUME[volume status get]. 
     *******************************************************************/
    public static boolean getVolumeStatusRequest(String data)
	{
        boolean result = false;
        String sublen;
        int len;
        
        if(data.length() >= 4){
            sublen = data.substring(2,4);
            len = (Integer.parseInt(sublen, 16) + 3) * 2;
            // Only the length match is checked. A count below 05 gives a frame too short for the
            // volume bytes at 14 to 16, and substring throws.
            if(len == data.length()){
                mZone = data.substring(8, 10);      //Zone
                mVolAtr = data.substring(10, 12);     //Volume attribute
                String vol1 = data.substring(12, 14);   //Volume1   b'15～b'8
                String vol2 = data.substring(14, 16);   //Volume2   b7～b'0
                if ("01".equals(mVolAtr)) {
                    mVol = StringUtil.dBVolStrToInt(vol1 + vol2);
                } else {
                    mVol = StringUtil.stepVolStrToInt(vol1 + vol2);
                }
                result = true;
            }
        }        
       
        
        return result;
	}
        
    /********************************************************************
     *  Function         getVol_Zone
     *******************************************************************/
    public static String getVol_Zone(){
        return(mZone);
    }

    /********************************************************************
     *  Function         getVol_Atr
     *******************************************************************/
    public static String getVol_Atr(){
        return(mVolAtr);
    }
    /********************************************************************
     *  Function         getVol_Vol
     *******************************************************************/
    public static String getVol_Vol(){
        // This returns the converted volume as decimal text, so it reads 0 before any parse.
        return(Integer.toString(mVol));
    }
    
}
