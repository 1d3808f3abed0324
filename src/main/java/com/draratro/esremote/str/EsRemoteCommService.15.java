package com.draratro.esremote.str;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;

import com.draratro.esremote.str.cisip.Amp;
import com.draratro.esremote.str.cisip.SIRIUS;
import com.draratro.esremote.str.cisip.Tuner;
import com.draratro.esremote.str.upnp.upnp.Device;
import com.draratro.esremote.str.upnp.upnp.Services;
import com.draratro.esremote.str.upnp.util.Debug;
import com.draratro.esremote.str.upnp.util.TimerUtil;

/**
 * Talks to the receiver through mCtrlPoint and passes each result to activities as a broadcast.
 * The renewal thread keeps the event subscriptions alive.
 */
public class EsRemoteCommService extends Service
{
	/**
	 * Tag.
	 */
	protected final String	TAG = getClass().getSimpleName();

	private Tuner mTuner;
	private SIRIUS mSirius;
	private Amp mAmp;
	private Device mCisDev;
	private Device mDmrDev;
	/**
	 * Stays null until a control point is created. The renewal thread checks it before every pass.
	 */
	private CtrlPoint mCtrlPoint = null;

	/**
	 * Inner class to receive events from Activity.
	 */
	private class EsRemoteCommCommand extends BroadcastReceiver
	{

		/*******************************************
		 * private void getAmTunerPreset(int no)
		 *******************************************/
		private void getAmTunerPreset(int no) {
			Debug.message(TAG, "getAmTunerPreset:"+no);
			String cmd = mTuner.setPresetDataRequest("81", no);
			Debug.message(TAG, "cmd:"+cmd);
			String res = mCtrlPoint.setCisAction(cmd, 1, false);
			Debug.message(TAG, "res:"+res);
			// The replies "fe" and "0202ad0e" are treated as retryable, and the same command is
			// sent once more after 200 ms. If the retry gets one of them again, this preset is
			// skipped with no event, but the chain below still asks for the next number.
			if( res.equalsIgnoreCase("fe") || res.equalsIgnoreCase("0202ad0e") ){
				// retry
				TimerUtil.wait(200);
				res = mCtrlPoint.setCisAction(cmd, 1, false);
				if( res.equalsIgnoreCase("fe") || res.equalsIgnoreCase("0202ad0e") ){
					// do nothing
				} else if( mCtrlPoint.checkCisAction(res) == false ){
					return;
				} else {
					mTuner.getPresetDataRequest(res);
					cmd = mTuner.setPresetNameRequest("81", no);
					Debug.message(TAG, "cmd:"+cmd);
					res = mCtrlPoint.setCisAction(cmd, 5, true);
					Debug.message(TAG, "res:"+res);
					if( mCtrlPoint.checkCisAction(res) == false ){
						return;
					} else {
						mTuner.getPresetNameRequest(res);
						int intVal_freq = Integer.parseInt(mTuner.getPresetInfo_Frequency(),16);
						// sendBroadcast event
						Intent intent = new Intent();
						intent.putExtra("TYPE", "01");
						intent.putExtra("NO", mTuner.getPresetInfo_No());
						intent.putExtra("STATUS", mTuner.getPresetInfo_Status());
						intent.putExtra("FREQ", Integer.toString(intVal_freq));
						intent.putExtra("NAME", mTuner.getPresetInfo_Name());
						intent.setAction("com.draratro.esremote.str.comm.action.TUNER_EVENT");
						sendBroadcast(intent);
					}
				}
			} else if( mCtrlPoint.checkCisAction(res) == false ){
				return;
			} else {
				mTuner.getPresetDataRequest(res);
				cmd = mTuner.setPresetNameRequest("81", no);
				Debug.message(TAG, "cmd:"+cmd);
				res = mCtrlPoint.setCisAction(cmd, 5, true);
				Debug.message(TAG, "res:"+res);
				if( mCtrlPoint.checkCisAction(res) == false ){
					return;
				} else {
					mTuner.getPresetNameRequest(res);
					// The frequency arrives as a hex string and is broadcast as decimal text, so
					// "03E8" becomes "1000". A value that is not hex throws NumberFormatException.
					int intVal_freq = Integer.parseInt(mTuner.getPresetInfo_Frequency(),16);
					// sendBroadcast event
					Intent intent = new Intent();
					intent.putExtra("TYPE", "01");
					intent.putExtra("NO", mTuner.getPresetInfo_No());
					intent.putExtra("STATUS", mTuner.getPresetInfo_Status());
					intent.putExtra("FREQ", Integer.toString(intVal_freq));
					intent.putExtra("NAME", mTuner.getPresetInfo_Name());
					intent.setAction("com.draratro.esremote.str.comm.action.TUNER_EVENT");
					sendBroadcast(intent);
				}
			}

			// command to next
			int no2 = no + 1;
			Intent intent = new Intent();
			if (no2 > 30) {
				// call PresetFinished
				intent = new Intent();
				intent.putExtra("TYPE", "03");
				intent.putExtra("DATA", "81");
				intent.setAction("com.draratro.esremote.str.comm.action.TUNER_EVENT");
				sendBroadcast(intent);
			} else {
				// call getPresetData
				intent = new Intent();
				intent.putExtra("TYPE", "03");
				intent.putExtra("NO", Integer.toString(no2));
				intent.setAction("com.draratro.esremote.str.comm.action.TUNER_COMMAND");
				sendBroadcast(intent);
			}
		}


