package com.draratro.esremote.str;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;

import com.draratro.esremote.str.cisip.Amp;
import com.draratro.esremote.str.cisip.Tuner;
import com.draratro.esremote.str.upnp.upnp.Device;
import com.draratro.esremote.str.upnp.upnp.Services;
import com.draratro.esremote.str.upnp.util.Debug;
import com.draratro.esremote.str.upnp.util.TimerUtil;

/**
 * サービス
 * 
 * ESRemote用に、dlna制御<br>
 * 取得結果はブロードキャストで通知する<br>
 */
public class EsRemoteCommService extends Service {

	/** TAG. */
	protected final String TAG = this.getClass().getSimpleName();

	/** コントロールポイント. */
	private CtrlPoint mCtrlPoint = null;

	/** CISインスタンス. */
	private Device mCisDev;
	/** AMPインスタンス. */
	private Amp mAmp = null;
	/** Tunerインスタンス. */
	private Tuner mTuner = null;

	/** 入力選択未更新フラグ. */
	private boolean mInputNoUpdate = true;
	/** ZONE1入力. */
	private String mInputZone1 = "";
	/** ZONE2入力. */
	private String mInputZone2 = "";
	/** ZONE3入力. */
	private String mInputZone3 = "";

	/** ZONE1ミュート. */
	private int mMuteZone1 = 0x02;
	/** ZONE2ミュート. */
	private int mMuteZone2 = 0x02;
	/** ZONE3ミュート. */
	private int mMuteZone3 = 0x02;
	
	/** 通信ボリューム属性. */
	private String mVolAttribute = "01";

	/**
	 * AMPコマンド用ブロードキャストレシーバ.<br>
	 * 
	 */
	private class EsRemoteCommCommand extends BroadcastReceiver {

		/** ステータス取得. */
		private void getAmpStatus(String zone) {
			Debug.message(TAG, "getAmpStatus");

			// AMPステータス要求
			String cmd = mAmp.setStatusRequest(zone);
			Debug.message(TAG, "cmd:" + cmd);
			String res = mCtrlPoint.setCisAction(cmd, 5, true);
			Debug.message(TAG, "res:" + res);
			if (mCtrlPoint.checkCisAction(res) == false) {
				Debug.message(TAG, "cmd:" + cmd + " res:" + res + " exit!");
			} else {
				// レスポンス解析
				mAmp.getStatusRequest(res);
				String z = mAmp.getStatus_Zone();
				String f = mAmp.getStatus_Audio();
				int m = mAmp.getStatus_Mute();
				boolean isSelect = false;
				// The "06" extra is true only when the flag had been cleared. The flag is then set
				// again, so later status reports carry false until it is cleared once more.
				if (!mInputNoUpdate) {
					isSelect = true;
					mInputNoUpdate = true;
				}
				// ZONE/INNPUT/MUTE
				Intent intent = new Intent();
				// On AMP_EVENT, TYPE "00" is status, "01" volume, "02" one input, and "03" end of
				// the input list.
				intent.putExtra("TYPE", "00");
				intent.putExtra("ZONE", z);
				intent.putExtra("AUDIO", f);
				intent.putExtra("06", isSelect);//選択の更新
				intent.putExtra("VIDEO", mAmp.getStatus_Video());
				intent.putExtra("DATA1", mAmp.getStatus_Data1());
				intent.putExtra("DATA2", mAmp.getStatus_Data2());
				intent.setAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
				sendBroadcast(intent);

				// 入力保存
				if (z.equalsIgnoreCase("00")) {
					mInputZone1 = f;
					// The saved mute replaces the 0x02 start value only after the first status for
					// that zone.
					mMuteZone1 = m;
				} else if (z.equalsIgnoreCase("01")) {
					mInputZone2 = f;
					mMuteZone2 = m;
				} else if (z.equalsIgnoreCase("02")) {
					mInputZone3 = f;
					mMuteZone3 = m;
				}

			}
		}

