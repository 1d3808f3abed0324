package com.draratro.esremote.str;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.TextView;

import com.draratro.esremote.str.entity.BrowseItem;
import com.draratro.esremote.str.entity.StationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

import standin.StandInReceiver;

/**
 * Home > Listen > FM / AM / SiriusXM: the preset list, choosing a preset, the tuner player's
 * station cards; in demo mode (presets from the assets) and against the stand-in receiver (FM
 * preset n at 87.50 + 0.60 (n - 1) MHz, 1-3 named JAZZ, NEWS, ROCK; SiriusXM preset n on channel
 * 10 + 3n, named "CH c" up to preset 20).
 */
@RunWith(RobolectricTestRunner.class)
public class TunerTest extends StandInTest {
	@Test
	public void demoFmPresetListOpensThePlayerWhoseCardsStep() throws Exception {
		AppHost.startCommService();
		PresetStationActivity list = open(AppHost.<HomeActivity>follow(AppHost.launch(), 30), "2e");
		assertEquals("City FM 87.50, Classic Radio 90.10, Jazz Wave 94.30, News Talk 98.70, Hits One 101.20", rows(list));
		TunerPlayerActivity player = choose(list, 2);
		assertTrue(AppHost.runUntil(() -> shown(player).equals("Jazz Wave 94.30"), 10));
		// left and shown again: one card per station, with the first and last repeated at the ends
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(player);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(player);
		assertEquals(7, player.windowParent.getChildCount());
		player.UpButton.performClick();
		AppHost.runStepped(1000);
		assertEquals("News Talk 98.70", shown(player));
		player.LowButton.performClick();
		player.LowButton.performClick();
		AppHost.runStepped(1000);
		assertEquals("Classic Radio 90.10", shown(player));
		// the preset list button (back) returns to the list
		player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNotNull(AppHost.<PresetStationActivity>follow(player, 10));
	}

	@Test
	public void fmPresetListFillsFromTheReceiverAndAPresetTunesIt() throws Exception {
		PresetStationActivity list = connectedList("2e");
		assertTrue(rows(list), rows(list).startsWith("JAZZ 87.50, NEWS 88.10, ROCK 88.70, FM 4 89.30, FM 5 89.90, "));
		TunerPlayerActivity player = choose(list, 2);
		assertTrue(AppHost.runUntil(() -> "2e".equals(receiver.getInput("00")), 10));
		assertShown("ROCK 88.70", 3, player);
	}

	@Test
	public void swipingTheCardsTunesTheReceiverAndThePlayerFollowsItsStatus() throws Exception {
		TunerPlayerActivity player = choose(connectedList("2e"), 2);
		assertShown("ROCK 88.70", 3, player);
		swipe(player, -1);
		assertShown("FM 4 89.30", 4, player);
		swipe(player, 1);
		swipe(player, 1);
		assertShown("NEWS 88.10", 2, player);
		// tuned at the receiver: the card follows its status
		receiver.selectTunerPreset("80", 5);
		assertShown("FM 5 89.90", 5, player);
	}

	@Test
	public void siriusPresetListAndPlayerShowTheChannelAndItsText() throws Exception {
		PresetStationActivity list = connectedList("2d");
		assertTrue(rows(list), rows(list).startsWith("CH 13 13, CH 16 16, CH 19 19, "));
		TunerPlayerActivity player = choose(list, 2);
		assertTrue(AppHost.runUntil(() -> "2d".equals(receiver.getInput("00")) && receiver.getSiriusPreset() == 3, 20));
		assertTrue(AppHost.runUntil(() -> shown(player).equals("CH 19 19")
				&& player.songNameText.getText().toString().equals("Song on 19")
				&& player.artistNameText.getText().toString().equals("Artist 19"), 10));
	}

	@Test
	public void amPresetsReadInKilohertzAndUnnamedOnesGetTheirNumber() throws Exception {
		PresetStationActivity list = connectedList("2f");
		assertTrue(rows(list), rows(list).startsWith("TALK 530, AM 2 560, AM 3 590, "));
		assertTrue(rows(list), rows(list).endsWith(", AM 30 1400"));
	}

	// ---- helpers ----

	/** Connected to the stand-in, the preset list of this input once all 30 presets are read. */
	private PresetStationActivity connectedList(String func) throws Exception {
		receiver = new StandInReceiver();
		HomeActivity home = AppHost.startConnected(receiver);
		assertNotNull(home);
		PresetStationActivity list = open(home, func);
		assertTrue(AppHost.runUntil(() -> list.listenlist.getAdapter().getCount() == 30
				&& ((StationItem) list.listenlist.getAdapter().getItem(29)).getSuccessData(), 90));
		return list;
	}

	/** The receiver tunes FM preset `no` and the player shows its card. */
	private void assertShown(String card, int no, TunerPlayerActivity player) {
		AppHost.runUntil(() -> receiver.getTunerPreset() == no && shown(player).equals(card), 20);
		assertEquals(card + " " + no, shown(player) + " " + receiver.getTunerPreset());
	}

	/** Flicks the station cards by a third of a card (direction -1 up: next, 1 down: previous). */
	private static void swipe(TunerPlayerActivity player, int direction) {
		View cards = player.playerviewLayout;
		float x = cards.getWidth() / 2f, y = cards.getHeight() / 2f, dy = direction * player.displayHeigh / 3f;
		long t = SystemClock.uptimeMillis();
		cards.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		cards.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
		cards.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y + dy, 0));
		cards.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y + dy, 0));
		AppHost.runStepped(1500);
	}

	private static <A extends AbstractContentsActivity> A open(HomeActivity home, String func) throws Exception {
		return open(home, home.listenButton, func);
	}

	/** From Home, Listen or Watch, then the input with this function code. */
	static <A extends AbstractContentsActivity> A open(HomeActivity home, View button, String func) throws Exception {
		button.performClick();
		return pick(AppHost.follow(home, 10), func);
	}

	/** Taps the input with this function code on the Browse screen. */
	static <A extends AbstractContentsActivity> A pick(BrowseActivity browse, String func) throws Exception {
		Adapter grid = browse.gridlist.getAdapter();
		for (int i = 0; i < grid.getCount(); i++) {
			if (grid.getItem(i) instanceof BrowseItem && ((BrowseItem) grid.getItem(i)).getSettingName().equals(func)) {
				browse.gridlist.performItemClick(null, i, i);
				return AppHost.follow(browse, 10);
			}
		}
		throw new AssertionError("no input " + func);
	}

	private static TunerPlayerActivity choose(PresetStationActivity list, int position) throws Exception {
		list.listenlist.performItemClick(null, position, position);
		TunerPlayerActivity player = AppHost.follow(list, 10);
		AppHost.focus(player);
		return player;
	}

	/** Every preset in the list as "name frequency". */
	private static String rows(PresetStationActivity list) {
		StringBuilder s = new StringBuilder();
		Adapter a = list.listenlist.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			StationItem station = (StationItem) a.getItem(i);
			s.append(i == 0 ? "" : ", ").append(station.getName()).append(' ').append(station.getFrequencyNumber());
		}
		return s.toString();
	}

	/** The station card the player shows (the one scrolled into view) as "name frequency". */
	private static String shown(TunerPlayerActivity player) {
		View card = player.windowParent.getChildAt(Math.round(player.playerviewLayout.getScrollY() / (float) player.displayHeigh));
		return card == null ? "" : ((TextView) card.findViewById(R.id.stationNameTitleText)).getText() + " "
				+ ((TextView) card.findViewById(R.id.frequencyTitleText)).getText();
	}
}
