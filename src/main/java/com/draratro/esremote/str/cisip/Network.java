package com.draratro.esremote.str.cisip;

import com.draratro.esremote.str.upnp.util.StringUtil;

/**
 * Parses 0xA5 responses into static fields, so every instance sees the values from the latest
 * parse by any instance.
 */
public class Network {

	protected final String TAG = this.getClass().getSimpleName();

	private static String mMacAddress;		// [A5 Extended]
	private static String mIpAddress;		// [A5 Extended]
	private static String mModelName;		// [A5 Extended]
	private static String mRegion;			// [A5 Extended]
	private static String mDeviceName;		// [A5 Extended]

	// Categories
	public static final class ServerFunctionType {
		public static final String Server = "00";
		public static final String Music = "01";
		public static final String Photo = "02";
		public static final String Video = "03";
	}

	public static final class Status {
		// Internal-Command
		public static final String MACData = "80";
		public static final String ServerFunctionStatus = "82";
		
		// External-Control
		public static final String ExternalControlDeviceInfo = "a1";

		// Common
		public static final String NoExecutable = "0e";
		public static final String NoFunction = "0f";
	}
	
	public static final class Command {
		// Internal-Command
		public static final String MACDataReq = "80";
		public static final String ServerFunctionStatusReq = "82";
		
		// ExternalControl
		public static final String ExternalControlDeviceInfoReq = "a1";
		
		// Extended
		public static final String ExtendedCommand = "e0";
	}

	/**
	 * This function is to request MAC address of AV device
	 * 
	 * @return
	 */
	public String setMacDataRequest() {
		String stx = "02";
		String bc = "02";
		String pdc = "a5";
		String cmd = Command.MACDataReq;
		String cs = "00";
		return stx + bc + pdc + cmd + cs;
	}

	/**
	 * This function is to request status of server function of AV device
	 * 
	 * @return
	 */
	public String setSvrFuncStatusRequest() {
		String stx = "02";
		String bc = "02";
		String pdc = "a5";
		String cmd = Command.ServerFunctionStatusReq;
		String cs = "00";
		return stx + bc + pdc + cmd + cs;
	}

	public String setExtCtrlDvcInfoRequest() {
		String stx = "02";
		String bc = "02";
		String pdc = "a5";
		String cmd = Command.ExternalControlDeviceInfoReq;
		String cs = "00";
		return stx + bc + pdc + cmd + cs;
	}

	/**
	 * This function is to parse MAC address, IP address, Model Name, Region Name and Device name.
	 * @param res : Response from AV device
	 * @return Result
	 */
	public boolean getExtCtrlDvcInfo(String res) {
		
		boolean result = false;
		
		if (res.length() >= 4) {
			String lenStr = res.substring(2, 4);
			int len = (Integer.parseInt(lenStr, 16) + 3) * 2;
			int resLen = res.length();
			if (len == resLen) {
				// The layout after the header is fixed: 6-byte MAC, 12-byte IP text, 20-byte
				// model, 3-byte region and 14-byte device name, ending at char 118. The byte count
				// must therefore be at least 0x38, or substring throws.
				String macHex = res.substring(8, 20);
				mMacAddress = StringUtil.macNumToStr(macHex);
				mIpAddress = StringUtil.asciiStrToString(res.substring(20, 44));
				mModelName = StringUtil.asciiStrToString(res.substring(44, 84));
				mRegion = StringUtil.asciiStrToString(res.substring(84, 90));
				mDeviceName = StringUtil.asciiStrToString(res.substring(90, 118));
				result = true;
			}
		}
		
		return result;
	}
	
	/**
	 * Extended command request.
	 * 
	 * @param ext : Extended command
	 * @return
	 */
	public String setExtendedCommandRequest(String ext) {
		String stx = "02";
		String bc = "03";
		String pdc = "a5";
		String cmd = Command.ExtendedCommand;
		// ext is inserted unchanged. Byte count 03 only holds when it is exactly two hex digits.
		String dat1 = ext;
		String cs = "00";
		return stx + bc + pdc + cmd + dat1 + cs;
	}

	public String getExtCtrlDvcInfo_Mac() {
		return mMacAddress;
	}

	public String getExtCtrlDvcInfo_Ip() {
		return mIpAddress;
	}

	public String getExtCtrlDvcInfo_Model() {
		return mModelName;
	}

	public String getExtCtrlDvcInfo_Region() {
		return mRegion;
	}

	/**
	 * @return mDeviceName variable.
	 */
	public String getExtCtrlDvcInfo_Device() {
		return mDeviceName;
	}
}
