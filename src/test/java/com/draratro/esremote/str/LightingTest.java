/*
 * Opens the lighting screen either connected to an A58 receiver or in demo mode. It checks the
 * list, switches, dimmer sliders and scene dialog against the receiver's light states or against
 * the demo levels kept by ApplicationSetting. The helpers read each row's name and level from the
 * adapter and find a row's view by position. They also drag a SeekBar with synthetic touch events
 * placed where the thumb sits for a given level.
 */
package com.draratro.esremote.str;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.entity.LightingItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInReceiver;

/**
 * Home > Lighting, connected to the stand-in receiver as an A58 (12 lights, 1, 4, 7 and 10 on at 60;
 * scenes Movie, Dinner, Party and an empty fourth) and in demo mode (three demo lights).
 */
@RunWith(RobolectricTestRunner.class)
public class LightingTest extends StandInTest {
	@Test
	public void listShowsEveryLightInBlocksOfTen() throws Exception {
		// light 2 on at 5: status byte 85
		ArrangeLightingActivity lighting = openConnected(() -> receiver.setLight(2, true, 5));
		// All twelve rows are in one list; light 2's level of 5 comes from the state set on the
		// receiver before the screen opened.
		assertEquals("Light 1 60%, Light 2 5%, Light 3 0%, Light 4 60%, Light 5 0%, Light 6 0%, Light 7 60%,"
				+ " Light 8 0%, Light 9 0%, Light 10 60%, Light 11 0%, Light 12 0%", rows(lighting));
		assertEquals("5%", text(row(lighting, 1), R.id.lightingSliderText));
	}

	@Test
	public void switchAndDimmerChangeThatLight() throws Exception {
		ArrangeLightingActivity lighting = openConnected(null);
		row(lighting, 1).findViewById(R.id.lightingButton).performClick();
		// getLight returns the status byte, where 0x80 marks on and the low bits hold the level,
		// so on at 60 is 0x80|60 = 188.
		assertTrue(AppHost.runUntil(() -> receiver.getLight(2) == (0x80 | 60), 10));
		// Dragging light 1 from 60 to 40 must change only that light; light 2 keeps the state set
		// just above.
		drag((SeekBar) row(lighting, 0).findViewById(R.id.lightingSlider), 60, 40);
		assertTrue(AppHost.runUntil(() -> receiver.getLight(1) == (0x80 | 40), 10));
		assertEquals(0x80 | 60, receiver.getLight(2));
	}

	@Test
	public void choosingASceneAppliesIt() throws Exception {
		ArrangeLightingActivity lighting = openConnected(null);
		ListView scenes = openScenes(lighting);
		assertEquals("Movie", scenes.getAdapter().getItem(0));
		assertEquals("Dinner", scenes.getAdapter().getItem(1));
		// Only the first three scenes can be picked; the empty fourth is disabled.
		assertTrue(scenes.getAdapter().isEnabled(2) && !scenes.getAdapter().isEnabled(3));
		// Position 1, Dinner, switches light 1 off and light 2 on at 60.
		scenes.performItemClick(null, 1, 1);
		assertTrue(AppHost.runUntil(() -> rows(lighting).startsWith("Light 1 0%, Light 2 60%, Light 3 0%"), 10));
	}

