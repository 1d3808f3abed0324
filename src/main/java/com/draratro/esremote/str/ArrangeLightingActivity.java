package com.draratro.esremote.str;

import android.widget.ListView;

import com.draratro.esremote.str.viewmodel.ArrangeLightingViewModel;
import com.draratro.esremote.utils.ViewHelper;

/**
 * Arrange Lighting Activity.<br>
 * 
 * 
 */
public class ArrangeLightingActivity extends AbstractArrangeActivity {
	private ArrangeLightingViewModel model;

	/** ListView object. */
	public ListView listenlist;

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * com.draratro.esremote.str.AbstractActivity#getViewLayoutId()
	 */
	@Override
	protected int getViewLayoutId() {
		return R.layout.view_basic_list;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.draratro.esremote.str.AbstractActivity#initView()
	 */
	@Override
	protected void initView() {
		super.initView();
		// The layout must hold a ListView with id contentList, or this cast throws.
		listenlist = (ListView) ViewHelper.findView(this, R.id.contentList);
		model = new ArrangeLightingViewModel(this);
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
		// The base pause has already unregistered the receivers and may have stopped the service
		// when the model is paused.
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
		// Runs after super.onDestroy has restored the rotation setting.
		cleanupView(findViewById(R.id.root_basic_list));
		System.gc();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.draratro.esremote.str.AbstractArrangeActivity#BackKeyDownAction()
	 */
	@Override
	protected void BackKeyDownAction() {
		model.onBackKeyDownAction();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * com.draratro.esremote.str.AbstractActivity#onWindowFocusChanged(boolean)
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// super is not called. The model handles every focus change, whether focus is gained or
		// lost.
		model.onWindowFocusChanged();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.draratro.esremote.str.AbstractArrangeActivity#forcedEndTask()
	 */
	@Override
	protected void forcedEndTask() {
		model.onForcedEndTask();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * com.draratro.esremote.str.AbstractArrangeActivity#InputSelectChangeAction()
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
		// The parent class handles the event first, then the model.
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
	 * com.draratro.esremote.str.AbstractArrangeActivity#AlertDialogAction(int)
	 */
	@Override
	protected void AlertDialogAction(int resId) {
		// resId is passed unchanged as the dialog id.
		showDialog(resId);
	}
}
