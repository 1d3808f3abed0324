/*
 * Drives the flip-operation settings screen, which has an on/off checkbox row and two option rows,
 * mute and power. initViewModel reads the stored flag into check and wires the three rows. Each
 * resume runs loadSetting, which restores the chosen radio button and shows or hides the option
 * group to match check. Tapping the checkbox row flips check and persists it, while tapping an
 * option row persists that row's view id.
 */
package com.draratro.esremote.str.viewmodel;

import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;

import com.draratro.esremote.str.R;
import com.draratro.esremote.str.SettingFlipOperationActivity;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;

/**
 * フリップ操作の設定画面用ViewModel
 * 
 */
public class SettingFlipOperationViewModel extends AbstractSettingViewModel<SettingFlipOperationActivity> implements
		OnClickListener {

	/**
	 * Read from storage once in initViewModel and afterwards changed only by the checkbox row's
	 * listener, so loadSetting relies on this cached value.
	 */
	private boolean check;
	private ApplicationSetting setting;

	public SettingFlipOperationViewModel(SettingFlipOperationActivity activity) {
		super(activity);
	}

	protected void initViewModel(SettingFlipOperationActivity activity) {
		setting = new ApplicationSetting(activity);
		// UI Setting
		activity.checkboxText.setText(ResourceUtils.getString(R.string.ui_setting_flipcontrol));
		check = setting.getFlipOperationSetting();
		activity.flipOperationCheck.setChecked(check);
		// The checkbox ignores taps so that they reach flicControlLayout, whose listener keeps
		// check, the checkbox and the stored flag in step.
		activity.flipOperationCheck.setClickable(false);
		activity.flicControlLayout.setOnClickListener(getCheckBoxChangeAction());
		activity.flipOparationMuteLayout.setOnClickListener(this);
		activity.flipOparationPowerLayout.setOnClickListener(this);
	}

	/**
	 * 設定内容の復元
	 */
	public void loadSetting() {
		// スイッチの復元
		switch (setting.getSelectFlipOperationSetting()) {
		// The stored selection is the view id saved by onClick, so R.id.flipOparationPowerLayout
		// checks the power button. Any other value leaves both buttons untouched.
		case R.id.flipOparationMuteLayout:
			activity.flipOperationRadioButton_Muting.setChecked(true);
			break;
		case R.id.flipOparationPowerLayout:
			activity.flipOperationRadioButton_Power.setChecked(true);
			break;
		default:
			break;
		}
		flipOperationDisplay(check);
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
	 * 必要なものだけを表示するように制御する
	 */
	private void flipOperationDisplay(boolean isCheck) {
		if (isCheck) {
			activity.setRadioSelectGroupVisible();
		} else {
			activity.setRadioSelectGroupInvisible();
		}
	}

	/**
	 * ミュート/パワー選択変更イベント
	 * @param view
	 */
	public void onClick(View view) {
		SoundEffects.playTap();
		// Both buttons are set in every branch so exactly one stays checked, and the tapped view's
		// id is then stored whichever row it was.
		if (view == activity.flipOparationMuteLayout) {
			activity.flipOperationRadioButton_Muting.setChecked(true);
			activity.flipOperationRadioButton_Power.setChecked(false);
		} else if (view == activity.flipOparationPowerLayout) {
			activity.flipOperationRadioButton_Muting.setChecked(false);
			activity.flipOperationRadioButton_Power.setChecked(true);
		}
		// 値を保持しておく
		setting.updateFlipOperationSetting(view.getId());
	}

	/**
	 * 設定チェック/非チェック変更イベント
	 */
	private OnClickListener getCheckBoxChangeAction() {
		return new OnClickListener() {
			public void onClick(View v) {
				SoundEffects.playTap();
				check = !check;
				flipOperationDisplay(check);
				activity.flipOperationCheck.setChecked(check);
				setting.updateFlipOperationSetting(check);
				// Only when the feature is switched on is a scroll posted, 100 ms later, so it
				// runs after the newly visible group has been laid out.
				if (check) {
					Handler h = new Handler();
					h.postDelayed(runnable, 100);
				}
			}
		};
	}

	/**
	 * Sets the vertical scroll to the power row's bottom coordinate, bringing the options into
	 * view, and does nothing when there is no scroll view.
	 */
	Runnable runnable = new Runnable() {
		public void run() {
			if (activity.scrollView != null) {
				activity.scrollView.scrollTo(0, activity.flipOparationPowerLayout.getBottom());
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
		return ResourceUtils.getString(R.string.ui_setting_flipcontrol);
	}
}