		/** ボリューム取得. */
		private void getVolumeStatus(String zone) {
			Debug.message(TAG, "getVolumeStatus");

			// ボリュームステータス要求
			String cmd = mAmp.setVolumeStatusRequest(zone, mVolAttribute);
			Debug.message(TAG, "cmd:" + cmd);
			String res = mCtrlPoint.setCisAction(cmd, 5, true);
			Debug.message(TAG, "res:" + res);
			if (mCtrlPoint.checkCisAction(res) == false) {
				Debug.message(TAG, "cmd:" + cmd + " res:" + res + " exit!");
			} else {
				// レスポンス解析
				mAmp.getVolumeStatusRequest(res);

				// ZONE/ATR/VOL
				Intent intent = new Intent();
				intent.putExtra("TYPE", "01");
				intent.putExtra("ZONE", mAmp.getVol_Zone());
				intent.putExtra("ATR", mAmp.getVol_Atr());
				intent.putExtra("VOL", mAmp.getVol_Vol());
				intent.setAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
				sendBroadcast(intent);
			}
		}

		/** 入力取得. */
		private void getInputData(String zone, int no) {
			Debug.message(TAG, "getInputData:" + no);

			// AMP入力情報要求
			String cmd = mAmp.setInputDataRequest(zone, no);
			Debug.message(TAG, "cmd:" + no + ":" + cmd);
			String res = mCtrlPoint.setCisAction(cmd, 2, false);
			Debug.message(TAG, "res:" + no + ":" + res);
			// Here only "fe" counts as failure, and any other answer is parsed as input data.
			if (res.equalsIgnoreCase("fe")) {
				// 失敗
				// 終了を通知
				Intent intent = new Intent();
				intent.putExtra("TYPE", "03");
				intent.putExtra("ZONE", zone);
				intent.setAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
				sendBroadcast(intent);
			} else {
				// 成功
				// レスポンス解析
				mAmp.getInputDataRequest(res);

				// 入力情報を通知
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
				// 次の入力の取得を要求
				Intent cintent = new Intent();
				// Each successful answer chains a TYPE "07" command for input no + 1, so the walk
				// ends only when the device answers "fe", which sends TYPE "03".
				cintent.putExtra("TYPE", "07");
				cintent.putExtra("ZONE", zone);
				cintent.putExtra("NO", Integer.toString(no + 1));
				cintent.setAction("com.draratro.esremote.str.comm.action.AMP_COMMAND");
				sendBroadcast(cintent);
			}
		}

