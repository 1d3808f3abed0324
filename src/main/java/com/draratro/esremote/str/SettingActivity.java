/*
 * Screen that shows a list view and hands every lifecycle step, key action and network event to a
 * SettingViewModel built from this activity. initView looks up the list and then creates the
 * model, so the model exists before onResume, onPause or any forwarded event reaches it. Each
 * network callback runs the superclass handling first and the model's handling second.
 */
package com.draratro.esremote.str;

import android.widget.ListView;

import com.draratro.esremote.str.viewmodel.SettingViewModel;
import com.draratro.esremote.utils.ViewHelper;

/**
 * Activityクラス
 * 
 */
public class SettingActivity extends AbstractSettingActivity {

    // ListView
    public ListView listenlist;
    // ViewModel
    private SettingViewModel model;

    @Override
    protected int getViewLayoutId() {
        return R.layout.view_basic_list;
    }

    @Override
    protected void initView() {
        super.initView();
        // The list lookup comes before the model is built, so this public field is already set
        // when the model's constructor receives this activity.
        listenlist = (ListView) ViewHelper.findView(this, R.id.contentList);
        model = new SettingViewModel(this);
    }

    @Override
    protected void onResume() {
        System.gc();
        super.onResume();
        // The model is resumed only when the inherited isBackground flag is false, while onPause
        // below pauses it on every call.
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
        // Cleanup starts from the root view of view_basic_list and runs after the superclass
        // destroy step.
        cleanupView(findViewById(R.id.root_basic_list));
        System.gc();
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
        showDialog(resId);
    }
}
