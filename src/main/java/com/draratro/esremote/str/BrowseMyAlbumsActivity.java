package com.draratro.esremote.str;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.draratro.esremote.str.view.CustomListView;
import com.draratro.esremote.str.viewmodel.BrowseMyAlbumsViewModel;
import com.draratro.esremote.utils.ViewHelper;

/**
 * Browse My Albums Activity.<br>
 * ブラウズのalbum画面
 * 
 * 
 */
public class BrowseMyAlbumsActivity extends AbstractContentsActivity {

	/** server browseid */
	public final static String INTENT_SERVER_BROWSEID = "BrowseMyAlbumsActivity.SERVER_PROWSEID";
	/** server position */
	public final static String INTENT_SERVER_POSITION = "BrowseMyAlbumsActivity.SERVER_POSITON";
	/** Album ListView */
	public CustomListView listenlist;
	private BrowseMyAlbumsViewModel model;

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * com.draratro.esremote.str.AbstractActivity#getViewLayoutId()
	 */
	@Override
	protected int getViewLayoutId() {
		return R.layout.view_basic_list2;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.draratro.esremote.str.AbstractActivity#initView()
	 */
	@Override
	protected void initView() {
		super.initView();
		// view_basic_list2 must hold a CustomListView with id contentList, or this cast throws.
		listenlist = (CustomListView) ViewHelper.findView(this, R.id.contentList);
		model = new BrowseMyAlbumsViewModel(this);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		System.gc();
		super.onResume();
		// The model is resumed only while isBackground is false.
		if (!isBackground) {
			model.resumeViewModel();
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		model.pauseViewModel();
		System.gc();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// If this layout has no root_basic_list, findViewById returns null and cleanupView returns
		// at once.
		cleanupView(findViewById(R.id.root_basic_list));
		System.gc();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.draratro.esremote.str.AbstractContentsActivity#BackKeyDownAction()
	 */
	@Override
	protected void BackKeyDownAction() {
		model.onBackKeyDownAction();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.draratro.esremote.str.AbstractContentsActivity#forcedEndTask()
	 */
	@Override
	protected void forcedEndTask() {
		model.onForcedEndTask();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * com.draratro.esremote.str.AbstractContentsActivity#InputSelectChangeAction()
	 */
	@Override
	protected void InputSelectChangeAction() {
		model.onInputSelectChangeAction();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.draratro.esremote.str.AbstractActivity#wifiConnected()
	 */
	@Override
	protected void wifiConnected() {
		super.wifiConnected();
		model.wifiConnected();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.draratro.esremote.str.AbstractActivity#wifiDisconnected()
	 */
	@Override
	protected void wifiDisconnected() {
		super.wifiDisconnected();
		model.wifiDisconnected();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.draratro.esremote.str.AbstractActivity#networkConnected()
	 */
	@Override
	protected void networkConnected() {
		super.networkConnected();
		model.networkConnected();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.draratro.esremote.str.AbstractActivity#networkDisconnected()
	 */
	@Override
	protected void networkDisconnected() {
		super.networkDisconnected();
		model.networkDisconnected();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * com.draratro.esremote.str.AbstractContentsActivity#AlertDialogAction(int)
	 */
	@Override
	protected void AlertDialogAction(int resId) {
		showDialog(resId);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onCreateContextMenu(android.view.ContextMenu,
	 * android.view.View, android.view.ContextMenu.ContextMenuInfo)
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The base menu is built first, then the model adds its own entries.
		model.onCreateContextMenu(menu, v, menuInfo);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * android.app.Activity#onContextItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The model's return value alone decides whether the selection is consumed. super is never
		// consulted.
		return model.onContextItemSelected(item);
	}
}
