/*
 * Runs the connection settings screen, which lists discovered receivers and connects to the one
 * tapped. On each resume it registers a receiver for the network event action, restarts a device
 * scan with a progress indicator, and rebuilds the list from EsRemoteComm's receiver items. On
 * pause it unregisters that receiver. A device tap stops the scan, shifts the stored UUIDs and
 * model names in ApplicationSetting and asks the activity to connect. The alert and back-key
 * handlers cancel the scan and the activity's connect task.
 */
package com.draratro.esremote.str.viewmodel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.draratro.esremote.str.EsRemoteComm;
import com.draratro.esremote.str.R;
import com.draratro.esremote.str.SettingConnectionActivity;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.entity.DeviceItem;
import com.draratro.esremote.str.entity.SeparatorItem;
import com.draratro.esremote.str.task.ScanDeviceTask;
import com.draratro.esremote.str.task.TaskResultCallback;
import com.draratro.esremote.str.viewadapter.DeviceListAdapter;
import com.draratro.esremote.str.viewadapter.item.ListItem;
import com.draratro.esremote.utils.AsyncTaskUtils;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;

import java.util.ArrayList;
import java.util.List;

public class SettingConnectionViewModel extends AbstractSettingViewModel<SettingConnectionActivity> implements
		OnItemClickListener {

	private DeviceListAdapter listAdapter;
	private ApplicationSetting setting;
	private ScanDeviceTask scanDeviceTask;
	private List<ListItem> deviceListItem = new ArrayList<ListItem>();
	/**
	 * Set only between resume and pause, and the null check stops a repeated resume from
	 * registering a second receiver.
	 */
	private SettingConnectionViewReceiver mReceiver = null;

	public SettingConnectionViewModel(SettingConnectionActivity activity) {
		super(activity);
	}

	protected void initViewModel(SettingConnectionActivity activity) {
		setting = new ApplicationSetting(activity);
		activity.connectionList.setOnItemClickListener(this);
		// デモ用UUIDの場合は接続済みとする
		if (setting.getAvReceiverUuid().equals("demo")) {
			setting.setConnectiongStatus(true);
		}
	}

	@Override
	public void resumeViewModel() {
		super.resumeViewModel();

		// Broadcast Receiverの設定 
		if (mReceiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.draratro.esremote.str.comm.action.NET_EVENT");

			mReceiver = new SettingConnectionViewReceiver();
			activity.registerReceiver(mReceiver, filter);
		}
		// デバイスのスキャン
		scanStart();

		// The scan runs asynchronously, so the adapter is built right away from whatever receiver
		// items EsRemoteComm holds at this moment.
		setAdapter();
	}

	@Override
	public void pauseViewModel() {
		super.pauseViewModel();
		if (mReceiver != null) {
			activity.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	/**
	 * リストViewのアダプター設定
	 */
	private void setAdapter() {
		deviceListItem = EsRemoteComm.getReceiverListItem();
		listAdapter = new DeviceListAdapter(activity, deviceListItem);
		activity.connectionList.setAdapter(listAdapter);

		// Restores the stored list position; scanStop resets it to 0, so the next rebuild starts
		// at the top.
		activity.connectionList.setSelection(setting.getConnectionSelect());
	}

	/**
	 * デバイスのスキャン開始
	 */
	public void scanStart() {
		// Progressの表示
		activity.connectionProgress.setVisibility(View.VISIBLE);
		// Any earlier scan is cancelled first so that at most one scan task is referenced at a
		// time.
		if (scanDeviceTask != null) {
			scanDeviceTask.cancel(true);
		}
		scanDeviceTask = new ScanDeviceTask(activity);
		scanDeviceTask.setCallback(getScanResultCallback());
		scanDeviceTask.execute();
	}

	/**
	 * デバイスのスキャン終了
	 */
	public void scanStop() {
		// Cancels only a task that has not finished, but the saved list position is reset in every
		// case.
		if ((scanDeviceTask != null) && (!AsyncTaskUtils.isFinished(scanDeviceTask))) {
			ResourceUtils.setLogText(TAG, "[SettingConnectionViewModel]scanStop");
			scanDeviceTask.cancel(true);
			scanDeviceTask = null;
		}
		setting.setConnectiongSelect(0);
	}

	/**
	 * 接続処理の終了
	 */
	public void connectStop() {
		// Same pattern as scanStop, applied to the connect task that the activity owns.
		if ((activity.initialConnectDeviceTask != null)
				&& (!AsyncTaskUtils.isFinished(activity.initialConnectDeviceTask))) {
			ResourceUtils.setLogText(TAG, "[SettingConnectionViewModel]connectStop");
			activity.initialConnectDeviceTask.cancel(true);
			activity.initialConnectDeviceTask = null;
		}
	}

	/**
	 * Cancels both tasks without checking whether they have finished, and unlike scanStop it
	 * leaves the saved list position alone.
	 */
	public void forcedEndTask() {
		if (scanDeviceTask != null) {
			scanDeviceTask.cancel(true);
			scanDeviceTask = null;
		}
		if (activity.initialConnectDeviceTask != null) {
			activity.initialConnectDeviceTask.cancel(true);
			activity.initialConnectDeviceTask = null;
		}
	}

	/**
	 * リストViewアイテムタップ時のイベント
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only DeviceItem and SeparatorItem rows react, and any other item type is ignored.
		ListItem item = (ListItem) parent.getItemAtPosition(position);
		if (item instanceof DeviceItem) {
			SoundEffects.playSelect();
			EsRemoteComm.clearCacheInputListItem(0);
			// Scanning is stopped and its progress hidden before the connect attempt begins.
			if (scanDeviceTask != null) {
				scanDeviceTask.cancel(true);
				scanDeviceTask = null;
			}
			activity.connectionProgress.setVisibility(View.GONE);
			DeviceItem deviceItem = (DeviceItem) item;
			activity.deviceItem = deviceItem;
			activity.connectUuid = activity.deviceItem.getUuid();
			// The UUID in use before this tap is copied into the back slot before the tapped
			// device's UUID replaces it. The model names shift the same way: connecting becomes
			// connected, and the tapped device's model becomes connecting.
			setting.setAvReceiverUuidBack(setting.getAvReceiverUuid());
			setting.setAvReceiverUuid(activity.connectUuid);
			// 機器と接続したかを表すフラグ
			setting.setConnectionFirstPhaseStatus(true);
			// 接続ステータスを保持しておく
			setting.setConnectiongStatusBack(true);
			setting.setDeviceInfoConnectedModelName(setting.getDeviceInfoConnectingModelName());
			setting.setDeviceInfoConnectingModelName(deviceItem.getModelName());
			// Redraws the visible rows before the activity starts connecting.
			dataSetChanged();
			activity.connectionDevice();
		}
		if (item instanceof SeparatorItem) {
			SoundEffects.playTap();
			SeparatorItem separatorItem = (SeparatorItem) item;
			// Separators are matched by their displayed label, so only the row carrying the rescan
			// text restarts discovery, and the others just play a tap.
			if (separatorItem.getName().equals(ResourceUtils.getString(R.string.text_setting_connection_rescan))) {
				EsRemoteComm.rescanReceiver();
				if (scanDeviceTask != null) {
					scanDeviceTask.cancel(true);
					scanDeviceTask = null;
				}
				scanStart();
				EsRemoteComm.searchRenderer();
			}
		}
	}

	public void dataSetChanged() {
		activity.connectionList.invalidateViews();
	}

	private TaskResultCallback<Boolean> getScanResultCallback() {
		return new TaskResultCallback<Boolean>() {
			// The Boolean result is ignored, so any completed scan hides the progress indicator.
			public void onCallback(Boolean result) {
				activity.connectionProgress.setVisibility(View.GONE);
			}
		};
	}

	public void onClickRetryAction() {
		// A retry reconnects to the UUID already stored, which means the back slot and the current
		// UUID both end up holding that same value.
		activity.connectUuid = setting.getAvReceiverUuid();
		ResourceUtils.setLogText(TAG, "dialog_alert uuid:" + activity.connectUuid);
		setting.setConnectiongStatusBack(true);
		setting.setAvReceiverUuidBack(setting.getAvReceiverUuid());
		setting.setAvReceiverUuid(activity.connectUuid);
		dataSetChanged();
		activity.connectionDevice();
	}

	/**
	 * アラートを出した後に発生するイベント
	 * @param defId
	 */
	public void onAlertDialogAction(int defId) {
		// For these three alerts the connecting model name is rolled back to the last connected
		// one. Every alert then stops the scan and the connect task.
		if (defId == R.string.dialog_alert_access_restricted || defId == R.string.dialog_alert_unknown_connection_error
				|| defId == R.string.dialog_alert_disconnected_with_byebye) {
			setting.setDeviceInfoConnectingModelName(setting.getDeviceInfoConnectedModelName());
		}
		scanStop();
		connectStop();
	}

	@Override
	protected String getScreenTitleNameText() {
		return ResourceUtils.getString(R.string.ui_setting_connection);
	}

	@Override
	public void onBackKeyDownAction() {
		forcedEndTask();
		// Tasks are ended in both branches, but the screen closes only when the stored status says
		// connected. Otherwise the exit dialog is shown.
		if (setting.getConnectionStatus()) {
			super.onBackKeyDownAction();
		} else {
			activity.showDialog(R.string.dialog_alert_exitmessage);
		}
	}

	public void onInputSelectChangeAction() {}

	/*
	 * BroadcastReceiver
	 */
	class SettingConnectionViewReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			// Every network event broadcast refreshes the list, but only while the activity's list
			// view exists.
			if (activity.connectionList != null) {
				listAdapter.notifyDataSetChanged();
			}
		}
	}
}
