// Part of the stand-in for the UBIA P2P SDK (no such class in the SDK): the camera or relay box
// ("device") at the other end of a P2P/LAN session, simulated in process. It keeps a small state
// (password, the settings block, SD-card events, Wi-Fi, firmware, a box's bells), answers each IO
// control with the reply the app's parsers read, built from that state and the request, and
// streams the media file named by the system property camera.frames (framing: see FrameFile).
//
// Driving it from a test:
//   SimCamera cam = SimCamera.add("UID0000000000000001", "secret"); // reachable by uid (and cam.ip)
//   cam.events.add(new int[]{startSec, lengthSec, event, status});  // SD-card recordings
//   ... the app connects with its own calls (CameraConnection.connect...) ...
//   cam.videoFramesSent / cam.audioFramesSent / cam.ioctrlTypes      // what the device did
//   GLView.frameCount                                                // frames the app rendered
// Without add(), -Dcamera.uid (and -Dcamera.password, default "admin") make one camera.
// A camera with awaitingConfig set joins through WiFiDirectConfig.StartnetConfig; one with apMode
// set answers the AP-mode LAN search (type 1) and takes the connection to its IP whatever the
// password (the P2P login by uid checks it); a box (isBox) answers the relay search (type 2).
//
// IO controls answered (request -> reply type; the reply is always request + 1):
//   16/18/20/22/28/30/70/72/76 set AC frequency/environment/PIR/alarm alert/LED/dormancy/PIR
//   alarm/plug-out alert/cloud save (byte 6), 74 delay time (short at 6), 272 SD video switch
//   (short at 6), 880 flip (byte 4), 784 record mode / 804 motion value (int at 4; kept as its
//   level, value / 25), 944 DST (int 4) and zone (int 8), 26 zone (hours at 6, seconds at 8),
//   270 work mode (byte 5),
//   40 time sync, 960 -> 961 the settings block; 68 EV mode and 78 light (status 6, white/IR
//   flag 7), both read back in the login info; 80 restart (the sessions drop); 24 open lock
//   (password at 8, length at 7) -> byte 7 = 0 open / 1 wrong; 50 lock password (old at 8 /
//   length 6, new at 24 / length 7) -> byte 7 = 0 / 1; 62 login password (new at 72, length 6);
//   818 view password (old at 0, new at 32); 42 / 32 setup (password at 32) -> 43 / 33;
//   52 Wi-Fi (ssid at 8, key at 40) -> 53; 60 -> 61 Wi-Fi scan list; 56 / 58 -> 57 / 59 PIR
//   schedule; 896 / 1030 format SD; 256 -> 257 event list (time range as ints at 8 and 12),
//   258 of 20 bytes with 0x91 at 6 PTZ (direction int 8, speed int 12, 0 keeps the speed),
//   other 258 -> 259 event days of the range at 0 and 4, 260 -> 261 file info, 262 -> 263 file
//   packets; 4631 -> 4632, 4630 progress, firmware update;
//   box: 34 -> 35 bell list, 36 -> 37 pair waiting bells, 38 remove bell (uid at 8),
//   44 -> 45 Wi-Fi list, 128 -> 129 join Wi-Fi (ssid at 4, key at 68), 130 -> 131 pairing network.
//   A bell scanning the pairing QR code (bellScanned) joins a box, which then sends 35 unasked.
//   Any other request is acknowledged with a copy of itself.
package com.ubia.p4p;

