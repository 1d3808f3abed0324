/*
 * Registers sensors with Robolectric's SensorManager, turns gestures on from the settings screens,
 * and feeds synthetic sensor events or a ringing call. The tests then check what the app sends to
 * the receiver. Shake changes the input or sound field or sends a mute key, face-down mutes or
 * powers off and face-up reverses it, and a ringing call mutes or lowers the volume. In demo mode
 * the sounds played and the recorded broadcasts are checked instead. One test checks that a
 * receiver leaving after a flip power-off leads to the connection screen without any dialog.
 */
package com.draratro.esremote.str;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Gestures as chosen on the settings screens, against the stand-in receiver and in demo mode:
 * shake, face-down and face-up (accelerometer, magnetic field and proximity sensor), incoming call.
 */
@RunWith(RobolectricTestRunner.class)
public class GesturesTest extends StandInTest {
	/**
	 * Shared by setUp and sense, so listeners the app registers on it receive the events sent
	 * here.
	 */
	private final SensorManager sensors =
			(SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);

	@Before
	public void setUp() {
		// Robolectric's SensorManager starts with no sensors; adding these before each test lets
		// the app register for them and lets sense() look them up.
		for (int type : new int[] {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_PROXIMITY}) {
			shadowOf(sensors).addSensor(ShadowSensor.newInstance(type));
		}
	}

	@Test
	public void shakeDoesTheChosenAction() throws Exception {
		SettingActivity settings = connectedSettings();
		SettingsTest.tapRow(settings.listenlist, "Shake Control");
		SettingShakeControlActivity shake = AppHost.follow(settings, 10);
		// The first click switches shake control on; each action layout clicked afterwards chooses
		// what the next shake does.
		shake.shakeControlLayout.performClick();
		String input = receiver.getInput("00");
		shake.shakeControlInputLayout.performClick();
		shake();
		assertTrue(AppHost.runUntil(() -> !receiver.getInput("00").equals(input), 10));
		String field = receiver.getSound("82");
		shake.shakeControlSoundFieldLayout.performClick();
		shake();
		assertTrue(AppHost.runUntil(() -> !receiver.getSound("82").equals(field), 10));
		shake.shakeControlMuteLayout.performClick();
		shake();
		assertTrue(AppHost.runUntil(() -> receiver.getKeys().contains("6a 00 25"), 10));
		// once: the screens passed through on the way have stopped listening
		assertFalse(AppHost.runUntil(() -> java.util.Collections.frequency(receiver.getKeys(), "6a 00 25") > 1, 2));
	}

	@Test
	public void faceDownMutesOrPowersOffAndFaceUpUndoesIt() throws Exception {
		SettingActivity settings = connectedSettings();
		SettingsTest.tapRow(settings.listenlist, "Flip Control");
		SettingFlipOperationActivity flip = AppHost.follow(settings, 10);
		flip.flicControlLayout.performClick();
		flip.flipOparationMuteLayout.performClick();
		faceDown();
		assertTrue(AppHost.runUntil(() -> receiver.isMuted("00"), 10));
		faceUp();
		assertTrue(AppHost.runUntil(() -> !receiver.isMuted("00"), 10));
		// Face-up has just restored mute, so the switch to power starts from an unmuted, powered
		// receiver.
		flip.flipOparationPowerLayout.performClick();
		faceDown();
		assertTrue(AppHost.runUntil(() -> !receiver.isPowered("00"), 10));
		faceUp();
		assertTrue(AppHost.runUntil(() -> receiver.isPowered("00"), 10));
	}

	@Test
	public void incomingCallMutesOrLowersTheVolume() throws Exception {
		SettingActivity settings = connectedSettings();
		SettingsTest.tapRow(settings.listenlist, "Incoming Call Control");
		SettingCallControlActivity call = AppHost.follow(settings, 10);
		call.arrivalControlLayout.performClick();
		call.arrivalControlVolumeLayout.performClick();
		call.footerPlusButton.performClick();
		// Before any call, the footer plus on the call screen moves its label from -30.0 to -29.5.
		assertTrue(AppHost.runUntil(() -> call.volumeLabelText.getText().toString().equals("-29.5"), 10));
		ring();
		// With the volume action chosen, a ringing call sets the receiver's volume to -400.
		assertTrue(AppHost.runUntil(() -> receiver.getVolume("00") == -400, 10));
		call.arrivalControlMuteLayout.performClick();
		ring();
		assertTrue(AppHost.runUntil(() -> receiver.isMuted("00"), 10));
	}