		/** 入力情報取得 ALL. */
		private void getInputListData(String zone,int no) {
			Debug.message(TAG, "getInputListData:" + no );

			// AMP入力情報要求
			String cmd = mAmp.setInputListDataRequest(zone,no);
			Debug.message(TAG, "cmd:" + no + ":" + cmd);
			String res = mCtrlPoint.setCisAction(cmd, 5, true);
			Debug.message(TAG, "res:" + no + ":" + res);
			if (mCtrlPoint.checkCisAction(res) == true) {
				String inputNo = "ff";

				//切り出し（終了まで）
				for( int i = 0;i < 10; i++ ){
					// Each pass skips a 10-character header and reads one 42-character record, so
					// i = 0 takes characters 10 to 52 and i = 9 takes 388 to 430; reading record i
					// needs res to be at least 52 + 42*i characters long.
					String respart = res.substring( 2+8 + i*42 , 2+8 + i*42 + 42 );
					Debug.message(TAG, "[getInputListData]"+ i + " :" + respart);
					
					// レスポンス解析
					mAmp.getInputListDataRequest(respart);
					inputNo = mAmp.getInputData_No();
					Debug.message(TAG, "[getInputListData] inputNo:" + inputNo);

					// The first "ff" record ends the page and nothing after it is reported.
					if( inputNo.equalsIgnoreCase("ff") == false ){
						// 入力情報を通知
						Intent intent = new Intent();
						intent.putExtra("TYPE", "02");
						intent.putExtra("NO", mAmp.getInputData_No());
						intent.putExtra("ZONE", zone);
						intent.putExtra("AUDIO", mAmp.getInputData_Audio());
						intent.putExtra("VIDEO", mAmp.getInputData_Video());
						intent.putExtra("ICON", mAmp.getInputData_Icon());
						intent.putExtra("ORG", mAmp.getInputData_Org());
						intent.putExtra("CUST", mAmp.getInputData_Cust());
						intent.putExtra("SKIP", mAmp.getInputData_Skip());
						intent.setAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
						sendBroadcast(intent);
					}else{
						break;
					}
					
				}
				// Input number "ff" marks the end of the list, so the next page is requested only
				// when all 10 records held real inputs.
				if( inputNo.equalsIgnoreCase("ff") ){//終了
					
					Debug.message(TAG, "[getInputListData] inputNo=ff");
					
					//CISサービスの購読
					if(mCisDev != null ){		
						Services service = mCisDev.getService("urn:schemas-sony-com:service:X_CIS:1");
						// The CIS service is subscribed only once the whole input list has been
						// read, with a value of 1800L.
						if( mCtrlPoint.subscribe(service, 1800L) == true ){
							Debug.message(TAG, "CIS Subscribe:true");
						}else{
							Debug.message(TAG, "CIS Subscribe:false");
						}
					}

					
					//完了送信
					Intent intent = new Intent();
					intent.putExtra("TYPE", "03");
					intent.putExtra("ZONE", zone);
					intent.setAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
					sendBroadcast(intent);
				}else{
					
					//もう次の取得へ
					Intent aintent = new Intent();
					// The next page is asked for with TYPE "0d" and no + 1 through an ordered
					// broadcast, so one page chains to the next until an "ff" record appears.
					Intent intent = new Intent();
					intent.putExtra("TYPE", "0d");
					intent.putExtra("ZONE", zone);
					intent.putExtra("NO", Integer.toString(no + 1));
					intent.setAction("com.draratro.esremote.str.comm.action.AMP_COMMAND");
					sendOrderedBroadcast(intent,null);
				}	
			}
		}

