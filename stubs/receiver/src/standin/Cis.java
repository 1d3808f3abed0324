/*
 * Stand-in for the AV receiver (and its renderer): no such receiver can be had here, so this
 * class holds the receiver's state (zones, inputs, volume, sleep timer, Easy Automation, tuner,
 * satellite radio, sound adaptor, lighting) and answers every CIS frame from that state: replies
 * are computed, never canned. A command that changes the state also yields the unsolicited status
 * frames a receiver sends (collected in the list passed in). Frames are hex text, two characters
 * a byte: 02, LL (bytes from PDC to the last data byte), PDC, CMD, data, checksum 00; status PDC =
 * command PDC + 8; short replies fd (done) and fe (busy).
 */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Cis {
    static final String[] ZONES = {"00", "01", "02"};
    // func, icon, name, group/skip flags (bit0 skip, 0x10 watch, 0x20 listen); one entry per input
    private static final String[][] INPUTS = {
        {"1b", "01", "BD", "10"}, {"19", "02", "DVD", "10"}, {"1c", "04", "GAME", "10"},
        {"16", "05", "SAT/CATV", "10"}, {"10", "06", "VIDEO", "10"}, {"1a", "07", "TV", "30"},
        {"02", "0a", "SA-CD/CD", "20"}, {"2e", "0b", "FM", "20"}, {"2f", "0c", "AM", "20"},
        {"2d", "0d", "SiriusXM", "20"}, {"33", "1e", "BT", "20"}, {"36", "11", "USB", "20"},
        {"37", "12", "USB", "10"}, {"38", "13", "USB", "10"}, {"58", "65", "HOME MUS", "20"},
        {"59", "66", "HOME VID", "10"}, {"5a", "67", "HOME PHO", "10"}, {"3a", "14", "NET MUS", "20"},
        {"3b", "15", "NET VID", "10"}, {"3c", "16", "NET PHO", "10"}, {"3d", "17", "NETWORK", "01"},
        {"3e", "18", "NET SVC", "01"}};
    private static final String[] SF_CYCLE = {"01", "02", "03", "0c", "13", "16", "1e", "33", "38"};
    private static final String[] LEVEL_CODES = {"00", "01", "10", "20", "21", "30", "31", "40", "41", "50"};
    private static final String[] EQ_GROUPS = {"00", "01", "02", "04", "10"};

    final String mac, ip, model, region = "U", name = "Stand-in";
    final boolean steps;                                            // a step-volume model (name with N203)
    final Map<String, List<String[]>> inputs = new HashMap<>();
    final Map<String, String> input = new HashMap<>();
    final Map<String, Integer> volume = new HashMap<>();          // 0.1 dB, -32768 "minimum"; steps 0-74 on a step model
    final Map<String, Boolean> power = new HashMap<>(), mute = new HashMap<>();
    final List<String> keys = new ArrayList<>();                   // GUI (6a) / display (6b) keys, "6a 00 30"
    final Object[][] scenes = new Object[5][];                      // Easy Automation 1-4: {input, volume, mute, power, sf}
    int lastScene;
    long sleepEnd;                                                   // System.currentTimeMillis() deadline, 0 = off
    String band = "80";
    final Map<String, Integer> preset = new HashMap<>(), freq = new HashMap<>();
    int siriusPreset = 1, siriusChannel;
    final Map<String, String> sound = new HashMap<>();             // status cmd -> value bytes (hex)
    final int[] eq = new int[15];                                   // front, center, sur/sb, front high, all x bass, mid, treble
    final int[] levels = new int[10];                               // FL FR C SL SR SBL SBR FHL FHR SW, 0.1 dB
    String speakers = "0d" + "03" + "01" + "03" + "01" + "01" + "01";  // pattern, F, C, SUR, SB, FH, SW bits
    final int[] lights = new int[12];                               // bit7 on, bits 0-6 dimmer
    final String[] lightNames = new String[12];
    final int[] lightTypes = new int[12];
    final String[] sceneNames = {"Movie", "Dinner", "Party", ""};
    final int[][] sceneLevels = new int[4][12];

    Cis(String mac, String ip, String model) {
        this.mac = mac;
        this.ip = ip;
        this.model = model;
        steps = model.contains("N203");
        for (String z : ZONES) {
            List<String[]> l = new ArrayList<>(Arrays.asList(INPUTS));
            if (z.equals("01")) {
                l = new ArrayList<>(l.subList(5, 13));
            } else if (z.equals("02")) {
                l = new ArrayList<>(l.subList(5, 15));
            }
            inputs.put(z, l);
            input.put(z, l.get(0)[0]);
            volume.put(z, own(-400, false));
            power.put(z, z.equals("00"));
            mute.put(z, false);
        }
        volume.put("00", own(-300, false));
        preset.put("80", 1);
        preset.put("81", 1);
        freq.put("80", presetFreq("80", 1));
        freq.put("81", presetFreq("81", 1));
        siriusChannel = siriusChannel(1);
        sound.put("82", "01" + "00");
        for (String c : new String[] {"84", "85", "86", "87", "88", "b5"}) {
            sound.put(c, "00");
        }
        for (String c : new String[] {"90", "91", "92", "93", "94", "95", "96", "97"}) {
            sound.put(c, "01" + "00");
        }
        for (int i = 0; i < lights.length; i++) {
            lightNames[i] = "Light " + (i + 1);
            lightTypes[i] = i % 4 == 3 ? 0 : 1;
            lights[i] = i % 3 == 0 ? 0x80 | 60 : 0;
            for (int s = 0; s < 3; s++) {
                sceneLevels[s][i] = (i + s) % 2 == 0 ? 0x80 | (30 + 30 * s) : 0;
            }
        }
        for (int s = 1; s <= 4; s++) {
            scenes[s] = new Object[] {INPUTS[s * 2][0], own(-500 + 50 * s, false), false, true, SF_CYCLE[s]};
        }
    }

    static int presetFreq(String band, int no) {
        return band.equals("80") ? 8750 + (no - 1) * 60 : 530 + (no - 1) * 30;
    }

    static String presetName(String band, int no) {
        String[] named = band.equals("80") ? new String[] {"", "JAZZ", "NEWS", "ROCK"} : new String[] {"", "TALK"};
        return no < named.length ? named[no] : "";
    }

    static int siriusChannel(int no) {
        return 10 + no * 3;
    }

    /** Answers one request frame; unsolicited status frames it causes are added to events. */
    synchronized String handle(String req, List<String> events) {
        req = req.toLowerCase();
        if (req.length() < 10 || !req.startsWith("02") || (Integer.parseInt(req.substring(2, 4), 16) + 3) * 2 != req.length()) {
            return "fe";
        }
        String pdc = req.substring(4, 6), cmd = req.substring(6, 8), d = req.substring(8, req.length() - 2);
        String r;
        switch (pdc) {
            case "a0": r = amp(cmd, d, events); break;
            case "a1": r = tuner(cmd, d, events); break;
            case "a2": r = sirius(cmd, d, events); break;
            case "a3": r = adaptor(cmd, d, events); break;
            case "a5": r = cmd.equals("a1") ? frame("ad", "a1", mac + ascii(ip, 12) + ascii(model, 20) + ascii(region, 3) + ascii(name, 14)) : null; break;
            case "70": r = lighting(cmd, d, events); break;
            default: return "fe";
        }
        return r != null ? r : no(pdc, "0f");
    }

    static String status(String pdc) {
        return pdc.equals("70") ? "78" : Integer.toHexString(Integer.parseInt(pdc, 16) + 8);
    }

    /** NoExecutable (0e) or NoFunction (0f) reply for a command PDC. */
    static String no(String pdc, String code) {
        return "0202" + status(pdc) + code + "00";
    }

    static String frame(String spdc, String cmd, String data) {
        return "02" + hex2(2 + data.length() / 2) + spdc + cmd + data + "00";
    }

    static String hex2(int v) {
        return String.format("%02x", v & 0xff);
    }

    static String hex4(int v) {
        return String.format("%04x", v & 0xffff);
    }

    static String ascii(String s, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(i < s.length() ? hex2(s.charAt(i)) : "00");
        }
        return b.toString();
    }

    private int b(String d, int i) {
        return Integer.parseInt(d.substring(i * 2, i * 2 + 2), 16);
    }

    private int word(String d, int i) {
        return (short) Integer.parseInt(d.substring(i * 2, i * 2 + 4), 16);
    }

    // ---- amp (a0 / a8) ----
    private String amp(String cmd, String d, List<String> ev) {
        String z = d.length() >= 2 ? d.substring(0, 2) : "";
        if (" 82 92 52 55 56 53 60 42 4a 8a 8b 6a 6b".contains(" " + cmd) && !inputs.containsKey(z)) {
            return no("a0", "0e");
        }
        switch (cmd) {
            case "82": return ampStatus(z);
            case "92": return volStatus(z, d.substring(2, 4));
            case "52": setVol(z, own(word(d, 2), d.substring(2, 4).equals("03")), ev); return "fd";
            case "55": case "56": {
                int v = volume.get(z), key = cmd.equals("55") ? 1 : -1;
                v = steps ? v + key : v == -32768 ? (key > 0 ? -920 : v) : v + 5 * key;
                setVol(z, v, ev);
                return "fd";
            }
            case "53": mute.put(z, b(d, 1) == 1); ev.add(ampStatus(z)); return "fd";
            case "60": power.put(z, b(d, 1) == 1); ev.add(ampStatus(z)); return "fd";
            case "42": {
                if (find(z, d.substring(2, 4)) < 0) {
                    return no("a0", "0e");
                }
                input.put(z, d.substring(2, 4));
                ev.add(ampStatus(z));
                return "fd";
            }
            case "4a": {
                List<String[]> l = inputs.get(z);
                int i = find(z, input.get(z));
                do {
                    i = (i + 1) % l.size();
                } while ((Integer.parseInt(l.get(i)[3], 16) & 1) == 1);
                input.put(z, l.get(i)[0]);
                ev.add(ampStatus(z));
                return "fd";
            }
            case "8a": {
                int no = b(d, 1);
                return no < inputs.get(z).size() ? frame("a8", "8a", z + record(z, no)) : "fe";
            }
            case "8b": {
                StringBuilder s = new StringBuilder(z);
                for (int i = b(d, 1) * 10, n = 0; n < 10; i++, n++) {
                    s.append(i < inputs.get(z).size() ? record(z, i) : "ff" + "00".repeat(20));
                }
                return frame("a8", "8b", s.toString());
            }
            case "6a": case "6b": keys.add(cmd + " " + z + " " + d.substring(2, 4)); return "fd";
            case "50": {
                int t = b(d, 0);
                if (t > 4) {
                    return no("a0", "0e");
                }
                sleepEnd = t == 0 ? 0 : System.currentTimeMillis() + t * 30 * 60000L;
                ev.add(sleepStatus());
                return "fd";
            }
            case "90": return sleepStatus();
            case "73": case "74": {
                int s = b(d, 0);
                if (s < 1 || s > 4) {
                    return no("a0", "0e");
                }
                lastScene = s;
                if (cmd.equals("74")) {
                    scenes[s] = new Object[] {input.get("00"), volume.get("00"), mute.get("00"), power.get("00"), sound.get("82").substring(0, 2)};
                    return "fd";
                }
                Object[] o = scenes[s];
                input.put("00", (String) o[0]);
                volume.put("00", (Integer) o[1]);
                mute.put("00", (Boolean) o[2]);
                power.put("00", (Boolean) o[3]);
                sound.put("82", o[4] + sound.get("82").substring(2));
                ev.add(ampStatus("00"));
                ev.add(volStatus("00", volAttr()));
                ev.add(soundStatus("82"));
                return "fd";
            }
            default: return null;
        }
    }

    private int find(String z, String func) {
        List<String[]> l = inputs.get(z);
        for (int i = 0; i < l.size(); i++) {
            if (l.get(i)[0].equals(func)) {
                return i;
            }
        }
        return -1;
    }

    private String record(String z, int no) {
        String[] in = inputs.get(z).get(no);
        return hex2(no) + in[0] + in[0] + in[1] + ascii(in[2], 8) + ascii(in[2], 8) + in[3];
    }

    String ampStatus(String z) {
        int data1 = (power.get(z) ? 1 : 0) | (mute.get(z) ? 2 : 0);
        return frame("a8", "82", z + input.get(z) + input.get(z) + hex2(data1) + "00");
    }

    /** The volume of a zone in the form asked for: attribute 01 0.1 dB, 03 steps. */
    String volStatus(String z, String attr) {
        int v = volume.get(z);
        boolean inSteps = attr.equals("03");
        return frame("a8", "92", z + attr + hex4(inSteps == steps ? v : steps ? fromStep(v) : toStep(v)));
    }

    /** The attribute of this model's own volume unit, which its status frames report. */
    String volAttr() {
        return steps ? "03" : "01";
    }

    /** A volume given in steps or 0.1 dB, in this model's own unit. */
    private int own(int v, boolean inSteps) {
        return inSteps == steps ? v : steps ? toStep(v) : fromStep(v);
    }

    private void setVol(String z, int v, List<String> ev) {
        volume.put(z, steps ? Math.max(0, Math.min(74, v)) : v == -32768 ? v : Math.max(-920, Math.min(230, v)));
        ev.add(volStatus(z, volAttr()));
    }

    /** Step scale 0-74 over -92.0 ... +23.0 dB; step 0 is the minimum. */
    static int toStep(int v) {
        return v <= -920 ? 0 : Math.round((v + 920) * 74f / 1150);
    }

    static int fromStep(int s) {
        return s <= 0 ? -32768 : -920 + Math.round(Math.min(s, 74) * 1150f / 74 / 5) * 5;
    }

    String sleepStatus() {
        long left = sleepEnd == 0 ? 0 : Math.max(0, (sleepEnd - System.currentTimeMillis() + 999) / 1000);
        return frame("a8", "90", (sleepEnd != 0 ? "01" : "00") + hex2((int) (left / 3600)) + hex2((int) (left / 60 % 60)) + hex2((int) (left % 60)));
    }

    /** Called when the sleep timer runs out: the main zone goes off. */
    synchronized void sleepExpired(List<String> ev) {
        if (sleepEnd != 0 && sleepEnd <= System.currentTimeMillis()) {
            sleepEnd = 0;
            power.put("00", false);
            ev.add(sleepStatus());
            ev.add(ampStatus("00"));
        }
    }

    // ---- tuner (a1 / a9) and satellite radio (a2 / aa) ----
    private String tuner(String cmd, String d, List<String> ev) {
        if (cmd.equals("82")) {
            return tunerStatus();
        }
        if (!cmd.equals("42") && !cmd.equals("a3") && !cmd.equals("a4")) {
            return null;
        }
        String bd = d.substring(0, 2);
        int no = b(d, 1);
        if (!preset.containsKey(bd) || no < 1 || no > 30) {
            return no("a1", "0e");
        }
        switch (cmd) {
            case "42":
                band = bd;
                preset.put(bd, no);
                freq.put(bd, presetFreq(bd, no));
                ev.add(tunerStatus());
                return "fd";
            case "a3": return frame("a9", "a3", bd + hex2(no) + "00" + hex4(presetFreq(bd, no)));
            default: return frame("a9", "a4", bd + hex2(no) + ascii(presetName(bd, no), 8));
        }
    }

    String tunerStatus() {
        return frame("a9", "82", band + hex2(preset.get(band)) + "00" + hex4(freq.get(band)));
    }

    private String sirius(String cmd, String d, List<String> ev) {
        switch (cmd) {
            case "82": return siriusStatus();
            case "93": return siriusText(d.isEmpty() || b(d, 0) == 0 ? siriusChannel : b(d, 0));
            case "42": case "a3": case "a4": {
                int no = b(d, 0);
                if (no < 1 || no > 30) {
                    return no("a2", "0e");
                }
                if (cmd.equals("a3")) {
                    return frame("aa", "a3", hex2(no) + hex2(siriusChannel(no)));
                } else if (cmd.equals("a4")) {
                    return frame("aa", "a4", hex2(no) + ascii(no <= 20 ? "CH " + siriusChannel(no) : "", 8));
                }
                siriusPreset = no;
                siriusChannel = siriusChannel(no);
                ev.add(siriusStatus());
                ev.add(siriusText(siriusChannel));
                return "fd";
            }
            default: return null;
        }
    }

    /** NO, ST1 (bit 0x20: the satellite radio works; the app reads its presets only then), ST2, channel. */
    String siriusStatus() {
        return frame("aa", "82", hex2(siriusPreset) + "20" + "00" + hex2(siriusChannel));
    }

    private String siriusText(int ch) {
        return frame("aa", "93", ascii("Channel " + ch, 20) + ascii(new String[] {"Jazz", "Rock", "News"}[ch % 3], 16)
                + ascii("Song on " + ch, 36) + ascii("Artist " + ch, 36));
    }

    // ---- sound adaptor (a3 / ab) ----
    private String adaptor(String cmd, String d, List<String> ev) {
        int c = Integer.parseInt(cmd, 16);
        if (sound.containsKey(cmd) || cmd.equals("a0") || cmd.equals("b0") || cmd.equals("b1")) {
            return soundStatus(cmd);
        }
        String st = hex2(c + 0x40);
        if (cmd.equals("09")) {
            int i = Arrays.asList(SF_CYCLE).indexOf(sound.get("82").substring(0, 2));
            sound.put("82", SF_CYCLE[(i + 1) % SF_CYCLE.length] + sound.get("82").substring(2));
            st = "82";
        } else if (cmd.equals("42")) {
            sound.put("82", d.substring(0, 2) + sound.get("82").substring(2));
        } else if (cmd.equals("60")) {
            int g = Arrays.asList(EQ_GROUPS).indexOf(d.substring(0, 2));
            if (g < 0) {
                return no("a3", "0e");
            }
            for (int i = 0; i < 3; i++) {
                eq[g * 3 + i] = word(d, 1 + 2 * i);
            }
        } else if (cmd.equals("71")) {
            int s = Arrays.asList(LEVEL_CODES).indexOf(d.substring(0, 2));
            if (s < 0) {
                return no("a3", "0e");
            }
            levels[s] = word(d, 1);
        } else if (sound.containsKey(st) && d.length() == 2) {
            String v = sound.get(st);
            sound.put(st, v.length() == 4 ? v.substring(0, 2) + d : d);
        } else {
            return null;
        }
        ev.add(soundStatus(st));
        return "fd";
    }

    String soundStatus(String cmd) {
        StringBuilder s = new StringBuilder();
        if (cmd.equals("a0") || cmd.equals("b1")) {
            for (int v : cmd.equals("a0") ? eq : levels) {
                s.append(hex4(v));
            }
        } else {
            s.append(cmd.equals("b0") ? speakers : sound.get(cmd));
        }
        return frame("ab", cmd, s.toString());
    }

    // ---- lighting (70 / 78) ----
    private String lighting(String cmd, String d, List<String> ev) {
        int n = lights.length;
        switch (cmd) {
            case "a0": return frame("78", "a0", hex2(n) + hex2(sceneNames.length));
            case "82": return lightStatus();
            case "a1": case "a2": {
                int f = b(d, 0), l = b(d, 1), max = cmd.equals("a1") ? n : sceneNames.length;
                if (f < 1 || f > l || l > max || l - f > 9) {            // at most 10 a frame (18 bytes a light)
                    return no("70", "0e");
                }
                StringBuilder s = new StringBuilder(hex2(f) + hex2(l));
                for (int i = f - 1; i < l; i++) {
                    s.append(cmd.equals("a1") ? hex2(lightTypes[i]) + hex2(60) + ascii(lightNames[i], 16)
                            : hex2(sceneNames[i].isEmpty() ? 0 : 1) + ascii(sceneNames[i], 16));
                }
                return frame("78", cmd, s.toString());
            }
            case "43": {
                int r = b(d, 0);
                if (r < 1 || r > n) {
                    return no("70", "0e");
                }
                int v = b(d, 1);                                    // off: level 0; a switch on: 100; level 7f: the preset (60)
                lights[r - 1] = v < 0x80 ? 0 : lightTypes[r - 1] == 0 ? 0x80 | 100 : v == 0xff ? 0x80 | 60 : v;
                ev.add(lightStatus());
                return "fd";
            }
            case "42": {
                int r = b(d, 0);
                if (r < 1 || r > sceneNames.length || sceneNames[r - 1].isEmpty()) {
                    return no("70", "0e");
                }
                System.arraycopy(sceneLevels[r - 1], 0, lights, 0, n);
                ev.add(lightStatus());
                return "fd";
            }
            default: return null;
        }
    }

    String lightStatus() {
        StringBuilder s = new StringBuilder("01" + hex2(lights.length));
        for (int v : lights) {
            s.append(hex2(v));
        }
        return frame("78", "82", s.toString());
    }

    /** Renames a light (scene == false) or a scene (1-based), as set up on the receiver. */
    synchronized void rename(boolean scene, int no, String newName, List<String> ev) {
        (scene ? sceneNames : lightNames)[no - 1] = newName;
        ev.add(frame("78", "10", scene ? "02" : "01"));
    }
}
