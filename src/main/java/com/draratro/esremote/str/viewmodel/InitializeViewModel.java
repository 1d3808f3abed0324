/*
 * Runs the first connection attempt to the stored receiver each time the screen resumes, and
 * supplies the dialog actions for opening connection settings or retrying. The constructor and
 * initAbstractViewModel share one ApplicationSetting: it is created with the initialize check
 * cleared and the browse tree reset, and the constructor then sets the home-reset flag. The task
 * built on resume takes the stored receiver UUID, reports its result through the inherited
 * callback and reports cancellation to the activity.
 */
package com.draratro.esremote.str.viewmodel;

import android.content.DialogInterface;
import android.content.Intent;

import com.draratro.esremote.str.EsRemoteComm;
import com.draratro.esremote.str.InitializeActivity;
import com.draratro.esremote.str.R;
import com.draratro.esremote.str.SettingConnectionActivity;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.task.InitialConnectionDeviceTask;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;

public class InitializeViewModel extends AbstractViewModel<InitializeActivity> {

	private ApplicationSetting setting;

	public InitializeViewModel(InitializeActivity activity) {
		super(activity);
		// setting is assigned only in initAbstractViewModel, so this dereference needs that method
		// to have run by this point.
		setting.setSettingHomeReset(true);
	}

	@Override
	protected void initAbstractViewModel(InitializeActivity activity) {
		setting = new ApplicationSetting(activity);
		setting.setInitializeCheck(false);
		ResourceUtils.setLogText("TAG", "setInitializeCheck");
		setting.resetBrowseTreeItem();
	}

	@Override
	public void resumeViewModel() {
		/**
		 * Device connections during the first phase
		 */
		connectDeviceFirst();
	}

	@Override
	public void destroyViewModel() {
		return;
	}

	/**
	 * Device connections during the first phase
	 */
	private void connectDeviceFirst() {

		setting.setConnectionFirstPhaseStatus(true);
		String uuid = setting.getAvReceiverUuid();
		// A new task is created on every resume and replaces the inherited connectDeviceTask
		// field; the stored UUID is its only argument.
		connectDeviceTask = new InitialConnectionDeviceTask(activity, 0);
		connectDeviceTask.setCallback(getConnectionDeviceResultCallback());
		connectDeviceTask.setCancelCallback(activity);
		connectDeviceTask.execute(uuid);
	}

	public DialogInterface.OnClickListener onClickSettingAction() {
		return new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				SoundEffects.playSelect();

				String uuid = setting.getAvReceiverUuid();
				// A receiver whose UUID is "demo", in any letter case, is kept; any other is
				// removed from the receiver list, disconnected and deleted before the settings
				// screen opens.
				if (!uuid.toLowerCase().equalsIgnoreCase("demo")) {
					EsRemoteComm.deleteReceiverListItem(uuid);
					EsRemoteComm.disconnectReceiver(uuid);
					EsRemoteComm.deleteReceiver(uuid);
				}

				setting.setConnectiongStatus(false);

				Intent intent = new Intent(activity.getApplicationContext(),
						SettingConnectionActivity.class);
				activity.startActivityForResult(intent,
						Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)));
			}
		};
	}

	/**
	 * Reconnects the device
	 */
	public DialogInterface.OnClickListener onClickRetryAction() {

		return new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				SoundEffects.playSelect();
				connectDevice();
			}
		};
	}

}
