/*
 * Exercises the shared footer of content screens against a receiver: single taps, holding and
 * releasing the plus button, and the mute toggle. Each step checks both the receiver's volume for
 * 00 and the label the app shows. Volume and mute are also changed on the receiver to check that
 * the app follows, on Home and on the settings screen opened from the menu. A second test uses a
 * model whose volume moves in whole steps.
 */
package com.draratro.esremote.str;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInReceiver;

/** The footer's volume and mute against the stand-in receiver, on Home and on another screen. */
@RunWith(RobolectricTestRunner.class)
public class FooterTest extends StandInTest {
	@Test
	public void footerVolumeAndMuteWorkAndFollowTheReceiver() throws Exception {
		HomeActivity home = AppHost.startConnected(receiver);
		int start = receiver.getVolume("00");
		tap(home.footerPlusButton);
		// Volume counts tenths of a decibel: one tap adds 5, so a start of -300 shows -29.5.
		assertTrue(AppHost.runUntil(() -> receiver.getVolume("00") == start + 5 && shows(home, "-29.5"), 10));
		tap(home.footerMinusButton);
		assertTrue(AppHost.runUntil(() -> receiver.getVolume("00") == start && shows(home, "-30.0"), 10));

		touch(home.footerPlusButton, MotionEvent.ACTION_DOWN);
		// held: it walks the volume curve, -30.0, -27.0, -25.0 dB ...
		assertTrue(AppHost.runUntil(() -> receiver.getVolume("00") >= start + 50, 20));
		// After the release the condition never holds, so this waits a full second for any step in
		// flight; then the volume must stay put for two seconds.
		touch(home.footerPlusButton, MotionEvent.ACTION_UP);
		AppHost.runUntil(() -> false, 1);
		int held = receiver.getVolume("00");
		assertFalse(AppHost.runUntil(() -> receiver.getVolume("00") != held, 2));

		tap(home.footerMuteButtonLayout);
		assertTrue(AppHost.runUntil(() -> receiver.isMuted("00") && home.footerMuteButton.isSelected(), 10));

		// -32768 is shown with the negative-infinity text rather than a number.
		receiver.setVolume("00", -32768);
		assertTrue(AppHost.runUntil(() -> shows(home, home.getString(R.string.text_valume_control_negative_infinity)), 10));
		receiver.setVolume("00", -200);
		assertTrue(AppHost.runUntil(() -> shows(home, "-20.0"), 10));

		shadowOf(home).clickMenuItem(R.id.menuPreferenceSetting);
		SettingActivity settings = AppHost.follow(home, 10);
		tap(settings.footerMuteButtonLayout);
		assertTrue(AppHost.runUntil(() -> !receiver.isMuted("00") && !settings.footerMuteButton.isSelected(), 10));
		receiver.setMute("00", true);
		assertTrue(AppHost.runUntil(() -> settings.footerMuteButton.isSelected(), 10));
		// Toggling mute on either screen leaves the -200 set above unchanged.
		assertEquals(-200, receiver.getVolume("00"));
	}

	@Test
	public void stepVolumeModelShowsAndMovesSteps() throws Exception {
		receiver = new StandInReceiver(StandInReceiver.DEFAULT_ADDRESS, "STAND-IN N203");
		HomeActivity home = AppHost.startConnected(receiver, "STAND-IN N203");
		int start = receiver.getVolume("00");
		tap(home.footerPlusButton);
		// On this model one tap adds 1 and the label shows the raw number, so 20 reads "20" and
		// not "2.0".
		assertTrue(AppHost.runUntil(() -> receiver.getVolume("00") == start + 1 && shows(home, String.valueOf(start + 1)), 10));
		receiver.setVolume("00", 20);
		assertTrue(AppHost.runUntil(() -> shows(home, "20"), 10));
	}

	private static boolean shows(AbstractContentsActivity screen, String volume) {
		return volume.equals(screen.volumeLabelText.getText().toString());
	}

	/** A user's tap, at least a moment after the previous one (taps within 100 ms count as rapid). */
	private static void tap(View view) {
		// Waits 150 ms by the wall clock, beyond the 100 ms rapid-tap window, so consecutive taps
		// each count as single taps.
		long due = System.currentTimeMillis() + 150;
		AppHost.runUntil(() -> System.currentTimeMillis() >= due, 1);
		view.performClick();
	}

	private static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		// A one-finger event at (1,1) inside the view, with down time and event time both now;
		// ACTION_DOWN starts the hold and ACTION_UP ends it.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
	}
}
