/*
 * Shows device information in a ListView, with all content handled by a DeviceInfoViewModel
 * created in initView. Lifecycle, back-key, forced-end, input-change and wifi/network callbacks
 * pass straight to the model, with the superclass called first for the network ones, so initView
 * must run before any of them fire.
 */
package com.draratro.esremote.str;

import android.widget.ListView;

import com.draratro.esremote.str.viewmodel.DeviceInfoViewModel;
import com.draratro.esremote.utils.ViewHelper;

public class DeviceInfoActivity extends AbstractSettingActivity {

    public ListView deviceList;
	
    private DeviceInfoViewModel model;

	@Override
	protected int getViewLayoutId() {
		return R.layout.view_basic_list;
	}

	@Override
	protected void initView() {
		super.initView();
		deviceList = (ListView) ViewHelper.findView(this, R.id.contentList);
		model = new DeviceInfoViewModel(this);
	}

	@Override
	protected void onResume() {
	    System.gc();
		super.onResume();
		// Resuming is skipped while isBackground is set, but the pause in onPause is not
		// conditional.
		if(!isBackground) {
			model.resumeViewModel();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		model.pauseViewModel();
	    System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// findViewById searches this activity's own view tree, so the id has to belong to the
		// view_basic_list layout.
		cleanupView(findViewById(R.id.root_basic_list));
		System.gc();
	}
	@Override
	protected void BackKeyDownAction() {
		model.onBackKeyDownAction();
	}
	
	@Override
	protected void forcedEndTask() {
		model.onForcedEndTask();
	}
	
	@Override
	protected void InputSelectChangeAction() {
		model.onInputSelectChangeAction();
	}
	
	@Override
	protected void wifiConnected() {
		super.wifiConnected();
		model.wifiConnected();
	}
	
	@Override
	protected void wifiDisconnected() {
		super.wifiDisconnected();
		model.wifiDisconnected();
	}
	
	@Override
	protected void networkConnected() {
		super.networkConnected();
		model.networkConnected();
	}
	
	@Override
	protected void networkDisconnected() {
		super.networkDisconnected();
		model.networkDisconnected();
	}
	
	@Override
	protected void AlertDialogAction(int dialogId) {
		showDialog(dialogId);
	}

}
