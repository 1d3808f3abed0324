/*
 * Binds the cursor-control remote screen's buttons, arrows and touch areas to handlers that play a
 * sound and send a short command code. A code goes either to EsRemoteComm.setGui for the selected
 * zone or, in display-device mode, to EsRemoteComm.setDisplayControl. The screen has a simple
 * flick-pad layout and a paged full layout. The footer button switches between them, and the
 * choice and current page are kept in the activity's remoteStatus, page and
 * displayFullCursorPageStatus fields. Long presses start continuous commands, through StartGui,
 * startDisplayControl or a runnable that re-posts itself, and release, cancel or movement stops
 * them. loadSetting must run before any flick animation, because the animations read the device
 * model it stores.
 */
package com.draratro.esremote.str.viewmodel;

import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.AnimationUtils;

import com.draratro.esremote.str.AbstractCursorControlActivity;
import com.draratro.esremote.str.EsRemoteComm;
import com.draratro.esremote.str.R;
import com.draratro.esremote.str.task.LoadResourceTask;
import com.draratro.esremote.str.task.TaskResultCallback;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;

/**
 * Base view model for activities that expose the cursor, ten-key, transport and colour views.
 * Subclasses supply initViewModel and may change controlMode, which every mode-aware handler reads
 * at event time.
 */
