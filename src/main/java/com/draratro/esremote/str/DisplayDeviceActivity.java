/*
 * Runs a cursor-style control screen and forwards its gestures to a DisplayDeviceViewModel: up,
 * down, left and right flicks, long push and enter touch. Lifecycle, back-key, forced-end,
 * input-change and network callbacks go to the same model. The model is built in initView, resumed
 * only when isBackground is false, paused on every onPause, and told to saveEnd when the activity
 * is destroyed.
 */
package com.draratro.esremote.str;

import android.view.Menu;

import com.draratro.esremote.str.viewmodel.DisplayDeviceViewModel;

public class DisplayDeviceActivity extends AbstractCursorControlActivity {

    /**
     * Created in initView; the forwarding overrides below dereference it, so none of them may run
     * before initView.
     */
    private DisplayDeviceViewModel model;
 
    @Override
	protected int getViewLayoutId() {
		return R.layout.view_simplecursor_basic;
	}

    @Override
	protected void initView() {
		super.initView();

		model = new DisplayDeviceViewModel(this);
	}

	@Override
	protected void onResume() {
	    super.onResume();

		if(!isBackground) {
			model.resumeViewModel();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		model.pauseViewModel();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// saveEnd runs after super.onDestroy and before the view tree is cleaned up.
		model.saveEnd();
		cleanupView(findViewById(R.id.root_simplecursor_basic));
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
    protected void DownFlickerAction() {
		model.DownFlickerAction();
    }

	@Override
    protected void UpFlickerAction() {
		model.UpFlickerAction();
    }

	@Override
    protected void RightFlickerAction() {
		model.RightFlickerAction();
    }

	@Override
    protected void LeftFlickerAction() {
		model.LeftFlickerAction();
    }

	@Override
	protected void LongPushAction() {
		model.LongPushAction();
    }

	@Override
	protected void EnterTouchAction() {
		model.EnterTouchAction();
	}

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
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Returns true whatever the superclass returns, so the options menu is allowed to be
		// displayed.
		return true;
	}
	
	@Override
	protected void AlertDialogAction(int dialogId) {
		showDialog(dialogId);
	}

}
