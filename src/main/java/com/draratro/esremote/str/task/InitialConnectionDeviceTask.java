/*
 * Connects to a device in the background, keeping AbstractActivity.isConnectingDevice true while
 * working and clearing it on each exit path. Any previous receiver connection is dropped first. A
 * first parameter containing "uuid:" runs three timed polls in order: wait for the service, scan
 * until that device is found, then connect and wait for completion. Any other value just waits for
 * the service to report started. Each poll checks cancellation, which ends the attempt with false.
 */
package com.draratro.esremote.str.task;

import android.app.Activity;

import com.draratro.esremote.str.AbstractActivity;
import com.draratro.esremote.str.EsRemoteComm;
import org.cybergarage.util.Debug;

public class InitialConnectionDeviceTask extends ConnectionDeviceTask {

	private final String TAG = this.getClass().getSimpleName();

	public InitialConnectionDeviceTask(Activity activity, int resId) {
		super(activity, resId);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		Boolean result = false;

		Debug.message(TAG, "doInBackground start");
		AbstractActivity.isConnectingDevice = true;
		EsRemoteComm.disconnectReceiver();

		if (params[0].indexOf("uuid:") != -1) {
			// remote device: wait for the service, then scan and connect

			try {
				boolean running = false;
				// Up to 100 checks 50 ms apart, about 5 seconds.
				for (int count = 0; count < 100; count++) {
					if (isCancelled()) {
						AbstractActivity.isConnectingDevice = false;
						return false;
					}
					
					running = EsRemoteComm.isServiceRunning();
					if (running) {
						break;
					}
					
					Thread.sleep(50L);
				}

				if (!running) {
					AbstractActivity.isConnectingDevice = false;
					return false;
				}
				
				// The completion flag is cleared before scanning so the connect poll below sees
				// only this attempt's completion.
				EsRemoteComm.setCconnectCompletedReceiver(false);

				// scan start
				boolean scanFinish = false;
				Debug.message(TAG, "doInBackground scan start");
				EsRemoteComm.scanReceiver(null);

				// Up to 400 checks at 25 ms, about 10 seconds, for the scan to include params[0].
				for (int count = 0; count < 400; count++) {
					if (isCancelled()) {
						AbstractActivity.isConnectingDevice = false;
						return false;
					}
					
					scanFinish = EsRemoteComm.isScannedReceiver(params[0]);
					if (scanFinish) {
						break;
					}
					
					Thread.sleep(25L);
				}

				if (!scanFinish) {
					AbstractActivity.isConnectingDevice = false;
					return false;
				}

				Debug.message(TAG, "doInBackground connect start");
				// connect start
				EsRemoteComm.connectReceiver(params[0]);

				// Up to 200 checks at 50 ms, about 10 seconds; result stays false if the
				// connection never completes.
				for (int count = 0; count < 200; count++) {
					if (isCancelled()) {
						AbstractActivity.isConnectingDevice = false;
						return false;
					}

					if (EsRemoteComm.isCconnectCompletedReceiver()) {
						result = true;
						break;
					}

					Thread.sleep(50L);
				}
			} catch (InterruptedException ex) {
				AbstractActivity.isConnectingDevice = false;
				return false;
			}
			
			AbstractActivity.isConnectingDevice = false;
			if (result) {
				// The master media list is reset only after a successful connection.
				EsRemoteComm.resetMasterMediaListItem();
			}

		} else {
			//local task
			for (int count = 0; count < 200; count++) {
				if (isCancelled()) {
					result = false;
					AbstractActivity.isConnectingDevice = false;
					break;
				}

				try {
					Thread.sleep(80L);
				}
				catch (InterruptedException ex) {
					result = false;
					AbstractActivity.isConnectingDevice = false;
					break;
				}

				if (EsRemoteComm.isServiceStarted()) {
					result = true;
					AbstractActivity.isConnectingDevice = false;
					break;
				}
			}
			AbstractActivity.isConnectingDevice = false;
		}

		return result;
	}

}
