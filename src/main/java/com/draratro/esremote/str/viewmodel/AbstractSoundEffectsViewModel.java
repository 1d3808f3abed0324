package com.draratro.esremote.str.viewmodel;

import com.draratro.esremote.str.AbstractSoundEffectsActivity;

public abstract class AbstractSoundEffectsViewModel<T extends AbstractSoundEffectsActivity>
		extends AbstractContentsViewModel<T> {

	public AbstractSoundEffectsViewModel(final T activity) {
		super(activity);
	}

	/**
	 * Called from the base constructor: the shared setup, which runs initViewModel, happens before
	 * subclass field initializers run.
	 */
	@Override
	protected void initAbstractViewModel(final T T) {
		super.initAbstractViewModel(T);
	}

	@Override
	protected abstract void initViewModel(final T T);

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
	}

}
