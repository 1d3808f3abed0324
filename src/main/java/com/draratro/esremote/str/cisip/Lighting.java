/*
 * Builds lighting request frames as hex strings and parses hex response strings into counts,
 * status lists and config lists held on the instance. Each set...Request concatenates STX 02, a
 * byte count, the 70 code, a command byte, optional data bytes and a 00 checksum. Each parser
 * first checks that the count read from hex chars 2-3 matches the string length, then decodes data
 * starting at char 8. Parsers return false and leave state untouched when that check fails. The
 * status parser and the light config parser both write the same first and last light fields, so
 * those getters reflect whichever of the two responses was parsed last.
 */
package com.draratro.esremote.str.cisip;

import com.draratro.esremote.str.component.LightConfig;
import com.draratro.esremote.str.component.LightConfigs;
import com.draratro.esremote.str.component.LightStatus;
import com.draratro.esremote.str.component.LightStatuses;
import com.draratro.esremote.str.component.SceneConfig;
import com.draratro.esremote.str.component.SceneConfigs;
import com.draratro.esremote.str.upnp.util.StringUtil;

import java.io.Serializable;

public class Lighting implements Serializable{

	private static final long serialVersionUID = 6238147304641950535L;
	protected final String TAG = this.getClass().getSimpleName();

	/**
	 * Counts from the total-number response: the byte at hex chars 8-9 for lights and 10-11 for
	 * scenes. They stay zero until that response is parsed.
	 */
	private int mTotalNumberLight;			// 0x70 Data Command
	private int mTotalNumberScene;			// 0x70 Data Command
	/**
	 * Inclusive range of light register numbers from the most recent status or config response.
	 */
	private int mFirstLight;				// 0x70 Data Command
	private int mLastLight;					// 0x70 Data Command
	/**
	 * These are single instances whose lists are cleared and refilled by each parse, and the
	 * getters return them directly, so a reference taken earlier sees later updates.
	 */
	private LightStatuses mLightStatuses = new LightStatuses();		// 0x70 Data Command
	private LightConfigs mLightConfigs = new LightConfigs();	// 0x70 Data Command
	private SceneConfigs mSceneConfigs = new SceneConfigs();	// 0x70 Data Command
	private int mFirstScene;				// 0x70 Data Command
	private int mLastScene;					// 0x70 Data Command
	/**
	 * Set from bits 0 and 1 of the status-update response and false until that response is parsed.
	 */
	private boolean mLightConfigUpdated;	// 0x70 Data Command
	private boolean mSceneConfigUpdated;	// 0x70 Data Command
	
	// Categories
	public static final class Status {
		/**
		 * Two-hex-char command byte values for responses (chars 6-7), lowercase to match the
		 * Command codes for the same queries.
		 */
		public static final String TOTAL_NUMBER = "a0";
		public static final String STATUS_DATA = "82";
		public static final String LIGHT_CONFIG_DATA = "a1";
		public static final String SCENE_CONFIG_DATA = "a2";
		public static final String STATUS_UPDATE_CONFIG = "10";

		public static final String NO_EXECUTABLE = "0e";
		public static final String NO_FUNCTION = "0f";
	}
	public static final class Command {
		/**
		 * Command byte placed after the 70 code in outgoing frames.
		 */
		public static final String TOTAL_NUMBER_REQ = "a0";
		public static final String STATUS_REQ = "82";
		public static final String LIGHT_CONFIG_REQ = "a1";
		public static final String SCENE_CONFIG_REQ = "a2";

		public static final String LIGHT_SET = "43";
		public static final String SCENE_SELECT = "42";
	}
	
	/**
	 * Value of bit 7 in a light status byte, and of the lightSwitch argument to setLightRequest.
	 */
	public static final class SwitchStatus {
		public static final int OFF = 0;
		public static final int ON = 1;
	}
	
	/**
	 * This command is internal communication only.
	 * This function is to request total number of light registers.
	 * 
	 * @return
	 */
	public String setTotalNumberDataRequest() {
		String stx = "02";
		// The count covers the bytes after it up to, but not including, the checksum: here 70 and
		// a0, so 02. The full frame 020270a000 is (2+3)*2 = 10 hex chars.
		String bc = "02";
		String pdc = "70";
		String cmd = Command.TOTAL_NUMBER_REQ;
		String cs = "00";
		return stx + bc + pdc + cmd + cs;
	}

