package com.draratro.esremote.str;

import android.view.Menu;

import com.draratro.esremote.str.viewmodel.AvReceiverViewModel;

/**
 * Av Receiver remote Activity.<br>
 * 
 * 
 */
public class AvReceiverActivity extends AbstractCursorControlActivity {
	private AvReceiverViewModel model;

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * com.draratro.esremote.str.AbstractActivity#getViewLayoutId()
	 */
	@Override
	protected int getViewLayoutId() {
		return R.layout.view_simplecursor_basic;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.draratro.esremote.str.AbstractActivity#initView()
	 */
	@Override
	protected void initView() {
		super.initView();
		// The model is built after super.initView, so communication is configured and rotation
		// saved before it exists.
		model = new AvReceiverViewModel(this);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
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
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// saveEnd runs before cleanupView, while the views still hold their images and state.
		model.saveEnd();
		cleanupView(findViewById(R.id.root_simplecursor_basic));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#finish()
	 */
	@Override
	public void finish() {
		super.finish();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.draratro.esremote.str.AbstractCursorControlActivity#DownFlickerAction()
	 */
	@Override
	protected void DownFlickerAction() {
		// Each flick direction goes to the model method of the same name.
		model.DownFlickerAction();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.draratro.esremote.str.AbstractCursorControlActivity#UpFlickerAction()
	 */
	@Override
	protected void UpFlickerAction() {
		model.UpFlickerAction();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.draratro.esremote.str.AbstractCursorControlActivity#RightFlickerAction()
	 */
	@Override
	protected void RightFlickerAction() {
		model.RightFlickerAction();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.draratro.esremote.str.AbstractCursorControlActivity#LeftFlickerAction()
	 */
	@Override
	protected void LeftFlickerAction() {
		model.LeftFlickerAction();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.draratro.esremote.str.AbstractCursorControlActivity#LongPushAction()
	 */
	@Override
	protected void LongPushAction() {
		model.LongPushAction();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.draratro.esremote.str.AbstractCursorControlActivity#EnterTouchAction()
	 */
	@Override
	protected void EnterTouchAction() {
		model.EnterTouchAction();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.draratro.esremote.str.AbstractCursorControlActivity#BackKeyDownAction()
	 */
	@Override
	protected void BackKeyDownAction() {
		model.onBackKeyDownAction();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.draratro.esremote.str.AbstractCursorControlActivity#forcedEndTask()
	 */
	@Override
	protected void forcedEndTask() {
		model.onForcedEndTask();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * com.draratro.esremote.str.AbstractCursorControlActivity#InputSelectChangeAction()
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
	 * com.draratro.esremote.str.AbstractCursorControlActivity#AlertDialogAction(int)
	 */
	@Override
	protected void AlertDialogAction(int resId) {
		showDialog(resId);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * android.app.Activity#onPrepareOptionsMenu
	 * (android.view.Menu)
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returns true whatever super returns, so the options menu is always shown.
		super.onPrepareOptionsMenu(menu);
		return true;
	}

}
