/*
 * Stores the remote app's settings in the default SharedPreferences and exposes typed get/set
 * pairs for each one. Preference keys come from the nested Names holder, which reads each key's
 * text from string resources. Many keys also get a suffix: the receiver UUID for per-receiver
 * options, "_demo" while demo mode is on, or a media suffix taken from the current player
 * function. Most zone-dependent calls first read the selected zone, stored as an R.string id under
 * a model-specific key, and then branch to one of three zone keys. Each setter opens its own
 * editor and commits on its own, so two setters called in a row are not applied as one unit.
 */
package com.draratro.esremote.str.component;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.draratro.esremote.str.R;
import com.draratro.esremote.utils.ResourceUtils;

/**
 * Holds no state besides the preferences handle and the key holder, so two instances built on the
 * same Context read and write the same stored values.
 */
public class ApplicationSetting {
	
	/**
	 * getMediaMode returns 0 when nothing is stored, which equals MEDIA_MODE_MUSIC. setMediaMode
	 * stores whatever int it is given, so these constants are only a convention for callers.
	 */
	public final static int MEDIA_MODE_MUSIC = 0;
	public final static int MEDIA_MODE_VIDEO = 1;
	public final static int MEDIA_MODE_PHOTO = 2;
	/**
	 * setDeviceInfoModelName derives one of these ids from a model name and stores it under the
	 * model-number key. getDeviceInfoModelNumber falls back to MODEL_ID_A58 when nothing is
	 * stored, and getMaxVolume compares the stored number with the literal 5, which is
	 * MODEL_ID_N203.
	 */
	public final static int MODEL_ID_A57 = 1;
	public final static int MODEL_ID_A37 = 2;	
	public final static int MODEL_ID_A58 = 3;
	public final static int MODEL_ID_A28 = 4;
	public final static int MODEL_ID_N203 = 5;
	/**
	 * These names are matched as substrings with indexOf, never as whole strings, and always in
	 * the order A57, A37, A58, A28, N203, so the first one contained in the model name wins. For
	 * example, a full name such as "XR-A37" gives MODEL_ID_A37 in setDeviceInfoModelName and
	 * selects the zone-select key numbered 2 in the zone methods.
	 */
	public final static String MODEL_NAME_A57 = "A57";
	public final static String MODEL_NAME_A37 = "A37";	
	public final static String MODEL_NAME_A58 = "A58";
	public final static String MODEL_NAME_A28 = "A28";
	public final static String MODEL_NAME_N203 = "N203";
	
	/**
	 * These texts are used directly as preference keys by setSoundFiled_SelectItem and
	 * getSoundField_SelectItem, with "_demo" appended in demo mode. Changing any of these strings
	 * means values stored under the old text are no longer found.
	 */
	public final static String SOUNDFIELDS_FRONTREF_KEY = "Front Reference Type";
	public final static String SOUNDFIELDS_DLL_KEY = "DLL";
	public final static String SOUNDFIELDS_APM_KEY	= "Audio Phase Matching";
	public final static String SOUNDFIELDS_BERLINPHIL_KEY = "Berlin Philharmonic Hall";
	public final static String SOUNDFIELDS_SPPAIRMATCH_KEY	= "Speaker Pair Match";
	public final static String SOUNDFIELDS_MUSIKVEREIN_KEY = "Musikverein Vienna";
	public final static String SOUNDFIELDS_VIRTUALFH_KEY = "Virtual FH";
	/**
	 * Default shared preferences of the Context passed to the constructor. Every accessor in the
	 * class reads and writes through this one handle.
	 */
	private SharedPreferences setting;
	/**
	 * Key texts resolved once, when this object is built. Keys built later by concatenation (UUID,
	 * "_demo", media suffix) start from these strings.
	 */
	private Names names;	

	/**
	 * Names initialises its fields with ResourceUtils.getString, so ResourceUtils must be able to
	 * resolve strings before the first ApplicationSetting is created. Otherwise the key holder
	 * cannot be filled.
	 */
	public ApplicationSetting(Context context) {
		setting = PreferenceManager.getDefaultSharedPreferences(context);
		names = new Names();
	}
	/**
	 * Stores the chosen zone as an R.string id. The key is chosen first by demo status and then by
	 * which model name the stored model name contains, so each model keeps its own zone choice and
	 * demo mode has one shared choice. getZoneSelectSetting(String) walks the same branches in the
	 * same order, which is what lets a read find the value written here.
	 */
	public void updateZoneSelectSetting(int resID) {
		String settingZoneNameSelect = "";		
		String modelFullName = getDeviceInfoModelName();
		// Demo status is tested before any model name. While demo is on, the demo key is used even
		// if a real model name is stored.
		if (getDemoStatus()) {
			settingZoneNameSelect = names.settingZoneSelect0;
		} else if (modelFullName.indexOf(MODEL_NAME_A57) != -1) {
			settingZoneNameSelect = names.settingZoneSelect1;	
		} else if (modelFullName.indexOf(MODEL_NAME_A37) != -1) {
			settingZoneNameSelect = names.settingZoneSelect2;			
		} else if (modelFullName.indexOf(MODEL_NAME_A58) != -1) {
			settingZoneNameSelect = names.settingZoneSelect3;			
		} else if (modelFullName.indexOf(MODEL_NAME_A28) != -1) {
			settingZoneNameSelect = names.settingZoneSelect4;			
		} else if (modelFullName.indexOf(MODEL_NAME_N203) != -1) {
			settingZoneNameSelect = names.settingZoneSelect5;			
		}
		// commit writes to storage synchronously on the calling thread and returns before the next
		// read. Its boolean result is not checked.
		SharedPreferences.Editor editor = setting.edit();
		editor.putInt(settingZoneNameSelect, resID);
		editor.commit();
	}

	/**
	 * Converts a two-character zone code into the zone's R.string id and stores it through the int
	 * overload. "00", "01" and "02" map to zones 1, 2 and 3, matched without regard to case. Any
	 * other code, such as "03" or "", also stores zone 1. A null argument throws
	 * NullPointerException at the first equalsIgnoreCase.
	 */
	public void updateZoneSelectSetting(String strZone) {
		int resID = R.string.preference_setting_zone1;
		
		if(strZone.equalsIgnoreCase("00")){
			resID = R.string.preference_setting_zone1;	
		}else if(strZone.equalsIgnoreCase("01")){
			resID = R.string.preference_setting_zone2;			
		}else if(strZone.equalsIgnoreCase("02")){
			resID = R.string.preference_setting_zone3;			
		}else{
			resID = R.string.preference_setting_zone1;			
		}
		updateZoneSelectSetting(resID);		
	}

	/**
	 * Reads the zone choice for the currently stored model name. getDeviceInfoModelName turns any
	 * name containing "demo" into the demo model text, so the key lookup works on that normalised
	 * name.
	 */
	public int getZoneSelectSetting() {		
		String modelFullName = getDeviceInfoModelName();
		return getZoneSelectSetting(modelFullName);		
	}	
	
	/**
	 * Reverses the mapping in updateZoneSelectSetting(String). Zone 2 gives "01" and zone 3 gives
	 * "02"; zone 1 and any unrecognised stored id both give "00". A round trip therefore returns
	 * the same code for "00"–"02" and "00" for anything else.
	 */
	public String getZoneSelectSettingId(){
		int zoneSelect = getZoneSelectSetting();
		String zoneId = "00";
		if(zoneSelect == R.string.preference_setting_zone1){
			zoneId = "00";
		}else if(zoneSelect == R.string.preference_setting_zone2){
			zoneId = "01";			
		}else if(zoneSelect == R.string.preference_setting_zone3){
			zoneId = "02";						
		}
		
		
		return zoneId;
	}
	
	/**
	 * Picks the same key as updateZoneSelectSetting(int) and returns zone 1's id when nothing is
	 * stored. The model name comes from the caller here, but demo status still overrides it.
	 * Passing null throws NullPointerException only when demo mode is off, because indexOf is
	 * reached only in that case.
	 */
	public int getZoneSelectSetting(String modelFullName) {
		String settingZoneNameSelect = "";
		if (getDemoStatus()) {
			settingZoneNameSelect = names.settingZoneSelect0;
		} else if (modelFullName.indexOf(MODEL_NAME_A57) != -1) {
			settingZoneNameSelect = names.settingZoneSelect1;	
		} else if (modelFullName.indexOf(MODEL_NAME_A37) != -1) {
			settingZoneNameSelect = names.settingZoneSelect2;			
		} else if (modelFullName.indexOf(MODEL_NAME_A58) != -1) {
			settingZoneNameSelect = names.settingZoneSelect3;			
		} else if (modelFullName.indexOf(MODEL_NAME_A28) != -1) {
			settingZoneNameSelect = names.settingZoneSelect4;			
		} else if (modelFullName.indexOf(MODEL_NAME_N203) != -1) {
			settingZoneNameSelect = names.settingZoneSelect5;			
		} 
		// The value read back is an R.string id, not text. Callers compare it with
		// R.string.preference_setting_zone1..3, and an id outside those three falls to each
		// caller's own else branch.
		int resID = setting.getInt(settingZoneNameSelect,
				R.string.preference_setting_zone1);		
		return resID;		
	}
	
	/**
	 * Maps a zone's R.string id to a fixed folder name. Zones 2 and 3 give "Zone2" and "Zone3";
	 * zone 1 and any other int give "Zone1", so the result is never null.
	 */
	public String getZoneFolderName(int selctZone){
		String folderName = "Zone1";
		if (selctZone == R.string.preference_setting_zone1) {
			folderName = "Zone1";	
		} else if (selctZone == R.string.preference_setting_zone2) {
			folderName = "Zone2";			
		} else if (selctZone == R.string.preference_setting_zone3) {
			folderName = "Zone3";			
		}else{
			folderName = "Zone1";			
		}
		return folderName;		
	}
	
	/**
	 * Converts a numeric model id back into its name constant, the reverse of the number stored by
	 * setDeviceInfoModelName. Ids 1 to 5 map to A57, A37, A58, A28 and N203, and any other id,
	 * such as 0, returns MODEL_NAME_A58.
	 */
	public String getModelId(int modelId){
		String modelFullName = MODEL_NAME_A58;
		
		if(modelId == MODEL_ID_A57){
			modelFullName = MODEL_NAME_A57;
		}else if(modelId == MODEL_ID_A37){
			modelFullName = MODEL_NAME_A37;					
		}else if(modelId == MODEL_ID_A58){
			modelFullName = MODEL_NAME_A58;			
		}else if(modelId == MODEL_ID_A28){
			modelFullName = MODEL_NAME_A28;			
		}else if(modelId == MODEL_ID_N203){
			modelFullName = MODEL_NAME_N203;			
		}
		
		return modelFullName;
		
	}
	
	/**
	 * Maps a destination R.string id, as stored by setDeviceInfoDestination, to a short code: "U",
	 * "CE", "J" or "TW". Any other int returns null, so callers must check for null.
	 */
	public String getDestination(int destinationId){
		String dest = null;
		
		if(destinationId == R.string.destination_uc){
			dest = "U";
		}else if(destinationId == R.string.destination_ce){
			dest = "CE";			
		}else if(destinationId == R.string.destination_jp){
			dest = "J";			
		}else if(destinationId == R.string.destination_tw){
			dest = "TW";						
		}
		return dest;
		
	}
	
	/**
	 * Returns the display name of the selected zone by sending the selection to the matching
	 * getNameZoneN, which reads a per-receiver name.
	 */
	public String isZoonSelect(){		
		String zoneSelect = "";
		int resId = ApplicationSetting.this.getZoneSelectSetting();
		if(resId == R.string.preference_setting_zone1){
			zoneSelect = ApplicationSetting.this.getNameZone1();
		}else if(resId == R.string.preference_setting_zone2){
			zoneSelect = ApplicationSetting.this.getNameZone2();
		}else if(resId == R.string.preference_setting_zone3){
			zoneSelect = ApplicationSetting.this.getNameZone3();			
		}else{
			// An unrecognised zone id falls back to the zone 1 nickname from resources, whether or
			// not demo mode is on. getNameZone1 uses that same resource only for the "demo" UUID.
			zoneSelect = ResourceUtils.getString(R.string.default_setting_zonenickname_zone1);
		}  
		return zoneSelect;		
		
	}
	
	
	/**
	 * Zone names are stored per receiver: the key is the zone 1 key text followed by the current
	 * receiver UUID. Changing the receiver UUID therefore switches to another set of names without
	 * deleting the old ones.
	 */
	public String getNameZone1() {
		String key = names.settingZoneName_zone1;
		String uuid = getAvReceiverUuid();
		key += uuid;

		// getAvReceiverUuid returns "demo" until a UUID has been stored, so a fresh install takes
		// this branch and gets the resource nickname. A real receiver with no stored name gets the
		// fixed text "Main Zone".
		if (uuid.equals("demo")) {
			return setting.getString(key, ResourceUtils.getString(R.string.default_setting_zonenickname_zone1));
		} else {
			return setting.getString(key, "Main Zone");
		}
	}

	/**
	 * Writes under the key of the receiver UUID current at call time. A name saved before
	 * setAvReceiverUuid changes the UUID stays with the earlier receiver.
	 */
	public void setNameZone1(String nameZone) {
		SharedPreferences.Editor editor = setting.edit();
		String key = names.settingZoneName_zone1;
		key += getAvReceiverUuid();

		editor.putString(key, nameZone);
		editor.commit();
	}

	/**
	 * Works like getNameZone1 with the zone 2 key: the default is the resource nickname for the
	 * "demo" UUID and "Zone 2" for a real receiver.
	 */
	public String getNameZone2() {
		String key = names.settingZoneName_zone2;
		String uuid = getAvReceiverUuid();
		key += uuid;

		if (uuid.equals("demo")) {
			return setting.getString(key, ResourceUtils.getString(R.string.default_setting_zonenickname_zone2));
		} else {
			return setting.getString(key, "Zone 2");
		}
	}

	/**
	 * Pairs with getNameZone2. The key is suffixed with the receiver UUID in the same way.
	 */
	public void setNameZone2(String nameZone) {
		SharedPreferences.Editor editor = setting.edit();
		String key = names.settingZoneName_zone2;
		key += getAvReceiverUuid();

		editor.putString(key, nameZone);
		editor.commit();
	}

	/**
	 * Works like getNameZone1 with the zone 3 key: the default is the resource nickname for "demo"
	 * and "Zone 3" otherwise.
	 */
	public String getNameZone3() {
		String key = names.settingZoneName_zone3;
		String uuid = getAvReceiverUuid();
		key += uuid;

		if (uuid.equals("demo")) {
			return setting.getString(key, ResourceUtils.getString(R.string.default_setting_zonenickname_zone3));
		} else {
			return setting.getString(key, "Zone 3");
		}
	}

