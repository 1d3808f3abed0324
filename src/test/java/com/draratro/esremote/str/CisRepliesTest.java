package com.draratro.esremote.str;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The comm service's replies to a refusing receiver: busy (fe) and
 * NoExecutable (0202a80e) are retried, and reported when they persist; an HTTP 403 to the X_CIS
 * post (cpe:403) restricts but keeps the receiver (any other failed post would drop it, NET_EVENT 04);
 * a one-socket that the receiver drops is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class CisRepliesTest extends StandInTest {
	@Test
	public void busyAndNoExecutableAreRetriedThenReported() throws Exception {
		HomeActivity home = AppHost.startConnected(receiver);
		receiver.refuse("a0", "fe", 2);
		home.footerPlusButton.performClick();
		assertTrue(AppHost.runUntil(() -> receiver.getVolume("00") == -295, 10));
		receiver.refuse("a0", "0e", 2);
		home.footerMuteButtonLayout.performClick();
		assertTrue(AppHost.runUntil(() -> receiver.isMuted("00"), 10));
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		receiver.refuse("a0", "0e", -1);
		home.footerMuteButtonLayout.performClick();
		assertTrue(AppHost.runUntil(() -> shows(R.string.dialog_alert_unavailable_temporarily), 20));
		receiver.refuse("a0", "fe", -1);
		home.footerMuteButtonLayout.performClick();
		assertTrue(AppHost.runUntil(() -> shows(R.string.dialog_alert_access_restricted), 20));
		assertTrue(receiver.isMuted("00"));
	}

	@Test
	public void aDroppedOneSocketIsOpenedAgainAndItsStatusRead() throws Exception {
		HomeActivity home = AppHost.startConnected(receiver);
		receiver.dropOneSocketClients();
		// the first try is lost on the dropped socket, the next fails and opens a new one
		EsRemoteComm.setMute("00", true);
		assertTrue(AppHost.runUntil(() -> receiver.isMuted("00"), 30));
		receiver.setVolume("00", -200);
		assertTrue(AppHost.runUntil(() -> "-20.0".equals(home.volumeLabelText.getText().toString()), 10));
	}

	@Test
	public void http403RestrictsButKeepsTheReceiver() throws Exception {
		receiver.start();
		AppHost.newProcess();
		AppHost.startCommService();
		assertTrue(AppHost.follow(AppHost.launch(), 30) instanceof HomeActivity);
		assertTrue(AppHost.runUntil(() -> sent("00", 0), 30));
		// forgotten and found again, as by Settings > Connection's Re-scan: found but not
		// connected, so commands go to the X_CIS action (SOAP), not the one-socket
		int from = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
		EsRemoteComm.rescanReceiver();
		EsRemoteComm.scanReceiver();
		assertTrue(AppHost.runUntil(() -> sent("00", from), 30));
		receiver.refuse(null, "403", 1);
		EsRemoteComm.setMute("00", true);
		assertTrue(AppHost.runUntil(() -> sent("com.draratro.esremote.str.comm.action.ReceiverRestrict", from), 10));
		EsRemoteComm.setMute("00", true);
		assertTrue(AppHost.runUntil(() -> receiver.isMuted("00"), 10));
		assertTrue(!sent("04", from));
	}

	private static boolean shows(int message) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d != null && d.isShowing()
				&& RuntimeEnvironment.getApplication().getString(message).equals(shadowOf(d).getMessage().toString());
	}

	/** Whether a NET_EVENT of this TYPE has been broadcast since the broadcast number `from`. */
	private static boolean sent(String type, int from) {
		java.util.List<Intent> all = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		for (Intent i : all.subList(from, all.size())) {
			if ("com.draratro.esremote.str.comm.action.NET_EVENT".equals(i.getAction()) && type.equals(i.getStringExtra("TYPE"))) {
				return true;
			}
		}
		return false;
	}
}
