/*
 * Runs the shake control settings screen. A master checkbox turns the feature on or off and shows
 * or hides five radio choices, each a layout whose view id is stored as the chosen action. The
 * checkbox itself is made unclickable, so taps on its surrounding layout go through
 * getCheckBoxChangeAction, which keeps the check field, the checkbox and the stored flag in step.
 * On each resume, loadSetting maps the stored id back to a radio button and sets the group's
 * visibility from check.
 */
package com.draratro.esremote.str.viewmodel;

import android.os.Handler;
import android.view.View;

import com.draratro.esremote.str.R;
import com.draratro.esremote.str.SettingShakeControlActivity;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;

public class SettingShakeControlViewModel extends AbstractSettingViewModel<SettingShakeControlActivity> implements View.OnClickListener {

	private ApplicationSetting setting;
	/**
	 * Loaded once in initViewModel and then changed only by the checkbox listener, which writes
	 * each change back to the setting.
	 */
	private boolean check;
	
	public SettingShakeControlViewModel(SettingShakeControlActivity activity) {
		super(activity);
	}
	
	@Override
	protected void initViewModel(SettingShakeControlActivity activity) {
		
		setting = new ApplicationSetting( activity );
		activity.checkboxText.setText( ResourceUtils.getString(R.string.ui_setting_shakecontrol) );
		
		check =  setting.getShakeControlSetting();
		activity.shakeControlCheck.setChecked( check );
		// The checkbox ignores taps itself, so a toggle only happens through shakeControlLayout's
		// listener, with its sound, visibility change and saving.
		activity.shakeControlCheck.setClickable( false );
		activity.shakeControlLayout.setOnClickListener(getCheckBoxChangeAction());
		activity.shakeControlHomeLayout.setOnClickListener( this );
		activity.shakeControlMuteLayout.setOnClickListener( this );
		activity.shakeControlSoundFieldLayout.setOnClickListener( this );
		activity.shakeControlNextLayout.setOnClickListener( this );
		activity.shakeControlInputLayout.setOnClickListener( this );
	}
	
	public void loadSetting() {
		
		// The stored value is one of the five layout ids written by onClick; any other value, such
		// as one never set, leaves all radio buttons as they are.
		int val = setting.getSelectShakeControlSetting();
		switch( val ) {
			case R.id.shakeControlHomeLayout:
				activity.shakeControlRadioButton_Home.setChecked( true );
				break;
			case R.id.shakeControlMuteLayout:
				activity.shakeControlRadioButton_Muting.setChecked( true );
				break;
			case R.id.shakeControlSoundFieldLayout:
				activity.shakeControlRadioButton_Soundfield.setChecked( true );
				break;
			case R.id.shakeControlNextLayout:
				activity.shakeControlRadioButton_Preset.setChecked( true );
				break;
			case R.id.shakeControlInputLayout:
				activity.shakeControlRadioButton_Input.setChecked( true );
				break;
			default:
				break;
		}

		// Applies visibility from the field, not from storage; both agree because each toggle
		// writes the new value straight away.
		shakeControlDisplay(check);
	}
	
	private void shakeControlDisplay(boolean isCheck) {

		if (isCheck) {
			activity.setRadioSelectGroupVisible();
		} else {
			activity.setRadioSelectGroupInvisible();
		}

	}
	
	@Override
	public void resumeViewModel() {
		
		super.resumeViewModel();
		loadSetting();
	}
	
	@Override
	public void pauseViewModel() {
		
		super.pauseViewModel();
	}
	
	@Override
	public void onClick(View view) {
		
		SoundEffects.playTap();
		// Each branch checks exactly one of the five radio buttons and unchecks the rest, so they
		// act as one radio group.
		if (view == activity.shakeControlHomeLayout) {
			activity.shakeControlRadioButton_Home.setChecked( true );
			activity.shakeControlRadioButton_Muting.setChecked( false );
			activity.shakeControlRadioButton_Soundfield.setChecked( false );
			activity.shakeControlRadioButton_Preset.setChecked(false);
			activity.shakeControlRadioButton_Input.setChecked( false );
		} else if (view == activity.shakeControlMuteLayout) {
			activity.shakeControlRadioButton_Home.setChecked( false );
			activity.shakeControlRadioButton_Muting.setChecked( true );
			activity.shakeControlRadioButton_Soundfield.setChecked( false );
			activity.shakeControlRadioButton_Preset.setChecked(false);
			activity.shakeControlRadioButton_Input.setChecked( false );
		} else if (view == activity.shakeControlSoundFieldLayout) {
			activity.shakeControlRadioButton_Home.setChecked( false );
			activity.shakeControlRadioButton_Muting.setChecked( false );
			activity.shakeControlRadioButton_Soundfield.setChecked( true );
			activity.shakeControlRadioButton_Preset.setChecked(false);
			activity.shakeControlRadioButton_Input.setChecked( false );
		} else if (view == activity.shakeControlNextLayout) {
			activity.shakeControlRadioButton_Home.setChecked( false );
			activity.shakeControlRadioButton_Muting.setChecked( false );
			activity.shakeControlRadioButton_Soundfield.setChecked( false );
			activity.shakeControlRadioButton_Preset.setChecked(true);
			activity.shakeControlRadioButton_Input.setChecked( false );
		} else if (view == activity.shakeControlInputLayout) {
			activity.shakeControlRadioButton_Home.setChecked( false );
			activity.shakeControlRadioButton_Muting.setChecked( false );
			activity.shakeControlRadioButton_Soundfield.setChecked( false );
			activity.shakeControlRadioButton_Preset.setChecked(false);
			activity.shakeControlRadioButton_Input.setChecked( true );
		}

		// The clicked layout's view id is saved as the choice, and loadSetting reads that id back;
		// changing these layout ids would break saved choices.
		setting.updateShakeControlSetting( view.getId() );
	}
	
	private View.OnClickListener getCheckBoxChangeAction() {

		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				SoundEffects.playTap();
				// The field is flipped first, and the view, the checkbox and storage are all
				// updated from the new value.
				check = !check;
				shakeControlDisplay(check);
				activity.shakeControlCheck.setChecked( check );
				setting.updateShakeControlSetting(check);

				// The 100 ms delay gives the newly shown group time to be laid out, so getBottom
				// has a real value when runnable scrolls.
				if ( check ) {
					// scroll down once the radio group is shown
					Handler handler = new Handler();
					handler.postDelayed(runnable, 100);
	    		}
				
			}
		};
	}
	
	Runnable runnable = new Runnable() {
    	public void run() {
    		if ( activity.scrollView != null ) {
    			// Scrolls so the bottom of the last choice, the input layout, comes into view.
    			activity.scrollView.scrollTo(0, activity.shakeControlInputLayout.getBottom() );
    		}
    	}
    };
	
	@Override
	public void onBackKeyDownAction() {
		super.onBackKeyDownAction();
	}
	
	@Override
	public void onInputSelectChangeAction() {
		
	}
	
	@Override
	protected String getScreenTitleNameText() {
		// The same string serves as the screen title and as the checkbox label set in
		// initViewModel.
		return ResourceUtils.getString(R.string.ui_setting_shakecontrol);
	}
	
	
}
