/*
 * Screen for a setting with a checkbox, a radio choice between muting and volume, and layouts tied
 * to each choice. It holds the views in public fields and leaves the behavior to a
 * SettingCallControlViewModel. initView fills every field first and creates the model last, and
 * the lifecycle methods resume, pause and clean up in a fixed order. The action and network hooks
 * forward to the model after any superclass handling, and the two visibility helpers let callers
 * show the radio group or remove it from the layout.
 */
package com.draratro.esremote.str;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draratro.esremote.str.viewmodel.SettingCallControlViewModel;
import com.draratro.esremote.utils.ViewHelper;

public class SettingCallControlActivity extends AbstractSettingActivity {

    // Model
    private SettingCallControlViewModel model;
    // 共通
    public TextView checkboxText;
    public CheckBox arrivalControlCheck;
    public LinearLayout radioSelectGroup;
    public RadioButton arrivalControlRadioButton_Muting;
    public RadioButton arrivalControlRadioButton_Volume;
    public LinearLayout arrivalControlLayout;
    public LinearLayout arrivalControlMuteLayout;
    public LinearLayout arrivalControlVolumeLayout;

    public ScrollView scrollView;

    @Override
    protected int getViewLayoutId() {
        return R.layout.view_setting_arrival;
    }

    @Override
    protected void initView() {
        super.initView();
        checkboxText = (TextView) ViewHelper.findView(this, R.id.checkboxText);
        // The checkbox comes from the generic settingControlCheck id, the same id the flip and
        // shake screens use, so the layout view_setting_arrival decides which checkbox is found.
        arrivalControlCheck = (CheckBox) ViewHelper.findView(this, R.id.settingControlCheck);
        radioSelectGroup = (LinearLayout) ViewHelper.findView(this, R.id.radioSelectGroup);
        arrivalControlRadioButton_Muting = (RadioButton) ViewHelper.findView(this,
                R.id.arrivalControlRadioButton_Muting);
        arrivalControlRadioButton_Volume = (RadioButton) ViewHelper.findView(this,
                R.id.arrivalControlRadioButton_Volume);
        arrivalControlLayout = (LinearLayout) ViewHelper.findView(this, R.id.arrivalControlLayout);
        arrivalControlMuteLayout = (LinearLayout) ViewHelper.findView(this, R.id.arrivalControlMuteLayout);
        arrivalControlVolumeLayout = (LinearLayout) ViewHelper.findView(this, R.id.arrivalControlVolumeLayout);
        scrollView = (ScrollView) ViewHelper.findView(this, R.id.scrollView);
        // The model is created after all lookups so that every public view field is assigned when
        // its constructor gets this activity.
        model = new SettingCallControlViewModel(this);
    }

    @Override
    protected void onResume() {
        System.gc();
        super.onResume();
        // Resuming the model depends on the inherited isBackground flag being false, while pausing
        // below happens on every onPause.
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
        cleanupView(findViewById(R.id.root_setting_arrival));
        System.gc();
    }

    public void setRadioSelectGroupVisible() {
        radioSelectGroup.setVisibility(View.VISIBLE);
    }

    public void setRadioSelectGroupInvisible() {
        // GONE rather than INVISIBLE, so the hidden group takes no space and the views below it
        // move up.
        radioSelectGroup.setVisibility(View.GONE);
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
        // Dialogs are shown directly here, without passing the id to the model first.
        showDialog(resId);
    }

}
