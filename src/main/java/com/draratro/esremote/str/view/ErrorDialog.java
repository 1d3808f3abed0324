/*
 * Static factories that return AlertDialog builders carrying a message and buttons labeled from
 * string resources, leaving create and show to the caller. Two variants offer settings and retry
 * buttons and two ask for confirmation, and each differs in what happens when the dialog is
 * cancelled rather than answered.
 */
package com.draratro.esremote.str.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.draratro.esremote.str.R;

public class ErrorDialog {

    /**
     * システム設定＆リトライ確認
     * @param act
     * @param alertMessage
     * @param settingAction
     * @param retryAction
     * @return
     */
    public static AlertDialog.Builder system(final Activity act, final String alertMessage, final DialogInterface.OnClickListener settingAction, final DialogInterface.OnClickListener retryAction) {
        // Cancelling instead of choosing a button, for example with the back key, finishes the
        // whole activity.
        return new AlertDialog.Builder(act)
            .setMessage(alertMessage)
            .setPositiveButton(R.string.dialog_button_settings, settingAction)
            .setNegativeButton(R.string.dialog_button_retry, retryAction)
            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    act.finish();
                }
            });
    }

    /**
     * システム設定＆リトライ確認
     * @param act
     * @param alertMessage
     * @param settingAction
     * @param retryAction
     * @param cancelAction
     * @return
     */
    public static AlertDialog.Builder system(final Activity act, final String alertMessage, final DialogInterface.OnClickListener settingAction, final DialogInterface.OnClickListener retryAction,
        DialogInterface.OnCancelListener cancelAction) {
        // Same buttons as the overload above, but the caller decides what a cancel does.
        return new AlertDialog.Builder(act)
            .setMessage(alertMessage)
            .setPositiveButton(R.string.dialog_button_settings, settingAction)
            .setNegativeButton(R.string.dialog_button_retry, retryAction)
            .setOnCancelListener(cancelAction);
    }

    /**
     * OK確認
     * @param act
     * @param alertMessage
     * @param negativeAction
     * @param cancelAction
     * @return
     */
    public static AlertDialog.Builder confirmation(final Activity act, final String alertMessage, final DialogInterface.OnClickListener negativeAction, final DialogInterface.OnCancelListener cancelAction) {
        // The single OK button sits in the negative slot, so its handler comes in as
        // negativeAction, while cancelling is handled by cancelAction.
        return new AlertDialog.Builder(act)
            .setMessage(alertMessage)
            .setNegativeButton(R.string.dialog_button_ok, negativeAction)
            .setOnCancelListener(cancelAction);
    }

    /**
     * はい/いいえ 確認
     * @param act
     * @param alertMessage
     * @param positiveAction
     * @param negativeAction
     * @return
     */
    public static AlertDialog.Builder confirmation(final Activity act, final String alertMessage, final DialogInterface.OnClickListener positiveAction, final DialogInterface.OnClickListener negativeAction) {
        // This overload and the one above take the same first three types and differ only in the
        // fourth, so a bare null as the fourth argument matches both and cannot compile.
        return new AlertDialog.Builder(act)
            .setMessage(alertMessage)
            .setPositiveButton(R.string.dialog_button_yes, positiveAction)
            .setNegativeButton(R.string.dialog_button_no, negativeAction)
            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling only closes the dialog; the activity stays open.
                    dialog.dismiss();
                }
            });
    }

}
