package com.draratro.esremote.str;

import android.app.Service;
import android.content.Intent;

import com.draratro.esremote.str.cisip.Amp;
import com.draratro.esremote.str.cisip.SIRIUS;
import com.draratro.esremote.str.cisip.Tuner;
import com.draratro.esremote.str.upnp.upnp.ControlPoint;
import com.draratro.esremote.str.upnp.upnp.device.NotifyListener;
import com.draratro.esremote.str.upnp.upnp.device.SearchResponseListener;
import com.draratro.esremote.str.upnp.upnp.event.EventListener;
import com.draratro.esremote.str.upnp.util.Debug;
import com.draratro.esremote.utils.ResourceUtils;

public class EsRemoteCommService extends Service {
    /**
     * Static, so it is shared by every instance of the service; while true, volume status ("92")
     * is still parsed but not broadcast.
     */
    private static boolean mDisableNotifiVOL = false;
    private Amp mAmp;
    private SIRIUS mSirius;
    private Tuner mTuner;
    protected final String TAG = getClass().getSimpleName();
    private boolean mInputStatusIgnore = false;
    private boolean mInputNoUpdate = true;
    private boolean mMuteCmdOn = false;
    /**
     * Per-zone last-seen input codes; a TYPE "04" broadcast goes out only when the reported code
     * differs from the stored one.
     */
    private String mInputZone1 = "";
    private String mInputZone2 = "";
    private String mInputZone3 = "";
    /**
     * Per-zone last-seen mute status; a reported status other than 2 counts as a change on first
     * sight and is broadcast.
     */
    private int mMuteZone1 = 2;
    private int mMuteZone2 = 2;
    private int mMuteZone3 = 2;

    /**
     * Dispatches event responses to the amp, tuner or SIRIUS parser and rebroadcasts the parsed
     * fields as intents; each method returns the parser's result, or false for a short response or
     * an unknown command.
     */
    public class CtrlPoint extends ControlPoint implements NotifyListener, EventListener, SearchResponseListener
    {


