package com.draratro.esremote.str;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInReceiver;

/**
 * The start: the launcher activity on a fresh install goes from the splash screen to Home in
 * demo mode. Also the README's start command (mvn test -Dtest=StartTest): it prints the activity
 * reached and saves its screenshot as target/start.png. With -Dstart.receiver=standin it starts
 * the stand-in receiver in-process, stores it as the chosen receiver and the app connects to it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends StandInTest {
	@Test
	public void startReachesHome() throws Exception {
		Activity reached;
		if ("standin".equals(System.getProperty("start.receiver"))) {
			receiver = new StandInReceiver();
			reached = AppHost.startConnected(receiver);
			System.out.println("Connected to " + StandInReceiver.MODEL + " at " + receiver.getLocation() + ": " + (reached != null));
		} else {
			AppHost.startCommService();
			Activity splash = AppHost.launch();
			reached = AppHost.follow(splash, 30);
			reached = reached == null ? splash : reached;
		}
		assertTrue(reached != null);
		System.out.println("Reached: " + reached.getClass().getSimpleName());
		System.out.println("Screenshot: " + AppHost.screenshot(reached, "start"));
		assertTrue(reached instanceof HomeActivity);
	}
}
