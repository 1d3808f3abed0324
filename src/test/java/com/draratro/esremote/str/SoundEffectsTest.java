/*
 * Drives the sound-effects screens through Robolectric, one test per screen, each either connected
 * to a StandInReceiver or in demo mode. A connected test starts the hub with hubOn, which seeds
 * the receiver's own settings from front-panel frames before the hub opens. It then checks that
 * the screen shows those settings, acts on the screen, and waits with AppHost.runUntil until the
 * receiver holds the new value. A demo test starts with hub, acts, then goes back and reopens the
 * screen, or reads ApplicationSetting, to see that the value was kept. The private helpers open
 * activities, find list rows and dialog controls, and idle the main looper after each tap so
 * posted work runs before the next check.
 */
package com.draratro.esremote.str;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.view.NumberPicker;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInReceiver;

/**
 * Home > Sound effects and each of its screens, against the stand-in receiver (the value chosen
 * reaches it, and the screen shows its value) and in demo mode (the value chosen is kept, and the
 * screen shows it when it opens again). The stand-in as "A57" is the app's model 1 (sound field,
 * relocation, optimizer, calibration), as "A58" its model 3 (the demo's screens).
 */
@RunWith(RobolectricTestRunner.class)
public class SoundEffectsTest extends StandInTest {
	@Test
	public void soundFieldAndItsParameterOnReceiver() throws Exception {
		// The seed frame sets the receiver's current sound field, which the list shows by
		// selecting Jazz Club's thumbnail.
		EnjoySoundActivity hub = hubOn("A57", "0203a3421600");
		EnjoySoundFieldActivity sf = open(hub, hub.enjoysound1Layout);
		// Rows are found by the text they show, so the test does not depend on the order of the
		// list.
		int jazz = row(sf.soundList, "Jazz Club"), tc = row(sf.soundList, "True Concert Mapping A");
		assertTrue(item(sf.soundList, jazz).findViewById(R.id.thumbnailImage).isSelected());
		sf.soundList.performItemClick(null, row(sf.soundList, "Stadium"), 0);
		// Tapping a row only changes the field, so the wait is on the receiver's "82" value alone.
		assertTrue(AppHost.runUntil(() -> receiver.getSound("82").startsWith("1b"), 10));
		// The more button opens the field's parameter dialog; choice 2 both switches the receiver
		// to this field and sets its parameter, and the row then reads High.
		item(sf.soundList, tc).findViewById(R.id.moreButton).performClick();
		pick(2);
		assertTrue(AppHost.runUntil(() -> receiver.getSound("82").startsWith("1e") && receiver.getSound("86").equals("02"), 10));
		assertEquals("High", text(item(sf.soundList, tc), R.id.oneitemText2));
	}

	@Test
	public void relocationOnReceiver() throws Exception {
		// The seed frame puts relocation at type B, so that radio button is checked when the
		// screen opens.
		EnjoySoundActivity hub = hubOn("A57", "0203a3510200");
		EnjoySoundRelocationActivity rel = open(hub, hub.enjoysound2Layout);
		assertTrue(rel.relocationRadioButton_b.isChecked());
		// Tapping the A row sends the change and moves the check.
		rel.relocationControlALayout.performClick();
		assertTrue(AppHost.runUntil(() -> receiver.getSound("91").equals("0101"), 10));
		assertTrue(rel.relocationRadioButton_a.isChecked());
	}

	@Test
	public void optimizerOnReceiver() throws Exception {
		EnjoySoundActivity hub = hubOn("A57");
		EnjoySoundOptimizerActivity opt = open(hub, hub.enjoysound3Layout);
		// With no seed frame the box starts unchecked; a frame pushed later, while the screen is
		// open, must still reach it.
		assertFalse(opt.optimizerControlCheck.isChecked());
		receiver.front("0203a3520100");
		assertTrue(AppHost.runUntil(() -> opt.optimizerControlCheck.isChecked(), 10));
		opt.optimizerControlLayout.performClick();
		assertTrue(AppHost.runUntil(() -> receiver.getSound("92").equals("0100"), 10));
		assertFalse(opt.optimizerControlCheck.isChecked());
	}

	@Test
	public void calibrationTypeOnReceiver() throws Exception {
		// The seed shows as Engineer, and tapping Flat sends the new type.
		EnjoySoundActivity hub = hubOn("A57", "0203a3500300");
		EnjoySoundCalibrationActivity cal = open(hub, hub.enjoysound4Layout);
		assertTrue(cal.calibrationRadioButton_Engineer.isChecked());
		cal.calibrationControlFlatLayout.performClick();
		assertTrue(AppHost.runUntil(() -> receiver.getSound("90").equals("0104"), 10));
		assertTrue(cal.calibrationRadioButton_Flat.isChecked());
	}

