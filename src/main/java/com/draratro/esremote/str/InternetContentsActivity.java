/*
 * Shows a web view screen whose behaviour lives in an InternetContentsViewModel; the activity only
 * looks up its views, builds the model and passes lifecycle, key, network and dialog events on to
 * it. On resume, and only when not in the background, it resumes the model and asks mhandler to
 * run a state check four seconds later. On pause it cancels that pending check before pausing the
 * model, and on destroy it disposes the model and then cleans up the view tree. Both dialog
 * listeners dismiss the dialog, open BrowseActivity and finish this activity.
 */
package com.draratro.esremote.str;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ScrollView;

import com.draratro.esremote.str.viewmodel.InternetContentsViewModel;
import com.draratro.esremote.utils.SoundEffects;
import com.draratro.esremote.utils.ViewHelper;

public class InternetContentsActivity extends AbstractContentsActivity {
    public WebView webView;
    public ScrollView scrollView;
    // 前面活動状態かどうかフラグ
    public boolean isForeground = false;
    private InternetContentsViewModel model;

    @Override
	protected int getViewLayoutId() {
		return R.layout.view_internet_webview;
	}

    @Override
    protected void initView() {
        super.initView();
        webView     = (WebView)ViewHelper.findView(this, R.id.webView);

        scrollView  = (ScrollView)ViewHelper.findView(this, R.id.scrollView);
        // The model is built last, after webView and scrollView have been assigned.
        model       = new InternetContentsViewModel(this);
    }
    

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 戻るキーが押された時
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BackKeyDownAction();
        }
        // super.onKeyDown is never called, so the base Activity's own key handling is skipped.
        // false is returned for every key, including back after BackKeyDownAction has run.
        return false;
    }
    

    @Override
    protected void onResume() {
        super.onResume();
        if (isBackground == false) {
            model.resumeViewModel();
            // 4秒後に状態監視を開始する
            mhandler.postDelayed(chkStateThread, 4000);
            System.gc();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the callback first means a check still pending from onResume cannot run while
        // the screen is paused.
        mhandler.removeCallbacks(chkStateThread);
        model.pauseViewModel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        model.dispose();
        // The model is disposed before the root view is cleaned up.
        cleanupView(findViewById(R.id.root_internetcontents));
        System.gc();
    }


    @Override
    public DialogInterface.OnClickListener onClickOkAction() {
        DialogInterface.OnClickListener result = new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialogInterface, int which) {
                // Only the OK path plays the select sound; the cancel listener below closes the
                // same way but silently.
                SoundEffects.playSelect();
                dialogInterface.dismiss();
                
                // メイン画面へ戻る
                Intent intent = new Intent(getApplicationContext(), BrowseActivity.class);
                startActivity(intent);
                InternetContentsActivity.this.finish();
            }
        };
        return result;
    }
    
    @Override
    public DialogInterface.OnCancelListener onConfirmationCancelAction() {
        DialogInterface.OnCancelListener result = new DialogInterface.OnCancelListener(){
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                
                // メイン画面へ戻る
                Intent intent = new Intent(getApplicationContext(), BrowseActivity.class);
                startActivity(intent);
                InternetContentsActivity.this.finish();
            }
        };
        
        return result;
    }
    

    /* 監視スレッド */
    Runnable chkStateThread = new Runnable() {        
        @Override
        public void run() {
            model.checkPlayerFunc();
        }
        
    };
    
    // 戻るキー押下時処理
    protected void BackKeyDownAction(){
        model.onBackKeyDownAction();
    }
    
    // 画面マスクの解除を待たず遷移したときにfinishする。
    protected void forcedEndTask(){
        model.onForcedEndTask();
    }
    
    // 入力切替通知取得時の処理
    protected void InputSelectChangeAction(){
        model.onInputSelectChangeAction();
    }

    // WIFIコネクション
    protected void wifiConnected(){
        // Each network callback runs the base class handling first and then forwards the event to
        // the model.
        super.wifiConnected();
        model.wifiConnected();
    }

 // WIFIデイスコネクション
    protected void wifiDisconnected(){
        super.wifiDisconnected();
        model.wifiDisconnected();
    }

 // ネットワークコネクション（どの回線でもコネクションすればこれがくる）
    protected void networkConnected(){
        super.networkConnected();
        model.networkConnected();
    }
    
 // ネットワークディスコネクション（すべての回線でディスコネクトするとこれがくる）
    protected void networkDisconnected(){
        super.networkDisconnected();
        model.networkDisconnected();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 前面活動状態フラグを設定
        isForeground = true;
    }
    
    protected void AlertDialogAction(int id) {
        showDialog(id);
    }
}