        /**
         *
         * イベント通知(データ)解析(アンプ)
         *
         * @param res レスポンスデータ
         *
         */
        public boolean eventNotifyAnalizeAmp(String res)
        {
            boolean ret = false;

            // substring(6, 8) below needs at least 8 characters, so shorter responses return false
            // without broadcasting.
            if (res.length() < 8)
                return ret;

            // The command code is characters 6 and 7 of the response, compared case-insensitively.
            String cmd = res.substring(6, 8);
            Debug.message(TAG, "cmd:" + cmd);

            if (cmd.equalsIgnoreCase("82"))
            {
                ret = mAmp.getStatusRequest(res);
                Debug.message(TAG, "Current Status:" + ret);

                boolean    toMainActivity    = false;
                String    zone            = mAmp.getStatus_Zone();
                String    audio            = mAmp.getStatus_Audio();
                // The extra "06" flag and the one-shot input flags below are only handled for
                // these four audio codes.
                if (audio.equalsIgnoreCase("39")
                		|| audio.equalsIgnoreCase("37")
                		|| audio.equalsIgnoreCase("38")
                		|| audio.equalsIgnoreCase("36"))
                {
                	// One-shot: the stored zone-1 input is aligned with the reported code, then
                	// the flag is cleared.
                	if(mInputStatusIgnore) {
						Debug.message(TAG, "mInputStatusIgnore:" + audio);
						if (mInputZone1.equalsIgnoreCase(audio)) {
							Debug.message(TAG, "mInputZone1:" + mInputZone1 + " = " + audio);
						}
						else {
							Debug.message(TAG, "mInputZone1:" + mInputZone1 + " != " + audio);
							mInputZone1 = audio;
						}
						mInputStatusIgnore = false;
                	}
                	// One-shot: while false, the next matching status sets "06" and re-arms the
                	// flag to true.
                	if(!mInputNoUpdate) {
                		ResourceUtils.setLogText(TAG, "mInputNoUpdate");
                		toMainActivity = true;
                		mInputNoUpdate = true;
                	}
                	if(audio.equalsIgnoreCase("39")) {
                		ResourceUtils.setLogText(TAG, "CISIP.Function.Internet_Contents");
                		// Setting "3d" means the zone "00" comparison below sees a difference from
                		// "39", so every "39" status for that zone leads to a TYPE "04" broadcast
                		// and resets mInputZone1 to "39".
                		mInputZone1 = "3d";
                	}
                	// Stays set until a mute change is seen in any zone, so every matching status
                	// in between sets "06".
                	if(mMuteCmdOn) {
                		toMainActivity = true;
                	}
                }

                // The TYPE "00" status is broadcast for every "82" response, before the per-zone
                // change checks.
                Intent intent = new Intent();
                intent.putExtra("TYPE", "00");
                intent.putExtra("ZONE", zone);
                intent.putExtra("AUDIO", audio);
                intent.putExtra("06",  toMainActivity);
                intent.putExtra("VIDEO", mAmp.getStatus_Video());
                intent.putExtra("DATA1", mAmp.getStatus_Data1());
                intent.putExtra("DATA2", mAmp.getStatus_Data2());
                intent.setAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
                sendBroadcast(intent);
                
            	if (mInputZone1.equalsIgnoreCase(audio)) {
            		intent.putExtra("AUDIO", mInputZone1);
            	}

                {
	                int	muteStatus = mAmp.getStatus_Mute();
	
	                // Only zones "00", "01" and "02" are tracked; any other zone gets no input or
	                // mute broadcasts.
	                if (zone.equalsIgnoreCase("00")) {
		            	if (mInputZone1.equalsIgnoreCase(audio)) {
		            	} else {
		            		mInputZone1 = audio;

			                intent = new Intent();
			                intent.putExtra("TYPE", "04");
			                intent.putExtra("ZONE", zone);
			                intent.putExtra("AUDIO", audio);
			                intent.setAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
			                sendBroadcast(intent);
		            	}

	                	// A changed mute status is stored, clears mMuteCmdOn and is broadcast as
	                	// TYPE "05" with the value as a decimal string.
	                	if (mMuteZone1 != muteStatus) {
	                		mMuteZone1 = muteStatus;
	                		mMuteCmdOn = false;
		                    intent = new Intent();
		                    intent.putExtra("TYPE", "05");
		                    intent.putExtra("ZONE", zone);
		                    intent.putExtra("MUTE", Integer.toString(muteStatus));
		                    intent.setAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
		                    sendBroadcast(intent);
	                	}
	                } else if (zone.equalsIgnoreCase("01")) {
		            	if (mInputZone2.equalsIgnoreCase(audio)) {
		            	} else {
		            		mInputZone2 = audio;

			                intent = new Intent();
			                intent.putExtra("TYPE", "04");
			                intent.putExtra("ZONE", zone);
			                intent.putExtra("AUDIO", audio);
			                intent.setAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
			                sendBroadcast(intent);
		            	}

	                	if (mMuteZone2 != muteStatus) {
	                		mMuteZone2 = muteStatus;
	                		mMuteCmdOn = false;
		                    intent = new Intent();
		                    intent.putExtra("TYPE", "05");
		                    intent.putExtra("ZONE", zone);
		                    intent.putExtra("MUTE", Integer.toString(muteStatus));
		                    intent.setAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
		                    sendBroadcast(intent);
	                	}
	                } else if (zone.equalsIgnoreCase("02")) {
		            	if (mInputZone3.equalsIgnoreCase(audio)) {
		            	} else {
		            		mInputZone3 = audio;

			                intent = new Intent();
			                intent.putExtra("TYPE", "04");
			                intent.putExtra("ZONE", zone);
			                intent.putExtra("AUDIO", audio);
			                intent.setAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
			                sendBroadcast(intent);
		            	}

	                	if (mMuteZone3 != muteStatus) {
	                		mMuteZone3 = muteStatus;
	                		mMuteCmdOn = false;
		                    intent = new Intent();
		                    intent.putExtra("TYPE", "05");
		                    intent.putExtra("ZONE", zone);
		                    intent.putExtra("MUTE", Integer.toString(muteStatus));
		                    intent.setAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
		                    sendBroadcast(intent);
	                	}
	                }

                }
            } else if (cmd.equalsIgnoreCase("8a"))
            {
                // TYPE "02" carries the input data fields as parsed from this response.
                ret = mAmp.getInputDataRequest(res);
                Debug.message(TAG, "Input Data:" + ret);

                Intent intent = new Intent();
                intent.putExtra("TYPE", "02");
                intent.putExtra("NO", mAmp.getInputData_No());
                intent.putExtra("ZONE", mAmp.getInputData_Zone());
                intent.putExtra("AUDIO", mAmp.getInputData_Audio());
                intent.putExtra("VIDEO", mAmp.getInputData_Video());
                intent.putExtra("ICON", mAmp.getInputData_Icon());
                intent.putExtra("ORG", mAmp.getInputData_Org());
                intent.putExtra("CUST", mAmp.getInputData_Cust());
                intent.putExtra("SKIP", mAmp.getInputData_Skip());
                intent.setAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
                sendBroadcast(intent);
            } else if (cmd.equalsIgnoreCase("92"))
            {
                ret = mAmp.getVolumeStatusRequest(res);
                Debug.message(TAG, "Volume Status:" + ret);

                if (!mDisableNotifiVOL)
                {
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "01");
                    intent.putExtra("ZONE", mAmp.getVol_Zone());
                    intent.putExtra("ATR", mAmp.getVol_Atr());
                    intent.putExtra("VOL", mAmp.getVol_Vol());
                    intent.setAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
                    sendBroadcast(intent);
                }
            } else if (cmd.equalsIgnoreCase("90"))
            {
                ret = mAmp.getSleepStatusRequest(res);
                Debug.message(TAG, "Sleep Status:" + ret);

                Intent intent = new Intent();
                intent.putExtra("TYPE", "07");
                intent.putExtra("SLEEPSTATUS", mAmp.getSleepStatus());
                intent.putExtra("HOUR", mAmp.getSleepTimeHour());
                intent.putExtra("MINUTE", mAmp.getSleepTimeMin());
                intent.putExtra("SECOND", mAmp.getSleepTimeSec());
                intent.setAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
                sendBroadcast(intent);
            }