	/**
	 * Pairs with getNameZone3 under the same UUID-suffixed key.
	 */
	public void setNameZone3(String nameZone) {
		SharedPreferences.Editor editor = setting.edit();
		String key = names.settingZoneName_zone3;
		key += getAvReceiverUuid();

		editor.putString(key, nameZone);
		editor.commit();
	}

	/**
	 * The boolean overload stores whether shake control is enabled. The int overload below stores
	 * which action is selected. Both keys are suffixed with the receiver UUID, so each receiver
	 * has its own choices.
	 */
	public void updateShakeControlSetting(boolean status) {
		SharedPreferences.Editor editor = setting.edit();
		String key = names.settingShakeControl;
		key += getAvReceiverUuid();

		editor.putBoolean(key, status);
		editor.commit();
	}

	/**
	 * The default depends on the receiver: enabled for the "demo" UUID and disabled for a real
	 * receiver with nothing stored.
	 */
	public boolean getShakeControlSetting() {
		String key = names.settingShakeControl;
		String uuid = getAvReceiverUuid();
		key += uuid;

		if (uuid.equals("demo")) {
			return setting.getBoolean(key, true);
		} else {
			return setting.getBoolean(key, false);
		}
	}

	/**
	 * Stores an R.id of a layout as the selected shake action. getSettingShakeStatus switches on
	 * this value, so only the five ids handled there produce a label.
	 */
	public void updateShakeControlSetting(int resID) {
		SharedPreferences.Editor editor = setting.edit();
		String key = names.settingShakeControlSelect;
		key += getAvReceiverUuid();

		editor.putInt(key, resID);
		editor.commit();
	}

	/**
	 * Defaults to the home layout id when this receiver has no stored selection.
	 */
	public int getSelectShakeControlSetting() {
		String key = names.settingShakeControlSelect;
		key += getAvReceiverUuid();

		return setting.getInt(key, R.id.shakeControlHomeLayout);
	}

	/**
	 * Builds the label shown for shake control. When shake control is disabled, the result is the
	 * "off" text. When it is enabled, the stored layout id picks one of five command labels. A
	 * stored id that matches none of the cases leaves status null, and null is returned.
	 */
	public String getSettingShakeStatus() {
		String status = null;
		if (getShakeControlSetting()) {
			switch (getSelectShakeControlSetting()) {
			case R.id.shakeControlHomeLayout:
				status = ResourceUtils.getString(R.string.text_setting_command_home);
				break;
			case R.id.shakeControlMuteLayout:
				status = ResourceUtils.getString(R.string.text_setting_command_muting);
				break;
			case R.id.shakeControlSoundFieldLayout:
				status = ResourceUtils.getString(R.string.text_setting_command_soundfield);
				break;
			case R.id.shakeControlNextLayout:
				status = ResourceUtils.getString(R.string.text_setting_command_preset);
				break;
			case R.id.shakeControlInputLayout:
				status = ResourceUtils.getString(R.string.text_setting_command_input);
				break;
			}
		} else {
			status = ResourceUtils.getString(R.string.text_off);
		}
		return status;
	}

	public void updateFlipOperationSetting(boolean status) {
		SharedPreferences.Editor editor = setting.edit();
		String key = names.settingFlipOperation;
		key += getAvReceiverUuid();

		editor.putBoolean(key, status);
		editor.commit();
	}

	/**
	 * Flip operation is reported as enabled only if the proximity sensor flag (default true) is
	 * set. When that flag is false, this returns false whatever is stored. Otherwise the
	 * per-receiver value is used, defaulting to true for "demo" and false for a real receiver.
	 */
	public boolean getFlipOperationSetting() {
		String key = names.settingFlipOperation;
		String uuid = getAvReceiverUuid();
		key += uuid;
		
		if(getSensorProximity()){
			if (uuid.equals("demo")) {
				return setting.getBoolean(key, true);
			} else {
				return setting.getBoolean(key, false);
			}			
		}
		return false; 
	}

	/**
	 * Stores the selected flip action as a layout R.id under a per-receiver key.
	 * getSettingFlipOperationStatus recognises two of these ids.
	 */
	public void updateFlipOperationSetting(int resID) {
		SharedPreferences.Editor editor = setting.edit();
		String key = names.settingFlipOperationSelect;
		key += getAvReceiverUuid();

		editor.putInt(key, resID);
		editor.commit();
	}

	/**
	 * Defaults to the mute layout id when this receiver has nothing stored.
	 */
	public int getSelectFlipOperationSetting() {
		String key = names.settingFlipOperationSelect;
		key += getAvReceiverUuid();

		return setting.getInt(key, R.id.flipOparationMuteLayout);
	}

	/**
	 * Returns the "off" text when getFlipOperationSetting is false, which also covers a cleared
	 * proximity flag. When it is true, the mute or power label is returned, and any other stored
	 * id returns null.
	 */
	public String getSettingFlipOperationStatus() {
		String status = null;
		if (getFlipOperationSetting()) {
			switch (getSelectFlipOperationSetting()) {
			case R.id.flipOparationMuteLayout:
				status = ResourceUtils.getString(R.string.text_setting_command_muting);
				break;
			case R.id.flipOparationPowerLayout:
				status = ResourceUtils.getString(R.string.text_setting_command_power);
				break;
			}
		} else {
			status = ResourceUtils.getString(R.string.text_off);
		}
		return status;
	}

	/**
	 * The boolean overload enables or disables the call-silencing feature. The int overload stores
	 * the chosen action. Both are keyed per receiver UUID.
	 */
	public void updateSilenceDuringCallSetting(boolean status) {
		SharedPreferences.Editor editor = setting.edit();
		String key = names.settingSilenceDuringCall;
		key += getAvReceiverUuid();

		editor.putBoolean(key, status);
		editor.commit();
	}

	/**
	 * Enabled by default for the "demo" UUID and disabled by default for a real receiver.
	 */
	public boolean getSilenceDuringCallSetting() {
		String key = names.settingSilenceDuringCall;
		String uuid = getAvReceiverUuid();
		key += uuid;

		if (uuid.equals("demo")) {
			return setting.getBoolean(key, true);
		} else {
			return setting.getBoolean(key, false);
		}
	}

	public void updateSilenceDuringCallSetting(int resID) {
		SharedPreferences.Editor editor = setting.edit();
		String key = names.settingSilenceDuringCallSelect;
		key += getAvReceiverUuid();

		editor.putInt(key, resID);
		editor.commit();
	}

	/**
	 * Defaults to the mute layout id.
	 */
	public int getSelectSilenceDuringCallSetting() {
		String key = names.settingSilenceDuringCallSelect;
		key += getAvReceiverUuid();

		return setting.getInt(key, R.id.arrivalControlMuteLayout);
	}

	/**
	 * Returns the "off" text when the feature is disabled. When it is enabled, the mute or
	 * volume-level label is returned, and an unrecognised stored id returns null.
	 */
	public String getSettingSilenceDuringCallStatus() {
		String status = null;
		if (getSilenceDuringCallSetting()) {
			switch (getSelectSilenceDuringCallSetting()) {
			case R.id.arrivalControlMuteLayout:
				status = ResourceUtils.getString(R.string.text_setting_command_muting);
				break;
			case R.id.arrivalControlVolumeLayout:
				status = ResourceUtils.getString(R.string.text_setting_command_volumelevel);
				break;
			}
		} else {
			status = ResourceUtils.getString(R.string.text_off);
		}
		return status;
	}

	/**
	 * Mute state is kept per zone but not per receiver, because these keys carry no UUID suffix.
	 * An unrecognised zone id reads zone 1's flag.
	 */
	public boolean getVolumeMuteStatus() {
		int resID = getZoneSelectSetting();
		boolean mute;
		if (resID == R.string.preference_setting_zone1) {
			mute = setting.getBoolean(names.settingVolumeMuteStatus_zone1, false);	
		} else if (resID == R.string.preference_setting_zone2) {
			mute = setting.getBoolean(names.settingVolumeMuteStatus_zone2, false);			
		} else if (resID == R.string.preference_setting_zone3) {
			mute = setting.getBoolean(names.settingVolumeMuteStatus_zone3, false);			
		}else{
			mute = setting.getBoolean(names.settingVolumeMuteStatus_zone1, false);	
		}
		
		return mute;
	}

	/**
	 * Writes the mute flag of the currently selected zone. If the stored zone id is none of the
	 * three zones, nothing is put and the commit has no changes. This differs from
	 * getVolumeMuteStatus, which falls back to zone 1.
	 */
	public void setVolumeMuteStatus(boolean status) {
		int resID = getZoneSelectSetting();
		SharedPreferences.Editor editor = setting.edit();
		
		if (resID == R.string.preference_setting_zone1) {
			editor.putBoolean(names.settingVolumeMuteStatus_zone1, status);
		} else if (resID == R.string.preference_setting_zone2) {
			editor.putBoolean(names.settingVolumeMuteStatus_zone2, status);	
		} else if (resID == R.string.preference_setting_zone3) {
			editor.putBoolean(names.settingVolumeMuteStatus_zone3, status);		
		}		
		editor.commit();
	}
	
	/**
	 * Same as the one-argument form but with an explicit zone R.string id, so callers can update a
	 * zone that is not selected.
	 */
	public void setVolumeMuteStatus(int zoneid, boolean status) {
		SharedPreferences.Editor editor = setting.edit();
		
		if (zoneid == R.string.preference_setting_zone1) {
			editor.putBoolean(names.settingVolumeMuteStatus_zone1, status);
		} else if (zoneid == R.string.preference_setting_zone2) {
			editor.putBoolean(names.settingVolumeMuteStatus_zone2, status);	
		} else if (zoneid == R.string.preference_setting_zone3) {
			editor.putBoolean(names.settingVolumeMuteStatus_zone3, status);		
		}		
		editor.commit();
	}	

	/**
	 * Stores the volume for the selected zone under a global, non-UUID key. An unrecognised zone
	 * id writes nothing.
	 */
	public void updateVolumeControl(int volumelevel) {
		int resID = getZoneSelectSetting();
		SharedPreferences.Editor editor = setting.edit();

		if (resID == R.string.preference_setting_zone1) {
			editor.putInt(names.setting_zone1_volume, volumelevel);
		} else if (resID == R.string.preference_setting_zone2) {
			editor.putInt(names.setting_zone2_volume, volumelevel);	
		} else if (resID == R.string.preference_setting_zone3) {
			editor.putInt(names.setting_zone3_volume, volumelevel);		
		}
		editor.commit();
	}


	/**
	 * Explicit-zone form of updateVolumeControl. A zone id other than the three zone ids leaves
	 * the preferences unchanged.
	 */
	public void updateVolumeControl(int zoneid, int volumelevel) {
		SharedPreferences.Editor editor = setting.edit();

		if (zoneid == R.string.preference_setting_zone1) {
			editor.putInt(names.setting_zone1_volume, volumelevel);
		} else if (zoneid == R.string.preference_setting_zone2) {
			editor.putInt(names.setting_zone2_volume, volumelevel);	
		} else if (zoneid == R.string.preference_setting_zone3) {
			editor.putInt(names.setting_zone3_volume, volumelevel);		
		}
		editor.commit();
	}	
	/**
	 * Returns the stored volume of the selected zone. The default is parsed from a string resource
	 * with Integer.parseInt, which throws NumberFormatException if that resource is not a plain
	 * integer. An unrecognised zone skips storage and returns the parsed default directly.
	 */
	public int getVolumeLevel() {
		int volume = 0;
		int resID = getZoneSelectSetting();
		
		if (resID == R.string.preference_setting_zone1) {
			volume = setting.getInt(names.setting_zone1_volume, Integer.parseInt(ResourceUtils
					.getString(R.string.preference_setting_defaultvolume)));	
		} else if (resID == R.string.preference_setting_zone2) {
			volume = setting.getInt(names.setting_zone2_volume, Integer.parseInt(ResourceUtils
					.getString(R.string.preference_setting_defaultvolume)));		
		} else if (resID == R.string.preference_setting_zone3) {
			volume = setting.getInt(names.setting_zone3_volume, Integer.parseInt(ResourceUtils
					.getString(R.string.preference_setting_defaultvolume)));				
		}else{
			volume = Integer.parseInt(ResourceUtils
					.getString(R.string.preference_setting_defaultvolume));
		}	
		return volume;
	}

	/**
	 * Chooses between two maximum-volume resources by the stored model number.
	 * setDeviceInfoModelName stores 5 only for names containing "N203", and the number defaults to
	 * MODEL_ID_A58, so without a stored model the second resource is used. Both resources are
	 * parsed with Integer.parseInt.
	 */
	public int getMaxVolume() {
		int maxVol;
		if(5 == getDeviceInfoModelNumber()){
			//Hi-Fi Receiver
			maxVol = Integer.parseInt(ResourceUtils
					.getString(R.string.preference_setting_defaultHiFiReceiverMaxVolume));			
		}else{
			//ES AV Receiver
			maxVol = Integer.parseInt(ResourceUtils
					.getString(R.string.preference_setting_defaultESReceiverMaxVolume));							
		}		
		return maxVol;
	}
	
	/**
	 * The three power-control flags are per zone and global, with no UUID or demo suffix, and each
	 * defaults to true.
	 */
	public void updatePowerControlSettingZone1(boolean check) {
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean(names.settingPowerControl_Zone1, check);
		editor.commit();
	}

	public boolean getPowerControlSettingZone1() {
		return setting.getBoolean(names.settingPowerControl_Zone1, true);
	}	

	public void updatePowerControlSettingZone2(boolean check) {
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean(names.settingPowerControl_Zone2, check);
		editor.commit();
	}

	public boolean getPowerControlSettingZone2() {
		return setting.getBoolean(names.settingPowerControl_Zone2, true);
	}
	
	public void updatePowerControlSettingZone3(boolean check) {
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean(names.settingPowerControl_Zone3, check);
		editor.commit();
	}

	public boolean getPowerControlSettingZone3() {
		return setting.getBoolean(names.settingPowerControl_Zone3, true);
	}
	
	/**
	 * Hour, minute and second are written in one commit, so a reader never sees a new hour with an
	 * old minute. The values are not range-checked, and each getter returns 0 when nothing is
	 * stored.
	 */
	public void updatePowerControlSleepSetting(int hour, int min, int sec) {
		SharedPreferences.Editor editor = setting.edit();
		editor.putInt(names.settingPowerControl_Sleep_Hour, hour);
		editor.putInt(names.settingPowerControl_Sleep_Min, min);
		editor.putInt(names.settingPowerControl_Sleep_Sec, sec);		
		editor.commit();
	}	
	public int getPowerControlSleepSetting_Hour() {
		return setting.getInt(names.settingPowerControl_Sleep_Hour, 0);
	}
	public int getPowerControlSleepSetting_Min() {
		return setting.getInt(names.settingPowerControl_Sleep_Min, 0);
	}
	public int getPowerControlSleepSetting_Sec() {
		return setting.getInt(names.settingPowerControl_Sleep_Sec, 0);
	}

