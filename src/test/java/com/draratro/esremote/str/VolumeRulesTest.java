package com.draratro.esremote.str;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.draratro.esremote.str.cisip.VolumeCtl;
import com.draratro.esremote.str.cisip.VolumeStatus;
import com.draratro.esremote.str.upnp.util.StringUtil;

import org.junit.Test;

/**
 * The volume rules the footer rests on: the volume word in tenths of a dB or in steps, and the
 * curves a held button walks along (-92.0 ... +23.0 dB; steps 0 ... 74).
 */
public class VolumeRulesTest {

	@Test
	public void volumeWordsAreSignedTenthsOfADbOrSteps() {
		assertEquals(-405, StringUtil.dBVolStrToInt("fe6b"));
		assertEquals("fe6b", StringUtil.volIntToStr(-405));
		assertEquals("00e6", StringUtil.volIntToStr(230));
		assertTrue(VolumeStatus.getVolumeStatusRequest("0206a8920001fed400"));
		assertEquals("-300", VolumeStatus.getVol_Vol());
		assertTrue(VolumeStatus.getVolumeStatusRequest("0206a8920103002a00"));
		assertEquals("01", VolumeStatus.getVol_Zone());
		assertEquals("42", VolumeStatus.getVol_Vol());
		// the minimum: the word 8000 both ways
		assertEquals(-32768, StringUtil.dBVolStrToInt("8000"));
		assertEquals("8000", StringUtil.volIntToStr(VolumeCtl.ESRVolumeDataDown(-920)));
	}

	@Test
	public void heldVolumeWalksTheCurves() {
		// on a curve point and between two points (-43.5 dB lies between -47.0 and -42.0)
		assertEquals(-370, VolumeCtl.ESRVolumeDataUp(-420));
		assertEquals(-470, VolumeCtl.ESRVolumeDataDown(-420));
		assertEquals(-420, VolumeCtl.ESRVolumeDataUp(-435));
		assertEquals(-470, VolumeCtl.ESRVolumeDataDown(-435));
		assertEquals(-820, VolumeCtl.ESRVolumeDataUp(-32768));
		assertEquals(230, VolumeCtl.ESRVolumeDataUp(229));
		assertEquals(230, VolumeCtl.ESRVolumeDataUp(230));
		assertEquals(220, VolumeCtl.ESRVolumeDataDown(230));
		// steps: two apart up to 60, then one apart up to 74
		assertEquals(6, VolumeCtl.ESRVolumeStepUp(5));
		assertEquals(4, VolumeCtl.ESRVolumeStepDown(5));
		assertEquals(61, VolumeCtl.ESRVolumeStepUp(60));
		assertEquals(58, VolumeCtl.ESRVolumeStepDown(60));
		assertEquals(74, VolumeCtl.ESRVolumeStepUp(74));
		assertEquals(0, VolumeCtl.ESRVolumeStepDown(0));
	}
}
