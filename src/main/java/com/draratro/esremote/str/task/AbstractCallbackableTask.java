/*
 * AsyncTask base class that passes the task's result to an optional TaskResultCallback on the UI
 * thread once the background work ends.
 */
package com.draratro.esremote.str.task;

import android.content.Context;
import android.os.AsyncTask;

public abstract class AbstractCallbackableTask<Params, Progress, Result>
	extends AsyncTask<Params, Progress, Result> {

	protected Context context;

	protected TaskResultCallback<Result> callback;


	public AbstractCallbackableTask(Context context) {
		// Only the application context is kept, so the task holds no reference to the caller's
		// Activity.
		this.context = context.getApplicationContext();
	}

	@Override
	protected void onPostExecute(Result result) {
		try {
			if (callback != null) {
				callback.onCallback(result);
			}
		} catch (Exception e) {
			// An exception thrown by the callback is printed and not rethrown.
			e.printStackTrace();
		}
	}

	public void setCallback(TaskResultCallback<Result> callback) {
		this.callback = callback;
	}

}
