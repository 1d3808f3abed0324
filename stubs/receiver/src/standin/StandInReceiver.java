/*
 * Stand-in for the AV receiver (and its media renderer) that the app remote-controls. No such
 * receiver can be had here, so this program plays its part on the private test network (run it
 * only inside the namespace that stubs/lan/bin/java makes): two UPnP root devices at one address,
 * a Basic:1 device with the X_CIS service (action X_CIS_Command, evented X_CISStatus) and a
 * MediaRenderer:1 (AVTransport, ConnectionManager; its device-info URL answers the referrer id),
 * plus the CIS one-socket on TCP 33335. It holds the receiver's state (Cis, Renderer) and computes
 * every answer from it; changes go out as unsolicited status frames (over TCP while a one-socket
 * is connected, else as X_CISStatus events). Tests start it in-process (new StandInReceiver().start(),
 * stop()) and act at the receiver through its accessors; `java standin.StandInReceiver [address]` runs it alone.
 */
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.cybergarage.http.HTTPRequest;
import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.StateVariable;
import org.cybergarage.upnp.device.InvalidDescriptionException;
import org.cybergarage.upnp.device.ST;
import org.cybergarage.upnp.ssdp.SSDPPacket;
import org.cybergarage.upnp.ssdp.SSDPSearchResponse;
import org.cybergarage.upnp.ssdp.SSDPSearchResponseSocket;

public final class StandInReceiver {
    public static final String DEFAULT_ADDRESS = "10.77.0.1";
    public static final int CIS_HTTP_PORT = 50001, RENDERER_HTTP_PORT = 50002, ONE_SOCKET_PORT = 33335;
    public static final String MODEL = "STAND-IN A57", MAC = "020000005701";
    static final String X_CIS = "urn:schemas-sony-com:service:X_CIS:1";
    static final String AVT = "urn:schemas-upnp-org:service:AVTransport:1";
    static final String CM = "urn:schemas-upnp-org:service:ConnectionManager:1";
    /** The default instance's UDNs; an instance made with another MAC has them with its MAC at the end. */
    public static final String CIS_UDN = "uuid:5354414e-4449-4e00-0000-" + MAC;
    public static final String RENDERER_UDN = "uuid:5354414e-4449-4e00-0001-" + MAC;
    /** The referrer id the renderer's device-info URL (description: av:X_S2MTV_BaseURL + SSDgetDeviceInfo/) answers. */
    public static final String REFERRER_ID = "STANDIN-REF-0001";
    private String referrerId = REFERRER_ID;

    private final InetAddress address;
    private final String cisUdn, rendererUdn;
    private final Cis cis;
    private final Renderer renderer;
    private final List<Socket> clients = new ArrayList<>();
    private Dev cisDev, dmrDev;
    private ServerSocket server;
    private volatile ScheduledExecutorService events;
    private String refusePdc, refuseReply;
    private int refuseTimes;

    public StandInReceiver() throws IOException {
        this(DEFAULT_ADDRESS);
    }

    public StandInReceiver(String address) throws IOException {
        this(address, MODEL);
    }

    /** A receiver reporting another model name, e.g. "STAND-IN A58" (the app's model 3). */
    public StandInReceiver(String address, String model) throws IOException {
        this(address, model, MAC);
    }

    /**
     * A receiver of its own, e.g. a second one on the same network: its MAC (12 hex digits) also
     * ends its two UDNs. A model name with "N203" makes a step-volume receiver (the app's model 5).
     */
    public StandInReceiver(String address, String model, String mac) throws IOException {
        this.address = InetAddress.getByName(address);
        cisUdn = CIS_UDN.replace(MAC, mac);
        rendererUdn = RENDERER_UDN.replace(MAC, mac);
        cis = new Cis(mac, address, model);
        renderer = new Renderer(this.address, this::avtEvent);
    }

