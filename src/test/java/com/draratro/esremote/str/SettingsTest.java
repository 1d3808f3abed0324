/*
 * Walks the settings screens as a user would: start in demo mode or connected, open App Settings
 * from Home or the options menu, tap list rows by their label and leave with the back key. row
 * scrolls the list one position at a time and searches each visible child for the label, so rows
 * off screen are found too. The tone test reads the private static pool of SoundEffects by
 * reflection to see whether the tap sound played. The gesture test sets choices while connected,
 * then switches to demo mode to show that each receiver keeps its own.
 */
package com.draratro.esremote.str;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CheckBox;

import com.draratro.esremote.utils.SoundEffects;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSoundPool;

/** App settings: the list reached from Home, its operation tone, the gesture screens (per receiver), About and Help. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends StandInTest {
	@Test
	public void operationToneSwitchesTheTapSounds() throws Exception {
		SettingActivity settings = openSettings(demoHome());
		ShadowSoundPool pool = shadowOf(soundPool());
		// Cleared so that only sounds from the taps below count.
		pool.clearPlayed();
		// The tone starts on: the first tap unchecks it and plays no tap sound, the second checks
		// it and plays sr_tap.
		View row = tapRow(settings.listenlist, "Operation Tone");
		assertFalse(((CheckBox) row.findViewById(R.id.settingControlCheck)).isChecked());
		assertFalse(pool.wasResourcePlayed(R.raw.sr_tap));
		row = tapRow(settings.listenlist, "Operation Tone");
		assertTrue(((CheckBox) row.findViewById(R.id.settingControlCheck)).isChecked());
		assertTrue(pool.wasResourcePlayed(R.raw.sr_tap));
	}

	@Test
	public void aboutAndHelpOpenTheirPages() throws Exception {
		SettingActivity settings = openSettings(demoHome());
		tapRow(settings.listenlist, "About");
		SettingWebViewActivity about = AppHost.follow(settings, 10);
		assertEquals("file:///android_asset/about.html", shadowOf(about.webView).getLastLoadedUrl());
		settings = back(about);
		tapRow(settings.listenlist, "Help");
		SettingWebViewActivity help = AppHost.follow(settings, 10);
		assertEquals("file:///android_asset/help.html", shadowOf(help.webView).getLastLoadedUrl());
	}

	@Test
	public void gestureChoicesAreStoredPerReceiver() throws Exception {
		// The gesture screens run on a device that reports a proximity sensor.
		addProximitySensor();
		SettingActivity settings = openSettings(AppHost.startConnected(receiver));
		tapRow(settings.listenlist, "Shake Control");
		SettingShakeControlActivity shake = AppHost.follow(settings, 10);
		shake.shakeControlLayout.performClick();
		shake.shakeControlInputLayout.performClick();
		settings = back(shake);
		tapRow(settings.listenlist, "Flip Control");
		SettingFlipOperationActivity flip = AppHost.follow(settings, 10);
		flip.flicControlLayout.performClick();
		flip.flipOparationPowerLayout.performClick();
		settings = back(flip);
		tapRow(settings.listenlist, "Incoming Call Control");
		SettingCallControlActivity call = AppHost.follow(settings, 10);
		call.arrivalControlLayout.performClick();
		call.arrivalControlVolumeLayout.performClick();
		settings = back(call);
		// Each row shows the choice made on its screen, found by its text.
		assertTrue(hasText(row(settings.listenlist, "Shake Control"), "Next Input"));
		assertTrue(hasText(row(settings.listenlist, "Flip Control"), "Power"));
		assertTrue(hasText(row(settings.listenlist, "Incoming Call Control"), "Lower Volume"));
		// the demo receiver keeps its own choices (shake: Home, flip and call: Muting)
		tapRow(settings.listenlist, "Connection");
		SettingConnectionActivity connection = AppHost.follow(settings, 10);
		tapRow(connection.connectionList, "Demo Mode");
		// Choosing Demo Mode leads back to Home within 30 seconds, where Settings is opened again.
		settings = openSettings(AppHost.follow(connection, 30));
		assertTrue(hasText(row(settings.listenlist, "Shake Control"), "Home"));
		assertTrue(hasText(row(settings.listenlist, "Flip Control"), "Muting"));
		assertTrue(hasText(row(settings.listenlist, "Incoming Call Control"), "Muting"));
	}

	// ---- a user's steps ----

	private static void addProximitySensor() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
	}

	/** The app started afresh, in demo mode. */
	static HomeActivity demoHome() throws Exception {
		AppHost.newProcess();
		AppHost.startCommService();
		return AppHost.follow(AppHost.launch(), 30);
	}

	/** App Settings on Home, or in the options menu for receivers whose Home has no such button. */
	static SettingActivity openSettings(HomeActivity home) throws Exception {
		// Null when this receiver's Home layout has no settings button.
		if (home.appSettingsButton != null) {
			return tapHome(home, home.appSettingsButton);
		}
		shadowOf(home).clickMenuItem(R.id.menuPreferenceSetting);
		return AppHost.follow(home, 10);
	}

	/** Swipes Home to the page that holds this button and taps it; returns the screen it opens. */
	static <A extends Activity> A tapHome(HomeActivity home, View b) throws Exception {
		// Each pass drags from x 300 to 100 within the button, a leftward swipe, until the current
		// page lists b among its enabled buttons; the loop never ends if no page holds b.
		while (!home.enableButtonList.get(home.homeViewGroup.getCurrentPage()).contains(b)) {
			long t = SystemClock.uptimeMillis();
			touch(b, t, t, MotionEvent.ACTION_DOWN, 300);
			touch(b, t, t + 10, MotionEvent.ACTION_MOVE, 200);
			touch(b, t, t + 20, MotionEvent.ACTION_UP, 100);
		}
		long t = SystemClock.uptimeMillis();
		float x = (b.getLeft() + b.getRight()) / 2f;
		// Integer arithmetic: with a footer 90 px high, y is the button top plus 60 plus 1.
		float y = b.getTop() + home.footerLayout.getHeight() * 2 / 3 + 1;
		b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		b.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		return AppHost.follow(home, 10);
	}

	private static void touch(View v, long down, long at, int action, float x) {
		// y is fixed at 50; only x moves during a swipe.
		v.dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, 50, 0));
	}

	static <A extends Activity> A back(Activity a) throws Exception {
		// Back is sent straight to onKeyDown; the screen shown after it is returned.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return AppHost.follow(a, 10);
	}

	/** Taps the list row showing this label; returns the row as shown afterwards. */
	static View tapRow(AbsListView list, String label) {
		View row = row(list, label);
		assertNotNull("no row " + label, row);
		// The position comes from the row view, so the click goes to the adapter item actually
		// shown.
		int pos = list.getPositionForView(row);
		list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
		AppHost.runUntil(() -> true, 1);
		// Looked up again, since the list may rebind its rows after the click.
		return row(list, label);
	}

	/** The row showing this label, scrolled into view; null if there is none. */
	static View row(AbsListView list, String label) {
		for (int p = 0; p < list.getCount(); p++) {
			// Selecting each position scrolls it into view; the short run lets layout finish
			// before the children are searched.
			list.setSelection(p);
			AppHost.runUntil(() -> true, 1);
			for (int i = 0; i < list.getChildCount(); i++) {
				if (hasText(list.getChildAt(i), label)) {
					return list.getChildAt(i);
				}
			}
		}
		return null;
	}

	static boolean hasText(View v, String text) {
		ArrayList<View> found = new ArrayList<>();
		v.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}

	static SoundPool soundPool() throws Exception {
		// The pool is a private static field named sp, so get takes null for the instance.
		Field f = SoundEffects.class.getDeclaredField("sp");
		f.setAccessible(true);
		return (SoundPool) f.get(null);
	}
}