		/*******************************************
		 * private void AMNotComplete()
		 *******************************************/
		private void AMNotComplete() {
			// notify that the AM preset read did not complete
			Intent intent = new Intent();
			intent.putExtra("TYPE", "04");
			intent.putExtra("DATA", "81");
			intent.setAction("com.draratro.esremote.str.comm.action.TUNER_EVENT");
			sendBroadcast(intent);
		}
		/*******************************************
		 * private void getAmTunerPresetSelect(int no)
		 *******************************************/
		private void getAmTunerPresetSelect(int no) {
			// Reads a single preset with the same steps as getAmTunerPreset. Every failed check is
			// reported through AMNotComplete, so the receiver of TUNER_EVENT learns the read
			// stopped.
			Debug.message(TAG, "getAmTunerPreset:"+no);
			String cmd = mTuner.setPresetDataRequest("81", no);
			Debug.message(TAG, "cmd:"+cmd);
			String res = mCtrlPoint.setCisAction(cmd, 1, false);
			Debug.message(TAG, "res:"+res);
			if( res.equalsIgnoreCase("fe") || res.equalsIgnoreCase("0202ad0e") ){
				// retry
				TimerUtil.wait(200);
				res = mCtrlPoint.setCisAction(cmd, 1, false);
				if( res.equalsIgnoreCase("fe") || res.equalsIgnoreCase("0202ad0e") ){
					// do nothing
				} else if( mCtrlPoint.checkCisAction(res) == false ){
					AMNotComplete();
					return;
				} else {
					mTuner.getPresetDataRequest(res);
					cmd = mTuner.setPresetNameRequest("81", no);
					Debug.message(TAG, "cmd:"+cmd);
					res = mCtrlPoint.setCisAction(cmd, 5, true);
					Debug.message(TAG, "res:"+res);
					if( mCtrlPoint.checkCisAction(res) == false ){
						AMNotComplete();
						return;
					} else {
						mTuner.getPresetNameRequest(res);
						int intVal_freq = Integer.parseInt(mTuner.getPresetInfo_Frequency(),16);
						// sendBroadcast event
						Intent intent = new Intent();
						intent.putExtra("TYPE", "01");
						intent.putExtra("NO", mTuner.getPresetInfo_No());
						intent.putExtra("STATUS", mTuner.getPresetInfo_Status());
						intent.putExtra("FREQ", Integer.toString(intVal_freq));
						intent.putExtra("NAME", mTuner.getPresetInfo_Name());
						intent.setAction("com.draratro.esremote.str.comm.action.TUNER_EVENT");
						sendBroadcast(intent);
					}
				}
			} else if( mCtrlPoint.checkCisAction(res) == false ){
				AMNotComplete();
				return;
			} else {
				mTuner.getPresetDataRequest(res);
				cmd = mTuner.setPresetNameRequest("81", no);
				Debug.message(TAG, "cmd:"+cmd);
				res = mCtrlPoint.setCisAction(cmd, 5, true);
				Debug.message(TAG, "res:"+res);
				if( mCtrlPoint.checkCisAction(res) == false ){
					AMNotComplete();
					return;
				} else {
					mTuner.getPresetNameRequest(res);
					int intVal_freq = Integer.parseInt(mTuner.getPresetInfo_Frequency(),16);
					// sendBroadcast event
					Intent intent = new Intent();
					intent.putExtra("TYPE", "01");
					intent.putExtra("NO", mTuner.getPresetInfo_No());
					intent.putExtra("STATUS", mTuner.getPresetInfo_Status());
					intent.putExtra("FREQ", Integer.toString(intVal_freq));
					intent.putExtra("NAME", mTuner.getPresetInfo_Name());
					intent.setAction("com.draratro.esremote.str.comm.action.TUNER_EVENT");
					sendBroadcast(intent);
				}
			}

			// command to next
			int no2 = no + 1;
			Intent intent = new Intent();
			// Unlike getAmTunerPreset, this never asks for the next preset. The finished event is
			// sent only when no is 30 or more.
			if (no2 > 30) {
				// call PresetFinished
				intent = new Intent();
				intent.putExtra("TYPE", "03");
				intent.putExtra("DATA", "81");
				intent.setAction("com.draratro.esremote.str.comm.action.TUNER_EVENT");
				sendBroadcast(intent);
			}
		}



