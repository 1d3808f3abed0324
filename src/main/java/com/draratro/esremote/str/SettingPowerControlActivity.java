/*
 * Power control screen with labels and off icons for three zones and a sleep row with a progress
 * bar and an option button, all held in public fields for a SettingPowerControlViewModel. It
 * extends AbstractContentsActivity instead of the settings base class, suppresses the options
 * menu, and forwards lifecycle, key and network events to the model. One alert id,
 * dialog_alert_disconnected_with_byebye, switches to the power control screen instead of showing a
 * dialog.
 */
package com.draratro.esremote.str;

import android.view.Menu;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.draratro.esremote.str.view.TouchCustomView;
import com.draratro.esremote.str.viewmodel.SettingPowerControlViewModel;
import com.draratro.esremote.utils.ViewHelper;

/**
 * Activityクラス
 * 
 */
public class SettingPowerControlActivity extends AbstractContentsActivity {

    // 共通
    public LinearLayout powerControlButton_zone3_Layout;
    public TextView powerControlZone1;
    public LinearLayout layoutPowerControlSleep;
    public TextView textSleep;
    public TextView textSleepSub;
    public ProgressBar connectionProgress;
    public TouchCustomView moreButtonSleep;

    public TextView powerControlZone2;
    public TextView powerControlZone3;
    public ImageView powerControlZone1_OFF;
    public ImageView powerControlZone2_OFF;
    public ImageView powerControlZone3_OFF;
    public ImageView separatorId;

    // Model
    private SettingPowerControlViewModel model;

    @Override
    protected int getViewLayoutId() {
        return R.layout.view_setting_powercontrol;
    }

    @Override
    protected void initView() {
        super.initView();
        powerControlButton_zone3_Layout = (LinearLayout) ViewHelper.findView(this, R.id.powerControlButton_zone3_Layout);
        powerControlZone1 = (TextView) ViewHelper.findView(this, R.id.powerControlZone1);
        layoutPowerControlSleep = (LinearLayout) ViewHelper.findView(this, R.id.layoutPowerControlSleep);
        textSleep = (TextView) ViewHelper.findView(this, R.id.textSleep);
        textSleepSub = (TextView) ViewHelper.findView(this, R.id.textSleepSub);
        connectionProgress = (ProgressBar) ViewHelper.findView(this, R.id.connectionProgress);
        moreButtonSleep = (TouchCustomView) ViewHelper.findView(this, R.id.moreButtonSleep);
        // The sleep option button gets its two drawables right after its lookup, before the model
        // is created and can use it.
        moreButtonSleep.setResIdPr(R.drawable.a_btn_option_settings_pr);
        moreButtonSleep.setResIdNr(R.drawable.a_btn_option_settings_nr);
        powerControlZone2 = (TextView) ViewHelper.findView(this, R.id.powerControlZone2);
        powerControlZone3 = (TextView) ViewHelper.findView(this, R.id.powerControlZone3);
        powerControlZone1_OFF = (ImageView) ViewHelper.findView(this, R.id.powerControlZone1_OFF);
        powerControlZone2_OFF = (ImageView) ViewHelper.findView(this, R.id.powerControlZone2_OFF);
        powerControlZone3_OFF = (ImageView) ViewHelper.findView(this, R.id.powerControlZone3_OFF);
        separatorId = (ImageView) ViewHelper.findView(this, R.id.separatorId);
        // The model comes last so all the view fields above are set when it receives this
        // activity.
        model = new SettingPowerControlViewModel(this);
    }

    @Override
    protected void onResume() {
        // A garbage collection is requested before the superclass resume step here, and after the
        // superclass step in onPause and onDestroy.
        System.gc();
        super.onResume();
        // The model resumes only when the inherited isBackground flag is false, while pausing in
        // onPause is unconditional.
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
        // View cleanup starts from root_setting_powercontrol after the superclass destroy step,
        // followed by a garbage collection request.
        cleanupView(findViewById(R.id.root_setting_powercontrol));
        System.gc();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown on this screen.
        return false;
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
        // A disconnect-with-byebye alert shows no dialog and calls powerControlScreen instead, and
        // every other id is shown as a dialog.
        if (resId == R.string.dialog_alert_disconnected_with_byebye) {
            powerControlScreen();
        } else {
            showDialog(resId);
        }
    }

}
