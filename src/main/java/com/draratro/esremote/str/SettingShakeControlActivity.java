/*
 * Screen for a shake setting: a checkbox, five radio buttons for home, muting, sound field, preset
 * and input, and one layout for each choice inside an outer layout. All of these are public fields
 * used by a SettingShakeControlViewModel. initView finds every view and only then builds the
 * model. Resume, pause and destroy call the model around the superclass steps, key and network
 * events go to it after the superclass handling, and two helpers show or remove the radio group.
 */
package com.draratro.esremote.str;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draratro.esremote.str.viewmodel.SettingShakeControlViewModel;
import com.draratro.esremote.utils.ViewHelper;

public class SettingShakeControlActivity extends AbstractSettingActivity {

    // Model
    private SettingShakeControlViewModel model;
    // 共通
    public TextView checkboxText;
    public CheckBox shakeControlCheck;
    public LinearLayout radioSelectGroup;
    public RadioButton shakeControlRadioButton_Home;
    public RadioButton shakeControlRadioButton_Muting;
    public RadioButton shakeControlRadioButton_Soundfield;
    public RadioButton shakeControlRadioButton_Preset;
    public RadioButton shakeControlRadioButton_Input;
    // 機能選択時のレイアウト
    public LinearLayout shakeControlLayout;
    public LinearLayout shakeControlHomeLayout;
    public LinearLayout shakeControlMuteLayout;
    public LinearLayout shakeControlSoundFieldLayout;
    public LinearLayout shakeControlNextLayout;
    public LinearLayout shakeControlInputLayout;

    public ScrollView scrollView;

    @Override
    protected int getViewLayoutId() {
        return R.layout.view_setting_shake;
    }

    @Override
    protected void initView() {
        super.initView();
        checkboxText = (TextView) ViewHelper.findView(this, R.id.checkboxText);
        // The checkbox id settingControlCheck is shared with the call and flip screens, so the
        // layout view_setting_shake decides which view is found.
        shakeControlCheck = (CheckBox) ViewHelper.findView(this, R.id.settingControlCheck);
        radioSelectGroup = (LinearLayout) ViewHelper.findView(this, R.id.radioSelectGroup);
        shakeControlRadioButton_Home = (RadioButton) ViewHelper.findView(this, R.id.shakeControlRadioButton_Home);
        shakeControlRadioButton_Muting = (RadioButton) ViewHelper.findView(this, R.id.shakeControlRadioButton_Muting);
        shakeControlRadioButton_Soundfield = (RadioButton) ViewHelper.findView(this,
                R.id.shakeControlRadioButton_Soundfield);
        shakeControlRadioButton_Preset = (RadioButton) ViewHelper.findView(this, R.id.shakeControlRadioButton_Preset);
        shakeControlRadioButton_Input = (RadioButton) ViewHelper.findView(this, R.id.shakeControlRadioButton_Input);
        // The outer shakeControlLayout is looked up separately from the five per-choice layouts
        // that follow it.
        shakeControlLayout = (LinearLayout) ViewHelper.findView(this, R.id.shakeControlLayout);
        shakeControlHomeLayout = (LinearLayout) ViewHelper.findView(this, R.id.shakeControlHomeLayout);
        shakeControlMuteLayout = (LinearLayout) ViewHelper.findView(this, R.id.shakeControlMuteLayout);
        shakeControlSoundFieldLayout = (LinearLayout) ViewHelper.findView(this, R.id.shakeControlSoundFieldLayout);
        shakeControlNextLayout = (LinearLayout) ViewHelper.findView(this, R.id.shakeControlNextLayout);
        shakeControlInputLayout = (LinearLayout) ViewHelper.findView(this, R.id.shakeControlInputLayout);
        scrollView = (ScrollView) ViewHelper.findView(this, R.id.scrollView);
        // Built after every lookup so the model's constructor sees all view fields of this
        // activity assigned.
        model = new SettingShakeControlViewModel(this);
    }

    @Override
    protected void onResume() {
        // The garbage collection request comes before the superclass resume, and the model resumes
        // only when the inherited isBackground flag is false.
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
        // Pausing is unconditional, so the model can be paused after a resume that skipped it
        // because isBackground was true.
        System.gc();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup is rooted at root_setting_shake and runs after the superclass destroy step.
        cleanupView(findViewById(R.id.root_setting_shake));
        System.gc();
    }

    public void setRadioSelectGroupVisible() {
        radioSelectGroup.setVisibility(View.VISIBLE);
    }

    public void setRadioSelectGroupInvisible() {
        // GONE takes the group out of layout, so the views below it move up rather than leaving
        // blank space.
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
        // The alert id is shown directly and is not passed to the model.
        showDialog(resId);
    }

}
