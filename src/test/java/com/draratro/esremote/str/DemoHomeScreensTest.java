/*
 * Starts the comm service and launches the app with no receiver chosen, so Home comes up in demo
 * mode, then opens one screen per test from a Home button and checks the demo content it shows.
 * home() waits up to 30 seconds for the launch to reach Home; tap() clicks a button and returns
 * whatever activity the click starts, typed by the caller's variable. The App Settings test works
 * on a second page and sends raw touch events at the button's laid-out position, because that
 * button reacts to touch-up and not to a click.
 */
package com.draratro.esremote.str;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;

import com.draratro.esremote.str.entity.BrowseItem;
import com.draratro.esremote.str.entity.LightingItem;
import com.draratro.esremote.str.entity.SettingItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Demo mode, fresh install: each screen that Home's buttons open shows its demo data (input
 * grids from the assets, the fixed demo lights, the sound-effects menu, the settings list).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoHomeScreensTest extends StandInTest {
	/**
	 * Fails the test if the launch leads anywhere but Home.
	 */
	private static HomeActivity home() throws Exception {
		AppHost.startCommService();
		Activity home = AppHost.follow(AppHost.launch(), 30);
		assertTrue(home instanceof HomeActivity);
		return (HomeActivity) home;
	}

	/**
	 * The generic return type is not checked: if the click opens a different activity, the
	 * caller's assignment throws a ClassCastException.
	 */
	private static <A extends Activity> A tap(HomeActivity home, View button) throws Exception {
		button.performClick();
		A next = AppHost.follow(home, 10);
		assertNotNull(next);
		return next;
	}

	/** The input names on the grid; the grid pads them with separators to a row of three plus one. */
	private static List<String> inputs(BrowseActivity browse) {
		Adapter grid = browse.gridlist.getAdapter();
		// With one cell left over after full rows of three, 13 cells for example, any count leaves
		// remainder 1.
		assertEquals(1, grid.getCount() % 3);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getCount(); i++) {
			// Only BrowseItem cells carry names; the padding cells are skipped.
			if (grid.getItem(i) instanceof BrowseItem) {
				names.add(((BrowseItem) grid.getItem(i)).getName());
			}
		}
		return names;
	}

	@Test
	public void listenShowsTheDemoInputsOfTheAssets() throws Exception {
		HomeActivity home = home();
		List<String> names = inputs(tap(home, home.listenButton));
		// A58 Zone1 U ListenItems.xml
		assertEquals("FM", names.get(0));
		// The listen grid holds only listen inputs, so a watch input such as BD is absent, and the
		// reverse holds for FM in the watch grid.
		assertTrue(names.contains("Home Network"));
		assertFalse(names.contains("BD"));
	}

	@Test
	public void watchShowsTheDemoInputsOfTheAssets() throws Exception {
		HomeActivity home = home();
		List<String> names = inputs(tap(home, home.watchButton));
		// A58 Zone1 U WatchItems.xml
		assertEquals("BD", names.get(0));
		assertTrue(names.contains("Home Network Video"));
		assertFalse(names.contains("FM"));
	}

	@Test
	public void easyAutomationShowsTheFourScenes() throws Exception {
		HomeActivity home = home();
		EasyAutomationActivity ea = tap(home, home.easyAutomationButton);
		// The labels come straight from string resources; the first and the fourth of the four
		// scenes are compared.
		assertEquals(ea.getString(R.string.text_easyautomation_scene1), ea.textScene1.getText().toString());
		assertEquals(ea.getString(R.string.text_easyautomation_scene4), ea.textScene4.getText().toString());
	}

	@Test
	public void soundEffectsShowsTheModel3MenuWithSoundFieldEnabled() throws Exception {
		HomeActivity home = home();
		EnjoySoundActivity sound = tap(home, home.soundEffectsButton);
		assertEquals(sound.getString(R.string.ui_es_soundfield), sound.enjoysoundText1.getText().toString());
		assertEquals(sound.getString(R.string.ui_soundeffects_calibrationsetup), sound.enjoysoundText5.getText().toString());
		// Sound field must be both flagged as enabled and have its layout enabled.
		assertTrue(sound.enableSoundField && sound.soundEffect1Layout.isEnabled());
	}

	@Test
	public void lightingShowsTheThreeDemoLights() throws Exception {
		HomeActivity home = home();
		ArrangeLightingActivity lighting = tap(home, home.lightingButton);
		Adapter list = lighting.listenlist.getAdapter();
		// The demo provides exactly three lights, with Ceiling first and Desktop last.
		assertEquals(3, list.getCount());
		assertEquals("Ceiling", ((LightingItem) list.getItem(0)).getLightName());
		assertEquals("Desktop", ((LightingItem) list.getItem(2)).getLightName());
	}

	@Test
	public void appSettingsOpensOnTouchAndListsTheSettings() throws Exception {
		HomeActivity home = home();
		// App Settings is on the second page; its tap is handled on touch-up, not on click.
		home.fullOnGestureListener.onFling(null, null, -1000f, 0f);
		// A negative x velocity is a swipe to the left, which shows the second page where the
		// button is.
		View button = home.appSettingsButton;
		float x = (button.getLeft() + button.getRight()) / 2f;
		float y = button.getBottom();
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, form one tap at the button's horizontal
		// middle and bottom edge.
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		SettingActivity settings = AppHost.follow(home, 10);
		assertNotNull(settings);
		Adapter list = settings.listenlist.getAdapter();
		// eight rows less the face-down row, which needs a proximity sensor
		assertEquals(7, list.getCount());
		// Connection is the first row of the list.
		assertEquals(settings.getString(R.string.ui_setting_connection), ((SettingItem) list.getItem(0)).getName());
	}

	@Test
	public void nowPlayingOpensThePlayerWithTheDemoTrack() throws Exception {
		HomeActivity home = home();
		MediaPlayerActivity player = tap(home, home.nowplayingButton);
		// media.xml MEDIA_LISTEN: the first of three tracks.
		assertEquals("Morning Light", player.songNameText.getText().toString());
		assertEquals("The Demo Band", player.artistNameText.getText().toString());
		// The track label is the track's position, a slash, then the total count.
		assertEquals("1/3", player.trackNumberText.getText().toString());
	}
}