	/**
	 * Keyed per receiver UUID. This is a different key from the global esStatus flag behind
	 * updateSoundEffectsStatus.
	 */
	public void updateOperationToneSetting(boolean status) {
		SharedPreferences.Editor editor = setting.edit();
		String key = names.settingSoundEffects;
		key += getAvReceiverUuid();

		editor.putBoolean(key, status);
		editor.commit();
	}

	/**
	 * Defaults to true for the "demo" UUID and false for a real receiver.
	 */
	public boolean getOperationToneSetting() {
		String key = names.settingSoundEffects;
		String uuid = getAvReceiverUuid();
		key += uuid;

		if (uuid.equals("demo")) {
			return setting.getBoolean(key, true);
		} else {
			return setting.getBoolean(key, false);
		}
	}

	/**
	 * Returns the stored model name, or the demo model text when none is stored. Any stored name
	 * containing "demo" in any letter case is also replaced by that resource text, so callers
	 * matching on model names see a single demo spelling.
	 */
	public String getDeviceInfoModelName() {
		String name = setting.getString(names.deviceInfo_modelName,
				ResourceUtils.getString(R.string.text_modelnamedemo));		
		if(name.toLowerCase().indexOf("demo") != -1){
			return ResourceUtils.getString(R.string.text_modelnamedemo);
		}
		return name;
	}
	
	/**
	 * Stores the model name and the model number derived from it in one commit, so the two stay
	 * consistent. The number follows the substring order of the name constants, and a name
	 * containing none of them is stored as MODEL_ID_A58. For example, "XY-A28" stores 4.
	 */
	private void setDeviceInfoModelName(String modelName) {
		SharedPreferences.Editor editor = setting.edit();
		editor.putString(names.deviceInfo_modelName, modelName);
		
		int modelNumber = MODEL_ID_A58; 
		if (modelName.indexOf(MODEL_NAME_A57) != -1) {
			modelNumber = MODEL_ID_A57;
		} else if (modelName.indexOf(MODEL_NAME_A37) != -1) {
			modelNumber = MODEL_ID_A37;
		} else if (modelName.indexOf(MODEL_NAME_A58) != -1) {
			modelNumber = MODEL_ID_A58;
		} else if (modelName.indexOf(MODEL_NAME_A28) != -1) {
			modelNumber = MODEL_ID_A28;
		} else if (modelName.indexOf(MODEL_NAME_N203) != -1) {
			modelNumber = MODEL_ID_N203;
		}
		editor.putInt(names.deviceInfo_modelNumber, modelNumber);
		editor.commit();
	}

	/**
	 * Returns the destination as an R.string id, defaulting to the UC destination.
	 */
	public int getDeviceInfoDestination() {
		return setting.getInt(names.deviceInfo_Destination,
				R.string.destination_uc);
	}	
	/**
	 * Compares the text with each destination resource's text, case-sensitively, and stores the
	 * matching R.string id. Text matching none of them stores the UC id. A null destination throws
	 * NullPointerException at the first equals.
	 */
	private void setDeviceInfoDestination(String destination) {
		int resId = R.string.destination_uc;
		
		if (destination.equals(ResourceUtils.getString(R.string.destination_uc))) {
			resId = R.string.destination_uc;
		} else if (destination.equals(ResourceUtils.getString(R.string.destination_ce))) {
			resId = R.string.destination_ce;	
		} else if (destination.equals(ResourceUtils.getString(R.string.destination_jp))) {
			resId = R.string.destination_jp;			
		} else if (destination.equals(ResourceUtils.getString(R.string.destination_tw))) {
			resId = R.string.destination_tw;			
		}
		
		SharedPreferences.Editor editor = setting.edit();
		editor.putInt(names.deviceInfo_Destination, resId);
		editor.commit();
	}	
	public int getDeviceInfoModelNumber() {
		return setting.getInt(names.deviceInfo_modelNumber, MODEL_ID_A58);
	}

	/**
	 * Model name and destination are written in two separate commits, model first. A reader
	 * running in between can see the new model with the old destination.
	 */
	public void setDeviceInfo(String modelName, String destination) {
		setDeviceInfoModelName(modelName);
		setDeviceInfoDestination(destination);
	}

	/**
	 * Returns "" when no model name is being connected.
	 */
	public String getDeviceInfoConnectingModelName() {
		return setting.getString(names.deviceInfo_ConnectingModelName,
				"");
	}
	
	/**
	 * Committing a new connecting model name also sets the home-reset flag through a second
	 * commit. The name is therefore visible briefly before the flag is set.
	 */
	public void setDeviceInfoConnectingModelName(String modelName) {
		SharedPreferences.Editor editor = setting.edit();
		editor.putString(names.deviceInfo_ConnectingModelName, modelName);
		editor.commit();
		//Clear home setting
		ApplicationSetting.this.setSettingHomeReset(true);
	}	
	
	public String getDeviceInfoConnectedModelName() {
		return setting.getString(names.deviceInfo_ConnectedModelName,
				"");
	}
	
	/**
	 * getSettingHomeReset returns false when nothing is stored. Setting a connecting model name
	 * sets this flag to true.
	 */
	public void setSettingHomeReset(boolean status) {
		SharedPreferences.Editor editor = setting.edit();
		
		editor.putBoolean(names.settingHomeReset, status);
		editor.commit();
	}
	public boolean getSettingHomeReset() {
		return setting.getBoolean(names.settingHomeReset, false);
	}		
	public void setDeviceInfoConnectedModelName(String modelName) {
		SharedPreferences.Editor editor = setting.edit();
		editor.putString(names.deviceInfo_ConnectedModelName, modelName);
		editor.commit();
	}	
	/**
	 * Returns the player view of the selected zone through getPlayerViewZoneN, which never return
	 * null. null comes back only when the stored zone id is none of the three zones.
	 */
	public String getPlayerView(){
		int resID = getZoneSelectSetting();
		String playerView = null;
		if (resID == R.string.preference_setting_zone1) {
			playerView = getPlayerViewZone1();
		} else if (resID == R.string.preference_setting_zone2) {
			playerView = getPlayerViewZone2();
		} else if (resID == R.string.preference_setting_zone3) {
			playerView = getPlayerViewZone3();
		}
		return playerView;
	}	
	
	/**
	 * An empty string is ignored and leaves the stored view unchanged. A null argument throws
	 * NullPointerException at length(). The write goes to the zone's non-demo key even in demo
	 * mode, so getPlayerViewZoneN will not show it while demo mode stays on.
	 */
	public void setPlayerView(String playerView){
		if (playerView.length() == 0) {
			return;
		}

		int resID = getZoneSelectSetting();
		if (resID == R.string.preference_setting_zone1) {
			setPlayerViewZone1(playerView);
		} else if (resID == R.string.preference_setting_zone2) {
			setPlayerViewZone2(playerView);
		} else if (resID == R.string.preference_setting_zone3) {
			setPlayerViewZone3(playerView);
		}
		ResourceUtils.setLogText("TAG", "Zone:"+resID+", setPlayerView :"+playerView);
	}

	/**
	 * Writes to the demo player-view key of the selected zone whatever the current demo status is,
	 * and accepts empty strings, unlike setPlayerView.
	 */
	public void setPlayerViewDemo(String playerView){
		String strDemoName = "";
		int resID = getZoneSelectSetting();
		
		switch (resID) {
		case R.string.preference_setting_zone1:
			strDemoName = names.settingPlayerView_Zone1Demo;
			break;
		case R.string.preference_setting_zone2:
			strDemoName = names.settingPlayerView_Zone2Demo;			
			break;
		case R.string.preference_setting_zone3:
			strDemoName = names.settingPlayerView_Zone3Demo;			
			break;
		}		
		
		SharedPreferences.Editor editor = setting.edit(); 
		editor.putString(strDemoName, playerView);
		editor.commit();
	}
	
	public void setMediaPlayerStatus(String status) {
		SharedPreferences.Editor editor = setting.edit();
		editor.putString(names.save_Media_player_Status, status);
		editor.commit();
	}

	/**
	 * Returns null when no player status has been stored.
	 */
	public String getMediaPlayerStatus() {
		String status = setting.getString(names.save_Media_player_Status, null);
		return status;
	}

	public void setMediaServerSelectName(String name) {
		SharedPreferences.Editor editor = setting.edit();
		editor.putString(names.settingMediaServerSelectName, name);
		editor.commit();
	}

	/**
	 * Defaults to the literal "Demo Server" when no server name has been stored.
	 */
	public String getMediaServerSelectName() {
		String status = setting.getString(
				names.settingMediaServerSelectName, "Demo Server");
		return status;
	}
	
	/**
	 * Keeps separate preset positions for demo mode and real use, so switching demo mode shows the
	 * position saved in that mode. Both positions default to 0.
	 */
	public void setMediaPlayerPresetNumber(int cursorPosition) {
		SharedPreferences.Editor editor = setting.edit();
		if(getDemoStatus()){
			editor.putInt(names.settingMediaPresetNumbeDemo, cursorPosition);
		}else{
			editor.putInt(names.settingMediaPresetNumber, cursorPosition);
		}
		editor.commit();
	}	

	public int getMediaPlayerPresetNumber() {
		if(getDemoStatus()){
			return setting.getInt(names.settingMediaPresetNumbeDemo, 0);
		}else{
			return setting.getInt(names.settingMediaPresetNumber, 0);
		}
	}
	
	public void setMediaPlayerClassNumber(int count) {
		SharedPreferences.Editor editor = setting.edit();
		editor.putInt(names.settingMediaClassNumber, count);
		editor.commit();
	}	

	/**
	 * Returns 0 when no class number is stored. The value is global and not split by demo mode.
	 */
	public int getMediaPlayerClassNumber() {
		return setting.getInt(names.settingMediaClassNumber, 0);
	}	

	/**
	 * Derives a key suffix from the selected zone's player function: "36" or "58" gives "_music",
	 * "37" or "59" gives "_video", and "38" or "5a" gives "_photo", ignoring case. Any other code
	 * gives "", and the base key is used. If getPlayerFunc returns null because the zone id is
	 * unrecognised, equalsIgnoreCase throws NullPointerException.
	 */
	private String getMediaObjectKey()
	{
		String strMediaObjectKey = "";
		String strFunc = getPlayerFunc();
		
		if(strFunc.equalsIgnoreCase("36") ||
				strFunc.equalsIgnoreCase("58")){
			strMediaObjectKey = "_music";
		}else if(strFunc.equalsIgnoreCase("37") ||
				strFunc.equalsIgnoreCase("59")){
			strMediaObjectKey = "_video";			
		}else if(strFunc.equalsIgnoreCase("38") ||
				strFunc.equalsIgnoreCase("5a")){
			strMediaObjectKey = "_photo";						
		}		
		return strMediaObjectKey;
	}
	
	/**
	 * The object id is stored under the media suffix of the function selected at call time.
	 * Calling this with null removes that entry, which is how setDmsUuid clears it.
	 */
	public void setMediaObjectId(String objectId){		
		String strMediaObjectKey = getMediaObjectKey();		
		SharedPreferences.Editor editor = setting.edit();
		editor.putString(names.settingMediaObjectId + strMediaObjectKey, objectId);
		editor.commit();
	}
	
	/**
	 * Reads under the current function's suffix, so a value saved for music is not returned while
	 * a video function is selected. Returns null when absent.
	 */
	public String getMediaObjectId(){
		String strMediaObjectKey = getMediaObjectKey();
		
		String objectId = setting.getString(names.settingMediaObjectId+ strMediaObjectKey, null);
		return objectId;
	}
	
	/**
	 * Always writes the non-demo zone 1 key. Empty strings are ignored so that a stored view is
	 * not wiped.
	 */
	public void setPlayerViewZone1(String playerView) {
		if (playerView.length() == 0) {
			return;
		}
		SharedPreferences.Editor editor = setting.edit();
		String strPlayerViewName = names.settingPlayerView_Zone1;
		editor.putString(strPlayerViewName, playerView);
		editor.commit();
	}	
	public void setPlayerViewZone2(String playerView) {
		if (playerView.length() == 0) {
			return;
		}
		SharedPreferences.Editor editor = setting.edit(); 
		String strPlayerViewName = names.settingPlayerView_Zone2;
		editor.putString(strPlayerViewName, playerView);
		editor.commit();		
	}
	public void setPlayerViewZone3(String playerView) {
		if (playerView.length() == 0) {
			return;
		}
		SharedPreferences.Editor editor = setting.edit(); 
		String strPlayerViewName = names.settingPlayerView_Zone3;
		editor.putString(strPlayerViewName, playerView);
		editor.commit();		
		
	}
	
	/**
	 * In demo mode the demo key is read, otherwise the normal key. A stored empty string is
	 * treated as absent and replaced by "Music Servers" in demo mode or "OFF" otherwise.
	 */
	public String getPlayerViewZone1() {
		String strZone1 = names.settingPlayerView_Zone1;
		if(getDemoStatus()){
			strZone1 = names.settingPlayerView_Zone1Demo;			
		}
		String playerView = setting.getString(strZone1, "");
		if(playerView.length()<=0){
			if(getDemoStatus()){
				playerView = "Music Servers";
			}else{
				playerView = "OFF";
			}
		}
		
		return playerView;	
	}
	
	/**
	 * Same pattern as getPlayerViewZone1, with "FM" as the demo fallback and "OFF" otherwise.
	 */
	public String getPlayerViewZone2() {
		String strZone2 = names.settingPlayerView_Zone2;
		if(getDemoStatus()){
			strZone2 = names.settingPlayerView_Zone2Demo;			
		}
		String playerView = setting.getString(strZone2, "");
		if(playerView.length()<=0){
			if(getDemoStatus()){
				playerView = "FM";
			}else{
				playerView = "OFF";
			}
		}
		return playerView;
	}	
	
	/**
	 * Same pattern, with "SA-CD/CD" as the demo fallback and "OFF" otherwise.
	 */
	public String getPlayerViewZone3() {
		String strZone3 = names.settingPlayerView_Zone3;
		if(getDemoStatus()){
			strZone3 = names.settingPlayerView_Zone3Demo;			
		}
		String playerView = setting.getString(strZone3, "");
		if(playerView.length()<=0){
			if(getDemoStatus()){
				playerView = "SA-CD/CD";
			}else{
				playerView = "OFF";
			}
		}
		return playerView;		
	}
	

