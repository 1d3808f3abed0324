/*
 * Drives the call-control settings screen, which has an on/off checkbox row and two option rows,
 * mute and volume. initViewModel reads the stored flag into check and wires the three rows. Each
 * resume runs loadSetting, which restores the chosen radio button and shows or hides the option
 * group to match check. Tapping the checkbox row flips check and persists it, while tapping an
 * option row persists that row's view id.
 */
package com.draratro.esremote.str.viewmodel;

import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;

import com.draratro.esremote.str.R;
import com.draratro.esremote.str.SettingCallControlActivity;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;

/**
 * 着信制御の設定画面用のViewModel
 * 
 */
public class SettingCallControlViewModel extends AbstractSettingViewModel<SettingCallControlActivity> implements
		OnClickListener {

	/**
	 * Read from storage once in initViewModel and afterwards changed only by the checkbox row's
	 * listener, so loadSetting relies on this cached value instead of rereading it.
	 */
	private boolean check;
	private ApplicationSetting setting;

	public SettingCallControlViewModel(SettingCallControlActivity activity) {
		super(activity);
	}

	protected void initViewModel(SettingCallControlActivity activity) {
		setting = new ApplicationSetting(activity);
		// UI Setting
		activity.checkboxText.setText(ResourceUtils.getString(R.string.ui_setting_callcontrol));
		check = setting.getSilenceDuringCallSetting();
		activity.arrivalControlCheck.setChecked(check);
		// The checkbox itself ignores taps so that they reach arrivalControlLayout, whose listener
		// keeps check, the checkbox and the stored flag in step.
		activity.arrivalControlCheck.setClickable(false);
		activity.arrivalControlLayout.setOnClickListener(getCheckBoxChangeAction());
		activity.arrivalControlMuteLayout.setOnClickListener(this);
		activity.arrivalControlVolumeLayout.setOnClickListener(this);
	}

	/**
	 * 設定内容の復元
	 */
	public void loadSetting() {
		// スイッチの復元
		switch (setting.getSelectSilenceDuringCallSetting()) {
		// The stored selection is the view id that onClick saved, so R.id.arrivalControlMuteLayout
		// checks the mute button. Any other value leaves both buttons untouched.
		case R.id.arrivalControlMuteLayout:
			activity.arrivalControlRadioButton_Muting.setChecked(true);
			break;
		case R.id.arrivalControlVolumeLayout:
			activity.arrivalControlRadioButton_Volume.setChecked(true);
			break;
		default:
			break;
		}
		arrivalControlDisplay(check);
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

	/**
	 * 有効無効の制御
	 */
	private void arrivalControlDisplay(boolean isCheck) {
		if (isCheck) {
			activity.setRadioSelectGroupVisible();
		} else {
			activity.setRadioSelectGroupInvisible();
		}
	}

	/**
	 * ミュート/音量選択変更イベント
	 * @param view
	 */
	public void onClick(View view) {
		SoundEffects.playTap();
		// Both buttons are set by hand in every branch so exactly one stays checked, and the
		// tapped view's id is then stored whichever row it was.
		if (view == activity.arrivalControlMuteLayout) {
			activity.arrivalControlRadioButton_Muting.setChecked(true);
			activity.arrivalControlRadioButton_Volume.setChecked(false);
		} else if (view == activity.arrivalControlVolumeLayout) {
			activity.arrivalControlRadioButton_Muting.setChecked(false);
			activity.arrivalControlRadioButton_Volume.setChecked(true);
		}
		// 値を保持しておく
		setting.updateSilenceDuringCallSetting(view.getId());
	}

	/**
	 * 設定チェック/非チェック変更イベント
	 */
	private OnClickListener getCheckBoxChangeAction() {
		return new OnClickListener() {
			public void onClick(View v) {
				SoundEffects.playTap();
				// The field is flipped first, so the group visibility, the checkbox and the
				// persisted boolean all use the new value.
				check = !check;
				arrivalControlDisplay(check);
				activity.arrivalControlCheck.setChecked(check);
				setting.updateSilenceDuringCallSetting(check);
				// Only when the feature is switched on is a scroll posted, 100 ms later, so it
				// runs after the group that was just made visible has been laid out.
				if (check) {
					Handler h = new Handler();
					h.postDelayed(runnable, 100);
				}
			}
		};
	}

	/**
	 * Sets the vertical scroll to the volume row's bottom coordinate, bringing the revealed
	 * options into view, and does nothing if the activity has no scroll view.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			if (activity.scrollView != null) {
				activity.scrollView.scrollTo(0, activity.arrivalControlVolumeLayout.getBottom());
			}
		}
	};

	@Override
	public void onBackKeyDownAction() {
		super.onBackKeyDownAction();
	}

	public void onInputSelectChangeAction() {}

	@Override
	protected String getScreenTitleNameText() {
		// Uses the same string resource as the checkbox label set in initViewModel.
		return ResourceUtils.getString(R.string.ui_setting_callcontrol);
	}
}
