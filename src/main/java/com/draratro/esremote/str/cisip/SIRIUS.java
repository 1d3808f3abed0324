package com.draratro.esremote.str.cisip;

import com.draratro.esremote.str.upnp.util.StringUtil;

/**
 * Stores 0xA2 responses in static fields shared by all instances. Each parser overwrites only the
 * fields it reads, so values from different responses can sit side by side.
 */
public class SIRIUS {

	protected final String TAG = this.getClass().getSimpleName();

	private static String mPresetNo;
	private static String mStatus;
	private static String mStatus2;
	private static String mFrequency;
	private static String mPresetName;
	private static String mChannelName;
	private static String mCategoryName;
	private static String mSongTitle;
	private static String mArtistName;

	// Categories
	public static final class Status {
		public static final String CurrentStatus = "82";
		public static final String PresetData = "a3";
		public static final String PresetName = "a4";

		public static final String ChannelData = "90";
		public static final String CategoryData = "91";
		public static final String ChannelAvailableList = "92";
		public static final String ChannelText = "93";

		public static final String NoExecutable = "0e";
		public static final String NoFunction = "0f";
	}
	
	public static final class Command {
		// SIRIUS Information
		public static final String CurrentStatusReq = "82";
		public static final String PresetDataReq = "a3";
		public static final String PresetNameReq = "a4";

		public static final String ChannelDataReq = "90";
		public static final String CategoryDataReq = "91";
		public static final String ChannelTextReq = "93";

		// Set function
		public static final String DirectTuningSet = "43";
		public static final String PresetSelect = "42";
	}

	/**
	 * This function is to change SIRIUS preset status
	 * 
	 * @param presetNo : Preset number
	 * @return
	 */
	public String setPresetSelectRequest(int presetNo) {
		String stx = "02";
		String bc = "03";
		String pdc = "a2";
		String cmd = Command.PresetSelect;
		// The byte cast keeps dat1 at two hex digits for any int, matching byte count 03. For
		// example, 300 becomes 2c and -1 becomes ff.
		String dat1 = String.format("%02x", (byte) presetNo);
		String cs = "00";
		return stx + bc + pdc + cmd + dat1 + cs;
	}

	/**
	 * This function is to request current preset status of SIRIUS Tunner.
	 * 
	 * @return
	 */
	public String setStatusRequest() {
		String stx = "02";
		String bc = "02";
		String pdc = "a2";
		String cmd = Command.CurrentStatusReq;
		String cs = "00";
		return stx + bc + pdc + cmd + cs;
	}

	public boolean getStatusRequest(String res) {
		
		boolean result = false;
		
		if (res.length() >= 4) {
			String lenStr = res.substring(2, 4);
			int len = (Integer.parseInt(lenStr, 16) + 3) * 2;
			int resLen = res.length();
			if (len == resLen) {
				// Kept as raw two-char hex strings, not numbers. This needs a byte count of at
				// least 5 so that chars 8-15 exist.
				mPresetNo 		= res.substring(8, 10);
				mStatus 		= res.substring(10, 12);
				mStatus2 		= res.substring(12, 14);
				mFrequency 		= res.substring(14, 16);
				result = true;
			}
		}
		
		return result;
	}

	/**This function is to request 
	 * the ASCII text data of a SIRIUS channel
	 * in CISIP protocol 
	 * 
	 * @param channelNo
	 * @return
	 */
	public String setChannelTextRequest(int channelNo) {
		String stx = "02";
		String bc = "03";
		String pdc = "a2";
		String cmd = Command.ChannelTextReq;
		String dat1 = String.format("%02x", (byte) channelNo);
		String cs = "00";
		return stx + bc + pdc + cmd + dat1 + cs;
	}