	public boolean getTotalNumberDataRequest(String res) {
		
		boolean result = false;
		
		// At least four chars are needed before the count at chars 2-3 can be read.
		if (res.length() >= 4) {
			String lenStr = res.substring(2, 4);
			// Expected length in hex chars is the count plus STX, the count byte and the checksum,
			// two chars each; e.g. count 04 gives (4+3)*2 = 14.
			int len = (Integer.parseInt(lenStr, 16) + 3) * 2;
			int resLen = res.length();
			
			if (len == resLen) {
				mTotalNumberLight = Integer.parseInt(res.substring(8, 10), 16);
				mTotalNumberScene = Integer.parseInt(res.substring(10, 12), 16);
				result = true;
			}
		}
		
		return result;
	}
	
	public int getTotalNumLight() {
		return mTotalNumberLight;
	}
	
	public int getTotalNumScene() {
		return mTotalNumberScene;
	}
	
	/**
	 * This function is to request current status of light registers.
	 * 
	 * @return
	 */
	public String setLightStatusDataRequest() {
		String stx = "02";
		String bc = "02";
		String pdc = "70";
		String cmd = Command.STATUS_REQ;
		String cs = "00";
		return stx + bc + pdc + cmd + cs;
	}
	
	public boolean getLightStatusDataRequest(String res) {
		
		boolean result = false;
		
		if (res.length() >= 4) {
			String lenStr = res.substring(2, 4);
			int len = (Integer.parseInt(lenStr, 16) + 3) * 2;
			int resLen = res.length();
			if (len == resLen) {
				mFirstLight = Integer.parseInt(res.substring(8, 10), 16);
				mLastLight = Integer.parseInt(res.substring(10, 12), 16);
				// The range is inclusive; e.g. first 01 and last 04 means four status bytes at
				// chars 12-19.
				int lightNum = mLastLight - mFirstLight + 1;
				
				LightStatus lightStatus;
				mLightStatuses.first = mFirstLight;
				mLightStatuses.last = mLastLight;
				// Cleared before refilling so that entries from an earlier response with a wider
				// range do not remain.
				mLightStatuses.list.clear();
				
				for (int i = 0; i < lightNum; i++) {
					lightStatus = new LightStatus();
					int tmp = Integer.parseInt(res.substring(12 + 2 * i, 12 + 2 * i + 2), 16);
					// Bit 7 is the switch and bits 0-6 are the dimmer level; e.g. 0x85 gives ON
					// with level 5, and 0x05 gives OFF with level 5.
					lightStatus.lightSwitch = (tmp >>> 7) == SwitchStatus.ON ? SwitchStatus.ON : SwitchStatus.OFF;
					lightStatus.demmerLevel = tmp & 0x7F;
					mLightStatuses.add(lightStatus);
				}
				result = true;
			}
		}
		
		return result;
	}
	
	public int getLightFirstNum() {
		return mFirstLight;
	}
	
	public int getLightLastNum() {
		return mLastLight;
	}
	
	public LightStatuses getLightStatuses() {
		return mLightStatuses;
	}
	
	/**
	 * This function is to request light register configuration.
	 * @param num1 : First index to be requested
	 * @param num2 : Last index to be requested
	 * @return
	 */
	public String setLightConfigDataRequest(int num1, int num2) {
		String stx = "02";
		String bc = "04";
		String pdc = "70";
		String cmd = Command.LIGHT_CONFIG_REQ;
		// Both arguments must be 0-255: %02x yields exactly two chars only in that range, and the
		// count 04 assumes one byte each.
		String data1 = String.format("%02x", num1);
		String data2 = String.format("%02x", num2);
		String cs = "00";
		return stx + bc + pdc + cmd + data1 + data2 + cs;
	}
	
	public boolean getLightConfigDataRequest(String res) {
		
		boolean result = false;
		
		if (res.length() >= 4) {
			String lenStr = res.substring(2, 4);
			int len = (Integer.parseInt(lenStr, 16) + 3) * 2;
			int resLen = res.length();
			if (len == resLen) {
				mFirstLight = Integer.parseInt(res.substring(8, 10), 16);
				mLastLight = Integer.parseInt(res.substring(10, 12), 16);
				int lightNum = mLastLight - mFirstLight + 1;
				
				LightConfig lightConfig;
				mLightConfigs.first = mFirstLight;
				mLightConfigs.last = mLastLight;
				mLightConfigs.list.clear();
				// Each light record is 18 bytes (36 hex chars): type, preset level, then a 16-byte
				// name. Records start at char 12, so the second begins at 48.
				for (int i = 0, index = 12; i < lightNum; i++, index += 36) {
					lightConfig = new LightConfig();
					lightConfig.type = Integer.parseInt(res.substring(index, index + 2), 16);
					lightConfig.presetLevel = Integer.parseInt(res.substring(index + 2, index + 4), 16);
					lightConfig.name = StringUtil.asciiStrToString(res.substring(index + 4, index + 36));
					mLightConfigs.add(lightConfig);
				}
				result = true;
			}
		}
		
		return result;
	}
	
