package com.draratro.esremote.str;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draratro.esremote.str.cisip.SoundAdaptor;

import org.junit.Test;

/** The sound-adaptor frame rules the sound-effects screens rest on. */
public class SoundAdaptorTest {

	private final SoundAdaptor adp = new SoundAdaptor();

	/** Equalizer and speaker levels travel as signed 16-bit words in tenths of a dB. */
	@Test
	public void equalizerAndSpeakerLevelDbWords() {
		assertEquals("0209a36000ffe70000006400", adp.setEqualizerRequest("00", -25, 0, 100));
		assertEquals("0205a37110ff9700", adp.setSpeakerLevelRequest("10", -105));

		StringBuilder eq = new StringBuilder("0220aba0");
		StringBuilder lv = new StringBuilder("0216abb1");
		for (int i = 0; i < 15; i++) {
			eq.append(String.format("%04x", (i - 7) * 5 & 0xffff));
			lv.append(i < 10 ? String.format("%04x", (i - 5) * 25 & 0xffff) : "");
		}
		assertTrue(adp.getEqualizerDataRequest(eq.append("00").toString()));
		assertEquals(-35, adp.getFrontBass());
		assertEquals(5, adp.getSURSBTreble());
		assertEquals(35, adp.getAllTreble());
		assertTrue(adp.getSpeakerLevelDataRequest(lv.append("00").toString()));
		assertEquals(-125, adp.getFrontLLevel());
		assertEquals(-25, adp.getSurRLevel());
		assertEquals(100, adp.getSubwooferLevel());
	}

	/** LFE time alignment is one two's-complement byte in 0.5 ms steps, sent and read back. */
	@Test
	public void lfeTimeAlignmentHalfSteps() {
		assertEquals("0203a3540400", adp.setLFETARequest(2.0f));
		assertEquals("0203a354fd00", adp.setLFETARequest(-1.5f));
		assertEquals("0203a354d800", adp.setLFETARequest(-20f));
		assertTrue(adp.getLFETADataRequest("0204ab9401fd00"));
		assertEquals(-1.5f, adp.getLFETASetting(), 0f);
		assertTrue(adp.getLFETADataRequest("0204ab94012800"));
		assertEquals(20f, adp.getLFETASetting(), 0f);
		// 7f, the largest positive byte, is what 63.5 encodes to
		assertEquals("0203a3547f00", adp.setLFETARequest(63.5f));
		assertTrue(adp.getLFETADataRequest("0204ab94017f00"));
		assertEquals(63.5f, adp.getLFETASetting(), 0f);
	}
}
