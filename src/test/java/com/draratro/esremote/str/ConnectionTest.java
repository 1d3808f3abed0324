/*
 * Drives the real Settings > Connection screens against one or two StandInReceiver instances and
 * checks what the app shows and stores once one is chosen. Screens are reached by clicking menu
 * items and list rows, and AppHost.follow waits for the activity each click starts. Rows are found
 * by rendering each adapter view and searching its text views for an exact match, so every check
 * is on visible text. The two-receiver test adds a second address to the test network and removes
 * it again in finally, so later tests find the network as before.
 */
package com.draratro.esremote.str;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.draratro.esremote.str.component.ApplicationSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInReceiver;

/** Settings > Connection against the stand-in receiver, and the later start that reconnects to it. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest extends StandInTest {
	@Test
	public void settingsConnectionScansShowsAndChoosesTheReceiver() throws Exception {
		receiver.start();
		AppHost.newProcess();
		AppHost.startCommService();
		AppHost.actAsAndroid();
		Activity home = AppHost.follow(AppHost.launch(), 30);
		SettingConnectionActivity connection = openConnection(home);
		// Discovery is asynchronous, so the list is rendered again until the receiver's model row
		// appears.
		assertTrue(AppHost.runUntil(() -> row(connection.connectionList, StandInReceiver.MODEL) >= 0, 30));
		// The demo entry is listed next to the found receiver.
		assertTrue(row(connection.connectionList, home.getString(R.string.text_modelnamedemo)) >= 0);

		tap(connection.connectionList, home.getString(R.string.text_setting_connection_rescan));
		// After Re-scan the test waits for the model row again before it taps it.
		assertTrue(AppHost.runUntil(() -> row(connection.connectionList, StandInReceiver.MODEL) >= 0, 30));
		tap(connection.connectionList, StandInReceiver.MODEL);
		// Choosing a receiver leads back to Home; up to 60 seconds are allowed for the connection.
		HomeActivity connected = AppHost.follow(connection, 60);
		assertEquals(StandInReceiver.MODEL, connected.footerModelNameTitle.getText().toString());
		// The choice is stored as the receiver's CIS UDN in the application settings.
		assertEquals(StandInReceiver.CIS_UDN, new ApplicationSetting(connected).getAvReceiverUuid());

		SettingConnectionActivity chosen = openConnection(connected);
		ListView list = chosen.connectionList;
		assertTrue(AppHost.runUntil(() -> row(list, StandInReceiver.MODEL) >= 0, 30));
		// The more button sits inside the row, so it is clicked on the view the adapter builds for
		// that row.
		list.getAdapter().getView(row(list, StandInReceiver.MODEL), null, list).findViewById(R.id.moreButtonLayout).performClick();
		DeviceInfoActivity info = AppHost.follow(chosen, 10);
		AppHost.destroy(chosen);
		// The model, the MAC and the receiver's address must each appear as a row on the info
		// screen.
		for (String line : new String[] {StandInReceiver.MODEL, "02:00:00:00:57:01", receiver.getAddress()}) {
			assertTrue(line, row(info.deviceList, line) >= 0);
		}
	}

	@Test
	public void twoReceiversAreListedAndTheSecondCanBeChosen() throws Exception {
		// a second address of the test network (the run is root in its own namespace, stubs/lan/bin/java)
		new ProcessBuilder("ip", "addr", "add", "10.77.0.3/24", "dev", "v0").inheritIO().start().waitFor();
		StandInReceiver second = new StandInReceiver("10.77.0.3", "STAND-IN A58", "020000005801");
		try {
			receiver.start();
			second.start();
			AppHost.newProcess();
			AppHost.startCommService();
			AppHost.actAsAndroid();
			SettingConnectionActivity connection = openConnection(AppHost.follow(AppHost.launch(), 30));
			ListView list = connection.connectionList;
			// Both receivers must be listed before the second one is tapped.
			assertTrue(AppHost.runUntil(() -> row(list, StandInReceiver.MODEL) >= 0 && row(list, "STAND-IN A58") >= 0, 30));
			tap(list, "STAND-IN A58");
			HomeActivity connected = AppHost.follow(connection, 60);
			assertEquals("STAND-IN A58", connected.footerModelNameTitle.getText().toString());
			assertEquals(second.getCisUdn(), new ApplicationSetting(connected).getAvReceiverUuid());
			connected.footerMuteButtonLayout.performClick();
			assertTrue(AppHost.runUntil(() -> second.isMuted("00"), 10));
			// Mute reached only the chosen receiver, not the first one.
			assertFalse(receiver.isMuted("00"));
		} finally {
			second.stop();
			new ProcessBuilder("ip", "addr", "del", "10.77.0.3/24", "dev", "v0").inheritIO().start().waitFor();
		}
	}

	@Test
	public void laterStartConnectsToStoredReceiver() throws Exception {
		HomeActivity home = AppHost.startConnected(receiver);
		assertNotNull(home);
		assertEquals(StandInReceiver.MODEL, home.footerModelNameTitle.getText().toString());
	}

	/** The options menu's Settings > Connection, from this screen. */
	private static SettingConnectionActivity openConnection(Activity from) throws Exception {
		shadowOf(from).clickMenuItem(R.id.menuPreferenceSetting);
		SettingActivity settings = AppHost.follow(from, 10);
		tap(settings.listenlist, from.getString(R.string.ui_setting_connection));
		return AppHost.follow(settings, 10);
	}

	/** The position of the list row that shows this text, or -1. */
	static int row(ListView list, String text) {
		// Every row view is built anew from the adapter instead of being read from the list's
		// children, so rows that are not on screen are found too.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (shows(list.getAdapter().getView(i, null, list), text)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Searches a view tree depth first for a TextView whose text equals the given text exactly;
	 * views of other kinds never match.
	 */
	static boolean shows(View view, String text) {
		if (view instanceof TextView) {
			return text.equals(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Taps the list row that shows this text. */
	static void tap(ListView list, String text) {
		int i = row(list, text);
		assertTrue(text, i >= 0);
		// The row's adapter id is passed, so a listener that uses the id sees the same value as it
		// would on a real tap.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
	}
}
