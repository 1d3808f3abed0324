/*
 * Base view model that binds to one activity, records its display metrics, and runs the
 * first-phase device connection through InitialConnectionDeviceTask. connectDevice, wifiConnected
 * and networkConnected each start a task whose Boolean result goes to the callback from
 * getConnectionDeviceResultCallback. That callback updates the connection flags in
 * ApplicationSetting, then opens HomeActivity, retries once, or reports an error. State shared
 * between these calls is count, which stops the Wi-Fi and network events from starting a second
 * task until a result resets it, isRunning, which gates the error dialog, and the static
 * connectRetryCount.
 */
package com.draratro.esremote.str.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.draratro.esremote.str.AbstractActivity;
import com.draratro.esremote.str.AbstractContentsActivity;
import com.draratro.esremote.str.EsRemoteComm;
import com.draratro.esremote.str.HomeActivity;
import com.draratro.esremote.str.R;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.task.InitialConnectionDeviceTask;
import com.draratro.esremote.str.task.TaskResultCallback;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;

public abstract class AbstractViewModel<T extends AbstractActivity> {
	private ApplicationSetting setting;
	/**
	 * Static, so every view model instance shares one retry budget: 0 means the next failure
	 * retries, and 1 means it is reported.
	 */
	private static int connectRetryCount = 0;

	protected final String TAG = this.getClass().getSimpleName();
	protected T activity;
	protected InitialConnectionDeviceTask connectDeviceTask;

	public float density = 0;
	public int windowWidth = 0;
	public int windowHight = 0;

	public AbstractViewModel(final T activity) {
		this.activity = activity;

		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// density is the dp-to-pixel scale; for example, 2.0 makes 48dp span 96 pixels.
		density = metrics.density;
		windowWidth = metrics.widthPixels;
		windowHight = metrics.heightPixels;

		// Runs before setting is assigned on the next line, so code reached from this hook must
		// not use setting; subclass field initializers have not run yet either.
		initAbstractViewModel(activity);
		setting =  new ApplicationSetting(activity);
	}

	protected abstract void initAbstractViewModel(final T activity);