	/**
	 * Returns the function code of the selected zone. An unrecognised zone id returns null, which
	 * getMediaObjectKey does not handle.
	 */
	public String getPlayerFunc(){
		int resID = getZoneSelectSetting();	
		String playerFunc = null;
		if (resID == R.string.preference_setting_zone1) {
			playerFunc = getPlayerFuncZone1();	
		} else if (resID == R.string.preference_setting_zone2) {
			playerFunc = getPlayerFuncZone2();			
		} else if (resID == R.string.preference_setting_zone3) {
			playerFunc = getPlayerFuncZone3();			
		}		
		return playerFunc;
	}

	/**
	 * Reads the demo key in demo mode. The fallback "58" is one of the codes getMediaObjectKey
	 * maps to "_music", so an unconfigured zone 1 uses the music object id.
	 */
	public String getPlayerFuncZone1() {
		String strZone1 = names.settingPlayerFunc_Zone1;
		if(getDemoStatus()){
			strZone1 = names.settingPlayerFunc_Zone1Demo;			
		}
		String playerFunc = setting.getString(strZone1,
				"58");
		
		return playerFunc;		

		
	}

	/**
	 * Reads the demo or normal key and falls back to "2e", which none of the media-suffix or
	 * cursor-status tables list.
	 */
	public String getPlayerFuncZone2() {
		String strZone2 = names.settingPlayerFunc_Zone2;
		if(getDemoStatus()){
			strZone2 = names.settingPlayerFunc_Zone2Demo;			
		}
		String playerFunc = setting.getString(strZone2, "2e");
		return playerFunc;
	}	

	/**
	 * Falls back to "02", which the home-theatre cursor tables map to their CD entries.
	 */
	public String getPlayerFuncZone3() {
		String strZone3 = names.settingPlayerFunc_Zone3;
		if(getDemoStatus()){
			strZone3 = names.settingPlayerFunc_Zone3Demo;			
		}
		String playerFunc = setting.getString(strZone3, "02");
		
		return playerFunc;		
	}	
	
	/**
	 * Sends the write to the selected zone's non-demo function key. An unrecognised zone id writes
	 * nothing but still logs.
	 */
	public void setPlayerFunc(String playerFunc) {
		int resID = getZoneSelectSetting();	
		if (resID == R.string.preference_setting_zone1) {
			setPlayerFuncZone1(playerFunc);	
		} else if (resID == R.string.preference_setting_zone2) {
			setPlayerFuncZone2(playerFunc);			
		} else if (resID == R.string.preference_setting_zone3) {
			setPlayerFuncZone3(playerFunc);			
		}		
		ResourceUtils.setLogText("TAG", "Zone:"+resID+", setPlayerView :"+playerFunc);		
	}
	
	/**
	 * Writes the demo function key of the selected zone, whatever the demo status is. The demo
	 * getters read it only while demo mode is on.
	 */
	public void setPlayerFuncDemo(String playerFunc) {
		String strDemoName = "";
		int resID = getZoneSelectSetting();
		switch (resID) {
		case R.string.preference_setting_zone1:
			strDemoName = names.settingPlayerFunc_Zone1Demo;
			break;
		case R.string.preference_setting_zone2:
			strDemoName = names.settingPlayerFunc_Zone2Demo;			
			break;
		case R.string.preference_setting_zone3:
			strDemoName = names.settingPlayerFunc_Zone3Demo;			
			break;
		}		
		
		SharedPreferences.Editor editor = setting.edit(); 
		editor.putString(strDemoName, playerFunc);
		editor.commit();		
	}

	/**
	 * Writes the non-demo key only. In demo mode, getPlayerFuncZone1 will not return this value.
	 */
	public void setPlayerFuncZone1(String playerFunc) {
		SharedPreferences.Editor editor = setting.edit();
		String strPlayerFuncName = names.settingPlayerFunc_Zone1;
		editor.putString(strPlayerFuncName, playerFunc);
		editor.commit();
	}
	
	public void setPlayerFuncZone2(String playerFunc) {
		SharedPreferences.Editor editor = setting.edit();
		String strPlayerFuncName = names.settingPlayerFunc_Zone2;
		editor.putString(strPlayerFuncName, playerFunc);
		editor.commit();
	}
	

	public void setPlayerFuncZone3(String playerFunc) {
		SharedPreferences.Editor editor = setting.edit();
		String strPlayerFuncName = names.settingPlayerFunc_Zone3;
		editor.putString(strPlayerFuncName, playerFunc);
		editor.commit();
	}
	
	
	/**
	 * Returns 0 when no browse mode is stored. The value is global and not split by zone or demo
	 * mode.
	 */
	public int getBrowseMode() {
		return setting.getInt(names.settingBrowseMode, 0);
	}

	public void setBrowseMode(int mode) {
		SharedPreferences.Editor editor = setting.edit();
		editor.putInt(names.settingBrowseMode, mode);
		editor.commit();
	}
	
	public int getMediaMode() {
		return setting.getInt(names.settingMediaMode, 0);
	}

	/**
	 * Stores the given int as is. The MEDIA_MODE_* constants define 0, 1 and 2.
	 */
	public void setMediaMode(int resId) {
		SharedPreferences.Editor editor = setting.edit();
		editor.putInt(names.settingMediaMode, resId);
		editor.commit();
	}	
	
	/**
	 * -1 is returned when nothing is stored, which lets callers tell "never set" from a real
	 * status.
	 */
	public int getDisplayDeviceStatus(){
		int status = setting.getInt(names.saveDisplayDeviceStatus, -1);
		return status;
	}
	
	public void setDisplayDeviceStatus(int status){
		SharedPreferences.Editor editor = setting.edit();
		editor.putInt(names.saveDisplayDeviceStatus, status);
		editor.commit();
	}

	public boolean getDisplayDeviceStatusDisplay() {
		return setting.getBoolean(names.saveDisplayDeviceStatus_display, false);
	}

	public void setDisplayDeviceStatusDisplay(boolean status) {
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean(names.saveDisplayDeviceStatus_display, status);
		editor.commit();
	}
	
	/**
	 * Also uses -1 as "never set". resetDisplayStatus writes -1 back explicitly.
	 */
	public int getAvReceiverStatus() {
		int status = setting.getInt(names.saveAvReceiverStatus, -1);
		return status;
	}

	public void setAvReceiverStatus(int status) {
		SharedPreferences.Editor editor = setting.edit();
		editor.putInt(names.saveAvReceiverStatus, status);
		editor.commit();
	}
	
	/**
	 * Defaults to false. resetDisplayStatus clears it.
	 */
	public boolean getAvReceiverStatusDisplay(){
		return setting.getBoolean(names.saveAvReceiverStatus_display, false);
	}

	public void setAvReceiverStatusDisplay(boolean status) {
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean(names.saveAvReceiverStatus_display, status);
		editor.commit();
	}	

	/**
	 * Defaults to "demo". This value is the suffix of every per-receiver key, so the shake, flip,
	 * call-silencing, tone and zone-name settings all follow it.
	 */
	public String getAvReceiverUuid() {
		return setting.getString(names.saveAvReceiverUuid, "demo");
	}

	/**
	 * Changing the UUID switches every per-receiver setting at once. Values stored under the
	 * previous UUID are kept, but they are no longer read.
	 */
	public void setAvReceiverUuid(String uuid) {
		SharedPreferences.Editor editor = setting.edit();
		editor.putString(names.saveAvReceiverUuid, uuid);
		editor.commit();

		ResourceUtils.setLogText("TAG", "setAvReceiverUuid() :"+uuid);
	}
	
	/**
	 * The key is the receiver-UUID key text plus "_dms", which depends on that key's name and not
	 * on the stored UUID. Returns "demo" when unset.
	 */
	public String getDmsUuid() {
		String strKeyName = names.saveAvReceiverUuid+"_dms";
		return setting.getString(strKeyName, "demo");
	}

	/**
	 * After committing the new UUID, this removes the media object id stored under the current
	 * function's suffix. Object ids saved under the other media suffixes are left in place.
	 */
	public void setDmsUuid(String uuid) {
		String strKeyName = names.saveAvReceiverUuid+"_dms";
		
		SharedPreferences.Editor editor = setting.edit();
		editor.putString(strKeyName, uuid);
		editor.commit();
		
		setMediaObjectId(null);
	}	
	/**
	 * A second UUID slot with its own key, defaulting to "demo". Nothing in this class copies
	 * values between it and the main UUID.
	 */
	public String getAvReceiverUuidBack() {
		return setting.getString(names.saveAvReceiverUuid_back, "demo");
	}

	public void setAvReceiverUuidBack(String uuid) {
		SharedPreferences.Editor editor = setting.edit();
		editor.putString(names.saveAvReceiverUuid_back, uuid);
		editor.commit();

		ResourceUtils.setLogText("TAG", "setAvReceiverUuidBack() :"+uuid);
	}
	
	/**
	 * Returns the saved simple-cursor flag for function codes "36", "37" and "38" only, matched
	 * without regard to case. Every other code returns false without reading storage.
	 */
	public boolean getUsbSimpleCursorStatus(String strFunc){
		boolean status = false;
		
		if(strFunc.equalsIgnoreCase("37")){
			status = setting.getBoolean(names.save_Media_Video_Status_simple, false);	
		}else if(strFunc.equalsIgnoreCase("38")){
			status = setting.getBoolean(names.save_Media_Photo_Status_simple, false);			
		}else if(strFunc.equalsIgnoreCase("36")){
			status = setting.getBoolean(names.save_Media_Music_Status_simple, false);			
		}else{
			status = false;
		}
		return status;
	}
	
	/**
	 * Only "36", "37" and "38" store anything. Other codes commit an empty edit, so a later get
	 * for them still returns false.
	 */
	public void setUsbSimpleCursorStatus(boolean status, String strFunc){
		SharedPreferences.Editor editor = setting.edit();
		
		if(strFunc.equalsIgnoreCase("37")){
			editor.putBoolean(names.save_Media_Video_Status_simple, status);		
		}else if(strFunc.equalsIgnoreCase("38")){
			editor.putBoolean(names.save_Media_Photo_Status_simple, status);		
		}else if(strFunc.equalsIgnoreCase("36")){
			editor.putBoolean(names.save_Media_Music_Status_simple, status);		
		}
		editor.commit();
	}	
	
	/**
	 * Full-cursor position per media function, with -1 as "not set". Unknown codes return -1.
	 */
	public int getUsbFullCursorStatus(String strFunc){
		int status = -1;
		if(strFunc.equalsIgnoreCase("37")){
			status = setting.getInt(names.save_Media_Video_Status_full, -1);	
		}else if(strFunc.equalsIgnoreCase("38")){
			status = setting.getInt(names.save_Media_Photo_Status_full, -1);			
		}else if(strFunc.equalsIgnoreCase("36")){
			status = setting.getInt(names.save_Media_Music_Status_full, -1);			
		}else{
			status = -1;
		}
		return status;
	}
	
	/**
	 * Stores the position for "36", "37" or "38". Other codes write nothing.
	 */
	public void setUsbFullCursorStatus(int status, String strFunc){
		SharedPreferences.Editor editor = setting.edit();
		
		if(strFunc.equalsIgnoreCase("37")){
			editor.putInt(names.save_Media_Video_Status_full, status);		
		}else if(strFunc.equalsIgnoreCase("38")){
			editor.putInt(names.save_Media_Photo_Status_full, status);		
		}else if(strFunc.equalsIgnoreCase("36")){
			editor.putInt(names.save_Media_Music_Status_full, status);		
		}
		editor.commit();		
	}
	
	/**
	 * Looks up the simple-cursor flag for one of 17 input function codes, such as "05", "1d" or
	 * "33", compared without regard to case, so "1D" and "1d" share a key. Codes outside the table
	 * return false.
	 */
	public boolean getHTSimpleCursorStatus(String strFunc){
		boolean status = false;
		
		if(strFunc.equalsIgnoreCase("05")){
			status = setting.getBoolean(names.save_Tape1_Status_simple, false);	
		}else if(strFunc.equalsIgnoreCase("04")){
			status = setting.getBoolean(names.save_MD_Status_simple, false);			
		}else if(strFunc.equalsIgnoreCase("20")){
			status = setting.getBoolean(names.save_MultiIn_Status_simple, false);
		}else if(strFunc.equalsIgnoreCase("01")){
			status = setting.getBoolean(names.save_Phono_Status_simple, false);
		}else if(strFunc.equalsIgnoreCase("00")){
			status = setting.getBoolean(names.save_Tuner_Status_simple, false);	
		}else if(strFunc.equalsIgnoreCase("1d")){
			status = setting.getBoolean(names.save_PC_Status_simple, false);			
		}else if(strFunc.equalsIgnoreCase("1b")){
			status = setting.getBoolean(names.save_BD_Status_simple, false);			
		}else if(strFunc.equalsIgnoreCase("19")){
			status = setting.getBoolean(names.save_DVD_Status_simple, false);
		}else if(strFunc.equalsIgnoreCase("02")){
			status = setting.getBoolean(names.save_CD_Status_simple, false);
		}else if(strFunc.equalsIgnoreCase("1c")){
			status = setting.getBoolean(names.save_Game_Status_simple, false);
		}else if(strFunc.equalsIgnoreCase("16")){
			status = setting.getBoolean(names.save_SAT_TV_Status_simple, false);
		}else if(strFunc.equalsIgnoreCase("10")){
			status = setting.getBoolean(names.save_Video1_Status_simple, false);
		}else if(strFunc.equalsIgnoreCase("11")){
			status = setting.getBoolean(names.save_Video2_Status_simple, false);
		}else if(strFunc.equalsIgnoreCase("12")){
			status = setting.getBoolean(names.save_Video3_Status_simple, false);
		}else if(strFunc.equalsIgnoreCase("13")){
			status = setting.getBoolean(names.save_Video4_Status_simple, false);
		}else if(strFunc.equalsIgnoreCase("14")){
			status = setting.getBoolean(names.save_Video5_Status_simple, false);
		}else if(strFunc.equalsIgnoreCase("33")){
			status = setting.getBoolean(names.save_BlueTooth_Status_simple, false);
		}else{
			status = false;
		}
		return status;
	}
	/**
	 * Uses the same 17-code table as getHTSimpleCursorStatus, and the two must stay in step. An
	 * unknown code commits no change.
	 */
	public void setHTSimpleCursorStatus(boolean status, String strFunc){
		SharedPreferences.Editor editor = setting.edit();
		
		if(strFunc.equalsIgnoreCase("05")){
			editor.putBoolean(names.save_Tape1_Status_simple, status);		
		}else if(strFunc.equalsIgnoreCase("04")){
			editor.putBoolean(names.save_MD_Status_simple, status);		
		}else if(strFunc.equalsIgnoreCase("20")){
			editor.putBoolean(names.save_MultiIn_Status_simple, status);		
		}else if(strFunc.equalsIgnoreCase("01")){
			editor.putBoolean(names.save_Phono_Status_simple, status);		
		}else if(strFunc.equalsIgnoreCase("00")){
			editor.putBoolean(names.save_Tuner_Status_simple, status);		
		}else if(strFunc.equalsIgnoreCase("1d")){
			editor.putBoolean(names.save_PC_Status_simple, status);		
		}else if(strFunc.equalsIgnoreCase("1b")){
			editor.putBoolean(names.save_BD_Status_simple, status);		
		}else if(strFunc.equalsIgnoreCase("19")){
			editor.putBoolean(names.save_DVD_Status_simple, status);		
		}else if(strFunc.equalsIgnoreCase("02")){
			editor.putBoolean(names.save_CD_Status_simple, status);		
		}else if(strFunc.equalsIgnoreCase("1c")){
			editor.putBoolean(names.save_Game_Status_simple, status);		
		}else if(strFunc.equalsIgnoreCase("16")){
			editor.putBoolean(names.save_SAT_TV_Status_simple, status);		
		}else if(strFunc.equalsIgnoreCase("10")){
			editor.putBoolean(names.save_Video1_Status_simple, status);		
		}else if(strFunc.equalsIgnoreCase("11")){
			editor.putBoolean(names.save_Video2_Status_simple, status);		
		}else if(strFunc.equalsIgnoreCase("12")){
			editor.putBoolean(names.save_Video3_Status_simple, status);		
		}else if(strFunc.equalsIgnoreCase("13")){
			editor.putBoolean(names.save_Video4_Status_simple, status);		
		}else if(strFunc.equalsIgnoreCase("14")){
			editor.putBoolean(names.save_Video5_Status_simple, status);		
		}else if(strFunc.equalsIgnoreCase("33")){
			editor.putBoolean(names.save_BlueTooth_Status_simple, status);		
		}
		editor.commit();
	}		
	
