/*
 * Connects to a receiver reporting the A58 model, opens Easy Automation and taps each scene view,
 * then picks an item of the dialog it opens. Recall sends the scene to the receiver, and save
 * stores the receiver's current state in it. The test checks the receiver's scene number, volume
 * and input after each pick.
 */
package com.draratro.esremote.str;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInReceiver;

/** Easy Automation against a stand-in reporting an A58 (recall and save through the scene dialog). */
@RunWith(RobolectricTestRunner.class)
public class EasyAutomationTest extends StandInTest {
	/**
	 * The same string goes to the receiver and to startConnected, so both sides report one model.
	 */
	private static final String MODEL = "STAND-IN A58";

	@Test
	public void recallsTheFourScenesAndSavesTheCurrentOne() throws Exception {
		receiver = new StandInReceiver(StandInReceiver.DEFAULT_ADDRESS, MODEL);
		HomeActivity home = AppHost.startConnected(receiver, MODEL);
		home.easyAutomationButton.performClick();
		EasyAutomationActivity ea = AppHost.follow(home, 10);
		View[] scenes = {ea.movie_focusLayout, ea.music_focusLayout, ea.party_focusLayout, ea.night_focusLayout};
		for (int n = 1; n <= 4; n++) {
			// A copy of n, because the lambda below needs an effectively final value; scenes[n -
			// 1] maps scene 1 to the Movie view.
			int scene = n;
			choose(scenes[n - 1], 0);
			assertTrue(AppHost.runUntil(() -> receiver.getEasyAutomationScene() == scene, 10));
		}
		// scene 4 of the stand-in: -30.0 dB, input AM (2f)
		assertTrue(AppHost.runUntil(() -> "-30.0".equals(ea.volumeLabelText.getText().toString()), 10));
		assertEquals("2f", receiver.getInput("00"));

		// Volume -200 is saved into scene 2 and scene 1 is recalled (-450). Recalling scene 2 must
		// then bring back -200 with the input 2f that was current when it was saved.
		receiver.setVolume("00", -200);
		choose(scenes[1], 1);
		assertTrue(AppHost.runUntil(() -> receiver.getEasyAutomationScene() == 2, 10));
		choose(scenes[0], 0);
		assertTrue(AppHost.runUntil(() -> receiver.getVolume("00") == -450, 10));
		choose(scenes[1], 0);
		assertTrue(AppHost.runUntil(() -> receiver.getVolume("00") == -200 && "2f".equals(receiver.getInput("00")), 10));
	}

	/** Taps a scene and picks an item of its dialog: 0 recall, 1 save. */
	private static void choose(View scene, int item) {
		scene.performClick();
		// clickOnItem acts on the dialog the scene's click just opened, so it must follow
		// performClick directly.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}
}