		/** FMチューナプリセット情報取得. */
		private void getFmTunerPreset(int no) {
			Debug.message(TAG, "getFmTunerPreset:" + no);

			// Tunerプリセット情報要求
			String cmd = mTuner.setPresetDataRequest("80", no);
			Debug.message(TAG, "cmd:" + cmd);
			String res = mCtrlPoint.setCisAction(cmd, 5, true);
			Debug.message(TAG, "res:" + res);
			//fe・0202ad0e応答時は再試行
			if ( res.equalsIgnoreCase("fe") ||  res.equalsIgnoreCase("0202ad0e")  ) {
				// 200ms待つ
				TimerUtil.wait(200);
				// 再試行
				res = mCtrlPoint.setCisAction(cmd, 1, true);
				// If the retry still answers "fe" or "0202ad0e", no preset event is sent, but the
				// code below still moves on to the next preset number.
				if ( res.equalsIgnoreCase("fe") == false && res.equalsIgnoreCase("0202ad0e") == false ) {
					if (mCtrlPoint.checkCisAction(res) == false) {
						// 未完了で終了
						FMNotComplete();
						return;
					}
					// レスポンス解析
					mTuner.getPresetDataRequest(res);

					// Tunerプリセット名称
					cmd = mTuner.setPresetNameRequest("80", no);
					Debug.message(TAG, "cmd:" + cmd);
					res = mCtrlPoint.setCisAction(cmd, 5, true);
					Debug.message(TAG, "res:" + res);
					if (mCtrlPoint.checkCisAction(res) == false) {
						// 未完了で終了
						FMNotComplete();
						return;
					}
					// レスポンス解析
					mTuner.getPresetNameRequest(res);
					
					//割り算後に、文字列にする 
					double freq = Integer.parseInt(mTuner.getPresetInfo_Frequency(),16);
					freq = freq /100.;

					// Tuner
					Intent intent = new Intent();
					intent.putExtra("TYPE", "00");
					intent.putExtra("NO", mTuner.getPresetInfo_No());
					intent.putExtra("STATUS", mTuner.getPresetInfo_Status());
					intent.putExtra("FREQ", String.format("%.2f", freq) );//最後２けたをドットに変換
					intent.putExtra("NAME", mTuner.getPresetInfo_Name());
					intent.setAction("com.draratro.esremote.str.comm.action.TUNER_EVENT");
					sendBroadcast(intent);
				}
			}else if (mCtrlPoint.checkCisAction(res) == false) {
				// 未完了で終了
				FMNotComplete();
				return;
			} else {

				// レスポンス解析
				mTuner.getPresetDataRequest(res);

				// Tunerプリセット名称
				cmd = mTuner.setPresetNameRequest("80", no);
				Debug.message(TAG, "cmd:" + cmd);
				res = mCtrlPoint.setCisAction(cmd, 5, true);
				Debug.message(TAG, "res:" + res);
				if (mCtrlPoint.checkCisAction(res) == false) {
					// 未完了で終了
					FMNotComplete();
					return;
				}else{
					
					// レスポンス解析
					mTuner.getPresetNameRequest(res);
					// This block matches the retry branch above, so a change to one should also be
					// made to the other.
					double freq = Integer.parseInt(mTuner.getPresetInfo_Frequency(), 16);
					freq = freq /100.;

					// Tuner
					Intent intent = new Intent();
					intent.putExtra("TYPE", "00");
					intent.putExtra("NO", mTuner.getPresetInfo_No());
					intent.putExtra("STATUS", mTuner.getPresetInfo_Status());
					intent.putExtra("FREQ", String.format("%.2f", freq) );//最後２けたをドットに変換
					intent.putExtra("NAME", mTuner.getPresetInfo_Name());
					intent.setAction("com.draratro.esremote.str.comm.action.TUNER_EVENT");
					sendBroadcast(intent);
				}
			}

			// もう次へ
			int i = no + 1;
			Intent intent = new Intent();
			// Presets are walked one by one up to number 30. After 30, TYPE "03" with DATA "80"
			// ends the walk; otherwise TYPE "01" on TUNER_COMMAND asks for the next one.
			if (i > 30) {
				// Tuner
				//終了を通知
				intent = new Intent();
				intent.putExtra("TYPE", "03");
				intent.putExtra("DATA", "80");
				intent.setAction("com.draratro.esremote.str.comm.action.TUNER_EVENT");
				sendBroadcast(intent);
			} else {
				//もう次の取得へ
				intent = new Intent();
				intent.putExtra("TYPE", "01");
				intent.putExtra("NO", Integer.toString(i));
				intent.setAction("com.draratro.esremote.str.comm.action.TUNER_COMMAND");
				sendBroadcast(intent);
			}
		}
		
		/** プリセット未完了. */
		private void FMNotComplete() {
			//未完了を通知
			Intent intent = new Intent();
			// TYPE "04" stops the preset walk because no next request is sent after it.
			intent.putExtra("TYPE", "04");
			intent.putExtra("DATA", "80");
			intent.setAction("com.draratro.esremote.str.comm.action.TUNER_EVENT");
			sendBroadcast(intent);			
		}