public abstract class AbstractCursorControlViewModel<T extends AbstractCursorControlActivity> extends
		AbstractContentsViewModel<T> {

	/**
	 * Device model string, filled in by loadSetting; the four flick-animation methods call equals
	 * on it, so they must not run before loadSetting.
	 */
	private String model;

	/**
	 * Kept in fields so that switching to the full layout can cancel both tasks; each switch to
	 * the simple layout replaces them with new instances.
	 */
	private LoadResourceTask loadResourceTask;
	private LoadResourceTask loadResourceTask2;

	public AbstractCursorControlViewModel(T activity) {
		super(activity);
	}

	@Override
	protected void initAbstractViewModel(T activity) {
		super.initAbstractViewModel(activity);

		// Handlers read controlMode when an event happens, not when they are attached. So a
		// subclass may call setControlMode in initViewModel, which has run above, or later.

		this.activity.setCursorPrevButton(getPrevButtonAction());

		// Cursor, colour and some transport buttons are handed to activity setters, while the rest
		// are bound directly with setOnClickListener on the activity's view fields.
		this.activity.setCursorReturnButton(getCursorReturnButtonAction());
		this.activity.setCursorMenuButton(getMenuButtonAction());
		this.activity.setCursorOptionsButton(getOptionsButtonAction());
		this.activity.setFooterRemoteButton(getChangeScreenButtonAction());

		// arrow setting
		this.activity.fullCusorArrowUpButton.setOnClickListener(getArrowUpButtonAction());
		// Each arrow gets three listeners: a click sends one command, a long click starts a repeat
		// with the same code as the click (up "30", down "31", right "32", left "33"), and a touch
		// listener ends that repeat; the center button only has a click.
		this.activity.fullCusorArrowUpButton.setOnLongClickListener(getArrowLongButtonAction("30"));
		this.activity.fullCusorArrowUpButton.setOnTouchListener(getArrowTouchButtonAction());
		this.activity.fullCusorArrowLeftButton.setOnClickListener(getArrowLeftButtonAction());
		this.activity.fullCusorArrowLeftButton.setOnLongClickListener(getArrowLongButtonAction("33"));
		this.activity.fullCusorArrowLeftButton.setOnTouchListener(getArrowTouchButtonAction());
		this.activity.fullCusorArrowRightButton.setOnClickListener(getArrowRightButtonAction());
		this.activity.fullCusorArrowRightButton.setOnLongClickListener(getArrowLongButtonAction("32"));
		this.activity.fullCusorArrowRightButton.setOnTouchListener(getArrowTouchButtonAction());
		this.activity.fullCusorArrowDownButton.setOnClickListener(getArrowDownButtonAction());
		this.activity.fullCusorArrowDownButton.setOnLongClickListener(getArrowLongButtonAction("31"));
		this.activity.fullCusorArrowDownButton.setOnTouchListener(getArrowTouchButtonAction());
		this.activity.fullCusorArrowCenterButton.setOnClickListener(getArrowCenterButtonAction());

		// Digits 1 to 9 send "01" to "09", and zero sends "0a".
		this.activity.tenKeyNumber1Button.setOnClickListener(getKeyNumber1ButtonAction());
		this.activity.tenKeyNumber2Button.setOnClickListener(getKeyNumber2ButtonAction());
		this.activity.tenKeyNumber3Button.setOnClickListener(getKeyNumber3ButtonAction());
		this.activity.tenKeyNumber4Button.setOnClickListener(getKeyNumber4ButtonAction());
		this.activity.tenKeyNumber5Button.setOnClickListener(getKeyNumber5ButtonAction());
		this.activity.tenKeyNumber6Button.setOnClickListener(getKeyNumber6ButtonAction());
		this.activity.tenKeyNumber7Button.setOnClickListener(getKeyNumber7ButtonAction());
		this.activity.tenKeyNumber8Button.setOnClickListener(getKeyNumber8ButtonAction());
		this.activity.tenKeyNumber9Button.setOnClickListener(getKeyNumber9ButtonAction());
		this.activity.tenKeyNumber0Button.setOnClickListener(getKeyNumber0ButtonAction());

		this.activity.tenKeyEntButton.setOnClickListener(getKeyNumberEntButtonAction());
		this.activity.tenKeyAsteriskButton.setOnClickListener(getKeyNumberAsteriskButtonAction());
		this.activity.tenKeySharpButton.setOnClickListener(getKeyNumberSharpButtonAction());
		this.activity.tenKeyChMinusButton.setOnClickListener(getKeyNumberChMinusButtonAction());
		this.activity.tenKeyChPlusButton.setOnClickListener(getKeyNumberChPlusButtonAction());

		this.activity.transportRewButton.setOnClickListener(getTransportRewButtonAction());
		this.activity.transportPlayButton.setOnClickListener(getTransportPlayButtonAction());
		this.activity.transportPauseButton.setOnClickListener(getTransportPauseButtonAction());
		this.activity.transportFFButton.setOnClickListener(getTransportFFButtonAction());
		this.activity.transportPreviousButton.setOnClickListener(getTransportPrevButtonAction());

		this.activity.setTransportStopButton(getTransportStopButtonAction());
		this.activity.setTransportRecButton(getTransportRecButtonAction());

		this.activity.transportNextButton.setOnClickListener(getTransportNextButtonAction());

		this.activity.transportAudioButton.setOnClickListener(getTransportAudioButtonAction());

		this.activity.transportFlashMinusButton.setOnClickListener(getTransportFlashMinusButtonAction());
		this.activity.transportFlashPlusButton.setOnClickListener(getTransportFlashPlusButtonAction());

		this.activity.transportSubTitleButton.setOnClickListener(getTransportSubTitleButtonAction());
		this.activity.transportDVRButton.setOnClickListener(getTransportDVRButtonAction());
		this.activity.transportPageMinusButton.setOnClickListener(getTransportPageMinusButtonAction());
		this.activity.transportPagePlusButton.setOnClickListener(getTransportPagePlusButtonAction());

		this.activity.setColorRedButton(getColorRedButtonAction());
		this.activity.setColorYellowButton(getColorYellowButtonAction());
		this.activity.setColorGreenButton(getColorGreenButtonAction());
		this.activity.setColorBlueButton(getColorBlueButtonAction());

		// The simple pad and the full pager have separate touch listeners, each feeding its own
		// gesture detector held by the activity.
		this.activity.simpleCusorViewLayout.setOnTouchListener(getSimpleCursorTouchListenerAction());

		this.activity.layoutswitcherFull.setOnTouchListener(getFullCursorTouchListenerAction());

	}

	@Override
	protected abstract void initViewModel(T activity);

	/**
	 * Setter used by the implementing classes of AbstractCursorControlViewModel
	 * 
	 * @param controlMode
	 *            , a type of control mode
	 */
	protected void setControlMode(int controlMode) {
		// Accepts ControlMode values; DISPLAY_DEVICE sends most codes through setDisplayControl,
		// HT_CONTROL changes only the menu key's code, and AV_RECEIVER, USB or any other value
		// take the default setGui path.
		this.controlMode = controlMode;
	}

	/**
	 * Restores the layout saved in the activity, starts the animation-loading tasks for the simple
	 * layout, updates the page indicator and asks for amplifier status of the selected zone.
	 */
	protected void loadSetting() {

		// Must precede the flick animations, which compare this value.
		this.model = Build.MODEL;

		// A true remoteStatus means the full layout was showing, so the switcher advances to its
		// second child.
		if (activity.remoteStatus) {
			// A negative saved page leaves the switcher on the simple child even though
			// remoteStatus is true; a value of 0 shows the full layout on its default first page.
			if (activity.displayFullCursorPageStatus >= 0) {
				activity.layoutswitcher.showNext();

				// Only pages 1 and above need settingStatus to move the pager, using the window
				// width; for example a saved value of 2 sets page to 2 before positioning.
				if (activity.displayFullCursorPageStatus >= 1) {
					activity.page = activity.displayFullCursorPageStatus;
					activity.layoutswitcherFull.settingStatus(activity.windowWidth, activity.page);
				}

				activity.chengeRemoteButtonImage.setImageResource(R.drawable.a_full_tosimpleremote);
			}

		} else {
			activity.chengeRemoteButtonImage.setImageResource(R.drawable.a_simple_tofullremote);

			// Two tasks run with arguments 800 and 2000, and each calls loadAnimation on a true
			// result, so the animations and originalPoint can be computed twice.
			loadResourceTask = new LoadResourceTask(activity);
			loadResourceTask.setCallback(getLoadResourceResultCallback());
			loadResourceTask.execute(800);

			loadResourceTask2 = new LoadResourceTask(activity);
			loadResourceTask2.setCallback(getLoadResourceResultCallback());
			loadResourceTask2.execute(2000);
		}

		ResourceUtils.setLogText(TAG, "activity.remoteStatus:" + activity.remoteStatus);
		ResourceUtils.setLogText(TAG, "activity.displayFullCursorPageStatus:" + activity.displayFullCursorPageStatus);

		// Called in both branches so the indicator matches page even when no page was restored.
		setIndicator(activity.page);

		EsRemoteComm.getAmpStatus(setting.getZoneSelectSettingId());

	}

	/**
	 * Plays each direction's arrow animation once and computes originalPoint, the vertical center
	 * of the ripple area in screen terms.
	 */
	public void loadAnimation() {

		DownFlickAnimation();
		UpFlickAnimation();
		RightFlickAnimation();
		LeftFlickAnimation();

		// get original point
		int headerOffset = (int) (26 * density) + activity.headerLayout.getBottom();
		int layoutTop = activity.simpleCusorViewLayout.getTop() + headerOffset;
		int rippleTop = (int) (6 * density) + layoutTop;

		// Half the ripple layout's height plus its top offset gives its center line.
		activity.originalPoint = (activity.simpleRippleLayout.getBottom() - activity.simpleRippleLayout.getTop()) / 2
				+ rippleTop;

	}

	/**
	 * Shared by all four resource tasks; only a true result leads to loadAnimation, any other
	 * value does nothing.
	 */
	private TaskResultCallback<Boolean> getLoadResourceResultCallback() {
		return new TaskResultCallback<Boolean>() {

			@Override
			public void onCallback(Boolean result) {
				if (result) {
					loadAnimation();
				}
			}

		};

	}

	/**
	 * Lets the gesture detector handle scrolling, then on release snaps the pager to a page and
	 * records it.
	 */
	private OnTouchListener getFullCursorTouchListenerAction() {
		return new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Fed before the checks below so the detector sees every event, including the
				// final UP or CANCEL.
				boolean gestureResult = activity.fullCursorGesture.onTouchEvent(event);

				if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
					if (activity.scrollFlg == true) {

						// slideLimitFlg picks the direction: 1 calls setPage(false), 2 calls
						// setPage(true), and any other value keeps the current page before
						// scrolling to it.
						switch (activity.slideLimitFlg) {
						case 1:
							activity.setPage(false);
							break;
						case 2:
							activity.setPage(true);
							break;
						default:
							break;
						}

						// Clearing isContinue on all four arrows stops any arrow repeat that a
						// scroll interrupted.
						activity.fullCusorArrowDownButton.isContinue = false;
						activity.fullCusorArrowRightButton.isContinue = false;
						activity.fullCusorArrowLeftButton.isContinue = false;
						activity.fullCusorArrowUpButton.isContinue = false;
						activity.moveScroll(activity.page);
						// Reports the release as consumed once a scroll was settled, whatever the
						// detector returned.
						gestureResult = true;
					}
				}

				// Runs on every event, so the indicator and the saved page follow activity.page
				// during and after a scroll.
				setIndicator(activity.page);

				activity.displayFullCursorPageStatus = activity.page;

				return gestureResult;
			}
		};
	}

	/**
	 * Drives the flick pad: resets per-gesture state on DOWN, hides the long-press arrows on
	 * release or movement, and leaves flick detection to the simple gesture detector.
	 */
	protected OnTouchListener getSimpleCursorTouchListenerAction() {
		return new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Movement tolerance of 16 dp; at density 1.5 it is 24 px.
				int mgnLen = (int) (16 * density);

				switch (event.getAction()) {
				// A new touch resets the flick value to -1, zeroes all four animation counters and
				// re-arms flickSound, so each gesture plays the flick sound once; StartRunnable is
				// then started on the activity.
				case MotionEvent.ACTION_DOWN: {
					activity.flickValue = -1;
					activity.animationDownCount = 0;
					activity.animationLeftCount = 0;
					activity.animationUpCount = 0;
					activity.animationRightCount = 0;
					activity.flickSound = true;
					activity.StartRunnable();
					break;
				}

				// UP and CANCEL share the same handling: hide the long-press arrows if shown and
				// set flickValue back to 0.
				case MotionEvent.ACTION_UP: {
					if (longPushFlg) {
						ReleaseAction();
					}
					activity.flickValue = 0;
					break;
				}

				case MotionEvent.ACTION_CANCEL: {
					if (longPushFlg) {
						ReleaseAction();
					}
					activity.flickValue = 0;
					break;
				}

				case MotionEvent.ACTION_MOVE: {
					if (longPushFlg) {
						// Leaving a square of plus or minus mgnLen around the stored touch point
						// ends the long press. Example: mgnLen 24 and touch X 100, a move to X 125
						// is past 124 and releases, while X 120 does not.
						if (((activity.touchXposition + mgnLen) < event.getX())
								|| (event.getX() < (activity.touchXposition - mgnLen))
								|| ((activity.touchYposition + mgnLen) < event.getY())
								|| (event.getY() < (activity.touchYposition - mgnLen))) {
							ReleaseAction();
						}
					}
					break;
				}
				}

				// The detector's result is returned for every action, so the switch above only
				// adds side effects.
				return activity.simpleCursorGesture.onTouchEvent(event);
			}
		};
	}

	/**
	 * pageCount holds the index of the last page: 0 hides the indicator, 1 uses the left and right
	 * pointers, and 2 uses all three. Any other pageCount, or a pagecount outside its range,
	 * leaves the pointers unchanged.
	 */
	public void setIndicator(int pagecount) {

		if (activity.pageCount == 0) {
			activity.indicatorLayout.setVisibility(View.INVISIBLE);
		}

		else if (activity.pageCount == 1) {
			// With two pages the center pointer is removed from layout, so left means page 0 and
			// right means page 1.
			activity.centerPointer.setVisibility(View.GONE);

			if (pagecount == 0) {
				activity.leftPointer.setSelected(true);
				activity.rightPointer.setSelected(false);
			} else if (pagecount == 1) {
				activity.leftPointer.setSelected(false);
				activity.rightPointer.setSelected(true);
			}
		}

		else if (activity.pageCount == 2) {
			// Exactly one of the three pointers is selected, matching pages 0, 1 and 2.
			if (pagecount == 0) {
				activity.leftPointer.setSelected(true);
				activity.centerPointer.setSelected(false);
				activity.rightPointer.setSelected(false);

			} else if (pagecount == 1) {
				activity.leftPointer.setSelected(false);
				activity.centerPointer.setSelected(true);
				activity.rightPointer.setSelected(false);

			} else if (pagecount == 2) {
				activity.leftPointer.setSelected(false);
				activity.centerPointer.setSelected(false);
				activity.rightPointer.setSelected(true);

			}
		}

	}

	@Override
	public void resumeViewModel() {
		super.resumeViewModel();

		// The now-playing button in the footer stays hidden while this screen is resumed.
		activity.displaySettingFooterNowplayingButton(View.INVISIBLE);

	}

	@Override
	public void pauseViewModel() {
		super.pauseViewModel();

	}

	/**
	 * Shows the three down arrows one after another, each with its own animation; devices whose
	 * model matches the one string below use the _x10 animation set.
	 */
	private void DownFlickAnimation() {

		int animationId = R.anim.arrow01;
		int animationId2 = R.anim.arrow02;
		int animationId3 = R.anim.arrow03;

		// Throws if model is still null, which is why loadSetting has to run first.
		if (model.equals("SO-01B")) {
			animationId = R.anim.arrow01_x10;
			animationId2 = R.anim.arrow02_x10;
			animationId3 = R.anim.arrow03_x10;
		}

		// Each arrow is made visible only while its animation starts and is set invisible again. A
		// view with a running animation is still drawn, so the arrow appears during the animation
		// and stays hidden afterwards.
		activity.simpleCursorArrowDown01.setVisibility(View.VISIBLE);
		activity.simpleCursorArrowDown01.startAnimation(AnimationUtils.loadAnimation(activity, animationId));
		activity.simpleCursorArrowDown01.setVisibility(View.INVISIBLE);
		activity.simpleCursorArrowDown02.setVisibility(View.VISIBLE);
		activity.simpleCursorArrowDown02.startAnimation(AnimationUtils.loadAnimation(activity, animationId2));
		activity.simpleCursorArrowDown02.setVisibility(View.INVISIBLE);
		activity.simpleCursorArrowDown03.setVisibility(View.VISIBLE);
		activity.simpleCursorArrowDown03.startAnimation(AnimationUtils.loadAnimation(activity, animationId3));
		activity.simpleCursorArrowDown03.setVisibility(View.INVISIBLE);

	}

	/**
	 * Same sequence as DownFlickAnimation, applied to the three up arrows.
	 */
	private void UpFlickAnimation() {

		int animationId = R.anim.arrow01;
		int animationId2 = R.anim.arrow02;
		int animationId3 = R.anim.arrow03;

		if (model.equals("SO-01B")) {
			animationId = R.anim.arrow01_x10;
			animationId2 = R.anim.arrow02_x10;
			animationId3 = R.anim.arrow03_x10;
		}

		activity.simpleCursorArrowUp01.setVisibility(View.VISIBLE);
		activity.simpleCursorArrowUp01.startAnimation(AnimationUtils.loadAnimation(activity, animationId));
		activity.simpleCursorArrowUp01.setVisibility(View.INVISIBLE);
		activity.simpleCursorArrowUp02.setVisibility(View.VISIBLE);
		activity.simpleCursorArrowUp02.startAnimation(AnimationUtils.loadAnimation(activity, animationId2));
		activity.simpleCursorArrowUp02.setVisibility(View.INVISIBLE);
		activity.simpleCursorArrowUp03.setVisibility(View.VISIBLE);
		activity.simpleCursorArrowUp03.startAnimation(AnimationUtils.loadAnimation(activity, animationId3));
		activity.simpleCursorArrowUp03.setVisibility(View.INVISIBLE);

	}

	/**
	 * Same sequence as DownFlickAnimation, applied to the three right arrows.
	 */
	private void RightFlickAnimation() {

		int animationId = R.anim.arrow01;
		int animationId2 = R.anim.arrow02;
		int animationId3 = R.anim.arrow03;

		if (model.equals("SO-01B")) {
			animationId = R.anim.arrow01_x10;
			animationId2 = R.anim.arrow02_x10;
			animationId3 = R.anim.arrow03_x10;
		}

		activity.simpleCursorArrowRight01.setVisibility(View.VISIBLE);
		activity.simpleCursorArrowRight01.startAnimation(AnimationUtils.loadAnimation(activity, animationId));
		activity.simpleCursorArrowRight01.setVisibility(View.INVISIBLE);
		activity.simpleCursorArrowRight02.setVisibility(View.VISIBLE);
		activity.simpleCursorArrowRight02.startAnimation(AnimationUtils.loadAnimation(activity, animationId2));
		activity.simpleCursorArrowRight02.setVisibility(View.INVISIBLE);
		activity.simpleCursorArrowRight03.setVisibility(View.VISIBLE);
		activity.simpleCursorArrowRight03.startAnimation(AnimationUtils.loadAnimation(activity, animationId3));
		activity.simpleCursorArrowRight03.setVisibility(View.INVISIBLE);

	}

	/**
	 * Same sequence as DownFlickAnimation, applied to the three left arrows.
	 */
	private void LeftFlickAnimation() {

		int animationId = R.anim.arrow01;
		int animationId2 = R.anim.arrow02;
		int animationId3 = R.anim.arrow03;

		if (model.equals("SO-01B")) {
			animationId = R.anim.arrow01_x10;
			animationId2 = R.anim.arrow02_x10;
			animationId3 = R.anim.arrow03_x10;
		}

		activity.simpleCursorArrowLeft01.setVisibility(View.VISIBLE);
		activity.simpleCursorArrowLeft01.startAnimation(AnimationUtils.loadAnimation(activity, animationId));
		activity.simpleCursorArrowLeft01.setVisibility(View.INVISIBLE);
		activity.simpleCursorArrowLeft02.setVisibility(View.VISIBLE);
		activity.simpleCursorArrowLeft02.startAnimation(AnimationUtils.loadAnimation(activity, animationId2));
		activity.simpleCursorArrowLeft02.setVisibility(View.INVISIBLE);
		activity.simpleCursorArrowLeft03.setVisibility(View.VISIBLE);
		activity.simpleCursorArrowLeft03.startAnimation(AnimationUtils.loadAnimation(activity, animationId3));
		activity.simpleCursorArrowLeft03.setVisibility(View.INVISIBLE);

	}

	/**************************************************************
	 * for simpleCursor
	 **************************************************************/
	public void DownFlickerAction() {
		// flickSound is re-armed on each ACTION_DOWN, so the sound plays on the first flick action
		// of a gesture only.
		if (activity.flickSound == true) {
			SoundEffects.playFlick();
			activity.flickSound = false;
		}

		// The counter cycles from 0 to 8, so the animation plays on calls 1, 10, 19 and so on
		// within one gesture, not on every repeated call; DOWN resets it to 0.
		if (activity.animationDownCount >= 9) {
			activity.animationDownCount = 0;
		}

		if (activity.animationDownCount == 0) {
			DownFlickAnimation();
		}

		activity.animationDownCount++;

		// Without the hold flag a single "31" is sent through the mode's path. With it, a
		// continuous command is started and the handler's message 0 is re-queued. In demo mode
		// with the hold flag set, nothing is sent.
		if (activity.holodFlickFlag == false) {
			switch (controlMode) {
			case ControlMode.DISPLAY_DEVICE:
				setDisplayControlWraper("31");
				break;
			default:
				EsRemoteComm.setGui("31", setting.getZoneSelectSettingId());
				break;
			}
		} else {
			if (setting.getDemoStatus() == false) {
				switch (controlMode) {
				case ControlMode.DISPLAY_DEVICE:
					EsRemoteComm.startDisplayControl("31");
					break;
				default:
					EsRemoteComm.StartGui("31");
					break;
				}

				// Removing pending message 0 first keeps a single message 0 queued, however often
				// this runs.
				activity.mhandler.removeMessages(0);
				activity.mhandler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Same flow as DownFlickerAction with the up counter, up animation and code "30".
	 */
	public void UpFlickerAction() {
		if (activity.flickSound == true) {
			SoundEffects.playFlick();
			activity.flickSound = false;
		}

		if (activity.animationUpCount >= 9) {
			activity.animationUpCount = 0;
		}

		if (activity.animationUpCount == 0) {
			UpFlickAnimation();
		}

		activity.animationUpCount++;

		if (activity.holodFlickFlag == false) {
			switch (controlMode) {
			case ControlMode.DISPLAY_DEVICE:
				setDisplayControlWraper("30");
				break;
			default:
				EsRemoteComm.setGui("30", setting.getZoneSelectSettingId());
				break;
			}
		} else {
			if (setting.getDemoStatus() == false) {
				switch (controlMode) {
				case ControlMode.DISPLAY_DEVICE:
					EsRemoteComm.startDisplayControl("30");
					break;
				default:
					EsRemoteComm.StartGui("30");
					break;
				}

				activity.mhandler.removeMessages(0);
				activity.mhandler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Same flow as DownFlickerAction with the right counter, right animation and code "32".
	 */
	public void RightFlickerAction() {
		if (activity.flickSound == true) {
			SoundEffects.playFlick();
			activity.flickSound = false;
		}

		if (activity.animationRightCount >= 9) {
			activity.animationRightCount = 0;
		}

		if (activity.animationRightCount == 0) {
			RightFlickAnimation();
		}

		activity.animationRightCount++;

		if (activity.holodFlickFlag == false) {
			switch (controlMode) {
			case ControlMode.DISPLAY_DEVICE:
				setDisplayControlWraper("32");
				break;
			default:
				EsRemoteComm.setGui("32", setting.getZoneSelectSettingId());
				break;
			}

		} else {

			if (setting.getDemoStatus() == false) {

				switch (controlMode) {
				case ControlMode.DISPLAY_DEVICE:
					EsRemoteComm.startDisplayControl("32");
					break;
				default:
					EsRemoteComm.StartGui("32");
					break;
				}

				activity.mhandler.removeMessages(0);
				activity.mhandler.sendEmptyMessage(0);
			}

		}
	}

	/**
	 * Same flow as DownFlickerAction with the left counter, left animation and code "33".
	 */
	public void LeftFlickerAction() {
		if (activity.flickSound == true) {
			SoundEffects.playFlick();
			activity.flickSound = false;
		}

		if (activity.animationLeftCount >= 9) {
			activity.animationLeftCount = 0;
		}

		if (activity.animationLeftCount == 0) {
			LeftFlickAnimation();
		}

		activity.animationLeftCount++;

		if (activity.holodFlickFlag == false) {
			switch (controlMode) {
			case ControlMode.DISPLAY_DEVICE:
				setDisplayControlWraper("33");
				break;
			default:
				EsRemoteComm.setGui("33", setting.getZoneSelectSettingId());
				break;
			}
		} else {
			if (setting.getDemoStatus() == false) {
				switch (controlMode) {
				case ControlMode.DISPLAY_DEVICE:
					EsRemoteComm.startDisplayControl("33");
					break;
				default:
					EsRemoteComm.StartGui("33");
					break;
				}

				activity.mhandler.removeMessages(0);
				activity.mhandler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Sends the select code "34" by the mode's path, then plays the ripple animation centered on
	 * the touch point.
	 */
	public void EnterTouchAction() {
		SoundEffects.playSelect();

		switch (controlMode) {
		case ControlMode.DISPLAY_DEVICE:
			setDisplayControlWraper("34");
			break;
		default:
			EsRemoteComm.setGui("34", setting.getZoneSelectSettingId());
			break;
		}

		// Horizontal margin between window and ripple layout; the same value is subtracted from
		// both offsets. Example: window 480, ripple layout 400, image 100 by 100, touch (200,
		// 150): mgnLen 40, padLeft 200 - 50 - 40 = 110, padTop 150 - 50 - 40 = 60.
		int mgnLen = (int) ((windowWidth - activity.simpleRippleLayout.getWidth()) / 2);
		int padLeft = (int) activity.touchXposition - activity.simpleRippleImageBackGround.getWidth() / 2 - mgnLen;
		int padTop = (int) activity.touchYposition - activity.simpleRippleImageBackGround.getHeight() / 2 - mgnLen;

		// Left and top padding move the ripple image so its center lands on the touch point.
		activity.simpleRippleLayout.setPadding(padLeft, padTop, 0, 0);

		// Visible only while the animation starts, as with the flick arrows, so the ripple is
		// hidden once it ends.
		activity.simpleRippleImageBackGround.setVisibility(View.VISIBLE);
		activity.simpleRippleImageBackGround
				.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.circle_animation));
		activity.simpleRippleImageBackGround.setVisibility(View.INVISIBLE);

	}

	/**
	 * Sets longPushFlg and shows the four direction arrows; the simple-pad touch listener calls
	 * ReleaseAction only while this flag is set.
	 */
	public void LongPushAction() {
		SoundEffects.playTap();
		longPushFlg = true;
		activity.simpleCursorArrowDown.setVisibility(View.VISIBLE);
		activity.simpleCursorArrowUp.setVisibility(View.VISIBLE);
		activity.simpleCursorArrowRight.setVisibility(View.VISIBLE);
		activity.simpleCursorArrowLeft.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the arrows and clears longPushFlg, so repeated UP, CANCEL or MOVE events do nothing
	 * more until the next long push.
	 */
	public void ReleaseAction() {
		activity.simpleCursorArrowDown.setVisibility(View.INVISIBLE);
		activity.simpleCursorArrowUp.setVisibility(View.INVISIBLE);
		activity.simpleCursorArrowRight.setVisibility(View.INVISIBLE);
		activity.simpleCursorArrowLeft.setVisibility(View.INVISIBLE);
		longPushFlg = false;
	}

	/**************************************************************
	 * for fullCursor
	 **************************************************************/
	protected OnClickListener getGuideButtonAction() {
		// Not bound in initAbstractViewModel; subclasses can bind it. Sends "2d" through the
		// mode's path.
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();
				switch (controlMode) {
				case ControlMode.DISPLAY_DEVICE:
					setDisplayControlWraper("2d");
					break;
				default:
					EsRemoteComm.setGui("2d", setting.getZoneSelectSettingId());
					break;
				}
			}
		};
	}

	/**
	 * Sends "2e" through setGui in every control mode, including DISPLAY_DEVICE.
	 */
	private OnClickListener getPrevButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();
				EsRemoteComm.setGui("2e", setting.getZoneSelectSettingId());
			}
		};
	}

	/**
	 * Sends "2c" through setGui in every control mode; subclasses can bind it.
	 */
	protected OnClickListener getDisplayButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();
				EsRemoteComm.setGui("2c", setting.getZoneSelectSettingId());
			}
		};
	}

	/**
	 * Sends "35" through the mode's path.
	 */
	private OnClickListener getCursorReturnButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();

				switch (controlMode) {
				case ControlMode.DISPLAY_DEVICE:
					setDisplayControlWraper("35");
					break;
				default:
					EsRemoteComm.setGui("35", setting.getZoneSelectSettingId());
					break;
				}
			}
		};
	}

	/**
	 * The only handler that treats HT_CONTROL separately: HT_CONTROL sends "53" through setGui,
	 * DISPLAY_DEVICE sends "53" through setDisplayControl, and all other modes send "2a".
	 */
	private OnClickListener getMenuButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();

				switch (controlMode) {

				case ControlMode.HT_CONTROL: {
					EsRemoteComm.setGui("53", setting.getZoneSelectSettingId());
					break;
				}
				case ControlMode.DISPLAY_DEVICE:
					setDisplayControlWraper("53");
					break;
				default: {
					EsRemoteComm.setGui("2a", setting.getZoneSelectSettingId());
					break;
				}
				}

			}
		};
	}

	/**
	 * Sends "36" through the mode's path.
	 */
	private OnClickListener getOptionsButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();

				switch (controlMode) {
				case ControlMode.DISPLAY_DEVICE:
					setDisplayControlWraper("36");
					break;
				default:
					EsRemoteComm.setGui("36", setting.getZoneSelectSettingId());
					break;
				}
			}
		};
	}

	/**
	 * The tap sound depends on the button's own isSound flag. While a long-press repeat is active,
	 * mLongClick is true and the click sends no extra single "30".
	 */
	private OnClickListener getArrowUpButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (activity.fullCusorArrowUpButton.isSound == true) {
					SoundEffects.playTap();
				}

				if (activity.mLongClick == false) {

					switch (controlMode) {
					case ControlMode.DISPLAY_DEVICE:
						setDisplayControlWraper("30");
						break;
					default:
						EsRemoteComm.setGui("30", setting.getZoneSelectSettingId());
						break;
					}
				}
			}
		};
	}

	/**
	 * Left-arrow version of the up handler, sending "33".
	 */
	private OnClickListener getArrowLeftButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (activity.fullCusorArrowLeftButton.isSound == true) {
					SoundEffects.playTap();
				}

				if (activity.mLongClick == false) {

					switch (controlMode) {
					case ControlMode.DISPLAY_DEVICE:
						setDisplayControlWraper("33");
						break;
					default:
						EsRemoteComm.setGui("33", setting.getZoneSelectSettingId());
						break;
					}
				}
			}
		};
	}

	/**
	 * Always plays the select sound and sends "34" through the mode's path; it has no long-press
	 * repeat.
	 */
	private OnClickListener getArrowCenterButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playSelect();

				switch (controlMode) {
				case ControlMode.DISPLAY_DEVICE:
					setDisplayControlWraper("34");
					break;
				default:
					EsRemoteComm.setGui("34", setting.getZoneSelectSettingId());
					break;
				}
			}
		};
	}

	/**
	 * Right-arrow version of the up handler, sending "32".
	 */
	private OnClickListener getArrowRightButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (activity.fullCusorArrowRightButton.isSound == true) {
					SoundEffects.playTap();
				}

				if (activity.mLongClick == false) {

					switch (controlMode) {
					case ControlMode.DISPLAY_DEVICE:
						setDisplayControlWraper("32");
						break;
					default:
						EsRemoteComm.setGui("32", setting.getZoneSelectSettingId());
						break;
					}
				}
			}
		};
	}

	/**
	 * Down-arrow version of the up handler, sending "31".
	 */
	private OnClickListener getArrowDownButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (activity.fullCusorArrowDownButton.isSound == true) {
					SoundEffects.playTap();
				}

				if (activity.mLongClick == false) {

					switch (controlMode) {
					case ControlMode.DISPLAY_DEVICE:
						setDisplayControlWraper("31");
						break;
					default:
						EsRemoteComm.setGui("31", setting.getZoneSelectSettingId());
						break;
					}
				}
			}
		};
	}

	/**
	 * Starts a repeating command for key. In DISPLAY_DEVICE mode the runnable sends key at once
	 * and then every 300 ms. In other modes StartGui(key) starts the repeat.
	 */
	protected OnLongClickListener getArrowLongButtonAction(final String key) {
		return new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// In demo mode nothing is started and mLongClick stays false, yet the long click
				// is still consumed.
				if (setting.getDemoStatus() == false) {

					switch (controlMode) {
					case ControlMode.DISPLAY_DEVICE:
						SoundEffects.playTap();
						// Setting dispCtrlCmd before run is required, because run sends and
						// re-posts only while it is non-null; after destroyViewModel the runnable
						// is null and this branch does nothing.
						if (dispCtrlThread != null) {
							dispCtrlCmd = key;
							dispCtrlThread.run();
						}
						break;
					default:
						EsRemoteComm.StartGui(key);
						break;
					}

					// mLongClick tells the click and touch handlers that a repeat is active;
					// message 0 is re-queued 100 ms later on the activity's handler.
					activity.mLongClick = true;
					activity.mhandler.removeMessages(0);
					activity.mhandler.sendEmptyMessageDelayed(0, 100);
				}
				// Returning true consumes the long press, so the view does not also deliver a
				// click on release.
				return true;
			}
		};
	}

	/**
	 * Ends an arrow repeat on release, cancel, or when the finger moves more than 10 px
	 * horizontally or 20 px vertically from where it went down.
	 */
	protected OnTouchListener getArrowTouchButtonAction() {
		return new OnTouchListener() {

			// Start point in raw screen coordinates, kept per listener instance; each arrow gets
			// its own instance from initAbstractViewModel.
			private float firstRawX;
			private float firstRawY;

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					// Cleared on every ACTION_UP or ACTION_CANCEL, demo or not, so the display-control
					// repeat loop always ends on release.
					dispCtrlCmd = null;
					if (setting.getDemoStatus() == false) {
						// The stop command is sent only if a long click started one, and only
						// outside demo mode, matching where getArrowLongButtonAction starts it.
						if (activity.mLongClick == true) {

							switch (controlMode) {
							case ControlMode.DISPLAY_DEVICE:
								EsRemoteComm.StopDisplayControl();
								break;
							default:
								EsRemoteComm.StopGui();
								break;
							}

							activity.mLongClick = false;
							activity.mhandler.removeMessages(0);
						}
					}
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// Raw coordinates are used so the threshold is measured on the screen, not
					// relative to the view.
					firstRawX = event.getRawX();
					firstRawY = event.getRawY();
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// When the setting below is exceeded, it is stopped.
					if ((Math.abs(firstRawX - event.getRawX()) > 10.0) || (Math.abs(firstRawY - event.getRawY()) > 20.0)) {
						dispCtrlCmd = null;
						if (setting.getDemoStatus() == false) {
							if (activity.mLongClick == true) {

								switch (controlMode) {
								case ControlMode.DISPLAY_DEVICE:
									EsRemoteComm.StopDisplayControl();
									break;
								default:
									EsRemoteComm.StopGui();
									break;
								}

								activity.mLongClick = false;
								activity.mhandler.removeMessages(0);
							}
						}
					}
				}

				// Returning false lets the view go on with its own press, click and long-click
				// handling for the same events.
				return false;
			}
		};
	}

	/**
	 * The ten-key handlers all follow this form: tap sound, then the digit's code through the
	 * mode's path.
	 */
	private OnClickListener getKeyNumber1ButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();

				switch (controlMode) {
				case ControlMode.DISPLAY_DEVICE:
					setDisplayControlWraper("01");
					break;
				default:
					EsRemoteComm.setGui("01", setting.getZoneSelectSettingId());
					break;
				}
			}
		};
	}

	private OnClickListener getKeyNumber2ButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();

				switch (controlMode) {
				case ControlMode.DISPLAY_DEVICE:
					setDisplayControlWraper("02");
					break;
				default:
					EsRemoteComm.setGui("02", setting.getZoneSelectSettingId());
					break;
				}
			}
		};
	}

	private OnClickListener getKeyNumber3ButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();

				switch (controlMode) {
				case ControlMode.DISPLAY_DEVICE:
					setDisplayControlWraper("03");
					break;
				default:
					EsRemoteComm.setGui("03", setting.getZoneSelectSettingId());
					break;
				}
			}
		};
	}

	private OnClickListener getKeyNumber4ButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();

				switch (controlMode) {
				case ControlMode.DISPLAY_DEVICE:
					setDisplayControlWraper("04");
					break;
				default:
					EsRemoteComm.setGui("04", setting.getZoneSelectSettingId());
					break;
				}
			}
		};
	}

	private OnClickListener getKeyNumber5ButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();

				switch (controlMode) {
				case ControlMode.DISPLAY_DEVICE:
					setDisplayControlWraper("05");
					break;
				default:
					EsRemoteComm.setGui("05", setting.getZoneSelectSettingId());
					break;
				}

			}
		};
	}

	private OnClickListener getKeyNumber6ButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();

				switch (controlMode) {
				case ControlMode.DISPLAY_DEVICE:
					setDisplayControlWraper("06");
					break;
				default:
					EsRemoteComm.setGui("06", setting.getZoneSelectSettingId());
					break;
				}
			}
		};
	}

	private OnClickListener getKeyNumber7ButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();

				switch (controlMode) {
				case ControlMode.DISPLAY_DEVICE:
					setDisplayControlWraper("07");
					break;
				default:
					EsRemoteComm.setGui("07", setting.getZoneSelectSettingId());
					break;
				}
			}
		};
	}

	private OnClickListener getKeyNumber8ButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();

				switch (controlMode) {
				case ControlMode.DISPLAY_DEVICE:
					setDisplayControlWraper("08");
					break;
				default:
					EsRemoteComm.setGui("08", setting.getZoneSelectSettingId());
					break;
				}
			}
		};
	}

	private OnClickListener getKeyNumber9ButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();

				switch (controlMode) {
				case ControlMode.DISPLAY_DEVICE:
					setDisplayControlWraper("09");
					break;
				default:
					EsRemoteComm.setGui("09", setting.getZoneSelectSettingId());
					break;
				}

			}
		};
	}

	/**
	 * Zero sends "0a", following "09" for nine.
	 */
	protected OnClickListener getKeyNumber0ButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();

				switch (controlMode) {
				case ControlMode.DISPLAY_DEVICE:
					setDisplayControlWraper("0a");
					break;
				default:
					EsRemoteComm.setGui("0a", setting.getZoneSelectSettingId());
					break;
				}
			}
		};
	}

	/**
	 * Channel minus sends "0c" and channel plus sends "0b".
	 */
	protected OnClickListener getKeyNumberChMinusButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();

				switch (controlMode) {
				case ControlMode.DISPLAY_DEVICE:
					setDisplayControlWraper("0c");
					break;
				default:
					EsRemoteComm.setGui("0c", setting.getZoneSelectSettingId());
					break;
				}
			}
		};
	}

	protected OnClickListener getKeyNumberChPlusButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();

				switch (controlMode) {
				case ControlMode.DISPLAY_DEVICE:
					setDisplayControlWraper("0b");
					break;
				default:
					EsRemoteComm.setGui("0b", setting.getZoneSelectSettingId());
					break;
				}

			}
		};
	}

	/**
	 * Sends "34", the same code as the center arrow, but always through setGui whatever the
	 * control mode.
	 */
	protected OnClickListener getKeyNumberEntButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();

				EsRemoteComm.setGui("34", setting.getZoneSelectSettingId());
			}
		};
	}

	/**
	 * Asterisk sends "0d" and sharp sends "0e", both through the mode's path.
	 */
	protected OnClickListener getKeyNumberAsteriskButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();

				switch (controlMode) {
				case ControlMode.DISPLAY_DEVICE:
					setDisplayControlWraper("0d");
					break;
				default:
					EsRemoteComm.setGui("0d", setting.getZoneSelectSettingId());
					break;
				}
			}
		};
	}

	protected OnClickListener getKeyNumberSharpButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();

				switch (controlMode) {
				case ControlMode.DISPLAY_DEVICE:
					setDisplayControlWraper("0e");
					break;
				default:
					EsRemoteComm.setGui("0e", setting.getZoneSelectSettingId());
					break;
				}

			}
		};
	}

	/**
	 * The colour buttons send red "4f", blue "4e", green "50" and yellow "51" through the mode's
	 * path.
	 */
	private OnClickListener getColorRedButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();

				switch (controlMode) {
				case ControlMode.DISPLAY_DEVICE:
					setDisplayControlWraper("4f");
					break;
				default:
					EsRemoteComm.setGui("4f", setting.getZoneSelectSettingId());
					break;
				}
			}
		};
	}

	private OnClickListener getColorBlueButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();

				switch (controlMode) {
				case ControlMode.DISPLAY_DEVICE:
					setDisplayControlWraper("4e");
					break;
				default:
					EsRemoteComm.setGui("4e", setting.getZoneSelectSettingId());
					break;
				}

			}
		};
	}

	private OnClickListener getColorGreenButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();

				switch (controlMode) {
				case ControlMode.DISPLAY_DEVICE:
					setDisplayControlWraper("50");
					break;
				default:
					EsRemoteComm.setGui("50", setting.getZoneSelectSettingId());
					break;
				}

			}
		};
	}

	private OnClickListener getColorYellowButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();

				switch (controlMode) {
				case ControlMode.DISPLAY_DEVICE:
					setDisplayControlWraper("51");
					break;
				default:
					EsRemoteComm.setGui("51", setting.getZoneSelectSettingId());
					break;
				}

			}
		};
	}

	/**
	 * All transport handlers from here on send their code through setGui for the selected zone and
	 * ignore controlMode.
	 */
	private OnClickListener getTransportRewButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();
				EsRemoteComm.setGui("3e", setting.getZoneSelectSettingId());
			}
		};
	}

	private OnClickListener getTransportPlayButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();

				EsRemoteComm.setGui("39", setting.getZoneSelectSettingId());
			}
		};
	}

	protected OnClickListener getTransportPauseButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();
				EsRemoteComm.setGui("3b", setting.getZoneSelectSettingId());
			}
		};
	}

	private OnClickListener getTransportFFButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();
				EsRemoteComm.setGui("3f", setting.getZoneSelectSettingId());
			}
		};
	}

	private OnClickListener getTransportPrevButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();
				EsRemoteComm.setGui("3c", setting.getZoneSelectSettingId());
			}
		};
	}

	protected OnClickListener getTransportStopButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();
				EsRemoteComm.setGui("3a", setting.getZoneSelectSettingId());
			}
		};
	}

	private OnClickListener getTransportRecButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();
				EsRemoteComm.setGui("38", setting.getZoneSelectSettingId());
			}
		};
	}

	private OnClickListener getTransportNextButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();
				EsRemoteComm.setGui("3d", setting.getZoneSelectSettingId());
			}
		};
	}

	private OnClickListener getTransportAudioButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();

				EsRemoteComm.setGui("47", setting.getZoneSelectSettingId());
			}
		};
	}

	private OnClickListener getTransportFlashMinusButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();

				EsRemoteComm.setGui("41", setting.getZoneSelectSettingId());
			}
		};
	}

	private OnClickListener getTransportFlashPlusButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();

				EsRemoteComm.setGui("40", setting.getZoneSelectSettingId());
			}
		};
	}

	private OnClickListener getTransportSubTitleButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();

				EsRemoteComm.setGui("48", setting.getZoneSelectSettingId());
			}
		};
	}

	protected OnClickListener getTransportDVRButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();

				EsRemoteComm.setGui("44", setting.getZoneSelectSettingId());
			}
		};
	}

	protected OnClickListener getTransportPageMinusButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();

				EsRemoteComm.setGui("4d", setting.getZoneSelectSettingId());

			}
		};
	}

	protected OnClickListener getTransportPagePlusButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playTap();

				EsRemoteComm.setGui("4c", setting.getZoneSelectSettingId());

			}
		};
	}

	/**
	 * Toggles between the layouts: it updates the button image and switcher, starts or cancels the
	 * animation tasks, then saves the page and flips remoteStatus.
	 */
	public OnClickListener getChangeScreenButtonAction() {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				SoundEffects.playSwitchMode();

				// A true remoteStatus means the full layout is showing, so this branch returns to
				// the simple one and reloads its animations.
				if (activity.remoteStatus) {
					activity.chengeRemoteButtonImage.setImageResource(R.drawable.a_simple_tofullremote);
					activity.layoutswitcher.showPrevious();

					loadResourceTask = new LoadResourceTask(activity);
					loadResourceTask.setCallback(getLoadResourceResultCallback());
					loadResourceTask.execute(800);

					loadResourceTask2 = new LoadResourceTask(activity);
					loadResourceTask2.setCallback(getLoadResourceResultCallback());
					loadResourceTask2.execute(2000);

				} else {
					activity.layoutswitcher.showNext();

					// Going back to the full layout restores a saved page of 1 or more, updates
					// the indicator and starts the pager's scroll; page 0 needs none of this.
					if (activity.displayFullCursorPageStatus >= 1) {
						activity.page = activity.displayFullCursorPageStatus;
						activity.layoutswitcherFull.settingStatus(activity.windowWidth, activity.page);
						setIndicator(activity.page);
						activity.layoutswitcherFull.startScrollA();
					}

					activity.chengeRemoteButtonImage.setImageResource(R.drawable.a_full_tosimpleremote);
					// Cancels the two tasks created on the last switch to the simple layout or in
					// loadSetting, so their callbacks no longer run loadAnimation.
					loadResourceTask.cancel(true);
					loadResourceTask2.cancel(true);
				}

				// Runs after both branches, so the saved page always matches activity.page at the
				// moment of switching.
				activity.displayFullCursorPageStatus = activity.page;
				activity.remoteStatus = !activity.remoteStatus;
			}
		};
	}

	/**************************************************************
	 * Display control
	 **************************************************************/
	private String dispCtrlCmd = null;

	/**
	 * Repeats the display-control command. Each run sends dispCtrlCmd and re-posts itself 300 ms
	 * later, and the loop ends once dispCtrlCmd is null, which the arrow touch listener and
	 * destroyViewModel ensure.
	 */
	Runnable dispCtrlThread = new Runnable() {
		// Created with the view model, so posts go to the looper of the thread that built it.
		Handler handler = new Handler();

		@Override
		public void run() {
			if (dispCtrlCmd != null) {
				setDisplayControlWraper(dispCtrlCmd);
				handler.postDelayed(this, 300);
			}
		}
	};

	/**
	 * Sends one display-control code for the selected zone; every DISPLAY_DEVICE branch and the
	 * repeat runnable go through here.
	 */
	private void setDisplayControlWraper(String strCode) {
		EsRemoteComm.setDisplayControl(setting.getZoneSelectSettingId(), strCode);
	}

	@Override
	public void destroyViewModel() {
		super.destroyViewModel();
		// Clearing the command ends any pending repeat at its next run, and nulling the runnable
		// stops new long clicks from starting one.
		dispCtrlCmd = null;
		dispCtrlThread = null;
	}

	/**
	 * Defaults to AV_RECEIVER, so until setControlMode is called all mode-aware handlers use
	 * setGui.
	 */
	private int controlMode = ControlMode.AV_RECEIVER;

	/**
	 * Plain int constants used in the switch statements; only HT_CONTROL and DISPLAY_DEVICE are
	 * tested, and USB falls into the default branch.
	 */
	public static final class ControlMode {
		public static final int AV_RECEIVER = 0;
		public static final int USB = 1;
		public static final int HT_CONTROL = 2;
		public static final int DISPLAY_DEVICE = 3;
	}

	/**
	 * True from LongPushAction until ReleaseAction, and read by the simple-pad touch listener.
	 */
	private boolean longPushFlg = false;
}
