/*
 * Checks, with no receiver or network, that the cisip classes build exact hex request frames and
 * parse reply frames into the fields their getters return, and that StringUtil's conversions hold
 * at their edges. Each expected frame is written by hand in the layout given in the class comment
 * and compared as a string. Each parse method returns true on a frame it accepts and stores the
 * fields on its object, which the test then reads. VolumeStatus is used through static methods, so
 * its parsed state is shared rather than held per object. The private hex helper builds the
 * fixed-width, zero-padded text fields that the network and lighting replies carry.
 */
package com.draratro.esremote.str;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.draratro.esremote.str.cisip.Amp;
import com.draratro.esremote.str.cisip.Lighting;
import com.draratro.esremote.str.cisip.Network;
import com.draratro.esremote.str.cisip.SoundAdaptor;
import com.draratro.esremote.str.cisip.Tuner;
import com.draratro.esremote.str.cisip.VolumeStatus;
import com.draratro.esremote.str.component.LightStatus;
import com.draratro.esremote.str.upnp.util.StringUtil;

import java.util.Iterator;

import org.junit.Test;

/**
 * The CIS frames the app builds and the replies it parses: hex text, STX 02, byte count, PDC,
 * command, data, checksum 00; words high byte first, dB in tenths as 16-bit two's complement.
 */
public class CisFramesTest {

	@Test
	public void stringUtilConversions() {
		// 0xfe6b is 65131; read as 16-bit two's complement that is 65131 - 65536 = -405, i.e.
		// -40.5 dB in tenths.
		assertEquals(-405, StringUtil.dBVolStrToInt("fe6b"));
		assertEquals(-920, StringUtil.dBVolStrToInt("fc68"));
		assertEquals(230, StringUtil.dBVolStrToInt("00e6"));
		// Both ends of the signed 16-bit range: 8000 maps to -32768 and 7fff to 32767.
		assertEquals(-32768, StringUtil.dBVolStrToInt("8000"));
		assertEquals(32767, StringUtil.dBVolStrToInt("7fff"));
		// Step volume is unsigned, so 00ff stays 255 instead of turning negative.
		assertEquals(255, StringUtil.stepVolStrToInt("00ff"));
		// Encoding always gives four hex digits: -25 becomes ffe7 because 65536 - 25 = 65511 =
		// 0xffe7, and 35 is padded to 0023.
		assertEquals("8000", StringUtil.volIntToStr(32768));
		assertEquals("ffe7", StringUtil.volIntToStr(-25));
		assertEquals("0023", StringUtil.volIntToStr(35));
		// up to the first 00, trailing spaces dropped
		assertEquals("HD", StringUtil.asciiStrToString("4844202000414141"));
		assertEquals("", StringUtil.asciiStrToString("0000000000000000"));
		assertEquals("U", StringUtil.asciiStrToString("550000"));
		// Six MAC bytes become upper-case pairs joined by colons.
		assertEquals("00:11:22:AA:BB:CC", StringUtil.macNumToStr("001122aabbcc"));
		// One bit of a hex byte is picked out: 05 is binary 101, so bit 2 is 1; 02 is binary 10,
		// so bit 0 is 0.
		assertEquals(1, StringUtil.getSpeakerBit("05", 2));
		assertEquals(0, StringUtil.getSpeakerBit("02", 0));
	}

	@Test
	public void ampVolumeFramesRoundTrip() {
		Amp amp = new Amp();
		// STX 02, then count 06 for the six bytes a0 52 00 01 fe 6b, then checksum 00; -405 is
		// written as fe6b, the inverse of dBVolStrToInt above.
		assertEquals("0206a0520001fe6b00", amp.setVolumeSetRequest("00", "01", -405));
		// 32768 is out of the signed range, but it is written as 8000, the same bits that read
		// back as -32768.
		assertEquals("0206a0520101800000", amp.setVolumeSetRequest("01", "01", 32768));
		// Attribute 01 is read as signed dB tenths, so fe6b comes back as the text -405.
		assertTrue(amp.getVolumeStatusRequest("0206a8920001fe6b00"));
		assertEquals("-405", amp.getVol_Vol());
		// attribute 03: step volume, unsigned
		assertTrue(amp.getVolumeStatusRequest("0206a8920103004a00"));
		assertEquals("01", amp.getVol_Zone());
		assertEquals("74", amp.getVol_Vol());
		// The static parse leaves its result in static state, so the next static getter sees the
		// last frame parsed.
		assertTrue(VolumeStatus.getVolumeStatusRequest("0206a8920001ffe700"));
		assertEquals("-25", VolumeStatus.getVol_Vol());
		// a length byte that disagrees with the frame is refused
		assertFalse(amp.getVolumeStatusRequest("0207a8920001fe6b00"));
	}

