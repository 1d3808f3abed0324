/*
 * Turns footer taps on the contents screens into receiver volume and mute commands, or into local
 * volume changes in demo mode, and sends the now-playing button to the player activity that
 * matches an input function code. Initialization wires the footer listeners and picks a watchdog
 * period from the device model. Resume refreshes titles, button state and footer visibility from
 * ApplicationSetting. The plus and minus buttons each have touch, long-click and click listeners
 * that share static flags, so release handling must undo what the long press started. A message
 * handler ends bursts of rapid presses and runs two watchdog loops that keep a running volume
 * command alive.
 */
package com.draratro.esremote.str.viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;

import com.draratro.esremote.str.AbstractContentsActivity;
import com.draratro.esremote.str.EsRemoteComm;
import com.draratro.esremote.str.HTControlActivity;
import com.draratro.esremote.str.HomeActivity;
import com.draratro.esremote.str.InputIconActivity;
import com.draratro.esremote.str.InternetContentsActivity;
import com.draratro.esremote.str.MediaPlayerActivity;
import com.draratro.esremote.str.R;
import com.draratro.esremote.str.TunerPlayerActivity;
import com.draratro.esremote.str.UsbCursorActivity;
import com.draratro.esremote.str.cisip.InputItem;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.component.SettingChangeItem;
import com.draratro.esremote.str.entity.BrowseItem;
import com.draratro.esremote.str.entity.XmlItem;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;
import com.draratro.esremote.utils.XmlParser;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Base for contents screens: subclasses supply initViewModel and may override the title and text
 * getters that inputSelectChangeAction reads on every resume.
 */
public abstract class AbstractContentsViewModel<T extends AbstractContentsActivity> extends AbstractViewModel<T> {
	
	/**
	 * Assigned in initAbstractViewModel, so every listener and runnable here relies on
	 * initialization having run before the first event.
	 */
	public ApplicationSetting setting;
	/**
	 * Read by the demo repeat runnables: set true when a long press starts and false on release,
	 * which stops the next run from reposting.
	 */
	public boolean isContinue = true;
	public boolean isSound = true;
	
	/**
	 * Demo repeat delay in ms; static, so every instance shares it, and the touch listeners reset
	 * it to 300 on release.
	 */
	private static int REPEAT_INTERVAL = 300;

	/**
	 * True from a long press until its release; static, so both buttons' listeners, the repeat
	 * runnables and the watchdog message all see one value.
	 */
	static private boolean mLongClick = false;
	/**
	 * Counts presses that land within PoundKeyDecisionTimer of the previous one; up and down share
	 * it, so a quick up then down counts as one burst.
	 */
	static private int mCheckVolUpDownCounter = 0;
	/**
	 * True while the running long press is volume up; the zone 1, 23 dB switch in the long-click
	 * listener and in message 1 applies only then.
	 */
	static private boolean mLongClickVolUp = false;
	/**
	 * When true, the next call to volomeCtrlUp or volomeCtrlDown is swallowed and the flag
	 * cleared; set after a receiver long-press release and when a burst ends.
	 */
	static private boolean mVolUpDowndiscardReadFG = false;
	/**
	 * Period in ms for both watchdog loops and for the delayed repeatPlus start; initialization
	 * sets 10 for model number 5 and 50 otherwise, so the last instance initialized decides for
	 * all.
	 */
	static private long Watchdog_Start_Timer = 50;
	/**
	 * Presses closer together than this many ms belong to one burst; also the quiet time after the
	 * last press before message 0 ends the burst.
	 */
	private static final long PoundKeyDecisionTimer = 100;
	/**
	 * Set while a long press runs so that clicks arriving meanwhile send no extra volume step.
	 */
	private boolean disebleClick = false;
	/**
	 * Burst length at which single steps give way to a running volume command.
	 */
	private static final int PoundKeyDecisionCount = 5;
	/**
	 * Time of the last handled press; it starts at 0, so the first press always counts as a single
	 * step.
	 */
	static private long mCheckVolUpDownTimeMillis = 0;
	/**
	 * Created in initAbstractViewModel with the no-argument constructor, so runnables posted to it
	 * run on the looper of the thread that initialized the view model.
	 */
	private Handler handler;
	
	public AbstractContentsViewModel(T activity) {
		super(activity);
	}

	@Override
	protected void initAbstractViewModel(T activity) {

		// Must exist before the listeners below are wired, since the long-click actions post to
		// it.
		handler = new Handler();
		
		initViewModel(activity);
		
		setting = new ApplicationSetting(activity);

		// リスナーの設定
		((AbstractContentsActivity)activity).setFooterHomeButton(getHomeButtonAction());
		((AbstractContentsActivity)activity).setFooterMuteButton(getMuteButtonAction());

		((AbstractContentsActivity)activity).setFooterMinusTouchButton(getMinusTouchButtonAction());
		((AbstractContentsActivity)activity).setFooterMinusLongButton(getMinusLongButtonAction());
		((AbstractContentsActivity)activity).setFooterMinusButton(getMinusButtonAction());

		((AbstractContentsActivity)activity).setFooterPlusTouchButton(getPlusTouchButtonAction());
		((AbstractContentsActivity)activity).setFooterPlusLongButton(getPlusLongButtonAction());
		((AbstractContentsActivity)activity).setFooterPlusButton(getPlusButtonAction());

		// Model number 5 uses the counter-driven repeat runnables and the shorter 10 ms period.
		if( 5 == setting.getDeviceInfoModelNumber() ) {
			Watchdog_Start_Timer = 10;
		} else {
			Watchdog_Start_Timer = 50;
		}
	}

	/**
	 * Runs after the handler exists but before this class assigns setting.
	 */
	protected abstract void initViewModel(T activity);
	
	@Override
	public void resumeViewModel() {
		
		// 画面表示更新
		inputSelectChangeAction();
		
		// Marks first-run initialization as done the first time any contents screen resumes.
		if(setting.getInitializeCheck() == false){
			setting.setInitializeCheck(true);
		}
	}

	@Override
	public void pauseViewModel() {
		super.pauseViewModel();
		// Cancels and clears the activity's initial connection task whenever the screen pauses.
		onForcedEndTask();
	}

	@Override
	public void destroyViewModel() {
		super.destroyViewModel();
	}

