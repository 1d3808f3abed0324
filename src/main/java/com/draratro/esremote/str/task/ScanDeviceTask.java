/*
 * Triggers a receiver scan six times, waiting five seconds after each, so a full run takes about
 * 30 seconds. Returns true when all rounds finish, and false if cancelled between rounds or
 * interrupted while sleeping.
 */
package com.draratro.esremote.str.task;

import android.app.Activity;

import com.draratro.esremote.str.EsRemoteComm;

/**
 * 
 * Scan Device Task 
 */
public class ScanDeviceTask extends
		AbstractCallbackableTask<Void, Integer, Boolean> {

	
	/**
	 * Constructor.
	 * @param activity Parent activity.
	 */
	public ScanDeviceTask(Activity activity) {
		super(activity);
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		Boolean seconds = true;
		try {
			
			for(int i =0; i<6; i++)
			{
				if (isCancelled()) {
					seconds = false;
					break;
				}
				EsRemoteComm.scanReceiver();
				Thread.sleep(5000L);

			}
		} catch (InterruptedException ex) {
			seconds = false;
		}

		return seconds;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
}