	@Test
	public void ampStatusInputAndSleepReplies() {
		Amp amp = new Amp();
		// The input code is copied as given hex text; setInputDataRequest takes an int and writes
		// it as one byte, so 3 becomes 03.
		assertEquals("0204a042001b00", amp.setInputSelectRequest("00", "1b"));
		assertEquals("0204a08a010300", amp.setInputDataRequest("01", 3));
		// DATA1 bit1 is mute
		assertTrue(amp.getStatusRequest("0207a882002e00030000"));
		// DATA1 03 is binary 11 with bit1 set, so mute reads 1; the 01 in the next frame clears
		// it.
		assertEquals(1, amp.getStatus_Mute());
		assertEquals("2e", amp.getStatus_Audio());
		assertTrue(amp.getStatusRequest("0207a882002e00010000"));
		assertEquals(0, amp.getStatus_Mute());
		// input data: ORG "HDMI1", CUST "BT", both 8 bytes zero-padded
		assertTrue(amp.getInputDataRequest("0218a88a" + "0001190005" + "48444d4931000000" + "4254000000000000" + "2000"));
		// Each 8-byte name field ends at its first 00, so the zero padding never reaches the
		// returned name.
		assertEquals("HDMI1", amp.getInputData_Org());
		assertEquals("BT", amp.getInputData_Cust());
		assertEquals("20", amp.getInputData_Skip());
		// audio 36 is relabelled as the music media input
		assertTrue(amp.getInputDataRequest("0218a88a" + "0002360005" + "48444d4931000000" + "4254000000000000" + "2000"));
		// The custom name in the frame is replaced by the Amp.InputName.MusicMedia constant when
		// the audio byte is 36.
		assertEquals(Amp.InputName.MusicMedia, amp.getInputData_Cust());
		// sleep: hours, minutes and seconds are all hex
		assertTrue(amp.getSleepStatusRequest("0206a89001011e3b00"));
		// 1e is 30 minutes and 3b is 59 seconds, so these bytes are plain hex values and not
		// decimal digits.
		assertEquals(1, amp.getSleepTimeHour());
		assertEquals(30, amp.getSleepTimeMin());
		assertEquals(59, amp.getSleepTimeSec());
	}

	@Test
	public void tunerFramesAndReplies() {
		Tuner tuner = new Tuner();
		// A request with no data is only STX, count 02, PDC a1, command 82 and checksum.
		assertEquals("0202a18200", tuner.setStatusRequest());
		// Band and preset number take one byte each: FM is written as 80 and AM as 81, preset 3 as
		// 03 and preset 10 as 0a.
		assertEquals("0204a142800300", tuner.setPresetSelectRequest(Tuner.PresetData.FM, 3));
		assertEquals("0204a1a4810a00", tuner.setPresetNameRequest(Tuner.PresetData.AM, 10));
		assertTrue(tuner.getStatusRequest("0207a9828003002a0a00"));
		// The frequency is kept as raw hex text and is not converted to a number.
		assertEquals("2a0a", tuner.getPresetInfo_Frequency());
		// a short error reply whose count matches its length has no status fields
		assertFalse(tuner.getStatusRequest("0203a9820e00"));
		assertTrue(tuner.getPresetDataRequest("0207a9a381020003fc00"));
		assertEquals("03fc", tuner.getPresetInfo_Frequency());
		// Preset number 02 comes before the frequency word 03fc in the data.
		assertEquals("02", tuner.getPresetInfo_No());
		// a name of 8 bytes (count 0c); an all-00 name is labelled from the preset number
		assertTrue(tuner.getPresetNameRequest("020ca9a48005" + "4a617a7a20000000" + "00"));
		assertEquals("Jazz", tuner.getPresetInfo_Name());
		assertTrue(tuner.getPresetNameRequest("020ca9a4800a" + "0000000000000000" + "00"));
		// With an all-zero name the label is built from the band and the preset number in decimal,
		// so 80 0a gives FM 10.
		assertEquals("FM 10", tuner.getPresetInfo_Name());
	}