            return ret;
        }


        /**
         *
         * イベント通知(データ)解析(TUNER)
         *
         * @param res レスポンスデータ
         *
         */
        public boolean eventNotifyAnalizeTuner(String res)
        {
            boolean ret = false;

            if (res.length() < 2)
                return ret;

            Debug.message(TAG, "eventNotifyAnalizeTuner");

            // Responses starting with "fe" are dropped without parsing.
            if (res.substring(0, 2).equalsIgnoreCase("fe"))
                return ret;

            String cmd = res.substring(6, 8);
            Debug.message(TAG, "cmd:" + cmd);

            if (cmd.equalsIgnoreCase("82"))
            {
                ret = mTuner.getStatusRequest(res);

                String dataMode = mTuner.getPresetInfo_Data();
                String strFrequency = "";
                if (dataMode.equalsIgnoreCase("80")) {
                    // Mode "80" carries the frequency as hex in hundredths, e.g. "2A0A" is 10762,
                    // shown as "107.62"; a non-hex value throws NumberFormatException.
                    double dFrequency = Integer.parseInt(mTuner.getPresetInfo_Frequency(), 16);
                    dFrequency /= 100;
                    strFrequency = String.format("%.2f", dFrequency);
                } else if (dataMode.equalsIgnoreCase("81")) {
                    // Mode "81" carries a whole-number hex frequency, e.g. "03FC" becomes "1020";
                    // any other mode leaves FREQ empty.
                    int nFrequency = Integer.parseInt(mTuner.getPresetInfo_Frequency(), 16);
                    strFrequency = Integer.toString(nFrequency);
                }

                Intent intent = new Intent();
                intent.putExtra("TYPE", "02");
                intent.putExtra("DATA", mTuner.getPresetInfo_Data());
                intent.putExtra("NO", mTuner.getPresetInfo_No());
                intent.putExtra("STATUS", mTuner.getPresetInfo_Status());
                intent.putExtra("FREQ", strFrequency);
                intent.putExtra("NAME", mTuner.getPresetInfo_Name());
                intent.setAction("com.draratro.esremote.str.comm.action.TUNER_EVENT");
                sendBroadcast(intent);
            } else if (cmd.equalsIgnoreCase("a3")) {
                // Preset data and name responses are only parsed into the tuner state; nothing is
                // broadcast here.
                ret = mTuner.getPresetDataRequest(res);
            } else if (cmd.equalsIgnoreCase("a4")) {
                ret = mTuner.getPresetNameRequest(res);
            }

            return ret;
        }


        /**
         * イベント通知(データ)解析(SIRIUS)
         *
         * @param res レスポンスデータ
         *
         */
        public boolean eventNotifyAnalizeSirius(String res)
        {
            boolean ret = false;

            if (res.length() < 2)
                return ret;

            Debug.message(TAG, "eventNotifyAnalizeSirius");

            // Responses starting with "fe" are dropped without parsing.
            if (res.substring(0, 2).equalsIgnoreCase("fe"))
                return ret;

            String cmd = res.substring(6, 8);
            Debug.message(TAG, "cmd:" + cmd);

            // TYPE "02" carries preset status; TYPE "01" (for "93") carries channel text.
            if (cmd.equalsIgnoreCase("82"))
            {
                ret = mSirius.getStatusRequest(res);
                Debug.message(TAG, "Current Status:" + ret);

                Intent intent = new Intent();
                intent.putExtra("TYPE", "02");
                intent.putExtra("NO", mSirius.getPresetInfo_No());
                intent.putExtra("STATUS1", mSirius.getPresetInfo_Status());
                intent.putExtra("STATUS2", mSirius.getPresetInfo_Status2());
                intent.putExtra("FREQ", mSirius.getPresetInfo_Frequency());
                intent.setAction("com.draratro.esremote.str.comm.action.SIRIUS_EVENT");
                sendBroadcast(intent);
            } else if (cmd.equalsIgnoreCase("93")) {
                ret = mSirius.getChannelTextRequest(res);
                Debug.message(TAG, "Channel Text:" + ret);

                Intent intent = new Intent();
                intent.putExtra("TYPE", "01");
                intent.putExtra("Channel", mSirius.getPresetInfo_Channel());
                intent.putExtra("Category", mSirius.getPresetInfo_Category());
                intent.putExtra("SONG", mSirius.getPresetInfo_Song());
                intent.putExtra("ARTIST", mSirius.getPresetInfo_Artist());
                intent.putExtra("FREQ", mSirius.getPresetInfo_Frequency());
                intent.setAction("com.draratro.esremote.str.comm.action.SIRIUS_EVENT");
                sendBroadcast(intent);
            } else if (cmd.equalsIgnoreCase("a3")) {
                // Preset data and name responses are only parsed into the SIRIUS state; nothing is
                // broadcast here.
                ret = mSirius.getPresetDataRequest(res);
            } else if (cmd.equalsIgnoreCase("a4")) {
                ret = mSirius.getPresetNameRequest(res);
            }

            return ret;
        }
    }
}