	// 画面表示の更新
	public void inputSelectChangeAction() {
		// インプットセレクター選択時の動作
		String titleName = getScreenTitleNameText();
		// The default getter returns null, which leaves the header title unchanged; the getter is
		// called a second time for setText.
		if (titleName != null) {
			ResourceUtils.setLogText(TAG, titleName);
			((AbstractContentsActivity)activity).headerListenNameTitle.setText(getScreenTitleNameText());
		}
		
		// zone表示名とモデル名を取得
		 ((AbstractContentsActivity)activity).footerZoneTitle.setText(getZoneTitleText());
		 ((AbstractContentsActivity)activity).footerModelNameTitle.setText(getModelNameTitleText());
	
		// Zone 3 greys out volume and mute, and every other zone re-enables them, so each refresh
		// matches the current zone.
		if (setting.getZoneSelectSetting() == R.string.preference_setting_zone3) {
			// ボタンのグレーアウト
			((AbstractContentsActivity)activity).footerMinusButton.setEnabled(false);
			((AbstractContentsActivity)activity).footerMuteButtonLayout.setEnabled(false);
			((AbstractContentsActivity)activity).footerMuteButton.setEnabled(false);
			((AbstractContentsActivity)activity).footerPlusButton.setEnabled(false);
		} else {
			// ボタンのグレーアウト解除
			((AbstractContentsActivity)activity).footerMinusButton.setEnabled(true);
			((AbstractContentsActivity)activity).footerMuteButtonLayout.setEnabled(true);
			((AbstractContentsActivity)activity).footerMuteButton.setEnabled(true);
			((AbstractContentsActivity)activity).footerPlusButton.setEnabled(true);
		}

		// Power state of the selected zone; it stays false for any zone id outside the three known
		// ones, which hides the now-playing button.
		boolean mSrcAudio = false;

		String playerViewName = setting.getPlayerView();
		int selectId = setting.getZoneSelectSetting();
		if (selectId == R.string.preference_setting_zone1) {
			mSrcAudio = setting.getPowerControlSettingZone1();
		} else if (selectId == R.string.preference_setting_zone2) {
			mSrcAudio = setting.getPowerControlSettingZone2();
		} else if (selectId == R.string.preference_setting_zone3) {
			mSrcAudio = setting.getPowerControlSettingZone3();
		}
		
		// 選択中ゾーンの電源がOFFの場合は表示しない
		if (mSrcAudio) {

			String playerFunc = setting.getPlayerFunc();

			// The now-playing button shows only when the zone is on and EsRemoteComm accepts the
			// player function; its listener captures that function code.
			boolean isFunc = EsRemoteComm.functionCheck(playerFunc);

			if (isFunc == false) {
				// フッターにNow playingつまみを表示しない
				((AbstractContentsActivity)activity).displaySettingFooterNowplayingButton(View.INVISIBLE);
			} else {
				// ImageViewに画像を設定する
				((AbstractContentsActivity)activity).setFooterNowplayingButton(playerViewName, getMovePlayerviewButtonAction(playerFunc));
				((AbstractContentsActivity)activity).displaySettingFooterNowplayingButton(View.VISIBLE);
			}
		} else {
			// ImageViewを非表示にする
			((AbstractContentsActivity)activity).displaySettingFooterNowplayingButton(View.INVISIBLE);
		}

		// フッター表示切替
		if( setting.getConnectionStatus() ) {
			((AbstractContentsActivity)activity).footerLayout.setVisibility(View.VISIBLE);
		} else {
			((AbstractContentsActivity)activity).footerLayout.setVisibility(View.GONE);
		}
		
		// Runs on every refresh, whether or not a receiver is connected.
		EsRemoteComm.updateReceiverListItem();

	}

	// zone表示名取得
	protected String getZoneTitleText() {

		return (setting.isZoonSelect());
		
	}

	protected String getModelNameTitleText() {
		
		return setting.getDeviceInfoModelName();
	}

	/**
	 * Default null keeps the header title as the layout set it; subclasses override this to supply
	 * one.
	 */
	protected String getScreenTitleNameText() {
		return null;
	}
	
	protected String getScreenTitleText() {
		return null;
	}
	
	protected String getVolumeText() {
		return null;
	}
	
	/**
	 * Runtime class of the bound activity, that is, the concrete subclass.
	 */
	protected Class<?> getActivityClass() {
		return ((AbstractContentsActivity) activity).getClass();
	}
	
	/**
	 * Toggles relative to the stored mute status, not the button state: a stored false gives
	 * muteStatus true.
	 */
	protected OnClickListener getMuteButtonAction() {
		return new OnClickListener() {
			@Override
			public void onClick(View view) {
				// クリック時にサウンド
				SoundEffects.playTap();
				((AbstractContentsActivity)activity).muteStatus = (((!setting.getVolumeMuteStatus())) ? true
						: false);
				
				// デモ時はミュートのON/OFFを設定に保存
				if (setting.getDemoStatus()) {
					((AbstractContentsActivity)activity).muteControl();
					// Demo mode persists the new state so the next tap inverts it, then shows the
					// volume layout for 2 seconds.
					setting.setVolumeMuteStatus(((AbstractContentsActivity)activity).muteStatus);
					volumeControlTimer();
				} else {
					// Otherwise the zone is woken and the command sent with its string id; the
					// stored status is not written here.
					int zoneID = setting.getZoneSelectSetting();
					String zoneStr = EsRemoteComm.getZoneInt2String(zoneID);
					EsRemoteComm.wakeUpZone(zoneID);
					EsRemoteComm.setMute(zoneStr, ((AbstractContentsActivity)activity).muteStatus);
				}
			}
		};
	}