	@Test
	public void equalizerOnReceiver() throws Exception {
		EnjoySoundActivity hub = hubOn("A58", "0209a36000ffec0000000a00");
		EnjoyEqualizerActivity eq = open(hub, hub.soundEffect2Layout);
		eq.speakerList.performItemClick(null, 1, 0);
		assertEquals("-2.0dB", eq.bassText.getText().toString());
		// Dragging the bass bar to progress 120 writes 20 into the receiver's first equalizer
		// word.
		drag(eq.bassSeekBar, 120);
		assertTrue(AppHost.runUntil(() -> receiver.getEqualizer()[0] == 20, 10));
		item(eq.speakerList, 1).findViewById(R.id.moreButton).performClick();
		// Three + taps on the third picker take treble from the seeded 10 to 25 tenths, 5 per tap,
		// and the bass sent earlier stays at 20.
		stepUp(R.id.number_picker_third, 3);
		assertTrue(AppHost.runUntil(() -> receiver.getEqualizer()[2] == 25, 10));
		assertEquals(20, receiver.getEqualizer()[0]);
	}

	@Test
	public void speakerSetupOnReceiver() throws Exception {
		// Two seed frames: virtual front high on, and relocation type B.
		EnjoySoundActivity hub = hubOn("A58", "0203a3750100", "0203a3510200");
		SpeakerSetupActivity setup = open(hub, hub.soundEffect3Layout);
		assertTrue(setup.virtualFrontHighCheck.isChecked());
		assertEquals("Type B", text(setup.speakerRelocationView, R.id.text_speakerrelocation));
		setup.virtualFrontHighView.performClick();
		assertTrue(AppHost.runUntil(() -> receiver.getSound("b5").equals("00"), 10));
		setup.speakerRelocationView.performClick();
		// Choice 1 of the relocation dialog sends the same value that tapping type A sends on the
		// relocation screen.
		pick(1);
		assertTrue(AppHost.runUntil(() -> receiver.getSound("91").equals("0101"), 10));
	}

	@Test
	public void speakerLevelsOnReceiver() throws Exception {
		// The seed shows on speaker 2's row as -3.0dB, that is -30 tenths.
		EnjoySoundActivity hub = hubOn("A58", "0205a37110ffe200");
		SpeakerSetupActivity setup = open(hub, hub.soundEffect3Layout);
		SpeakerLevelActivity level = open(setup, setup.speakerLevelView);
		ViewGroup map = level.findViewById(R.id.layoutspeakerlevelmap);
		// Every speaker id from 0 to 10 has six tagged images in the map.
		for (int speaker = 0; speaker <= 10; speaker++) {
			assertEquals(6, tagged(map, speaker));
		}
		// Tapping speaker 2's shown image selects its list row, which is found through the model's
		// id-to-row mapping.
		tagged(map, 2, true).performClick();
		View row = item(level.speakerLevelList, level.model.getSpeakerListId(2));
		assertEquals("-3.0dB", text(row, R.id.text_speakerlevel_item_level));
		row.findViewById(R.id.speakerleveltoolButton).performClick();
		// Two + taps step the level from -30 to -20, 5 tenths each.
		stepUp(R.id.number_picker_first, 2);
		assertTrue(AppHost.runUntil(() -> receiver.getSpeakerLevels()[2] == -20, 10));
	}

	@Test
	public void audioSetupOnReceiver() throws Exception {
		// The three seeds give the subtitles checked below: Auto 2, -1.5 ms and Low.
		EnjoySoundActivity hub = hubOn("A58", "0203a3530200", "0203a354fd00", "0203a3520200");
		EnjoyAudioSetupActivity audio = open(hub, hub.soundEffect4Layout);
		assertEquals("Auto 2", audio.txtDllSub.getText().toString());
		assertEquals("-1.5 ms", audio.txtLfeSub.getText().toString());
		assertEquals("Low", audio.txtOptSub.getText().toString());
		audio.layoutDll.performClick();
		pick(0);
		audio.layoutLfe.performClick();
		// Four + taps take LFE from -1.5 ms to +0.5 ms.
		stepUp(R.id.number_picker_first, 4);
		audio.layoutOpt.performClick();
		pick(1);
		// All three changes are awaited together, since each dialog sends its value on its own.
		assertTrue(AppHost.runUntil(() -> receiver.getSound("93").equals("0100")
				&& receiver.getSound("94").equals("0101") && receiver.getSound("92").equals("0101"), 10));
	}

