/*
 * Drives the power control screen: three zone buttons flip the stored on/off state of each zone
 * and send a power or GUI command through EsRemoteComm, and a sleep row lets the user pick a sleep
 * timer from a dialog. initViewModel wires the listeners and fixes the layout by model number,
 * with demo mode treated as model 3. resumeViewModel redraws the zone images, creates
 * SleepControl, requests the sleep status and registers a receiver for AMP_EVENT broadcasts. The
 * receiver passes reported sleep times to SleepControl, whose Handler counts the time down on
 * screen once a second. pauseViewModel unregisters the receiver, stores the remaining time and
 * stops the countdown.
 */
package com.draratro.esremote.str.viewmodel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.draratro.esremote.str.EsRemoteComm;
import com.draratro.esremote.str.R;
import com.draratro.esremote.str.SettingPowerControlActivity;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;

public class SettingPowerControlViewModel extends AbstractContentsViewModel<SettingPowerControlActivity> implements View.OnClickListener {

	private ApplicationSetting setting;
	private SettingPowerControlViewReceiver mReceiver = null;
	private SleepControl mSleepControl;
	/**
	 * Set while the sleep dialog is open so a second tap on the sleep button cannot open another;
	 * cleared by item choice, cancel and dismiss.
	 */
	private boolean isShowDlg = false;
	/**
	 * Static, so the value chosen by the last initViewModel is shared by every instance; when
	 * true, turning a zone off sends setGui instead of setPower.
	 */
	private static boolean roomOffMode = false;

	/**
	 * Holds the remaining sleep time and shows it in textSleepSub, either as a still value in demo
	 * mode or as a live countdown driven by mRunnable on the main-thread Handler.
	 */
	private class SleepControl {
		private static final int UPDATE_INTERVAL = 1 * 1000;
		private int hour;
		private int min;
		private int sec;
		boolean countdown = false;
		private final Handler mHandler = new Handler();

		/**
		 * Fields are overwritten even while a countdown runs, so the running mRunnable simply
		 * continues from the new values on its next tick.
		 */
		private void setTime(int hour, int min, int sec) {
			this.hour = hour;
			this.min = min;
			this.sec = sec;

			if (setting.getDemoStatus()) {
				if (hour <= 0 && min <= 0 && sec <= 0) {
					activity.textSleepSub.setText(R.string.ui_menu_off);
				} else {
					activity.textSleepSub.setText(toTimeString());
				}

			} else {

				// Posting only when no countdown is active keeps a single mRunnable chain alive;
				// without the check every call would add another chain and the time would drop
				// several seconds per tick.
				if (isCountdown() == false) {
					mHandler.post(mRunnable);
					countdown = true;
				}
			}
		}

		private boolean isCountdown() {
			return countdown;
		}

		/**
		 * Shows the current time first and only then decrements, so 0:30:00 is drawn as 00:30:00
		 * and the next tick draws 00:29:59.
		 */
		private final Runnable mRunnable = new Runnable() {

			@Override
			public void run() {

				// At zero the text becomes OFF and the runnable does not re-post itself, which
				// ends the countdown and lets the next setTime start a new one.
				if (hour <= 0 && min <= 0 && sec <= 0) {
					activity.textSleepSub.setText(R.string.ui_menu_off);
					countdown = false;
				} else {

					activity.textSleepSub.setText(toTimeString());

					// Borrows from minutes and then hours: 1:00:00 becomes 0:59:59, and 0:01:00
					// becomes 0:00:59.
					if (sec > 0) {
						sec--;
					} else {
						if (min > 0) {
							min--;
							sec = 59;
						} else if (hour > 0) {
							hour--;
							min = 59;
							sec = 59;
						}
					}
					mHandler.postDelayed(this, UPDATE_INTERVAL);
				}

			}
		};

		private String toTimeString() {

			String txtStr = String.format("%02d:%02d:%02d", hour, min, sec);

			return txtStr;
		}
	}