	protected View.OnClickListener getHomeButtonAction() {
		// Plays the menu sound, brings HomeActivity forward with CLEAR_TOP, sets RESULT_OK and
		// finishes this screen.
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playMenuOn();
				Intent intent = new Intent(activity
						.getApplicationContext(), HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.setResult(Activity.RESULT_OK);
				activity.startActivity(intent);
				activity.finish();
			}
		};
	}

	public void resumeViewModel() {
		// Turns the failure dialog back on after a pause or cancel cleared the flag.
		isRunning = true;
	}

	/**
	 * Pausing cancels any connection task and clears isRunning. Until the screen resumes, a failure
	 * only logs and shows no dialog.
	 */
	public void pauseViewModel() {
		forcedEndTask();
	}

	public void destroyViewModel() {
	}

	/**
	 * Unlike wifiConnected, this ignores count and the initialize and demo checks. It marks the
	 * first phase as in progress, and the result callback clears that mark.
	 */
	protected void connectDevice() {
		setting.setConnectionFirstPhaseStatus(true);
		String uuid = setting.getAvReceiverUuid();
		connectDeviceTask = new InitialConnectionDeviceTask(activity, 0);
		connectDeviceTask.setCallback(getConnectionDeviceResultCallback());
		connectDeviceTask.setCancelCallback(activity);
		connectDeviceTask.execute(uuid);
	}

	/**
	 * Cleared whenever a task is cancelled, and set back to true when the screen resumes.
	 */
	private boolean isRunning = true;

	/**
	 * Cancels with interrupt, drops the reference and clears isRunning. With no task, nothing
	 * changes, and isRunning stays as it was.
	 */
	public void cancelInitializeTask() {
		if (connectDeviceTask != null) {
			connectDeviceTask.cancel(true);
			connectDeviceTask = null;
			isRunning = false;
		}
	}

	public void forcedEndTask() {
		if (connectDeviceTask != null) {
			connectDeviceTask.cancel(true);
			connectDeviceTask = null;
			isRunning = false;
		}
	}

	protected TaskResultCallback<Boolean> getConnectionDeviceResultCallback() {
		return new TaskResultCallback<Boolean>() {

			@Override
			public void onCallback(final Boolean result) {
				/**
				 * ResultCallback
				 * 接続開始後の処理
				 */
				setting.setConnectionFirstPhaseStatus(false);
				String uuid = setting.getAvReceiverUuid();
				// Demo path: when initialization is not flagged and the stored uuid is "demo" (any
				// case), the task result is ignored and the screen moves to HomeActivity as
				// connected.
				if(setting.getInitializeCheck() != true && "demo".equalsIgnoreCase(uuid)) {
					count = 0;
					setting.setConnectiongStatus(true);
					ResourceUtils.setLogText("TAG", "Connection to Demo");
					Intent intent = new Intent(activity
							.getApplicationContext(), HomeActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The request code is parsed from a string resource, which must hold a decimal
					// integer or parseInt throws.
					activity.startActivityForResult(intent,Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)));
					activity.finish();
				}
				else if (result) {
					connectRetryCount = 0;
					count = 0;
					ResourceUtils.setLogText("TAG", "Connection true");
					setting.setConnectiongStatus(true);
					setting.setConnectiongStatusBack(true);
					EsRemoteComm.searchRenderer();
					EsRemoteComm.searchServer();
					// On success, HomeActivity opens only while initialization is not flagged;
					// otherwise the current screen stays.
					if(setting.getInitializeCheck() != true){
						Intent intent = new Intent(activity
								.getApplicationContext(), HomeActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						activity.startActivityForResult(intent,Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)));
						activity.finish();
					}
				} else if(connectRetryCount == 0 && activity instanceof AbstractContentsActivity) {
					connectRetryCount = 1;
					((AbstractContentsActivity) activity).connectionDevice();
				} else {
					connectRetryCount = 0;
					count = 0;
					ResourceUtils.setLogText("TAG", "Connection failed");
					setting.setConnectiongStatus(false);
					setting.setConnectiongStatusBack(false);
					// After a pause or cancel, the failure is only logged, not shown.
					if(isRunning == true){
						activity.showDialog(R.string.dialog_alert_unknown_connection_error);
					}
					else{
						ResourceUtils.setLogText("TAG", "Activity not running");
					}
				}
			}
		};
	}

	/**
	 * 0 lets the next Wi-Fi or network event start a task. It is set to 1 at start and back to 0
	 * by any callback result except the retry.
	 */
	private int count = 0;

	public void wifiConnected() {
		String uuid = setting.getAvReceiverUuid();
		// Skipped while initialization is flagged or the stored uuid is demo.
		if(setting.getInitializeCheck() != true && uuid.equalsIgnoreCase("demo") != true) {
			if (count == 0) { // Wi-Fi接続時のタイミング調整。接続時イベントが二回続く事がある。
				if (connectDeviceTask != null) {
					connectDeviceTask.cancel(true);
					connectDeviceTask = null;
				}
				count = 1;
				ResourceUtils.setLogText("TAG", "ConnectionDeviceTask Start");
				connectDeviceTask = new InitialConnectionDeviceTask(activity, 0);
				connectDeviceTask.setCallback(getConnectionDeviceResultCallback());
				connectDeviceTask.setCancelCallback(activity);
				connectDeviceTask.execute(uuid);
			}

		}
	}

	public void wifiDisconnected() {

	}

	/**
	 * Same start logic as wifiConnected and the same count. Whichever event comes first starts the
	 * task, and the other is ignored until a result resets count.
	 */
	public void networkConnected() {
		String uuid = setting.getAvReceiverUuid();
		if(setting.getInitializeCheck() != true  && uuid.equalsIgnoreCase("demo") != true) {
			if (count == 0) { // Wi-Fi接続時のタイミング調整。接続時イベントが二回続く事がある。
				if (connectDeviceTask != null) {
					connectDeviceTask.cancel(true);
					connectDeviceTask = null;
				}
				count = 1;
				ResourceUtils.setLogText("TAG", "ConnectionDeviceTask Start");
				connectDeviceTask = new InitialConnectionDeviceTask(activity, 0);
				connectDeviceTask.setCallback(getConnectionDeviceResultCallback());
				connectDeviceTask.setCancelCallback(activity);
				connectDeviceTask.execute(uuid);
			}

		}
	}

	public void networkDisconnected() {
		// When the demo status is true, a lost network shows no dialog.
		if (setting.getDemoStatus() != true)
			activity.showDialog(R.string.dialog_alert_unknown_connection_error);
	}

	public void saveViewModelState(Bundle savedInstanceState) {

	}
}
