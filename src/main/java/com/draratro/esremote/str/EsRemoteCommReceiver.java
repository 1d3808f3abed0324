/*
 * Receives broadcast intents from the communication layer and turns each one into a call on the
 * static EsRemoteComm methods. onReceive picks a branch first by the intent action (amplifier,
 * network, tuner, satellite radio, audio processing, media server, renderer and a few plain
 * notifications), then by the two-digit "TYPE" extra, reads that branch's extras and forwards
 * them. The only state kept here is the static debug mask, which gates the per-family Log output.
 * Connecting to a receiver runs as a chain through the amplifier "03" branch: each
 * input-list-complete event requests status for that zone and the next zone's input data, until
 * the completion flag is set.
 */
package com.draratro.esremote.str;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.component.EqualizerSetting;
import com.draratro.esremote.str.component.SpeakerLevelSetting;
import com.draratro.esremote.str.component.SpeakerSetting;

/**
 * Holds no per-broadcast state, so every onReceive call works only from its intent and the shared
 * static mask; the handling runs synchronously, and every branch reads the extras it needs and
 * finishes within this one call.
 */
public class EsRemoteCommReceiver extends BroadcastReceiver {
	/**
	 * Each constant is one bit of mDebugMask for one event family, so several can be combined with
	 * OR; for example 0x01 | 0x04 = 0x05 turns on both the amplifier and tuner log blocks.
	 */
	private static final int DEBUG_LOG_AMP    = 0x01;
	private static final int DEBUG_LOG_NET    = 0x02;
	private static final int DEBUG_LOG_TUNER  = 0x04;
	private static final int DEBUG_LOG_SIRIUS = 0x08;
	private static final int DEBUG_LOG_ADP    = 0x10;
	private static final int DEBUG_LOG_DMS    = 0x20;
	private static final int DEBUG_LOG_DMR    = 0x40;
	private static final int DEBUG_LOG_BIVL   = 0x80;

	/**
	 * Starts at 0 and nothing in this class assigns it, so each test of the form (mDebugMask &
	 * FLAG) == FLAG is false here and the gated Log calls are skipped.
	 */
	private static int mDebugMask = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Actions are matched with equalsIgnoreCase on this value, and most branches then read
		// TYPE from the extras bundle, so those actions need both an action string and a bundle
		// with a TYPE entry or the string calls below throw a NullPointerException.
		String action = intent.getAction();
		Bundle bundle = intent.getExtras();