import com.ubia.IOTC.Packet;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class SimCamera {

    public static final class Bell {
        public final String uid;
        public int type;
        public int status;

        public Bell(String uid, int type, int status) {
            this.uid = uid;
            this.type = type;
            this.status = status;
        }
    }

    public static final class AccessPoint {
        public final String ssid;
        public int authMode;
        public int rssi;

        public AccessPoint(String ssid, int authMode, int rssi) {
            this.ssid = ssid;
            this.authMode = authMode;
            this.rssi = rssi;
        }
    }

    private static final List<SimCamera> cameras = new ArrayList<>();
    private static final Map<Integer, Session> sessions = new HashMap<>();
    private static int nextSessionId = 1;
    private static volatile int searchGeneration;
    static int maxSessions;

    // ------------------------------------------------------------ state
    public final String uid;
    public volatile String password;
    public String ip;
    public boolean isBox;
    public boolean apMode;
    public volatile boolean online = true;
    public volatile boolean awaitingConfig;
    public String framesPath = System.getProperty("camera.frames");

    public int modelNum = 1;
    public int productId = 1;
    public int firmware = 0x010200;
    public int firmware4g;
    public int function = 0x3C00;
    public int deviceType;
    public String model = "IPC";
    public String vendor = "";
    public String iccid = "";
    public String imei = "";
    public String imsi = "";
    public byte[] mac;
    public int lightMode;
    public int lightStatus;
    public int lockStatus;
    public String lockPassword = "";
    public String name = "";
    public int evMode;
    public int speedLevel = 2;
    public int timeZoneSeconds;
    public String wifiSsid = "";
    public String wifiKey = "";
    public String pairSsid;
    public String pairKey;
    public int ptzCommands;
    /** The settings block the 961 reply carries (offsets as AdvancedSettingActivity reads them). */
    public final byte[] params = new byte[264];
    /** The PIR schedule as the 59 reply carries it: four 36-byte records. */
    public final byte[] pirSchedule = new byte[144];
    /** SD-card recordings: {start time in s, length in s, event, status}. */
    public final List<int[]> events = new ArrayList<>();
    /** The sort flag (byte 6) of the 257 replies: 1 asks the app to show the list reversed. */
    public volatile int sortFlag;
    public final List<AccessPoint> accessPoints = new ArrayList<>();
    public final List<Bell> bells = new ArrayList<>();
    /** Bells in pairing mode near the box; a pairing request moves them to bells. */
    public final List<Bell> waitingBells = new ArrayList<>();

    // ------------------------------------------------------------ what happened
    public volatile int videoFramesSent;
    public volatile int audioFramesSent;
    public volatile int talkBytesReceived;
    public volatile int logins;
    public final List<Integer> ioctrlTypes = new ArrayList<>();

    private SimCamera(String uid, String password, int index) {
        this.uid = uid;
        this.password = password;
        this.ip = "192.168.1." + (100 + index);
        this.mac = new byte[]{0x0C, 0x1A, (byte) 0xB1, (byte) (uid.hashCode() >> 16), (byte) (uid.hashCode() >> 8), (byte) (uid.hashCode() | 1)};
        String tail = uid.length() > 6 ? uid.substring(uid.length() - 6) : uid;
        this.pairSsid = "UBOX_" + tail;
        this.pairKey = password;
        params[48] = '~';
        params[49] = 1;
        params[80] = 30;
        System.arraycopy(Packet.intToByteArray_Little(30528), 0, params, 40, 4);
        System.arraycopy(Packet.intToByteArray_Little(30528), 0, params, 44, 4);
        System.arraycopy(Packet.shortToByteArray_Little((short) 30), 0, params, 260, 2);
    }

    // ------------------------------------------------------------ registry

    public static synchronized SimCamera add(String uid, String password) {
        SimCamera camera = new SimCamera(uid, password, cameras.size());
        cameras.add(camera);
        // The camera keeps its presence with the cloud server, whose device list reports it.
        presence().put(uid, () -> camera.online && !camera.awaitingConfig);
        return camera;
    }

    /** uid -> whether the camera is up; kept in System properties, where the stand-in server reads it. */
    @SuppressWarnings("unchecked")
    private static Map<String, java.util.function.BooleanSupplier> presence() {
        return (Map<String, java.util.function.BooleanSupplier>) System.getProperties()
                .computeIfAbsent("stubs.cameras.online", k -> new java.util.concurrent.ConcurrentHashMap<String, Object>());
    }

    public static synchronized SimCamera find(String uidOrIp) {
        String uid = System.getProperty("camera.uid");
        if (uid != null && !uid.isEmpty() && cameras.isEmpty()) {
            add(uid, System.getProperty("camera.password", "admin"));
        }
        for (SimCamera camera : cameras) {
            if (camera.uid.equals(uidOrIp) || camera.ip.equals(uidOrIp)) {
                return camera;
            }
        }
        return null;
    }

    public static synchronized List<SimCamera> all() {
        find("");
        return new ArrayList<>(cameras);
    }

    /** Closes every session and forgets every camera. */
    public static synchronized void clear() {
        for (Session s : new ArrayList<>(sessions.values())) {
            close(s.id, false);
        }
        for (SimCamera camera : cameras) {
            presence().remove(camera.uid);
        }
        cameras.clear();
    }

    // ------------------------------------------------------------ sessions

    private static final class Session {
        final int id;
        final String name;
        SimCamera camera;
        volatile boolean video;
        volatile boolean audio;
        volatile boolean speaking;
        volatile boolean closed;
        volatile Thread streamer;
        final ExecutorService io = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "SimCamera-io");
            t.setDaemon(true);
            return t;
        });
        byte[] download = new byte[0];

        Session(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private static synchronized Session session(int id) {
        Session s = sessions.get(id);
        return s == null || s.closed || s.camera == null ? null : s;
    }

    private static UBICAPIs callback() {
        UBICAPIs cb = UBICAPIs.callback;
        return cb != null ? cb : new UBICAPIs();
    }

    static int connect(String name, String pwd, boolean video, boolean audio) {
        final Session s;
        final int open;
        synchronized (SimCamera.class) {
            s = new Session(nextSessionId++, name);
            open = sessions.size();
            sessions.put(s.id, s);
        }
        s.video = video;
        s.audio = audio;
        s.io.execute(() -> {
            sleep(100);
            SimCamera camera = find(name);
            if (camera == null || !camera.online || camera.awaitingConfig) {
                fail(s, -2013);
            } else if (maxSessions > 0 && open >= maxSessions) {
                fail(s, -2010);
            } else if (!camera.password.equals(pwd) && !(camera.apMode && camera.ip.equals(name))) {
                fail(s, -2005);
            } else {
                s.camera = camera;
                camera.logins++;
                callback().onSessionState(name, 5);
                callback().onLoginInfo(name, camera.loginInfo());
                if (s.video || s.audio) {
                    stream(s, false, 0, 0);
                }
            }
        });
        return s.id;
    }

    private static void fail(Session s, int state) {
        synchronized (SimCamera.class) {
            sessions.remove(s.id);
        }
        s.closed = true;
        callback().onSessionState(s.name, state);
        s.io.shutdown();
    }

    static int close(int id, boolean lost) {
        Session s;
        synchronized (SimCamera.class) {
            s = sessions.remove(id);
        }
        if (s == null) {
            return -1;
        }
        s.closed = true;
        s.streamer = null;
        if (lost) {
            callback().onSessionState(s.name, 6);
        }
        s.io.shutdown();
        return 0;
    }

    static int setStream(int id, Boolean video, Boolean audio) {
        Session s = session(id);
        if (s == null) {
            return -1;
        }
        if (video != null) {
            s.video = video;
        }
        if (audio != null) {
            s.audio = audio;
        }
        if (!s.video && !s.audio) {
            s.streamer = null;
        } else if (s.streamer == null) {
            stream(s, false, 0, 0);
        }
        return 0;
    }

    static int setSpeak(int id, boolean on) {
        Session s = session(id);
        if (s == null) {
            return -1;
        }
        s.speaking = on;
        return 0;
    }

    static int talk(int id, int length) {
        Session s = session(id);
        if (s == null || !s.speaking) {
            return -1;
        }
        s.camera.talkBytesReceived += length;
        return 0;
    }

    /** 7 plays the recording from start, 9 moves playback there; any other (10) stops it. */
    static int avCommand(int id, int command, int start, int seq) {
        Session s = session(id);
        if (s == null) {
            return -1;
        }
        if (command == 7 || command == 9) {
            stream(s, true, start, seq);
        } else {
            s.streamer = null;
        }
        return 0;
    }

    private static void stream(Session s, boolean playback, int start, int seq) {
        Thread t = new Thread(() -> {
            List<FrameFile.Frame> frames = new ArrayList<>();
            try {
                if (s.camera.framesPath != null) {
                    frames = FrameFile.read(s.camera.framesPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            int firstTime = frames.isEmpty() ? 0 : Packet.byteArrayToInt_Little(frames.get(0).head, 12);
            int lastTime = start;
            for (FrameFile.Frame f : frames) {
                if (s.closed || s.streamer != Thread.currentThread()) {
                    return;
                }
                byte[] head = f.head.clone();
                if (playback) {
                    head[9] = (byte) seq;
                    lastTime = start + Packet.byteArrayToInt_Little(f.head, 12) - firstTime;
                    System.arraycopy(Packet.intToByteArray_Little(lastTime), 0, head, 12, 4);
                }
                if (f.isVideo()) {
                    sleep(1000 / f.fps());
                    if (playback || s.video) {
                        s.camera.videoFramesSent++;
                        callback().onVideoFrame(s.id, 0, 0, f.data, f.data.length, head, 16, System.currentTimeMillis());
                    }
                } else if (playback || s.audio) {
                    s.camera.audioFramesSent++;
                    callback().onAudioFrame(s.id, 0, 0, f.data, f.data.length, head, 16);
                }
            }
            if (playback && s.streamer == Thread.currentThread()) {
                callback().onAVCommand(8, s.id, Math.max(1, lastTime));
            }
            if (s.streamer == Thread.currentThread()) {
                s.streamer = null;
            }
        }, "SimCamera-stream");
        t.setDaemon(true);
        s.streamer = t;
        t.start();
    }

    // ------------------------------------------------------------ LAN search and Wi-Fi config

    static int startSearch(int type, int timeoutSeconds, int intervalMs) {
        final int generation = ++searchGeneration;
        Thread t = new Thread(() -> {
            sleep(Math.max(100, Math.min(intervalMs, timeoutSeconds * 1000)));
            for (SimCamera c : all()) {
                if (generation != searchGeneration) {
                    return;
                }
                if (c.online && !c.awaitingConfig && (type == 2 ? c.isBox : c.apMode && !c.isBox)) {
                    if (type == 2) {
                        callback().onLanSearch(c.uid, 0);
                    } else {
                        callback().onLanSearch(c.ip, 0);
                    }
                }
            }
        }, "SimCamera-search");
        t.setDaemon(true);
        t.start();
        return 0;
    }

    static int stopSearch() {
        searchGeneration++;
        return 0;
    }

    /** Wi-Fi settings broadcast by the phone: each camera waiting for them joins; returns those. */
    public static List<SimCamera> receiveWifiConfig(String ssid, String key) {
        List<SimCamera> joined = new ArrayList<>();
        for (SimCamera c : all()) {
            if (c.awaitingConfig && c.online) {
                c.wifiSsid = ssid;
                c.wifiKey = key;
                c.awaitingConfig = false;
                joined.add(c);
            }
        }
        return joined;
    }

    // ------------------------------------------------------------ IO control

    static int ioctrl(int id, int avIndex, int type, byte[] request) {
        Session s = session(id);
        if (s == null) {
            return -1;
        }
        s.io.execute(() -> {
            if (!s.closed) {
                synchronized (s.camera) {
                    s.camera.ioctrlTypes.add(type);
                }
                s.camera.answer(s, avIndex, type, request);
            }
        });
        return 0;
    }

    private void reply(Session s, int avIndex, int type, byte[] data) {
        if (!s.closed) {
            callback().onIOCtrl(s.id, avIndex, type, data, data.length);
        }
    }

    private void answer(Session s, int ch, int type, byte[] req) {
        byte[] echo = req.clone();
        switch (type) {
            case 16: params[75] = at(req, 6); break;
            case 18: params[51] = at(req, 6); break;
            case 20: params[56] = at(req, 6); break;
            case 22: params[53] = at(req, 6); break;
            case 70: params[212] = at(req, 6); break;
            case 72: params[258] = at(req, 6); break;
            case 76: params[77] = at(req, 6); break;
            case 74: System.arraycopy(sized(req, 8), 6, params, 260, 2); break;
            case 272: params[213] = at(req, 6); break;
            case 68: evMode = at(req, 6); break;
            case 78:
                lightStatus = at(req, 6);
                if (at(req, 7) == 1) {
                    lightMode = at(req, 6);
                }
                break;
            case 80: restart(s, ch, req); return;
            case 26:
                params[69] = at(req, 6);
                timeZoneSeconds = intAt(req, 8);
                break;
            case 28: params[79] = at(req, 6); break;
            case 30: params[80] = at(req, 6); break;
            case 270: params[82] = at(req, 5); break;
            case 784: params[54] = (byte) intAt(req, 4); break;
            case 804: params[52] = (byte) (intAt(req, 4) / 25); break;
            case 880: params[50] = at(req, 4); break;
            case 944:
                params[73] = (byte) intAt(req, 4);
                params[69] = (byte) intAt(req, 8);
                break;
            case 40:
                params[73] = at(req, 6);
                timeZoneSeconds = intAt(req, 16);
                break;
            case 24: {
                boolean ok = text(req, 8, at(req, 7)).equals(lockPassword);
                if (ok) {
                    lockStatus = at(req, 6);
                }
                echo = sized(req, 8);
                echo[7] = (byte) (ok ? 0 : 1);
                break;
            }
            case 50: {
                boolean ok = text(req, 8, at(req, 6)).equals(lockPassword);
                if (ok) {
                    lockPassword = text(req, 24, at(req, 7));
                }
                echo = sized(req, 8);
                echo[7] = (byte) (ok ? 0 : 1);
                break;
            }
            case 62: password = text(req, 72, at(req, 6)); break;
            case 32:
            case 42:
                password = text(req, 32, 32);
                name = text(req, 144, at(req, 67));
                break;
            case 52:
                wifiSsid = text(req, 8, at(req, 6));
                wifiKey = text(req, 40, at(req, 7));
                break;
            case 128:
                wifiSsid = text(req, 4, at(req, 132));
                wifiKey = text(req, 68, at(req, 133));
                break;
            case 818:
                if (text(req, 0, 32).equals(password)) {
                    password = text(req, 32, 32);
                }
                break;
            case 54: echo = sized(req, 8); echo[6] = 0; break;
            case 56: {
                int index = at(req, 5);
                if (index >= 0 && index < 4) {
                    int r = index * 36;
                    java.util.Arrays.fill(pirSchedule, r, r + 36, (byte) 0);
                    pirSchedule[r] = (byte) index;
                    pirSchedule[r + 1] = at(req, 6);
                    pirSchedule[r + 2] = at(req, 7);
                    for (int k = 0; k < 4 && 8 + k * 8 + 4 <= req.length; k++) {
                        System.arraycopy(req, 8 + k * 8, pirSchedule, r + 4 + k * 8, 4);
                    }
                }
                break;
            }
            case 58:
                echo = new byte[8 + 144];
                System.arraycopy(pirSchedule, 0, echo, 8, 144);
                break;
            case 60: echo = wifiList(false); break;
            case 44: echo = wifiList(true); break;
            case 34: echo = bellList(); break;
            case 36:
                bells.addAll(waitingBells);
                echo = sized(req, 8);
                echo[4] = (byte) waitingBells.size();
                waitingBells.clear();
                break;
            case 38: {
                String bell = text(req, 8, 20);
                bells.removeIf(b -> b.uid.equals(bell));
                break;
            }
            case 130: {
                byte[] ssid = pairSsid.getBytes();
                byte[] key = pairKey.getBytes();
                echo = new byte[132];
                echo[0] = (byte) Math.min(64, ssid.length);
                echo[1] = (byte) (Math.min(64, key.length) + 1);
                System.arraycopy(ssid, 0, echo, 4, echo[0]);
                System.arraycopy(key, 0, echo, 68, echo[1] - 1);
                break;
            }
            case 896:
            case 1030:
                events.clear();
                System.arraycopy(params, 40, params, 44, 4);
                echo = new byte[16];
                echo[5] = 100;
                System.arraycopy(params, 40, echo, 8, 8);
                break;
            case 960: echo = settings(); break;
            case 256: eventList(s, ch, req); return;
            case 258:
                if (req.length == 20 && req[6] == (byte) 0x91) {
                    ptzCommands++;
                    if (intAt(req, 12) > 0) {
                        speedLevel = intAt(req, 12);
                    }
                    return;
                }
                echo = eventDays(req);
                break;
            case 260: echo = fileInfo(s, req); break;
            case 262: filePackets(s, ch, req); return;
            case 4631: firmwareUpdate(s, ch, req); return;
            default:
                break;
        }
        reply(s, ch, type + 1, echo);
    }

    private byte[] loginInfo() {
        byte[] b = new byte[336];
        System.arraycopy(Packet.shortToByteArray_Little((short) modelNum), 0, b, 4, 2);
        System.arraycopy(mac, 0, b, 10, 6);
        b[22] = (byte) lightStatus;
        b[23] = (byte) lockStatus;
        b[24] = (byte) lightMode;
        b[25] = (byte) deviceType;
        b[82] = (byte) evMode;
        b[328] = (byte) speedLevel;
        put(b, 26, iccid, 24);
        put(b, 50, model, 16);
        put(b, 66, vendor, 16);
        System.arraycopy(Packet.intToByteArray_Little(function), 0, b, 96, 4);
        System.arraycopy(Packet.intToByteArray_Little(firmware & 0xFFFFFF), 0, b, 308, 4);
        System.arraycopy(Packet.intToByteArray_Little(firmware4g), 0, b, 312, 4);
        int ipValue = 0;
        String[] parts = ip.split("\\.");
        for (int i = 0; i < 4 && parts.length == 4; i++) {
            ipValue |= (Integer.parseInt(parts[i]) & 0xFF) << (8 * i);
        }
        System.arraycopy(Packet.intToByteArray_Little(ipValue), 0, b, 324, 4);
        return b;
    }

    private byte[] settings() {
        byte[] b = params.clone();
        put(b, 0, model, 16);
        put(b, 16, vendor, 16);
        System.arraycopy(Packet.intToByteArray_Little(productId << 24 | (firmware & 0xFFFFFF)), 0, b, 32, 4);
        System.arraycopy(Packet.intToByteArray_Little(firmware4g), 0, b, 116, 4);
        put(b, 120, iccid, 24);
        put(b, 144, imei, 32);
        put(b, 176, imsi, 32);
        return b;
    }

    private byte[] wifiList(boolean box) {
        byte[] b = new byte[8 + 7 * 68];
        int n = Math.min(7, accessPoints.size());
        b[4] = (byte) n;
        b[5] = (byte) (n > 0 ? 1 : 0);
        for (int i = 0; i < n; i++) {
            AccessPoint ap = accessPoints.get(i);
            byte[] ssid = ap.ssid.getBytes();
            int len = Math.min(box ? 64 : 63, ssid.length);
            int r = 8 + i * 68;
            if (box) {
                System.arraycopy(ssid, 0, b, r, len);
                b[r + 64] = (byte) (len + 1);
                b[r + 65] = (byte) ap.authMode;
                b[r + 66] = (byte) ap.rssi;
                b[r + 67] = 1;
            } else {
                b[r] = (byte) len;
                b[r + 1] = (byte) ap.authMode;
                b[r + 2] = (byte) ap.rssi;
                b[r + 3] = (byte) (ap.ssid.equals(wifiSsid) ? 2 : 1);
                System.arraycopy(ssid, 0, b, r + 4, len);
            }
        }
        return b;
    }

    /**
     * A bell that scanned the pairing QR code the app shows (";" + the box's pairing network, its
     * key and the box's uid) joins the box, which then sends its new bell list (35) on each open session.
     */
    public void bellScanned(String qr, Bell bell) {
        if (pairSsid == null || !qr.startsWith(";" + pairSsid) || !qr.contains(pairKey) || !qr.endsWith(uid)) {
            return;
        }
        bells.add(bell);
        List<Session> open;
        synchronized (SimCamera.class) {
            open = new ArrayList<>(sessions.values());
        }
        for (Session s : open) {
            if (s.camera == this && !s.closed) {
                s.io.execute(() -> reply(s, 0, 35, bellList()));
            }
        }
    }

    private byte[] bellList() {
        byte[] b = new byte[8 + 8 * 24];
        int n = Math.min(8, bells.size());
        b[4] = (byte) n;
        for (int i = 0; i < n; i++) {
            Bell bell = bells.get(i);
            put(b, 8 + i * 24, bell.uid, 20);
            b[8 + i * 24 + 20] = (byte) bell.type;
            System.arraycopy(Packet.shortToByteArray_Little((short) bell.status), 0, b, 8 + i * 24 + 22, 2);
        }
        return b;
    }

    /** Events in the request's time range (ints at 8 and 12), oldest first. */
    private List<int[]> eventsIn(byte[] req) {
        int from = req.length >= 16 ? intAt(req, 8) : 0;
        int to = req.length >= 16 ? intAt(req, 12) : 0;
        List<int[]> list = new ArrayList<>();
        for (int[] e : events) {
            if (to <= from || (e[0] >= from && e[0] < to)) {
                list.add(e);
            }
        }
        list.sort((a, b) -> Integer.compare(a[0], b[0]));
        return list;
    }

    /** 257: channel 0-3, index 5, sort flag 6, count 7, total 8-9, 8-byte records from 12. */
    private void eventList(Session s, int ch, byte[] req) {
        List<int[]> list = eventsIn(req);
        int chunk = 0;
        do {
            int n = Math.min(50, list.size() - chunk * 50);
            byte[] b = new byte[12 + n * 8];
            b[5] = (byte) chunk;
            b[6] = (byte) sortFlag;
            b[7] = (byte) n;
            System.arraycopy(Packet.shortToByteArray_Little((short) list.size()), 0, b, 8, 2);
            for (int i = 0; i < n; i++) {
                int[] e = list.get(chunk * 50 + i);
                System.arraycopy(Packet.intToByteArray_Little(e[0]), 0, b, 12 + i * 8, 4);
                System.arraycopy(Packet.shortToByteArray_Little((short) e[1]), 0, b, 16 + i * 8, 2);
                b[18 + i * 8] = (byte) e[2];
                b[19 + i * 8] = (byte) e[3];
            }
            reply(s, ch, 257, b);
            chunk++;
        } while (chunk * 50 < list.size());
    }

    /**
     * 259 for the range at 0 and 4 (epoch seconds): start 0, end 4, day-byte count 8 (ints), then
     * one bit per day from the start's day, MSB first, set where an event starts in the range.
     */
    private byte[] eventDays(byte[] req) {
        int from = intAt(req, 0);
        int to = intAt(req, 4);
        int days = Math.max(0, (to - from + 86399) / 86400);
        byte[] b = new byte[12 + (days + 7) / 8];
        System.arraycopy(Packet.intToByteArray_Little(from), 0, b, 0, 4);
        System.arraycopy(Packet.intToByteArray_Little(to), 0, b, 4, 4);
        System.arraycopy(Packet.intToByteArray_Little((days + 7) / 8), 0, b, 8, 4);
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(from * 1000L);
        for (int[] e : events) {
            if (e[0] >= from && e[0] < to) {
                Calendar d = Calendar.getInstance();
                d.setTimeInMillis(e[0] * 1000L);
                int day = d.get(Calendar.DAY_OF_YEAR) - first.get(Calendar.DAY_OF_YEAR);
                if (d.get(Calendar.YEAR) == first.get(Calendar.YEAR) && day >= 0 && day < days) {
                    b[12 + day / 8] |= (byte) (0x80 >> (day % 8));
                }
            }
        }
        return b;
    }

    /**
     * 261 for a request of file type (1 video, 2 picture) at 5 and start time at 8: name length 6,
     * size 8, md5 12-27, name 28-43 (yyMMddHHmmss.mp4), start 44, length 48, event 50, status 51. The recording of an
     * event is the camera.frames file; the camera keeps no pictures (size 0). Unknown: size -1.
     */
    private byte[] fileInfo(Session s, byte[] req) {
        int fileType = at(req, 5);
        int start = intAt(req, 8);
        byte[] b = new byte[52];
        int[] event = null;
        for (int[] e : events) {
            if (e[0] == start) {
                event = e;
            }
        }
        s.download = new byte[0];
        if (event == null) {
            System.arraycopy(Packet.intToByteArray_Little(-1), 0, b, 8, 4);
            return b;
        }
        if (fileType == 1 && framesPath != null) {
            try {
                s.download = java.nio.file.Files.readAllBytes(new java.io.File(framesPath).toPath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String fileName = new SimpleDateFormat("yyMMddHHmmss", Locale.US).format(new Date(start * 1000L))
                + (fileType == 1 ? ".mp4" : ".jpg");
        b[6] = (byte) fileName.length();
        System.arraycopy(Packet.intToByteArray_Little(s.download.length), 0, b, 8, 4);
        try {
            System.arraycopy(MessageDigest.getInstance("MD5").digest(s.download), 0, b, 12, 16);
        } catch (Exception ignored) {
        }
        put(b, 28, fileName, 16);
        System.arraycopy(Packet.intToByteArray_Little(start), 0, b, 44, 4);
        System.arraycopy(Packet.shortToByteArray_Little((short) event[1]), 0, b, 48, 2);
        b[50] = (byte) event[2];
        b[51] = (byte) event[3];
        return b;
    }

    /**
     * 262 asks for packets of the file chosen by 260: file type at 9, time at 4, packet count at
     * 10, packet indexes (shorts) from 12; a count of 0 (the first request) asks for every packet.
     * Each 263: time 5-6, file type 10, index 14, offset 16, size 20, then the 1200-byte slice of
     * the file from 24.
     */
    private void filePackets(Session s, int ch, byte[] req) {
        int count = Packet.byteArrayToShort_Little(req, 10);
        boolean all = count == 0;
        if (all) {
            count = (s.download.length + 1199) / 1200;
        }
        for (int i = 0; i < count && (all || 12 + i * 2 + 2 <= req.length); i++) {
            int index = all ? i : Packet.byteArrayToShort_Little(req, 12 + i * 2) & 0xFFFF;
            int offset = index * 1200;
            int size = Math.max(0, Math.min(1200, s.download.length - offset));
            byte[] b = new byte[24 + size];
            System.arraycopy(req, 4, b, 5, 2);
            b[10] = req[9];
            System.arraycopy(Packet.shortToByteArray_Little((short) index), 0, b, 14, 2);
            System.arraycopy(Packet.intToByteArray_Little(offset), 0, b, 16, 4);
            System.arraycopy(Packet.intToByteArray_Little(size), 0, b, 20, 4);
            System.arraycopy(s.download, offset, b, 24, size);
            reply(s, ch, 263, b);
        }
    }

    /** Acknowledges (81) and restarts: every session to this camera drops. */
    private void restart(Session s, int ch, byte[] req) {
        reply(s, ch, 81, req.clone());
        dropSessions();
    }

    /** Drops every session to this camera, as a lost network would. */
    public void dropSessions() {
        List<Session> open = new ArrayList<>();
        synchronized (SimCamera.class) {
            for (Session other : sessions.values()) {
                if (other.camera == this) {
                    open.add(other);
                }
            }
        }
        for (Session other : open) {
            close(other.id, true);
        }
    }

    /** Acknowledges (4632), reports progress (4630, int at 4), installs the version and restarts. */
    private void firmwareUpdate(Session s, int ch, byte[] req) {
        reply(s, ch, 4632, req.clone());
        for (int progress = 0; progress <= 100; progress += 20) {
            byte[] b = new byte[8];
            System.arraycopy(Packet.intToByteArray_Little(progress), 0, b, 4, 4);
            reply(s, ch, 4630, b);
            sleep(200);
        }
        int version = intAt(req, 0);
        productId = version >>> 24;
        firmware = version & 0xFFFFFF;
        dropSessions();
    }

    // ------------------------------------------------------------ helpers

    private static byte at(byte[] b, int i) {
        return i < b.length ? b[i] : 0;
    }

    private static int intAt(byte[] b, int i) {
        return i + 4 <= b.length ? Packet.byteArrayToInt_Little(b, i) : 0;
    }

    private static byte[] sized(byte[] b, int min) {
        return java.util.Arrays.copyOf(b, Math.max(min, b.length));
    }

    private static String text(byte[] b, int from, int length) {
        int end = Math.min(b.length, from + Math.max(0, length));
        int n = from;
        while (n < end && b[n] != 0) {
            n++;
        }
        return from < n ? new String(b, from, n - from) : "";
    }

    private static void put(byte[] b, int at, String s, int max) {
        byte[] bytes = s.getBytes();
        System.arraycopy(bytes, 0, b, at, Math.min(max, bytes.length));
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
        }
    }
}