	public SettingPowerControlViewModel(SettingPowerControlActivity activity) {
		super(activity);
	}

	@Override
	protected void initViewModel(SettingPowerControlActivity activity) {
		
		setting = new ApplicationSetting(activity);
		

		// The result is set to OK up front, so the calling activity gets OK however this screen is
		// left.
		Intent returnIntent = new Intent();
		activity.setResult(Activity.RESULT_OK, returnIntent);
		activity.displaySettingFooterLayout(View.GONE);

		activity.powerControlZone1.setText(setting.getNameZone1());
		activity.powerControlZone2.setText(setting.getNameZone2());
		activity.powerControlZone3.setText(setting.getNameZone3());

		activity.powerControlZone1_OFF.setOnClickListener(this);
		activity.powerControlZone2_OFF.setOnClickListener(this);
		activity.powerControlZone3_OFF.setOnClickListener(this);
		activity.moreButtonSleep.setOnClickListener(this);

		// Models 2, 4 and 5 hide the zone 3 button and its separator, so they show only two zones;
		// demo mode forces model 3, which shows all three.
		int mod = setting.getDeviceInfoModelNumber();
		if ( setting.getDemoStatus() ) {
			mod = 3;
		}
		switch (mod) {
		case 2:
			activity.powerControlButton_zone3_Layout.setVisibility(View.INVISIBLE);
			activity.separatorId.setVisibility(View.INVISIBLE);
			break;
		case 4:
			activity.powerControlButton_zone3_Layout.setVisibility(View.INVISIBLE);
			activity.separatorId.setVisibility(View.INVISIBLE);
			break;
		case 5:
			activity.powerControlButton_zone3_Layout.setVisibility(View.INVISIBLE);
			activity.separatorId.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
		
		// The sleep row is shown only on models 3 to 5 and only while zone 1 is on.
		activity.layoutPowerControlSleep.setVisibility( View.GONE );

		if ( mod == 3 || mod == 4 || mod == 5 ) {
			if ( setting.getPowerControlSettingZone1() ) {
				activity.layoutPowerControlSleep.setVisibility( View.VISIBLE );
			}
		}
		
		// Room-off mode applies only when the destination resource id equals destination_uc and
		// the model is 3 or 4.
		int dest = setting.getDeviceInfoDestination();
		if ( dest == R.string.destination_uc ) {
			if ( mod == 3 || mod == 4 ) {
				roomOffMode = true;
			} else {
				roomOffMode = false;
			}
		} else {
			roomOffMode = false;
		}
		
		
		activity.displayCheck = true;
	}

	public void loadPowerControl() {
		setView(activity.powerControlZone1_OFF, setting.getPowerControlSettingZone1());
		setView(activity.powerControlZone2_OFF, setting.getPowerControlSettingZone2());
		setView(activity.powerControlZone3_OFF, setting.getPowerControlSettingZone3());
	}

	public void loadSleepControl() {

		int mod = setting.getDeviceInfoModelNumber();
		if ( setting.getDemoStatus() ) {
			mod = 3;
		}
		switch (mod) {
		case 3:
		case 4:
		case 5:
			{
			// The helper is rebuilt after each pause, because pauseViewModel sets it to null.
			if (mSleepControl == null) {
				mSleepControl = new SleepControl();
			}
			if ( setting.getPowerControlSettingZone1() ) {
				getSleepStatus();
			}
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	public void resumeViewModel() {
		loadPowerControl();
		loadSleepControl();

		// Activityのタイトルを設定
		String Text = getScreenTitleNameText();
		if (Text != null) {
			ResourceUtils.setLogText(TAG, Text);
			activity.headerListenNameTitle.setText(getScreenTitleNameText());
		}

		if (mReceiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
			mReceiver = new SettingPowerControlViewReceiver();
			activity.registerReceiver(mReceiver, filter);
		}
	}

	@Override
	public void pauseViewModel() {
		if (mReceiver != null) {
			activity.unregisterReceiver(mReceiver);
			mReceiver = null;
		}

		// Saves the remaining time before the callbacks are removed, so the stored value matches
		// what was last shown.
		if (mSleepControl != null) {
			setting.updatePowerControlSleepSetting(mSleepControl.hour, mSleepControl.min, mSleepControl.sec);
			mSleepControl.mHandler.removeCallbacks(mSleepControl.mRunnable);
			mSleepControl = null;
		}

	}

	@Override
	public void onClick(View v) {

		if (v == activity.powerControlZone1_OFF) {
			
			SoundEffects.playTap();
			// The stored setting is flipped first, and every check after this reads the new value.
			setting.updatePowerControlSettingZone1(!setting.getPowerControlSettingZone1());
			// With room-off mode, turning zone 1 off sends setGui with the zone code, and in demo
			// mode the sleep time shown is reset to OFF; any other case sends setPower with the
			// new state.
			if ( roomOffMode && !setting.getPowerControlSettingZone1() ) {
				EsRemoteComm.setGui("26", "00");
				if ( setting.getDemoStatus() ) {
					mSleepControl.setTime(0, 0, 0); // 時間のみリセット
				}
			} else {
				EsRemoteComm.setPower("00", setting.getPowerControlSettingZone1());
			}
			// The sleep row follows zone 1 at once, without waiting for loadPowerControl.
			if ( setting.getPowerControlSettingZone1() ) {
				activity.layoutPowerControlSleep.setVisibility( View.VISIBLE );
			} else {
				activity.layoutPowerControlSleep.setVisibility( View.GONE );
			}
		} 
		else if (v == activity.powerControlZone2_OFF) {
			
			SoundEffects.playTap();
			setting.updatePowerControlSettingZone2(!setting.getPowerControlSettingZone2());
			if ( roomOffMode && !setting.getPowerControlSettingZone2() ) {
				EsRemoteComm.setGui("26", "01");
			} else {
				EsRemoteComm.setPower("01", setting.getPowerControlSettingZone2());
			}
		} 
		else if (v == activity.powerControlZone3_OFF) {
			
			SoundEffects.playTap();
			setting.updatePowerControlSettingZone3(!setting.getPowerControlSettingZone3());
			if ( roomOffMode && !setting.getPowerControlSettingZone3() ) {
				EsRemoteComm.setGui("26", "02");
			} else {
				EsRemoteComm.setPower("02", setting.getPowerControlSettingZone3());
			}
		}
		else if (v == activity.moreButtonSleep && isShowDlg == false) {

			// Set before the dialog is built, so repeated taps that arrive before it shows are
			// ignored.
			isShowDlg = true;
			SoundEffects.playSelect();

			Resources res = activity.getResources();
			final String[] ITEM = {
					res.getString(R.string.ui_menu_off),
					res.getString(R.string.ui_menu_30mins),
					res.getString(R.string.ui_menu_1hour),
					res.getString(R.string.ui_menu_1hour30mins),
					res.getString(R.string.ui_menu_2hour), };

			AlertDialog.Builder dlg = new AlertDialog.Builder(activity);

			dlg.setTitle(res.getString(R.string.ui_pw_ctrl_sleep)).setItems(ITEM, new DialogInterface.OnClickListener() {
				// [OK]
				public void onClick(DialogInterface dialog, int which) {

					isShowDlg = false;
					SoundEffects.playSelect();

					// The item index picks both the local time and the code sent to the device:
					// index 3 gives 1:30:00 and code "03".
					switch (which) {
					case 0:// [OFF]
						mSleepControl.setTime(0, 0, 0);
						setSleepTime("00");
						break;
					case 1:
						mSleepControl.setTime(0, 30, 0);
						setSleepTime("01");
						break;
					case 2:
						mSleepControl.setTime(1, 0, 0);
						setSleepTime("02");
						break;
					case 3:
						mSleepControl.setTime(1, 30, 0);
						setSleepTime("03");
						break;
					case 4:
						mSleepControl.setTime(2, 0, 0);
						setSleepTime("04");
						break;
					}

					// Stores whatever SleepControl now holds, which matches the chosen item.
					setting.updatePowerControlSleepSetting(mSleepControl.hour, mSleepControl.min, mSleepControl.sec);
				}
				// [CANCEL]
			}).setNegativeButton(ResourceUtils.getString(R.string.dialog_button_cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							isShowDlg = false;
							SoundEffects.playBackCancel();
							dialog.cancel();
						}
					});

			// ダイアログを表示
			AlertDialog aDlg = dlg.create();
			
			// Also clears the flag when the dialog closes without either button, for example by a
			// tap outside it.
			aDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {

					isShowDlg = false;
				}
			});
			
			aDlg.show();
			
		}

		// Runs after every click, the sleep button included, so the zone images always match the
		// stored settings.
		loadPowerControl();
	}

	private void setView(ImageView imageView, boolean isSelected) {
		// The image is selected when the zone's stored setting is false.
		imageView.setSelected(!isSelected);
		
		int mod = setting.getDeviceInfoModelNumber();
		if ( setting.getDemoStatus() ) {
			mod = 3;
		}
		
		// Sleep row visibility is worked out again on each call, using the zone 1 setting whatever
		// image is passed in.
		activity.layoutPowerControlSleep.setVisibility( View.GONE );

		if ( mod == 3 || mod == 4 || mod == 5 ) {
			if ( setting.getPowerControlSettingZone1() ) {
				activity.layoutPowerControlSleep.setVisibility( View.VISIBLE );
			}
		}
	}

	@Override
	protected String getScreenTitleNameText() {
		return ResourceUtils.getString(R.string.ui_menu_powercontrol);
	}

	@Override
	public void onInputSelectChangeAction() {

	}

	class SettingPowerControlViewReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Every AMP_EVENT broadcast redraws the three zone images from the stored settings,
			// whatever its type.
			setView(activity.powerControlZone1_OFF, setting.getPowerControlSettingZone1());
			setView(activity.powerControlZone2_OFF, setting.getPowerControlSettingZone2());
			setView(activity.powerControlZone3_OFF, setting.getPowerControlSettingZone3());

			Bundle bundle = intent.getExtras();
			String type = bundle.getString("TYPE");
			
			// Type "07" carries SLEEPSTATUS; a value of 1 means a timer is running and HOUR,
			// MINUTE and SECOND give the time left, while any other value means the timer is off.
			if (type.equalsIgnoreCase("07")) {
				
				int sleepstatus = intent.getIntExtra( "SLEEPSTATUS", 0);
				if ( sleepstatus == 1 ) {
					int hour = intent.getIntExtra("HOUR", 0);
					int min = intent.getIntExtra("MINUTE", 0);
					int sec = intent.getIntExtra("SECOND", 0);
					
					mSleepControl.setTime(hour, min, sec);
					setting.updatePowerControlSleepSetting(hour, min, sec);
				} else {
					mSleepControl.setTime(0, 0, 0);
					setting.updatePowerControlSleepSetting(0, 0, 0);
				}

				// Hides the progress indicator that getSleepStatus showed while it waited for this
				// reply.
				activity.connectionProgress.setVisibility(View.GONE);
			}

		}
	}

	private boolean setSleepTime(String time) {

		EsRemoteComm.setSleep(time);
		return true;
	}

	private boolean getSleepStatus() {

		// Clears the old time so no stale value shows while the reply is pending.
		activity.textSleepSub.setText( "" );
		
		// Demo mode has no device to ask, so it shows OFF at once.
		if ( setting.getDemoStatus() ) {
			mSleepControl.setTime(0, 0, 0);
		} else {
			EsRemoteComm.getSleepStatus();
			activity.connectionProgress.setVisibility(View.VISIBLE);
		}

		return true;
	}

}
