/*
 * Shows a single list screen and passes lifecycle, back-key, forced-end, input-change and
 * connectivity events to a SettingZoneNicknameViewModel. The model is created in initView, so
 * initView must run before onResume, onPause or any event hook, because each of them uses model.
 * onResume resumes the model only while the inherited isBackground flag is false; onPause always
 * pauses it.
 */
package com.draratro.esremote.str;

import android.widget.ListView;

import com.draratro.esremote.str.viewmodel.SettingZoneNicknameViewModel;
import com.draratro.esremote.utils.ViewHelper;

/**
 * ゾーンニックネーム設定Activityクラスです。
 * 
 */
public class SettingZoneNicknameActivity extends AbstractSettingActivity {

	// ゾーンニックネームリスト
	public ListView listenlist;

	//モデル
	private SettingZoneNicknameViewModel model;

	@Override
	protected int getViewLayoutId() {
		return R.layout.view_basic_list;
	}

	@Override
	protected void initView() {
		super.initView();
		// The list is looked up before the view model is built, so it is already set when the
		// model receives this activity.
		this.listenlist = (ListView) ViewHelper.findView(this, R.id.contentList);
		model =  new SettingZoneNicknameViewModel(this);
	}

	@Override
	protected void onResume() {
		System.gc();
		super.onResume();
		if (!isBackground) {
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
		// The root of view_basic_list is cleaned up only after super.onDestroy has run.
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
	protected void AlertDialogAction(int id) {
		// Dialog requests from the base class go to the framework's showDialog with the same id.
		showDialog(id);
	}
}
