/*
 * Drives one session through the options menu against a StandInReceiver built with MODEL: it
 * renames zone 2 in the zone nickname settings, selects that zone by its new name, powers it on
 * with the footer plus button, turns zones off from power control and sets a sleep timer whose
 * countdown it then watches on a freshly opened power-control screen. Every change is checked on
 * the receiver's recorded state through AppHost.runUntil, which polls, instead of assuming a
 * command arrived at once.
 */
package com.draratro.esremote.str;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInReceiver;

/**
 * The options menu against a stand-in reporting an A58 (three zones, sleep timer): zone select by
 * the nickname given in Settings, power of zones 1-3 and the sleep timer.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionsMenuTest extends StandInTest {
	/**
	 * Given both to the receiver and to AppHost.startConnected, so the app and the receiver are
	 * built with the same model.
	 */
	private static final String MODEL = "STAND-IN A58";

	@Test
	public void zoneSelectPowerControlAndSleepTimer() throws Exception {
		receiver = new StandInReceiver(StandInReceiver.DEFAULT_ADDRESS, MODEL);
		HomeActivity home = AppHost.startConnected(receiver, MODEL);
		SettingActivity settings = SettingsTest.openSettings(home);
		ConnectionTest.tap(settings.listenlist, home.getString(R.string.ui_setting_zonetitle));
		SettingZoneNicknameActivity names = AppHost.follow(settings, 10);
		ConnectionTest.tap(names.listenlist, home.getString(R.string.ui_setting_zonetitle_zone2));
		// The rename dialog is the latest alert shown after tapping the zone 2 row; its view is
		// cast to EditText, so the dialog's content must be that text field.
		AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(rename).getView()).setText("Patio");
		rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		shadowOf(names).clickMenuItem(R.id.menuOpenZoneselect);
		SettingZoneSelectActivity zones = AppHost.follow(names, 10);
		// The row is found by the nickname "Patio", which exists only because the positive button
		// above saved it.
		ConnectionTest.tap(zones.selectlist, "Patio");
		HomeActivity patio = AppHost.follow(zones, 10);
		assertEquals("Patio", patio.footerZoneTitle.getText().toString());
		patio.footerPlusButton.performClick();
		// Power and volume of zone "01" are polled together; zone "00" is asserted at -300
		// afterwards.
		assertTrue(AppHost.runUntil(() -> receiver.isPowered("01") && receiver.getVolume("01") == -395, 10));
		assertEquals(-300, receiver.getVolume("00"));

		shadowOf(patio).clickMenuItem(R.id.menuOpenPowercontrol);
		SettingPowerControlActivity power = AppHost.follow(patio, 10);
		power.powerControlZone3_OFF.performClick();
		assertTrue(AppHost.runUntil(() -> receiver.isPowered("02"), 10));
		power.powerControlZone2_OFF.performClick();
		assertTrue(AppHost.runUntil(() -> receiver.getKeys().contains("6a 01 26"), 10));
		power.moreButtonSleep.performClick();
		// Item 1 of the sleep dialog; the next wait needs more than 1790 seconds left on the
		// receiver.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(AppHost.runUntil(() -> receiver.getSleepSeconds() > 1790, 10));

		shadowOf(power).clickMenuItem(R.id.menuOpenPowercontrol);
		SettingPowerControlActivity again = AppHost.follow(power, 10);
		// Opening power control again gives a new activity, whose text must show "00:29:ss".
		assertTrue(AppHost.runUntil(() -> again.textSleepSub.getText().toString().startsWith("00:29:"), 10));
		// one tick a second, each second of the minute shown, 00 included
		for (int s = Integer.parseInt(again.textSleepSub.getText().toString().substring(6)); s > 0; s--) {
			// The loop starts from the seconds shown (substring from index 6 of "00:29:ss"); e.g.
			// "00:29:42" gives 42 idles of one second each, after which the text must read
			// "00:29:00".
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		assertEquals("00:29:00", again.textSleepSub.getText().toString());
		assertTrue(!again.powerControlZone3_OFF.isSelected() && !again.powerControlZone1_OFF.isSelected());
	}
}
