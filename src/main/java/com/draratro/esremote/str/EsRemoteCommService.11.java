package com.draratro.esremote.str;

import android.app.Service;
import android.content.Intent;
import com.draratro.esremote.str.cisip.Lighting;
import com.draratro.esremote.str.cisip.Network;
import com.draratro.esremote.str.cisip.SoundAdaptor;
import com.draratro.esremote.str.upnp.upnp.ControlPoint;
import com.draratro.esremote.str.upnp.upnp.device.NotifyListener;
import com.draratro.esremote.str.upnp.upnp.device.SearchResponseListener;
import com.draratro.esremote.str.upnp.upnp.event.EventListener;
import com.draratro.esremote.str.upnp.util.Debug;

/**
 * Holds the inner control point, which analyses incoming event responses for the sound adaptor,
 * network and lighting devices and broadcasts them as intents.
 */
public class EsRemoteCommService extends Service {
	/**
	 * Uses the runtime class's simple name, so a subclass logs under its own name.
	 */
	protected final String TAG = getClass().getSimpleName();
	/**
	 * These start as null and must be assigned before events for handled codes reach CtrlPoint, or
	 * the calls on them throw NullPointerException. CtrlPoint is an inner class, so it reads these
	 * fields and calls the service's sendBroadcast directly.
	 */
	private SoundAdaptor mAdp			= null;
	private Network mNet				= null;
	private Lighting mLighting			= null;