		if(action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.AMP_EVENT") ) {
			// TYPE is a two-digit code string such as "00" or "03"; a code with no matching branch
			// falls through and the broadcast is ignored.
			String type = bundle.getString("TYPE");
			if(type.equalsIgnoreCase("00")) {
				String zone = bundle.getString("ZONE");
				String audio = bundle.getString("AUDIO");
				String video = bundle.getString("VIDEO");
				String data1 = bundle.getString("DATA1");
				String data2 = bundle.getString("DATA2");
				// Reads the boolean stored under the key "06"; when that key is absent the default
				// false is passed to updateInputSelect.
				boolean isSelect = bundle.getBoolean("06", false);
				if((mDebugMask & DEBUG_LOG_AMP) == DEBUG_LOG_AMP) {
					Log.d("EsRemoteCommReceiver", "[AMP_EVENT]STS:ZONE:"+zone);
					Log.d("EsRemoteCommReceiver", "[AMP_EVENT]STS:AUDIO:"+audio);
					Log.d("EsRemoteCommReceiver", "[AMP_EVENT]STS:VIDEO:"+video);
					Log.d("EsRemoteCommReceiver", "[AMP_EVENT]STS:DATA1:"+data1);
					Log.d("EsRemoteCommReceiver", "[AMP_EVENT]STS:DATA2:"+data2);
					Log.d("EsRemoteCommReceiver", "[AMP_EVENT]UpdateFLG:"+isSelect);
				}
			    // Input selection is updated before power and mute, and mute is the only one of
			    // the three whose result decides whether the connect-completed check runs.
			    EsRemoteComm.updateInputSelect(zone,audio,isSelect);
				EsRemoteComm.updatePowerStatus(zone,data1);
				// updateMuteStatus returns a boolean; only when it is true is
				// isCconnectCompletedReceiver called.
				if(EsRemoteComm.updateMuteStatus(zone,data1)){
					EsRemoteComm.isCconnectCompletedReceiver();
				}
			} else if(type.equalsIgnoreCase("04")) {
					String zone = bundle.getString("ZONE");
				String audio = bundle.getString("AUDIO");
				// Converts the zone and audio codes to an input name through EsRemoteComm, and
				// that name, not the raw codes, is what CheckAVTInputSelect receives.
				String InputSelect = EsRemoteComm.getFunctionName(zone,audio);
					EsRemoteComm.CheckAVTInputSelect(InputSelect);
			} else if(type.equalsIgnoreCase("01")) {
				String zone = bundle.getString("ZONE");
				String volume = bundle.getString("VOL");
				if((mDebugMask & DEBUG_LOG_AMP) == DEBUG_LOG_AMP) {
					Log.d("EsRemoteCommReceiver", "[AMP_EVENT]VOL:ZONE:"+zone);
					Log.d("EsRemoteCommReceiver", "[AMP_EVENT]VOL:VAL:"+volume);
				}
				// Same pattern as the status branch: the volume update's boolean result decides
				// whether the connect-completed check runs.
				if(EsRemoteComm.updateVolumeValue(zone,volume)){
					EsRemoteComm.isCconnectCompletedReceiver();
				}
			} else if(type.equalsIgnoreCase("02")) {
				String no = bundle.getString("NO");
				String zone = bundle.getString("ZONE");
				String audio = bundle.getString("AUDIO");
				String video = bundle.getString("VIDEO");
				String icon = bundle.getString("ICON");
				String org = bundle.getString("ORG");
				String cust = bundle.getString("CUST");
				String skip = bundle.getString("SKIP");
				// show 'Bluetooth' instead of 'BT'
				if(org.equals("BT")) {
					cust="Bluetooth";
				}
				// NO is parsed as hexadecimal, so "0A" becomes index 10 and "1F" becomes 31; a
				// null or non-hex NO throws NumberFormatException before the list is updated.
				EsRemoteComm.updateInputListItem(zone, Integer.parseInt(no,16) , audio, video, icon, org, cust, skip);

			} else if(type.equalsIgnoreCase("03")) {
				// This Log.e call is not gated by mDebugMask, so it appears for every
				// input-list-complete event.
				Log.e("debug","CISIP.AmpEvent.InputDataComplete");			
				String zone = bundle.getString("ZONE");
				EsRemoteComm.updateInputListItem(zone);
				// The zone code selects the step of the connection chain: for "00" the main zone's
				// status and volume are requested and then zone "01" input data, whose own
				// complete event is handled by the next branch.
				if(zone.equalsIgnoreCase("00")){
				    /* connect Main Zone only */
				    EsRemoteComm.getAmpStatus("00");
				    // indexOf does a substring search, so any model name containing "N203" gets
				    // volume request code "03"; every other model gets "01".
				    if(EsRemoteComm.getConnectingModelName().indexOf("N203")!=-1){
						EsRemoteComm.getVolumeStatus("00", "03");
				    } else {
						EsRemoteComm.getVolumeStatus("00", "01");
				    }
					EsRemoteComm.getInputData("01");
				} else if(zone.equalsIgnoreCase("01")){
				    /* connect Sub Zone,too */
					EsRemoteComm.getAmpStatus("01");
					if(EsRemoteComm.getConnectingModelName().indexOf("N203")!=-1){
						EsRemoteComm.getVolumeStatus("01", "03");
				    } else {
						EsRemoteComm.getVolumeStatus("01", "01");
				    }
					// Only model names containing "A57" or "A58" go on to request zone "02" input
					// data; for all others the chain ends here and the completion flag is set.
					if((EsRemoteComm.getConnectingModelName().indexOf("A57")!=-1)
							||(EsRemoteComm.getConnectingModelName().indexOf("A58")!=-1)){
					    /* connect Zone2,too */
						EsRemoteComm.getInputData("02");
				    } else {
						Log.e("debug","CISIP.AmpEvent.InputDataComplete connect complete");				
						/* Zone2 does not support */
						EsRemoteComm.setCconnectCompletedReceiver(true); /* connect completed*/
				    }
				} else if(zone.equalsIgnoreCase("02")){
				    /* connect Zone2,too */
					EsRemoteComm.getAmpStatus("02");
					Log.e("debug","CISIP.AmpEvent.InputDataComplete connect complete");				
					EsRemoteComm.setCconnectCompletedReceiver(true); /* connect completed*/
				}
			} else if(type.equalsIgnoreCase("07")) {
					// Bundle.getInt returns 0 for a missing key, so an event lacking any of these
					// four extras passes 0 for that value rather than failing.
					int sleepStatus = bundle.getInt("SLEEPSTATUS");
					int hour = bundle.getInt("HOUR");
					int min = bundle.getInt("MINUTE");
					int sec = bundle.getInt("SECOND");
				EsRemoteComm.updateSleepStatus(sleepStatus, hour, min, sec);
			}
		} else if(action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.NET_EVENT") ) {
			String type = bundle.getString("TYPE");
			// Type "00" adds a discovered receiver; types "01", "02", "04", "05", "06" and the
			// restrict type below each remove one by UUID, differing only in their log text.
			if(type.equalsIgnoreCase("00")) {

				String uuid = bundle.getString("UUID");
				String mac = bundle.getString("MAC");
				String ip = bundle.getString("IP");
				String modelName = bundle.getString("MODEL");
				String region = bundle.getString("REGION");
				
				if((mDebugMask & DEBUG_LOG_NET) == DEBUG_LOG_NET) {
					Log.w("EsRemoteCommReceiver", "[NET_EVENT]RECIEVER ADD:"+uuid);
					Log.d("EsRemoteCommReceiver", "[NET_EVENT]MAC:"+mac);
					Log.d("EsRemoteCommReceiver", "[NET_EVENT]IP:"+ip);
					Log.d("EsRemoteCommReceiver", "[NET_EVENT]MODEL:"+modelName);
					Log.d("EsRemoteCommReceiver", "[NET_EVENT]REGION:"+region);
				}
				// Only models accepted by ApplicationSetting.IsAvailableModelName are added to the
				// receiver list; any other model is dropped and only logged when network logging
				// is on.
				if(ApplicationSetting.IsAvailableModelName(modelName)) {
					EsRemoteComm.updateReceiverListItem(modelName, mac, ip, region, uuid);
					if((mDebugMask & DEBUG_LOG_NET) == DEBUG_LOG_NET) {
						Log.d("EsRemoteCommReceiver", "[NET_EVENT]MODEL:"+modelName);
					}
				} else {
					if((mDebugMask & DEBUG_LOG_NET) == DEBUG_LOG_NET) {
						Log.d("EsRemoteCommReceiver", "[RECEIVER_ADD]ZONE: model judgement unknown [NET_EVENT]MODEL:"+modelName);
					}
				}
			} else if(type.equalsIgnoreCase("01")) {
				String uuid = bundle.getString("UUID");
				if((mDebugMask & DEBUG_LOG_NET) == DEBUG_LOG_NET) {
					Log.w("EsRemoteCommReceiver", "[NET_EVENT]RECIEVER DEL:"+uuid);
				}
				// Each removal type passes the UUID alone, so deleteReceiverListItem is the single
				// place where a receiver leaves the list whatever the cause.
				EsRemoteComm.deleteReceiverListItem(uuid);
			} else if(type.equalsIgnoreCase("02")) {
				String uuid = bundle.getString("UUID");
				if((mDebugMask & DEBUG_LOG_NET) == DEBUG_LOG_NET) {
					Log.w("EsRemoteCommReceiver", "[NET_EVENT]RECIEVER DOWN:"+uuid);
				}
				EsRemoteComm.deleteReceiverListItem(uuid);
			} else if(type.equalsIgnoreCase("05")) {
				String uuid = bundle.getString("UUID");
				if((mDebugMask & DEBUG_LOG_NET) == DEBUG_LOG_NET) {
					Log.w("EsRemoteCommReceiver", "[NET_EVENT]RECIEVER NETWORK DOWN(Unavailable):"+uuid);
				}
				EsRemoteComm.deleteReceiverListItem(uuid);
			} else if(type.equalsIgnoreCase("04")) {
				String uuid = bundle.getString("UUID");
				if((mDebugMask & DEBUG_LOG_NET) == DEBUG_LOG_NET) {
					Log.w("EsRemoteCommReceiver", "[NET_EVENT]RECIEVER NETWORK DOWN(ReceiverError):"+uuid);
				}
				EsRemoteComm.deleteReceiverListItem(uuid);
			} else if(type.equalsIgnoreCase("com.draratro.esremote.str.comm.action.ReceiverRestrict")) {
				String uuid = bundle.getString("UUID");
				if((mDebugMask & DEBUG_LOG_NET) == DEBUG_LOG_NET) {
					Log.w("EsRemoteCommReceiver", "[NET_EVENT]RECIEVER NETWORK DOWN(Restrict):"+uuid);
				}
				EsRemoteComm.deleteReceiverListItem(uuid);
			} else if(type.equalsIgnoreCase("06")) {
				String uuid = bundle.getString("UUID");
				if((mDebugMask & DEBUG_LOG_NET) == DEBUG_LOG_NET) {
					Log.w("EsRemoteCommReceiver", "[NET_EVENT]RECIEVER NETWORK DOWN(AccessDenied):"+uuid);
				}
				EsRemoteComm.deleteReceiverListItem(uuid);
			}
		} else if(action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.TUNER_EVENT") ) {
			String type = bundle.getString("TYPE");
			// Types "00" and "01" fill the FM and AM preset lists; they share the hex NO parsing
			// and differ only in the list method and the unit string, "MHz" for FM and "kHz" for
			// AM.
			if(type.equalsIgnoreCase("00")) {
				String no = bundle.getString("NO");
				String status = bundle.getString("STATUS");
				String freq = bundle.getString("FREQ");
				String name = bundle.getString("NAME");

				if((mDebugMask & DEBUG_LOG_TUNER) == DEBUG_LOG_TUNER) {
					Log.d("EsRemoteCommReceiver", "[TUNER_EVENT]FM:"+no+":STATUS:"+status);
					Log.d("EsRemoteCommReceiver", "[TUNER_EVENT]FM:"+no+":FREQ:"+freq);
					Log.d("EsRemoteCommReceiver", "[TUNER_EVENT]FM:"+no+":NAME:"+name);
				}

				// STATUS is read and logged but not passed on; the preset index comes from hex NO,
				// for example "05" becomes 5, and the last argument is always true in this branch.
				EsRemoteComm.updateFMStationListItem(Integer.parseInt(no,16), name, freq, "MHz", true);

			} else if(type.equalsIgnoreCase("01")) {
				String no = bundle.getString("NO");
				String status = bundle.getString("STATUS");
				String freq = bundle.getString("FREQ");
				String name = bundle.getString("NAME");

				if((mDebugMask & DEBUG_LOG_TUNER) == DEBUG_LOG_TUNER) {
					Log.d("EsRemoteCommReceiver", "[TUNER_EVENT]AM:"+no+":STATUS:"+status);
					Log.d("EsRemoteCommReceiver", "[TUNER_EVENT]AM:"+no+":FREQ:"+freq);
					Log.d("EsRemoteCommReceiver", "[TUNER_EVENT]AM:"+no+":NAME:"+name);
				}
				EsRemoteComm.updateAMStationListItem(Integer.parseInt(no,16), name, freq, "kHz", true);
			} else if(type.equalsIgnoreCase("02")) {
				String data = bundle.getString("DATA");
				String no = bundle.getString("NO");
				String status = bundle.getString("STATUS");
				String freq = bundle.getString("FREQ");

				if((mDebugMask & DEBUG_LOG_TUNER) == DEBUG_LOG_TUNER) {
					Log.d("EsRemoteCommReceiver", "[TUNER_EVENT]STS:"+data+":"+no+":STATUS:"+status);
					Log.d("EsRemoteCommReceiver", "[TUNER_EVENT]STS:"+data+":"+no+":FREQ:"+freq);
				}

				
				// The current tuner state keeps DATA, STATUS and FREQ as strings and converts only
				// NO from hex to an int index.
				EsRemoteComm.updateTunerStatus(data, Integer.parseInt(no, 16), status, freq);

			} else if(type.equalsIgnoreCase("03")) {
				String data = bundle.getString("DATA");
				// DATA "80" selects the FM list and every other value selects AM; type "03" sets
				// the chosen list's status to 3 and type "04" sets it to 2.
				if(data.equalsIgnoreCase("80")) {
					EsRemoteComm.setFMStationListStatus(3);
				} else {
					EsRemoteComm.setAMStationListStatus(3);
				}

				if((mDebugMask & DEBUG_LOG_TUNER) == DEBUG_LOG_TUNER) {
					Log.d("EsRemoteCommReceiver", "[TUNER_EVENT]COMPLETE:"+ data);
				}
			} else if(type.equalsIgnoreCase("04")) {
				String data = bundle.getString("DATA");
				if(data.equalsIgnoreCase("80")) {
					EsRemoteComm.setFMStationListStatus(2);
				} else {
					EsRemoteComm.setAMStationListStatus(2);
				}
			}
		} else if(action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.SIRIUS_EVENT") ) {
			String type = bundle.getString("TYPE");
			if(type.equalsIgnoreCase("00")) {
				String no = bundle.getString("NO");
				String status1 = bundle.getString("STATUS1");
				String status2 = bundle.getString("STATUS2");
				String freq = bundle.getString("FREQ");
				String name = bundle.getString("NAME");

				if((mDebugMask & DEBUG_LOG_SIRIUS) == DEBUG_LOG_SIRIUS) {
					Log.d("EsRemoteCommReceiver", "[SIRIUS_EVENT]"+no+":STATUS1:"+status1);
					Log.d("EsRemoteCommReceiver", "[SIRIUS_EVENT]"+no+":STATUS2:"+status2);
					Log.d("EsRemoteCommReceiver", "[SIRIUS_EVENT]"+no+":FREQ:"+freq);
					Log.d("EsRemoteCommReceiver", "[SIRIUS_EVENT]"+no+":NAME:"+name);
				}
				// Satellite presets use the same hex index scheme as the tuner with unit "ch", and
				// both status strings are logged but not forwarded.
				EsRemoteComm.updateSiriusStationListItem(Integer.parseInt(no,16), name, freq, "ch", true);
			} else if(type.equalsIgnoreCase("01")) {
				String chNo = bundle.getString("Channel");
				String category = bundle.getString("Category");
				String song = bundle.getString("SONG");
				String artist = bundle.getString("ARTIST");

				if((mDebugMask & DEBUG_LOG_SIRIUS) == DEBUG_LOG_SIRIUS) {
					Log.d("EsRemoteCommReceiver", "[SIRIUS_EVENT]Channel:"+chNo );
					Log.d("EsRemoteCommReceiver", "[SIRIUS_EVENT]Category:"+category );
					Log.d("EsRemoteCommReceiver", "[SIRIUS_EVENT]SONG:"+song );
					Log.d("EsRemoteCommReceiver", "[SIRIUS_EVENT]ARTIST:"+artist );
				}

				// The channel text update forwards channel, category, song and artist exactly as
				// received, with no parsing.
				EsRemoteComm.updateSiriusChText(chNo,category,song,artist);

			} else if(type.equalsIgnoreCase("02")) {
				String no = bundle.getString("NO");
				String status1 = bundle.getString("STATUS1");
				String status2 = bundle.getString("STATUS2");
				String freq = bundle.getString("FREQ");

				if((mDebugMask & DEBUG_LOG_SIRIUS) == DEBUG_LOG_SIRIUS) {
					Log.d("EsRemoteCommReceiver", "[SIRIUS_EVENT]"+no+":STATUS1:"+status1);
					Log.d("EsRemoteCommReceiver", "[SIRIUS_EVENT]"+no+":STATUS2:"+status2);
					Log.d("EsRemoteCommReceiver", "[SIRIUS_EVENT]"+no+":FREQ:"+freq);
				}

				// FREQ is parsed as hex and passed on as a decimal string, so "1F" is sent as
				// "31"; a null or non-hex FREQ throws NumberFormatException.
				EsRemoteComm.updateSiriusChText(String.valueOf(Integer.parseInt(freq,16)));

			} else if(type.equalsIgnoreCase("03")) {
				// Uses the same status codes as the tuner lists: 3 for the complete event and 2
				// for the not-complete event.
				EsRemoteComm.setSiriusStationListStatus(3);
				if((mDebugMask & DEBUG_LOG_SIRIUS) == DEBUG_LOG_SIRIUS) {
					Log.d("EsRemoteCommReceiver", "[SIRIUS_EVENT]COMPLETE:" );
				}
			} else if(type.equalsIgnoreCase("04")) {
				EsRemoteComm.setSiriusStationListStatus(2);
				if((mDebugMask & DEBUG_LOG_SIRIUS) == DEBUG_LOG_SIRIUS) {
					Log.d("EsRemoteCommReceiver", "[SIRIUS_EVENT]NOTCOMPLETE:" );
				}
			}
		} else if(action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.ADP_EVENT") ) {
			String type = bundle.getString("TYPE");
			// Each audio processing type carries one setting and forwards it to its own
			// EsRemoteComm update method; types "14", "16" and "17" instead build a settings
			// object from many extras.
			if(type.equalsIgnoreCase("00")) {
				String preset = bundle.getString("SURROUNDPRESET");
				String lock = bundle.getString("SOUNDFIELDLOCK");
				if((mDebugMask & DEBUG_LOG_ADP) == DEBUG_LOG_ADP) {
					Log.d("EsRemoteCommReceiver", "[ADP_EVENT]PRESET:"+preset);
					Log.d("EsRemoteCommReceiver", "[ADP_EVENT]LOCK:"+lock);
				}
				// SOUNDFIELDLOCK is read and logged, but only the surround preset is forwarded.
				EsRemoteComm.updateSoundField(preset);
			} else if(type.equalsIgnoreCase("01")) {
				String effectType = bundle.getString("EFFECTTYPE");
				if((mDebugMask & DEBUG_LOG_ADP) == DEBUG_LOG_ADP) {
					Log.d("EsRemoteCommReceiver", "[ADP_EVENT]EFFECT_TYPE:"+effectType);
				}
				EsRemoteComm.updateHdDcs(effectType);
			} else if(type.equalsIgnoreCase("02")) {
				String gain = bundle.getString("GAIN");
				if((mDebugMask & DEBUG_LOG_ADP) == DEBUG_LOG_ADP) {
					Log.d("EsRemoteCommReceiver", "[ADP_EVENT]GAIN:"+gain);
				}
				EsRemoteComm.updatePlIIzHeight(gain);
			} else if(type.equalsIgnoreCase("03")) {
				String effectLevel = bundle.getString("EFFECTLEVEL");
				if((mDebugMask & DEBUG_LOG_ADP) == DEBUG_LOG_ADP) {
					Log.d("EsRemoteCommReceiver", "[ADP_EVENT]EFFECT_LEVEL:"+effectLevel);
				}
				EsRemoteComm.updateTrueConcert(effectLevel);
			} else if(type.equalsIgnoreCase("04")) {
				String calibType = bundle.getString("ADP_TYPE");
				if((mDebugMask & DEBUG_LOG_ADP) == DEBUG_LOG_ADP) {
					Log.d("EsRemoteCommReceiver", "[ADP_EVENT]CALIB_TYPE:"+calibType);
				}
				// This is the only processing branch that checks its value for null; when ADP_TYPE
				// is missing the calibration type is left unchanged.
				if(calibType!=null) EsRemoteComm.updateCaribrationType(calibType);
			} else if(type.equalsIgnoreCase("05")) {
				String AdpType = bundle.getString("ADP_TYPE");
				if((mDebugMask & DEBUG_LOG_ADP) == DEBUG_LOG_ADP) {
					Log.d("EsRemoteCommReceiver", "[ADP_EVENT]RELOC_TYPE:"+AdpType);
				}
				EsRemoteComm.updateSpRelocatinType(AdpType);
			} else if(type.equalsIgnoreCase("06")) {
				String AdpSetting = bundle.getString("ADP_SETTING");
				if((mDebugMask & DEBUG_LOG_ADP) == DEBUG_LOG_ADP) {
					Log.d("EsRemoteCommReceiver", "[ADP_EVENT]OPT_SETTING:"+AdpSetting);
				}
				EsRemoteComm.updateOptimizerSetting(AdpSetting);
			} else if(type.equalsIgnoreCase("07")) {
				String effectLevel = bundle.getString("EFFECTLEVEL");
				if((mDebugMask & DEBUG_LOG_ADP) == DEBUG_LOG_ADP) {
					Log.d("EsRemoteCommReceiver", "[ADP_EVENT]EFFECT_LEVEL:"+effectLevel);
				}
				EsRemoteComm.updateBerlinPhil(effectLevel);
			} else if(type.equalsIgnoreCase("08")) {
				String effectLevel = bundle.getString("EFFECTLEVEL");
				if((mDebugMask & DEBUG_LOG_ADP) == DEBUG_LOG_ADP) {
					Log.d("EsRemoteCommReceiver", "[ADP_EVENT]EFFECT_LEVEL:"+effectLevel);
				}
				EsRemoteComm.updateMusikVerein(effectLevel);
			} else if(type.equalsIgnoreCase("09")) {
				String DllSetting = bundle.getString("DLL_SETTING");
				if((mDebugMask & DEBUG_LOG_ADP) == DEBUG_LOG_ADP) {
					Log.d("EsRemoteCommReceiver", "[ADP_EVENT]DLL_SETTING:"+DllSetting);
				}
				EsRemoteComm.updateDLL(DllSetting);
			} else if(type.equalsIgnoreCase("10")) {
				// Bundle.getFloat returns 0.0 for a missing key, so an absent LFETA_SETTING is
				// forwarded as 0.0.
				float LFETASetting = bundle.getFloat("LFETA_SETTING");
				if((mDebugMask & DEBUG_LOG_ADP) == DEBUG_LOG_ADP) {
					Log.d("EsRemoteCommReceiver", "[ADP_EVENT]LFETA_SETTING:"+LFETASetting);
				}
				EsRemoteComm.updateLFETA(LFETASetting);
			} else if(type.equalsIgnoreCase("11")) {
				String FrontRefSetting = bundle.getString("FRONTREF_SETTING");
				if((mDebugMask & DEBUG_LOG_ADP) == DEBUG_LOG_ADP) {
					Log.d("EsRemoteCommReceiver", "[ADP_EVENT]FrontRef_SETTING:"+FrontRefSetting);
				}
				EsRemoteComm.updateFrontRef(FrontRefSetting);
			} else if(type.equalsIgnoreCase("12")) {
				String SPPairMatchSetting = bundle.getString("SPPAIRMATCH_SETTING");
				if((mDebugMask & DEBUG_LOG_ADP) == DEBUG_LOG_ADP) {
					Log.d("EsRemoteCommReceiver", "[ADP_EVENT]SPPairMatch_SETTING:"+SPPairMatchSetting);
				}
				EsRemoteComm.updateSPPairMatch(SPPairMatchSetting);
			} else if(type.equalsIgnoreCase("13")) {
				String APMSetting = bundle.getString("APM_SETTING");
				if((mDebugMask & DEBUG_LOG_ADP) == DEBUG_LOG_ADP) {
					Log.d("EsRemoteCommReceiver", "[ADP_EVENT]APM_SETTING:"+APMSetting);
				}
				EsRemoteComm.updateAPM(APMSetting);
			} else if(type.equalsIgnoreCase("16")) {
				// All fifteen equalizer bands are read as ints, with 0 for any missing key, so a
				// partial event still produces a complete EqualizerSetting object.
				EqualizerSetting EqSetting = new EqualizerSetting();
				EqSetting.frontBass = bundle.getInt("EQ_FRONT_BASS");
				EqSetting.frontMid = bundle.getInt("EQ_FRONT_MID");
				EqSetting.frontTreble = bundle.getInt("EQ_FRONT_TREBLE");
				EqSetting.centerBass = bundle.getInt("EQ_CENTER_BASS");
				EqSetting.centerMid = bundle.getInt("EQ_CENTER_MID");
				EqSetting.centerTreble = bundle.getInt("EQ_CENTER_TREBLE");
				EqSetting.sursbBass = bundle.getInt("EQ_SURSB_BASS");
				EqSetting.sursbMid = bundle.getInt("EQ_SURSB_MID");
				EqSetting.sursbTreble = bundle.getInt("EQ_SURSB_TREBLE");
				EqSetting.fhBass = bundle.getInt("EQ_FH_BASS");
				EqSetting.fhMid = bundle.getInt("EQ_FH_MID");
				EqSetting.fhTreble = bundle.getInt("EQ_FH_TREBLE");
				EqSetting.allBass = bundle.getInt("EQ_ALL_BASS");
				EqSetting.allMid = bundle.getInt("EQ_ALL_MID");
				EqSetting.allTreble = bundle.getInt("EQ_ALL_TREBLE");
				if((mDebugMask & DEBUG_LOG_ADP) == DEBUG_LOG_ADP) {
					Log.d("EsRemoteCommReceiver", "[ADP_EVENT]EQUALIZER:");
				}

				EsRemoteComm.updateEqualizer(EqSetting);
			} else if(type.equalsIgnoreCase("14")) {
				// The speaker pattern is the only string field; every size, presence and subwoofer
				// field is an int that defaults to 0 when its key is missing.
				SpeakerSetting spSetting = new SpeakerSetting();
				spSetting.speakerPattern = bundle.getString("SPEAKER_PATTERN");
				spSetting.frontSpeakerSize = bundle.getInt("FRONT_SPEAKER_SIZE");
				spSetting.frontSpeaker = bundle.getInt("FRONT_SPEAKER");
				spSetting.centerSpeakerSize = bundle.getInt("CENTER_SPEAKER_SIZE");
				spSetting.centerSpeaker = bundle.getInt("CENTER_SPEAKER");
				spSetting.surroundSpeakerSize = bundle.getInt("SURROUND_SPEAKER_SIZE");
				spSetting.surroundSpeaker = bundle.getInt("SURROUND_SPEAKER");
				spSetting.surroundBackSpeakerDual = bundle.getInt("SURROUNDBACK_SPEAKER_DUAL");
				spSetting.surroundBackSpeakerSize = bundle.getInt("SURROUNDBACK_SPEAKER_SIZE");
				spSetting.surroundBackSpeaker = bundle.getInt("SURROUNDBACK_SPEAKER");
				spSetting.frontHighSpeakerSize = bundle.getInt("FRONTHIGH_SPEAKER_SIZE");
				spSetting.frontHighSpeaker = bundle.getInt("FRONTHIGH_SPEAKER");
				spSetting.subWoofer = bundle.getInt("SUBWOOFER");

				if((mDebugMask & DEBUG_LOG_ADP) == DEBUG_LOG_ADP) {
					Log.d("EsRemoteCommReceiver", "[ADP_EVENT]SPEAKER:");
				}

				EsRemoteComm.updateSpeaker(spSetting);
			} else if(type.equalsIgnoreCase("15")) {
				String VirtualFHSetting = bundle.getString("VIRTUALFH_SETTING");
				if((mDebugMask & DEBUG_LOG_ADP) == DEBUG_LOG_ADP) {
					Log.d("EsRemoteCommReceiver", "[ADP_EVENT]VIRTUALFH_SETTING:"+VirtualFHSetting);
				}
				EsRemoteComm.updateVirtualFH(VirtualFHSetting);
			} else if(type.equalsIgnoreCase("17")) {
				// Ten channel levels are read into one SpeakerLevelSetting, each defaulting to 0
				// when absent, and the whole object is forwarded in a single call.
				SpeakerLevelSetting spLvSetting = new SpeakerLevelSetting();
				spLvSetting.frontLLevel = bundle.getInt("SL_FRONT_L_LEVEL");
				spLvSetting.frontRLevel = bundle.getInt("SL_FRONT_R_LEVEL");
				spLvSetting.centerLevel = bundle.getInt("SL_CENTER_LEVEL");
				spLvSetting.surLLevel = bundle.getInt("SL_SUR_L_LEVEL");
				spLvSetting.surRLevel = bundle.getInt("SL_SUR_R_LEVEL");
				spLvSetting.sbLLevel = bundle.getInt("SL_SB_L_LEVEL");
				spLvSetting.sbRLevel = bundle.getInt("SL_SB_R_LEVEL");
				spLvSetting.fhLLevel = bundle.getInt("SL_FH_L_LEVEL");
				spLvSetting.fhRLevel = bundle.getInt("SL_FH_R_LEVEL");
				spLvSetting.subwooferLevel = bundle.getInt("SL_SUBWOOFER_LEVEL");

				if((mDebugMask & DEBUG_LOG_ADP) == DEBUG_LOG_ADP) {
					Log.d("EsRemoteCommReceiver", "[ADP_EVENT]SPEAKER_LEVEL:");
				}

				EsRemoteComm.updateSpeakerLevel(spLvSetting);
			}
		} else if(action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.LIGHTING_EVENT") ) {
			String type = bundle.getString("TYPE");
		} else if(action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.DMS_EVENT") ) {
			String type = bundle.getString("TYPE");

			if(type.equalsIgnoreCase("00") ) {
				// A media server appears in the server list with name, model, IP, manufacturer and
				// icon URL, keyed by UUID, which the delete type "01" uses to remove it.
				String uuid = bundle.getString("UUID");
				String name = bundle.getString("NAME");
				String model = bundle.getString("MODEL");
				String ip = bundle.getString("IP");
				String manuf = bundle.getString("MANUFACTURER");
				String icon = bundle.getString("ICONURL");

				if((mDebugMask & DEBUG_LOG_DMS) == DEBUG_LOG_DMS) {
					Log.w("EsRemoteCommReceiver", "[DMS_EVENT]SERVER ADD:"+uuid);
					Log.d("EsRemoteCommReceiver", "[DMS_EVENT]NAME:"+name);
					Log.d("EsRemoteCommReceiver", "[DMS_EVENT]MODEL:"+model);
					Log.d("EsRemoteCommReceiver", "[DMS_EVENT]IP:"+ip);
					Log.d("EsRemoteCommReceiver", "[DMS_EVENT]MANUFACTURER:"+manuf);
					Log.d("EsRemoteCommReceiver", "[DMS_EVENT]ICONURL:"+icon);
				}
				EsRemoteComm.updateServerListItem(name, model, ip, manuf, icon, uuid);
			} else if(type.equalsIgnoreCase("01") ) {
				String uuid = bundle.getString("UUID");

				if((mDebugMask & DEBUG_LOG_DMS) == DEBUG_LOG_DMS) {
					Log.w("EsRemoteCommReceiver", "[DMS_EVENT]SERVER DEL:"+uuid);
				}
				EsRemoteComm.deleteServerListItem(uuid);
			} else if(type.equalsIgnoreCase("02") ) {
				// While a browse cancel is pending, incoming content items are dropped, so results
				// from the cancelled browse never reach the media list or the total-matches count.
				if (!EsRemoteComm.isCanselingBrowseServer()) {
				String rootId = bundle.getString("ROOTID");
				String contentsType = bundle.getString("CONTENTSTYPE");
				String objectId = bundle.getString("OBJECTID");
				String title = bundle.getString("TITLE");
				String uri = bundle.getString("URI");
				String album = bundle.getString("ALBUM");
				String artist = bundle.getString("ARTIST");
				String artUri = bundle.getString("ARTURI");
				// getInt yields 0 when TotalMatches is missing, and that 0 is forwarded to
				// updateTotalMatches like any other count.
				int totalMatches = bundle.getInt("TotalMatches");
				
				if((mDebugMask & DEBUG_LOG_DMS) == DEBUG_LOG_DMS) {
					Log.d("EsRemoteCommReceiver", "[DMS_EVENT]CDS:TYPE:"+rootId+":"+contentsType);
					Log.d("EsRemoteCommReceiver", "[DMS_EVENT]CDS:ID:"+rootId+":"+objectId);
					Log.d("EsRemoteCommReceiver", "[DMS_EVENT]CDS:TITLE:"+rootId+":"+title);
					Log.d("EsRemoteCommReceiver", "[DMS_EVENT]CDS:URI:"+rootId+":"+uri);
					Log.d("EsRemoteCommReceiver", "[DMS_EVENT]CDS:ALBUM:"+rootId+":"+album);
					Log.d("EsRemoteCommReceiver", "[DMS_EVENT]CDS:ARTIST:"+rootId+":"+artist);
					Log.d("EsRemoteCommReceiver", "[DMS_EVENT]CDS:ARTURI:"+rootId+":"+artUri);
				}
				EsRemoteComm.updateMediaListItem(rootId, objectId, title, contentsType, album, artist, artUri, uri);
					EsRemoteComm.updateTotalMatches(totalMatches);
				}
			} else if(type.equalsIgnoreCase("05") ) {
				//BROWSE STOP
				if (EsRemoteComm.isCanselingBrowseServer()) {
					EsRemoteComm.resetMasterMediaListItem();
					EsRemoteComm.resetMdeiaListItem(EsRemoteComm.ReadRootIdBrowseServer());
					// The flag must be cleared before browseServer runs, because the content-item
					// branch drops every item while isCanselingBrowseServer is true, so the
					// restarted browse's results would be discarded.
					EsRemoteComm.ClearCanselFlagBrowseServer();
					EsRemoteComm.browseServer(EsRemoteComm.ReadRootIdBrowseServer(), EsRemoteComm.ReadMediaTypeBrowseServer());
				}
			} else if(type.equalsIgnoreCase("08") ) {
				//SEARCH COMPLETE
				EsRemoteComm.resetMasterMediaListItem();
				EsRemoteComm.resetMdeiaListItem(EsRemoteComm.ReadRootIdBrowseServer());			
			}

		} else if(action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.DMR_EVENT") ) {
			String type = bundle.getString("TYPE");
			if(type.equalsIgnoreCase("00") ) {
				String state = bundle.getString("AVTSTATE");
				String uri = bundle.getString("AVTURI");
				if((mDebugMask & DEBUG_LOG_DMR) == DEBUG_LOG_DMR) {
					Log.d("EsRemoteCommReceiver", "[DMR_EVENT]STATE:"+state+" URI:"+uri);
				}
				// these states need no handling here
				if (state.equalsIgnoreCase("GET_ARTURI")) {
				} else if (state.equalsIgnoreCase("NOTIFY_ARTURI")) {
				} else if (state.equalsIgnoreCase("DATA_GET")) {
				} else if (state.equalsIgnoreCase("DATA_PLAY")) {
				} else if (state.equalsIgnoreCase("ERROR_AVT")) {
				} else if (state.equalsIgnoreCase("FailPrev")) {
					// "FailPrev" is the one state that triggers a transport action instead of
					// being stored.
					EsRemoteComm.SwitchAVTransportPrev();
				} else {
					// Any state not named above is first recorded with setRemoteDmrEvent and then
					// passed to statechangeAVTransport, so the stored state is already set when
					// the state change is handled.
					EsRemoteComm.setRemoteDmrEvent(state);
					EsRemoteComm.statechangeAVTransport(state);
				}
			}
		} else if(action.equalsIgnoreCase("NotifyCurrentTrack")) {
			/*
			 * Notify for CurrentTrack.
			 */
			String NotifyObjID = intent.getStringExtra("NotifyObjID");
			// This action and "NotifyObjID" are plain names and read their values with
			// getStringExtra rather than from the TYPE-coded bundle used by the other actions.
			String NotifyCurrentTrack_String = intent.getStringExtra("NotifyCurrentTrack");
			// Integer.valueOf parses the track as a decimal string, so "12" gives 12; a null or
			// non-numeric value throws NumberFormatException.
			int NotifyCurrentTrack = Integer.valueOf(NotifyCurrentTrack_String);

			// A track of 0 is not forwarded, so only nonzero track numbers update the current
			// track.
			if(NotifyCurrentTrack != 0){
				EsRemoteComm.SetNotifyCurrentTrack(NotifyCurrentTrack);
			}
			
			// An empty object id skips the root id conversion; the check calls a method on the
			// value, so it needs the extra to be present.
			if( !NotifyObjID.equalsIgnoreCase("") ){
				//Notify for ObjID.
				EsRemoteComm.CnvRootId(NotifyObjID);
			}

		} else if(action.equalsIgnoreCase("NotifyObjID")){
			/*
			 * Notify for ObjID.
			 */
			String NotifyObjID = intent.getStringExtra("NotifyObjID");
			// Unlike the current-track action, this action forwards the object id without checking
			// for an empty string.
			EsRemoteComm.CnvRootId(NotifyObjID);

		}  else if(action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.BIVL_EVENT") ) {
			// BIVL events are ignored
		} else if (action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.byebyeAlertTimer")) {
			// The alert timer action only clears the alert status and reads no extras.
			EsRemoteComm.setAlertStatus(false);
		}

	}
}