    /**
     * Opens the one-socket, then starts both devices (each announces upnp:rootdevice first; neither
     * says byebye then, since the app drops every receiver at a byebye's address).
     */
    public void start() throws IOException, InvalidDescriptionException {
        events = Executors.newSingleThreadScheduledExecutor();
        events.scheduleWithFixedDelay(() -> emit(list(ev -> cis.sleepExpired(ev))), 1, 1, TimeUnit.SECONDS);
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(address, ONE_SOCKET_PORT));
        ServerSocket s = server;
        new Thread(() -> accept(s), "standin-one-socket").start();
        cisDev = new Dev(desc("urn:schemas-upnp-org:device:Basic:1", cisUdn, "Stand-in receiver", X_CIS), address, CIS_HTTP_PORT);
        cisDev.getService(X_CIS).loadSCPD(scpd("X_CISStatus", "X_CIS_Command(CISDATA;Res_CISDATA)"));
        cisDev.setActionListener(this::cisAction);
        cisDev.forbid = req -> refusal(req, true) != null;
        dmrDev = new Dev(desc("urn:schemas-upnp-org:device:MediaRenderer:1", rendererUdn, "Stand-in receiver renderer", AVT, CM)
                .replace("<serviceList>", "<av:X_S2MTV_DeviceInfo xmlns:av=\"urn:schemas-sony-com:av\"><av:X_S2MTV_BaseURL>http://"
                        + getAddress() + ":" + RENDERER_HTTP_PORT + "/</av:X_S2MTV_BaseURL></av:X_S2MTV_DeviceInfo><serviceList>"),
                address, RENDERER_HTTP_PORT);
        dmrDev.referrerId = referrerId;
        dmrDev.getService(AVT).loadSCPD(scpd("LastChange", "SetAVTransportURI(InstanceID,CurrentURI,CurrentURIMetaData;)",
                "SetNextAVTransportURI(InstanceID,NextURI,NextURIMetaData;)", "Play(InstanceID,Speed;)", "Pause(InstanceID;)",
                "Stop(InstanceID;)", "Next(InstanceID;)", "Previous(InstanceID;)", "Seek(InstanceID,Unit,Target;)",
                "GetPositionInfo(InstanceID;Track,TrackDuration,TrackMetaData,TrackURI,RelTime,AbsTime,RelCount,AbsCount)"));
        dmrDev.getService(CM).loadSCPD(scpd("SinkProtocolInfo", "GetProtocolInfo(;Source,Sink)"));
        dmrDev.getService(AVT).getStateVariable("LastChange").getStateVariableData().setValue(Renderer.lastChange(renderer.vars()));
        dmrDev.getService(CM).getStateVariable("SinkProtocolInfo").getStateVariableData().setValue(Renderer.SINK);
        dmrDev.setActionListener(renderer);
        if (!cisDev.start() || !dmrDev.start()) {
            throw new IOException("UPnP devices did not start on " + address);
        }
    }

    /** Says byebye for both devices and closes everything; start() may be called again. */
    public void stop() {
        try {
            if (server != null) {
                server.close();
            }
        } catch (IOException e) {
            // closing anyway
        }
        dropOneSocketClients();
        if (cisDev != null) {
            cisDev.stop();
            dmrDev.stop();
            cisDev.sockets.forEach(org.cybergarage.http.HTTPSocket::close);
            dmrDev.sockets.forEach(org.cybergarage.http.HTTPSocket::close);
            cisDev = dmrDev = null;
        }
        renderer.stop();
        if (events != null) {
            events.shutdownNow();
        }
    }

    public String getAddress() {
        return address.getHostAddress();
    }

    /** The receiver device's UDN, which the app stores for the chosen receiver. */
    public String getCisUdn() {
        return cisUdn;
    }

    /** The receiver device's description URL (its host is the receiver's IP for the app). */
    public String getLocation() {
        return "http://" + getAddress() + ":" + CIS_HTTP_PORT + "/description.xml";
    }

    // ---- switches for tests ----

    /** Closes the one-socket connections, as a receiver whose network restarts; new ones are still accepted. */
    public void dropOneSocketClients() {
        synchronized (clients) {
            for (Socket c : clients) {
                try {
                    c.close();
                } catch (IOException e) {
                    // closing anyway
                }
            }
            clients.clear();
        }
    }

    /** The referrer id the renderer answers ("" for none); set before start(). */
    public void setReferrerId(String id) {
        referrerId = id;
    }

    /**
     * Makes the next `times` requests (times < 0: every one until refuse(null, null, 0)) whose
     * command PDC is `pdc` (null: any PDC, e.g. "a0", "70") get `reply` instead of their answer:
     * "fe" (busy), "0e" (NoExecutable, 0202 + status PDC + 0e00), "0f" (NoFunction), or "403"
     * (HTTP 403 to the X_CIS action post, which the app reads as cpe:403; the one-socket answers fe).
     */
    public synchronized void refuse(String pdc, String reply, int times) {
        refusePdc = pdc;
        refuseReply = reply;
        refuseTimes = times;
    }

    /** The refusal reply due for this request, if any (only a "403" one when onlyHttp). */
    private synchronized String refusal(String req, boolean onlyHttp) {
        String pdc = req.length() >= 6 ? req.substring(4, 6).toLowerCase() : "";
        if (refuseReply == null || refuseTimes == 0 || (refusePdc != null && !refusePdc.equals(pdc)) || (onlyHttp && !refuseReply.equals("403"))) {
            return null;
        }
        refuseTimes = refuseTimes > 0 ? refuseTimes - 1 : refuseTimes;
        return refuseReply.equals("0e") || refuseReply.equals("0f") ? Cis.no(pdc, refuseReply) : refuseReply;
    }

    // ---- acting at the receiver (each change sends its status frames) ----

    /** Does at the receiver what this CIS command frame asks (as its front panel would); returns the reply. */
    public String front(String frame) {
        List<String> ev = new ArrayList<>();
        String r = cis.handle(frame, ev);
        emit(ev);
        return r;
    }

    /** The reply the receiver gives to this CIS request frame, without sending anything. */
    public String query(String frame) {
        return cis.handle(frame, new ArrayList<>());
    }

    /** Sets the volume in the receiver's own unit: 0.1 dB (-32768 minimum), or steps (0 minimum) on a step model. */
    public void setVolume(String zone, int volume) {
        front("0206a052" + zone + cis.volAttr() + Cis.hex4(volume) + "00");
    }

    /** The volume in the receiver's own unit (see setVolume). */
    public int getVolume(String zone) {
        synchronized (cis) {
            return cis.volume.get(zone);
        }
    }

    public void setMute(String zone, boolean on) {
        front("0204a053" + zone + (on ? "01" : "00") + "00");
    }

    public boolean isMuted(String zone) {
        synchronized (cis) {
            return cis.mute.get(zone);
        }
    }

    public void setPower(String zone, boolean on) {
        front("0204a060" + zone + (on ? "01" : "00") + "00");
    }

    public boolean isPowered(String zone) {
        synchronized (cis) {
            return cis.power.get(zone);
        }
    }

    /** Selects an input by its function code, e.g. "2e" FM, "1b" BD. */
    public void selectInput(String zone, String func) {
        front("0204a042" + zone + func + "00");
    }

    public String getInput(String zone) {
        synchronized (cis) {
            return cis.input.get(zone);
        }
    }

    /** GUI (6a) and display-control (6b) keys received, as "6a ZZ CC", oldest first. */
    public List<String> getKeys() {
        synchronized (cis) {
            return new ArrayList<>(cis.keys);
        }
    }

    /** The Easy Automation scene last recalled or saved (0 = none yet). */
    public int getEasyAutomationScene() {
        synchronized (cis) {
            return cis.lastScene;
        }
    }

    /** Seconds left on the sleep timer, 0 when it is off. */
    public long getSleepSeconds() {
        synchronized (cis) {
            return cis.sleepEnd == 0 ? 0 : Math.max(0, (cis.sleepEnd - System.currentTimeMillis() + 999) / 1000);
        }
    }

    /** Tuner: band "80" FM / "81" AM, its current preset and frequency (FM in 10 kHz, AM in kHz). */
    public String getTunerBand() {
        synchronized (cis) {
            return cis.band;
        }
    }

    public int getTunerPreset() {
        synchronized (cis) {
            return cis.preset.get(cis.band);
        }
    }

    public int getTunerFrequency() {
        synchronized (cis) {
            return cis.freq.get(cis.band);
        }
    }

    public void selectTunerPreset(String band, int no) {
        front("0204a142" + band + Cis.hex2(no) + "00");
    }

    public int getSiriusPreset() {
        synchronized (cis) {
            return cis.siriusPreset;
        }
    }

    public int getSiriusChannel() {
        synchronized (cis) {
            return cis.siriusChannel;
        }
    }

    public void selectSiriusPreset(int no) {
        front("0203a242" + Cis.hex2(no) + "00");
    }

    /**
     * A sound-adaptor value by its status code, as hex: "82" sound field + lock; "84" HD-DCS,
     * "85" PLIIz, "86" TrueConcert, "87" BerlinPhil, "88" MusikVerein, "b5" virtual front high (one
     * byte); "90" calibration, "91" relocation, "92" optimizer, "93" DLL, "94" LFE time alignment,
     * "95" front reference, "96" speaker pair match, "97" APM (availability byte + setting byte).
     */
    public String getSound(String statusCmd) {
        synchronized (cis) {
            return cis.sound.get(statusCmd);
        }
    }

    /** Equalizer words: front, center, surround/back, front high, all; each bass, mid, treble. */
    public int[] getEqualizer() {
        synchronized (cis) {
            return cis.eq.clone();
        }
    }

    /** Speaker levels: FL, FR, C, SL, SR, SBL, SBR, FHL, FHR, SW. */
    public int[] getSpeakerLevels() {
        synchronized (cis) {
            return cis.levels.clone();
        }
    }

    /** Light status byte of light `no` (1-based): bit7 on, bits 0-6 dimmer. */
    public int getLight(int no) {
        synchronized (cis) {
            return cis.lights[no - 1];
        }
    }

    public void setLight(int no, boolean on, int level) {
        front("02047043" + Cis.hex2(no) + Cis.hex2(on ? level | 0x80 : level) + "00");
    }

    /** Renames a light or (scene == true) a scene at the receiver; sends the config-updated frame. */
    public void rename(boolean scene, int no, String name) {
        emit(list(ev -> cis.rename(scene, no, name, ev)));
    }

    public String getTransportState() {
        synchronized (renderer) {
            return renderer.state;
        }
    }

    public String getTransportUri() {
        synchronized (renderer) {
            return renderer.uri;
        }
    }

    public int getCurrentTrack() {
        synchronized (renderer) {
            return renderer.track;
        }
    }

    public int getTrackCount() {
        synchronized (renderer) {
            return renderer.tracks.size();
        }
    }

    /** Presses Play, Pause, Stop, Next or Previous at the receiver; returns 0 or the UPnP error code. */
    public int pressRenderer(String key) {
        int r = renderer.transport(key, null, null);
        renderer.change();
        return r;
    }

    // ---- plumbing ----

    /** The reply to a request from the app (refused or computed); status frames it causes go to ev. */
    private String answer(String req, List<String> ev) {
        String refused = refusal(req, false);
        return refused == null ? cis.handle(req, ev) : refused.equals("403") ? "fe" : refused;
    }

    private boolean cisAction(Action a) {
        List<String> ev = new ArrayList<>();
        a.setArgumentValue("Res_CISDATA", answer(a.getArgumentValue("CISDATA"), ev));
        emit(ev);
        return true;
    }

    private void accept(ServerSocket s) {
        while (!s.isClosed()) {
            try {
                Socket c = s.accept();
                synchronized (clients) {
                    clients.add(c);
                }
                new Thread(() -> serve(c), "standin-one-socket-client").start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One-socket client: raw frames in (02 LL ... CS), the reply and then any status frames out. */
    private void serve(Socket c) {
        try (InputStream in = c.getInputStream()) {
            for (int stx; (stx = in.read()) >= 0; ) {
                int ll = stx == 2 ? in.read() : -1;
                byte[] rest = ll < 0 ? new byte[0] : in.readNBytes(ll + 1);
                if (stx != 2 || rest.length < ll + 1) {
                    continue;
                }
                StringBuilder req = new StringBuilder("02" + Cis.hex2(ll));
                for (byte x : rest) {
                    req.append(Cis.hex2(x));
                }
                List<String> ev = new ArrayList<>();
                String res = answer(req.toString(), ev);
                synchronized (clients) {
                    write(c, res);
                }
                emit(ev);
            }
        } catch (IOException e) {
            // client gone
        } finally {
            synchronized (clients) {
                clients.remove(c);
            }
        }
    }

    private static void write(Socket c, String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        try {
            c.getOutputStream().write(b);
            c.getOutputStream().flush();
        } catch (IOException e) {
            // the reader sees it go
        }
    }

    private static List<String> list(Consumer<List<String>> f) {
        List<String> ev = new ArrayList<>();
        f.accept(ev);
        return ev;
    }

    /** Unsolicited status frames: to every one-socket client, or as X_CISStatus events when none. */
    private void emit(List<String> frames) {
        if (frames.isEmpty()) {
            return;
        }
        synchronized (clients) {
            if (!clients.isEmpty()) {
                for (String f : frames) {
                    for (Socket c : clients) {
                        write(c, f);
                    }
                }
                return;
            }
        }
        for (String f : frames) {
            post(() -> event(cisDev, X_CIS, "X_CISStatus", f, ""));
        }
    }

    private void avtEvent(String lastChange) {
        post(() -> event(dmrDev, AVT, "LastChange", lastChange, Renderer.lastChange(renderer.vars())));
    }

    private void post(Runnable r) {
        try {
            events.execute(r);
        } catch (RuntimeException e) {
            // stopped
        }
    }

    /** Sends one GENA event with `value`, then leaves `after` as the value new subscribers get. */
    private static void event(Device d, String service, String var, String value, String after) {
        if (d != null) {
            StateVariable v = d.getService(service).getStateVariable(var);
            v.getStateVariableData().setValue(value);
            v.getService().notify(v);
            v.getStateVariableData().setValue(after);
        }
    }

    static String desc(String type, String udn, String name, String... services) {
        StringBuilder s = new StringBuilder("<?xml version=\"1.0\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
                + "<specVersion><major>1</major><minor>0</minor></specVersion><device><deviceType>" + type + "</deviceType>"
                + "<friendlyName>" + name + "</friendlyName><manufacturer>Stand-in</manufacturer><modelName>" + MODEL
                + "</modelName><UDN>" + udn + "</UDN><serviceList>");
        for (String t : services) {
            String id = t.split(":")[3];
            s.append("<service><serviceType>").append(t).append("</serviceType><serviceId>")
                    .append(t.replace(":service:", ":serviceId:").replaceAll(":\\d+$", "")).append("</serviceId><SCPDURL>/")
                    .append(id).append("/scpd.xml</SCPDURL><controlURL>/").append(id).append("/control</controlURL><eventSubURL>/")
                    .append(id).append("/event</eventSubURL></service>");
        }
        return s.append("</serviceList></device></root>").toString();
    }

    /** SCPD for actions written "Name(in1,in2;out1,out2)"; each argument has its own string variable. */
    static String scpd(String evented, String... actions) {
        StringBuilder a = new StringBuilder(), v = new StringBuilder("<stateVariable sendEvents=\"yes\"><name>" + evented
                + "</name><dataType>string</dataType></stateVariable>");
        Set<String> vars = new HashSet<>();
        for (String act : actions) {
            String[] io = act.substring(act.indexOf('(') + 1, act.length() - 1).split(";", -1);
            a.append("<action><name>").append(act, 0, act.indexOf('(')).append("</name><argumentList>");
            for (int k = 0; k < 2; k++) {
                for (String arg : io[k].isEmpty() ? new String[0] : io[k].split(",")) {
                    a.append("<argument><name>").append(arg).append("</name><direction>").append(k == 0 ? "in" : "out")
                            .append("</direction><relatedStateVariable>A_ARG_TYPE_").append(arg).append("</relatedStateVariable></argument>");
                    if (vars.add(arg)) {
                        v.append("<stateVariable sendEvents=\"no\"><name>A_ARG_TYPE_").append(arg)
                                .append("</name><dataType>string</dataType></stateVariable>");
                    }
                }
            }
            a.append("</argumentList></action>");
        }
        return "<?xml version=\"1.0\"?><scpd xmlns=\"urn:schemas-upnp-org:service-1-0\"><specVersion><major>1</major>"
                + "<minor>0</minor></specVersion><actionList>" + a + "</actionList><serviceStateTable>" + v + "</serviceStateTable></scpd>";
    }

    /** A root device bound to one address that also answers the searches CyberLink leaves unanswered. */
    static final class Dev extends Device {
        private static final Pattern CISDATA = Pattern.compile("<CISDATA>([0-9a-fA-F]*)</CISDATA>");
        Predicate<String> forbid = req -> false;     // answers HTTP 403 to an X_CIS post of this frame
        String referrerId;                            // what GET /SSDgetDeviceInfo/ answers
        // kept-alive connections, closed on stop: a client's pooled one would reach this stopped device
        final Set<org.cybergarage.http.HTTPSocket> sockets = java.util.concurrent.ConcurrentHashMap.newKeySet();
        private final InetAddress address;
        private boolean starting;

        Dev(String description, InetAddress address, int port) throws InvalidDescriptionException {
            this.address = address;
            loadDescription(description);
            setHTTPPort(port);
            setHTTPBindAddress(new InetAddress[] {address});
            setSSDPBindAddress(new InetAddress[] {address});
        }

        /** Starts without the byebye CyberLink says first (stop() has said it). */
        @Override
        public boolean start() {
            starting = true;
            try {
                return super.start();
            } finally {
                starting = false;
            }
        }

        @Override
        public void byebye() {
            if (!starting) {
                super.byebye();
            }
        }

        @Override
        public void httpRequestRecieved(HTTPRequest req) {
            sockets.add(req.getSocket());
            Matcher m = CISDATA.matcher(req.isPostRequest() ? req.getContentString() : "");
            if (m.find() && forbid.test(m.group(1))) {
                req.returnResponse(403);
            } else if (req.isGetRequest() && req.getURI().equals("/SSDgetDeviceInfo/")) {
                org.cybergarage.http.HTTPResponse r = new org.cybergarage.http.HTTPResponse();
                r.setStatusCode(200);
                r.setContentType("text/xml");
                r.setContent("<?xml version=\"1.0\"?><res><sony><product><referrer_id>" + referrerId
                        + "</referrer_id></product></sony></res>");
                req.post(r);
            } else {
                super.httpRequestRecieved(req);
                org.cybergarage.upnp.Service s = req.isSubscribeRequest() ? getServiceByEventSubURL(req.getURI()) : null;
                if (s != null && !new org.cybergarage.upnp.event.SubscriptionRequest(req).hasSID()) {
                    // CyberLink sends a new subscriber the state right after the answer, often before
                    // that control point holds the SID, which then drops it: say it again shortly.
                    new Thread(() -> {
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            return;
                        }
                        s.notifyAllStateVariables();
                    }).start();
                }
            }
        }

        /**
         * Answers ssdp:all, upnp:rootdevice, its UDN, its device type and any of its service types
         * (CyberLink itself skips non-upnp-org service types such as X_CIS), always with the
         * upnp:rootdevice response first, since a CyberLink control point loads a device only from
         * that one; a UDN search gets the typed responses too.
         */
        @Override
        public void deviceSearchReceived(SSDPPacket p) {
            String st = p.getST();
            List<String> types = new ArrayList<>(Arrays.asList(getDeviceType()));
            for (int i = 0; i < getServiceList().size(); i++) {
                types.add(getServiceList().getService(i).getServiceType());
            }
            boolean all = st != null && (ST.isAllDevice(st) || st.equals(getUDN()));
            if (st == null || !(all || ST.isRootDevice(st) || types.contains(st))) {
                return;
            }
            answer(p, "upnp:rootdevice");
            for (String t : types) {
                if (all || t.equals(st)) {
                    answer(p, t);
                }
            }
        }

        private void answer(SSDPPacket p, String st) {
            SSDPSearchResponse r = new SSDPSearchResponse();
            r.setLeaseTime(getLeaseTime());
            r.setDate(Calendar.getInstance());
            r.setST(st);
            r.setUSN(getUDN() + "::" + st);
            r.setLocation(getLocationURL(address.getHostAddress()));
            SSDPSearchResponseSocket s = new SSDPSearchResponseSocket();
            s.post(p.getRemoteAddress(), p.getRemotePort(), r);
            s.close();
        }
    }

    public static void main(String[] args) throws Exception {
        StandInReceiver r = new StandInReceiver(args.length > 0 ? args[0] : DEFAULT_ADDRESS);
        r.start();
        Runtime.getRuntime().addShutdownHook(new Thread(r::stop));
        System.out.println("stand-in receiver " + MODEL + " at " + r.getLocation() + ", one-socket " + r.getAddress() + ":"
                + ONE_SOCKET_PORT + ", renderer http://" + r.getAddress() + ":" + RENDERER_HTTP_PORT + "/description.xml");
        Thread.currentThread().join();
    }
}