	@Test
	public void networkDeviceInfoReply() {
		Network net = new Network();
		assertEquals("0202a5a100", net.setExtCtrlDvcInfoRequest());
		// After the 6-byte MAC come fixed-width fields of 12, 20, 3 and 14 bytes; count 0x39 = 57
		// covers PDC, command and these 55 data bytes.
		String reply = "0239ada1" + "001122aabbcc"
				+ hex("10.77.0.1", 12) + hex("TEST-A57", 20) + hex("U", 3) + hex("Living Room", 14) + "00";
		// STX, count, the 57 counted bytes and the checksum make 60 bytes, so 120 hex characters.
		assertEquals(120, reply.length());
		assertTrue(net.getExtCtrlDvcInfo(reply));
		assertEquals("00:11:22:AA:BB:CC", net.getExtCtrlDvcInfo_Mac());
		assertEquals("10.77.0.1", net.getExtCtrlDvcInfo_Ip());
		assertEquals("TEST-A57", net.getExtCtrlDvcInfo_Model());
		assertEquals("U", net.getExtCtrlDvcInfo_Region());
		assertEquals("Living Room", net.getExtCtrlDvcInfo_Device());
	}

	@Test
	public void soundAdaptorEqualizerLevelsSpeakersAndLfe() {
		SoundAdaptor adp = new SoundAdaptor();
		// Three EQ words: -45 as ffd3 (65536 - 45 = 65491), 0 as 0000 and 35 as 0023; count 09
		// covers a3, 60, the zone byte and six word bytes.
		assertEquals("0209a36000ffd30000002300", adp.setEqualizerRequest("00", -45, 0, 35));
		// -400 is fe70 because 65536 - 400 = 65136 = 0xfe70.
		assertEquals("0205a37101fe7000", adp.setSpeakerLevelRequest("01", -400));
		// The float -1.5 goes out as the single byte fd, and the LFE reply below reads fd back as
		// exactly -1.5f.
		assertEquals("0203a354fd00", adp.setLFETARequest(-1.5f));
		// EQ reply: 15 words front, center, SUR/SB, FH, all (bass, mid, treble each)
		StringBuilder eq = new StringBuilder("0220aba0");
		// Fifteen words in the comment's order, so the count is 0x20 = 32 = PDC, command and 30
		// data bytes; the getters below read positions 0, 2, 4 and 13.
		int[] values = {-45, 0, 35, 10, -10, 20, 60, -60, 0, 5, -5, 15, 100, -100, 0};
		for (int v : values) {
			eq.append(StringUtil.volIntToStr(v));
		}
		assertTrue(adp.getEqualizerDataRequest(eq.append("00").toString()));
		assertEquals(-45, adp.getFrontBass());
		assertEquals(35, adp.getFrontTreble());
		assertEquals(-10, adp.getCenterMid());
		assertEquals(-100, adp.getAllMid());
		// levels: front L -4.0 dB, front R +3.5, center -2.5, then seven more
		assertTrue(adp.getSpeakerLevelDataRequest("0216abb1" + "fe70" + "0023" + "ffe7"
				+ "0000000000000000000000000000" + "00"));
		// Ten words in all, three given and seven zero, so the count 0x16 = 22 is PDC, command and
		// 20 data bytes.
		assertEquals(-400, adp.getFrontLLevel());
		assertEquals(35, adp.getFrontRLevel());
		assertEquals(-25, adp.getCenterLevel());
		// speakers: pattern, then front 03 (large, present), center 01, surround 00, SB 05 (dual),
		// FH 02, subwoofer 01
		assertTrue(adp.getSpeakerDataRequest("0209abb0" + "07" + "030100050201" + "00"));
		// Size is bit1 and presence bit0: front 03 has both bits, center 01 has only presence, and
		// FH 02 has only the size bit, so it reads as absent; SB 05 has bit2, the dual flag.
		assertEquals(1, adp.getFrontSpeakerSize());
		assertEquals(0, adp.getCenterSpeakerSize());
		assertEquals(0, adp.getSurroundSpeaker());
		assertEquals(1, adp.getSurroundBackSpeakerDual());
		assertEquals(0, adp.getFrontHighSpeaker());
		assertEquals(1, adp.getSubWoofer());
		assertTrue(adp.getLFETADataRequest("0204ab9400fd00"));
		assertEquals(-1.5f, adp.getLFETASetting(), 0f);
	}

