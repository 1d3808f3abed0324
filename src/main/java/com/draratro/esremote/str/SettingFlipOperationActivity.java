/*
 * Screen for a setting with a checkbox, a radio choice between muting and power, and layouts tied
 * to each choice. The views sit in public fields and the behavior lives in a
 * SettingFlipOperationViewModel. initView assigns every field before creating the model, and the
 * lifecycle methods resume, pause and clean up around it. The key and network hooks forward to the
 * model after any superclass handling, and the two helpers show the radio group or remove it from
 * the layout.
 */
package com.draratro.esremote.str;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draratro.esremote.str.viewmodel.SettingFlipOperationViewModel;
import com.draratro.esremote.utils.ViewHelper;

public class SettingFlipOperationActivity extends AbstractSettingActivity {

    // Model
    private SettingFlipOperationViewModel model;
    // 共通
    public TextView checkboxText;
    public CheckBox flipOperationCheck;
    public LinearLayout radioSelectGroup;
    public RadioButton flipOperationRadioButton_Muting;
    public RadioButton flipOperationRadioButton_Power;
    public LinearLayout flicControlLayout;
    public LinearLayout flipOparationMuteLayout;
    public LinearLayout flipOparationPowerLayout;

    public ScrollView scrollView;

    @Override
    protected int getViewLayoutId() {
        return R.layout.view_setting_flic;
    }

    @Override
    protected void initView() {
        super.initView();
        checkboxText = (TextView) ViewHelper.findView(this, R.id.checkboxText);
        // The checkbox uses the shared settingControlCheck id, so which checkbox it is depends on
        // the layout view_setting_flic.
        flipOperationCheck = (CheckBox) ViewHelper.findView(this, R.id.settingControlCheck);
        radioSelectGroup = (LinearLayout) ViewHelper.findView(this, R.id.radioSelectGroup);
        flipOperationRadioButton_Muting = (RadioButton) ViewHelper.findView(this,
                R.id.flipOparationRadioButton_Muting);
        flipOperationRadioButton_Power = (RadioButton) ViewHelper.findView(this,
                R.id.flipOparationRadioButton_Power);
        flicControlLayout = (LinearLayout) ViewHelper.findView(this, R.id.flicControlLayout);
        flipOparationMuteLayout = (LinearLayout) ViewHelper.findView(this, R.id.flipOparationMuteLayout);
        flipOparationPowerLayout = (LinearLayout) ViewHelper.findView(this, R.id.flipOparationPowerLayout);
        scrollView = (ScrollView) ViewHelper.findView(this, R.id.scrollView);
        // Created last so every view field is already assigned when the model's constructor
        // receives this activity.
        model = new SettingFlipOperationViewModel(this);
    }

    @Override
    protected void onResume() {
        System.gc();
        super.onResume();
        // The model resumes only when the inherited isBackground flag is false, but onPause pauses
        // it every time.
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
        // The superclass destroy runs first, then cleanup from root_setting_flic, then a garbage
        // collection request.
        super.onDestroy();
        cleanupView(findViewById(R.id.root_setting_flic));
        System.gc();
    }

    public void setRadioSelectGroupVisible() {
        radioSelectGroup.setVisibility(View.VISIBLE);
    }

    public void setRadioSelectGroupInvisible() {
        // GONE removes the group from layout entirely, so the content beneath it shifts up instead
        // of leaving a gap.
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
        // The alert id goes straight to showDialog without reaching the model.
        showDialog(resId);
    }

}
