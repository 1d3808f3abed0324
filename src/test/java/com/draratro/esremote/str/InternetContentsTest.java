package com.draratro.esremote.str;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInReceiver;

/** Internet content: an internet input opens its page in the web view (the URL is recorded, never fetched). */
@RunWith(RobolectricTestRunner.class)
public class InternetContentsTest extends StandInTest {
	/** With a receiver, Browse leaves internet inputs out; the app follows the receiver onto one. */
	@Test
	public void receiversInternetVideoLoadsThePortalForItsMacAndReferrerId() throws Exception {
		InternetContentsActivity web = followReceiverToInternetVideo();
		assertEquals("https://content-portal.example/SDP/SDPdisplayApp/?referrer_id=" + StandInReceiver.REFERRER_ID
				+ "&ui=1&ssd_id=ESRemote:02-00-00-00-57-01&service_category=Video", shadowOf(web.webView).getLastLoadedUrl());
	}

	@Test
	public void withoutReferrerIdThePortalIsUnavailableAndOkGoesBackToBrowse() throws Exception {
		receiver.setReferrerId("");
		InternetContentsActivity web = followReceiverToInternetVideo();
		assertNull(shadowOf(web.webView).getLastLoadedUrl());
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("This function is not available at the moment.", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertTrue(AppHost.follow(web, 10) instanceof BrowseActivity);
	}

	/** Home, Watch, TV; then the receiver is switched to internet video and the app follows it. */
	private InternetContentsActivity followReceiverToInternetVideo() throws Exception {
		HomeActivity home = AppHost.startConnected(receiver);
		BrowseActivity browse = SettingsTest.tapHome(home, home.watchButton);
		SettingsTest.tapRow(browse.gridlist, "TV");
		Activity player = AppHost.follow(browse, 10);
		receiver.selectInput("00", "3b");
		return AppHost.follow(player, 20);
	}

	@Test
	public void demoInternetVideoLoadsItsPage() throws Exception {
		HomeActivity home = SettingsTest.demoHome();
		BrowseActivity browse = SettingsTest.tapHome(home, home.watchButton);
		SettingsTest.tapRow(browse.gridlist, "Internet Video");
		InternetContentsActivity web = AppHost.follow(browse, 10);
		assertEquals("file:///android_asset/video.html", shadowOf(web.webView).getLastLoadedUrl());
	}
}