	/**
	 * Full-cursor position per input code, with -1 both as the stored default and for codes
	 * outside the table.
	 */
	public int getHTFullCursorStatus(String strFunc){
		int status = -1;
		if(strFunc.equalsIgnoreCase("05")){
			status = setting.getInt(names.save_Tape1_Status_full, -1);	
		}else if(strFunc.equalsIgnoreCase("04")){
			status = setting.getInt(names.save_MD_Status_full, -1);			
		}else if(strFunc.equalsIgnoreCase("20")){
			status = setting.getInt(names.save_MultiIn_Status_full, -1);
		}else if(strFunc.equalsIgnoreCase("01")){
			status = setting.getInt(names.save_Phono_Status_full, -1);
		}else if(strFunc.equalsIgnoreCase("00")){
			status = setting.getInt(names.save_Tuner_Status_full, -1);	
		}else if(strFunc.equalsIgnoreCase("1d")){
			status = setting.getInt(names.save_PC_Status_full, -1);			
		}else if(strFunc.equalsIgnoreCase("1b")){
			status = setting.getInt(names.save_BD_Status_full, -1);			
		}else if(strFunc.equalsIgnoreCase("19")){
			status = setting.getInt(names.save_DVD_Status_full, -1);
		}else if(strFunc.equalsIgnoreCase("02")){
			status = setting.getInt(names.save_CD_Status_full, -1);
		}else if(strFunc.equalsIgnoreCase("1c")){
			status = setting.getInt(names.save_Game_Status_full, -1);
		}else if(strFunc.equalsIgnoreCase("16")){
			status = setting.getInt(names.save_SAT_TV_Status_full, -1);
		}else if(strFunc.equalsIgnoreCase("10")){
			status = setting.getInt(names.save_Video1_Status_full, -1);
		}else if(strFunc.equalsIgnoreCase("11")){
			status = setting.getInt(names.save_Video2_Status_full, -1);
		}else if(strFunc.equalsIgnoreCase("12")){
			status = setting.getInt(names.save_Video3_Status_full, -1);
		}else if(strFunc.equalsIgnoreCase("13")){
			status = setting.getInt(names.save_Video4_Status_full, -1);
		}else if(strFunc.equalsIgnoreCase("14")){
			status = setting.getInt(names.save_Video5_Status_full, -1);
		}else if(strFunc.equalsIgnoreCase("33")){
			status = setting.getInt(names.save_BlueTooth_Status_full, -1);
		}else{
			status = -1;
		}
		return status;
	}
	
	/**
	 * Writes only for the 17 known codes. Any other code commits an empty edit.
	 */
	public void setHTFullCursorStatus(int status, String strFunc){
		SharedPreferences.Editor editor = setting.edit();
		
		if(strFunc.equalsIgnoreCase("05")){
			editor.putInt(names.save_Tape1_Status_full, status);		
		}else if(strFunc.equalsIgnoreCase("04")){
			editor.putInt(names.save_MD_Status_full, status);		
		}else if(strFunc.equalsIgnoreCase("20")){
			editor.putInt(names.save_MultiIn_Status_full, status);		
		}else if(strFunc.equalsIgnoreCase("01")){
			editor.putInt(names.save_Phono_Status_full, status);		
		}else if(strFunc.equalsIgnoreCase("00")){
			editor.putInt(names.save_Tuner_Status_full, status);		
		}else if(strFunc.equalsIgnoreCase("1d")){
			editor.putInt(names.save_PC_Status_full, status);		
		}else if(strFunc.equalsIgnoreCase("1b")){
			editor.putInt(names.save_BD_Status_full, status);		
		}else if(strFunc.equalsIgnoreCase("19")){
			editor.putInt(names.save_DVD_Status_full, status);		
		}else if(strFunc.equalsIgnoreCase("02")){
			editor.putInt(names.save_CD_Status_full, status);		
		}else if(strFunc.equalsIgnoreCase("1c")){
			editor.putInt(names.save_Game_Status_full, status);		
		}else if(strFunc.equalsIgnoreCase("16")){
			editor.putInt(names.save_SAT_TV_Status_full, status);		
		}else if(strFunc.equalsIgnoreCase("10")){
			editor.putInt(names.save_Video1_Status_full, status);		
		}else if(strFunc.equalsIgnoreCase("11")){
			editor.putInt(names.save_Video2_Status_full, status);		
		}else if(strFunc.equalsIgnoreCase("12")){
			editor.putInt(names.save_Video3_Status_full, status);		
		}else if(strFunc.equalsIgnoreCase("13")){
			editor.putInt(names.save_Video4_Status_full, status);		
		}else if(strFunc.equalsIgnoreCase("14")){
			editor.putInt(names.save_Video5_Status_full, status);		
		}else if(strFunc.equalsIgnoreCase("33")){
			editor.putInt(names.save_BlueTooth_Status_full, status);		
		}
		editor.commit();		
	}	
	
	/**
	 * In one commit, resets the receiver display flag and status and the simple and full cursor
	 * state of the three media functions. None of the per-input entries written by
	 * setHTSimpleCursorStatus or setHTFullCursorStatus are touched.
	 */
	public void resetDisplayStatus() {
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean(names.saveAvReceiverStatus_display, false);
		editor.putInt(names.saveAvReceiverStatus, -1);
		editor.putBoolean(names.save_Media_Video_Status_simple, false);
		editor.putBoolean(names.save_Media_Photo_Status_simple, false);
		editor.putBoolean(names.save_Media_Music_Status_simple, false);
		editor.putInt(names.save_Media_Video_Status_full, -1);
		editor.putInt(names.save_Media_Photo_Status_full, -1);
		editor.putInt(names.save_Media_Music_Status_full, -1);
		editor.commit();
	}		

	
	/**
	 * Defaults to true until a value has been stored.
	 */
	public boolean getConnectionFirstPhaseStatus() {
		return setting.getBoolean(names.connecting_firstphase_status, true);
	}

	public void setConnectionFirstPhaseStatus(boolean status) {
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean(names.connecting_firstphase_status, status);
		editor.commit();
	}
	
	/**
	 * Also defaults to true. The setter's spelling differs from this getter's, so search for both
	 * names when tracing uses.
	 */
	public boolean getConnectionStatus() {
		return setting.getBoolean(names.settingConnectingStatus, true);
	}

	public void setConnectiongStatus(boolean status) {
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean(names.settingConnectingStatus, status);
		editor.commit();
	}
	/**
	 * A separate connection flag with its own key and default of true. It is independent of
	 * getConnectionStatus.
	 */
	public boolean getConnectionStatusBack() {
		return setting.getBoolean(names.settingConnectingStatus_back, true);
	}

	public void setConnectiongStatusBack(boolean status) {
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean(names.settingConnectingStatus_back, status);
		editor.commit();
	}	
	/**
	 * Returns 0 when no selection has been stored.
	 */
	public int getConnectionSelect() {
		return setting.getInt(names.settingConnectingSelect, 0);
	}

	public void setConnectiongSelect(int select) {
		SharedPreferences.Editor editor = setting.edit();
		editor.putInt(names.settingConnectingSelect, select);
		editor.commit();
	}

	/**
	 * Defaults to true, so a fresh install runs in demo mode. This flag decides the zone-select
	 * key, the player view and function keys, and the "_demo" suffix used by many sound settings.
	 */
	public boolean getDemoStatus() {
		return setting.getBoolean(names.demoStatus, true);
	}

	public void setDemoStatus(boolean status) {
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean(names.demoStatus, status);
		editor.commit();
	}	

	/**
	 * A global flag with no UUID or demo suffix, defaulting to true in getSoundEffectsStatus.
	 */
	public void updateSoundEffectsStatus(boolean status) {
		SharedPreferences.Editor editor = setting.edit();

		editor.putBoolean(names.esStatus, status);
		editor.commit();		
	}
	
	public boolean getSoundEffectsStatus() {
		return setting.getBoolean(names.esStatus, true);
	}
	
	/**
	 * Appends "_demo" to the key while demo mode is on, so demo and real selections are stored
	 * apart. The getter applies the same rule.
	 */
	public void updateRelocationControlSetting(int resID) {
		String strKey = "";
		if (getDemoStatus()) {
			strKey = "_demo";
		}		
		
		SharedPreferences.Editor editor = setting.edit();
		editor.putInt(names.esRelocationControlSelect + strKey, resID);
		editor.commit();
	}
	
	/**
	 * Defaults to the relocation "A" layout id in each mode.
	 */
	public int getSelectRelocationControlSetting() {
		String strKey = "";
		if (getDemoStatus()) {
			strKey = "_demo";
		}
		
		return setting.getInt(names.esRelocationControlSelect + strKey, R.id.relocationControlALayout);
	}	
	
	/**
	 * Demo-split like the relocation setting. The getter's default is 1, not a layout id.
	 */
	public void updateOptimizerControlSetting(int resID) {
		String strKey = "";
		if (getDemoStatus()) {
			strKey = "_demo";
		}		
		
		SharedPreferences.Editor editor = setting.edit();
		editor.putInt(names.esOptimizerControl + strKey, resID);
		editor.commit();
	}
	
	public int getOptimizerControlSetting() {
		String strKey = "";
		if (getDemoStatus()) {
			strKey = "_demo";
		}
		
		return setting.getInt(names.esOptimizerControl + strKey, 1);
	}	

	/**
	 * Unlike the relocation and optimizer settings, calibration has no demo split. One value is
	 * shared by both modes.
	 */
	public void updateCalibrationControlSetting(int resID) {
		SharedPreferences.Editor editor = setting.edit();
		editor.putInt(names.esCalibrationControlSelect, resID);
		editor.commit();
	}
	
	/**
	 * Defaults to the flat calibration layout id.
	 */
	public int getSelectCalibrationControlSetting() {
		return setting.getInt(names.esCalibrationControlSelect, R.id.calibrationControlFlatLayout);
	}
	
	/**
	 * Demo mode reads and writes a separate sound-field key. Both keys hold a code string.
	 */
	public void setSelectFiled(String strSoundField) {
		String settingKey;
		if (getDemoStatus()) {
			settingKey = names.esSoundFieldDemo;	
		}else {
			settingKey = names.esSoundField;	
		}
		
		SharedPreferences.Editor editor = setting.edit();
		editor.putString(settingKey, strSoundField);
		editor.commit();
	}
	
	/**
	 * Returns "38" when the key for the current mode is empty, so demo and real mode start from
	 * the same code.
	 */
	public String getSelectFiled() {
		String settingKey;
		if (getDemoStatus()) {
			settingKey = names.esSoundFieldDemo;	
		}else {
			settingKey = names.esSoundField;	
		}
		
		return setting.getString(settingKey, "38");
	}
	
	/**
	 * The caller's key, usually a SOUNDFIELDS_* constant, is used as the preference key, with
	 * "_demo" added in demo mode.
	 */
	public void setSoundFiled_SelectItem(String strKey, int nItem){
		String settingKey;
		if (getDemoStatus()) {
			settingKey = strKey+"_demo";	
		}else {
			settingKey = strKey;	
		}
		SharedPreferences.Editor editor = setting.edit();
		editor.putInt(settingKey, nItem);
		editor.commit();
	}
	
	/**
	 * Outside demo mode, every key defaults to 0. In demo mode, SOUNDFIELDS_VIRTUALFH_KEY,
	 * SOUNDFIELDS_DLL_KEY, SOUNDFIELDS_BERLINPHIL_KEY and SOUNDFIELDS_APM_KEY default to 1,
	 * SOUNDFIELDS_SPPAIRMATCH_KEY defaults to 2, and any other key defaults to 0. A stored value
	 * always overrides these defaults.
	 */
	public int getSoundField_SelectItem(String strKey){
		int nRet = 0;
		
		if (getDemoStatus()) {
			if(strKey.equals(ApplicationSetting.SOUNDFIELDS_VIRTUALFH_KEY)
					|| strKey.equals(ApplicationSetting.SOUNDFIELDS_DLL_KEY)
					|| strKey.equals(ApplicationSetting.SOUNDFIELDS_BERLINPHIL_KEY)
					|| strKey.equals(ApplicationSetting.SOUNDFIELDS_APM_KEY)){
				nRet = setting.getInt(strKey+"_demo", 1);
			}else if(strKey.equals(ApplicationSetting.SOUNDFIELDS_SPPAIRMATCH_KEY)){
				nRet = setting.getInt(strKey+"_demo", 2);
			}else{
				
				nRet = setting.getInt(strKey+"_demo", 0);
			}
		} else {
			nRet = setting.getInt(strKey, 0);
		}
		
		return nRet;
	}

	/**
	 * Each preset store keeps a demo and a non-demo position. Writes go to the one chosen by the
	 * current demo status, and each position defaults to 0.
	 */
	public void setPresetStationAM(int cursorPosition) {
		SharedPreferences.Editor editor = setting.edit();
		if(getDemoStatus()){
			editor.putInt(names.presetStation_AM_Demo, cursorPosition);
		}else{
			editor.putInt(names.presetStation_AM, cursorPosition);
		}
		editor.commit();
	}	

	public int getPresetStationAM() {
		if(getDemoStatus()){
			return setting.getInt(names.presetStation_AM_Demo, 0);
		}else{
			return setting.getInt(names.presetStation_AM, 0);
		}
	}

