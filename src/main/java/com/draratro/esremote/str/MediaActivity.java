/*
 * Shows a list screen backed by a MediaViewModel. The activity looks up the list view, builds the
 * model and forwards resume, pause, back key, forced end, input change and network events to it.
 * It does not schedule a periodic state check.
 */
package com.draratro.esremote.str;

import android.widget.ListView;

import com.draratro.esremote.str.viewmodel.MediaViewModel;
import com.draratro.esremote.utils.ViewHelper;

public class MediaActivity extends AbstractContentsActivity {
	private MediaViewModel model;
	public ListView listenlist;

	@Override
	protected int getViewLayoutId() {
		return R.layout.view_basic_list;
	}

	@Override
	protected void initView() {
		super.initView();
		listenlist  = (ListView)ViewHelper.findView(this, R.id.contentList);
		model       = new MediaViewModel(this);
	}

	@Override
	protected void onResume() {
		// Garbage collection is requested before super.onResume, so it runs before any base class
		// resume work.
		System.gc();
		super.onResume();

		// バックグラウンド中でなければ表示を更新
		if (isBackground == false) {
		    // The model is refreshed only when isBackground is false; a background resume leaves
		    // the list as it was.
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
		// The root view is cleaned up only after the base class has handled destruction.
		cleanupView(findViewById(R.id.root_basic_list));
		System.gc();
	}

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
        super.wifiConnected();
        // The base class handles the event first, then the model.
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
    
    protected void AlertDialogAction(int id) {
        showDialog(id);
    }
}