	/**
	 * This function is to return SIRIUS current 
	 * Channel name, Category name, Song title 
	 * and Artist name
	 * 
	 * @param res
	 * @return
	 */
	public boolean getChannelTextRequest(String res) {
		
		boolean result = false;
		
		if (res.length() >= 4) {
			String lenStr = res.substring(2, 4);
			int len = (Integer.parseInt(lenStr, 16) + 3) * 2;
			int resLen = res.length();
			if (len == resLen) {
				// The layout is fixed: 20-byte channel name, 16-byte category, 36-byte song title
				// and 36-byte artist, ending at char 224. The byte count must therefore be at
				// least 0x6d, or substring throws.
				mChannelName 	= StringUtil.asciiStrToString(res.substring(8, 48));
				mCategoryName 	= StringUtil.asciiStrToString(res.substring(48, 80));
				mSongTitle 		= StringUtil.asciiStrToString(res.substring(80, 152));
				mArtistName 	= StringUtil.asciiStrToString(res.substring(152, 224));
				result = true;
			}
		}
		
		return result;
	}

	/**This function is to request CISIP server
	 * to return preset number and 
	 * frequency of the preset number  
	 * 
	 * @param presetNo
	 * @return
	 */
	public String setPresetDataRequest(int presetNo) {
		String stx = "02";
		String bc = "03";
		String pdc = "a2";
		String cmd = Command.PresetDataReq;
		String dat1 = String.format("%02x", (byte) presetNo);
		String cs = "00";
		return stx + bc + pdc + cmd + dat1 + cs;
	}

	/**
	 * Return preset number and frequency
	 * of the preset number
	 * 
	 * @param res
	 * @return
	 */
	public boolean getPresetDataRequest(String res) {
		
		boolean result = false;
		
		if (res.length() >= 4) {
			String lenStr = res.substring(2, 4);
			int len = (Integer.parseInt(lenStr, 16) + 3) * 2;
			int resLen = res.length();
			if (len == resLen) {
				// Overwrites the preset number and frequency also set by getStatusRequest, so the
				// getters return whichever response came last.
				mPresetNo = res.substring(8, 10);
				mFrequency = res.substring(10, 12);
				result = true;
			}
		}
		
		return result;
	}

	/**This function is to request server to return  
	 * the preset name of the preset number 
	 * 
	 * @param presetNo
	 * @return
	 */
	public String setPresetNameRequest(int presetNo) {
		String stx = "02";
		String bc = "03";
		String pdc = "a2";
		String cmd = Command.PresetNameReq;
		String dat1 = String.format("%02x", (byte) presetNo);
		String cs = "00";
		return stx + bc + pdc + cmd + dat1 + cs;
	}

	/**
	 * This function is to return the preset name
	 * of the preset number.
	 * 
	 * @param res
	 * @return
	 */
	public boolean getPresetNameRequest(String res) {
		
		boolean result = false;
		
		if (res.length() >= 4) {
			String lenStr = res.substring(2, 4);
			int len = (Integer.parseInt(lenStr, 16) + 3) * 2;
			int resLen = res.length();
			if (len == resLen) {
				mPresetNo = res.substring(8, 10);
				// The name length is the byte count minus PDC, command and preset number, doubled
				// for hex. For example, count 0x0b gives 16 chars at 10-25, which leaves out the
				// final byte. A count below 3 makes this negative, and substring throws.
				int nameLen = (Integer.parseInt(lenStr, 16) - 3) * 2;
				String nameHex = res.substring(10, nameLen + 10);
				mPresetName = StringUtil.asciiStrToString(nameHex);
				result = true;
			}
		}
		
		return result;
	}
	
	public String getPresetInfo_No() {
		return mPresetNo;
	}
	
	public String getPresetInfo_Status() {
		return mStatus;
	}
	
	public String getPresetInfo_Status2() {
		return mStatus2;
	}
	
	public String getPresetInfo_Frequency() {
		return mFrequency;
	}
	
	public String getPresetInfo_Name() {
		return mPresetName;
	}
	
	public String getPresetInfo_Channel() {
		return mChannelName;
	}
	
	public String getPresetInfo_Category() {
		return mCategoryName;
	}
	
	public String getPresetInfo_Song() {
		return mSongTitle;
	}
	
	public String getPresetInfo_Artist() {
		return mArtistName;
	}
}
