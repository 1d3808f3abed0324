/*
 * Drives the web-view screen that shows the about or help page. The name passed in the launching
 * intent decides both the title and which URL is loaded. initViewModel makes the view focusable
 * and enables zoom, then hides the on-screen zoom buttons through reflection. If the reflection
 * fails, it turns built-in zoom off entirely. resumeViewModel loads the page again on every
 * resume, and dispose tears the view down.
 */
package com.draratro.esremote.str.viewmodel;

import android.webkit.WebSettings;

import com.draratro.esremote.str.R;
import com.draratro.esremote.str.SettingWebViewActivity;
import com.draratro.esremote.utils.ResourceUtils;

import java.lang.reflect.Field;

/**
 * SettingWebViewModel<br>
 * This is model class. Thanks to bridge by this class,
 * the model class and the view activity class is connected.<br>
 */
public class SettingWebViewModel extends AbstractSettingViewModel<SettingWebViewActivity> {

    private String webViewName;


    public SettingWebViewModel(SettingWebViewActivity activity) {
        super(activity);
    }


    @Override
    protected void initViewModel(SettingWebViewActivity activity) {

        // The extra key must match the one SettingViewModel uses when it launches this screen.
        webViewName = activity.getIntent().getStringExtra("SettingWebViewActivity.WEBVIEW_NAME");

        // 設定
        (activity.webView).setFocusable(true);
        (activity.webView).setFocusableInTouchMode(true);

        WebSettings ws = (activity.webView).getSettings();

        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);

        // getDeclaredField looks only at the runtime class of the WebSettings object, so a
        // platform build that names the field differently throws here.
        try  {
            // JAVAリフレクションの機能を使って setDisplayZoomControls が使用された場合の対応をする。
            // 正式なメソッドではないのでロジック変更の可能性あり。
            Field nameField = ws.getClass().getDeclaredField("mBuiltInZoomControls");
            nameField.setAccessible(true);
            nameField.set(ws, false);
        } catch( Exception e ) {
            e.printStackTrace();
            // Fallback path: turning built-in zoom off removes the buttons but also removes pinch
            // zoom.
            ws.setBuiltInZoomControls(false);
        }
    }


    @Override
    public void resumeViewModel() {
        super.resumeViewModel();

        // Matches the name against the same labels the settings menu uses; any other name loads
        // nothing.
        if (webViewName.equals(ResourceUtils.getString(R.string.ui_setting_about))) {
            ((SettingWebViewActivity) activity).webView.loadUrl(ResourceUtils.getString(R.string.web_url_about));
        } else if (webViewName.equals(ResourceUtils.getString(R.string.ui_setting_help))) {
            ((SettingWebViewActivity) activity).webView.loadUrl(ResourceUtils.getString(R.string.web_url_help));
        }
    }


    /**
     * Teardown order is: stop loading, detach both clients, release the context-menu registration,
     * destroy the view, then drop the reference. Any exception is printed and the remaining steps
     * are skipped.
     */
    public void dispose(){
        // 終了処理
        try {
            ((SettingWebViewActivity) activity).webView.stopLoading();
            ((SettingWebViewActivity) activity).webView.setWebChromeClient(null);
            ((SettingWebViewActivity) activity).webView.setWebViewClient(null);

            activity.unregisterForContextMenu(((SettingWebViewActivity) activity).webView);

            ((SettingWebViewActivity) activity).webView.destroy();
            ((SettingWebViewActivity) activity).webView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackKeyDownAction() {
        // Only delegates to the base behaviour.
        super.onBackKeyDownAction();
    }


    public void onInputSelectChangeAction () {
        //Nothing Action
    }

    @Override
    protected String getScreenTitleNameText() {
        // The title is the label the settings menu passed in, such as the about or help text.
        return webViewName;
    }

}