	@Test
	public void soundFieldAndItsParameter() throws Exception {
		// In demo mode there is no receiver, so the value has to survive going back to the hub and
		// reopening the screen.
		EnjoySoundActivity hub = hub();
		EnjoySoundFieldActivity sf = open(hub, hub.soundEffect1Layout);
		int jazz = row(sf.soundList, "Jazz Club");
		sf.soundList.performItemClick(null, jazz, 0);
		int hd = row(sf.soundList, "HD-D.C.S.");
		// Choosing HD-D.C.S.'s parameter also makes it the selected field in place of Jazz Club,
		// as the reopened list shows.
		item(sf.soundList, hd).findViewById(R.id.moreButton).performClick();
		pick(2);
		hub = back(sf);
		sf = open(hub, hub.soundEffect1Layout);
		assertTrue(item(sf.soundList, hd).findViewById(R.id.thumbnailImage).isSelected());
		assertEquals("Studio", text(item(sf.soundList, hd), R.id.oneitemText2));
	}

	@Test
	public void equalizerBarsAndPicker() throws Exception {
		EnjoySoundActivity hub = hub();
		EnjoyEqualizerActivity eq = open(hub, hub.soundEffect2Layout);
		eq.speakerList.performItemClick(null, 1, 0);
		// These are the same gestures as the connected equalizer test, but read back from
		// ApplicationSetting.
		drag(eq.bassSeekBar, 120);
		item(eq.speakerList, 1).findViewById(R.id.moreButton).performClick();
		// Three + taps from a demo treble of 0 give 15 tenths, which shows as +1.5dB.
		stepUp(R.id.number_picker_third, 3);
		assertEquals(20, setting().getEqualizerSetting().frontBass);
		assertEquals(15, setting().getEqualizerSetting().frontTreble);
		assertEquals("+1.5dB", eq.trebleText.getText().toString());
	}

	@Test
	public void speakerSetupAndLevels() throws Exception {
		EnjoySoundActivity hub = hub();
		SpeakerSetupActivity setup = open(hub, hub.soundEffect3Layout);
		// Toggles virtual front high off and takes relocation choice 2, which reads back below as
		// Type B.
		setup.virtualFrontHighView.performClick();
		setup.speakerRelocationView.performClick();
		pick(2);
		SpeakerLevelActivity level = open(setup, setup.speakerLevelView);
		tagged(level.findViewById(R.id.layoutspeakerlevelmap), 2, true).performClick();
		item(level.speakerLevelList, level.model.getSpeakerListId(2))
				.findViewById(R.id.speakerleveltoolButton).performClick();
		// Speaker 2's two taps land in centerLevel as 10.
		stepUp(R.id.number_picker_first, 2);
		assertEquals(10, setting().getSpeakerLevelSetting().centerLevel);
		// Back from the levels screen returns to the setup screen, which must still hold both
		// choices.
		setup = back(level);
		assertFalse(setup.virtualFrontHighCheck.isChecked());
		assertEquals("Type B", text(setup.speakerRelocationView, R.id.text_speakerrelocation));
	}

	@Test
	public void audioSetup() throws Exception {
		EnjoySoundActivity hub = hub();
		EnjoyAudioSetupActivity audio = open(hub, hub.soundEffect4Layout);
		audio.layoutDll.performClick();
		pick(2);
		audio.layoutLfe.performClick();
		// Three + taps read back as +1.5 ms.
		stepUp(R.id.number_picker_first, 3);
		audio.layoutOpt.performClick();
		pick(2);
		hub = back(audio);
		audio = open(hub, hub.soundEffect4Layout);
		assertEquals("Auto 2", audio.txtDllSub.getText().toString());
		assertEquals("+1.5 ms", audio.txtLfeSub.getText().toString());
		assertEquals("Low", audio.txtOptSub.getText().toString());
	}

	@Test
	public void calibrationType() throws Exception {
		EnjoySoundActivity hub = hub();
		EnjoySoundCalibrationActivity cal = open(hub, hub.soundEffect5Layout);
		// Row 0 opens the calibration type dialog; choice 2 reads back as Engineer.
		cal.calibrationSetupListView.performItemClick(item(cal.calibrationSetupListView, 0), 0, 0);
		pick(2);
		hub = back(cal);
		cal = open(hub, hub.soundEffect5Layout);
		assertEquals("Engineer", text(item(cal.calibrationSetupListView, 0), R.id.list_item_calibration_text2));
	}