	//	Control Point
	public class CtrlPoint extends ControlPoint implements NotifyListener, EventListener, SearchResponseListener{
		//	Listener for Sound Adaptor
		public boolean eventNotifyAnalizeSoundAdaptor(String response) {
			// Parses a sound adaptor event through mAdp and broadcasts ADP_EVENT with a TYPE extra
			// naming the setting. Returns the parse result only for codes "82" to "92"; all other
			// codes return false.
			String substring;
			boolean result = false;
			String cmdCtrlPt = null;
			// Guards substring(0, 2), which would throw StringIndexOutOfBoundsException on a
			// shorter string. response must not be null, since length() is called on it first.
			if(response.length() < 2){
				return false;
			}
			Debug.message(TAG, "eventNotifyAnalizeSoundAdaptor");
			substring = response.substring(0, 2);
			// Responses starting with "fe" or "ut" in any case are dropped before the command code
			// is read.
			if(substring.equalsIgnoreCase("fe") || substring.equalsIgnoreCase("ut")){
				return false;
			}
			// substring(6, 8) needs at least 8 characters.
			if(response.length() < 8){
				return false;
			}
			// The command code is the two characters at index 6 and 7; for "xxxxxx82..." it is
			// "82". Comparison ignores case, so "A0" and "a0" reach the same branch.
			cmdCtrlPt = response.substring(6, 8);
			Debug.message(TAG, "cmd:"+cmdCtrlPt);
			if(cmdCtrlPt.equalsIgnoreCase("82")){
                // For codes "82" to "92" the broadcast goes out whether or not parsing succeeded;
                // only the return value carries the parse result.
                result = mAdp.getSoundFieldStatusRequest(response);
                Intent intent = new Intent();
                intent.putExtra("TYPE", "00");
                intent.putExtra("SURROUNDPRESET", mAdp.getSoundFieldSurroundPreset());
                intent.putExtra("SOUNDFIELDLOCK", mAdp.getSoundFieldLock());
                intent.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
                sendBroadcast(intent);
			}else if(cmdCtrlPt.equalsIgnoreCase("84")){
			    result = mAdp.getHdDcsDataRequest(response);
			    Intent intent = new Intent();
			    intent.putExtra("TYPE", "01");
			    intent.putExtra("EFFECTTYPE", mAdp.getHdDcsEffectType());
			    intent.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
			    sendBroadcast(intent);
			}else if(cmdCtrlPt.equalsIgnoreCase("85")){
		        result = mAdp.getPlIIzHeightDataRequest(response);
		        Intent intent = new Intent();
		        intent.putExtra("TYPE", "02");
		        intent.putExtra("GAIN", mAdp.getPlIIzHeightGain());
                intent.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
                sendBroadcast(intent);
            }else if(cmdCtrlPt.equalsIgnoreCase("86")){
		        result = mAdp.getTrueConcertDataRequest(response);
		        Intent intent = new Intent();
		        intent.putExtra("TYPE", "03");
		        intent.putExtra("EFFECTLEVEL", mAdp.getTrueConcertEffectLevel());
                intent.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
                sendBroadcast(intent);
            }else if(cmdCtrlPt.equalsIgnoreCase("90")){
		        result = mAdp.getCalibrationTypeDataRequest(response);
		        Intent intent = new Intent();
                intent.putExtra("TYPE", "04");
                intent.putExtra("ADP_TYPE", mAdp.getCalibrationType());
                intent.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
                sendBroadcast(intent);
            }else if(cmdCtrlPt.equalsIgnoreCase("91")){
		        result = mAdp.getSpRelocationDataRequest(response);
		        Intent intent = new Intent();
		        intent.putExtra("TYPE", "05");
		        // Shares the ADP_TYPE key with the calibration type branch; TYPE "05" versus "04"
		        // tells them apart.
		        intent.putExtra("ADP_TYPE", mAdp.getSpRelocationType());
                intent.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
                sendBroadcast(intent);
            }else if(cmdCtrlPt.equalsIgnoreCase("92")){
                result = mAdp.getSoundOptimizerDataRequest(response);
                Intent intent = new Intent();
                intent.putExtra("TYPE", "06");
                intent.putExtra("ADP_SETTING", mAdp.getSoundOptimizerSetting());
                intent.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
                sendBroadcast(intent);
            }else if(cmdCtrlPt.equalsIgnoreCase("87")){	//BERLIN
                // From "87" onward the broadcast is sent only when parsing succeeds, and result is
                // never set. The method therefore returns false for these codes whatever the parse
                // outcome.
                if(mAdp.getBerlinPhilDataRequest(response) == true){
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "07");
                    intent.putExtra("EFFECTLEVEL", mAdp.getBerlinPhilEffectLevel());
                    intent.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
                    sendBroadcast(intent);
                }
            }else if(cmdCtrlPt.equalsIgnoreCase("88")){ //VEREIN
                if(mAdp.getMusikVereinDataRequest(response) == true){
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "08");
                    intent.putExtra("EFFECTLEVEL", mAdp.getMusikVereinEffectLevel());
                    intent.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
                    sendBroadcast(intent);
                }
            }else if(cmdCtrlPt.equalsIgnoreCase("93")){ //DLL
                if(mAdp.getDLLDataRequest(response) == true){
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "09");
                    intent.putExtra("DLL_SETTING", mAdp.getDllSetting());
                    intent.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
                    sendBroadcast(intent);
                }
            }else if(cmdCtrlPt.equalsIgnoreCase("94")){ //LFETA
                if(mAdp.getLFETADataRequest(response) == true){
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "10");
                    intent.putExtra("LFETA_SETTING", mAdp.getLFETASetting());
                    intent.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
                    sendBroadcast(intent);
                }
            }else if(cmdCtrlPt.equalsIgnoreCase("95")){ // FRONT REF
                if(mAdp.getFrontRefDataRequest(response) == true){
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "11");
                    intent.putExtra("FRONTREF_SETTING", mAdp.getFrontRefSetting());
                    intent.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
                    sendBroadcast(intent);
                }
            }else if(cmdCtrlPt.equalsIgnoreCase("96")){ // SP PAIR MATCH
                if(mAdp.getSPPairMatchDataRequest(response) == true){
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "12");
                    intent.putExtra("SPPAIRMATCH_SETTING", mAdp.getSPPairMatchSetting());
                    intent.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
                    sendBroadcast(intent);
                }
            }else if(cmdCtrlPt.equalsIgnoreCase("97")){ // APM
                if(mAdp.getAPMDataRequest(response) == true){
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "13");
                    intent.putExtra("APM_SETTING", mAdp.getAPMSetting());
                    intent.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
                    sendBroadcast(intent);
                }
            }else if(cmdCtrlPt.equalsIgnoreCase("a0")){
		        if(mAdp.getEqualizerDataRequest(response) == true){
	                Intent intent = new Intent();
	                // TYPE values do not follow command code order: "b0" maps to "14", "b5" to
	                // "15", "a0" to "16" and "b1" to "17". Receivers of ADP_EVENT switch on TYPE,
	                // so a new code needs a TYPE not used elsewhere in this method.
	                intent.putExtra("TYPE", "16");
	                intent.putExtra("EQ_FRONT_BASS", mAdp.getFrontBass());
	                intent.putExtra("EQ_FRONT_MID", mAdp.getFrontMid());
	                intent.putExtra("EQ_FRONT_TREBLE", mAdp.getFrontTreble());
	                intent.putExtra("EQ_CENTER_BASS", mAdp.getCenterBass());
	                intent.putExtra("EQ_CENTER_MID", mAdp.getCenterMid());
	                intent.putExtra("EQ_CENTER_TREBLE", mAdp.getCenterTreble());
                    intent.putExtra("EQ_SURSB_BASS", mAdp.getSURSBBass());
                    intent.putExtra("EQ_SURSB_MID", mAdp.getSURSBMid());
                    intent.putExtra("EQ_SURSB_TREBLE", mAdp.getSURSBTreble());
                    intent.putExtra("EQ_FH_BASS", mAdp.getFHBass());
                    intent.putExtra("EQ_FH_MID", mAdp.getFHMid());
                    intent.putExtra("EQ_FH_TREBLE", mAdp.getFHTreble());
                    intent.putExtra("EQ_ALL_BASS", mAdp.getAllBass());
                    intent.putExtra("EQ_ALL_MID", mAdp.getAllMid());
                    intent.putExtra("EQ_ALL_TREBLE", mAdp.getAllTreble());
	                intent.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
	                sendBroadcast(intent);
	            }
			}else if(cmdCtrlPt.equalsIgnoreCase("b0")){ // SPEAKER Setting
                if(mAdp.getSpeakerDataRequest(response) == true){
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "14");
                    intent.putExtra("SPEAKER_PATTERN", mAdp.getSpeakerPattern());
                    intent.putExtra("FRONT_SPEAKER_SIZE", mAdp.getFrontSpeakerSize());
                    intent.putExtra("FRONT_SPEAKER", mAdp.getFrontSpeaker());
                    intent.putExtra("CENTER_SPEAKER_SIZE", mAdp.getCenterSpeakerSize());
                    intent.putExtra("CENTER_SPEAKER", mAdp.getCenterSpeaker());
                    intent.putExtra("SURROUND_SPEAKER_SIZE", mAdp.getSurroundSpeakerSize());
                    intent.putExtra("SURROUND_SPEAKER", mAdp.getSurroundSpeaker());
                    intent.putExtra("SURROUNDBACK_SPEAKER_DUAL", mAdp.getSurroundBackSpeakerDual());
                    intent.putExtra("SURROUNDBACK_SPEAKER_SIZE", mAdp.getSurroundBackSpeakerSize());
                    intent.putExtra("SURROUNDBACK_SPEAKER", mAdp.getSurroundBackSpeaker());
                    intent.putExtra("FRONTHIGH_SPEAKER_SIZE", mAdp.getFrontHighSpeakerSize());
                    intent.putExtra("FRONTHIGH_SPEAKER", mAdp.getFrontHighSpeaker());
                    intent.putExtra("SUBWOOFER", mAdp.getSubWoofer());
                    intent.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
                    sendBroadcast(intent);
                }
            }else if(cmdCtrlPt.equalsIgnoreCase("b5")){
                if(mAdp.getVirtualFHDataRequest(response) == true){
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "15");
                    intent.putExtra("VIRTUALFH_SETTING", mAdp.getVirtualFHSetting());
                    intent.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
                    sendBroadcast(intent);
                }
            }else if(cmdCtrlPt.equalsIgnoreCase("b1")){
                if(mAdp.getSpeakerLevelDataRequest(response) == true){
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "17");
                    intent.putExtra("SL_FRONT_L_LEVEL", mAdp.getFrontLLevel());
                    intent.putExtra("SL_FRONT_R_LEVEL", mAdp.getFrontRLevel());
                    intent.putExtra("SL_CENTER_LEVEL", mAdp.getCenterLevel());
                    intent.putExtra("SL_SUR_L_LEVEL", mAdp.getSurLLevel());
                    intent.putExtra("SL_SUR_R_LEVEL", mAdp.getSurRLevel());
                    intent.putExtra("SL_SB_L_LEVEL", mAdp.getSBLLevel());
                    intent.putExtra("SL_SB_R_LEVEL", mAdp.getSBRLevel());
                    intent.putExtra("SL_FH_L_LEVEL", mAdp.getFHLLevel());
                    intent.putExtra("SL_FH_R_LEVEL", mAdp.getFHRLevel());
                    intent.putExtra("SL_SUBWOOFER_LEVEL", mAdp.getSubwooferLevel());
                    intent.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
                    sendBroadcast(intent);
                }
            }
			return result;
		}

		//	Listener for Network
		public boolean eventNotifyAnalizeNetwork(String response) {
			// Parses a network event; only code "a1" can return true.
			boolean result = false;
			if(response.length() < 2){
				return false;
			}
			Debug.message(TAG, "eventNotifyAnalizeNetwork");
			// Only "fe" is filtered here. Unlike the adaptor and lighting parsers, a response
			// starting with "ut" goes on to the command check.
			if(response.substring(0, 2).equalsIgnoreCase("fe")){
				return false;
			}
			if(response.length() < 8){
				return false;
			}
			String cmd = response.substring(6, 8);
			Debug.message(TAG, "cmd:" + cmd);
			// Codes "80" and "82" are recognised but do nothing and return false, as does any
			// unknown code.
			if(cmd.equalsIgnoreCase("80")){
				// not handled
			}else if(cmd.equalsIgnoreCase("82")){
				// not handled
			}else if (cmd.equalsIgnoreCase("a1") == true) {
				// Network results are not broadcast; the only outcome is the flag returned by
				// getExtCtrlDvcInfo.
				if (mNet.getExtCtrlDvcInfo(response)) {
					result = true;
				} else {
					result = false;
				}
			}
			return result;
		}

		//	Listener for Lighting
        public boolean eventNotifyAnalizeLighting(String response) {
            // Parses a lighting event through mLighting and broadcasts LIGHTING_EVENT with a TYPE
            // extra naming the data kind.
            String substring;
            String cmdCtrlPt = null;
            if(response.length() < 2){
                return false;
            }
            Debug.message(TAG, "eventNotifyAnalizeLighting");
            substring = response.substring(0, 2);
            if(substring.equalsIgnoreCase("fe") || substring.equalsIgnoreCase("ut")){
                return false;
            }
            if(response.length() < 8){
                return false;
            }
            cmdCtrlPt = response.substring(6, 8);
            Debug.message(TAG, "cmd:"+cmdCtrlPt);
            if(cmdCtrlPt.equalsIgnoreCase("a0")){
                if(mLighting.getTotalNumberDataRequest(response) == true){
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "00");
                    intent.putExtra("TOTAL_NUM_LIGHT", mLighting.getTotalNumLight());
                    intent.putExtra("TOTAL_NUM_SCENE", mLighting.getTotalNumScene());
                    intent.setAction("com.draratro.esremote.str.comm.action.LIGHTING_EVENT");
                    sendBroadcast(intent);
                }
            }else if(cmdCtrlPt.equalsIgnoreCase("10")){
                // Code "10" maps to TYPE "04", outside the order of the other lighting types.
                if(mLighting.getStatusUpdateConfigData(response) == true){
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "04");
                    intent.putExtra("LIGHT_CONFIG_UPDATED", mLighting.getLightConfigUpdated());
                    intent.putExtra("SCENE_CONFIG_UPDATED", mLighting.getSceneConfigUpdated());
                    intent.setAction("com.draratro.esremote.str.comm.action.LIGHTING_EVENT");
                    sendBroadcast(intent);
                }
            }else if(cmdCtrlPt.equalsIgnoreCase("82")){
                if(mLighting.getLightStatusDataRequest(response) == true){
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "01");
                    // On success EVENT_RES carries the response length, which is at least 8 here,
                    // so any value other than -1 means the status extras are present.
                    intent.putExtra("EVENT_RES", response.length());
                    intent.putExtra("LIGHT_FIRST_NUM", mLighting.getLightFirstNum());
                    intent.putExtra("LIGHT_LAST_NUM", mLighting.getLightLastNum());
                    intent.putExtra("LIGHT_STATUSES", mLighting.getLightStatuses());
                    intent.setAction("com.draratro.esremote.str.comm.action.LIGHTING_EVENT");
                    sendBroadcast(intent);
                }else{
                    // A failed light status parse still broadcasts TYPE "01", marked by EVENT_RES
                    // -1, zero first and last numbers and no LIGHT_STATUSES extra. Receivers must
                    // check EVENT_RES before reading statuses.
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "01");
                    intent.putExtra("EVENT_RES", -1);
                    intent.putExtra("LIGHT_FIRST_NUM", 0);
                    intent.putExtra("LIGHT_LAST_NUM", 0);
                    intent.setAction("com.draratro.esremote.str.comm.action.LIGHTING_EVENT");
                    sendBroadcast(intent);
                }
            }else if(cmdCtrlPt.equalsIgnoreCase("a1")){
                if(mLighting.getLightConfigDataRequest(response) == true){
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "02");
                    intent.putExtra("LIGHT_FIRST_NUM", mLighting.getLightFirstNum());
                    intent.putExtra("LIGHT_LAST_NUM", mLighting.getLightLastNum());
                    intent.putExtra("LIGHT_CONFIGS", mLighting.getLightConfigs());
                    intent.setAction("com.draratro.esremote.str.comm.action.LIGHTING_EVENT");
                    sendBroadcast(intent);
                }
            }else if(cmdCtrlPt.equalsIgnoreCase("a2")){
                if(mLighting.getSceneConfigDataRequest(response) == true){
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "03");
                    intent.putExtra("SCENE_FIRST_NUM", mLighting.getSceneFirstNum());
                    intent.putExtra("SCENE_LAST_NUM", mLighting.getSceneLastNum());
                    // Scene configs travel under the LIGHT_CONFIGS key; receivers tell them from
                    // light configs by TYPE "03".
                    intent.putExtra("LIGHT_CONFIGS", mLighting.getSceneConfigs());
                    intent.setAction("com.draratro.esremote.str.comm.action.LIGHTING_EVENT");
                    sendBroadcast(intent);
                }
            }
            // Always returns false, even after a successful parse and broadcast, so callers cannot
            // use the return value to tell whether a lighting event was handled.
            return false;
        }

	};
}
