/*
 * Drives HomeActivity through Robolectric to check its dialogs. Back at Home opens an exit
 * question, and its answer decides whether the activity finishes. Stopping or refusing on the
 * receiver raises messages whose buttons retry the connection or open the connection screen. Each
 * test reaches a dialog by acting on the app or on the receiver inherited from StandInTest, waits
 * for ShadowAlertDialog's latest dialog to carry the expected text, then clicks a button and
 * follows the app to the next activity.
 */
package com.draratro.esremote.str;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInReceiver;

/** The exit question at Home, and the dialogs shown when the receiver goes away or refuses the app. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest extends StandInTest {
	@Test
	public void backAtHomeAsksBeforeExit() throws Exception {
		AppHost.appInFront();
		HomeActivity home = SettingsTest.demoHome();
		// No is answered first and must leave the activity alive, so the later Yes is what
		// finishes it.
		press(home, "Exit the application?", DialogInterface.BUTTON_NEGATIVE);
		assertFalse(home.isFinishing());
		press(home, "Exit the application?", DialogInterface.BUTTON_POSITIVE);
		assertTrue(home.isFinishing());
	}

	@Test
	public void receiverLeavingShowsByeByeAndRetryReconnects() throws Exception {
		HomeActivity home = AppHost.startConnected(receiver);
		receiver.stop();
		// Stopping the receiver is noticed asynchronously, so dialog() polls for the message
		// instead of reading it at once.
		AlertDialog byebye = dialog("The receiver was turned off or left the network.");
		// The receiver is still off, so the negative button's connection attempt fails and leads
		// to the next message.
		byebye.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AlertDialog lost = dialog("Could not connect to the receiver.");
		// The receiver is started before Retry is pressed, so the reconnect can succeed; follow
		// then waits up to 60 seconds for Home.
		receiver.start();
		lost.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(AppHost.follow(home, 60) instanceof HomeActivity);
		assertTrue(EsRemoteComm.isCconnectCompletedReceiver());
	}

	@Test
	public void receiverBackAfterByeByeIsListedWithoutAnotherDialog() throws Exception {
		HomeActivity home = AppHost.startConnected(receiver);
		receiver.stop();
		AlertDialog byebye = dialog("The receiver was turned off or left the network.");
		// The positive button opens the connection screen instead of retrying.
		byebye.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		SettingConnectionActivity connection = AppHost.follow(home, 10);
		receiver.start();
		assertTrue(AppHost.runUntil(() -> ConnectionTest.row(connection.connectionList, StandInReceiver.MODEL) >= 0, 30));
		// runUntil returning false means that for two more seconds no new dialog replaced byebye
		// and the row stayed listed.
		assertFalse(AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != byebye
				|| ConnectionTest.row(connection.connectionList, StandInReceiver.MODEL) < 0, 2));
	}

	@Test
	public void refusalShowsAccessRestrictedAndSettingsOpensConnection() throws Exception {
		HomeActivity home = AppHost.startConnected(receiver);
		// The refusal is set before the tap, so the command sent by the plus button is the one
		// refused.
		receiver.refuse(null, "fe", -1);
		home.footerPlusButton.performClick();
		AlertDialog restricted = dialog("The receiver refused the connection. Check the network settings of the receiver.");
		restricted.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppHost.follow(home, 10) instanceof SettingConnectionActivity);
	}

	/** Waits for the latest dialog to show this message. */
	private static AlertDialog dialog(String message) {
		// isShowing is checked too, since the latest dialog may be an earlier one already
		// dismissed; the wait lasts up to 60 seconds.
		AppHost.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 60);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Asserting again after the wait makes a timeout fail with the message actually shown.
		assertEquals(message, shadowOf(d).getMessage().toString());
		return d;
	}

	/** Presses Back, checks the question shown and answers it with this button. */
	private static void press(HomeActivity home, String question, int button) {
		// onKeyDown is called directly, so the question must already be the latest dialog when it
		// returns.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(question, shadowOf(d).getMessage().toString());
		d.getButton(button).performClick();
		// Called with a condition that already holds, to let the click's queued work run before
		// the caller checks isFinishing.
		AppHost.runUntil(() -> true, 1);
	}
}
