package com.draratro.esremote.str;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.draratro.esremote.str.entity.BrowseItem;
import com.draratro.esremote.str.entity.ButtonItem;
import com.draratro.esremote.str.entity.MediaItem;
import com.draratro.esremote.str.entity.MyAlbumItem;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * For the media tests: starts and stops the stand-in media server, Debian's minidlna
 * (stubs/minidlna/run), at 10.77.0.2 inside the test JVM's private network, and moves between the
 * app's screens as Android does.
 */
final class MediaHost {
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

	private MediaHost() {
	}

	static void startServer() throws Exception {
		File work = new File(System.getProperty("build.dir", "target"), "minidlna");
		Process p = new ProcessBuilder("sh", "stubs/minidlna/run", "start", work.getPath()).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
		if (p.waitFor() != 0) {
			throw new IllegalStateException(out);
		}
		pid = out.substring(out.lastIndexOf('\n') + 1);
	}

	static void stopServer() throws Exception {
		if (pid != null) {
			new ProcessBuilder("sh", "stubs/minidlna/run", "stop", pid).inheritIO().start().waitFor();
			pid = null;
		}
	}

	/**
	 * Waits until the activity starts another one; then, as Android does, pauses every activity
	 * shown (their receivers go with it, the app staying in front) and shows the new one.
	 */
	@SuppressWarnings("unchecked")
	static <A extends Activity> A next(Activity from) throws Exception {
		Intent[] next = new Intent[1];
		AppHost.runUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 30);
		Class<?> stage = Class.forName("androidx.test.runner.lifecycle.Stage");
		Object monitor = Class.forName("androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry").getMethod("getInstance").invoke(null);
		Method shown = Class.forName("androidx.test.runner.lifecycle.ActivityLifecycleMonitor").getMethod("getActivitiesInStage", stage);
		for (Object o : (Collection<?>) shown.invoke(monitor, stage.getField("RESUMED").get(null))) {
			Activity a = (Activity) o;
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.baseActivity = a.getComponentName();
			shadowOf((ActivityManager) a.getSystemService(Activity.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
			ShadowInstrumentation.getInstrumentation().callActivityOnPause(a);
		}
		A a = Robolectric.buildActivity((Class<A>) Class.forName(next[0].getComponent().getClassName()), next[0]).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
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
