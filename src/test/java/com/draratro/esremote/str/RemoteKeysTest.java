/*
 * Tests click each remote-key screen's buttons and compare the keys a StandInReceiver logged
 * against expected codes, in order. The seen offset lets assertKeys check only keys added since
 * its previous call, so two screens in one test are checked one after the other. settle waits
 * until the receiver reports the chosen input on zone "00" and returns the screen the app reopens
 * then; touch and count test held keys, which must repeat while pressed and stop after release or
 * sliding off. The demo test builds no receiver and only checks that the screens open and show
 * their titles.
 */
package com.draratro.esremote.str;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInReceiver;

/**
 * The remote-key screens against the stand-in receiver reporting an A58 (the app's model 3, which
 * has the AV input remote and the display remote): AV input (HTControl), USB, the receiver's own
 * menu (AV receiver) and the display device; the big input icon (as an A57, whose AV inputs have
 * no remote). The stand-in records every GUI (6a) and display-control (6b) key as "6a ZZ CC". Then
 * the same screens in demo mode, where keys go nowhere.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteKeysTest extends StandInTest {
	private static final String MODEL = "STAND-IN A58";
	/**
	 * Number of logged keys already checked by assertKeys; JUnit makes a new instance per test, so
	 * it starts at 0 in each.
	 */
	private int seen;

	@Test
	public void avInputRemoteSendsTheGuiKeys() throws Exception {
		HomeActivity home = connected(MODEL);
		HTControlActivity ht = settle(TunerTest.open(home, home.watchButton, "1b"), "1b");
		press(ht.fullCusorArrowUpButton, ht.fullCusorArrowDownButton, ht.fullCusorArrowLeftButton,
				ht.fullCusorArrowRightButton, ht.fullCusorArrowCenterButton, ht.simpleCursorReturnButton,
				ht.simpleCursorMenuButton, ht.simpleCursorOptionsButton, ht.simpleCursorGuideButton,
				ht.tenKeyNumber1Button, ht.tenKeyNumber0Button, ht.tenKeyAsteriskButton, ht.tenKeyChPlusButton,
				ht.buttonColorRedUC, ht.buttonColorBlueUC, ht.transportPlayButton, ht.transportNextButton);
		// Codes follow press order; each is the last byte of a "6a 00 CC" entry.
		assertKeys("6a", "30 31 33 32 34 35 53 36 2d 01 0a 0d 0b 4f 4e 39 3d");
	}

	@Test
	public void usbRemoteSendsTheGuiKeysAndAHeldCursorKeyRepeatsUntilRelease() throws Exception {
		HomeActivity home = connected(MODEL);
		UsbCursorActivity usb = settle(TunerTest.open(home, home.listenButton, "36"), "36");
		press(usb.fullCusorArrowUpButton, usb.fullCusorArrowCenterButton, usb.simpleCursorReturnButton,
				usb.simpleCursorOptionsButton, usb.simpleCursorGuideButton, usb.tenKeyNumber5Button,
				usb.buttonColorYellowUC, usb.transportPlayButton, usb.transportRecButton, usb.transportStopButton);
		assertKeys("6a", "30 34 35 36 2c 05 51 39 3a 3b");

		usb.chengeRemoteButton.performClick();
		View down = usb.fullCusorArrowDownButton;
		touch(down, MotionEvent.ACTION_DOWN, 0);
		assertTrue(AppHost.runUntil(() -> count("6a 00 31") >= 5, 20));
		touch(down, MotionEvent.ACTION_UP, 0);
		// The condition is never true, so this only lets one second pass for a pending repeat; an
		// equal count two seconds later proves repeating stopped.
		AppHost.runUntil(() -> false, 1);
		int held = count("6a 00 31");
		AppHost.runUntil(() -> false, 2);
		assertEquals(held, count("6a 00 31"));
	}

	@Test
	public void avReceiverMenuAndDisplayDeviceSendTheirKeys() throws Exception {
		HomeActivity home = connected(MODEL);
		shadowOf(home).clickMenuItem(R.id.menuOpenAvreceiver);
		AvReceiverActivity av = AppHost.follow(home, 10);
		assertNotNull(av);
		press(av.simpleCursorPrevButton, av.simpleCursorGuideButton, av.simpleCursorMenuButton,
				av.simpleCursorReturnButton, av.simpleCursorOptionsButton, av.fullCusorArrowUpButton,
				av.fullCusorArrowCenterButton);
		assertKeys("6a", "2e 2c 2a 35 36 30 34");

		shadowOf(av).clickMenuItem(R.id.menuDisplayDevice);
		DisplayDeviceActivity display = AppHost.follow(av, 10);
		assertNotNull(display);
		press(display.fullCusorArrowLeftButton, display.fullCusorArrowCenterButton, display.simpleCursorMenuButton,
				display.simpleCursorOptionsButton, display.simpleCursorGuideButton, display.tenKeyNumber9Button,
				display.tenKeySharpButton, display.tenKeyChMinusButton, display.buttonColorGreenUC);
		assertKeys("6b", "33 34 53 36 2d 09 0e 0c 50");
	}

	@Test
	public void inputIconShowsTheInputAndFollowsAChangeAtTheReceiver() throws Exception {
		// StandInReceiver.MODEL makes connected use the one-argument startConnected.
		HomeActivity home = connected(StandInReceiver.MODEL);
		InputIconActivity icon = settle(TunerTest.open(home, home.watchButton, "1b"), "1b");
		assertEquals("a_input_icon_bd_large", iconName(icon));
		// The input is changed at the receiver, not in the app; the icon must follow with no tap.
		receiver.selectInput("00", "19");
		assertTrue(AppHost.runUntil(() -> iconName(icon).equals("a_input_icon_dvd_large"), 10));
		assertEquals("DVD", icon.headerListenNameTitle.getText().toString());
		receiver.selectInput("00", "2e");
		// Switching to "2e" makes the app replace the icon screen with a TunerPlayerActivity.
		assertTrue(AppHost.follow(icon, 10) instanceof TunerPlayerActivity);
	}

	@Test
	public void heldDisplayKeyRepeatsUntilTheFingerSlidesOff() throws Exception {
		HomeActivity home = connected(MODEL);
		shadowOf(home).clickMenuItem(R.id.menuDisplayDevice);
		DisplayDeviceActivity display = AppHost.follow(home, 10);
		display.chengeRemoteButton.performClick();
		View up = display.fullCusorArrowUpButton;
		touch(up, MotionEvent.ACTION_DOWN, 0);
		assertTrue(AppHost.runUntil(() -> count("6b 00 30") >= 3, 20));
		// ACTION_MOVE with dy 30 moves the touch from (5, 5) to (5, 35) and no ACTION_UP is sent,
		// so only sliding off may stop the repeat.
		touch(up, MotionEvent.ACTION_MOVE, 30);
		AppHost.runUntil(() -> false, 1);
		int held = count("6b 00 30");
		AppHost.runUntil(() -> false, 2);
		assertEquals(held, count("6b 00 30"));
		// Display keys must go out as "6b" only, never as the "6a" GUI key.
		assertEquals(0, count("6a 00 30"));
	}

	@Test
	public void demoRemoteScreensOpenFromBrowseAndTheMenu() throws Exception {
		// No receiver is created, so the app comes up in demo mode; presses here only have to run
		// without failing.
		AppHost.startCommService();
		HomeActivity home = AppHost.follow(AppHost.launch(), 30);
		HTControlActivity ht = TunerTest.open(home, home.watchButton, "1b");
		assertEquals("BD", ht.headerListenNameTitle.getText().toString());
		press(ht.fullCusorArrowUpButton, ht.tenKeyNumber1Button, ht.buttonColorRedUC, ht.transportPlayButton);
		// Back returns to the browse list, where TunerTest.pick chooses the next input.
		ht.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		UsbCursorActivity usb = TunerTest.pick(AppHost.follow(ht, 10), "37");
		assertEquals("USB Video", usb.headerListenNameTitle.getText().toString());
		press(usb.fullCusorArrowCenterButton, usb.simpleCursorReturnButton);
		usb.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		InputIconActivity icon = TunerTest.pick(AppHost.follow(usb, 10), "1a");
		assertEquals("a_input_icon_tv_large", iconName(icon));
		shadowOf(icon).clickMenuItem(R.id.menuOpenAvreceiver);
		AvReceiverActivity av = AppHost.follow(icon, 10);
		press(av.simpleCursorPrevButton, av.simpleCursorMenuButton);
		shadowOf(av).clickMenuItem(R.id.menuDisplayDevice);
		DisplayDeviceActivity display = AppHost.follow(av, 10);
		press(display.tenKeyNumber9Button, display.buttonColorGreenUC);
		assertEquals(display.getString(R.string.ui_menu_displaydevice), display.headerListenNameTitle.getText().toString());
	}

	// ---- helpers ----

	private HomeActivity connected(String model) throws Exception {
		receiver = new StandInReceiver(StandInReceiver.DEFAULT_ADDRESS, model);
		// The default model goes through the one-argument startConnected, any other through the
		// form that takes the model.
		HomeActivity home = model.equals(StandInReceiver.MODEL) ? AppHost.startConnected(receiver)
				: AppHost.startConnected(receiver, model);
		assertNotNull(home);
		return home;
	}

	/**
	 * Waits until the receiver has switched to the input and the screen has taken its status (the
	 * screen opens itself anew on it); returns the screen then shown.
	 */
	@SuppressWarnings("unchecked")
	private <A extends Activity> A settle(Activity screen, String func) throws Exception {
		assertNotNull(screen);
		// The screen reopens itself once the input changes, so AppHost.follow gets up to 2
		// seconds; if nothing new opens the first screen is returned.
		assertTrue(AppHost.runUntil(() -> func.equals(receiver.getInput("00")), 10));
		Activity again = AppHost.follow(screen, 2);
		// Unchecked cast: the caller's A must match the activity actually shown, else the caller
		// gets a ClassCastException.
		return (A) (again != null ? again : screen);
	}

	private static void press(View... keys) {
		for (View key : keys) {
			key.performClick();
		}
	}

	/** The keys of this kind (6a GUI, 6b display) the receiver got for zone 1, in order. */
	private void assertKeys(String kind, String codes) {
		// Expected total of logged keys: e.g. seen 3 and codes "30 31" give n 5.
		int n = seen + codes.split(" ").length;
		// The result is ignored; if fewer keys arrive, the comparison below fails showing what did
		// arrive.
		AppHost.runUntil(() -> receiver.getKeys().size() >= n, 10);
		StringBuilder got = new StringBuilder();
		for (String key : receiver.getKeys().subList(seen, receiver.getKeys().size())) {
			// Keys of this kind for zone 00 are cut to their last code ("6a 00 30" becomes "30");
			// any other key is kept whole so it shows in a failure message.
			got.append(got.length() == 0 ? "" : " ").append(key.startsWith(kind + " 00 ") ? key.substring(6) : key);
		}
		assertEquals(codes, got.toString());
		seen = n;
	}

	private int count(String key) {
		// Counts exact matches over the whole log, so earlier presses of the same key are
		// included.
		return (int) receiver.getKeys().stream().filter(key::equals).count();
	}

	private static void touch(View view, int action, float dy) {
		long t = SystemClock.uptimeMillis();
		// Coordinates are in the view's own space; down time and event time are both now.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 5, 5 + dy, 0));
	}

	private static String iconName(InputIconActivity icon) {
		// Maps the drawable back to its resource entry name through the resource id Robolectric
		// recorded when creating it.
		return icon.getResources().getResourceEntryName(shadowOf(icon.inputIconImage.getDrawable()).getCreatedFromResId());
	}
}
