package com.draratro.esremote.str;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the launcher activity on a fresh install goes from the splash screen to Home in
 * demo mode. Also the README's start command (mvn test -Dtest=StartTest): it prints the activity
 * reached and saves its screenshot as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@After
	public void tearDown() {
		AppHost.stopCommService();
	}

	@Test
	public void freshInstallReachesHomeInDemoMode() throws Exception {
		AppHost.startCommService();
		Activity splash = AppHost.launch();
		Activity reached = AppHost.follow(splash, 30);
		System.out.println("Reached: " + (reached == null ? splash : reached).getClass().getSimpleName());
		System.out.println("Screenshot: " + AppHost.screenshot(reached == null ? splash : reached, "start"));
		assertTrue(reached instanceof HomeActivity);
	}
}
