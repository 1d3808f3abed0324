/*
 * Screen that shows a CustomWebView under the control of a SettingWebViewModel, forwarding
 * lifecycle, key and network events to it. The public constant holds an intent key string and is
 * not read in this class. On destroy the model is disposed before the view tree is cleaned up.
 */
package com.draratro.esremote.str;

import com.draratro.esremote.str.view.CustomWebView;
import com.draratro.esremote.str.viewmodel.SettingWebViewModel;
import com.draratro.esremote.utils.ViewHelper;

/**
 * WebView表示用activity
 * 
 */
public class SettingWebViewActivity extends AbstractSettingActivity {

    // 共通
    public CustomWebView webView;

    public final static String INTENT_WEBVIEW_NAME = "SettingWebViewActivity.WEBVIEW_NAME";

    // Model
    private SettingWebViewModel model;

    @Override
    protected int getViewLayoutId() {
        return R.layout.view_setting_webview;
    }

    @Override
    protected void initView() {
        super.initView();
        webView = (CustomWebView) ViewHelper.findView(this, R.id.webView);
        // The web view is assigned before the model is created, so the constructor sees the field
        // already set.
        model = new SettingWebViewModel(this);
    }

    @Override
    protected void onResume() {
        System.gc();
        super.onResume();
        // The model resumes only when the inherited isBackground flag is false, while onPause
        // pauses it every time.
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
        // dispose runs while the web view is still in the tree under root_setting_webview, which
        // cleanupView then processes.
        model.dispose();
        cleanupView(findViewById(R.id.root_setting_webview));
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
