/*
 * Shows the speaker setup menu. It has rows for speaker level, speaker relocation and virtual
 * front high, and a checkbox for virtual front high. initView finds these views and then builds a
 * SpeakerSetupViewModel with this activity, so the public fields are set before the model is
 * created. Lifecycle, back-key, forced-end, input-change and connectivity hooks all pass to the
 * model, so initView must run before any of them. The model is resumed only while isBackground is
 * false and is paused on every onPause.
 */
package com.draratro.esremote.str;

import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.draratro.esremote.str.viewmodel.SpeakerSetupViewModel;
import com.draratro.esremote.utils.ViewHelper;

/**
 * スピーカー設定 Activityクラス
 * 
 * スピーカーセットアップ用の各メニューを表示します。
 */
public class SpeakerSetupActivity extends AbstractSoundEffectsActivity {

	
	/** チェックボックス：バーチャルフロントハイ */
	public CheckBox virtualFrontHighCheck;
	/** レイアウト：バーチャルフロントハイ */
	public LinearLayout virtualFrontHighView;
	/** レイアウト：スピーカーレベル */
	public LinearLayout speakerLevelView;
	/** レイアウト：スピーカーリロケーション */
	public LinearLayout speakerRelocationView;

	//モデル
	private SpeakerSetupViewModel model;

	@Override
	protected int getViewLayoutId() {
		return R.layout.view_speaker_setup;
	}

	@Override
	protected void initView() {
		super.initView();

		this.speakerLevelView = (LinearLayout) ViewHelper.findView(this, R.id.layout_speakersetup_spekaerlevel);
		this.speakerRelocationView= (LinearLayout) ViewHelper.findView(this, R.id.layout_speakersetup_speakerrelocation);
		
		// チェックボックス：バーチャルフロントハイ
		this.virtualFrontHighCheck = (CheckBox) ViewHelper.findView(this, R.id.check_virtualfronthigh);
		// The checkbox and its enclosing row are held separately, so the model can reach the check
		// state and the whole row.
		this.virtualFrontHighView = (LinearLayout) ViewHelper.findView(this, R.id.layout_speakersetup_virtualfronthigh);
		// The model is created last, after every view field has been assigned.
		model = new SpeakerSetupViewModel(this);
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
		// The root id passed to cleanupView is root_se_relocation, which is not the basic list
		// root used by the list screens.
		cleanupView(findViewById(R.id.root_se_relocation));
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
		// Dialog ids from the base class go straight to showDialog.
		showDialog(id);
	}
}
