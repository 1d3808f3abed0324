/*
 * Walks the app's media screens against the minidlna server started by MediaHost, with the
 * receiver acting as renderer, and in demo mode. It compares list rows, server information, player
 * labels, and the receiver's transport state and URI. The last test uses reflection to replace the
 * service's media server device with one whose Browse action answers locally. It then checks, from
 * the broadcasts sent, how the control point pages through a folder and which resources it picks
 * for each entry.
 */
package com.draratro.esremote.str;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import com.draratro.esremote.str.entity.ButtonItem;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.UPnP;
import org.cybergarage.xml.Node;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;


/**
 * Media servers from Browse > home-network music / video / photo: against minidlna and the
 * stand-in receiver as renderer, and in demo mode; then the browse rules beneath.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTest extends MediaHost {
	/**
	 * URI sent for a track: server UDN, container id, the played item's id and its zero-based
	 * index in the folder.
	 */
	private static final String CONTAINER = "dlna-playcontainer://%s?sid=urn:schemas-upnp-org:service:ContentDirectory:1&cid=%s&fid=%s&fii=%d";

	@Test
	public void serverListShowsServerAndItsInfo() throws Exception {
		MediaActivity media = open("58");
		// The music input lists My Albums first, then the server.
		assertEquals("[My Albums, Test Media Server]", rows(media.listenlist));
		media.listenlist.getAdapter().getView(1, null, media.listenlist).findViewById(R.id.moreButtonLayout).performClick();
		ServerInfoActivity info = next(media);
		// The description is fetched straight from the server so the manufacturer shown can be
		// checked against it.
		String desc = new String(new URL("http://10.77.0.2:8200/rootDesc.xml").openStream().readAllBytes());
		assertEquals("Test Media Server|Test Media Model|10.77.0.2", text(info.serverInfoText_Name) + "|"
				+ text(info.serverInfoText_modelName) + "|" + text(info.serverInfoText_ipaddress));
		assertTrue(desc.contains("<manufacturer>" + text(info.serverInfoText_manufacturer) + "</manufacturer>"));
		// the server's own icon, not the default one
		assertTrue(info.thumbnailImage.getDrawable() instanceof BitmapDrawable);
		assertTrue(shadowOf(info.thumbnailImage.getDrawable()).getCreatedFromResId() != R.drawable.a_default_serverinfo);
	}

	@Test
	public void browsesFoldersDownAndBackUp() throws Exception {
		BrowseServersActivity browse = server(open("58"));
		walk(browse, "Music", "Album", "Long Album");
		lists(browse, "[Long 1, Long 2, Long 3, Long 4, Long 5, Long 6, Long 7, Long 8, Long 9, Long 10, Long 11, Long 12]");
		back(browse);
		lists(browse, "[Blue Hours, Long Album]");
		back(browse);
		back(browse);
		// Back climbs one folder each time, and two presses from the album list reach the root.
		lists(browse, "[Browse Folders, Music]");
		back(browse);
		// Back at the root leaves the browser for the media screen.
		assertTrue(next(browse) instanceof MediaActivity);
	}

	@Test
	public void trackPlaysItsFolderOnTheReceiverWithTransport() throws Exception {
		MediaActivity media = open("58");
		// Row 1 is the server, and its UUID appears in the container URI.
		String udn = ((ButtonItem) media.listenlist.getAdapter().getItem(1)).getUuid();
		BrowseServersActivity browse = server(media);
		walk(browse, "Music", "Album", "Long Album", "Long 3");
		MediaPlayerActivity player = next(browse);
		assertTrue(AppHost.runUntil(() -> "PLAYING".equals(receiver.getTransportState()), 20));
		// Long 3 is the third item, so its id ends in $2 and its index is 2, while container 1$7$1
		// carries all 12 tracks.
		assertEquals(String.format(CONTAINER, udn, "1$7$1", "1$7$1$2", 2), receiver.getTransportUri());
		assertEquals(12, receiver.getTrackCount());
		shows(player, "Long 3|Long Album|Long Band|3/12");
		// A Next pressed on the renderer's side must also reach the player's labels.
		receiver.pressRenderer("Next");
		shows(player, "Long 4|Long Album|Long Band|4/12");
		press(player.nextButton, "PLAYING", 5);
		shows(player, "Long 5|Long Album|Long Band|5/12");
		press(player.pauseButton, "PAUSED_PLAYBACK", 5);
		press(player.playButton, "PLAYING", 5);
		// Previous from track 5 goes back to 4, and stop then keeps track 4.
		press(player.previousButton, "PLAYING", 4);
		shows(player, "Long 4|Long Album|Long Band|4/12");
		press(player.stopButton, "STOPPED", 4);
	}

	@Test
	public void videoIsSentAsSingleItem() throws Exception {
		playsSingleItem("59", "mp4", "Video", "All Video", "clip");
	}

	@Test
	public void photoIsSentAsSingleItem() throws Exception {
		playsSingleItem("5a", "jpg", "Pictures", "All Pictures", "photo");
	}

	private void playsSingleItem(String func, String type, String... path) throws Exception {
		MediaActivity media = open(func);
		// The video and photo inputs list only the server, without My Albums.
		assertEquals("[Test Media Server]", rows(media.listenlist));
		BrowseServersActivity browse = server(media);
		walk(browse, path);
		next(browse);
		assertTrue(AppHost.runUntil(() -> "PLAYING".equals(receiver.getTransportState()), 20));
		// A single item is sent by its own server URL rather than a container URI, so the track
		// count is 1.
		assertTrue(receiver.getTransportUri().matches("http://10\\.77\\.0\\.2:8200/MediaItems/\\d+\\." + type));
		assertEquals(1, receiver.getTrackCount());
	}

	@Test
	public void demoModeListsBrowsesAndPlays() throws Exception {
		AppHost.appInFront();
		AppHost.startCommService();
		// Without a receiver the launch ends on Home in demo mode.
		MediaActivity media = input(AppHost.follow(AppHost.launch(), 30), "58");
		assertEquals("[My Albums, Demo Media Server]", rows(media.listenlist));
		tap(media.listenlist, 1);
		BrowseServersActivity browse = next(media);
		assertEquals("[Morning Light, City Walk, Last Train]", rows(browse.listenlist));
		tap(browse.listenlist, 1);
		MediaPlayerActivity player = next(browse);
		shows(player, "City Walk|Blue Hours|The Demo Band|2/3");
		player.nextButton.performClick();
		shows(player, "Last Train|Blue Hours|The Demo Band|3/3");
		player.previousButton.performClick();
		shows(player, "City Walk|Blue Hours|The Demo Band|2/3");
	}

	/**
	 * A folder is read in pages of ten until TotalMatches; of an entry's res the one marked SM wins
	 * over MED and that over others, converted ones (CI=1) are passed over and a JPEG_TN one is the
	 * art; a page that is empty, unreadable or has no numeric TotalMatches ends the browse.
	 */
	@Test
	public void browseReadsPagesInTensAndStopsOnABadPage() throws Exception {
		EsRemoteCommService service = AppHost.startCommService();
		List<Integer> starts = new ArrayList<>();
		// A one-element holder, so the anonymous Action reads whichever page the test sets next:
		// [0] is TotalMatches and an optional [1] is the Result.
		String[][] page = new String[1][];
		Action browse = new Action(new Node("service"), UPnP.getXMLParser().parse("<action><name>Browse</name><argumentList>"
				+ arg("ObjectID", "in") + arg("BrowseFlag", "in") + arg("Filter", "in") + arg("StartingIndex", "in")
				+ arg("RequestedCount", "in") + arg("SortCriteria", "in") + arg("Result", "out") + arg("NumberReturned", "out")
				+ arg("TotalMatches", "out") + arg("UpdateID", "out") + "</argumentList></action>")) {
			@Override
			public boolean postControlAction() {
				assertEquals("10", getArgumentValue("RequestedCount"));
				// Caps the requests at five, so a browse that never stops fails instead of
				// looping.
				assertTrue("the browse goes on", starts.size() < 5);
				int start = Integer.parseInt(getArgumentValue("StartingIndex"));
				starts.add(start);
				setArgumentValue("TotalMatches", page[0][0]);
				// Without an explicit Result, the rest of the folder is built up to ten at a time.
				// With 23 matches, starts 0, 10 and 20 get 10, 10 and 3 tracks.
				setArgumentValue("Result", page[0].length > 1 ? page[0][1] : didl(start, Math.min(10, Integer.parseInt(page[0][0]) - start)));
				return true;
			}
		};
		// Every action looked up on this device is the local Browse, so no server is contacted.
		ReflectionHelpers.setField(service, "mDmsDev", new Device() {
			@Override
			public Action getAction(String name) {
				return browse;
			}
		});
		EsRemoteCommService.CtrlPoint cp = ReflectionHelpers.getField(service, "mCtrlPoint");

		page[0] = new String[] {"23"};
		assertEquals("[0, 10, 20]", browse(cp, starts).toString());
		List<Intent> items = entries();
		assertEquals(23, items.size());
		// For track 0 the SM res wins over the plain one, and the JPEG_TN res becomes the art.
		assertEquals("http://s/0|http://t/0", items.get(0).getStringExtra("URI") + "|" + items.get(0).getStringExtra("ARTURI"));
		// For track 1 the CI=1 res is passed over, leaving the MED one.
		assertEquals("http://m/1", items.get(1).getStringExtra("URI"));
		// From track 2 on, the MED res is converted, so the plain MP3 one is used.
		assertEquals("http://o/2", items.get(2).getStringExtra("URI"));

		// Each bad page ends the browse after its first request: zero tracks with 50 matches,
		// broken XML, and a TotalMatches of "?".
		for (String[] bad : new String[][] {{"50", didl(0, 0)}, {"50", "<DIDL-Lite><item"}, {"?", didl(0, 3)}}) {
			page[0] = bad;
			assertEquals("[0]", browse(cp, starts).toString());
		}
		// Each browse clears the broadcasts first, so these are the three tracks of the "?" page,
		// which are still handed on.
		assertEquals(3, entries().size());
	}

	/** Browses a folder on the server set above and returns the StartingIndex of each request. */
	private static List<Integer> browse(EsRemoteCommService.CtrlPoint cp, List<Integer> starts) {
		starts.clear();
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		// The paged browse must finish within this call, since the caller reads starts right
		// after.
		cp.setDmsBrowse("1$7$1", "object.item.audioItem");
		return starts;
	}

	/** The entries the browse handed on (DMS_EVENT 02). */
	private static List<Intent> entries() {
		List<Intent> out = new ArrayList<>();
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			// Type 02 on an action ending in DMS_EVENT marks one entry.
			if ("02".equals(i.getStringExtra("TYPE")) && i.getAction().endsWith("DMS_EVENT")) {
				out.add(i);
			}
		}
		return out;
	}

	private static String arg(String name, String dir) {
		return "<argument><name>" + name + "</name><direction>" + dir + "</direction></argument>";
	}

	/** DIDL of n tracks from index start; their res sets vary by index (see the test). */
	private static String didl(int start, int n) {
		// Index 0 uses set 0, index 1 set 1 and every later index set 2; %1$d repeats the index in
		// each URL.
		String[] res = {
			"<res protocolInfo=\"http-get:*:audio/mpeg:*\">http://o/%d</res><res protocolInfo=\"http-get:*:audio/L16:DLNA.ORG_PN=LPCM_SM\">http://s/%1$d</res>"
				+ "<res protocolInfo=\"http-get:*:image/jpeg:DLNA.ORG_PN=JPEG_TN\">http://t/%1$d</res>",
			"<res protocolInfo=\"http-get:*:audio/mpeg:DLNA.ORG_PN=MP3;DLNA.ORG_CI=1\">http://c/%d</res><res protocolInfo=\"http-get:*:audio/mpeg:DLNA.ORG_PN=MED\">http://m/%1$d</res>",
			"<res protocolInfo=\"http-get:*:audio/mpeg:DLNA.ORG_PN=MP3\">http://o/%d</res><res protocolInfo=\"http-get:*:audio/mpeg:DLNA.ORG_PN=MED;DLNA.ORG_CI=1\">http://c/%1$d</res>"};
		StringBuilder s = new StringBuilder("<DIDL-Lite>");
		for (int i = start; i < start + n; i++) {
			s.append("<item id=\"t").append(i).append("\" parentID=\"1$7$1\"><dc:title>T").append(i)
					.append("</dc:title><upnp:class>object.item.audioItem.musicTrack</upnp:class>")
					.append(String.format(res[Math.min(i, 2)], i)).append("</item>");
		}
		return s.append("</DIDL-Lite>").toString();
	}


	/** Waits until the browser lists these rows. */
	private static void lists(BrowseServersActivity browse, String expected) {
		// Waits up to 20 seconds and then asserts, so a timeout reports the rows actually listed.
		AppHost.runUntil(() -> rows(browse.listenlist).equals(expected), 20);
		assertEquals(expected, rows(browse.listenlist));
	}

	/** Waits until the player shows title|album|artist|track number. */
	private static void shows(MediaPlayerActivity p, String expected) {
		AppHost.runUntil(() -> expected.equals(text(p.songNameText) + "|" + text(p.albumNameText) + "|" + text(p.artistNameText) + "|"
				+ text(p.trackNumberText)), 20);
		// As in lists, the assert after the wait shows the labels actually found.
		assertEquals(expected, text(p.songNameText) + "|" + text(p.albumNameText) + "|" + text(p.artistNameText) + "|" + text(p.trackNumberText));
	}

	/** Presses a transport button once the player shows it, and waits for the receiver's state and track. */
	private void press(android.view.View button, String state, int track) {
		// Waits until this button is shown before clicking, since it may be hidden at first.
		assertTrue(AppHost.runUntil(button::isShown, 20));
		button.performClick();
		// If the wait runs out, the failure message names the expected state and track.
		assertTrue(state + " " + track, AppHost.runUntil(() -> state.equals(receiver.getTransportState()) && receiver.getCurrentTrack() == track, 20));
	}
}