	@Test
	public void lightingFramesAndReplies() {
		Lighting light = new Lighting();
		assertEquals("020270a000", light.setTotalNumberDataRequest());
		assertEquals("020470a1010300", light.setLightConfigDataRequest(1, 3));
		// ON sets the high bit of the dimmer byte, so dimmer 5 becomes 0x85; OFF leaves it at 05.
		assertEquals("02047043028500", light.setLightRequest(2, Lighting.SwitchStatus.ON, 5));
		assertEquals("02047043020500", light.setLightRequest(2, Lighting.SwitchStatus.OFF, 5));
		// Scene select carries one data byte, so the count is 03.
		assertEquals("020370420300", light.setSceneSelectRequest(3));
		// Lights and scenes are counted in one byte each: 03 and 0a, which is 10.
		assertTrue(light.getTotalNumberDataRequest("020478a0030a00"));
		assertEquals(3, light.getTotalNumLight());
		assertEquals(10, light.getTotalNumScene());
		// status: bit7 on, bits 0-6 dimmer
		assertTrue(light.getLightStatusDataRequest("0207788201038505ff00"));
		// Three status bytes are read in order: 85 is on at dimmer 5, 05 is off, and ff is on at
		// 0x7f = 127.
		Iterator<LightStatus> st = light.getLightStatuses().iterator();
		LightStatus s = st.next();
		assertEquals(Lighting.SwitchStatus.ON, s.lightSwitch);
		assertEquals(5, s.demmerLevel);
		s = st.next();
		assertEquals(Lighting.SwitchStatus.OFF, s.lightSwitch);
		assertEquals(127, st.next().demmerLevel);
		// config: per light TYPE PRESET NAME[16]
		assertTrue(light.getLightConfigDataRequest("022878a1" + "0102" + "0146" + hex("Ceiling", 16)
				+ "0064" + hex("Desk", 16) + "00"));
		// Count 0x28 = 40 covers PDC, command, two header bytes and two 18-byte entries; the first
		// preset byte 0x46 gives 70.
		assertEquals(2, light.getLightConfigs().list.size());
		assertEquals("Ceiling", light.getLightConfigs().list.get(0).name);
		assertEquals(70, light.getLightConfigs().list.get(0).presetLevel);
		assertEquals("Desk", light.getLightConfigs().list.get(1).name);
		// scenes: per scene INFO NAME[16]
		assertTrue(light.getSceneConfigDataRequest("022678a2" + "0001" + "01" + hex("All On", 16)
				+ "00" + hex("Scene 2", 16) + "00"));
		assertEquals("All On", light.getSceneConfigs().list.get(0).name);
		// The second scene's INFO byte is 00, so its information is 0.
		assertEquals(0, light.getSceneConfigs().list.get(1).information);
		// update flags: bit1 scenes, bit0 lights
		assertTrue(light.getStatusUpdateConfigData("020378100200"));
		// Flag byte 02 sets only bit1, so scenes report updated and lights do not.
		assertTrue(light.getSceneConfigUpdated());
		assertFalse(light.getLightConfigUpdated());
	}

	/** Text as zero-padded ASCII hex of the given byte width. */
	private static String hex(String text, int bytes) {
		StringBuilder sb = new StringBuilder();
		// Each position below the width emits the character code as two hex digits, or 00 once the
		// text has run out; any text longer than the width is cut off.
		for (int i = 0; i < bytes; i++) {
			sb.append(String.format("%02x", i < text.length() ? (int) text.charAt(i) : 0));
		}
		return sb.toString();
	}
}
