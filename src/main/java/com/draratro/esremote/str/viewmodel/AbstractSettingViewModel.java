/*
 * Base for setting screens. On top of the shared contents view model, it hides the footer
 * now-playing button on resume and turns the back key into a return to SettingActivity. Subclasses
 * supply initViewModel.
 */
package com.draratro.esremote.str.viewmodel;

import android.content.Intent;
import android.view.View;

import com.draratro.esremote.str.AbstractSettingActivity;
import com.draratro.esremote.str.SettingActivity;

public abstract class AbstractSettingViewModel<T extends AbstractSettingActivity>
		extends AbstractContentsViewModel<T> {

	public AbstractSettingViewModel(final T activity) {
		super(activity);
	}

	@Override
	protected void initAbstractViewModel(final T T) {
		super.initAbstractViewModel(T);
	}

	@Override
	protected abstract void initViewModel(final T T);

	@Override
	public void resumeViewModel() {
		super.resumeViewModel();
		activity.displaySettingFooterNowplayingButton(View.INVISIBLE);
	}

	@Override
	public void pauseViewModel() {
		super.pauseViewModel();
	};

	@Override
	public void onBackKeyDownAction() {
		// Back always starts SettingActivity and finishes this screen, instead of just popping the
		// back stack.
		Intent intent = new Intent(activity.getApplicationContext(),
				SettingActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

}