	/**
	 * Same demo split as setPresetStationAM, with separate keys.
	 */
	public void setPresetStationFM(int cursorPosition) {
		SharedPreferences.Editor editor = setting.edit();
		if(getDemoStatus()){
			editor.putInt(names.presetStation_FM_Demo, cursorPosition);
		}else{
			editor.putInt(names.presetStation_FM, cursorPosition);
		}
		editor.commit();
	}	

	public int getPresetStationFM() {
		if(getDemoStatus()){
			return setting.getInt(names.presetStation_FM_Demo, 0);
		}else{
			return setting.getInt(names.presetStation_FM, 0);
		}
	}
	
	/**
	 * Same demo split, with its own pair of keys.
	 */
	public void setPresetStationSirius(int cursorPosition) {
		SharedPreferences.Editor editor = setting.edit();
		if(getDemoStatus()){
			editor.putInt(names.presetStation_Sirius_Demo, cursorPosition);
		}else{
			editor.putInt(names.presetStation_Sirius, cursorPosition);
		}
		editor.commit();
	}	

	public int getPresetStationSirius() {
		if(getDemoStatus()){
			return setting.getInt(names.presetStation_Sirius_Demo, 0);
		}else{
			return setting.getInt(names.presetStation_Sirius, 0);
		}
	}	
	
	/**
	 * Defaults to true in getSensorProximity. When set to false, getFlipOperationSetting returns
	 * false.
	 */
	public void setSensorProximity(boolean status) {
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean(names.sensor_Proximity, status);
		editor.commit();
	}

	public boolean getSensorProximity(){
		return setting.getBoolean(names.sensor_Proximity, true);
	}
	
	/**
	 * Channel, category and frequency default to "". The song and artist getters below return
	 * fixed non-empty texts instead.
	 */
	public void setSiriusChannel(String name) {
		SharedPreferences.Editor editor = setting.edit();
		editor.putString(names.sirius_channel, name);
		editor.commit();
	}	

	public String getSiriusChannel() {
		return setting.getString(names.sirius_channel, "");
	}	
	
	public void setSiriusCategory(String name) {
		SharedPreferences.Editor editor = setting.edit();
		editor.putString(names.sirius_category, name);
		editor.commit();
	}	

	public String getSiriusCategory() {
		return setting.getString(names.sirius_category, "");
	}	
	
	public void setSiriusFrequency(String name) {
		SharedPreferences.Editor editor = setting.edit();
		editor.putString(names.sirius_frequency, name);
		editor.commit();
	}	

	public String getSiriusFrequency() {
		return setting.getString(names.sirius_frequency, "");
	}	
	
	public void setSiriusSong(String name) {
		SharedPreferences.Editor editor = setting.edit();
		editor.putString(names.sirius_song, name);
		editor.commit();
	}	

	public String getSiriusSong() {
		return setting.getString(names.sirius_song, "Happiness");
	}	
	
	public void setSiriusArtist(String name) {
		SharedPreferences.Editor editor = setting.edit();
		editor.putString(names.sirius_artist, name);
		editor.commit();
	}	

	public String getSiriusArtist() {
		return setting.getString(names.sirius_artist, "Sustainable Society");
	}
	
	public void setManualStationFrequency(String frequency) {
		SharedPreferences.Editor editor = setting.edit();		
		editor.putString(names.manualStation_Frequency, frequency);
		editor.commit();
	}	
	
	public String getManualStationFrequency() {
		return setting.getString(names.manualStation_Frequency, "");
	}	
	
	/**
	 * Stores a single boolean that defaults to true. The parameter name suggests which of two
	 * states true stands for.
	 */
	public void setManualSiriusFrequency(boolean min) {
		SharedPreferences.Editor editor = setting.edit();		
		editor.putBoolean(names.manualSirius_Frequency, min);
		editor.commit();
	}	
	
	public boolean getManualSiriusFrequency() {
		return setting.getBoolean(names.manualSirius_Frequency, true);
	}		
	
	/**
	 * getInitializeCheck returns false until this has been stored, which lets callers detect the
	 * first run.
	 */
	public void setInitializeCheck(boolean strCheck) {
		SharedPreferences.Editor editor = setting.edit();
		editor.putBoolean(names.initializeCheck, strCheck);
		editor.commit();
	}
	
	public boolean getInitializeCheck() {
		return setting.getBoolean(names.initializeCheck, false);
	}


	/**
	 * Clears the browse path written by setBrowseTreeItem. Entries live under "<i>Obj" and
	 * "<i>Parent", and putString with null removes a key, so this deletes them. The loop is
	 * inclusive because the stored count is the index of the last item written, not a length. For
	 * example, after setBrowseTreeItem(2, ...) the count is 2, and this removes 0Obj/0Parent
	 * through 2Obj/2Parent. When the count is 0, only the entries at index 0 are removed. The
	 * count is reset to 0 in the same commit as the removals.
	 */
	public void resetBrowseTreeItem(){
		String strObjNumber = "Obj";
		String strParentNumber = "Parent";		
		String strCountNumber = "TreeCount";
		
		int objNumber = getTreeCount();
		// A negative stored count skips the whole reset, including setting the count to 0.
		if( objNumber >= 0){
			
			SharedPreferences.Editor editor = setting.edit();		

			editor.putInt(strCountNumber, 0);			
			
			for(int i = 0; i <=objNumber; i++){
				String strTemp = String.valueOf(i);
				String strObjKey = strTemp+strObjNumber;
				String strParentKey = strTemp+strParentNumber;
				
				editor.putString(strObjKey, null);		
				editor.putString(strParentKey, null);
			}
			
			editor.commit();
		}
		
	}
	/**
	 * Returns 0 both when the count was never stored and when the last stored index was 0, so the
	 * two cases cannot be told apart.
	 */
	public int getTreeCount(){
		String strCountNumber = "TreeCount";
		
		int nRet = setting.getInt(strCountNumber, 0);
		
		return nRet;
	}
	
	/**
	 * The key is the index followed by "Obj", for example "3Obj". Returns null if that index was
	 * never written or was removed.
	 */
	public String getObjId(int nCount){
		String strRet = null;
		
		String strObjNumber = "Obj";
		String strTemp = String.valueOf(nCount);
		String strObjKey = strTemp+strObjNumber;
		
		strRet = setting.getString(strObjKey, null);
		
		return strRet;
	}
	
	/**
	 * Same key scheme with "Parent". Returns null when absent.
	 */
	public String getParentName(int nCount){
		String strRet = null;
		
		String strParentNumber = "Parent";		
		String strTemp = String.valueOf(nCount);
		String strParentKey = strTemp+strParentNumber;
		
		strRet = setting.getString(strParentKey, null);
		
		return strRet;
	}
	/**
	 * Stores one path entry and sets the count to this index, not to a running maximum. Writing
	 * index 1 after index 3 sets the count to 1, so resetBrowseTreeItem then removes only indices
	 * 0 and 1, and 2 and 3 remain. Count and entry are committed together.
	 */
	public void setBrowseTreeItem(int count, String objid, String parent){
		String strObjNumber = "Obj";
		String strParentNumber = "Parent";		
		String strCountNumber = "TreeCount";
		
		String strTemp = String.valueOf(count);
		String strObjKey = strTemp+strObjNumber;
		String strParentKey = strTemp+strParentNumber;
		
		SharedPreferences.Editor editor = setting.edit();		
		editor.putInt(strCountNumber, count);		
		editor.putString(strObjKey, objid);		
		editor.putString(strParentKey, parent);
		editor.commit();		
	}
	
	/**
	 * Uses a literal key rather than a Names field and returns "" when nothing is stored.
	 */
	public String getLoadUrl(){
		return setting.getString("InternetContents", "");
	}
	
	public void setLoadUrl(String url){
		SharedPreferences.Editor editor = setting.edit();
		editor.putString("InternetContents", url);
		editor.commit();				
	}

	/**
	 * A static check that the text contains any known model name as a substring, so a longer name
	 * such as "XR-A58" passes. null returns false.
	 */
	public static boolean IsAvailableModelName(String hp) {
		if(hp == null){
			return false;
		}
		
		return (hp.indexOf(MODEL_NAME_A57) != -1)
		 || (hp.indexOf(MODEL_NAME_A37) != -1)
		 || (hp.indexOf(MODEL_NAME_A58) != -1)
		 || (hp.indexOf(MODEL_NAME_A28) != -1)
		 || (hp.indexOf(MODEL_NAME_N203) != -1);
	}	
	
	/**
	 * Stored as a float under a key that gets "_demo" in demo mode. The getter returns 0f when
	 * nothing is stored.
	 */
	public void updateLFETASetting(float lfesetting) {
		String strKey = "";
		if (getDemoStatus()) {
			strKey = "_demo";
		}	
		
		SharedPreferences.Editor editor = setting.edit();
		editor.putFloat(names.settingSoundEffects_LFETA + strKey, lfesetting);
		editor.commit();		
	}
	
	public float getLFETASetting() {
		String strKey = "";
		if (getDemoStatus()) {
			strKey = "_demo";
		}		
		
		return setting.getFloat(names.settingSoundEffects_LFETA + strKey, 0f);
	}
	
	/**
	 * Writes all thirteen speaker fields in one commit, under demo-suffixed keys in demo mode. A
	 * null speakerPattern is passed to putString as null.
	 */
	public void updateSpeakerSetting(SpeakerSetting speakersetting) {
		String strKey = "";
		if (getDemoStatus()) {
			strKey = "_demo";
		}	
		
		SharedPreferences.Editor editor = setting.edit();
		editor.putString(names.settingSoundEffects_SpeakerPattern + strKey, speakersetting.speakerPattern);
		editor.putInt(names.settingSoundEffects_FrontSpeakerSize + strKey, speakersetting.frontSpeakerSize);
		editor.putInt(names.settingSoundEffects_FrontSpeaker + strKey, speakersetting.frontSpeaker);
		editor.putInt(names.settingSoundEffects_CenterSpeakerSize + strKey, speakersetting.centerSpeakerSize);
		editor.putInt(names.settingSoundEffects_CenterSpeaker + strKey, speakersetting.centerSpeaker);
		editor.putInt(names.settingSoundEffects_SurroundSpeakerSize + strKey, speakersetting.surroundSpeakerSize);
		editor.putInt(names.settingSoundEffects_SurroundSpeaker + strKey, speakersetting.surroundSpeaker);
		editor.putInt(names.settingSoundEffects_SurroundBackSpeakerDual + strKey, speakersetting.surroundBackSpeakerDual);
		editor.putInt(names.settingSoundEffects_SurroundBackSpeakerSize + strKey, speakersetting.surroundBackSpeakerSize);
		editor.putInt(names.settingSoundEffects_SurroundBackSpeaker + strKey, speakersetting.surroundBackSpeaker);
		editor.putInt(names.settingSoundEffects_FrontHighSpeakerSize + strKey, speakersetting.frontHighSpeakerSize);
		editor.putInt(names.settingSoundEffects_FrontHighSpeaker + strKey, speakersetting.frontHighSpeaker);
		editor.putInt(names.settingSoundEffects_SubWoofer + strKey, speakersetting.subWoofer);
		editor.commit();		
	}	
	
	/**
	 * Builds a new SpeakerSetting on each call. The pattern defaults to "" and each int field
	 * defaults to 0.
	 */
	public SpeakerSetting getSpeakerSetting() {
		String strKey = "";
		if (getDemoStatus()) {
			strKey = "_demo";
		}	
		
		SpeakerSetting spskSetting = new SpeakerSetting();
		spskSetting.speakerPattern = setting.getString(names.settingSoundEffects_SpeakerPattern + strKey, "");
		spskSetting.frontSpeakerSize = setting.getInt(names.settingSoundEffects_FrontSpeakerSize + strKey, 0);
		spskSetting.frontSpeaker = setting.getInt(names.settingSoundEffects_FrontSpeaker + strKey, 0);
		spskSetting.centerSpeakerSize = setting.getInt(names.settingSoundEffects_CenterSpeakerSize + strKey, 0);
		spskSetting.centerSpeaker = setting.getInt(names.settingSoundEffects_CenterSpeaker + strKey, 0);
		spskSetting.surroundSpeakerSize = setting.getInt(names.settingSoundEffects_SurroundSpeakerSize + strKey, 0);
		spskSetting.surroundSpeaker = setting.getInt(names.settingSoundEffects_SurroundSpeaker + strKey, 0);
		spskSetting.surroundBackSpeakerDual = setting.getInt(names.settingSoundEffects_SurroundBackSpeakerDual + strKey, 0);
		spskSetting.surroundBackSpeakerSize = setting.getInt(names.settingSoundEffects_SurroundBackSpeakerSize + strKey, 0);
		spskSetting.surroundBackSpeaker = setting.getInt(names.settingSoundEffects_SurroundBackSpeaker + strKey, 0);
		spskSetting.frontHighSpeakerSize = setting.getInt(names.settingSoundEffects_FrontHighSpeakerSize + strKey, 0);
		spskSetting.frontHighSpeaker = setting.getInt(names.settingSoundEffects_FrontHighSpeaker + strKey, 0);
		spskSetting.subWoofer = setting.getInt(names.settingSoundEffects_SubWoofer + strKey, 0);
		return spskSetting;
	}
	
	/**
	 * Writes all fifteen bands in one commit, demo-suffixed as above.
	 */
	public void updateEqualizer(EqualizerSetting eqSetting) {
		String strKey = "";
		if (getDemoStatus()) {
			strKey = "_demo";
		}	
		
		SharedPreferences.Editor editor = setting.edit();
		editor.putInt(names.settingSoundEffects_EQFrontBass + strKey, eqSetting.frontBass);
		editor.putInt(names.settingSoundEffects_EQFrontMid + strKey, eqSetting.frontMid);
		editor.putInt(names.settingSoundEffects_EQFrontTreble + strKey, eqSetting.frontTreble);
		editor.putInt(names.settingSoundEffects_EQCenterBass + strKey, eqSetting.centerBass);
		editor.putInt(names.settingSoundEffects_EQCenterMid + strKey, eqSetting.centerMid);
		editor.putInt(names.settingSoundEffects_EQCenterTreble + strKey, eqSetting.centerTreble);
		editor.putInt(names.settingSoundEffects_EQSURSBBass + strKey, eqSetting.sursbBass);
		editor.putInt(names.settingSoundEffects_EQSURSBMid + strKey, eqSetting.sursbMid);
		editor.putInt(names.settingSoundEffects_EQSURSBTreble + strKey, eqSetting.sursbTreble);
		editor.putInt(names.settingSoundEffects_EQFHBass + strKey, eqSetting.fhBass);
		editor.putInt(names.settingSoundEffects_EQFHMid + strKey, eqSetting.fhMid);
		editor.putInt(names.settingSoundEffects_EQFHTreble + strKey, eqSetting.fhTreble);
		editor.putInt(names.settingSoundEffects_EQAllBass + strKey, eqSetting.allBass);
		editor.putInt(names.settingSoundEffects_EQAllMid + strKey, eqSetting.allMid);
		editor.putInt(names.settingSoundEffects_EQAllTreble + strKey, eqSetting.allTreble);
		editor.commit();		
	}	

