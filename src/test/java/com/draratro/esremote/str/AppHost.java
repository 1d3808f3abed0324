package com.draratro.esremote.str;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * The host's part of Android that Robolectric leaves out, and nothing of the app's own work:
 * it creates the app's comm service and hands its binder to bindService, and it launches the
 * activities that the app starts.
 */
public final class AppHost {

	private static ServiceController<EsRemoteCommService> service;

	private AppHost() {
	}

	/** Creates EsRemoteCommService (as Android would on startService) and registers its binder. */
	public static EsRemoteCommService startCommService() {
		Application app = RuntimeEnvironment.getApplication();
		service = Robolectric.buildService(EsRemoteCommService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, EsRemoteCommService.class),
				service.get().onBind(new Intent(app, EsRemoteCommService.class)));
		return service.get();
	}

	public static void stopCommService() {
		if (service != null) {
			service.destroy();
			service = null;
		}
	}

	/** Launches the manifest's launcher activity. */
	public static Activity launch() {
		return Robolectric.buildActivity(InitializeActivity.class).setup().get();
	}

	/** Runs the main looper until the condition holds, for at most the given seconds. */
	public static boolean runUntil(BooleanSupplier condition, int seconds) {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return condition.getAsBoolean();
	}

	/** Waits until the activity starts another one and launches it, as Android would. */
	@SuppressWarnings("unchecked")
	public static <A extends Activity> A follow(Activity from, int seconds) throws Exception {
		Intent[] next = new Intent[1];
		runUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, seconds);
		if (next[0] == null) {
			return null;
		}
		Class<A> type = (Class<A>) Class.forName(next[0].getComponent().getClassName());
		ActivityController<A> c = Robolectric.buildActivity(type, next[0]).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return c.get();
	}

	/** Draws the activity's window into a PNG file. */
	public static File screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File(System.getProperty("build.dir", "target"), name + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
