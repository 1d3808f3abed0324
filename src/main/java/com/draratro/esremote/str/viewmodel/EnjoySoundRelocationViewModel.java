/*
 * Runs a screen where the user picks one of three relocation settings (off, A or B). Each choice
 * is shown with radio buttons and an image, saved through ApplicationSetting and sent as the code
 * "00", "01" or "02" through EsRemoteComm. initViewModel wires the click listeners and sizes the
 * image. resumeViewModel registers a broadcast receiver and restores the saved choice through
 * loadSetting, and pauseViewModel unregisters the receiver. The setting stores the id of the
 * tapped layout, which loadSetting and the receiver map back to the code and the visuals.
 */
package com.draratro.esremote.str.viewmodel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.draratro.esremote.str.EnjoySoundActivity;
import com.draratro.esremote.str.EnjoySoundRelocationActivity;
import com.draratro.esremote.str.EsRemoteComm;
import com.draratro.esremote.str.R;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;

public class EnjoySoundRelocationViewModel extends
		AbstractSoundEffectsViewModel<EnjoySoundRelocationActivity> implements
		View.OnClickListener {

	private EnjoySoundRelocationViewReceiver mReceiver = null;
	private ApplicationSetting setting;
	/**
	 * Holds the code currently in effect so onClick can send it as the previous code; it stays
	 * null until loadSetting matches one of the three layout ids.
	 */
	private String reType = null;
	
	public EnjoySoundRelocationViewModel(EnjoySoundRelocationActivity activity) {
		super(activity);
	}
	
	@Override
	protected void initViewModel(EnjoySoundRelocationActivity activity) {

		// The setting is read by loadSetting, onClick and the receiver, so it is created here
		// before any of the listeners below can fire.
		setting = new ApplicationSetting(activity);

		activity.relocationControlOffLayout.setOnClickListener(this);
		activity.relocationControlALayout.setOnClickListener(this);
		activity.relocationControlBLayout.setOnClickListener(this);
		
		DisplayMetrics metrics = new DisplayMetrics();
		
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		ViewGroup.LayoutParams prm = activity.relocationImage.getLayoutParams();
		
		// Multiplying before dividing keeps precision: a 1080-pixel-wide display gives a height of
		// 1080*270/480 = 607, with the .5 dropped by integer division.
		prm.width = metrics.widthPixels;
		// keep the image's 480x270 aspect ratio at full screen width
		prm.height = metrics.widthPixels * 270 / 480;
		
		activity.relocationImage.setLayoutParams(prm);
		
	}
	
	@Override
	public void resumeViewModel() {
		
		super.resumeViewModel();
		
		// The null check stops a second registration if resume runs twice; pauseViewModel resets
		// the field to null so the next resume registers again.
		if(this.mReceiver == null){
			
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
			filter.addAction("SelectMultiIn");
			mReceiver = new EnjoySoundRelocationViewReceiver();
			activity.registerReceiver(mReceiver, filter);
		}
		// Reloaded on every resume so the buttons, the image and reType match the stored choice.
		loadSetting();
	}

	public void loadSetting(){

		// The stored value is a layout view id saved by onClick. An id matching none of the cases
		// leaves the view and reType unchanged.
		switch(setting.getSelectRelocationControlSetting()){
		
			case R.id.relocationControlOffLayout:
				
				activity.relocationRadioButton_off.setChecked(true);
				activity.relocationImage.setImageResource(R.drawable.a_relocation_off);
				reType = "00";
				
				break;
				
			case R.id.relocationControlALayout:
				
				activity.relocationRadioButton_a.setChecked(true);
				activity.relocationImage.setImageResource(R.drawable.a_relocation_typea);
				reType = "01";

				break;
				
			case R.id.relocationControlBLayout:
				
				activity.relocationRadioButton_b.setChecked(true);
				activity.relocationImage.setImageResource(R.drawable.a_relocation_typeb);
				reType = "02";

				break;
		}
		
	}
	
	@Override
	public void pauseViewModel() {
		
		super.pauseViewModel();

		if(this.mReceiver != null){
			activity.unregisterReceiver(mReceiver);
			this.mReceiver = null;
		}
	}

	@Override
	public void onClick(View view) {
		
		SoundEffects.playTap();
		
		// "00" is the default, sent if the view is none of the three layouts.
		String type = "00";
		
		if(view == activity.relocationControlALayout){
		
			activity.relocationRadioButton_a.setChecked(true);
			activity.relocationRadioButton_b.setChecked(false);
			activity.relocationRadioButton_off.setChecked(false);
			activity.relocationImage.setImageResource(R.drawable.a_relocation_typea);
			type = "01";
			
		}else if(view == activity.relocationControlBLayout){

			activity.relocationRadioButton_a.setChecked(false);
			activity.relocationRadioButton_b.setChecked(true);
			activity.relocationRadioButton_off.setChecked(false);
			activity.relocationImage.setImageResource(R.drawable.a_relocation_typeb);
			type = "02";
			
		}else if(view == activity.relocationControlOffLayout){

			activity.relocationRadioButton_a.setChecked(false);
			activity.relocationRadioButton_b.setChecked(false);
			activity.relocationRadioButton_off.setChecked(true);
			activity.relocationImage.setImageResource(R.drawable.a_relocation_off);
			type = "00";
			
		}

		//save to setting
		setting.updateRelocationControlSetting(view.getId());
		// The second argument is the code in effect before this tap, not the one just chosen.
		EsRemoteComm.setSpRelocationType(type, reType);
		// Updated only after sending. For example, with A saved ("01"), tapping B sends ("02",
		// "01") and reType becomes "02".
		reType = type;
		
	}

	@Override
	protected String getScreenTitleNameText() {
		return ResourceUtils.getString(R.string.ui_es_speaker);
	}

	@Override
	public void onBackKeyDownAction() {

		// Instead of the default back handling, this starts EnjoySoundActivity and finishes this
		// screen.
		Intent intent = new Intent(this.activity.getApplicationContext(),
				EnjoySoundActivity.class);
		this.activity.startActivity(intent);
		this.activity.finish();
	}


	@Override
	public void onInputSelectChangeAction(){
		super.inputSelectChangeAction();
	}

	/**
	 * An inner class, so it reads the enclosing setting and activity directly.
	 */
	class EnjoySoundRelocationViewReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			
			boolean headPhoneStatus = false;
			String action = intent.getAction();
			Bundle bundle = intent.getExtras();
			String type = bundle.getString("TYPE");
			
			if(action.equalsIgnoreCase("SelectMultiIn")){

				if(setting.getDeviceInfoModelNumber() == 1 || setting.getDeviceInfoModelNumber() == 2){

					// Only models 1 and 2 read the headphone flag; otherwise it stays false.
					headPhoneStatus = bundle.getBoolean("HeadPhoneIn");
				}

			}else if(action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.ADP_EVENT")){
			
				if(type.equalsIgnoreCase("05")){
					String id = bundle.getString("ADP_TYPE");
					
					// The view is redrawn from the saved layout id, not from the ADP_TYPE value
					// passed on here.
					EsRemoteComm.updateSpRelocatinType(id);

					switch(setting.getSelectRelocationControlSetting()){
					
						case R.id.relocationControlOffLayout:
							
							activity.relocationRadioButton_a.setChecked(false);
							activity.relocationRadioButton_b.setChecked(false);
							activity.relocationRadioButton_off.setChecked(true);
							activity.relocationImage.setImageResource(R.drawable.a_relocation_off);
							
							break;
							
						case R.id.relocationControlALayout:
							
							activity.relocationRadioButton_a.setChecked(true);
							activity.relocationRadioButton_b.setChecked(false);
							activity.relocationRadioButton_off.setChecked(false);
							activity.relocationImage.setImageResource(R.drawable.a_relocation_typea);
						
							break;
							
						case R.id.relocationControlBLayout:
							
							activity.relocationRadioButton_a.setChecked(false);
							activity.relocationRadioButton_b.setChecked(true);
							activity.relocationRadioButton_off.setChecked(false);
							activity.relocationImage.setImageResource(R.drawable.a_relocation_typeb);
				
							break;
					}
				}
			}
							
			// Runs for every broadcast of either action. For models 1 and 2 it leaves for
			// EnjoySoundActivity when the player function is "20", when headphones are reported,
			// or when sound effects are off.
			if(setting.getDeviceInfoModelNumber() == 1 || setting.getDeviceInfoModelNumber() == 2){

				if(setting.getPlayerFunc().equalsIgnoreCase("20") || headPhoneStatus){

					Intent mintent = new Intent(activity.getApplicationContext(),
							EnjoySoundActivity.class);
					activity.startActivity(mintent);
					activity.finish();

				}else if(!setting.getSoundEffectsStatus()){

					Intent mintent = new Intent(activity.getApplicationContext(),
							EnjoySoundActivity.class);
					activity.startActivity(mintent);
					activity.finish();

				}
			}
		}
	}
}