	/**
	 * Home > Sound effects connected to the stand-in of the model, the receiver's own settings
	 * first set as these command frames set them (from its front panel).
	 */
	private EnjoySoundActivity hubOn(String model, String... frames) throws Exception {
		AppHost.newProcess();
		// Replaces the field's default receiver with one that reports this model name; tearDown
		// then stops this one.
		receiver = new StandInReceiver(StandInReceiver.DEFAULT_ADDRESS, "STAND-IN " + model);
		HomeActivity home = AppHost.startConnected(receiver, "STAND-IN " + model);
		assertNotNull(home);
		// Frames go in after the connection and before the hub opens, so the screens read them as
		// the receiver's current values.
		for (String f : frames) {
			receiver.front(f);
		}
		return open(home, home.soundEffectsButton);
	}

	private static EnjoySoundActivity hub() throws Exception {
		AppHost.newProcess();
		// The comm service starts with no receiver chosen, so Home comes up in demo mode.
		AppHost.startCommService();
		HomeActivity home = AppHost.follow(AppHost.launch(), 30);
		return open(home, home.soundEffectsButton);
	}

	private static <A extends Activity> A open(Activity from, View button) throws Exception {
		button.performClick();
		return AppHost.follow(from, 10);
	}

	private static <A extends Activity> A back(Activity from) throws Exception {
		// Back is sent straight to the activity's onKeyDown, then the test follows to the activity
		// it returns to.
		from.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return AppHost.follow(from, 10);
	}

	private static ApplicationSetting setting() {
		// A new ApplicationSetting over the application is built on each call.
		return new ApplicationSetting(RuntimeEnvironment.getApplication());
	}

	/** The position of the list row showing the text. */
	private static int row(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built with getView rather than read from on-screen children, so rows
			// scrolled out of view are found too; a row without oneitemText is skipped.
			View v = list.getAdapter().getView(i, null, list);
			TextView t = v.findViewById(R.id.oneitemText);
			if (t != null && text.contentEquals(t.getText())) {
				return i;
			}
		}
		// If no row matches, the test fails with the missing text.
		throw new AssertionError(text);
	}

	private static View item(ListView list, int position) {
		// Scrolls the row into view and idles so the list lays it out; children cover only the
		// visible rows, so position 12 with first visible 10 is child 2.
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The number of views in the map tagged with this speaker id (its normal, highlight and four level images). */
	private static int tagged(ViewGroup g, int speaker) {
		int n = 0;
		for (int i = 0; i < g.getChildCount(); i++) {
			// Comparing from the boxed speaker id gives false on an untagged child instead of
			// failing.
			n += Integer.valueOf(speaker).equals(g.getChildAt(i).getTag()) ? 1 : 0;
		}
		return n;
	}

	/** The shown image of the speaker. */
	private static View tagged(ViewGroup g, int speaker, boolean shown) {
		for (int i = 0; i < g.getChildCount(); i++) {
			View v = g.getChildAt(i);
			// Passing false finds one of the speaker's hidden images instead.
			if (Integer.valueOf(speaker).equals(v.getTag()) && v.isShown() == shown) {
				return v;
			}
		}
		throw new AssertionError(speaker);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Taps an item of the open choice dialog. */
	private static void pick(int item) {
		// Idles after the tap so the dialog's handler, and any send it posts, runs before the next
		// step.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps + of a picker of the open number-picker dialog, then lets its settle delay pass. */
	private static void stepUp(int picker, int times) {
		Dialog d = ShadowDialog.getLatestDialog();
		NumberPicker p = d.findViewById(picker);
		for (int i = 0; i < times; i++) {
			p.mIncrementButton.performClick();
		}
		// One second of looper time lets the picker's delayed commit run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Drags a vertical bar from its thumb to the given progress. */
	private static void drag(SeekBar bar, int progress) {
		int h = bar.getHeight(), max = bar.getMax(), from = bar.getProgress();
		long t = SystemClock.uptimeMillis();
		// Touch y is measured from the top, so progress max maps to y 0 and progress 0 to y h; the
		// touch goes down at the thumb's current place and up at the target, with x fixed at 1.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, h - (float) h * from / max, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, h - (float) h * progress / max, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