	@Test
	public void demoShakeActsOnlyWhileSwitchedOn() throws Exception {
		SettingActivity settings = SettingsTest.openSettings(SettingsTest.demoHome());
		SettingsTest.tapRow(settings.listenlist, "Shake Control");
		SettingShakeControlActivity shake = AppHost.follow(settings, 10);
		ShadowSoundPool sounds = shadowOf(SettingsTest.soundPool());
		shake();
		assertTrue(sounds.wasResourcePlayed(R.raw.shake));
		assertTrue(AppHost.runUntil(() -> sentKey("2a"), 5));
		shake.shakeControlLayout.performClick();
		// Clearing the recorded broadcasts drops the 2a sent by the first shake, so the check
		// below sees only what follows.
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		shake();
		assertTrue(sounds.wasResourcePlayed(R.raw.failed));
		// Waits a second for any late key before asserting that none was sent.
		AppHost.runUntil(() -> true, 1);
		assertFalse(sentKey("2a"));
	}

	@Test
	public void receiverLeavingAfterFlipPowerOffOpensConnectionWithoutDialog() throws Exception {
		SettingActivity settings = connectedSettings();
		SettingsTest.tapRow(settings.listenlist, "Flip Control");
		SettingFlipOperationActivity flip = AppHost.follow(settings, 10);
		flip.flicControlLayout.performClick();
		flip.flipOparationPowerLayout.performClick();
		faceDown();
		assertTrue(AppHost.runUntil(() -> !receiver.isPowered("00"), 10));
		receiver.stop();
		assertTrue(AppHost.follow(flip, 30) instanceof SettingConnectionActivity);
		// A null latest dialog means no dialog was shown at all during the test, not even the one
		// for the receiver leaving.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	private SettingActivity connectedSettings() throws Exception {
		HomeActivity home = AppHost.startConnected(receiver);
		assertNotNull(home);
		return SettingsTest.openSettings(home);
	}

	/** Whether the app sent this GUI key (the command a demo shake sends nowhere). */
	private static boolean sentKey(String key) {
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			// Matches both the app's command action and the CTRL extra holding the key.
			if ("com.draratro.esremote.str.comm.action.AMP_COMMAND".equals(i.getAction()) && key.equals(i.getStringExtra("CTRL"))) {
				return true;
			}
		}
		return false;
	}

	// ---- the phone's sensors and telephony ----

	private void shake() {
		// Three readings swinging between +60 and -60 along x, far beyond gravity's 9.8, make up
		// one shake.
		for (float x : new float[] {60, -60, 60}) {
			sense(Sensor.TYPE_ACCELEROMETER, x, 0, 0);
		}
	}

	private void faceDown() {
		// Magnetic field first, then proximity 0 (near), then gravity on negative z: the phone
		// lying screen down.
		sense(Sensor.TYPE_MAGNETIC_FIELD, 0, 20, -40);
		sense(Sensor.TYPE_PROXIMITY, 0, 0, 0);
		sense(Sensor.TYPE_ACCELEROMETER, 0.5f, 0, -9.8f);
	}

	private void faceUp() {
		// Proximity 1 clears the sensor and gravity turns positive on z, so the screen faces up;
		// the accelerometer reading is sent twice.
		sense(Sensor.TYPE_PROXIMITY, 1, 0, 0);
		sense(Sensor.TYPE_ACCELEROMETER, 0.5f, 0, 9.8f);
		sense(Sensor.TYPE_ACCELEROMETER, 0.5f, 0, 9.8f);
	}

	private void sense(int type, float... values) {
		// getDefaultSensor finds the sensors added in setUp; the event reaches every listener
		// registered for that sensor and is stamped with the current time.
		Sensor sensor = sensors.getDefaultSensor(type);
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).setTimestamp(System.nanoTime()).build(),
				sensor);
	}

	private static void ring() {
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		// Setting IDLE first makes each ring a fresh change from idle to ringing, the second time
		// the test rings as well.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
	}
}