	public LightConfigs getLightConfigs() {
		return mLightConfigs;
	}
	
	/**
	 * This function is to request scene configuration data.
	 * @param num1 : First index to be requested
	 * @param num2 : Last index to be requested
	 * @return
	 */
	public String setSceneConfigDataRequest(int num1, int num2) {
		String stx = "02";
		String bc = "04";
		String pdc = "70";
		String cmd = Command.SCENE_CONFIG_REQ;
		String data1 = String.format("%02x", num1);
		String data2 = String.format("%02x", num2);
		String cs = "00";
		return stx + bc + pdc + cmd + data1 + data2 + cs;
	}
	
	public boolean getSceneConfigDataRequest(String res) {
		
		boolean result = false;
		
		if (res.length() >= 4) {
			String lenStr = res.substring(2, 4);
			int len = (Integer.parseInt(lenStr, 16) + 3) * 2;
			int resLen = res.length();
			if (len == resLen) {
				mFirstScene = Integer.parseInt(res.substring(8, 10), 16);
				mLastScene = Integer.parseInt(res.substring(10, 12), 16);
				int sceneNum = mLastScene - mFirstScene + 1;
				
				SceneConfig sceneConfig;
				mSceneConfigs.first = mFirstScene;
				mSceneConfigs.last = mLastScene;
				mSceneConfigs.list.clear();
				// Scene records are 17 bytes (34 hex chars): one information byte then a 16-byte
				// name; e.g. three scenes occupy chars 12-113.
				for (int i = 0, index = 12; i < sceneNum; i++, index += 34) {
					sceneConfig = new SceneConfig();
					sceneConfig.information = Integer.parseInt(res.substring(index, index + 2), 16);
					sceneConfig.name = StringUtil.asciiStrToString(res.substring(index + 2, index + 34));
					mSceneConfigs.add(sceneConfig);
				}
				result = true;
			}
		}
		
		return result;
	}
	
	public int getSceneFirstNum() {
		return mFirstScene;
	}
	
	public int getSceneLastNum() {
		return mLastScene;
	}
	
	public SceneConfigs getSceneConfigs() {
		return mSceneConfigs;
	}

	/**
	 * This command is to configure/change SWITCH and brightness level of light register.
	 * 
	 * @param regNum : Requested index
	 * @param lightSwitch : 1=ON, 0=OFF
	 * @param level : 0x00 ~ 0x7F (decimal value: 0~127)
	 * @return
	 */
	public String setLightRequest(int regNum, int lightSwitch, int level) {
		String stx = "02";
		String bc = "04";
		String pdc = "70";
		String cmd = Command.LIGHT_SET;
		String data1 = String.format("%02x", regNum);
		// ON sets bit 7 by adding 0x80; e.g. level 0x20 gives a0 when ON and 20 when OFF. Level
		// must stay within 0-0x7F, or the sum leaves one byte or sets bit 7 while OFF.
		String data2 = String.format("%02x", lightSwitch == SwitchStatus.ON ? level + 0x80 : level);
		String cs = "00";
		return stx + bc + pdc + cmd + data1 + data2 + cs;
	}
	
	/**
	 * This command is to select scene.
	 * 
	 * @param regNum : Requested index
	 * @return
	 */
	public String setSceneSelectRequest(int regNum) {
		String stx = "02";
		// One data byte, so the count is 03: 70, 42 and the scene number.
		String bc = "03";
		String pdc = "70";
		String cmd = Command.SCENE_SELECT;
		String data1 = String.format("%02x", regNum);
		String cs = "00";
		return stx + bc + pdc + cmd + data1 + cs;
	}
	
	/**
	 *  Parses the light and scene configuration update flags.
	 */
	public boolean getStatusUpdateConfigData(String res) {
		
		boolean result = false;
		
		if (res.length() >= 4) {
			String lenStr = res.substring(2, 4);
			int len = (Integer.parseInt(lenStr, 16) + 3) * 2;
			int resLen = res.length();
			if (len == resLen) {
				int tmp = Integer.parseInt(res.substring(8, 10), 16);
				// Bit 1 flags a changed scene config and bit 0 a changed light config; e.g. 0x03
				// sets both and 0x02 only the scene flag. Other bits are ignored.
				mSceneConfigUpdated = (tmp & 0x02) == 0x02;
				mLightConfigUpdated = (tmp & 0x01) == 0x01;
				result = true;
			}
		}
		
		return result;
	}
	
	public boolean getLightConfigUpdated() {
		return mLightConfigUpdated;
	}
	
	public boolean getSceneConfigUpdated() {
		return mSceneConfigUpdated;
	}
}
