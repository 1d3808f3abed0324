/*
 * Screen that shows browse content in a grid, with a BrowseViewModel behind it. After the base
 * setup, initView keeps the window manager and the grid in public fields and then builds the model
 * with this activity. Every lifecycle step and each network, input and back-key callback is
 * forwarded to the model, usually after the superclass has run. The inherited isBackground flag
 * gates the model's resume.
 */
package com.draratro.esremote.str;

import android.view.WindowManager;
import android.widget.GridView;

import com.draratro.esremote.str.viewmodel.BrowseViewModel;
import com.draratro.esremote.utils.ViewHelper;

/**
 * Browse Activity.<br>
 * 
 * 
 */
public class BrowseActivity extends AbstractContentsActivity {

	/** INTENT_BROWSE_MODE */
	public static final String INTENT_BROWSE_MODE = "BrowseServersActivity.BROWSE_MODE";
	/**
	 * Created in initView during onCreate. Every forwarding method below assumes it is already
	 * set.
	 */
	private BrowseViewModel model;

	/** GridView object. */
	public GridView gridlist;

	/** WindowManager */
	public WindowManager windowManager;

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * com.draratro.esremote.str.AbstractActivity#getViewLayoutId()
	 */
	@Override
	protected int getViewLayoutId() {
		return R.layout.view_basic_grid;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.draratro.esremote.str.AbstractActivity#initView()
	 */
	@Override
	protected void initView() {
		// Running super first means communication is configured and rotation forced before the
		// model exists. The base onCreate has already set the layout, so contentGrid can be found.
		super.initView();
		windowManager = getWindowManager();
		gridlist = (GridView) ViewHelper.findView(this, R.id.contentGrid);
		model = new BrowseViewModel(this);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The model resumes, and a collection is requested, only when the inherited isBackground
		// flag is false.
		if (!isBackground) {
			model.resumeViewModel();
			System.gc();
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		// super runs first, so both receivers are unregistered and the rotation setting is
		// restored before the model pauses.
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
		// Clears drawables and images recursively from the grid layout's root view after the base
		// destroy.
		cleanupView(findViewById(R.id.root_basic_grid));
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
	 * @see com.draratro.esremote.str.AbstractContentsActivity#forcedEndTask
	 * ()
	 */
	@Override
	protected void forcedEndTask() {
		model.onForcedEndTask();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * com.draratro.esremote.str.AbstractContentsActivity#InputSelectChangeAction ()
	 */
	@Override
	protected void InputSelectChangeAction() {
		model.onInputSelectChangeAction();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * com.draratro.esremote.str.AbstractActivity#wifiConnected()
	 */
	@Override
	protected void wifiConnected() {
		// These methods are abstract in AbstractActivity, so this super call compiles only because
		// AbstractContentsActivity implements them. Its handling runs before the model's.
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
		// resId is passed as the dialog id, so the dialog shown depends on how onCreateDialog
		// handles that id.
		showDialog(resId);
	}
}