		/** FMチューナプリセット情報選択時取得. */
		private void getFmTunerPresetSelect(int no) {
			Debug.message(TAG, "getFmTunerPreset:" + no);

			// Tunerプリセット情報要求
			String cmd = mTuner.setPresetDataRequest("80", no);
			Debug.message(TAG, "cmd:" + cmd);
			String res = mCtrlPoint.setCisAction(cmd, 5, true);
			Debug.message(TAG, "res:" + res);
			//fe・0202ad0e応答時は再試行
			if ( res.equalsIgnoreCase("fe") ||  res.equalsIgnoreCase("0202ad0e")  ) {
				// 200ms待つ
				TimerUtil.wait(200);
				// 再試行
				res = mCtrlPoint.setCisAction(cmd, 1, true);
				if ( res.equalsIgnoreCase("fe") == false && res.equalsIgnoreCase("0202ad0e") == false ) {
					if (mCtrlPoint.checkCisAction(res) == false) {
						// 未完了で終了
						FMNotComplete();
						return;
					}
					// レスポンス解析
					mTuner.getPresetDataRequest(res);

					// Tunerプリセット名称
					cmd = mTuner.setPresetNameRequest("80", no);
					Debug.message(TAG, "cmd:" + cmd);
					res = mCtrlPoint.setCisAction(cmd, 5, true);
					Debug.message(TAG, "res:" + res);
					if (mCtrlPoint.checkCisAction(res) == false) {
						// 未完了で終了
						FMNotComplete();
						return;
					}
					// レスポンス解析
					mTuner.getPresetNameRequest(res);
					
					//割り算後に、文字列にする 
					double freq = Integer.parseInt(mTuner.getPresetInfo_Frequency(),16);
					freq = freq /100.;

					// Tuner
					Intent intent = new Intent();
					intent.putExtra("TYPE", "00");
					intent.putExtra("NO", mTuner.getPresetInfo_No());
					intent.putExtra("STATUS", mTuner.getPresetInfo_Status());
					intent.putExtra("FREQ", String.format("%.2f", freq) );//最後２けたをドットに変換
					intent.putExtra("NAME", mTuner.getPresetInfo_Name());
					intent.setAction("com.draratro.esremote.str.comm.action.TUNER_EVENT");
					sendBroadcast(intent);
				}
			}else if (mCtrlPoint.checkCisAction(res) == false) {
				// 未完了で終了
				FMNotComplete();
				return;
			} else {

				// レスポンス解析
				mTuner.getPresetDataRequest(res);

				// Tunerプリセット名称
				cmd = mTuner.setPresetNameRequest("80", no);
				Debug.message(TAG, "cmd:" + cmd);
				res = mCtrlPoint.setCisAction(cmd, 5, true);
				Debug.message(TAG, "res:" + res);
				if (mCtrlPoint.checkCisAction(res) == false) {
					// 未完了で終了
					FMNotComplete();
					return;
				}else{
					
					// レスポンス解析
					mTuner.getPresetNameRequest(res);
					double freq = Integer.parseInt(mTuner.getPresetInfo_Frequency(), 16);
					freq = freq /100.;

					// Tuner
					Intent intent = new Intent();
					intent.putExtra("TYPE", "00");
					intent.putExtra("NO", mTuner.getPresetInfo_No());
					intent.putExtra("STATUS", mTuner.getPresetInfo_Status());
					intent.putExtra("FREQ", String.format("%.2f", freq) );//最後２けたをドットに変換
					intent.putExtra("NAME", mTuner.getPresetInfo_Name());
					intent.setAction("com.draratro.esremote.str.comm.action.TUNER_EVENT");
					sendBroadcast(intent);
				}
			}

			// もう次へ
			int i = no + 1;
			Intent intent = new Intent();
			// This variant sends the end event only after preset 30 and never chains a request, so
			// one call reads one preset.
			if (i > 30) {
				// Tuner
				//終了を通知
				intent = new Intent();
				intent.putExtra("TYPE", "03");
				intent.putExtra("DATA", "80");
				intent.setAction("com.draratro.esremote.str.comm.action.TUNER_EVENT");
				sendBroadcast(intent);
			}
		}
	}

	}