	/**
	 * Ends what the long-click listener started when the finger lifts or the gesture is cancelled;
	 * down and move events pass through untouched.
	 */
	protected OnTouchListener getMinusTouchButtonAction() {
		return new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == android.view.MotionEvent.ACTION_UP
						|| event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {
					mLongClickVolUp = false;

					if (!setting.getDemoStatus()) {
						if (mLongClick) {

							// Stops the counter-driven loops that model number 5 uses; both are
							// removed because either could be running.
							if( null != handler ) {
								handler.removeCallbacks(repeatMinus);
								handler.removeCallbacks(repeatPlus);
							}
							// オート機でリピート時の動作
							if( 5 == setting.getDeviceInfoModelNumber() ) {
								mLongClick = false;
								disebleClick = false;
							
							} else {

								// リピート音量動作停止
								EsRemoteComm.StopupdownVolume();
								// Stops the running receiver command, sending the stop twice, and
								// then cancels the watchdog message 1.
								EsRemoteComm.StopupdownVolume();
								mLongClick = false;
								disebleClick = false;
								// Consumes the click the view delivers after this release; see
								// volomeCtrlDown. A cancelled gesture delivers no click.
								mVolUpDowndiscardReadFG = event.getAction() == android.view.MotionEvent.ACTION_UP;
								mhandler.removeMessages(1);
							}
						}

					} else {
						// Demo release: with isContinue false the next demo run stops reposting,
						// and the interval is back at 300 ms for the next long press.
						isContinue = false;
						isSound = true;
						REPEAT_INTERVAL = 300;
						disebleClick = false;
					}
				}

				// Returning false lets the view keep handling the event, so its click and
				// long-click detection still work.
				return false;
			}
		};

	}

	/**
	 * Starts continuous volume down: model 5 and demo mode loop through runnables, and other
	 * models send a running down command and arm the watchdog.
	 */
	protected OnLongClickListener getMinusLongButtonAction() {
		return new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				mLongClickVolUp = false;
				if (!setting.getDemoStatus()) {
					// オート機でリピート時の動作
					if( 5 == setting.getDeviceInfoModelNumber() ) {
						isContinue = true;
						isSound = false;
						mLongClick = true;
						// When its runs come less than 100 ms apart, the press counter in
						// volomeCtrlDown turns them into a running down command, which message 0
						// ends 100 ms after release.
						if( null != repeatMinus ) handler.post(repeatMinus);
						disebleClick = true;
					
					} else {
						int zoneID = setting.getZoneSelectSetting();
						String zoneStr = EsRemoteComm.getZoneInt2String(zoneID);
						EsRemoteComm.wakeUpZone(zoneID);
						// After waking the zone, a running down command goes out; message 1 then
						// calls ClrWatchdogVolume every Watchdog_Start_Timer ms until release.
						EsRemoteComm.StartdownVolume(zoneStr, true);
						
						mLongClick = true;
						disebleClick = true;
						mhandler.removeMessages(1);
						mhandler.sendEmptyMessageDelayed(1, Watchdog_Start_Timer);
						((AbstractContentsActivity)activity).displayVolumeBar(false);
					}
				} else {
					isContinue = true;
					isSound = false;
					// The demo loop starts at once and speeds up; see repeatMinusForDemo.
					handler.post(repeatMinusForDemo);
					disebleClick = true;
				}
				// Returning false leaves the long press unconsumed, so the view still delivers a
				// click on release; in the receiver path the discard flag set on release absorbs
				// it.
				return false;
			}
		};
	}

	protected OnClickListener getMinusButtonAction() {
		return new OnClickListener() {
			@Override
			public void onClick(View view) {
				// クリック時にサウンド
				if (((AbstractContentsActivity)activity).footerMinusButton.isSound)
					SoundEffects.playTap();

				// Demo steps the stored level by 5 in zone 1, by 10 in zone 2 and by 0 in other
				// zones.
				if (setting.getDemoStatus()) {
					int volumeChange = 0;
					if (setting.getZoneSelectSetting() == R.string.preference_setting_zone1) {
						volumeChange = 5;
					} else if (setting.getZoneSelectSetting() == R.string.preference_setting_zone2) {
						volumeChange = 10;
					}
					((AbstractContentsActivity)activity).volumeLevel = setting.getVolumeLevel() - volumeChange;
					((AbstractContentsActivity)activity).volumeControl(false);
					volumeControlTimer();
				} else {
					// Clicks that arrive while a long press is active are ignored.
					if( !disebleClick ) {
						volomeCtrlDown();
					}
				}
			}
		};
	}

	/**
	 * Sends one down step, or counts rapid presses into a burst that becomes a running command; a
	 * press is swallowed while the discard flag is set.
	 */
	private void volomeCtrlDown() {
		if (mVolUpDowndiscardReadFG == true) {
			mVolUpDowndiscardReadFG = false;
		} else {
			long intervalMS = System.currentTimeMillis() - mCheckVolUpDownTimeMillis;
			// Example: presses at 0, 50, 100, 150, 200 and 250 ms. The first sends downVolume.
			// Presses two to five raise the counter to 4 and send nothing. The sixth reaches 5,
			// starts StartdownVolume and message 2, and message 0 fires at 350 ms.
			if (intervalMS < PoundKeyDecisionTimer) {
				// Each press in a burst pushes back the end-of-burst message.
				mhandler.removeMessages(0);
				// Once the counter sits at 5, each further quick press only re-arms message 0, so
				// the running command lasts until presses stop for 100 ms.
				if (mCheckVolUpDownCounter < PoundKeyDecisionCount) {
					// 連続押下が規定回数に達したらリピート音量動作を開始
					mCheckVolUpDownCounter++;
					if (mCheckVolUpDownCounter == PoundKeyDecisionCount) {
						int zoneID = setting.getZoneSelectSetting();
						String zoneStr = EsRemoteComm.getZoneInt2String(zoneID);
						EsRemoteComm.wakeUpZone(zoneID);
						EsRemoteComm.StartdownVolume(zoneStr, false);
						
						mhandler.removeMessages(2);
						// Message 2 calls ClrWatchdogVolume and re-arms itself every
						// Watchdog_Start_Timer ms until message 0 removes it.
						mhandler.sendEmptyMessageDelayed(2, Watchdog_Start_Timer);
						mhandler.sendEmptyMessageDelayed(0, PoundKeyDecisionTimer);
					}
				} else {
					mhandler.sendEmptyMessageDelayed(0, PoundKeyDecisionTimer);
				}
			} else {
				// A slow press ends any count and sends a single step.
				mCheckVolUpDownCounter = 0;

				int zoneID = setting.getZoneSelectSetting();
				String zoneStr = EsRemoteComm.getZoneInt2String(zoneID);
				EsRemoteComm.wakeUpZone(zoneID);
				EsRemoteComm.downVolume(zoneStr);
			}
			// Updated on every handled press, so the interval is always measured from the latest
			// one.
			mCheckVolUpDownTimeMillis = System.currentTimeMillis();
		}
	}

	/**
	 * Demo long-press loop: each run lowers the stored level by the zone step, shows the volume
	 * layout and reposts itself while isContinue stays true.
	 */
	Runnable repeatMinusForDemo = new Runnable() {
		@Override
		public void run() {
			if (isContinue) {
				int volumeChange = 0;
				if (setting.getZoneSelectSetting() == R.string.preference_setting_zone1) {
					volumeChange = 5;
				} else if (setting.getZoneSelectSetting() == R.string.preference_setting_zone2) {
					volumeChange = 10;
				}
				((AbstractContentsActivity)activity).volumeLevel = setting.getVolumeLevel() - volumeChange;
				((AbstractContentsActivity)activity).volumeControl(false);
				volumeControlTimer();
				handler.postDelayed(this, REPEAT_INTERVAL);
				// The delay shrinks by 20 ms per run, 300, 280 and on to 40, which it reaches
				// after 13 runs and keeps until release resets it.
				if (REPEAT_INTERVAL > 40)
					REPEAT_INTERVAL = REPEAT_INTERVAL - 20;
			}
		}
	};
	
	/**
	 * Long-press loop for volume up, used on model 5 and in zone 1 from 23 dB upward; it reposts
	 * with no delay while mLongClick is set, and the press counter in volomeCtrlUp makes the calls
	 * a running command.
	 */
	Runnable repeatPlus = new Runnable() {
		int cnt = 0;
		boolean repeatLock = false;

		@Override
		public void run() {
			// repeatLock skips a run that starts while another is still in progress; cnt counts
			// reposts and is reset when the loop ends.
			if (!repeatLock) {
				repeatLock = true;
				volomeCtrlUp();
				if (mLongClick) {
					handler.post(this);
					cnt++;
				} else {
					cnt = 0;
				}
				repeatLock = false;
			}
		}
	};

	/**
	 * Same loop as repeatPlus but stepping down through volomeCtrlDown; only model 5 starts it.
	 */
	Runnable repeatMinus = new Runnable() {
		int cnt = 0;
		boolean repeatLock = false;

		@Override
		public void run() {
			if (!repeatLock) {
				repeatLock = true;

				volomeCtrlDown();

				if (mLongClick) {
					handler.post(this);
					cnt++;
				} else {
					cnt = 0;
				}
				repeatLock = false;
			}
		}
	};

	/**
	 * Mirrors the minus release handling; mLongClickVolUp keeps its value here.
	 */
	protected OnTouchListener getPlusTouchButtonAction() {

		return new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == android.view.MotionEvent.ACTION_UP
						|| event.getAction() == android.view.MotionEvent.ACTION_CANCEL) {

					if (!setting.getDemoStatus()) {
						if (mLongClick) {
							// オート機でリピート時の動作
							if( 5 == setting.getDeviceInfoModelNumber() ) {
								handler.removeCallbacks(repeatMinus);
								handler.removeCallbacks(repeatPlus);
								mLongClick = false;
								disebleClick = false;
							} else {
								// リピート音量動作停止
								EsRemoteComm.StopupdownVolume();
								EsRemoteComm.StopupdownVolume();
								mLongClick = false;
								disebleClick = false;
								// Only a real lift is followed by a click, so only ACTION_UP marks
								// the next volomeCtrlUp call to be swallowed.
								mVolUpDowndiscardReadFG = event.getAction() == android.view.MotionEvent.ACTION_UP;
								mhandler.removeMessages(1);
							}
						}
					} else {
						isContinue = false;
						isSound = true;
						REPEAT_INTERVAL = 300;
						disebleClick = false;
					}
				}
				return false;
			}
		};
	}

	/**
	 * Starts continuous volume up; the path depends on the model, the zone and the current level.
	 */
	protected OnLongClickListener getPlusLongButtonAction() {

		return new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				mLongClickVolUp = true;
				if (!setting.getDemoStatus()) {
					int device = setting.getDeviceInfoModelNumber();
					int zoneID = setting.getZoneSelectSetting();
					String zoneStr = EsRemoteComm.getZoneInt2String(zoneID);

					// Level in dB is (level − 920) / 10: 1150 gives 23.0 and 1149 gives 22.9.
					double volumeDB = (((AbstractContentsActivity)activity).volumeLevel - 920) / 10.0;

					// オート機でリピート時の動作
					if( 5 == device ) {
						isContinue = true;
						isSound = false;
						mLongClick = true;
						if( null != repeatPlus ) handler.post(repeatPlus);
						disebleClick = true;
					} else if( (R.string.preference_setting_zone1 == zoneID) && (volumeDB >= 23.0) && (true == mLongClickVolUp)) {
						mhandler.removeMessages(1);
						isContinue = true;
						isSound = false;
						mLongClick = true;
						if( null != repeatPlus ) {
							handler.postDelayed(repeatPlus, Watchdog_Start_Timer);
						}
						disebleClick = true;
					} else {
						// Below that level, or in any other zone, a running up command goes out
						// and message 1 keeps calling ClrWatchdogVolume.
						EsRemoteComm.wakeUpZone(zoneID);
						EsRemoteComm.StartupVolume(zoneStr, true);
						
						mLongClick = true;
						disebleClick = true;
						mhandler.removeMessages(1);
						mhandler.sendEmptyMessageDelayed(1, Watchdog_Start_Timer);
						((AbstractContentsActivity)activity).displayVolumeBar(false);
					}
				} else {
					isContinue = true;
					isSound = false;
					handler.post(repeatPlusForDemo);
					disebleClick = true;
				}

				return false;
			}
		};
	}

	/**
	 * Single tap up: demo adds 5 in zone 1 or 10 in zone 2 and caps the result at getMaxVolume.
	 */
	protected OnClickListener getPlusButtonAction() {
		return new OnClickListener() {
			@Override
			public void onClick(View view) {
				// クリック時にサウンド
				if (((AbstractContentsActivity)activity).footerPlusButton.isSound)
					SoundEffects.playTap();

				if (setting.getDemoStatus()) {
					int volumeChange = 0;
					if (setting.getZoneSelectSetting() == R.string.preference_setting_zone1) {
						volumeChange = 5;
					} else if (setting.getZoneSelectSetting() == R.string.preference_setting_zone2) {
						volumeChange = 10;
					}
					((AbstractContentsActivity)activity).volumeLevel = setting.getVolumeLevel() + volumeChange;
					if (((AbstractContentsActivity)activity).volumeLevel > setting.getMaxVolume()) {
						((AbstractContentsActivity)activity).volumeLevel = setting.getMaxVolume();
					}
					((AbstractContentsActivity)activity).volumeControl(true);
					volumeControlTimer();
				} else {

					// Clicks during a long press are ignored.
					if( !disebleClick ) {
						volomeCtrlUp();
					}
				}
			}
		};
	}

	/**
	 * Same press counting as volomeCtrlDown, with the up commands; a single step also calls
	 * EnableVolumeCommand before upVolume.
	 */
	private void volomeCtrlUp() {
		if (mVolUpDowndiscardReadFG) {
			mVolUpDowndiscardReadFG = false;
		} else {
			long intervalMS = System
					.currentTimeMillis() - mCheckVolUpDownTimeMillis;
			if (intervalMS < PoundKeyDecisionTimer) {
				mhandler.removeMessages(0);
				// The literal 5 here has the same value as PoundKeyDecisionCount.
				if (mCheckVolUpDownCounter < 5) {
					// 連続押下が規定回数に達したらリピート音量動作を開始
					mCheckVolUpDownCounter++;
					if (mCheckVolUpDownCounter == 5) {
						int zoneID = setting.getZoneSelectSetting();
						String zoneStr = EsRemoteComm
								.getZoneInt2String(zoneID);
						EsRemoteComm.wakeUpZone(zoneID);
						EsRemoteComm.StartupVolume(zoneStr, false);
						
						mhandler.removeMessages(2);
						mhandler.sendEmptyMessageDelayed(2, Watchdog_Start_Timer);
						
						mhandler.sendEmptyMessageDelayed(
								0, PoundKeyDecisionTimer);
					}
				} else {
					mhandler.sendEmptyMessageDelayed(0, PoundKeyDecisionTimer);
				}
			} else {
				mCheckVolUpDownCounter = 0;

				int zoneID = setting.getZoneSelectSetting();
				String zoneStr = EsRemoteComm.getZoneInt2String(zoneID);
				EsRemoteComm.wakeUpZone(zoneID);
				EsRemoteComm.EnableVolumeCommand();
				EsRemoteComm.upVolume(zoneStr);
			}

			mCheckVolUpDownTimeMillis = System.currentTimeMillis();
		}
	}

	/**
	 * Demo up loop with the same timing as repeatMinusForDemo; each step is capped at
	 * getMaxVolume.
	 */
	Runnable repeatPlusForDemo = new Runnable() {
		@Override
		public void run() {
			if (isContinue) {
				int volumeChange = 0;
				if (setting.getZoneSelectSetting() == R.string.preference_setting_zone1) {
					volumeChange = 5;
				} else if (setting.getZoneSelectSetting() == R.string.preference_setting_zone2) {
					volumeChange = 10;
				}
				((AbstractContentsActivity)activity).volumeLevel = setting.getVolumeLevel() + volumeChange;
				if (((AbstractContentsActivity)activity).volumeLevel > setting.getMaxVolume()) {
					((AbstractContentsActivity)activity).volumeLevel = setting.getMaxVolume();
				}
				((AbstractContentsActivity)activity).volumeControl(true);
				volumeControlTimer();

				handler.postDelayed(this, REPEAT_INTERVAL);
				if (REPEAT_INTERVAL > 40)
					REPEAT_INTERVAL = REPEAT_INTERVAL - 20;
			}
		}
	};

	/**
	 * The function code is fixed when the listener is built, so the button opens the player for
	 * the function current at the last refresh.
	 */
	protected OnClickListener getMovePlayerviewButtonAction(final String func) {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				// クリック時にサウンド
				SoundEffects.playSelect();

				changePlayerView(func);
			}
		};
	}

	/**
	 * Shows the volume layout and hides it 2000 ms after the latest call; any pending hide is
	 * cancelled first, so repeated steps keep the layout visible.
	 */
	public void volumeControlTimer() {
		
		((AbstractContentsActivity)activity).showVolumeControlLayout();
		
		if (((AbstractContentsActivity)activity).dialogTask != null) {
			((AbstractContentsActivity)activity).dialogTask.cancel();
			((AbstractContentsActivity)activity).dialogTimer.cancel();
			((AbstractContentsActivity)activity).dialogTask = null;
		}

		((AbstractContentsActivity)activity).dialogTimer = new Timer(true);
		// Timer(true) runs the task on a daemon background thread, so the hide is posted to this
		// Handler, which is bound to the calling thread's looper.
		final Handler handler = new Handler();

		((AbstractContentsActivity)activity).dialogTask = new TimerTask() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						((AbstractContentsActivity)activity).hideVolumeControlLayout();
					}
				});
			}
		};

		((AbstractContentsActivity)activity).dialogTimer.schedule(((AbstractContentsActivity)activity).dialogTask,
				2000L);
	}

	/**
	 * Browse mode picks the list: listen and watch load their zone item files, and any other mode
	 * falls back to the BROWSE section of xml/test.xml.
	 */
	public List<XmlItem> getBrowseItem() {
		List<XmlItem> item;
		// ////////////////////////////////////
		// アイテム取得

		// ブラウズモードに応じて読み込み
		if (setting.getBrowseMode() == R.string.title_screentitle_listen) {

			item = SettingChangeItem.setZoneItemSetting("ListenItems.xml");

		} else if (setting.getBrowseMode() == R.string.title_screentitle_watch) {

			item = SettingChangeItem.setZoneItemSetting("WatchItems.xml");

		} else {

			XmlParser parser = new XmlParser("xml/test.xml");
			item = parser.getItems("BROWSE");
		}
		// ////////////////////////////////////
		return item;
	}

	/**
	 * Parses xml/test.xml again on each call; nothing is cached.
	 */
	public List<XmlItem> getLightingItem() {
		// XML読み込み準備
		XmlParser parser = new XmlParser("xml/test.xml");
		List<XmlItem> item = parser.getItems("LIGHTING");

		return item;
	}

	public List<XmlItem> getLightingSceneItem() {
		// XML読み込み準備
		XmlParser parser = new XmlParser("xml/test.xml");
		List<XmlItem> item = parser.getItems("LIGHTING_SCENE");

		return item;
	}	
	
	/**
	 * Returns to HomeActivity; FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing
	 * HomeActivity, and this screen finishes with RESULT_OK.
	 */
	public void onBackKeyDownAction() {
		// Backボタン押下時先頭画面へ戻る

		Intent intent = new Intent(((AbstractContentsActivity)activity).getApplicationContext(), HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		((AbstractContentsActivity)activity).setResult(Activity.RESULT_OK);
		((AbstractContentsActivity)activity).startActivity(intent);
		((AbstractContentsActivity)activity).finish();
	}
	
	/**
	 * Cancels the task with interruption allowed and clears the reference; when no task exists
	 * nothing happens. Called on pause and before switching players.
	 */
	public void onForcedEndTask() {

		if (((AbstractContentsActivity)activity).initialConnectDeviceTask != null) {

			((AbstractContentsActivity)activity).initialConnectDeviceTask.cancel(true);

			((AbstractContentsActivity)activity).initialConnectDeviceTask = null;
		}
	}
	
	/**
	 * Demo mode navigates from local item lists, otherwise from the receiver's input list.
	 */
	protected void changePlayerView(String func) {
		if ((setting.getDemoStatus())) {
			changePlayerViewDemo(func);
		} else {
			changePlayerViewReceiver(func);
		}
		
	}
	
	/**
	 * Same return to HomeActivity as the back key, without setting a result.
	 */
	public void onInputSelectChangeAction() {

		Intent intent = new Intent(((AbstractContentsActivity)activity).getApplicationContext(), HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		((AbstractContentsActivity)activity).startActivity(intent);
		((AbstractContentsActivity)activity).finish();
	}
	
	/**
	 * Maps the function code to a player activity and browse mode, then finds its entry in the
	 * browse list; an unknown code returns to HomeActivity instead.
	 */
	protected void changePlayerViewDemo(String func) {
		// プレイヤーのクラスへ切り替え
		Intent intent = null;

		// Demo時のデータの設定変更を行う
		int modelDest = setting.getDeviceInfoDestination();
		int modelNumber = setting.getDeviceInfoModelNumber();
		
		// Codes are compared ignoring case, so "2E" and "2e" take the same branch.
		if (func.equalsIgnoreCase("2e") || func.equalsIgnoreCase("2f")
				|| func.equalsIgnoreCase("2d")) {
			setting.setBrowseMode(R.string.title_screentitle_listen);

			intent = new Intent(((AbstractContentsActivity)activity).getApplicationContext(), TunerPlayerActivity.class);

		} else if (func.equalsIgnoreCase("05") || func.equalsIgnoreCase("04")
				|| func.equalsIgnoreCase("20") || func.equalsIgnoreCase("00")
				|| func.equalsIgnoreCase("1d")) {
			setting.setBrowseMode(R.string.title_screentitle_listen);
			// Model numbers 3 and 4 with the UC destination go to HTControlActivity, and every
			// other model goes to InputIconActivity for these codes.
			if( ((3 == modelNumber) || (4 == modelNumber)) &&
					(R.string.destination_uc == modelDest) ) {
				intent = new Intent( ((AbstractContentsActivity)activity).getApplicationContext(),
						HTControlActivity.class);
			} else {
				intent = new Intent( ((AbstractContentsActivity)activity).getApplicationContext(),
						InputIconActivity.class);
			}

		} else if (func.equalsIgnoreCase("1b") || func.equalsIgnoreCase("19")
				|| func.equalsIgnoreCase("02") || func.equalsIgnoreCase("1c")
				|| func.equalsIgnoreCase("16") || func.equalsIgnoreCase("10")
				|| func.equalsIgnoreCase("11") || func.equalsIgnoreCase("12")
				|| func.equalsIgnoreCase("13") || func.equalsIgnoreCase("14")) {
			setting.setBrowseMode(R.string.title_screentitle_watch);
			
			if( ((3 == modelNumber) || (4 == modelNumber)) &&
					(R.string.destination_uc == modelDest) ) {
				intent = new Intent( ((AbstractContentsActivity)activity).getApplicationContext(),
						HTControlActivity.class);
			} else {
				intent = new Intent( ((AbstractContentsActivity)activity).getApplicationContext(),
						InputIconActivity.class);
			}

		} else if (func.equalsIgnoreCase("1a") || func.equalsIgnoreCase("0f")) {
			setting.setBrowseMode(R.string.title_screentitle_watch);

			intent = new Intent(((AbstractContentsActivity)activity).getApplicationContext(), InputIconActivity.class);

		} else if (func.equalsIgnoreCase("01")) {
			setting.setBrowseMode(R.string.title_screentitle_listen);

			intent = new Intent(((AbstractContentsActivity)activity).getApplicationContext(), InputIconActivity.class);

		} else if (func.equalsIgnoreCase("36")) {
			// The three USB codes differ only in the media mode and browse mode they store.
			setting.setMediaMode(0);
			setting.setBrowseMode(R.string.title_screentitle_listen);
			intent = new Intent(((AbstractContentsActivity)activity).getApplicationContext(), UsbCursorActivity.class);
		} else if (func.equalsIgnoreCase("37")) {
			setting.setMediaMode(1);
			setting.setBrowseMode(R.string.title_screentitle_watch);
			intent = new Intent(((AbstractContentsActivity)activity).getApplicationContext(), UsbCursorActivity.class);
		} else if (func.equalsIgnoreCase("38")) {
			setting.setMediaMode(2);
			setting.setBrowseMode(R.string.title_screentitle_watch);
			intent = new Intent(((AbstractContentsActivity)activity).getApplicationContext(), UsbCursorActivity.class);
		} else if (func.equalsIgnoreCase("58")) {
			setting.setMediaMode(0);
			setting.setBrowseMode(R.string.title_screentitle_listen);
			intent = new Intent(((AbstractContentsActivity)activity).getApplicationContext(), MediaPlayerActivity.class);
			// The media player also receives the current media player status under
			// MediaPlayerActivity.NAME.
			intent.putExtra("MediaPlayerActivity.NAME", setting.getMediaPlayerStatus());
		} else if (func.equalsIgnoreCase("59")) {
			setting.setMediaMode(1);
			setting.setBrowseMode(R.string.title_screentitle_watch);
			intent = new Intent(((AbstractContentsActivity)activity).getApplicationContext(), MediaPlayerActivity.class);
			intent.putExtra("MediaPlayerActivity.NAME", setting.getMediaPlayerStatus());
		} else if (func.equalsIgnoreCase("5a")) {
			setting.setMediaMode(2);
			setting.setBrowseMode(R.string.title_screentitle_watch);
			intent = new Intent(((AbstractContentsActivity)activity).getApplicationContext(), MediaPlayerActivity.class);
			intent.putExtra("MediaPlayerActivity.NAME", setting.getMediaPlayerStatus());
		} else if (func.equalsIgnoreCase("3a")) {
			setting.setBrowseMode(R.string.title_screentitle_listen);
			intent = new Intent(((AbstractContentsActivity)activity).getApplicationContext(), InternetContentsActivity.class);

		} else if (func.equalsIgnoreCase("3b") || func.equalsIgnoreCase("3c")) {
			setting.setBrowseMode(R.string.title_screentitle_watch);
			intent = new Intent(((AbstractContentsActivity)activity).getApplicationContext(), InternetContentsActivity.class);

		} else {
			// Unknown code: returns to HomeActivity with the stack above it cleared, and leaves
			// before any browse lookup.
			Intent intent1 = new Intent(((AbstractContentsActivity)activity).getApplicationContext(),
					HomeActivity.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			((AbstractContentsActivity)activity).startActivity(intent1);
			((AbstractContentsActivity)activity).finish();

			return;
		}

		// /////////////////////////////////////
		// ブラウズアイテム読み込み
		List<XmlItem> browseItems = getBrowseItem();
		// Stays null when no item matches, and then nothing starts and this screen remains; the
		// loop does not stop at a match, so the last match wins.
		BrowseItem browseData = null;
		// XML解析結果をすべて処理
		for (int i = 0; i < browseItems.size(); i++) {
			// 引数と入力名取得
			int id = 0;
			// インデックスを確認
			if (browseItems.get(i).getArg3().equalsIgnoreCase(func) == true) {

				// リソースのID番号を取得
				if (browseItems.get(i).getArg2().length() != 0) {
					// Drawable id resolved by name from arg2; an empty name leaves it at 0.
					id = ((AbstractContentsActivity)activity).getResources().getIdentifier(
							browseItems.get(i).getArg2(), "drawable",
							((AbstractContentsActivity)activity).getPackageName());
				}

				browseData = new BrowseItem(browseItems.get(i).getArg1(), id,
						browseItems.get(i).getArg3());
			}
		}

		// 見つかった場合
		if (browseData != null) {
			// The request code is a string resource parsed as an integer, and this screen finishes
			// right after starting the player.
			intent.putExtra("AbstractContentsActivity.BROWSE_DATA", browseData);
			((AbstractContentsActivity)activity).startActivityForResult(intent, Integer.parseInt(ResourceUtils
					.getString(R.string.activity_resultcode_home)));
			((AbstractContentsActivity)activity).finish();
		}
	}
	
	/**
	 * Receiver version: cancels the connection task, maps the code to an activity, takes the
	 * browse mode from the receiver's input list and builds the browse item from the matching
	 * input.
	 */
	protected void changePlayerViewReceiver(String func) {
		// プレイヤーのクラスへ切り替え
		Intent intent = null;

		// レシーバーのデータの設定変更を行う
		int modelDest = setting.getDeviceInfoDestination();
		int modelNumber = setting.getDeviceInfoModelNumber();
		
		onForcedEndTask();

		if (func.equalsIgnoreCase("2e") || func.equalsIgnoreCase("2f")
				|| func.equalsIgnoreCase("2d")) {

			intent = new Intent(((AbstractContentsActivity)activity).getApplicationContext(), TunerPlayerActivity.class);

		} else if (func.equalsIgnoreCase("05") || func.equalsIgnoreCase("04")
				|| func.equalsIgnoreCase("20") || func.equalsIgnoreCase("00")
				|| func.equalsIgnoreCase("1d") || func.equalsIgnoreCase("1b")
				|| func.equalsIgnoreCase("19") || func.equalsIgnoreCase("02")
				|| func.equalsIgnoreCase("1c") || func.equalsIgnoreCase("16")
				|| func.equalsIgnoreCase("10") || func.equalsIgnoreCase("11")
				|| func.equalsIgnoreCase("12") || func.equalsIgnoreCase("13")
				|| func.equalsIgnoreCase("14") || func.equalsIgnoreCase("33") ) {

			// Unlike demo mode, "33" is accepted here, and these branches set no browse mode; the
			// input list below supplies it.
			if( ((3 == modelNumber) || (4 == modelNumber)) &&
					(R.string.destination_uc == modelDest) ) {
				intent = new Intent( ((AbstractContentsActivity)activity).getApplicationContext(),
						HTControlActivity.class);
			} else {
				intent = new Intent( ((AbstractContentsActivity)activity).getApplicationContext(),
						InputIconActivity.class);
			}

		} else if (func.equalsIgnoreCase("1a") || func.equalsIgnoreCase("01")
				|| func.equalsIgnoreCase("0f")) {

			intent = new Intent(((AbstractContentsActivity)activity).getApplicationContext(), InputIconActivity.class);

		} else if (func.equalsIgnoreCase("36")) {
			setting.setMediaMode(0);
			intent = new Intent(((AbstractContentsActivity)activity).getApplicationContext(), UsbCursorActivity.class);
		} else if (func.equalsIgnoreCase("37")) {
			setting.setMediaMode(1);
			intent = new Intent(((AbstractContentsActivity)activity).getApplicationContext(), UsbCursorActivity.class);
		} else if (func.equalsIgnoreCase("38")) {
			setting.setMediaMode(2);
			intent = new Intent(((AbstractContentsActivity)activity).getApplicationContext(), UsbCursorActivity.class);
		} else if (func.equalsIgnoreCase("58")) {
			// Before the player opens, the media player codes restore the browse tree and media
			// list in EsRemoteComm.
			setting.setMediaMode(0);
			// //////////////////////////////////
			// ツリーを全て戻す
			EsRemoteComm.restoreBrowseTreeItem();

			// //////////////////////////////////
			// メディアリストも全て戻す
			EsRemoteComm.restoreMdeiaListItem();

			intent = new Intent(((AbstractContentsActivity)activity).getApplicationContext(), MediaPlayerActivity.class);
			intent.putExtra("MediaPlayerActivity.NAME", setting.getMediaPlayerStatus());
		} else if (func.equalsIgnoreCase("59")) {
			setting.setMediaMode(1);
			// //////////////////////////////////
			// ツリーを全て戻す
			EsRemoteComm.restoreBrowseTreeItem();

			// //////////////////////////////////
			// メディアリストも全て戻す
			EsRemoteComm.restoreMdeiaListItem();

			intent = new Intent(((AbstractContentsActivity)activity).getApplicationContext(), MediaPlayerActivity.class);
			intent.putExtra("MediaPlayerActivity.NAME", setting.getMediaPlayerStatus());
		} else if (func.equalsIgnoreCase("5a")) {
			setting.setMediaMode(2);
			// //////////////////////////////////
			// ツリーを全て戻す
			EsRemoteComm.restoreBrowseTreeItem();

			// //////////////////////////////////
			// メディアリストも全て戻す
			EsRemoteComm.restoreMdeiaListItem();

			intent = new Intent(((AbstractContentsActivity)activity).getApplicationContext(), MediaPlayerActivity.class);
			intent.putExtra("MediaPlayerActivity.NAME", setting.getMediaPlayerStatus());
		} else if (func.equalsIgnoreCase("3a") || func.equalsIgnoreCase("3b")
				|| func.equalsIgnoreCase("3c")) {

			intent = new Intent(((AbstractContentsActivity)activity).getApplicationContext(), InternetContentsActivity.class);

		} else {
			Intent intent1 = new Intent(((AbstractContentsActivity)activity).getApplicationContext(),
					HomeActivity.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			((AbstractContentsActivity)activity).startActivity(intent1);
			((AbstractContentsActivity)activity).finish();

			return;
		}

		// インプットを取得し情報処理
		BrowseItem browseData = null;

		int zone = setting.getZoneSelectSetting();
		String zoneName = EsRemoteComm.getZoneInt2String(zone);

		List<InputItem> inputItems = EsRemoteComm.getInputListItem(zoneName);

		// 存在している場合は機能モードを変更
		for (int i = 0; i < inputItems.size(); i++) {
			// InputFunctionが一致
			if (func.equalsIgnoreCase(inputItems.get(i).getAudioFunction())) {
				// Group skip is parsed as hex: "30" is 0x30 and has both bits set, and watch wins
				// because it is tested first. With neither bit set the old mode stays, and a
				// non-hex value throws NumberFormatException. Only the first input with this
				// function is checked.
				int iconVisibil = Integer.parseInt(inputItems.get(i).getGroupSkip(), 16);
				
				// 0x10ならウォッチモード
				if ((iconVisibil & 0x10) == 0x10) {
					setting.setBrowseMode(R.string.title_screentitle_watch);
				}
				// 0x20ならリスンモード
				else if ((iconVisibil & 0x20) == 0x20) {
					setting.setBrowseMode(R.string.title_screentitle_listen);
				}

				break;
			}
		}

		int mMode = setting.getBrowseMode();

		// 一致するインプットからブラウズアイテムを生成
		for (int i = 0; i < inputItems.size(); i++) {
			// An input qualifies when bit 0x01 is clear, it is not "59" on a JP-destination
			// device, and its listen (0x20) or watch (0x10) bit fits the mode. For example "21" is
			// skipped and "20" qualifies in listen mode. The last qualifying match wins.
			int iconVisibil = Integer.parseInt(inputItems.get(i).getGroupSkip(), 16);
			// 0x01かVISIBLEOFFは処理しない
			if ((iconVisibil & 0x01) != 0x01
					&& !(inputItems.get(i).getAudioFunction().equalsIgnoreCase("59") && setting.getDeviceInfoDestination() == R.string.destination_jp)) {
				// 現在のモードで表示対象の場合
				if ((mMode == R.string.title_screentitle_listen && ((iconVisibil & 0x20) == 0x20))
						|| ((mMode == R.string.title_screentitle_watch && ((iconVisibil & 0x10) == 0x10)))) {
					// /////////////////////////////////////
					// ブラウズアイテム読み込み
					if (func.equalsIgnoreCase(inputItems.get(i)
							.getAudioFunction())) {
						// The icon resource name comes from the input's icon type through
						// EsRemoteComm, and the label is the input's custom name.
						String mIconType = inputItems.get(i).getIconType();
						String mResString = EsRemoteComm
								.getIconType2Res(mIconType);
						int mResId = ((AbstractContentsActivity)activity).getResources().getIdentifier(mResString,
								"drawable", ((AbstractContentsActivity)activity).getPackageName());

						// 名前
						String mInputName = inputItems.get(i).getCustomName();

						// ブラウズアイテム
						browseData = new BrowseItem(mInputName, mResId, func);

					}
				}
			}

		}

		// The zone is woken even when no browse item is found and no player opens.
		EsRemoteComm.wakeUpZone(zone);

		// プリセットピッカーの対応・・・暫定対応
		if (func.equalsIgnoreCase("2e")) {
			// FM
			setting.setPresetStationFM(-1);
		} else if (func.equalsIgnoreCase("2f")) {
			// AM
			setting.setPresetStationAM(-1);
		} else if (func.equalsIgnoreCase("2d")) {
			// Sirius
			setting.setPresetStationSirius(-1);
		}

		// 見つかった場合
		if (browseData != null) {
			// As in demo mode, navigation happens only when a matching visible input was found.
			intent.putExtra("AbstractContentsActivity.BROWSE_DATA", browseData);
			((AbstractContentsActivity)activity).startActivityForResult(intent, Integer.parseInt(ResourceUtils
					.getString(R.string.activity_resultcode_home)));
			((AbstractContentsActivity)activity).finish();
		}
	}
	
	/**
	 * Dispatches on the station-list status: 0 calls getFMPreset, 2 calls getFMPresetSelect, and
	 * any other value sends nothing. The status is read again for each comparison.
	 */
	public void getFMPreset() {
		ResourceUtils.setLogText(TAG,
				"getFMStationListStatus:" + EsRemoteComm.getFMStationListStatus());
		
		if( EsRemoteComm.getFMStationListStatus() == 0 ) {
			EsRemoteComm.getFMPreset();
		} else if( EsRemoteComm.getFMStationListStatus() == 2 ) {
			EsRemoteComm.getFMPresetSelect();
		}
	}
	
	/**
	 * Same status dispatch for the AM list.
	 */
	public void getAMPreset() {
		ResourceUtils.setLogText(TAG,
				"getAMStationListStatus:" + EsRemoteComm.getAMStationListStatus());
		
		if( EsRemoteComm.getAMStationListStatus() == 0 ) {
			EsRemoteComm.getAMPreset();
		} else if( EsRemoteComm.getAMStationListStatus() == 2 ) {
			EsRemoteComm.getAMPresetSelect();
		}
	}
	
	/**
	 * Same status dispatch for the Sirius list.
	 */
	public void getSiriusPreset() {
		
		ResourceUtils.setLogText(TAG,
				"getSiriusStationListStatus:" + EsRemoteComm.getSiriusStationListStatus());
		
		if( EsRemoteComm.getSiriusStationListStatus() == 0 ) {
			EsRemoteComm.getSiriusPreset();
		} else if( EsRemoteComm.getSiriusStationListStatus() == 2 ) {
			EsRemoteComm.getSiriusPresetSelect();
		}

	}

	/**
	 * Built during field initialization, so it is bound to the looper of the thread that creates
	 * the view model. Message 0 ends a rapid-press burst, 1 is the long-press watchdog and 2 the
	 * burst watchdog.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Stops the running command, cancels message 2, resets the counter and swallows
				// the next press, so a trailing tap after the burst sends nothing.
				EsRemoteComm.StopupdownVolume();
				EsRemoteComm.StopupdownVolume();
				
				mhandler.removeMessages(2);
				mhandler.removeMessages(2);

				mCheckVolUpDownCounter = 0;
				mVolUpDowndiscardReadFG = true;
			} else if (msg.what == 1) {
				// Message 1 does nothing once the long press has ended, so the loop also dies on
				// its own after release.
				if (mLongClick) {
					
					int zone = setting.getZoneSelectSetting();
					
					double volumeDB = (((AbstractContentsActivity)activity).volumeLevel - 920) / 10.0;
					
					// Once the level reaches 23 dB, a zone 1 volume-up long press switches to the
					// repeatPlus loop, and message 1 is not re-armed on that path.
					if( (( R.string.preference_setting_zone1 == zone ) && (volumeDB >= 23.0)) && (true == mLongClickVolUp)) {
						
						// volUp
						mhandler.removeMessages(1);
						if( null != repeatPlus ) handler.postDelayed(repeatPlus, Watchdog_Start_Timer);
					} else {
						// コマンド復活
						EsRemoteComm.ClrWatchdogVolume();
						// Otherwise the check repeats every Watchdog_Start_Timer ms, that is 50 or
						// 10.
						mhandler.sendEmptyMessageDelayed(1, Watchdog_Start_Timer);

					}
				}
			} else if (msg.what == 2) {
				// Re-arms itself unconditionally; only removal by message 0 stops this loop.
				EsRemoteComm.ClrWatchdogVolume();
				mhandler.sendEmptyMessageDelayed(2, Watchdog_Start_Timer);
			}
		};
	};
}
