/*
 * Shows an equalizer screen with a speaker list and three bands (bass, mid, treble), each made of
 * a CustomSeekBar, a top TextView, a second TextView and a LinearLayout. initView finds every view
 * first, then creates an EnjoyEqualizerViewModel and calls loadSetting once, before the first
 * resume. Lifecycle, window focus, dialog and network callbacks are forwarded to the model.
 */
package com.draratro.esremote.str;

import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.draratro.esremote.str.view.CustomSeekBar;
import com.draratro.esremote.str.view.EqualizerLinearLayout;
import com.draratro.esremote.str.viewmodel.EnjoyEqualizerViewModel;
import com.draratro.esremote.utils.ViewHelper;

public class EnjoyEqualizerActivity extends AbstractSoundEffectsActivity {

	/**
	 * speakerList is looked up under the generic contentList id, the same id the other list
	 * screens use.
	 */
	public ListView speakerList;

    public LinearLayout equalizerInfo;
	public LinearLayout equalizerMap;
	public EqualizerLinearLayout equalizerLinear;
	public CustomSeekBar bassSeekBar;
	public CustomSeekBar midSeekBar;
	public CustomSeekBar trebleSeekBar;
	public TextView bassTopText;
	public TextView midTopText;
	public TextView trebleTopText;
	public TextView bassText;
	public TextView midText;
	public TextView trebleText;
	public LinearLayout bassTextLinear;
	public LinearLayout midTextLinear;
	public LinearLayout trebleTextLinear;

    private EnjoyEqualizerViewModel model;

    @Override
	protected int getViewLayoutId() {
		return R.layout.view_es_equalizer;
	}

    @Override
	protected void initView() {
		super.initView();
        equalizerLinear = (EqualizerLinearLayout)ViewHelper.findView(this, R.id.equalizerLinear);
        speakerList = (ListView)ViewHelper.findView(this, R.id.contentList);
        equalizerInfo = (LinearLayout)ViewHelper.findView(this, R.id.equalizerInfo);
        equalizerMap = (LinearLayout)ViewHelper.findView(this, R.id.equalizerMap);
        bassSeekBar = (CustomSeekBar)ViewHelper.findView(this, R.id.equalizerBassSeekBar);
        midSeekBar = (CustomSeekBar)ViewHelper.findView(this, R.id.equalizerMidSeekBar);
        trebleSeekBar = (CustomSeekBar)ViewHelper.findView(this, R.id.equalizerTrebleSeekBar);
        bassTopText = (TextView)ViewHelper.findView(this, R.id.equalizerBassTopText);
        midTopText = (TextView)ViewHelper.findView(this, R.id.equalizerMidTopText);
        trebleTopText = (TextView)ViewHelper.findView(this, R.id.equalizerTrebleTopText);
        bassText = (TextView)ViewHelper.findView(this, R.id.equalizerBassText);
        midText = (TextView)ViewHelper.findView(this, R.id.equalizerMidText);
        trebleText = (TextView)ViewHelper.findView(this, R.id.equalizerTrebleText);
        bassTextLinear = (LinearLayout)ViewHelper.findView(this, R.id.equalizerBassTextLinearLayout);
        midTextLinear = (LinearLayout)ViewHelper.findView(this, R.id.equalizerMidTextLinearLayout);
        trebleTextLinear = (LinearLayout)ViewHelper.findView(this, R.id.equalizerTrebleTextLinearLayout);
        
		// All view fields are assigned above, so the model is created only once every one of them
		// is set. loadSetting follows directly and runs only here, not on each resume.
		model = new EnjoyEqualizerViewModel(this);
		model.loadSetting();
	}

	@Override
	protected void onResume() {
	    System.gc();
		super.onResume();
		// Skipped while isBackground is true, whereas onPause always pauses the model.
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

		// findViewById searches this activity's view tree, so root_se_equalizer has to be in
		// view_es_equalizer.
		cleanupView(findViewById(R.id.root_se_equalizer));
		System.gc();
	}

	@Override
	protected void BackKeyDownAction() {
		model.onBackKeyDownAction();
	}

	/**
	 * Every focus change reaches the model, whether focus was gained or lost. hasFocus is not
	 * passed on, so the model cannot tell which one happened.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		model.onWindowFocusChanged();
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
		// The model's dialogClose runs before the requested dialog is shown, unlike the other
		// screens, which only call showDialog.
		model.dialogClose();
		showDialog(dialogId);
	}
	
}
