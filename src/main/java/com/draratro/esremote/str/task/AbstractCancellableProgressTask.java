/*
 * Adds an optional progress dialog to AbstractCallbackableTask. When getProgressMessageId returns
 * a non-zero id, onPreExecute shows a cancelable ProgressDialog on the activity, and onPostExecute
 * dismisses it before the result callback runs. If the user cancels the dialog, the task is
 * cancelled and then cancelCallback runs. If the task is cancelled some other way, onCancelled
 * cancels the dialog, which reaches the same listener.
 */
package com.draratro.esremote.str.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.draratro.esremote.utils.ResourceUtils;

public abstract class AbstractCancellableProgressTask<Params, Progress, Result>
extends AbstractCallbackableTask<Params, Progress, Result> {

	protected Activity activity;

	protected ProgressDialog dialog;

	protected OnCancelListener cancelCallback;

	// progress message string id (0: no dialog)
	protected abstract int getProgressMessageId();

	/**
	 * The Activity is kept because the dialog and its message string need it. The base class keeps
	 * only the application context.
	 */
	public AbstractCancellableProgressTask(Activity activity) {
		super(activity);

		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		int id = getProgressMessageId();
		if (id != 0) {
			ResourceUtils.setLogText("TAG", "Start Dialog activity Class:" + this.activity.getClass().getName());
			String message = this.activity.getString(id);

			this.dialog = ProgressDialog.show(this.activity, null, message);
			// Cancelable, so the back key cancels the dialog and fires the listener from
			// getDialogCancelListener.
			this.dialog.setCancelable(true);
			this.dialog.setOnCancelListener(getDialogCancelListener());
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		try {
			if (dialog != null) {
				this.dialog.dismiss();
				// The field is set to null after dismissing. Any exception from dismiss is
				// swallowed, so the result callback in super still runs.
				this.dialog = null;

				ResourceUtils.setLogText("TAG", "onPostExecute dialog.dismiss()");
			}
		} catch (Exception e) {
		}

		super.onPostExecute(result);
	}

	private OnCancelListener getDialogCancelListener() {
		return new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				AbstractCancellableProgressTask.this.dialog.dismiss();
				// cancel(true) interrupts the doInBackground thread, and AsyncTask then calls
				// onCancelled instead of onPostExecute.
				AbstractCancellableProgressTask.this.cancel(true);
				ResourceUtils.setLogText("TAG", "onCancel()");

				if (cancelCallback != null) {
					cancelCallback.onCancel(AbstractCancellableProgressTask.this.dialog);
				}
			}
		};
	}

	public void setCancelCallback(OnCancelListener cancelCallback) {
		this.cancelCallback = cancelCallback;
	}

	/**
	 * Convenience variant: cancelling the dialog finishes the given activity.
	 */
	public void setCancelCallback(final Activity activity) {
		this.cancelCallback = new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				activity.finish();
			}
		};
	}

	/**
	 * cancel dialog.
	 */
	@Override
	protected void onCancelled() {
		try {
			// dialog.cancel() fires the cancel listener, which also calls cancel(true) on the task
			// and runs cancelCallback.
			if (getProgressMessageId() != 0 && dialog != null) {
				ResourceUtils.setLogText("TAG", "onCancel() dialog.cancel");
				this.dialog.cancel();
			}
		} catch (Exception e) {
		}
	}
}