	/**
	 * speakerGroup 0 writes the "all" bands, 1 front, 2 center, 3 the surround/surround-back pair
	 * and 4 front-high. Any other group commits without changes, and each case writes bass, mid
	 * and treble.
	 */
	public void updateEqualizer(int speakerGroup, int bass, int mid, int treble) {
		String strKey = "";
		if (getDemoStatus()) {
			strKey = "_demo";
		}	
		
		SharedPreferences.Editor editor = setting.edit();
		
		switch (speakerGroup) {
		case 0:
			editor.putInt(names.settingSoundEffects_EQAllBass + strKey, bass);
			editor.putInt(names.settingSoundEffects_EQAllMid + strKey, mid);
			editor.putInt(names.settingSoundEffects_EQAllTreble + strKey, treble);
			break;
		case 1:
			editor.putInt(names.settingSoundEffects_EQFrontBass + strKey, bass);
			editor.putInt(names.settingSoundEffects_EQFrontMid + strKey, mid);
			editor.putInt(names.settingSoundEffects_EQFrontTreble + strKey, treble);
			break;
		case 2:
			editor.putInt(names.settingSoundEffects_EQCenterBass + strKey, bass);
			editor.putInt(names.settingSoundEffects_EQCenterMid + strKey, mid);
			editor.putInt(names.settingSoundEffects_EQCenterTreble + strKey, treble);
			break;
		case 3:
			editor.putInt(names.settingSoundEffects_EQSURSBBass + strKey, bass);
			editor.putInt(names.settingSoundEffects_EQSURSBMid + strKey, mid);
			editor.putInt(names.settingSoundEffects_EQSURSBTreble + strKey, treble);
			break;
		case 4:
			editor.putInt(names.settingSoundEffects_EQFHBass + strKey, bass);
			editor.putInt(names.settingSoundEffects_EQFHMid + strKey, mid);
			editor.putInt(names.settingSoundEffects_EQFHTreble + strKey, treble);
			break;
		}
		editor.commit();		
	}
	
	/**
	 * Returns a new EqualizerSetting in which every band defaults to 0, read from the demo or
	 * normal keys.
	 */
	public EqualizerSetting getEqualizerSetting() {
		String strKey = "";
		if (getDemoStatus()) {
			strKey = "_demo";
		}	
		
		EqualizerSetting eqSetting = new EqualizerSetting();
		eqSetting.frontBass = setting.getInt(names.settingSoundEffects_EQFrontBass + strKey, 0);
		eqSetting.frontMid = setting.getInt(names.settingSoundEffects_EQFrontMid + strKey, 0);
		eqSetting.frontTreble = setting.getInt(names.settingSoundEffects_EQFrontTreble + strKey, 0);
		eqSetting.centerBass = setting.getInt(names.settingSoundEffects_EQCenterBass + strKey, 0);
		eqSetting.centerMid = setting.getInt(names.settingSoundEffects_EQCenterMid + strKey, 0);
		eqSetting.centerTreble = setting.getInt(names.settingSoundEffects_EQCenterTreble + strKey, 0);
		eqSetting.sursbBass = setting.getInt(names.settingSoundEffects_EQSURSBBass + strKey, 0);
		eqSetting.sursbMid = setting.getInt(names.settingSoundEffects_EQSURSBMid + strKey, 0);
		eqSetting.sursbTreble = setting.getInt(names.settingSoundEffects_EQSURSBTreble + strKey, 0);
		eqSetting.fhBass = setting.getInt(names.settingSoundEffects_EQFHBass + strKey, 0);
		eqSetting.fhMid = setting.getInt(names.settingSoundEffects_EQFHMid + strKey, 0);
		eqSetting.fhTreble = setting.getInt(names.settingSoundEffects_EQFHTreble + strKey, 0);
		eqSetting.allBass = setting.getInt(names.settingSoundEffects_EQAllBass + strKey, 0);
		eqSetting.allMid = setting.getInt(names.settingSoundEffects_EQAllMid + strKey, 0);
		eqSetting.allTreble = setting.getInt(names.settingSoundEffects_EQAllTreble + strKey, 0);
		return eqSetting;
	}
	
	/**
	 * Speaker levels have no demo split, so demo and real use share these ten keys. All ten are
	 * written in one commit.
	 */
	public void updateSpeakerLevel(SpeakerLevelSetting speakerLevelSetting) {
		SharedPreferences.Editor editor = setting.edit();
		editor.putInt(names.settingSoundEffects_SLFrontLLevel, speakerLevelSetting.frontLLevel);
		editor.putInt(names.settingSoundEffects_SLFrontRLevel, speakerLevelSetting.frontRLevel);
		editor.putInt(names.settingSoundEffects_SLCenterLevel, speakerLevelSetting.centerLevel);
		editor.putInt(names.settingSoundEffects_SLSurLLevel, speakerLevelSetting.surLLevel);
		editor.putInt(names.settingSoundEffects_SLSurRLevel, speakerLevelSetting.surRLevel);
		editor.putInt(names.settingSoundEffects_SLSBLLevel, speakerLevelSetting.sbLLevel);
		editor.putInt(names.settingSoundEffects_SLSBRLevel, speakerLevelSetting.sbRLevel);
		editor.putInt(names.settingSoundEffects_SLFHLLevel, speakerLevelSetting.fhLLevel);
		editor.putInt(names.settingSoundEffects_SLFHRLevel, speakerLevelSetting.fhRLevel);
		editor.putInt(names.settingSoundEffects_SLSubwooferLevel, speakerLevelSetting.subwooferLevel);
		editor.commit();		
	}	
	
	/**
	 * Every level defaults to 0 when absent.
	 */
	public SpeakerLevelSetting getSpeakerLevelSetting() {
		SpeakerLevelSetting slSetting = new SpeakerLevelSetting();
		slSetting.frontLLevel = setting.getInt(names.settingSoundEffects_SLFrontLLevel, 0);
		slSetting.frontRLevel = setting.getInt(names.settingSoundEffects_SLFrontRLevel, 0);
		slSetting.centerLevel = setting.getInt(names.settingSoundEffects_SLCenterLevel, 0);
		slSetting.surLLevel = setting.getInt(names.settingSoundEffects_SLSurLLevel, 0);
		slSetting.surRLevel = setting.getInt(names.settingSoundEffects_SLSurRLevel, 0);
		slSetting.sbLLevel = setting.getInt(names.settingSoundEffects_SLSBLLevel, 0);
		slSetting.sbRLevel = setting.getInt(names.settingSoundEffects_SLSBRLevel, 0);
		slSetting.fhLLevel = setting.getInt(names.settingSoundEffects_SLFHLLevel, 0);
		slSetting.fhRLevel = setting.getInt(names.settingSoundEffects_SLFHRLevel, 0);
		slSetting.subwooferLevel = setting.getInt(names.settingSoundEffects_SLSubwooferLevel, 0);
		return slSetting;
	}	

	public void setLastInputStatusFunc(String status) {
		SharedPreferences.Editor editor = setting.edit();
		editor.putString(names.last_input_status_func, status);
		editor.commit();
	}
	
	/**
	 * Defaults to "OFF" when no input function has been recorded.
	 */
	public String getLastInputStatusFunc() {
		String status = setting.getString(names.last_input_status_func, "OFF");
		return status;
	}		

	public void setLastInputStatusZone(String status) {
		SharedPreferences.Editor editor = setting.edit();
		editor.putString(names.last_input_status_zone, status);
		editor.commit();
	}
	
	/**
	 * Defaults to "00", the same code that updateZoneSelectSetting(String) maps to zone 1.
	 */
	public String getLastInputStatusZone() {
		String status = setting.getString(names.last_input_status_zone, "00");
		return status;
	}
	
	
	/**
	 * Reads ids 0, 1 and 2, with defaults 70, 30 and 100. Any other id returns 0 without reading
	 * storage.
	 */
	public int getLightDemo(int id) {
		int val = 0;
		if (id == 0) {
			val = setting.getInt("com.draratro.esremote.demo.light.0", 70);
		} else if (id == 1) {
			val = setting.getInt("com.draratro.esremote.demo.light.1", 30);
		} else if (id == 2) {
			val = setting.getInt("com.draratro.esremote.demo.light.2", 100);
		}
		return val;
	}	

	/**
	 * Writes under the key ending in the given id for any int. Values stored for ids other than 0,
	 * 1 and 2 are never returned by getLightDemo.
	 */
	public void setLightDemo(int id, int val) {
		SharedPreferences.Editor editor = setting.edit();
		editor.putInt("com.draratro.esremote.demo.light."+id, val);
		editor.commit();
	}	

	/**
	 * A single global string under a literal key, defaulting to "" in the getter.
	 */
	public void setLastFolderThumbnail(String val) {
		SharedPreferences.Editor editor = setting.edit();
		editor.putString("com.draratro.esremote.lastfolder.thumbnail", val);
		editor.commit();
	}

	public String getLastFolderThumbnail() {
		String val = setting.getString("com.draratro.esremote.lastfolder.thumbnail", "");
		return val;
	}
	
	/**
	 * Holds every preference key text. Each field is read from a string resource when this object
	 * is built, so the key is the resource's text, not its id. Editing one of those resources
	 * means values stored under the old text are no longer read.
	 */
	private final static class Names {
		/**
		 * These three keys reuse the text of the same zone resources whose ids are stored as the
		 * zone selection. The getNameZoneN methods add the receiver UUID to them.
		 */
		private String settingZoneName_zone1 = ResourceUtils.getString(R.string.preference_setting_zone1);
		private String settingZoneName_zone2 = ResourceUtils.getString(R.string.preference_setting_zone2);
		private String settingZoneName_zone3 = ResourceUtils.getString(R.string.preference_setting_zone3);
		
		private String settingShakeControl = ResourceUtils
				.getString(R.string.preference_setting_shakecontrol);
		private String settingShakeControlSelect = ResourceUtils
				.getString(R.string.preference_setting_shakecontrol_select);

		private String settingFlipOperation = ResourceUtils
				.getString(R.string.preference_setting_orientationcontrol);
		private String settingFlipOperationSelect = ResourceUtils
				.getString(R.string.preference_setting_orientationcontrol_select);

		private String settingSilenceDuringCall = ResourceUtils
				.getString(R.string.preference_setting_arrivalcontrol);
		private String settingSilenceDuringCallSelect = ResourceUtils
				.getString(R.string.preference_setting_arrivalcontrol_select);
		
		/**
		 * Zone-select keys: index 0 for demo mode and 1 to 5 for the model names in the order A57,
		 * A37, A58, A28, N203.
		 */
		private String settingZoneSelect0 = ResourceUtils
				.getString(R.string.preference_setting_zoneselect0);		
		private String settingZoneSelect1 = ResourceUtils
				.getString(R.string.preference_setting_zoneselect1);
		private String settingZoneSelect2 = ResourceUtils
				.getString(R.string.preference_setting_zoneselect2);
		private String settingZoneSelect3 = ResourceUtils
				.getString(R.string.preference_setting_zoneselect3);		
		private String settingZoneSelect4 = ResourceUtils
				.getString(R.string.preference_setting_zoneselect4);		
		private String settingZoneSelect5 = ResourceUtils
				.getString(R.string.preference_setting_zoneselect5);		
		
		private String settingVolumeMuteStatus_zone1 = ResourceUtils
				.getString(R.string.preference_setting_volume_mute_zone1);
		private String settingVolumeMuteStatus_zone2 = ResourceUtils
				.getString(R.string.preference_setting_volume_mute_zone2);		
		private String settingVolumeMuteStatus_zone3 = ResourceUtils
				.getString(R.string.preference_setting_volume_mute_zone3);
		
		private String setting_zone1_volume = ResourceUtils
				.getString(R.string.preference_setting_zone1_volume);
		private String setting_zone2_volume = ResourceUtils
				.getString(R.string.preference_setting_zone2_volume);	
		private String setting_zone3_volume = ResourceUtils
				.getString(R.string.preference_setting_zone3_volume);		
		
		private String settingPowerControl_Zone1 = ResourceUtils
				.getString(R.string.preference_setting_powercontrol_zone1);		
		private String settingPowerControl_Zone2 = ResourceUtils
				.getString(R.string.preference_setting_powercontrol_zone2);
		private String settingPowerControl_Zone3 = ResourceUtils
				.getString(R.string.preference_setting_powercontrol_zone3);
		private String settingPowerControl_Sleep_Hour = ResourceUtils
				.getString(R.string.preference_setting_powercontrol_sleep_hour);
		private String settingPowerControl_Sleep_Min = ResourceUtils
				.getString(R.string.preference_setting_powercontrol_sleep_min);
		private String settingPowerControl_Sleep_Sec = ResourceUtils
				.getString(R.string.preference_setting_powercontrol_sleep_sec);		
		
		private String settingSoundEffects = ResourceUtils
				.getString(R.string.preference_setting_soundeffects);
		private String settingSoundEffects_LFETA = ResourceUtils
				.getString(R.string.preference_setting_soundeffects_lfeta);	

		private String settingPlayerView_Zone1 = ResourceUtils
				.getString(R.string.preference_playerview_zone1);
		private String settingPlayerView_Zone2 = ResourceUtils
				.getString(R.string.preference_playerview_zone2);
		private String settingPlayerView_Zone3 = ResourceUtils
				.getString(R.string.preference_playerview_zone3);
		
		private String settingPlayerFunc_Zone1 = ResourceUtils
				.getString(R.string.preference_playerfunc_zone1);		
		private String settingPlayerFunc_Zone2 = ResourceUtils
				.getString(R.string.preference_playerfunc_zone2);		
		private String settingPlayerFunc_Zone3 = ResourceUtils
				.getString(R.string.preference_playerfunc_zone3);
		
		private String settingPlayerView_Zone1Demo = ResourceUtils
				.getString(R.string.preference_playerview_zone1_demo);
		private String settingPlayerView_Zone2Demo = ResourceUtils
				.getString(R.string.preference_playerview_zone2_demo);		
		private String settingPlayerView_Zone3Demo = ResourceUtils
				.getString(R.string.preference_playerview_zone3_demo);
		private String settingPlayerFunc_Zone1Demo = ResourceUtils
				.getString(R.string.preference_playerfunc_zone1_demo);		
		private String settingPlayerFunc_Zone2Demo = ResourceUtils
				.getString(R.string.preference_playerfunc_zone2_demo);		
		private String settingPlayerFunc_Zone3Demo = ResourceUtils
				.getString(R.string.preference_playerfunc_zone3_demo);		
		
