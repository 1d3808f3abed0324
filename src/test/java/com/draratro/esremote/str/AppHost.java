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

	/**
	 * Android starts the app in a new process, Robolectric each test with a new Application but the
	 * app's static state of the tests before: clears EsRemoteComm's per-process flags (the app then
	 * configures itself anew from this test's preferences), pauses the activities shown and
	 * unregisters every receiver that the app registered itself, as when Android ends a process (the
	 * manifest's stay). Call first, before the comm service and the app.
	 */
	public static void newProcess() throws Exception {
		pauseShown();
		Application app = RuntimeEnvironment.getApplication();
		java.util.Set<String> declared = new java.util.HashSet<>();
		for (android.content.pm.ActivityInfo r : app.getPackageManager().getPackageInfo(app.getPackageName(),
				android.content.pm.PackageManager.GET_RECEIVERS).receivers) {
			declared.add(r.name);
		}
		// the first instance of a manifest receiver is the one registered from the manifest
		java.util.Map<String, android.content.BroadcastReceiver> manifest = new java.util.HashMap<>();
		java.util.Set<android.content.BroadcastReceiver> own = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
		for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
			android.content.BroadcastReceiver r = w.broadcastReceiver;
			if (!declared.contains(r.getClass().getName()) || manifest.computeIfAbsent(r.getClass().getName(), n -> r) != r) {
				own.add(r);
			}
		}
		for (android.content.BroadcastReceiver r : own) {
			app.unregisterReceiver(r);
		}
		for (java.lang.reflect.Field f : EsRemoteComm.class.getDeclaredFields()) {
			if (f.getType() == boolean.class && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
				f.setAccessible(true);
				f.setBoolean(null, false);
			}
		}
	}

	/** Launches the manifest's launcher activity. */
	public static Activity launch() {
		return Robolectric.buildActivity(InitializeActivity.class).setup().get();
	}

	/**
	 * The launcher's widget host: Android applies an update addressed to a provider to each of its
	 * widgets, a form Robolectric's shadow leaves out. Use with @Config(shadows = AppHost.WidgetHost.class).
	 */
	@org.robolectric.annotation.Implements(android.appwidget.AppWidgetManager.class)
	public static class WidgetHost extends org.robolectric.shadows.ShadowAppWidgetManager {
		@org.robolectric.annotation.Implementation
		protected void updateAppWidget(ComponentName provider, android.widget.RemoteViews views) {
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	/** Runs the services the app started with startService (the comm service aside), as Android would. */
	@SuppressWarnings("unchecked")
	public static void runStartedServices() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			String name = app.getPackageManager().resolveService(i, 0).serviceInfo.name;
			if (!name.equals(EsRemoteCommService.class.getName())) {
				Robolectric.buildService((Class<android.app.Service>) Class.forName(name), i).create().startCommand(0, 1);
			}
		}
	}

	/** Lists the app's task as the one in front, as getRunningTasks does while the app is shown. */
	public static void appInFront() {
		Application app = RuntimeEnvironment.getApplication();
		android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName(app, InitializeActivity.class);
		shadowOf((android.app.ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE))
				.setTasks(java.util.Collections.singletonList(task));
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

	/**
	 * Waits until the activity starts another one and launches it, as Android does: the activities
	 * shown are paused first (the app's task staying in front) and stopped once the new one shows.
	 */
	@SuppressWarnings("unchecked")
	public static <A extends Activity> A follow(Activity from, int seconds) throws Exception {
		Intent[] next = new Intent[1];
		runUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, seconds);
		if (next[0] == null) {
			return null;
		}
		java.util.List<Activity> shown = pauseShown();
		Class<A> type = (Class<A>) Class.forName(next[0].getComponent().getClassName());
		ActivityController<A> c = Robolectric.buildActivity(type, next[0]).setup();
		for (Activity a : shown) {
			org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnStop(a);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return c.get();
	}

	/** Pauses the activities shown, the app's task staying in front; returns them. */
	@SuppressWarnings("unchecked")
	private static java.util.List<Activity> pauseShown() throws Exception {
		// androidx's lifecycle monitor is on the run's class path only (unzipped from its AAR)
		Class<?> stage = Class.forName("androidx.test.runner.lifecycle.Stage");
		Object monitor = Class.forName("androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry").getMethod("getInstance").invoke(null);
		java.util.List<Activity> shown = new java.util.ArrayList<>((java.util.Collection<Activity>) Class
				.forName("androidx.test.runner.lifecycle.ActivityLifecycleMonitor").getMethod("getActivitiesInStage", stage)
				.invoke(monitor, stage.getField("RESUMED").get(null)));
		// the app clears the list that getRunningTasks hands it (on Android its own copy): set anew
		for (Activity a : shown) {
			appInFront();
			org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().callActivityOnPause(a);
		}
		appInFront();
		return shown;
	}

	/** Gives the activity's window the focus, as Android does once it is shown (Robolectric does not). */
	public static void focus(Activity activity) {
		activity.getWindow().getDecorView().dispatchWindowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper task by task for about `millis` ms, the clock moving 10 ms after each
	 * task, as a device's clock moves while a view re-posts its next animation step at once
	 * (View.post); Robolectric's idle runs such a step over and over at one instant, never ending.
	 */
	public static void runStepped(int millis) {
		for (int t = 0; t < millis; t += 10) {
			org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(10));
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}

	/**
	 * For runs against a receiver, two things Android does that Robolectric leaves out: it reports
	 * the created comm service as running (ActivityManager.getRunningServices), and it delivers an
	 * ordered broadcast sent from inside a receiver's onReceive after that onReceive (Robolectric
	 * hands it to the same receiver inside it and then fails, "Broadcast already finished"; the
	 * service pages its input lists so). With one receiver an ordered broadcast is a plain one.
	 */
	public static void actAsAndroid() {
		Application app = RuntimeEnvironment.getApplication();
		android.app.ActivityManager.RunningServiceInfo info = new android.app.ActivityManager.RunningServiceInfo();
		info.service = new ComponentName(app, EsRemoteCommService.class);
		info.started = true;
		shadowOf((android.app.ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE))
				.setServices(java.util.Collections.singletonList(info));
		android.content.Context base = service.get().getBaseContext();
		org.robolectric.util.ReflectionHelpers.setField(android.content.ContextWrapper.class, service.get(), "mBase",
				new android.content.ContextWrapper(base) {
					@Override
					public void sendOrderedBroadcast(Intent intent, String permission) {
						sendBroadcast(intent, permission);
					}
				});
	}

	/**
	 * Starts the stand-in receiver and the comm service, stores the stand-in as the chosen receiver
	 * the way Settings > Connection stores it, launches the app and returns the Home screen reached
	 * connected (null if the app did not get there). The caller stops the stand-in.
	 */
	public static HomeActivity startConnected(standin.StandInReceiver receiver) throws Exception {
		return startConnected(receiver, standin.StandInReceiver.MODEL);
	}

	/**
	 * As startConnected(receiver), for a stand-in made as another model (new StandInReceiver(address,
	 * model)), stored as that model; e.g. "STAND-IN A58", whose Home has Lighting.
	 */
	public static HomeActivity startConnected(standin.StandInReceiver receiver, String model) throws Exception {
		newProcess();
		receiver.start();
		startCommService();
		actAsAndroid();
		com.draratro.esremote.str.component.ApplicationSetting setting =
				new com.draratro.esremote.str.component.ApplicationSetting(RuntimeEnvironment.getApplication());
		setting.setAvReceiverUuid(receiver.getCisUdn());
		setting.setDeviceInfoConnectingModelName(model);
		setting.setDeviceInfo(model, "U");
		setting.setDemoStatus(false);
		setting.updateZoneSelectSetting(setting.getZoneSelectSetting(model));
		Activity reached = follow(launch(), 60);
		return reached instanceof HomeActivity && EsRemoteComm.isCconnectCompletedReceiver() ? (HomeActivity) reached : null;
	}

	/**
	 * Destroys an activity that the app has finished, as Android does (Robolectric keeps it alive,
	 * so the tasks it stops in onDestroy, such as a receiver scan, would go on running).
	 */
	public static void destroy(Activity finished) {
		((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation()
				.callActivityOnDestroy(finished);
		shadowOf(Looper.getMainLooper()).idle();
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
