/*
 * Shows a list of preset stations through a PresetStationListViewModel. While the screen is
 * resumed, a broadcast receiver listens for tuner and SIRIUS events and refreshes the list after
 * each one. The receiver is registered in onResume and unregistered in onPause, whatever the
 * background state. A SIRIUS status event either raises an alert dialog or asks the model to fetch
 * presets, depending on one status bit. AlertDialogAction lets the model check the list before the
 * dialog is shown.
 */
package com.draratro.esremote.str;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ListView;

import com.draratro.esremote.str.viewmodel.PresetStationListViewModel;
import com.draratro.esremote.utils.ViewHelper;

public class PresetStationActivity extends AbstractContentsActivity {
	private PresetStationListViewModel model;
	public ListView listenlist;
	private PresetStationListViewReceiver mPresetReceiver = null;

    /**
     * As an inner class, the receiver reaches the activity's model and its AlertDialogAction.
     */
    class PresetStationListViewReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in onResume admits only the two listed actions, so action is
            // one of them here.
            String action = intent.getAction();
            
            Bundle extras   = intent.getExtras();
            String type     = null;

            if(extras != null) {
                // type stays null when the intent has no extras, and then the status branch below
                // is skipped.
                type = extras.getString("TYPE");
            }
            
            // Only SIRIUS events are inspected. Tuner events go straight to the list refresh at
            // the end.
            if (action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.SIRIUS_EVENT")) {
                // Both conditions must hold: the connection has completed and a TYPE extra is
                // present. Only type "02", compared without regard to case, carries a status.
                if (EsRemoteComm.isCconnectCompletedReceiver() && (type != null)) {
                    if (type.equalsIgnoreCase("02")) {
                        String str = extras.getString("STATUS1");
                        if (str != null) {
                            // STATUS1 is parsed as hexadecimal, and a string that is not hex
                            // throws NumberFormatException here. "3A" gives 0x3A, whose 0x20 bit
                            // is set, so presets are fetched. "1A" gives 0x1A, where that bit is
                            // clear, so the alert is shown.
                            int status = Integer.parseInt(str, 16);
                            if ((status & 0x20) != 0x20) {
                                // ALERT表示
                                AlertDialogAction(R.string.dialog_alert_sirius_errors_caused);
                                
                            } else {
                                model.getSiriusPreset();
                            }
                        }
                    }
                }
            }
            // The list is refreshed after every broadcast received, including events that fail the
            // checks above.
            model.updataList();
        }
    }

	@Override
	protected int getViewLayoutId() {
		return R.layout.view_basic_list;
	}

	@Override
	protected void initView() {
		super.initView();
		listenlist  = (ListView)ViewHelper.findView(this, R.id.contentList);
		model       = new PresetStationListViewModel(this);
	}

	@Override
	protected void onResume() {
		System.gc();
		super.onResume();

        // チューナー/SIRIUSイベント受信用のレシーバーを登録
        if (mPresetReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.draratro.esremote.str.comm.action.TUNER_EVENT");
            filter.addAction("com.draratro.esremote.str.comm.action.SIRIUS_EVENT");
            mPresetReceiver = new PresetStationListViewReceiver();
            
            registerReceiver(mPresetReceiver, filter);
        }
		// バックグラウンド中でなければ表示を更新
		if (isBackground == false) {
		    model.resumeViewModel();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		model.pauseViewModel();
		System.gc();

		// Receiver開放
		if (mPresetReceiver != null) {
			// Setting the field back to null lets the next onResume register a fresh receiver.
			unregisterReceiver(mPresetReceiver);
			mPresetReceiver = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
		cleanupView(findViewById(R.id.root_basic_list));
	}

	// 戻るキー押下時処理
	protected void BackKeyDownAction(){
		model.onBackKeyDownAction();
	}

	// 画面マスクの解除を待たず遷移したときにfinishする。
	protected void forcedEndTask(){
		model.onForcedEndTask();
	}

	// 入力切替通知取得時の処理
    protected void InputSelectChangeAction(){
    	model.onInputSelectChangeAction();
    }

    // WIFIコネクション
    protected void wifiConnected(){
        super.wifiConnected();
        model.wifiConnected();
    }

 // WIFIデイスコネクション
    protected void wifiDisconnected(){
        super.wifiDisconnected();
        model.wifiDisconnected();
    }

 // ネットワークコネクション（どの回線でもコネクションすればこれがくる）
    protected void networkConnected(){
        super.networkConnected();
        model.networkConnected();
    }

 // ネットワークディスコネクション（すべての回線でディスコネクトするとこれがくる）
    protected void networkDisconnected(){
        super.networkDisconnected();
        model.networkDisconnected();
    }

    protected void AlertDialogAction(int id) {
        // The model sees the dialog id before the dialog is shown.
        model.checkList(id);
        showDialog(id);
    }
}