		/*******************************************
		 * private void getSiriusPreset( int no )
		 *******************************************/
		private void getSiriusPreset(int no) {
			// Same steps as the tuner read. The event uses TYPE "00" and carries two status
			// fields, and every failure ends with SiriusNotComplete.
			String cmd = mSirius.setPresetDataRequest(no);
			Debug.message(TAG, "cmd:"+cmd);
			String res = mCtrlPoint.setCisAction(cmd, 1, false);
			Debug.message(TAG, "res:"+res);
			if( res.equalsIgnoreCase("fe") || res.equalsIgnoreCase("0202ad0e") ){
				// retry
				TimerUtil.wait(200);
				res = mCtrlPoint.setCisAction(cmd, 1, false);
				if( res.equalsIgnoreCase("fe") || res.equalsIgnoreCase("0202ad0e") ){
					// do nothing
				} else if( mCtrlPoint.checkCisAction(res) == false ){
					SiriusNotComplete();
					return;
				} else if( res.toLowerCase().indexOf("ut") != -1 ){
					SiriusNotComplete();
					return;
				} else {
					mSirius.getPresetDataRequest(res);
					cmd = mSirius.setPresetNameRequest(no);
					Debug.message(TAG, "cmd:"+cmd);
					res = mCtrlPoint.setCisAction(cmd, 5, true);
					Debug.message(TAG, "res:"+res);
					if( mCtrlPoint.checkCisAction(res) == false ){
						SiriusNotComplete();
						return;
					} else {
						mSirius.getPresetNameRequest(res);
						int intVal_freq = Integer.parseInt(mSirius.getPresetInfo_Frequency(),16);
						// sendBroadcast event
						Intent intent = new Intent();
						intent.putExtra("TYPE", "00");
						intent.putExtra("NO", mSirius.getPresetInfo_No());
						intent.putExtra("STATUS1", mSirius.getPresetInfo_Status());
						intent.putExtra("STATUS2", mSirius.getPresetInfo_Status2());
						intent.putExtra("FREQ", Integer.toString(intVal_freq));
						intent.putExtra("NAME", mSirius.getPresetInfo_Name());
						intent.setAction("com.draratro.esremote.str.comm.action.SIRIUS_EVENT");
						sendBroadcast(intent);
					}
				}
			} else if( mCtrlPoint.checkCisAction(res) == false ){
				SiriusNotComplete();
				return;
			} else if( res.toLowerCase().indexOf("ut") != -1 ){
				SiriusNotComplete();
				return;
			} else {
				mSirius.getPresetDataRequest(res);
				cmd = mSirius.setPresetNameRequest(no);
				Debug.message(TAG, "cmd:"+cmd);
				res = mCtrlPoint.setCisAction(cmd, 5, true);
				Debug.message(TAG, "res:"+res);
				if( mCtrlPoint.checkCisAction(res) == false ){
					SiriusNotComplete();
					return;
				} else {
					mSirius.getPresetNameRequest(res);
					int intVal_freq = Integer.parseInt(mSirius.getPresetInfo_Frequency(),16);
					// sendBroadcast event
					Intent intent = new Intent();
					intent.putExtra("TYPE", "00");
					intent.putExtra("NO", mSirius.getPresetInfo_No());
					intent.putExtra("STATUS1", mSirius.getPresetInfo_Status());
					intent.putExtra("STATUS2", mSirius.getPresetInfo_Status2());
					intent.putExtra("FREQ", Integer.toString(intVal_freq));
					intent.putExtra("NAME", mSirius.getPresetInfo_Name());
					intent.setAction("com.draratro.esremote.str.comm.action.SIRIUS_EVENT");
					sendBroadcast(intent);
				}
			}

			// command to next
			int no2 = no + 1;
			Intent intent = new Intent();
			// Same chain as the tuner: SIRIUS_COMMAND with TYPE "01" asks for the next preset
			// until no2 passes 30, then TYPE "03" reports the end.
			if (no2 > 30) {
				// call PresetFinished
				intent = new Intent();
				intent.putExtra("TYPE", "03");
				intent.setAction("com.draratro.esremote.str.comm.action.SIRIUS_EVENT");
				sendBroadcast(intent);
			} else {
				// call getPresetData
				intent = new Intent();
				intent.putExtra("TYPE", "01");
				intent.putExtra("NO", Integer.toString(no2));
				intent.setAction("com.draratro.esremote.str.comm.action.SIRIUS_COMMAND");
				sendBroadcast(intent);
			}
		}