		private String settingBrowseMode = ResourceUtils
				.getString(R.string.preference_browsemode);
		
		private String settingMediaMode = ResourceUtils
				.getString(R.string.preference_mediamode);
		
		private String settingMediaServerSelectName = ResourceUtils
				.getString(R.string.preference_mediaserver_selectname);
		private String settingMediaPresetNumber = ResourceUtils
				.getString(R.string.preference_mediaserver_presetNumber);
		private String settingMediaPresetNumbeDemo = ResourceUtils
				.getString(R.string.preference_mediaserver_demo_presetNumber);		
		private String settingMediaClassNumber = ResourceUtils
				.getString(R.string.preference_mediaserver_classNumber);
		/**
		 * The base key for media object ids. getMediaObjectKey's "_music", "_video" or "_photo" is
		 * appended to it.
		 */
		private String settingMediaObjectId = ResourceUtils
				.getString(R.string.preference_mediaserver_objectId);
		

		private String deviceInfo_modelName = ResourceUtils
				.getString(R.string.preference_deviceinfo_modelName);
		private String deviceInfo_Destination = ResourceUtils
				.getString(R.string.preference_deviceinfo_destination);		
		private String deviceInfo_modelNumber = ResourceUtils
				.getString(R.string.preference_deviceinfo_modelNumber);
		private String deviceInfo_ConnectingModelName = ResourceUtils
				.getString(R.string.preference_deviceinfo_connectingModelName);
		private String deviceInfo_ConnectedModelName = ResourceUtils
				.getString(R.string.preference_deviceinfo_connectedModelName);
		private String settingHomeReset = ResourceUtils
				.getString(R.string.preference_setting_homereset);		

		private String saveAvReceiverStatus = ResourceUtils
				.getString(R.string.preference_avreceiver_status);
		private String saveAvReceiverStatus_display = ResourceUtils
				.getString(R.string.preference_avreceiver_status_display);
		/**
		 * Its value is the receiver UUID suffix. The key text itself, plus "_dms", also names the
		 * DMS UUID entry.
		 */
		private String saveAvReceiverUuid = ResourceUtils
				.getString(R.string.preference_avreceiver_uuid);
		
		private String saveAvReceiverUuid_back = ResourceUtils
				.getString(R.string.preference_avreceiver_uuid_back);		
		
		private String saveDisplayDeviceStatus = ResourceUtils
				.getString(R.string.preference_displaydevice_status);
		private String saveDisplayDeviceStatus_display = ResourceUtils
				.getString(R.string.preference_displaydevice_status_display);
		
		private String save_Media_Video_Status_simple = ResourceUtils
				.getString(R.string.preference_browse_select_media_video_simple);
		private String save_Media_Video_Status_full = ResourceUtils
				.getString(R.string.preference_browse_select_media_video_full);
		private String save_Media_Photo_Status_simple = ResourceUtils
				.getString(R.string.preference_browse_select_media_photo_simple);
		private String save_Media_Photo_Status_full = ResourceUtils
				.getString(R.string.preference_browse_select_media_photo_full);
		private String save_Media_Music_Status_simple = ResourceUtils
				.getString(R.string.preference_browse_select_media_music_simple);
		private String save_Media_Music_Status_full = ResourceUtils
				.getString(R.string.preference_browse_select_media_music_full);

		private String save_Media_player_Status = ResourceUtils
				.getString(R.string.preference_mediaplayer_status);		
		
		private String save_Tape1_Status_simple = ResourceUtils
				.getString(R.string.preference_browse_select_tape1_simple);
		private String save_Tape1_Status_full = ResourceUtils
				.getString(R.string.preference_browse_select_tape1_full);
		private String save_MD_Status_simple = ResourceUtils
				.getString(R.string.preference_browse_select_md_simple);
		private String save_MD_Status_full = ResourceUtils
				.getString(R.string.preference_browse_select_md_full);
		private String save_MultiIn_Status_simple = ResourceUtils
				.getString(R.string.preference_browse_select_multiin_simple);
		private String save_MultiIn_Status_full = ResourceUtils
				.getString(R.string.preference_browse_select_multiin_full);
		private String save_Phono_Status_simple = ResourceUtils
				.getString(R.string.preference_browse_select_phono_simple);
		private String save_Phono_Status_full = ResourceUtils
				.getString(R.string.preference_browse_select_phono_full);
		private String save_Tuner_Status_simple = ResourceUtils
				.getString(R.string.preference_browse_select_tuner_simple);
		private String save_Tuner_Status_full = ResourceUtils
				.getString(R.string.preference_browse_select_tuner_full);
		private String save_PC_Status_simple = ResourceUtils
				.getString(R.string.preference_browse_select_pc_simple);
		private String save_PC_Status_full = ResourceUtils
				.getString(R.string.preference_browse_select_pc_full);
		private String save_BD_Status_simple = ResourceUtils
				.getString(R.string.preference_browse_select_bd_simple);
		private String save_BD_Status_full = ResourceUtils
				.getString(R.string.preference_browse_select_bd_full);
		private String save_DVD_Status_simple = ResourceUtils
				.getString(R.string.preference_browse_select_dvd_simple);
		private String save_DVD_Status_full = ResourceUtils
				.getString(R.string.preference_browse_select_dvd_full);
		private String save_CD_Status_simple = ResourceUtils
				.getString(R.string.preference_browse_select_cd_simple);
		private String save_CD_Status_full = ResourceUtils
				.getString(R.string.preference_browse_select_cd_full);
		private String save_Game_Status_simple = ResourceUtils
				.getString(R.string.preference_browse_select_game_simple);
		private String save_Game_Status_full = ResourceUtils
				.getString(R.string.preference_browse_select_game_full);
		private String save_SAT_TV_Status_simple = ResourceUtils
				.getString(R.string.preference_browse_select_sat_tv_simple);
		private String save_SAT_TV_Status_full = ResourceUtils
				.getString(R.string.preference_browse_select_sat_tv_full);
		private String save_Video1_Status_simple = ResourceUtils
				.getString(R.string.preference_browse_select_video1_simple);
		private String save_Video1_Status_full = ResourceUtils
				.getString(R.string.preference_browse_select_video1_full);
		private String save_Video2_Status_simple = ResourceUtils
				.getString(R.string.preference_browse_select_video2_simple);
		private String save_Video2_Status_full = ResourceUtils
				.getString(R.string.preference_browse_select_video2_full);
		private String save_Video3_Status_simple = ResourceUtils
				.getString(R.string.preference_browse_select_video3_simple);
		private String save_Video3_Status_full = ResourceUtils
				.getString(R.string.preference_browse_select_video3_full);
		private String save_Video4_Status_simple = ResourceUtils
				.getString(R.string.preference_browse_select_video4_simple);
		private String save_Video4_Status_full = ResourceUtils
				.getString(R.string.preference_browse_select_video4_full);
		private String save_Video5_Status_simple = ResourceUtils
				.getString(R.string.preference_browse_select_video5_simple);
		private String save_Video5_Status_full = ResourceUtils
				.getString(R.string.preference_browse_select_video5_full);
		private String save_BlueTooth_Status_simple = ResourceUtils
				.getString(R.string.preference_browse_select_bluetooth_simple);
		private String save_BlueTooth_Status_full = ResourceUtils
				.getString(R.string.preference_browse_select_bluetooth_full);
		
		private String connecting_firstphase_status = ResourceUtils
				.getString(R.string.preference_firstphase_status);
		
		private String settingConnectingStatus = ResourceUtils
				.getString(R.string.preference_connectiong_status);
		private String settingConnectingStatus_back = ResourceUtils
				.getString(R.string.preference_connectiong_status_back);		
		private String settingConnectingSelect = ResourceUtils
				.getString(R.string.preference_connectiong_select);
		private String demoStatus = ResourceUtils
				.getString(R.string.preference_demo_status);
		private String esStatus = ResourceUtils
				.getString(R.string.preference_es_status);
		private String esRelocationControlSelect = ResourceUtils
				.getString(R.string.preference_es_relocation_select);
		private String esOptimizerControl = ResourceUtils
				.getString(R.string.preference_es_optimizer);	
		
		private String esCalibrationControlSelect = ResourceUtils
				.getString(R.string.preference_es_calibration_select);
		
		private String esSoundField = ResourceUtils.getString(R.string.preference_es_field);
		
		private String esSoundFieldDemo = ResourceUtils.getString(R.string.preference_es_field_demo);
		
		private String presetStation_FM = ResourceUtils.getString(R.string.preference_prestation_fm);
		private String presetStation_FM_Demo = ResourceUtils.getString(R.string.preference_prestation_fm_demo);
		private String presetStation_AM = ResourceUtils.getString(R.string.preference_prestation_am);
		private String presetStation_AM_Demo = ResourceUtils.getString(R.string.preference_prestation_am_demo);
		
		private String presetStation_Sirius = ResourceUtils.getString(R.string.preference_prestation_sirius);
		private String presetStation_Sirius_Demo = ResourceUtils.getString(R.string.preference_prestation_sirius_demo);
		
		private String sensor_Proximity = ResourceUtils.getString(R.string.preference_es_proximity);
		
		private String sirius_channel = ResourceUtils.getString(R.string.preference_sirius_channel);
		
		private String sirius_category = ResourceUtils.getString(R.string.preference_sirius_category);
		private String sirius_frequency = ResourceUtils.getString(R.string.preference_sirius_frequency);	
		private String sirius_song = ResourceUtils.getString(R.string.preference_sirius_song);
		private String sirius_artist = ResourceUtils.getString(R.string.preference_sirius_artist);	
		
		private String manualStation_Frequency = ResourceUtils.getString(R.string.preference_manual_frequency);
		
		private String manualSirius_Frequency = ResourceUtils.getString(R.string.preference_manual_sirius_frequency);	

		private String initializeCheck = ResourceUtils.getString(R.string.preference_initialize_check);
		
		private String settingSoundEffects_SpeakerPattern = ResourceUtils.getString(R.string.preference_speaker_pattern);
		private String settingSoundEffects_FrontSpeakerSize = ResourceUtils.getString(R.string.preference_front_speaker_size);
		private String settingSoundEffects_FrontSpeaker = ResourceUtils.getString(R.string.preference_front_speaker);
		private String settingSoundEffects_CenterSpeakerSize = ResourceUtils.getString(R.string.preference_center_speaker_size);
		private String settingSoundEffects_CenterSpeaker = ResourceUtils.getString(R.string.preference_center_speaker);
		private String settingSoundEffects_SurroundSpeakerSize = ResourceUtils.getString(R.string.preference_surround_speaker_size);
		private String settingSoundEffects_SurroundSpeaker = ResourceUtils.getString(R.string.preference_surround_speaker);
		private String settingSoundEffects_SurroundBackSpeakerDual = ResourceUtils.getString(R.string.preference_surroundback_speaker_dual);
		private String settingSoundEffects_SurroundBackSpeakerSize = ResourceUtils.getString(R.string.preference_surroundback_speaker_size);
		private String settingSoundEffects_SurroundBackSpeaker = ResourceUtils.getString(R.string.preference_surroundback_speaker);
		private String settingSoundEffects_FrontHighSpeakerSize = ResourceUtils.getString(R.string.preference_fronthigh_speaker_size);
		private String settingSoundEffects_FrontHighSpeaker = ResourceUtils.getString(R.string.preference_fronthigh_speaker);
		private String settingSoundEffects_SubWoofer = ResourceUtils.getString(R.string.preference_subwoofer);	
		
		private String settingSoundEffects_EQFrontBass = ResourceUtils.getString(R.string.preference_front_bass);
		private String settingSoundEffects_EQFrontMid = ResourceUtils.getString(R.string.preference_front_mid);
		private String settingSoundEffects_EQFrontTreble = ResourceUtils.getString(R.string.preference_front_treble);
		private String settingSoundEffects_EQCenterBass = ResourceUtils.getString(R.string.preference_center_bass);
		private String settingSoundEffects_EQCenterMid = ResourceUtils.getString(R.string.preference_center_mid);
		private String settingSoundEffects_EQCenterTreble = ResourceUtils.getString(R.string.preference_center_treble);
		private String settingSoundEffects_EQSURSBBass = ResourceUtils.getString(R.string.preference_sursb_bass);
		private String settingSoundEffects_EQSURSBMid = ResourceUtils.getString(R.string.preference_sursb_mid);
		private String settingSoundEffects_EQSURSBTreble = ResourceUtils.getString(R.string.preference_sursb_treble);
		private String settingSoundEffects_EQFHBass = ResourceUtils.getString(R.string.preference_fh_bass);
		private String settingSoundEffects_EQFHMid = ResourceUtils.getString(R.string.preference_fh_mid);
		private String settingSoundEffects_EQFHTreble = ResourceUtils.getString(R.string.preference_fh_treble);
		private String settingSoundEffects_EQAllBass = ResourceUtils.getString(R.string.preference_all_bass);
		private String settingSoundEffects_EQAllMid = ResourceUtils.getString(R.string.preference_all_mid);
		private String settingSoundEffects_EQAllTreble = ResourceUtils.getString(R.string.preference_all_treble);		
		
		private String settingSoundEffects_SLFrontLLevel = ResourceUtils.getString(R.string.preference_frontl_level);
		private String settingSoundEffects_SLFrontRLevel = ResourceUtils.getString(R.string.preference_frontr_level);
		private String settingSoundEffects_SLCenterLevel = ResourceUtils.getString(R.string.preference_center_level);
		private String settingSoundEffects_SLSurLLevel = ResourceUtils.getString(R.string.preference_surl_level);
		private String settingSoundEffects_SLSurRLevel = ResourceUtils.getString(R.string.preference_surr_level);
		private String settingSoundEffects_SLSBLLevel = ResourceUtils.getString(R.string.preference_sbl_level);
		private String settingSoundEffects_SLSBRLevel = ResourceUtils.getString(R.string.preference_sbr_level);
		private String settingSoundEffects_SLFHLLevel = ResourceUtils.getString(R.string.preference_fhl_level);
		private String settingSoundEffects_SLFHRLevel = ResourceUtils.getString(R.string.preference_fhr_level);
		private String settingSoundEffects_SLSubwooferLevel = ResourceUtils.getString(R.string.preference_subwoofer_level);
		
	    /**
	     * Unlike the other keys, these two fields are public. They follow the same rule of being
	     * read from string resources at construction.
	     */
	    public String last_input_status_func = ResourceUtils.getString(R.string.last_input_status_func);
	    public String last_input_status_zone = ResourceUtils.getString(R.string.last_input_status_zone);		

	    /**
	     * An explicit no-argument constructor. All work happens in the field initialisers, which
	     * run before this body.
	     */
	    public Names() {}
	}

}