	@Test
	public void noExecutableIsRetriedAndNoFunctionShowsTheLightingError() throws Exception {
		ArrangeLightingActivity lighting = openConnected(null);
		// This one-time refusal is retried, so light 2 still turns on.
		receiver.refuse("70", "0e", 1);
		row(lighting, 1).findViewById(R.id.lightingButton).performClick();
		assertTrue(AppHost.runUntil(() -> receiver.getLight(2) == (0x80 | 60), 10));
		// This refusal is not retried: the lighting error is shown and light 3 stays at 0.
		receiver.refuse("70", "0f", 1);
		row(lighting, 2).findViewById(R.id.lightingButton).performClick();
		String error = lighting.getString(R.string.dialog_alert_lighting_error);
		assertTrue(AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& error.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 10));
		assertEquals(0, receiver.getLight(3));
	}

	@Test
	public void demoListShowsTheThreeLights() throws Exception {
		ArrangeLightingActivity lighting = openLighting();
		assertEquals("Ceiling 70%, Wall 30%, Desktop 100%", rows(lighting));
		assertEquals("70%", text(row(lighting, 0), R.id.lightingSliderText));
	}

	@Test
	public void demoSwitchAndDimmerKeepTheirLevels() throws Exception {
		ArrangeLightingActivity lighting = openLighting();
		ApplicationSetting setting = new ApplicationSetting(lighting);
		row(lighting, 1).findViewById(R.id.lightingButton).performClick();
		// Switching Wall, row 1, off stores 0 as its demo level.
		assertTrue(AppHost.runUntil(() -> setting.getLightDemo(1) == 0, 10));
		drag((SeekBar) row(lighting, 0).findViewById(R.id.lightingSlider), 70, 45);
		// After dragging Ceiling from 70 to 45, 45 is the stored level.
		assertEquals(45, setting.getLightDemo(0));
	}

	@Test
	public void demoSceneAllOffSwitchesEveryLightOff() throws Exception {
		ArrangeLightingActivity lighting = openLighting();
		ListView scenes = openScenes(lighting);
		// The demo offers ten scenes, with All Off at position 1.
		assertEquals(10, scenes.getAdapter().getCount());
		assertEquals("All Off", scenes.getAdapter().getItem(1));
		scenes.performItemClick(null, 1, 1);
		assertTrue(AppHost.runUntil(() -> rows(lighting).equals("Ceiling 0%, Wall 0%, Desktop 0%"), 10));
	}

	// ---- helpers ----

	private static ArrangeLightingActivity openLighting() throws Exception {
		// A fresh process with the comm service running but no receiver connected, so the launch
		// lands on Home in demo mode.
		AppHost.newProcess();
		AppHost.startCommService();
		return openFrom(AppHost.follow(AppHost.launch(), 30));
	}

	/** Connects to the stand-in, lets the receiver act first (if given), then opens Lighting. */
	private ArrangeLightingActivity openConnected(Runnable atReceiver) throws Exception {
		receiver = new StandInReceiver(StandInReceiver.DEFAULT_ADDRESS, "STAND-IN A58");
		HomeActivity home = AppHost.startConnected(receiver, "STAND-IN A58");
		if (atReceiver != null) {
			// Runs after connecting but before opening, so the list read when the screen opens
			// already reflects the change.
			atReceiver.run();
		}
		return openFrom(home);
	}

	private static ArrangeLightingActivity openFrom(HomeActivity home) throws Exception {
		home.lightingButton.performClick();
		return AppHost.follow(home, 10);
	}

	private static ListView openScenes(ArrangeLightingActivity lighting) {
		lighting.scenesButton.performClick();
		// The scenes button opens an AlertDialog whose ListView holds the scene names.
		return ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView();
	}

	/** Every light in the list as "name level%". */
	private static String rows(ArrangeLightingActivity lighting) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < lighting.listenlist.getAdapter().getCount(); i++) {
			LightingItem item = (LightingItem) lighting.listenlist.getAdapter().getItem(i);
			s.append(i > 0 ? ", " : "").append(item.getLightName()).append(' ').append(item.getDemmerLevel()).append('%');
		}
		return s.toString();
	}

	private static View row(ArrangeLightingActivity lighting, int position) {
		// getChildAt counts only visible rows, so the adapter position is shifted by the first
		// visible one.
		return lighting.listenlist.getChildAt(position - lighting.listenlist.getFirstVisiblePosition());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Drags the slider's thumb by finger from one level to another in steps of 5, then lifts. */
	private static void drag(SeekBar bar, int from, int to) {
		long t = SystemClock.uptimeMillis();
		// The drag moves toward the target in steps of 5, so 60 to 40 sends moves at 55, 50, 45
		// and 40. from and to must differ by a multiple of 5, or the loop never reaches to.
		int step = to > from ? 5 : -5;
		touch(bar, MotionEvent.ACTION_DOWN, from, t);
		for (int level = from; level != to; ) {
			level += step;
			touch(bar, MotionEvent.ACTION_MOVE, level, t);
		}
		touch(bar, MotionEvent.ACTION_UP, to, t);
	}

	private static void touch(SeekBar bar, int action, int level, long t) {
		int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
		// Maps the level onto the track inside the padding: with padding 10, width 200 and max
		// 100, level 40 lands at 10 + 80 = 90.
		float x = bar.getPaddingLeft() + width * level / (float) bar.getMax();
		// Every event of one drag shares down time t, which ties the moves and the lift to the
		// same gesture.
		MotionEvent e = MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x, bar.getHeight() / 2f, 0);
		bar.dispatchTouchEvent(e);
		// Once dispatched, the event is returned to MotionEvent's pool.
		e.recycle();
	}
}