		/*******************************************
		 * private void SiriusNotComplete()
		 *******************************************/
		private void SiriusNotComplete() {
			// notify that the Sirius preset read did not complete
			Intent intent = new Intent();
			intent.putExtra("TYPE", "04");
			intent.setAction("com.draratro.esremote.str.comm.action.SIRIUS_EVENT");
			sendBroadcast(intent);
		}

		/*******************************************
		 * private void getSiriusPresetSelect( int no )
		 *******************************************/
		private void getSiriusPresetSelect(int no) {
			// Reads one Sirius preset without asking for the next. The finished event is sent only
			// when no is 30 or more.
			String cmd = mSirius.setPresetDataRequest(no);
			Debug.message(TAG, "cmd:"+cmd);
			String res = mCtrlPoint.setCisAction(cmd, 5, true);
			Debug.message(TAG, "res:"+res);
			if( res.equalsIgnoreCase("fe") || res.equalsIgnoreCase("0202ad0e") ){
				// retry
				TimerUtil.wait(200);
				res = mCtrlPoint.setCisAction(cmd, 1, true);
				if( res.equalsIgnoreCase("fe") || res.equalsIgnoreCase("0202ad0e") ){
					// do nothing
				} else if( mCtrlPoint.checkCisAction(res) == false ){
					SiriusNotComplete();
					return;
				} else {
					mSirius.getPresetDataRequest(res);
					cmd = mSirius.setPresetNameRequest(no);
					Debug.message(TAG, "cmd:"+cmd);
					res = mCtrlPoint.setCisAction(cmd, 5, true);
					Debug.message(TAG, "res:"+res);
					if( mCtrlPoint.checkCisAction(res) == false ){
						SiriusNotComplete();
						return;
					} else {
						mSirius.getPresetNameRequest(res);
						int intVal_freq = Integer.parseInt(mSirius.getPresetInfo_Frequency(),16);
						// sendBroadcast event
						Intent intent = new Intent();
						intent.putExtra("TYPE", "00");
						intent.putExtra("NO", mSirius.getPresetInfo_No());
						intent.putExtra("STATUS1", mSirius.getPresetInfo_Status());
						intent.putExtra("STATUS2", mSirius.getPresetInfo_Status2());
						intent.putExtra("FREQ", Integer.toString(intVal_freq));
						intent.putExtra("NAME", mSirius.getPresetInfo_Name());
						intent.setAction("com.draratro.esremote.str.comm.action.SIRIUS_EVENT");
						sendBroadcast(intent);
					}
				}
			} else if( mCtrlPoint.checkCisAction(res) == false ){
				SiriusNotComplete();
				return;
			} else if( res.toLowerCase().indexOf("ut") != -1 ){
				SiriusNotComplete();
				return;
			} else {
				mSirius.getPresetDataRequest(res);
				cmd = mSirius.setPresetNameRequest(no);
				Debug.message(TAG, "cmd:"+cmd);
				res = mCtrlPoint.setCisAction(cmd, 5, true);
				Debug.message(TAG, "res:"+res);
				if( mCtrlPoint.checkCisAction(res) == false ){
					return;
				} else {
					mSirius.getPresetNameRequest(res);
					int intVal_freq = Integer.parseInt(mSirius.getPresetInfo_Frequency(),16);
					// sendBroadcast event
					Intent intent = new Intent();
					intent.putExtra("TYPE", "00");
					intent.putExtra("NO", mSirius.getPresetInfo_No());
					intent.putExtra("STATUS1", mSirius.getPresetInfo_Status());
					intent.putExtra("STATUS2", mSirius.getPresetInfo_Status2());
					intent.putExtra("FREQ", Integer.toString(intVal_freq));
					intent.putExtra("NAME", mSirius.getPresetInfo_Name());
					intent.setAction("com.draratro.esremote.str.comm.action.SIRIUS_EVENT");
					sendBroadcast(intent);
				}
			}

			// command to next
			int no2 = no + 1;
			Intent intent = new Intent();
			if (no2 > 30) {
				// call PresetFinished
				intent = new Intent();
				intent.putExtra("TYPE", "03");
				intent.setAction("com.draratro.esremote.str.comm.action.SIRIUS_EVENT");
				sendBroadcast(intent);
			}
		}


