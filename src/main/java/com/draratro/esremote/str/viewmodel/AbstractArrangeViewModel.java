package com.draratro.esremote.str.viewmodel;

import com.draratro.esremote.str.AbstractArrangeActivity;

public abstract class AbstractArrangeViewModel<T extends AbstractArrangeActivity>
		extends AbstractContentsViewModel<T> {

	public AbstractArrangeViewModel(final T activity) {
		super(activity);
	}

	/**
	 * Called from the base constructor, so initViewModel, run by the shared setup, runs before any
	 * subclass field initializers.
	 */
	@Override
	protected void initAbstractViewModel(final T activity) {
		super.initAbstractViewModel(activity);
	}

	@Override
	protected abstract void initViewModel(final T activity);

	@Override
	public void resumeViewModel() {
		super.resumeViewModel();

	}

	@Override
	public void pauseViewModel() {
		super.pauseViewModel();
	}

	@Override
	public void destroyViewModel() {
		super.destroyViewModel();
	};
}
