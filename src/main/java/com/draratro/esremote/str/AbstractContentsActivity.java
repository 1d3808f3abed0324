/*
 * Base class for the content screens. It keeps the shared header and footer widgets, the volume
 * bar, the volume label and the mute button in step with the volume and mute values stored in
 * ApplicationSetting. It also reacts to broadcasts from the communication layer. onResume
 * registers a broadcast receiver and the sensor listener, refreshes the mute display, and then
 * either reruns the device-connection check or asks EsRemoteComm to reconnect; onPause undoes each
 * of these and cancels the pending connection task and the volume-hide timer. connectionDevice
 * runs InitialConnectionDeviceTask behind a progress dialog. Its callback either moves to
 * HomeActivity or retries once before showing an error dialog built by onCreateDialog. Phone-call,
 * shake and flip events send mute, power and other commands for zone 1, and subclasses supply the
 * dialog, back-key, demo-stop and input-change behaviour.
 */
package com.draratro.esremote.str;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.component.OrientationDitermination;
import com.draratro.esremote.str.component.ShakeDitermination;
import com.draratro.esremote.str.entity.BrowseItem;
import com.draratro.esremote.str.entity.DeviceItem;
import com.draratro.esremote.str.task.InitialConnectionDeviceTask;
import com.draratro.esremote.str.task.TaskResultCallback;
import com.draratro.esremote.str.view.RepeatButtonImageView;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;
import com.draratro.esremote.utils.ViewHelper;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class AbstractContentsActivity extends AbstractActivity {
	/**
	 * Extra key for a BrowseItem. onClickOkMyalbumAction reads it from this screen's intent and
	 * forwards it under the same key to BrowseMyAlbumsActivity.
	 */
	public static final String INTENT_BROWSE_DATA = "AbstractContentsActivity.BROWSE_DATA"; // フレーム-アクティビティ間 値の受け渡し用
	public static final String INTENT_SERVER_BACKACTION = "AbstractContentsActivity.SERVER_BACKACTION"; // フレーム-アクティビティ間 値の受け渡し用

	/**
	 * In step-volume mode, getStepVolumeSetting shows the minimum label for a level equal to this
	 * value or to STEP_VOLUME_MIN, instead of a number.
	 */
	private static final int STEP_VOLUME_INVALID = 0xFF; // 255
	private static final int STEP_VOLUME_MIN = 0;

	/**
	 * Starts listening in initView and stops in onDestroy, so the call-state listener lives for
	 * the whole activity.
	 */
	public TelephonyManager telephonyManager = null;
	private SensorManager sensorManager;
	/**
	 * faceUp and faceDown latch the last detected orientation. Each flip then triggers its action
	 * once, and a face-up action is only accepted after a face-down has been latched.
	 */
	private boolean faceUp;
	private boolean faceDown;
	/**
	 * These three flags are set by SensorRegister for each sensor type it registers.
	 * SensorUnregister checks them to decide whether to unregister, and mIsProximity also decides
	 * whether face-up needs a positive proximity reading.
	 */
	private boolean mIsMagSensor = false;
	private boolean mIsAccSensor = false;
	private boolean mIsProximity = false;
	/**
	 * Written to and read back from the instance-state bundle by onSaveInstanceState and
	 * onRestoreInstanceState.
	 */
	public boolean powerSetTimer = false;
	/**
	 * Both detectors are created in initView and are fed raw sensor events or readings by
	 * sensorEventListener.
	 */
	private ShakeDitermination mShakeDiter;
	private OrientationDitermination mOrientationDiter;

	/** 画面内共通パーツ */
	public ProgressBar progressBar;
	public LinearLayout volumeControlLayout;
	public LinearLayout volumeLabelLayout;
	public LinearLayout volumeLabelMuteLayout;
	public TextView volumeLabelText;
	public TextView volumeLabeldB;
	/**
	 * Delay in milliseconds before displayVolumeBar's timer hides the volume overlay again.
	 */
	public final int TIMEER_DELAY = 2000;
	/**
	 * Recomputed from the DATA1 and AUDIO extras of every AMP_EVENT that reaches the end of the
	 * amp branch, and mirrored into the settings.
	 */
	public boolean soundEffectsStatus = true;

	protected ApplicationSetting setting;

	/**
	 * volumeLevel and muteStatus are working copies for the selected zone. muteControl and
	 * displayVolumeBar reload them from the settings, and volumeControl writes them back.
	 */
	public int volumeLevel;
	public boolean muteStatus;

	/**
	 * When the connection check succeeds and this is set, its model name and destination are
	 * stored as the connected device info.
	 */
	public DeviceItem deviceItem;

	/**
	 * The progress dialog shown by connectionDevice. It is dismissed before a new one is created
	 * and again in onPause.
	 */
	private ProgressDialog dialog;
	/**
	 * At most one task is kept here: connectionDevice cancels any earlier one before starting a
	 * new one, and onPause cancels it too.
	 */
	public InitialConnectionDeviceTask initialConnectDeviceTask;

	/**
	 * These three are static, so their values outlive a single screen. mReceiverAccessDenied is
	 * set by NET_EVENT type 06 and consumed by the next onResume of any subclass.
	 * connectRetryCount allows exactly one automatic retry of the connection check.
	 */
	private static boolean mReceiverAccessDenied = false; // Broadcast受信者へのアクセス許可チェック用
	private static boolean mContentFailure = false; // Broadcast受信者へのコンテンツ種類取得失敗チェック用
	private static int connectRetryCount = 0; // デバイス接続リトライカウント用

	/**
	 * dialogTimer and dialogTask hide the volume overlay after TIMEER_DELAY. displayCheck, read
	 * through nonDisplayFlag, suppresses the overlay entirely when true.
	 */
	public Timer dialogTimer;
	public TimerTask dialogTask;
	public boolean displayCheck;

	/**
	 * Latest readings of each sensor, replaced on every event of that type. mProx starts as zeros,
	 * so without a proximity sensor the face-down test's mProx[0] == 0 check always passes.
	 */
	private float[] mMag = new float[3];
	private float[] mAcc = new float[3];
	private float[] mProx = new float[3];

	/**
	 * Filled from the settings on the first connectionDevice call and reused by later retries. The
	 * value "demo" triggers the demo initialisation in the connection callback.
	 */
	public String connectUuid = null;

	/**
	 * Non-null only while registered. It guards onResume against registering twice and onPause
	 * against unregistering an unregistered receiver.
	 */
	private AbstractContentsReceiver mReceiver = null;
	/**
	 * Set when the AV receiver or display-device screen is opened from the menu, so
	 * onSaveInstanceState does not mark the screen as backgrounded. onResume clears it.
	 */
	public boolean isAvmenuOn = false;

	/**
	 * When true, onResume runs the full connectionDevice check instead of the lighter reconnect
	 * path.
	 */
	public boolean isBackground = false;


	/** 画面内共通パーツ */
	public TextView headerListenNameTitle;
	public TextView footerZoneTitle;
	public TextView footerModelNameTitle;
	public Button footerHomeButton;
	public LinearLayout footerMuteButtonLayout;
	public ImageView footerMuteButton;
	public RepeatButtonImageView footerMinusButton;
	public RepeatButtonImageView footerPlusButton;
	public LinearLayout nowplayingButton;
	public ImageView playingButtonImage;
	public TextView nowplayingButtonText;
	public LinearLayout myalbumsButton;
	public LinearLayout scenesButton;
	public LinearLayout chengeRemoteButton;
	public ImageView chengeRemoteButtonImage;
	public LinearLayout headerLayout;
	public LinearLayout footerLayout;
	public LinearLayout footerUpperLayout;
	public LinearLayout footerLowerLayout;

	/**
	 * Acts only when zone 1 is selected and the phone starts ringing. Depending on the
	 * silence-during-call setting, it either lowers the volume or mutes; other call states do
	 * nothing here.
	 */
	public PhoneStateListener mPhoneStateListener = new PhoneStateListener() {

				@Override
				public void onCallStateChanged(int state, String incomingNumber) {
					if (setting.getZoneSelectSetting() == R.string.preference_setting_zone1) {
						switch (state) {
						case TelephonyManager.CALL_STATE_RINGING:
							if (setting.getSilenceDuringCallSetting()) {
								switch (setting.getSelectSilenceDuringCallSetting()) {
								case R.id.arrivalControlVolumeLayout:
									if (setting.getZoneSelectSetting() == R.string.preference_setting_zone1) {
										// The volume is lowered only when the stored level is
										// above 520, so a volume already at or below that is left
										// alone.
										if (setting.getVolumeLevel() > 520) {
											/** 着信時のボリュームレベル指定 */
											volumeLevel = Integer.parseInt(ResourceUtils.getString(R.string.preference_setting_defaultvolume));
											volumeControl(false);
											EsRemoteComm.setVolume("00", -400);
										}
									}
									break;
								case R.id.arrivalControlMuteLayout:
									if (setting.getVolumeMuteStatus() == false) {
										// The enclosing check already found mute off, so
										// muteStatus becomes true here. muteControl then redraws,
										// and the new state is saved and sent to zone "00".
										muteStatus = !setting.getVolumeMuteStatus() ? true : false;
										muteControl();
										setting.setVolumeMuteStatus(muteStatus);
										EsRemoteComm.setMute("00", muteStatus);
									}
									break;
								}
							}
							break;
						case TelephonyManager.CALL_STATE_IDLE:
							break;
						default:
							break;
						}
					}
					super.onCallStateChanged(state, incomingNumber);
				}

			};
	@Override
	protected void initView() {
		super.initView();
		setting = new ApplicationSetting(this);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		mIsMagSensor = false;
		mIsAccSensor = false;
		faceUp = false;
		faceDown = false;
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mShakeDiter = new ShakeDitermination();
		mOrientationDiter = new OrientationDitermination();

		headerListenNameTitle = (TextView) ViewHelper.findView(this, R.id.headerListenNameText);
		footerZoneTitle = (TextView) ViewHelper.findView(this, R.id.footerZoneText);
		footerModelNameTitle = (TextView) ViewHelper.findView(this, R.id.footerModelNameText);
		volumeLabelText = (TextView) ViewHelper.findView(this, R.id.volumeLabelText);
		footerHomeButton = (Button) ViewHelper.findView(this, R.id.HomeButton);
		footerMuteButtonLayout = (LinearLayout) ViewHelper.findView(this, R.id.volumeMuteButtonLayout);
		footerMuteButton = (ImageView) ViewHelper.findView(this, R.id.volumeMuteButton);
		footerMinusButton = (RepeatButtonImageView) ViewHelper.findView(this, R.id.volumeMinusButton);
		footerPlusButton = (RepeatButtonImageView) ViewHelper.findView(this, R.id.volumePlusButton);
		nowplayingButton = (LinearLayout) ViewHelper.findView(this, R.id.nowplayingButton);
		playingButtonImage = (ImageView) ViewHelper.findView(this, R.id.playingButtonImage);
		nowplayingButtonText = (TextView) ViewHelper.findView(this, R.id.nowplayingButtonText);
		myalbumsButton = (LinearLayout) ViewHelper.findView(this, R.id.myalbumsButton);
		scenesButton = (LinearLayout) ViewHelper.findView(this, R.id.scenesButton);
		chengeRemoteButton = (LinearLayout) ViewHelper.findView(this, R.id.chengeRemoteButton);
		chengeRemoteButtonImage = (ImageView) ViewHelper.findView(this, R.id.chengeRemoteButtonImage);
		volumeLabeldB = (TextView) ViewHelper.findView(this, R.id.volumeLabeldb);
		// For model number 5 the volume is shown as steps, so the dB unit label is hidden.
		if (STR_DA5100 == setting.getDeviceInfoModelNumber()) {
			volumeLabeldB.setVisibility(View.GONE);
		}

		/** ボリューム*/
		progressBar = (ProgressBar) ViewHelper.findView(this, R.id.progressBar);
		// The bar's range comes from the stored maximum volume. The secondary progress is filled
		// to that maximum, so it spans the whole track.
		progressBar.setMax(setting.getMaxVolume());
		progressBar.setSecondaryProgress(setting.getMaxVolume());

		headerLayout = (LinearLayout) ViewHelper.findView(this, R.id.headerLayout);
		footerLayout = (LinearLayout) ViewHelper.findView(this, R.id.footerLayout);
		footerUpperLayout = (LinearLayout) ViewHelper.findView(this, R.id.footerUpperLayout);
		footerLowerLayout = (LinearLayout) ViewHelper.findView(this, R.id.footerLowerLayout);

		volumeControlLayout = (LinearLayout) ViewHelper.findView(this, R.id.volumeControlLayout);
		volumeLabelLayout = (LinearLayout) ViewHelper.findView(this, R.id.volumeLabelLayout);
		volumeLabelMuteLayout = (LinearLayout) ViewHelper.findView(this, R.id.volumeLabelLayout2);
		dialogTimer = null;
		dialogTask = null;
		displayCheck = false;

		// Records in the settings whether the device has any proximity sensor.
		sensorCheck();
	}

	/**
	 * A list of size 0 stores false; any proximity sensor found stores true.
	 */
	private void sensorCheck() {
		/** 近接センサーチェック */
		List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_PROXIMITY);

		if (sensors.size() == 0) {
			setting.setSensorProximity(false);
		} else {
			setting.setSensorProximity(true);
		}
	}

	/**
	 * Returning true for the volume and back keys consumes them, so super's default handling is
	 * skipped for these keys. The volume keys are only logged here.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			EsRemoteComm.loggingScrollUp();
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			EsRemoteComm.loggingScrollDown();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The demo status is stopped before the subclass's back action runs, so that action
			// starts with the demo updates ended.
			forcedEndTask(); //Demoモード時のステータスの停止
			BackKeyDownAction();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * When a child screen started with the home request code returns OK, this screen also finishes
	 * with OK. This unwinds the chain of screens back toward home.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)) && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	protected void onResume() {
		super.onResume();
		ResourceUtils.setLogText(TAG, "onResume()");

		// Cleared on each resume so that only a menu jump made from this visit keeps isBackground
		// from being set on save.
		isAvmenuOn = false;

		/** プレイヤーBroadCast受信リスナー登録 */
		if (mReceiver == null) {
			ResourceUtils.setLogText(TAG, "registerReceiver()");
			IntentFilter intentfilter = new IntentFilter();
			intentfilter.addAction("com.draratro.esremote.str.comm.action.NET_EVENT");
			intentfilter.addAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
			intentfilter.addAction("com.draratro.esremote.str.comm.action.SERVICE_EVENT");
			intentfilter.addAction("NotifyCurrentTrack");
			mReceiver = new AbstractContentsReceiver();
			registerReceiver(mReceiver, intentfilter);
		}

		// Explicit garbage collection runs here on resume, pause and destroy, except for
		// InternetContentsActivity, which only logs.
		if (!this.getClass().getName().equals("com.draratro.esremote.str.InternetContentsActivity")) {
			/** メモリ解放時の対策 */
			System.gc();
		} else {
			ResourceUtils.setLogText(TAG, "InternetContentsActivity.class");
		}

		// When a saved bundle is available, its flag decides below whether a full connection check
		// is needed.
		if (savedInstanceState != null) {
			isBackground = savedInstanceState.getBoolean("isBackground", false);
		}

		// The mute state is reloaded from the settings so the footer reflects any change made
		// while this screen was hidden.
		muteStatus = setting.getVolumeMuteStatus();
		muteControl();

		/** 呼び出し音サイレント解除 */
		SoundEffects.streamChange(true);

		/** センサー有効化*/
		SensorRegister();

		// If the communication service is not running, EsRemoteComm is reconfigured with the
		// application context and whether EsRemoteCommService is running.
		if(!EsRemoteComm.isServiceStarted()){
			ResourceUtils.setLogText(TAG, "Service Restarted");
			EsRemoteComm.reconfigure(getApplicationContext(), isServiceRunning(EsRemoteCommService.class));
		}
		
		// Returning from the background reruns the whole connection check. A normal resume instead
		// shows any alerts queued by the receiver and asks for a reconnect unless demo mode is on.
		if (isBackground) {
			connectionDevice();
		} else {
			// Each pending flag is cleared before its alert is shown, so a later resume does not
			// show it again.
			if (mReceiverAccessDenied) {
				mReceiverAccessDenied = false;
				/** 29: アクセスが拒否されました。 */
				AlertDialogAction(R.string.dialog_alert_rederer_access_denied);
			}
			if (mContentFailure) {
				mContentFailure = false;
				/** 31: コンテンツ情報を取得できません。 */
				AlertDialogAction(R.string.dialog_alert_obtaining_content_failure);
			}
			// Demo mode has no real receiver to reconnect, so the reconnect is skipped.
			if (!setting.getDemoStatus()) {
				String uuid = setting.getAvReceiverUuid();
				EsRemoteComm.reconnectReceiver(uuid);
			}
		}

	}

	@Override
	protected void onPause() {
		ResourceUtils.setLogText(TAG, "onPause()");
		/** Messageの解除 */
		mhandler.removeMessages(0);

		/** センサー無効化*/
		SensorUnregister();

		/** プレイヤーBroadCast受信リスナー解除 */
		if (mReceiver != null) {
			ResourceUtils.setLogText(TAG, "unregisterReceiver()");
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}

		super.onPause();
		if (!this.getClass().getName().equals("com.draratro.esremote.str.InternetContentsActivity")) {
			/** メモリ解放時の対策 */
			System.gc();
		}

		// The progress dialog, the volume-hide timer and the connection task are all torn down
		// here. onResume does not restart them; only a new connectionDevice or volume event does.
		if (dialog != null) {
			dialog.dismiss();
		}

		if (dialogTask != null) {
			dialogTask.cancel();
			// Cancelling the Timer as well as the task stops its thread, and dialogTask is nulled
			// so displayVolumeBar and later pauses see no live timer.
			dialogTimer.cancel();
			dialogTask = null;
		}

		if (initialConnectDeviceTask != null) {
			initialConnectDeviceTask.cancel(true);
			initialConnectDeviceTask = null;
		}

		// The volume overlay is hidden so it is not left visible when the screen comes back.
		if (volumeControlLayout != null) {
			hideVolumeControlLayout();
		}

		/** 呼び出し音サイレント解除 */
		SoundEffects.streamChange(false);
	}

	protected void onDestroy() {
		// Stops call-state callbacks before the listener reference is dropped. Without this, the
		// listener could still fire after the activity is gone.
		telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		mPhoneStateListener = null;
		super.onDestroy();
		cleanupView(findViewById(R.id.footerLayout));
		if (!this.getClass().getName().equals("com.draratro.esremote.str.InternetContentsActivity")) {
			/** メモリ解放時の対策 */
			System.gc();
		}
	}

	/**
	 * Connectivity hooks with no behaviour in this class; subclasses may override them.
	 */
	protected void wifiConnected() {
	}

	protected void wifiDisconnected() {
	}

	protected void networkConnected() {
	}

	protected void networkDisconnected() {
	}

	/**
	 * The message text is the string resource with the same id as the dialog. Ids not handled by
	 * the switch return null.
	 */
	protected Dialog onCreateDialog(int dialogId) {
		Dialog dialog = null;
		String errorMsg = ResourceUtils.getString(dialogId);
		AlertDialog.Builder builder = null;
		OnCancelListener listener = null;
		switch (dialogId) {

		/** 21: 通信エラーが発生しました。 */
		case R.string.dialog_alert_unknown_connection_error:
			/** 22: バイバイを受信しました。接続を終了します。 */
		case R.string.dialog_alert_disconnected_with_byebye:

			/** 16: このプレイヤーでは動作しない機器です。 */
		case R.string.dialog_alert_access_restricted:

			// For connection-loss dialogs, a disconnected NET_EVENT is broadcast first and the
			// backup connection status is cleared. The dialog then offers Settings or Retry and
			// cannot be dismissed by touch or cancel.
			Intent intent = new Intent();
			intent.putExtra("TYPE", "com.draratro.esremote.str.comm.action.disconnected");
			intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
			sendBroadcast(intent);

			setting.setConnectiongStatusBack(false);
			builder = new AlertDialog.Builder(this);
			builder.setMessage(errorMsg);
			builder.setPositiveButton(R.string.dialog_button_settings, onClickSettingAction());
			builder.setNegativeButton(R.string.dialog_button_retry, onClickRetryAction());
			builder.setOnCancelListener(onSystemCancelAction());

			dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			break;
		case R.string.dialog_alert_add_myalbum:
		case R.string.dialog_alert_sirius_errors_caused:

			/** 【ライティングに不具合が発生しました。ホーム画面へ戻ります。】 */
		case R.string.dialog_alert_lighting_error:

		case R.string.dialog_alert_cannot_shift_to_player_view:
			/** 25: 一時的にご利用いただけません。 */
		case R.string.dialog_alert_unavailable_temporarily:
			/** 29: アクセスが拒否されました。 */
		case R.string.dialog_alert_rederer_access_denied:
			/** 31: コンテンツ情報を取得できません。 */
		case R.string.dialog_alert_obtaining_content_failure:
		case R.string.dialog_alert_low_of_memory:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(errorMsg);
			// Picks buttons and a cancel listener per id. Lighting errors return home, the sirius
			// error opens BrowseActivity, and add-myalbum offers OK and Cancel. The rest get a
			// single OK that only dismisses.
			switch (dialogId) {
			case R.string.dialog_alert_cannot_shift_to_player_view:
				builder.setNegativeButton(R.string.dialog_button_ok, onClickOkAction());
				listener = onConfirmationCancelAction();
				break;
			case R.string.dialog_alert_sirius_errors_caused:
				builder.setNegativeButton(R.string.dialog_button_ok, onClickOkSiriusAction());
				listener = onCancelSiriusAction();
				break;
			case R.string.dialog_alert_lighting_error:
				builder.setNegativeButton(R.string.dialog_button_ok, onClickOkLightingAction());
				listener = onCancelLightingAction();
				break;
			case R.string.dialog_alert_add_myalbum:
				builder.setPositiveButton(R.string.dialog_button_ok, onClickOkMyalbumAction());
				builder.setNegativeButton(R.string.dialog_button_cancel, onClickCancelAction());
				listener = onConfirmationCancelAction();
				break;
			default:
				builder.setNegativeButton(R.string.dialog_button_ok, onClickOkAction());
				listener = onConfirmationCancelAction();
			}

			builder.setOnCancelListener(listener);
			dialog = builder.create();
			break;

		/** 1: アプリを終了しますか？ */
		case R.string.dialog_alert_exitmessage:
			builder = new AlertDialog.Builder(this);
			builder.setMessage(errorMsg);
			builder.setPositiveButton(R.string.dialog_button_yes, getYesDialogButtonAction());
			builder.setNegativeButton(R.string.dialog_button_no, getNoDialogButtonAction());
			// Cancelling the exit prompt just closes it, leaving the app running.
			builder.setOnCancelListener(new OnCancelListener() {

				public void onCancel(DialogInterface d) {
					d.dismiss();
				}

			});
			dialog = builder.create();
			break;
		}
		return dialog;
	}

	/**
	 * ダイアログのキャンセル定義。
	 */
	public OnCancelListener onConfirmationCancelAction() {
		// Used for plain notices: cancelling only closes the dialog.
		return new OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		};
	}

	/**
	 * ダイアログのキャンセル定義 強制的に終了の処理に行く場合の定義。
	 */
	public OnCancelListener onSystemCancelAction() {
		// Cancelling finishes this screen instead of leaving it open without a connection.
		return new OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
				finish();
			}
		};
	}

	/**
	 * 到達範囲外の時に表示されるアラートでの[Settings]ボタンが押された時の処理
	 */
	public OnClickListener onClickSettingAction() {
		// Unless the stored receiver id is "demo" in any letter case, the receiver is removed from
		// the list, disconnected and deleted. The previous receiver id saved by connectionDevice
		// is then restored before the connection settings screen opens.
		return new OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				SoundEffects.playSelect();
				setting.setConnectiongStatus(false);
				String uuid = setting.getAvReceiverUuid();

				if (!uuid.toLowerCase().equalsIgnoreCase("demo")) {
					//デモ以外だったら、レシーバーをリストから削除し切断する
					EsRemoteComm.deleteReceiverListItem(uuid);
					EsRemoteComm.disconnectReceiver(uuid);
					EsRemoteComm.deleteReceiver(uuid);
				}

				setting.setAvReceiverUuid(setting.getAvReceiverUuidBack());

				Intent intent = new Intent(getApplicationContext(), SettingConnectionActivity.class);
				startActivity(intent);

				setResult(RESULT_OK);
				finish();
			}
		};
	}

	/**
	 * 到達範囲外の時に表示されるアラートでの[Retry]ボタンが押された時の処理
	 */
	public OnClickListener onClickRetryAction() {
		// The backup connection status is marked connected and a new scan is started before the
		// connection check reruns.
		return new OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				SoundEffects.playSelect();
				setting.setConnectiongStatusBack(true);
				dialog.dismiss();

				/** UPnP ControlPoint の Scan */
				EsRemoteComm.scanReceiver();

				connectionDevice();
			}

		};
	}

	/**
	 * Sets OK, runs this class's onPause teardown directly, and then calls super.finish. Any
	 * finish override in a subclass is bypassed. Exceptions are printed and otherwise ignored.
	 */
	public void appEnd() {
		try {
			setResult(RESULT_OK);
			onPause();
			super.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public DialogInterface.OnClickListener getYesDialogButtonAction() {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				SoundEffects.playSelect();
				appEnd();
			}
		};
	}

	public DialogInterface.OnClickListener getNoDialogButtonAction() {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				/** キャンセル音 */
				SoundEffects.playBackCancel();
			}
		};
	}

	/**
	 * [Ok] ボタン処理。
	 */
	public OnClickListener onClickOkAction() {
		return new OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				SoundEffects.playSelect();
				dialog.dismiss();
			}
		};
	}

	/**
	 * [Cancel]ボタン処理。
	 */

	public OnClickListener onClickCancelAction() {
		// dialog.cancel fires the dialog's cancel listener; for the add-myalbum dialog that is
		// onConfirmationCancelAction, which dismisses it.
		return new OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				/** キャンセル音 */
				SoundEffects.playBackCancel();
				dialog.cancel();
			}
		};
	}

	/**
	 * [Ok] ボタン処理。 マイアルバム 更新(add)
	 */
	public OnClickListener onClickOkMyalbumAction() {
		// Takes the BrowseItem that was passed to this screen and hands it to
		// BrowseMyAlbumsActivity. It also stores the my-albums server name, then finishes this
		// screen.
		return new OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				SoundEffects.playSelect();

				dialog.dismiss();

				/** マイアルバム */
				BrowseItem fileItem = (BrowseItem) getIntent().getSerializableExtra(INTENT_BROWSE_DATA);
				Intent i = new Intent(getApplicationContext(), BrowseMyAlbumsActivity.class);
				setting.setMediaServerSelectName(ResourceUtils.getString(R.string.text_servermodelnamemyalbums));
				i.putExtra("BrowseMyAlbumsActivity.SERVER_PROWSEID", ResourceUtils.getString(R.string.text_servermodelnamemyalbums));
				i.putExtra(INTENT_BROWSE_DATA, fileItem);
				startActivityForResult(i,Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)));
				
				finish();
			}
		};
	}


	/**
	 * [Ok] ボタン処理
	 */
	public OnClickListener onClickOkLightingAction() {
		// Both the OK button and cancelling a lighting error return to HomeActivity with
		// FLAG_ACTIVITY_CLEAR_TOP, clearing the screens above it.
		return new OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				SoundEffects.playSelect();
				dialog.dismiss();

				Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				setResult(RESULT_OK);
				startActivity(intent);
				finish();
			}
		};
	}

	/**
	 * キャンセルボタン処理
	 */
	public OnCancelListener onCancelLightingAction() {
		return new OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();

				Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				setResult(RESULT_OK);
				startActivity(intent);
				finish();
			}
		};
	}

	/**
	 * [Ok] ボタン処理
	 */
	public OnClickListener onClickOkSiriusAction() {
		// Both the OK button and cancelling the sirius error open BrowseActivity and finish this
		// screen.
		return new OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				SoundEffects.playSelect();
				dialog.dismiss();

				Intent intent = new Intent(getApplicationContext(), BrowseActivity.class);
				startActivity(intent);
				finish();
			}
		};
	}

	/**
	 * キャンセルボタン処理
	 */
	public OnCancelListener onCancelSiriusAction() {
		return new OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();

				Intent intent = new Intent(getApplicationContext(), BrowseActivity.class);
				startActivity(intent);
				finish();
			}
		};
	}


	/** デバイス接続確認 */
	public void connectionDevice() {
		if (dialog != null) {
			dialog.dismiss();
		}

		if (initialConnectDeviceTask != null) {
			initialConnectDeviceTask.cancel(true);
			initialConnectDeviceTask = null;
		}

		// The first call fixes the target id and saves it as the backup. The Settings button later
		// restores that backup, and a retry reuses the same id.
		if (connectUuid == null) {
			connectUuid = setting.getAvReceiverUuid();
			setting.setAvReceiverUuidBack(connectUuid);
			ResourceUtils.setLogText("TAG", "connectUuid is null. set connectUuid:" + connectUuid);
		}

		/** デバイス接続確認リクエスト */
		initialConnectDeviceTask = new InitialConnectionDeviceTask(this, 0);
		initialConnectDeviceTask.setCallback(getConnectionDeviceResultCallback());
		initialConnectDeviceTask.execute(new String[] { connectUuid });

		/** デバイス接続確認時にリレーションをクリアする */
		EsRemoteComm.ClearAVTPlay();

		//プログレスダイアログ表示開始
		dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(getString(R.string.dialog_title_connecting));
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * デバイス接続確認の結果通知を受け取るコールバック
	 */
	private TaskResultCallback<Boolean> getConnectionDeviceResultCallback() {
		return new TaskResultCallback<Boolean>() {
			public void onCallback(Boolean result) {
				if (result) {
					// A success resets the shared retry counter, so the next failure again gets
					// one automatic retry.
					connectRetryCount = 0;

					// 接続モデル名を格納
					if (deviceItem != null) {
						setting.setDeviceInfo(deviceItem.getModelName(), deviceItem.getDestination());
					}

					setting.setConnectionFirstPhaseStatus(false);

					String name = setting.getDeviceInfoModelName();

					Intent i = new Intent();
					i.putExtra("TYPE", "07");
					i.putExtra("MODEL", name);
					i.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
					sendBroadcast(i);

					setting.setConnectiongSelect(0);

					/** 機種名により、デモ選択の判断する。 */
					if (name.equals(ResourceUtils.getString(R.string.text_modelnamedemo))) {
						setting.setDemoStatus(true);
					} else if (name.equals("STR-DA5700UC")) {
						setting.setDemoStatus(true);
					} else if (name.equals("STR-DA5700CE")) {
						setting.setDemoStatus(true);
					} else if (name.equals("STR-DA5700JP")) {
						setting.setDemoStatus(true);
					} else if (name.equals("STR-DA3700UC")) {
						setting.setDemoStatus(true);
					} else if (name.equals("STR-DA3700CE")) {
						setting.setDemoStatus(true);
					} else {
						setting.setDemoStatus(false);
					}

					Intent ii = new Intent(getApplicationContext(), HomeActivity.class);

					ii.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					setting.setConnectiongStatus(true);

					// In demo mode the receiver is disconnected and the stored state is seeded.
					// All three zones are powered on, mute is off in every zone, zones 1 and 2 get
					// the default volume, and fixed song and artist text is stored.
					if (connectUuid.equals("demo")) {
						EsRemoteComm.disconnectReceiver();
						/** デモ用の初期状態を設定する */
						setting.updatePowerControlSettingZone1(true);
						setting.updatePowerControlSettingZone2(true);
						setting.updatePowerControlSettingZone3(true);

						setting.setVolumeMuteStatus(R.string.preference_setting_zone1,false);
						setting.updateVolumeControl(R.string.preference_setting_zone1, Integer.parseInt(ResourceUtils.getString(R.string.preference_setting_defaultvolume)));
						setting.setVolumeMuteStatus(R.string.preference_setting_zone2,false);
						setting.updateVolumeControl(R.string.preference_setting_zone2, Integer.parseInt(ResourceUtils.getString(R.string.preference_setting_defaultvolume)));
						setting.setVolumeMuteStatus(R.string.preference_setting_zone3,false);

						setting.setSiriusSong("Happiness");
						setting.setSiriusArtist("Sustainable Society");
					}

					// The zone to select is looked up from the model name and saved before home is
					// shown.
					int selectedZone = setting.getZoneSelectSetting(name);
					setting.updateZoneSelectSetting(selectedZone);

					setting.resetDisplayStatus();

					startActivity(ii);
					setResult(RESULT_OK);
					finish();

				} else {
					// リトライ
					if (connectRetryCount == 0) {
						connectRetryCount = 1;
						connectionDevice();
					} else {
						// 機種名をリセットする
						connectRetryCount = 0;
						try {
							setting.setDeviceInfoConnectingModelName(setting.getDeviceInfoConnectedModelName());
							/** 21: 通信エラーが発生しました。 */
							showDialog(R.string.dialog_alert_unknown_connection_error);
						} catch (Exception e) {

						}
					}
				}
			}
		};
	}

	/**
	 * オプションメニュー作成
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.common, menu);

		return true;
	}

	/**
	 * オプションメニュー生成前処理
	 */
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// Demo mode is handled as model number 3 with the UC destination, whatever device info is
		// stored.
		int modelId = setting.getDeviceInfoModelNumber();
		int destinationId = setting.getDeviceInfoDestination();
		int selectId = setting.getZoneSelectSetting();

		if (setting.getDemoStatus()) {
			modelId = STR_DA3100;
			destinationId = R.string.destination_uc;
		}

		// 機種毎に切り替わる
		if (selectId == R.string.preference_setting_zone1) {
			switch (modelId) {
			case STR_DA1100:
			case STR_DA2100:
			case STR_DA5100:
				// In zone 1 the AV receiver item is disabled only on AvReceiverActivity itself. In
				// zones 2 and 3 it is shown but disabled on every screen.
				if (this instanceof AvReceiverActivity) {
					menu.findItem(R.id.menuOpenAvreceiver).setVisible(true).setEnabled(false);
				} else {
					menu.findItem(R.id.menuOpenAvreceiver).setVisible(true).setEnabled(true);
				}
				menu.findItem(R.id.menuDisplayDevice).setVisible(false).setEnabled(false);
				menu.findItem(R.id.menuOpenZoneselect).setVisible(true).setEnabled(true);
				menu.findItem(R.id.menuOpenPowercontrol).setVisible(true).setEnabled(true);
				menu.findItem(R.id.menuPreferenceSetting).setVisible(true).setEnabled(true);
				break;
			case STR_DA3100:
			case STR_DA3200:
				// With the UC destination, model numbers 3 and 4 show the display-device item and
				// hide the preference item. Other destinations do the reverse.
				if (destinationId == R.string.destination_uc) {
					if (this instanceof AvReceiverActivity) {
						menu.findItem(R.id.menuOpenAvreceiver).setVisible(true).setEnabled(false);
					} else {
						menu.findItem(R.id.menuOpenAvreceiver).setVisible(true).setEnabled(true);
					}
					if (this instanceof DisplayDeviceActivity) {
						menu.findItem(R.id.menuDisplayDevice).setVisible(true).setEnabled(false);
					} else {
						menu.findItem(R.id.menuDisplayDevice).setVisible(true).setEnabled(true);
					}
					menu.findItem(R.id.menuOpenZoneselect).setVisible(true).setEnabled(true);
					menu.findItem(R.id.menuOpenPowercontrol).setVisible(true).setEnabled(true);
					menu.findItem(R.id.menuPreferenceSetting).setVisible(false).setEnabled(false);
				} else {
					if (this instanceof AvReceiverActivity) {
						menu.findItem(R.id.menuOpenAvreceiver).setVisible(true).setEnabled(false);
					} else {
						menu.findItem(R.id.menuOpenAvreceiver).setVisible(true).setEnabled(true);
					}
					menu.findItem(R.id.menuDisplayDevice).setVisible(false).setEnabled(false);
					menu.findItem(R.id.menuOpenZoneselect).setVisible(true).setEnabled(true);
					menu.findItem(R.id.menuOpenPowercontrol).setVisible(true).setEnabled(true);
					menu.findItem(R.id.menuPreferenceSetting).setVisible(true).setEnabled(true);
				}
				break;
			}
		} else if (selectId == R.string.preference_setting_zone2) {
			switch (modelId) {
			case STR_DA1100:
			case STR_DA2100:
			case STR_DA5100:
				menu.findItem(R.id.menuOpenAvreceiver).setVisible(true).setEnabled(false);
				menu.findItem(R.id.menuDisplayDevice).setVisible(false).setEnabled(false);
				menu.findItem(R.id.menuOpenZoneselect).setVisible(true).setEnabled(true);
				menu.findItem(R.id.menuOpenPowercontrol).setVisible(true).setEnabled(true);
				menu.findItem(R.id.menuPreferenceSetting).setVisible(true).setEnabled(true);
				break;
			case STR_DA3100:
			case STR_DA3200:
				if (destinationId == R.string.destination_uc) {
					menu.findItem(R.id.menuOpenAvreceiver).setVisible(true).setEnabled(false);
					menu.findItem(R.id.menuDisplayDevice).setVisible(true).setEnabled(false);
					menu.findItem(R.id.menuOpenZoneselect).setVisible(true).setEnabled(true);
					menu.findItem(R.id.menuOpenPowercontrol).setVisible(true).setEnabled(true);
					menu.findItem(R.id.menuPreferenceSetting).setVisible(false).setEnabled(false);
				} else {
					menu.findItem(R.id.menuOpenAvreceiver).setVisible(true).setEnabled(false);
					menu.findItem(R.id.menuDisplayDevice).setVisible(false).setEnabled(false);
					menu.findItem(R.id.menuOpenZoneselect).setVisible(true).setEnabled(true);
					menu.findItem(R.id.menuOpenPowercontrol).setVisible(true).setEnabled(true);
					menu.findItem(R.id.menuPreferenceSetting).setVisible(true).setEnabled(true);
				}
				break;
			}
		} else if (selectId == R.string.preference_setting_zone3) {
			switch (modelId) {
			case STR_DA1100:
				menu.findItem(R.id.menuOpenAvreceiver).setVisible(true).setEnabled(false);
				menu.findItem(R.id.menuDisplayDevice).setVisible(false).setEnabled(false);
				menu.findItem(R.id.menuOpenZoneselect).setVisible(true).setEnabled(true);
				menu.findItem(R.id.menuOpenPowercontrol).setVisible(true).setEnabled(true);
				menu.findItem(R.id.menuPreferenceSetting).setVisible(true).setEnabled(true);
				break;
			case STR_DA3100:
				if (destinationId == R.string.destination_uc) {
					menu.findItem(R.id.menuOpenAvreceiver).setVisible(true).setEnabled(false);
					menu.findItem(R.id.menuDisplayDevice).setVisible(true).setEnabled(false);
					menu.findItem(R.id.menuOpenZoneselect).setVisible(true).setEnabled(true);
					menu.findItem(R.id.menuOpenPowercontrol).setVisible(true).setEnabled(true);
					menu.findItem(R.id.menuPreferenceSetting).setVisible(false).setEnabled(false);
				} else {
					menu.findItem(R.id.menuOpenAvreceiver).setVisible(true).setEnabled(false);
					menu.findItem(R.id.menuDisplayDevice).setVisible(false).setEnabled(false);
					menu.findItem(R.id.menuOpenZoneselect).setVisible(true).setEnabled(true);
					menu.findItem(R.id.menuOpenPowercontrol).setVisible(true).setEnabled(true);
					menu.findItem(R.id.menuPreferenceSetting).setVisible(true).setEnabled(true);
				}
				break;
			}
		}
		return true;
	}

	/**
	 * オプションメニュー選択処理
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent intent;
		switch (item.getItemId()) {
		/** AVレシーバアクセス決定 */
		case R.id.menuOpenAvreceiver:
			// The AV receiver and display-device screens replace each other: opening one from the
			// other finishes the current one, so they do not stack.
			isAvmenuOn = true;
			intent = new Intent(this, AvReceiverActivity.class);
			startActivity(intent);

			if (this instanceof DisplayDeviceActivity)
				finish();
			break;
		case R.id.menuDisplayDevice:
			isAvmenuOn = true;
			intent = new Intent(this, DisplayDeviceActivity.class);
			startActivity(intent);

			if (this instanceof AvReceiverActivity)
				finish();
			break;

		/** プレイヤーゾーン選択アクセス決定 */
		case R.id.menuOpenZoneselect:
			// The settings screens are started for a result, but this screen finishes with OK
			// right away rather than waiting for it.
			intent = new Intent(this, SettingZoneSelectActivity.class);
			startActivityForResult(intent,Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)));

			setResult(RESULT_OK);
			finish();
			break;
		case R.id.menuOpenPowercontrol:
			intent = new Intent(this, SettingPowerControlActivity.class);
			startActivityForResult(intent,Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)));

			setResult(RESULT_OK);
			finish();
			break;
		case R.id.menuPreferenceSetting:
			intent = new Intent(this, SettingActivity.class);
			startActivityForResult(intent,Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)));

			setResult(RESULT_OK);
			finish();
			break;
		}

		// Every selection is reported as handled, including ids not in the switch.
		return true;
	}

	/**
	 * リストViewのコンテキストメニュー作成
	 */
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

	    MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.common_context, menu);
	}

	/** リストViewのコンテキストメニュー選択時の処理 */
	public boolean onContextItemSelected(MenuItem item) {
		return super.onContextItemSelected(item);
	}

	/** フッター ホームボタン設定 */
	public void setFooterHomeButton(View.OnClickListener clickListener) {
		footerHomeButton.setOnClickListener(clickListener);
	}

	/** フッター ミュートボタン設定 */
	public void setFooterMuteButton(View.OnClickListener clickListener) {
		footerMuteButtonLayout.setOnClickListener(clickListener);
	}

	/** フッター ボリューム(-)ボタン設定 */
	public void setFooterMinusButton(View.OnClickListener clickListener) {
		footerMinusButton.setOnClickListener(clickListener);
	}

	/**
	 * The long-click and touch setters for minus and plus attach to the RepeatButtonImageView,
	 * separately from the plain click listener.
	 */
	public void setFooterMinusLongButton(View.OnLongClickListener clickListener) {
		footerMinusButton.setOnLongClickListener(clickListener);
	}

	public void setFooterMinusTouchButton(View.OnTouchListener clickListener) {
		footerMinusButton.setOnTouchListener(clickListener);
	}

	/** フッター ボリューム(+)ボタン設定 */
	public void setFooterPlusButton(View.OnClickListener clickListener) {
		footerPlusButton.setOnClickListener(clickListener);
	}

	public void setFooterPlusLongButton(View.OnLongClickListener clickListener) {
		footerPlusButton.setOnLongClickListener(clickListener);
	}

	public void setFooterPlusTouchButton(View.OnTouchListener clickListener) {
		footerPlusButton.setOnTouchListener(clickListener);
	}

	/** Now Playing ボタンの表示設定 */
	public void displaySettingFooterNowplayingButton(int visibility) {
		// Checks run in order, and the first match hides the button. The checks are the listed
		// screen types, any other visible footer button, empty or "off" text, and the listed
		// player function codes. Only when none match is the caller's visibility applied.
		String strFunc = setting.getPlayerFunc();
		if (this instanceof AbstractCursorControlActivity || this instanceof AbstractSettingActivity
				|| this instanceof ArrangeLightingActivity || this instanceof InputIconActivity
				|| this instanceof InternetContentsActivity || this instanceof MediaPlayerActivity
				|| this instanceof TunerPlayerActivity) {
			nowplayingButton.setVisibility(View.INVISIBLE);
		} else if (myalbumsButton.getVisibility() == View.VISIBLE || scenesButton.getVisibility() == View.VISIBLE
				|| chengeRemoteButton.getVisibility() == View.VISIBLE) {
			/** 他のフッターボタン表示中は非表示 */
			nowplayingButton.setVisibility(View.INVISIBLE);
		} else if (nowplayingButtonText.getText().toString().equalsIgnoreCase("")) {
			nowplayingButton.setVisibility(View.INVISIBLE);
		} else if (nowplayingButtonText.getText().toString().equalsIgnoreCase("off")) {
			nowplayingButton.setVisibility(View.INVISIBLE);
		} else if (strFunc.equalsIgnoreCase("39") || strFunc.equalsIgnoreCase("3a")
				|| strFunc.equalsIgnoreCase("3b") || strFunc.equalsIgnoreCase("3c")
				|| strFunc.equalsIgnoreCase("3d") || strFunc.equalsIgnoreCase("3e")) {
			nowplayingButton.setVisibility(View.INVISIBLE);
		} else {
			nowplayingButton.setVisibility(visibility);
		}
	}

	/** 選択ゾーンの電源状態により Now Playing ボタンを更新 */
	public void updatePlayingViewButton() {
		boolean disp = false;
		String strFunc = "";
		int zoneId = setting.getZoneSelectSetting();
		if (zoneId == R.string.preference_setting_zone1) {
			disp = setting.getPowerControlSettingZone1();
			strFunc = setting.getPlayerViewZone1();
		} else if (zoneId == R.string.preference_setting_zone2) {
			disp = setting.getPowerControlSettingZone2();
			strFunc = setting.getPlayerViewZone2();
		} else if (zoneId == R.string.preference_setting_zone3) {
			disp = setting.getPowerControlSettingZone3();
			strFunc = setting.getPlayerViewZone3();
		}
		if (disp) {
			nowplayingButtonText.setText(strFunc);
			displaySettingFooterNowplayingButton(View.VISIBLE);
		} else {
			displaySettingFooterNowplayingButton(View.INVISIBLE);
		}
	}

	public void setFooterNowplayingButton(String text, View.OnClickListener clickListener) {
		nowplayingButtonText.setText(text);
		nowplayingButton.setOnClickListener(clickListener);
	}

	/**
	 * Making my albums, scenes or remote visible causes displaySettingFooterNowplayingButton to
	 * hide the Now Playing button.
	 */
	public void setFooterMyAlbumsButton(View.OnClickListener clickListener) {
		myalbumsButton.setVisibility(View.VISIBLE);
		myalbumsButton.setOnClickListener(clickListener);
	}

	public void setFooterScenesButton(View.OnClickListener clickListener) {
		scenesButton.setVisibility(View.VISIBLE);
		scenesButton.setOnClickListener(clickListener);
	}

	public void setFooterRemoteButton(View.OnClickListener clickListener) {
		chengeRemoteButton.setVisibility(View.VISIBLE);
		chengeRemoteButton.setOnClickListener(clickListener);
	}

	public void displaySettingFooterLayout(int viewId) {
		footerLayout.setVisibility(viewId);
	}

	public void displaySettingFooterUpperLayout(int viewId) {
		footerUpperLayout.setVisibility(viewId);
	}

	public void displaySettingFooterLowerLayout(int viewId) {
		footerLowerLayout.setVisibility(viewId);
	}

	/** ダイアログ処理を実装する */
	protected abstract void AlertDialogAction(int msgid);

	/** BackKey押下時の処理を実装する */
	protected abstract void BackKeyDownAction();

	/** デモモード時にステータス停止する */
	protected abstract void forcedEndTask();

	/**
	 * Created and registered in onResume and unregistered in onPause, so events are only handled
	 * while the screen is in the foreground.
	 */
	class AbstractContentsReceiver extends BroadcastReceiver{
		/**
		 * BroadCastReceive
		 */
		public void onReceive(Context context, Intent intent) {
			/** デモの場合, スキップする */
			if (setting.getDemoStatus()) {
				return;
			}

			if (AbstractActivity.isConnectingDevice) {
				return;
			}

			String action = intent.getAction();
			Bundle extras = intent.getExtras();

			String type = null;
			if (extras != null) {
				type = extras.getString("TYPE");
			}

			boolean isConnectCompletedReceiver = true;

			/**
			 * 各種イベントを受け取る
			 */
			if (action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.SERVICE_EVENT")) {
				/** サービス起動イベント */
				if (type != null && type.equalsIgnoreCase("SERVICE_STARTED")) {
					// Once the service starts, the amp status of the selected zone is requested.
					EsRemoteComm.getAmpStatus(setting.getZoneSelectSettingId());
				}
				/** アンプステータスイベント */
			} else if (action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.AMP_EVENT")) {
				if (isConnectCompletedReceiver) {

					ResourceUtils.setLogText(TAG, "ES_REMOTE_AMP_EVENT:" + type);

					if (type != null) {
						// TYPE "04" stores the input function and zone. The listed player-function
						// and audio pairs return at once, which also skips the DATA1 handling
						// below. Otherwise the message is reposted after 500 ms, so a burst of
						// events runs InputSelectChangeAction once.
						if (type.equalsIgnoreCase("04")) {
							/** 信号入力切替フィードバック */
							String audio = extras.getString("AUDIO");
							String zone = extras.getString("ZONE");
							setting.setLastInputStatusFunc(audio);
							setting.setLastInputStatusZone(zone);

							/** 「Go to Now Playing」処理 */
							if ((setting.getPlayerFunc().equalsIgnoreCase("3a") || setting.getPlayerFunc().equalsIgnoreCase("3b") || setting.getPlayerFunc().equalsIgnoreCase("3c"))
									&& audio.equalsIgnoreCase("39")) {
								return;
							} else if (setting.getPlayerFunc().equalsIgnoreCase("59") && audio.equalsIgnoreCase("37")) {
								return;
							} else if (setting.getPlayerFunc().equalsIgnoreCase("5a") && audio.equalsIgnoreCase("38")) {
								return;
							} else if (setting.getPlayerFunc().equalsIgnoreCase("58") && audio.equalsIgnoreCase("36")) {
								return;
							} else {
								mhandler.removeMessages(0);
								mhandler.sendEmptyMessageDelayed(0, 500);
							}

						} else if (type.equalsIgnoreCase("05")) {
							/** 音量フィードバック */
							displayVolumeBar(true);

						} else if (type.equalsIgnoreCase("01")) {
							/** 音量フィードバック */
							String zone = extras.getString("ZONE");
							String volume = extras.getString("VOL");
							ResourceUtils.setLogText(TAG, "VolumeStatus");
							// The bar is refreshed only when EsRemoteComm reports that the stored
							// value was updated. Passing false makes a muted zone still show its
							// level label.
							if (EsRemoteComm.updateVolumeValue(zone, volume)) {
								if (isConnectCompletedReceiver) {
									displayVolumeBar(false);
								}
							}
						} else if (type.equalsIgnoreCase("00")) {
							/** 電源状態フィードバック */
							String zone = extras.getString("ZONE");
							String audio = extras.getString("AUDIO");
							String data1 = extras.getString("DATA1");
							boolean isSelect = extras.getBoolean("06", false);

							// TYPE "00" updates power, mute and input for the zone from DATA1 and
							// AUDIO. A true "06" extra also makes that zone the selected one
							// before the Now Playing button is refreshed.
							EsRemoteComm.updatePowerStatus(zone, data1);
							EsRemoteComm.updateMuteStatus(zone, data1);
							EsRemoteComm.updateInputSelect(zone, audio, true);
							if (isSelect) {
								setting.updateZoneSelectSetting(zone);
							}
							updatePlayingViewButton();

						}
					}

					/** extraからデータを受け取る */
					String data1 = extras.getString("DATA1");
					String i_function = extras.getString("AUDIO");
					if (data1 != null) {
						/** istatusを取る */
						int status = Integer.parseInt(data1, 16);
						boolean HeadPhoneIn = (status & 0x4) == 4;
						// Sound effects stay on only when AUDIO is not "20" and HeadPhoneIn is
						// false. Either way, a SelectMultiIn broadcast carries the HeadPhoneIn
						// flag.
						if (!i_function.equalsIgnoreCase("20") && !HeadPhoneIn) {
							soundEffectsStatus = true;
							setting.updateSoundEffectsStatus(true);

							/** BroadCast発行 */
							Intent intentB = new Intent();
							intentB.putExtra("HeadPhoneIn", HeadPhoneIn);
							intentB.setAction("SelectMultiIn");
							sendBroadcast(intentB);

						} else {
							soundEffectsStatus = false;
							setting.updateSoundEffectsStatus(false);

							/** BroadCast発行 */
							Intent intentB = new Intent();
							intentB.putExtra("HeadPhoneIn", HeadPhoneIn);
							intentB.setAction("SelectMultiIn");
							sendBroadcast(intentB);

						}

					}
				}
			} else if (action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.NET_EVENT")) {
				/** ネットワークイベント */
				/** I3 バイバイを受信したとき */
				/** バイバイ受信イベント */
				if (type != null) {
					if (type.equalsIgnoreCase("02")) {
						// When alertTimer has set the alert status after a flip power-off, the
						// screen goes to connection settings instead of showing the bye-bye alert.
						if (EsRemoteComm.getAlertStatus()) {
							powerControlScreen();
						} else {
							AlertDialogAction(R.string.dialog_alert_disconnected_with_byebye);
						}
						/** I4 このプレイヤーを動作させないレシーバを選択した */
					} else if (type.equalsIgnoreCase("com.draratro.esremote.str.comm.action.ReceiverRestrict")) {
						AlertDialogAction(R.string.dialog_alert_access_restricted);
						/** I2 情報取得エラーが発生したとき */
						/** エラー受信イベント (AVR) */
					} else if (type.equalsIgnoreCase("04")) {
						AlertDialogAction(R.string.dialog_alert_unknown_connection_error);
						/** エラー受信イベント (AVT) */
					} else if (type.equalsIgnoreCase("05")) {
						/** Prev連打でイベントフラグをクリア */
						if (EsRemoteComm.isAVTSeekingAlertDisable()) {
							EsRemoteComm.ClearAVTSeekingAlertDisable();

							Intent intentB = new Intent();
							intentB.putExtra("TYPE", "00");
							intentB.putExtra("AVTSTATE", "FailPrev");
							intentB.putExtra("AVTURI", "");
							intentB.setAction("com.draratro.esremote.str.comm.action.DMR_EVENT");
							sendBroadcast(intentB);
						} else {
							EsRemoteComm.ClearCanselFlagBrowseServer();
							if (EsRemoteComm.isAVTpauseSend()) {
								/** Pause中に通信エラーを発行する場合はなにもせずにフラグをクリアする */
								EsRemoteComm.AVTResetpauseSendFg();
							} else if (EsRemoteComm.isDMSCheckContentFailure()) {
								EsRemoteComm.DMSClearCheckContentFailure();
								/** リレーションをクリアする */
								EsRemoteComm.ClearAVTPlay();
								/** istate = STOPPEDを送信する */
								EsRemoteComm.statechangeAVTransport("STOPPED");
								/** 31: コンテンツ情報を取得できません。 */
								AlertDialogAction(R.string.dialog_alert_obtaining_content_failure);
							} else {
								/** リレーションをクリアする */
								EsRemoteComm.ClearAVTPlay();
								/** istate = STOPPEDを送信する */
								EsRemoteComm.statechangeAVTransport("STOPPED");
								if (!setting.getDemoStatus()) {
									AlertDialogAction(R.string.dialog_alert_unavailable_temporarily);
								}
							}
						}
					} else if (type.equalsIgnoreCase("06")) {
						// If the access-control flag is set, the static flag is set and the
						// subclass's back action runs. The denied alert then appears in the
						// onResume of the next screen that resumes.
						if (EsRemoteComm.isAVTCheckRendeererAccsessControl()) {
							EsRemoteComm.AVTClearCheckRendeererAccsessControl();
							/** 29: アクセスが拒否されました。 */
							mReceiverAccessDenied = true;
							BackKeyDownAction();
						} else {
							if (!setting.getDemoStatus()) {
								/** 25: 一時的にご利用いただけません。 */
								AlertDialogAction(R.string.dialog_alert_unavailable_temporarily);
							}
						}
					} else if(type.equalsIgnoreCase("08")){
						/** 29: アクセスが拒否されました。 */
						AlertDialogAction(R.string.dialog_alert_rederer_access_denied);
					}
				}
			}
		}
	}

	/** 機種番号 */
	private static final int STR_DA1100 = 1;
	private static final int STR_DA2100 = 2;
	private static final int STR_DA3100 = 3;
	private static final int STR_DA3200 = 4;
	private static final int STR_DA5100 = 5;

	/**
	 * Scale factor for the resize helpers; at 1.0 they change nothing.
	 */
	public float fitVal = 1.0f;

	@Override
	public void onWindowFocusChanged(boolean focus) {
		super.onWindowFocusChanged(focus);
		// The amp status is requested each time the window gains focus, so the footer catches up
		// with changes made elsewhere.
		if (focus) {
			/** フォーカス取得時にアンプ状態を要求する */
			EsRemoteComm.getAmpStatus(setting.getZoneSelectSettingId());
		}
	}

	//選択デバイス変更時処理 （画面固有の処理は予備）
	protected abstract void InputSelectChangeAction();
	 
	/**
	 * Created on the thread that builds the activity. Message 0, posted with a 500 ms delay by the
	 * amp receiver and cleared in onPause, runs InputSelectChangeAction.
	 */
	protected Handler mhandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				/** 選択デバイス変更時処理 */
				InputSelectChangeAction();
			} 
		}
	};


	/** 画面固有のレイアウトID */
	@Override
	protected int getViewLayoutId() {
		return 0;
	}

	/** リサイズ(縦横) 変更禁止注意 */
	public  void resizeLauout(View v){
		
		// Width and height are both multiplied, so width 100 with fitVal 1.5 becomes 150. Image
		// views are switched to FIT_CENTER so their content scales with the new size.
		if(fitVal!=1.0f){
			try {
				ViewGroup.LayoutParams prm =  v.getLayoutParams();
				prm.height = (int) (prm.height * fitVal);
				prm.width = (int) (prm.width * fitVal);
				
				v.setLayoutParams(prm);
				
				if(v instanceof ImageView ){
					((ImageView)v).setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/** リサイズ(縦) 変更禁止注意 */
	public  void resizeLauoutFitHeight(View v){
		
		if(fitVal!=1.0f){
			try {
				ViewGroup.LayoutParams prm =  v.getLayoutParams();
				
				// Only a non-negative height is scaled, so height 40 with fitVal 0.5 becomes 20.
				// Negative values such as MATCH_PARENT and WRAP_CONTENT leave the view untouched.
				if(prm.height >= 0){
					prm.height = (int) (prm.height * fitVal);
				}else{
					return;
				}
				v.setLayoutParams(prm);
				
				if(v instanceof ImageView ){
					((ImageView)v).setScaleType(ImageView.ScaleType.FIT_CENTER);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/** リサイズ(マージン) 変更禁止注意 */
	public  void resizeMargins(View v){
		
		if(fitVal!=1.0f){
			try {
				ViewGroup.LayoutParams prm =  v.getLayoutParams();
				// Throws ClassCastException, which is caught and printed, when the view's params
				// have no margins. Otherwise each margin is scaled, so 10 with fitVal 0.8 becomes
				// 8.
				ViewGroup.MarginLayoutParams mprm =(ViewGroup.MarginLayoutParams) prm;
				
				mprm.setMargins(
						(int)(mprm.leftMargin * fitVal),
						(int)(mprm.topMargin * fitVal),
						(int)(mprm.rightMargin * fitVal),
						(int)(mprm.bottomMargin * fitVal)
						);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void showVolumeControlLayout() {
		volumeControlLayout.setVisibility(View.VISIBLE);
	}
	public void hideVolumeControlLayout() {
		volumeControlLayout.setVisibility(View.GONE);
	}

	/**
	 * Reloads the level from the settings, shows either the mute label or the level label, writes
	 * the level back, and moves the bar.
	 */
	public void muteControl() {
		volumeLevel = setting.getVolumeLevel();
		if (muteStatus) {
			volumeLabelMuteLayout.setVisibility(View.VISIBLE);
			volumeLabelLayout.setVisibility(View.GONE);
			footerMuteButton.setSelected(true);
		} else {
			volumeLabelLayout.setVisibility(View.VISIBLE);
			volumeLabelMuteLayout.setVisibility(View.GONE);
			footerMuteButton.setSelected(false);
		}

		volumeLabelText.setText(volumeSetting());
		setting.updateVolumeControl(volumeLevel);
		// At a level of 0 or below, the bar is stepped to 1 and then 0, so the call changes the
		// value even when the bar already sits at 0.
		if (volumeLevel <= 0) {
			progressBar.setProgress(1);
			progressBar.setProgress(0);
		} else {
			progressBar.setProgress(volumeLevel);
		}
	}

	/**
	 * Model number 5 gets step text; every other model gets dB text.
	 */
	public String volumeSetting() {
		String setvoltext = null;
		if (STR_DA5100 == setting.getDeviceInfoModelNumber()) {
			setvoltext = getStepVolumeSetting();
		} else {
			setvoltext = getdBVolumeSetting();
		}
		return setvoltext;
	}

	private String getdBVolumeSetting() {
		String setvoltext = null;
		// A negative level shows the negative-infinity label. Zone 1 gives one decimal, so 935
		// becomes (935 - 920) / 10 = 1.5 and shows "+1.5", and 920 shows "0.0" with no sign.
		if (volumeLevel < 0) {
			setvoltext = getResources().getString(R.string.text_valume_control_negative_infinity);
		} else if (setting.getZoneSelectSetting() == R.string.preference_setting_zone1) {
			double volumef;
			volumef = (double) (volumeLevel - 920) / 10;
			if (volumef > 0) {
				setvoltext = "+" + String.valueOf(volumef);
			} else {
				setvoltext = String.valueOf(volumef);
			}
		} else if (setting.getZoneSelectSetting() == R.string.preference_setting_zone2) {
			int volumef;
			// Zone 2 uses integer division, which truncates toward zero: 945 gives 25 / 10 = 2 and
			// shows "+2", and 905 gives -15 / 10 = -1.
			volumef = (int) ((volumeLevel - 920) / 10);
			if (volumef > 0) {
				setvoltext = "+" + String.valueOf(volumef);
			} else {
				setvoltext = String.valueOf(volumef);
			}

		}
		return setvoltext;
	}

	private String getStepVolumeSetting() {
		String setvoltext = null;
		Resources res = getResources();
		// Levels 0 and 255 show the minimum label. Any level at or above the stored maximum shows
		// the maximum label, so with maximum 50, 50 shows it and 12 shows "12".
		if (STEP_VOLUME_MIN == volumeLevel || STEP_VOLUME_INVALID == volumeLevel) {
			setvoltext = res.getString(R.string.text_valume_control_min);
		} else if (setting.getMaxVolume() <= volumeLevel) {
			setvoltext = res.getString(R.string.text_valume_control_max);
		} else {
			setvoltext = String.valueOf(volumeLevel);
		}
		return setvoltext;
	}

	/**
	 * 
	 * @param muteFlag true:ボリュームアップ/ダウン時の消音停止処理を行なう
	 */
	public void volumeControl(boolean muteFlag) {
		// With muteFlag true, a muted zone is unmuted locally before the level is shown. Passing
		// false, as the phone listener does, leaves mute as it is.
		if (muteFlag && muteStatus) {
			footerMuteButton.setSelected(false);
			muteStatus = muteStatus ? false : true;
		}
		volumeLabelLayout.setVisibility(View.VISIBLE);
		volumeLabelMuteLayout.setVisibility(View.GONE);
		// The label is computed before the negative clamp below, so a level of -1 still shows the
		// negative-infinity label while -5 (zone 1) or -10 (zone 2) is saved.
		volumeLabelText.setText(volumeSetting());
		if (volumeLevel < 0) {
			if (setting.getZoneSelectSetting() == R.string.preference_setting_zone1) {
				volumeLevel = (-5);
			} else if (setting.getZoneSelectSetting() == R.string.preference_setting_zone2) {
				volumeLevel = (-10);
			}
		}
		setting.setVolumeMuteStatus(muteStatus);
		setting.updateVolumeControl(volumeLevel);
		if (volumeLevel < 0) {
			progressBar.setProgress(1);
			progressBar.setProgress(0);
		} else {
			progressBar.setProgress(volumeLevel);
		}
	}


	/** センサー有効化 */
	public void SensorRegister() {
		List<Sensor> sensors;
		// Every accelerometer, magnetic and proximity sensor found is registered, and each sets
		// the flag that SensorUnregister checks.
		sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
		for (Sensor sensor : sensors) {
			switch (sensor.getType()) {
			case Sensor.TYPE_ACCELEROMETER:
				/* 加速度センサーサポート */
				sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_UI);
				mIsAccSensor = true;
				break;
			case Sensor.TYPE_MAGNETIC_FIELD:
				/* 地磁気センサーサポート */
				sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_UI);
				mIsMagSensor = true;
				break;
			case Sensor.TYPE_PROXIMITY:
				/* 近接センサーサポート */
				sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_UI);
				mIsProximity = true;
			}
		}
	}

	/**
	 * Returns displayCheck; true keeps displayVolumeBar from showing the overlay or starting its
	 * timer.
	 */
	public boolean nonDisplayFlag() {
		return displayCheck;
	}

	/**
	 * 各センサーイベント Listener
	 */
	private final SensorEventListener sensorEventListener = new SensorEventListener() {
		public void onSensorChanged(SensorEvent event) {
			boolean zone1 = setting.getZoneSelectSetting() == R.string.preference_setting_zone1;
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				/** 加速度センサー(Accel) */
				if (setting.getShakeControlSetting() && mShakeDiter.ShakeDiterm(event)) {
					if (zone1) {
						SoundEffects.playShake();
						ResourceUtils.setLogText(TAG, "Shake");
						switch (setting.getSelectShakeControlSetting()) {
						case R.id.shakeControlSoundFieldLayout:
							/** サウンドフィールドモード切替 */
							EsRemoteComm.plusSoundFieldMode();
							break;
						case R.id.shakeControlMuteLayout:
							EsRemoteComm.setGui("25", setting.getZoneSelectSettingId());
							break;
						case R.id.shakeControlHomeLayout:
							EsRemoteComm.setGui("2a", setting.getZoneSelectSettingId());
							break;
						case R.id.shakeControlNextLayout:
							EsRemoteComm.setGui("3d", setting.getZoneSelectSettingId());
							break;
						case R.id.shakeControlInputLayout:
							EsRemoteComm.plusInput();
							break;
						}
					} else {
						SoundEffects.playFailed();
					}
				} else if (!setting.getShakeControlSetting() && mShakeDiter.ShakeDiterm(event)) {
					SoundEffects.playFailed();
				}
				mAcc = event.values.clone();
			}
			if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
				/** 地磁気センサー(Mag) */
				mMag = event.values.clone();
			}
			if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
				/** 近接センサー(prox) */
				mProx = event.values.clone();
			}

			// Face-down needs no face-down latched yet, the orientation test, and a proximity
			// reading of 0. In zone 1 with flip control on, it mutes or powers off, and power-off
			// also arms alertTimer.
			if (!faceDown && setting.getFlipOperationSetting() && mOrientationDiter.faceDown(mMag, mAcc) && mProx[0] == 0) {
				ResourceUtils.setLogText(TAG, "FaceDown:1");
				faceUp = false;
				faceDown = true;
				if (zone1) {
					SoundEffects.playFlipDown();
					switch (setting.getSelectFlipOperationSetting()) {
					case R.id.flipOparationMuteLayout:
						/** ミュート */
						EsRemoteComm.setMute("00", true);
						break;
					case R.id.flipOparationPowerLayout:
						/** 電源OFF */
						EsRemoteComm.setPower("00", false);
						alertTimer();
						break;
					}
				} else {
					// Outside zone 1, the failure sound plays only when a proximity sensor is
					// registered.
					if (mIsProximity) {
						SoundEffects.playFailed();
					}
				}
			} else if (!faceDown && !setting.getFlipOperationSetting() && mOrientationDiter.faceDown(mMag, mAcc) && mProx[0] == 0) {
				ResourceUtils.setLogText(TAG, "FaceDown:2");
				if (mIsProximity) {
					SoundEffects.playFailed();
				}
				faceUp = false;
				faceDown = true;
			}

			// Face-up is accepted only after a latched face-down. It also needs either no
			// proximity sensor or a positive reading, and it reverses the face-down action in zone
			// 1.
			if (faceDown && !faceUp && setting.getFlipOperationSetting() && mOrientationDiter.faceUp(mMag, mAcc) && (!mIsProximity || mProx[0] > 0)) {
				ResourceUtils.setLogText(TAG, "FaceUp:1");
				faceUp = true;
				faceDown = false;
				if (zone1) {
					SoundEffects.playFlipUp();
					switch (setting.getSelectFlipOperationSetting()) {
					case R.id.flipOparationMuteLayout:
						/** ミュート解除 */
						EsRemoteComm.setMute("00", false);
						break;
					case R.id.flipOparationPowerLayout:
						/** 電源ON */
						EsRemoteComm.setPower("00", true);
						break;
					}
				}
			} else if (faceDown && !faceUp && !setting.getFlipOperationSetting() && mOrientationDiter.faceUp(mMag, mAcc) && (!mIsProximity || mProx[0] > 0)) {
				ResourceUtils.setLogText(TAG, "FaceUp:2");
				faceUp = true;
				faceDown = false;
			}
		}
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	/** センサー無効化 */
	public void SensorUnregister() {
		/** センサーを無効にする */
		if (mIsAccSensor || mIsMagSensor || mIsProximity) {
			sensorManager.unregisterListener(sensorEventListener);
			mIsAccSensor = false;
			mIsMagSensor = false;
			mIsProximity = false;
		}
	}

	/** 電源OFF後 15秒のアラームを設定 */
	private void alertTimer() {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.add(Calendar.SECOND, 15);

		EsRemoteComm.setAlertStatus(true);
		ResourceUtils.setLogText(TAG, "powerSetTimer set true");

		/** アラームを設定 */
		Intent i = new Intent(getApplicationContext(), EsRemoteCommReceiver.class);
		i.setAction("com.draratro.esremote.str.comm.action.byebyeAlertTimer");
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, i, 0);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
	}

	/** ボリューム表示処理 */
	public void displayVolumeBar(boolean mutecheck) {
		volumeLevel = setting.getVolumeLevel();
		muteStatus = setting.getVolumeMuteStatus();
		if (muteStatus) {
			if (mutecheck) {
				volumeLabelMuteLayout.setVisibility(View.VISIBLE);
				volumeLabelLayout.setVisibility(View.GONE);
			} else {
				volumeLabelLayout.setVisibility(View.VISIBLE);
				volumeLabelMuteLayout.setVisibility(View.GONE);
			}
			footerMuteButton.setSelected(true);
		} else {
			volumeLabelLayout.setVisibility(View.VISIBLE);
			volumeLabelMuteLayout.setVisibility(View.GONE);
			footerMuteButton.setSelected(false);
		}
		volumeLabelText.setText(volumeSetting());
		progressBar.setProgress(volumeLevel);
		// Each call restarts the 2000 ms countdown: the old timer is cancelled, and a new daemon
		// Timer posts the hide through a Handler created on the calling thread.
		if (!nonDisplayFlag()) {
			showVolumeControlLayout();
			// 既存タイマーがあれば解除する
			if (dialogTask != null) {
				dialogTask.cancel();
				dialogTimer.cancel();
				dialogTask = null;
			}
			dialogTimer = new Timer(true);
			final Handler handler = new Handler();
			dialogTask = new TimerTask() {
				public void run() {
					handler.post(new Runnable() {
						public void run() {
							hideVolumeControlLayout();
						}
					});
				}
			};
			dialogTimer.schedule(dialogTask, TIMEER_DELAY);
		}
	}

	/**
	 * 電源OFFﾀｲﾏｰ解除により、電源OFF制御の画面に強制的に移動
	 */
	public void powerControlScreen() {
		// Both connection flags are cleared before the connection settings screen opens and this
		// screen finishes.
		setting.setConnectiongStatus(false);
		setting.setConnectiongStatusBack(false);

		Intent intent = new Intent(getApplicationContext(), SettingConnectionActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Unless the save came from a menu jump to the AV receiver or display-device screen, the
		// screen is marked as backgrounded. The next onResume will then run a full connection
		// check.
		if (!isAvmenuOn) {
			isBackground = true;
		}
		outState.putBoolean("isBackground", isBackground);
		outState.putBoolean("powerSetTimer", powerSetTimer);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		ResourceUtils.setLogText(TAG, "onRestoreInstanceState");
		// Restores both flags saved by onSaveInstanceState.
		isBackground = savedInstanceState.getBoolean("isBackground");
		powerSetTimer = savedInstanceState.getBoolean("powerSetTimer");
	}

}
