/*
 * Sleeps in the background for params[0] milliseconds and reports true, or false if interrupted;
 * it does nothing else.
 */
package com.draratro.esremote.str.task;

import android.app.Activity;

public class LoadResourceTask extends
		AbstractCallbackableTask<Integer, Integer, Boolean> {

	public LoadResourceTask(Activity activity) {
		super(activity);
	}

	@Override
	protected Boolean doInBackground(Integer... params) {
		Boolean isCompleted = false;
		try {
			Thread.sleep(params[0]);
			isCompleted = true;
		} catch (InterruptedException ex) {
			isCompleted = false;
		}

		return isCompleted;
	}
}
