/*
 * Hosts the audio setup screen from view_es_audio_setup and passes all its work to an
 * EnjoyAudioSetupViewModel created in initView. Lifecycle, back-key, forced-end, input-change and
 * wifi/network callbacks are forwarded to the model, with the superclass handler called first for
 * the connection events.
 */
package com.draratro.esremote.str;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratro.esremote.str.viewmodel.EnjoyAudioSetupViewModel;

public class EnjoyAudioSetupActivity extends AbstractSoundEffectsActivity {
	
	public LinearLayout layoutDll;
	public LinearLayout layoutLfe;
	public LinearLayout layoutOpt;
	public TextView txtDllSub;
    public TextView txtLfeSub;
    public TextView txtOptSub;
	private EnjoyAudioSetupViewModel model;
	
	@Override
	protected int getViewLayoutId() {
		return R.layout.view_es_audio_setup;
	}

    @Override
	protected void initView() {
		super.initView();
		
		// The model is the only thing this initView sets up, and every callback below relies on it
		// being non-null.
		model = new EnjoyAudioSetupViewModel(this);
	}

	@Override
	protected void onResume() {
	    System.gc();
		super.onResume();
		
		// The model is resumed only while isBackground is false, but it is paused on every
		// onPause.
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
		
		// The id root_se_audio_setup must belong to the view_es_audio_setup layout, since
		// findViewById searches this activity's own view tree.
		cleanupView(findViewById(R.id.root_se_audio_setup));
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
