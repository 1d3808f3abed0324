package com.draratro.esremote.str;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.draratro.esremote.str.entity.BrowseItem;
import com.draratro.esremote.str.entity.ButtonItem;
import com.draratro.esremote.str.entity.MediaItem;
import com.draratro.esremote.str.entity.MyAlbumItem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import standin.StandInReceiver;

/**
 * The media tests' base: starts and stops the stand-in media server, Debian's minidlna
 * (stubs/minidlna/run), at 10.77.0.2 inside the test JVM's private network, and the stand-in
 * receiver of each test; and moves between the app's screens as Android does.
 */
abstract class MediaHost extends StandInTest {
	private static String pid;

	static {
		// As on Android, URLConnection.getContent() hands back the body's stream for every type
		// (the JVM's own handler turns images into an image source); the app reads server icons so.
		java.net.URLConnection.setContentHandlerFactory(type -> new java.net.ContentHandler() {
			@Override
			public Object getContent(java.net.URLConnection c) throws java.io.IOException {
				return c.getInputStream();
			}
		});
	}

	@BeforeClass
	public static void startServer() throws Exception {
		File work = new File(System.getProperty("build.dir", "target"), "minidlna");
		Process p = new ProcessBuilder("sh", "stubs/minidlna/run", "start", work.getPath()).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
		if (p.waitFor() != 0) {
			throw new IllegalStateException(out);
		}
		pid = out.substring(out.lastIndexOf('\n') + 1);
	}

	@AfterClass
	public static void stopServer() throws Exception {
		if (pid != null) {
			new ProcessBuilder("sh", "stubs/minidlna/run", "stop", pid).inheritIO().start().waitFor();
			pid = null;
		}
	}

	/** As open(receiver, func), with a new stand-in receiver of the default model. */
	protected MediaActivity open(String func) throws Exception {
		receiver = new StandInReceiver();
		return open(receiver, func);
	}

	static <A extends Activity> A next(Activity from) throws Exception {
		return AppHost.follow(from, 30);
	}

	static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	static void tap(AdapterView<?> list, int pos) {
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
	}

	/**
	 * From the start, connected to this stand-in receiver: Browse > the home-network input with
	 * this code, once the media server is listed.
	 */
	static MediaActivity open(standin.StandInReceiver receiver, String func) throws Exception {
		AppHost.appInFront();
		MediaActivity media = input(AppHost.startConnected(receiver), func);
		assertTrue(AppHost.runUntil(() -> rows(media.listenlist).contains("Test Media Server"), 30));
		return media;
	}

	/** Home > Listen (music) or Watch > the input with this code. */
	static MediaActivity input(HomeActivity home, String func) throws Exception {
		(func.equals("58") ? home.listenButton : home.watchButton).performClick();
		BrowseActivity browse = next(home);
		ListAdapter a = browse.gridlist.getAdapter();
		int i = 0;
		while (!(a.getItem(i) instanceof BrowseItem && ((BrowseItem) a.getItem(i)).getSettingName().equals(func))) {
			i++;
		}
		tap(browse.gridlist, i);
		return next(browse);
	}

	/** Opens the media server listed last. */
	static BrowseServersActivity server(MediaActivity media) throws Exception {
		tap(media.listenlist, media.listenlist.getAdapter().getCount() - 1);
		return next(media);
	}

	/** Taps the rows with these titles one after the other, each once it is listed. */
	static void walk(BrowseServersActivity browse, String... titles) {
		for (String t : titles) {
			assertTrue(t, AppHost.runUntil(() -> rows(browse.listenlist).contains(t), 20));
			ListAdapter a = browse.listenlist.getAdapter();
			int i = 0;
			while (!((MediaItem) a.getItem(i)).getMediaTitle().equals(t)) {
				i++;
			}
			tap(browse.listenlist, i);
		}
	}

	/** The titles of a list's rows. */
	static String rows(AdapterView<?> list) {
		List<String> out = new ArrayList<>();
		ListAdapter a = (ListAdapter) list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			Object o = a.getItem(i);
			out.add(o instanceof MediaItem ? ((MediaItem) o).getMediaTitle() : o instanceof ButtonItem ? ((ButtonItem) o).getName()
					: o instanceof MyAlbumItem ? ((MyAlbumItem) o).getMediaPlayerStatus() : String.valueOf(o));
		}
		return out.toString();
	}

	static String text(TextView v) {
		return v.getText().toString();
	}
}