		/*******************************************
		 *
		 * private void getSleepStatus( void )
		 *
		 *******************************************/
		private void getSleepStatus()
		{
			Debug.message(TAG, "getSleepStatus");
			String cmd = mAmp.setSleepStatusRequest();
			Debug.message(TAG, "cmd:"+cmd);
			String res = mCtrlPoint.setCisAction(cmd, 5, true);
			Debug.message(TAG, "res:"+res);
			// On a failed check only a log line is written, and no AMP_EVENT is sent.
			if( mCtrlPoint.checkCisAction(res) == false ){
				Debug.message(TAG, "cmd:"+cmd+" res:"+res+" exit!");
			} else {
				mAmp.getSleepStatusRequest(res);
				int status = mAmp.getSleepStatus();
				int iValHour = 0;
				int iValMin = 0;
				int iValSec = 0;
				// The time fields are read only when the status is 1. Any other status broadcasts
				// hour, minute and second as 0.
				if( status == 1 ){
					iValHour = mAmp.getSleepTimeHour();
					iValMin = mAmp.getSleepTimeMin();
					iValSec = mAmp.getSleepTimeSec();
				}

				// sendBroadcast event
				Intent intent = new Intent();
				intent.putExtra("TYPE", "07");
				intent.putExtra("SLEEPSTATUS", status);
				intent.putExtra("HOUR", iValHour);
				intent.putExtra("MINUTE", iValMin);
				intent.putExtra("SECOND", iValSec);
				intent.setAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
				sendBroadcast(intent);
			}
		}



	}




	/**
	 * SUBSCRIBE Extends thread.
	 *
	 */
	public class SubscribeRenew extends Thread
	{

		/**
		 * Renewal interval time (seconds).
		 */
		public static final int RENEWAL_INTERVAL_TIME = 120;

		/**
		 * run.
		 */
		@Override
		public void run()
		{
			// Loops for the life of the thread. The first renewal runs at once, then the thread
			// waits RENEWAL_INTERVAL_TIME seconds, 120 × 1000 = 120000 ms, between passes.
			while( true )
			{
				Debug.message(TAG, "ssdp:subscribe : renewal timer expire");
				// Until the control point exists, each pass only waits. Renewal begins on the
				// first pass after it is set.
				if (mCtrlPoint != null)
				{			
					reSubscribe();
				}
				TimerUtil.wait(SubscribeRenew.RENEWAL_INTERVAL_TIME*1000);
			}
		}

		/**
		 * Re-Subscribe.
		 */
		public void reSubscribe()
		{
			// A device is renewed only when it is known and its service is already subscribed. A
			// service that was never subscribed is not subscribed here.
			if( mCisDev != null ){
			    String st = "urn:schemas-sony-com:service:X_CIS:1";
				String uuid = mCisDev.getUDN();

				Services s = mCisDev.getService(st);
				if( s.isSubscribed() == true ){
					Debug.message(TAG, "ssdp:subscribe : "+st+" : "+uuid);
					outputLog("ssdp:subscribe : "+st);
					// Both services are renewed with the same requested duration, 1800.
					mCtrlPoint.subscribe(s,1800L);
				}
			}
			if( mDmrDev != null ){

				String st = "urn:schemas-upnp-org:service:AVTransport:1";
				String uuid = mDmrDev.getUDN();

				Services s = mDmrDev.getService(st);
				if( s.isSubscribed() == true ){
					Debug.message(TAG, "ssdp:subscribe : "+st+" : "+uuid);
					outputLog("ssdp:subscribe : "+st);
					mCtrlPoint.subscribe(s,1800L);
				}
			}
		}
	}
}
