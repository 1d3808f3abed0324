/*
 * Screen with a connection list and a progress bar whose work is driven by a
 * SettingConnectionViewModel. Besides the usual lifecycle and event forwarding, it supplies dialog
 * listeners: retry dismisses the dialog and asks the model to retry, while cancel puts back the
 * saved receiver UUID. On destroy it stops scanning and connecting and ends pending tasks before
 * releasing views. Alert ids are reported to the model before the dialog is shown.
 */
package com.draratro.esremote.str;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.draratro.esremote.str.viewmodel.SettingConnectionViewModel;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;
import com.draratro.esremote.utils.ViewHelper;

/**
 * Activityクラス
 * 
 */
public class SettingConnectionActivity extends AbstractSettingActivity {

    // 共通
    public ListView connectionList;
    public ProgressBar connectionProgress;

    // Model
    private SettingConnectionViewModel model;

    @Override
    protected int getViewLayoutId() {
        return R.layout.view_setting_connection;
    }

    @Override
    protected void initView() {
        super.initView();
        connectionList = (ListView) ViewHelper.findView(this, R.id.contentList);
        connectionProgress = (ProgressBar) ViewHelper.findView(this, R.id.connectionProgress);
        model = new SettingConnectionViewModel(this);
    }

    @Override
    protected void onResume() {
        System.gc();
        super.onResume();

        if (isBackground == false) {
            model.resumeViewModel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        model.pauseViewModel();
        System.gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The model is told to stop scanning, stop connecting and end its tasks, in that order,
        // before the view tree rooted at root_setting_connection is cleaned up.
        model.scanStop();
        model.connectStop();
        model.forcedEndTask();
        cleanupView(findViewById(R.id.root_setting_connection));
        System.gc();
    }

    @Override
    public DialogInterface.OnClickListener onClickRetryAction() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                SoundEffects.playSelect();
                ResourceUtils.setLogText(TAG, "settingConnection retry");
                // The click sound and the log line come first, then the dialog closes, and only
                // then does the model start its retry.
                dialog.dismiss();
                model.onClickRetryAction();
            }
        };
    }

    @Override
    public DialogInterface.OnCancelListener onSystemCancelAction() {
        return new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // On cancel the current receiver UUID is overwritten with the backup value held in
                // setting, and the model is not called at all.
                setting.setAvReceiverUuid(setting.getAvReceiverUuidBack()); // backのUUIDに戻す
                dialog.dismiss();
            }
        };
    }

    // -----------------------------------------------------
    // action
    // -----------------------------------------------------

    @Override
    protected void BackKeyDownAction() {
        model.onBackKeyDownAction();
    }

    @Override
    protected void forcedEndTask() {
        model.onForcedEndTask();
    }

    @Override
    protected void InputSelectChangeAction() {
        model.onInputSelectChangeAction();
    }

    // -----------------------------------------------------
    // event
    // -----------------------------------------------------

    @Override
    protected void wifiConnected() {
        super.wifiConnected();
        model.wifiConnected();
    }

    @Override
    protected void wifiDisconnected() {
        super.wifiDisconnected();
        model.wifiDisconnected();
    }

    @Override
    protected void networkConnected() {
        super.networkConnected();
        model.networkConnected();
    }

    @Override
    protected void networkDisconnected() {
        super.networkDisconnected();
        model.networkDisconnected();
    }

    @Override
    protected void AlertDialogAction(int resId) {
        // Unlike the other setting screens, the model sees the alert id before showDialog runs, so
        // it can react to the alert as the dialog is raised.
        model.onAlertDialogAction(resId);
        showDialog(resId);
    }

}
