package stubs.server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import static stubs.server.StubServer.list;
import static stubs.server.StubServer.obj;
import static stubs.server.StubServer.reply;
import static stubs.server.StubServer.table;

/**
 * The cloud account and device API under /2dbMag/: the old signed GET calls
 * (old?Function=48|49|51|72), the verification codes (send_code, valid_code), and the JSON calls of
 * ApiRequestManager. Codes: 0 done, 10004 token not valid, 20002 no such account, 20003 account
 * exists, 20005 wrong password, 10008 wrong verification code or captcha, 10009 already there.
 */
final class CloudApi {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int PAGE_NUM = 10;

    static StubServer.Response handle(StubServer.Request r, String path) {
        if (path.equals("old")) {
            return StubServer.Response.json(old(r));
        }
        if (path.equals("user/captcha_img")) {
            return captchaImage(r.query.get("account"));
        }
        if (path.equals("sim/flow") || path.equals("sim/card")) {
            return StubServer.Response.json(simQuery(r, path));
        }
        return StubServer.Response.json(api(r, path));
    }

    // ---- accounts ----

    @SuppressWarnings("unchecked")
    static Map<String, Object> account(String name) {
        return (Map<String, Object>) StubServer.<Object>table("accounts").get(name);
    }

    /** The account a token of a login belongs to, or null. */
    static String owner(String token) {
        return token == null || token.isEmpty() ? null : StubServer.<String>table("tokens").get(token);
    }

    /** The password as the app sends it: HMAC-SHA1 under the empty key, Base64, URL-safe. */
    static String hashPassword(String raw) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(new byte[1], "HmacSHA1"));
            String b64 = Base64.getEncoder().encodeToString(mac.doFinal(raw.getBytes(StandardCharsets.UTF_8)));
            return urlSafe(b64);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String urlSafe(String s) {
        return s.replace("+", "-").replace("/", "_").replace("=", ",");
    }

    /** Reads a value the old API sends URL-safe Base64 encoded. */
    static String unsafe64(String s) {
        if (s == null || s.isEmpty()) {
            return "";
        }
        String b = s.replace("-", "+").replace("_", "/").replace(",", "=");
        try {
            return new String(Base64.getDecoder().decode(b), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    static String random(int len, String alphabet) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < len; i++) {
            b.append(alphabet.charAt(RANDOM.nextInt(alphabet.length())));
        }
        return b.toString();
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static Map<String, Object> createAccount(String name, String password) {
        Map<String, Object> a = new LinkedHashMap<String, Object>();
        a.put("account", name);
        a.put("password", password);
        // The uuid is the first 16 hex digits of a random UUID, and the kuid is 100000 plus the
        // shared counter, so a counter value of 7 gives "100007".
        a.put("uuid", newToken().substring(0, 16));
        a.put("kuid", Integer.toString(100000 + StubServer.nextId()));
        a.put("notice_type", Integer.valueOf(0));
        a.put("email_auth", Integer.valueOf(name.contains("@") ? 0 : 1));
        StubServer.<Object>table("accounts").put(name, a);
        return a;
    }

    private static Map<String, Object> login(String name) {
        Map<String, Object> a = account(name);
        String token = newToken();
        String secret = newToken();
        StubServer.<String>table("tokens").put(token, name);
        // Each login makes new ai and oss keys named after the kuid, with random secrets; the
        // token_secret goes to the app but this class keeps it nowhere, so nothing is checked
        // against it.
        Map<String, Object> ai = obj("key", "ai-" + a.get("kuid"), "secret", newToken());
        Map<String, Object> cloud = obj("key", "oss-" + a.get("kuid"), "secret", newToken());
        StubServer.<String>table("aiKeys").put(String.valueOf(ai.get("key")), name);
        StubServer.<String>table("aiSecrets").put(String.valueOf(ai.get("key")), String.valueOf(ai.get("secret")));
        StubServer.<String>table("cloudKeys").put(String.valueOf(cloud.get("key")), name);
        return obj("token", token, "token_secret", secret, "uuid", a.get("uuid"), "kuid", a.get("kuid"),
                "notice_type", a.get("notice_type"), "email_auth", a.get("email_auth"), "level", a.getOrDefault("level", Integer.valueOf(1)),
                "app_config", obj("ai", ai, "cloud", cloud));
    }

    // ---- the old API: GET old?Function=..&Command=.. ----

    private static Map<String, Object> old(StubServer.Request r) {
        String f = r.query.get("Function");
        String c = r.query.get("Command");
        Map<String, Object> res = new LinkedHashMap<String, Object>();
        if ("49".equals(f) && "1".equals(c)) {
            // a temporary token to register or reset with
            String token = newToken();
            String secret = newToken();
            StubServer.<String>table("tempTokens").put(token, secret);
            res.put("state", Boolean.TRUE);
            res.put("reason", Integer.valueOf(0));
            res.put("Token", token);
            res.put("Token_secret", secret);
            return res;
        }
        int reason;
        if ("49".equals(f) && "2".equals(c)) {
            String name = unsafe64(r.query.get("Webaccount"));
            String temp = r.query.get("TemporaryToken");
            if (!StubServer.<String>table("tempTokens").containsKey(temp == null ? "" : temp)) {
                reason = 10004;
            } else if (account(name) != null) {
                reason = 20003;
            } else if ("1".equals(r.query.get("type")) && !Boolean.TRUE.equals(StubServer.<Object>table("validated").get(name))) {
                reason = 10008;
            } else {
                createAccount(name, r.query.get("Password"));
                StubServer.<Object>table("validated").remove(name);
                reason = 0;
            }
        } else if ("48".equals(f) && "2".equals(c)) {
            String token = unsafe64(r.query.get("Token"));
            reason = StubServer.<String>table("tokens").remove(token) != null ? 0 : 10004;
            // The push token pair goes into logoutPushTokens even when the login token was not
            // valid.
            StubServer.<String>table("logoutPushTokens").put(unsafe64(r.query.get("Account")), unsafe64(r.query.get("uuid")));
        } else if ("51".equals(f) && "1".equals(c)) {
            String name = owner(unsafe64(r.query.get("Token")));
            if (name == null) {
                reason = 10004;
            } else {
                Map<String, Object> add = new LinkedHashMap<String, Object>();
                add.put("device_uid", unsafe64(r.query.get("UID")));
                add.put("name", unsafe64(r.query.get("Name")));
                add.put("location", unsafe64(r.query.get("Location")));
                add.put("login_id", unsafe64(r.query.get("LoginID")));
                add.put("login_pwd", unsafe64(r.query.get("Password")));
                add.put("family_id", unsafe64(r.query.get("family")));
                add.put("belong", unsafe64(r.query.get("belong")));
                add.put("time_diff", unsafe64(r.query.get("time_diff")));
                add.put("type", unsafe64(r.query.get("type")));
                // icc_id is stored as sent, while every other field of this call is read as
                // URL-safe Base64.
                add.put("icc_id", r.query.get("icc_id"));
                reason = addDevice(name, add);
            }
        } else if ("72".equals(f) && "1".equals(c)) {
            String name = owner(unsafe64(r.query.get("Token")));
            if (name == null) {
                reason = 10004;
            } else {
                Object uidList = StubServer.Json.parse(unsafe64(r.query.get("UIDList")));
                List<Object> found = new ArrayList<Object>();
                if (uidList instanceof Map) {
                    Object l = ((Map<?, ?>) uidList).get("UID_List");
                    if (l instanceof List) {
                        for (Object o : (List<?>) l) {
                            String uid = String.valueOf(((Map<?, ?>) o).get("UID"));
                            Map<String, Object> d = device(uid);
                            // Each listed UID answers Bind 1 and the owner's account when the
                            // device is in the devices table, else Bind 0 and an empty owner.
                            found.add(obj("UID", uid, "Bind", Integer.valueOf(d == null ? 0 : 1),
                                    "Owner", d == null ? "" : d.get("owner")));
                        }
                    }
                }
                res.put("UID_List", found);
                reason = 0;
            }
        } else {
            // Any other Function and Command pair answers reason 404 with state false.
            reason = 404;
        }
        res.put("state", Boolean.valueOf(reason == 0));
        res.put("reason", Integer.valueOf(reason));
        return res;
    }

    // ---- verification codes and captchas ----

    /** send_code (type 1 registering, 2 resetting) and user/captcha. */
    private static Map<String, Object> sendCode(StubServer.Request r, boolean captcha) {
        String name = r.s("account");
        String temp = r.s("token", "temp_token");
        if (!StubServer.<String>table("tempTokens").containsKey(temp)) {
            return reply(10004, "token not valid");
        }
        boolean reset = r.i("type") == 2;
        if (!reset && account(name) != null) {
            return reply(20003, "account exists");
        }
        if (reset && account(name) == null) {
            return reply(20002, "no such account");
        }
        if (captcha) {
            String text = random(4, "ABCDEFGHJKMNPQRSTUVWXYZ23456789");
            StubServer.<String>table("captchas").put(name, text);
            String img = (r.exchange instanceof com.sun.net.httpserver.HttpsExchange ? "https://" : "http://")
                    + r.host + "/2dbMag/user/captcha_img?account=" + java.net.URLEncoder.encode(name, StandardCharsets.UTF_8);
            return reply(0, "success", "data", obj("img", img));
        }
        // No e-mail or text message goes out: the six-digit code is only kept in the codes table,
        // where valid_code looks for it, and the wording of the reply depends only on an @ in the
        // account name.
        StubServer.<String>table("codes").put(name, random(6, "0123456789"));
        StubServer.<Object>table("validated").remove(name);
        return reply(0, name.contains("@") ? "The verification code was sent by e-mail" : "The verification code was sent by text message");
    }

    private static Map<String, Object> validCode(StubServer.Request r) {
        String name = r.s("account");
        String issued = StubServer.<String>table("codes").get(name);
        if (issued == null || !issued.equals(r.s("code"))) {
            return reply(10008, "verification code wrong");
        }
        StubServer.<String>table("codes").remove(name);
        StubServer.<Object>table("validated").put(name, Boolean.TRUE);
        return reply(0, "success");
    }

    private static StubServer.Response captchaImage(String name) {
        String text = name == null ? null : StubServer.<String>table("captchas").get(name);
        if (text == null) {
            return StubServer.Response.status(404, "text/plain", new byte[0]);
        }
        try {
            BufferedImage img = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 120, 40);
            g.setColor(Color.DARK_GRAY);
            g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
            g.drawString(text, 18, 30);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return StubServer.Response.status(200, "image/png", out.toByteArray());
        } catch (Exception | Error e) {
            // no fonts on this machine: the picture stays blank
            BufferedImage img = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (java.io.IOException io) {
                throw new IllegalStateException(io);
            }
            return StubServer.Response.status(200, "image/png", out.toByteArray());
        }
    }

    // ---- devices ----

    @SuppressWarnings("unchecked")
    static Map<String, Object> device(String uid) {
        return (Map<String, Object>) StubServer.<Object>table("devices").get(uid);
    }

    /** Binds a device to an account: 0, or 10009 when another account has it. */
    static int addDevice(String name, Map<String, Object> add) {
        String uid = String.valueOf(add.get("device_uid"));
        // Besides 0 and 10009, an empty or missing uid gives 10001.
        if (uid.isEmpty() || "null".equals(uid)) {
            return 10001;
        }
        Map<String, Object> d = device(uid);
        if (d != null && !name.equals(d.get("owner"))) {
            return 10009;
        }
        if (d == null) {
            d = new LinkedHashMap<String, Object>();
            d.put("device_uid", uid);
            d.put("owner", name);
            d.put("notice", Integer.valueOf(1));
            d.put("work_mode_cur", Integer.valueOf(0));
            d.put("work_mode_new", Integer.valueOf(0));
            d.put("alexa_status", Integer.valueOf(0));
            d.put("zone_id", Integer.valueOf(1));
            d.put("status", "1");
            StubServer.<Object>table("devices").put(uid, d);
        }
        // Every non-empty field the request sent, except token, is copied onto the device, so when
        // the owner adds a known device again its earlier values are overwritten.
        for (Map.Entry<String, Object> e : add.entrySet()) {
            if (e.getValue() != null && !"".equals(e.getValue()) && !"token".equals(e.getKey())) {
                d.put(e.getKey(), e.getValue());
            }
        }
        // a device in a family is served from the family's zone
        for (Map<String, Object> f : list("families")) {
            // The zone is copied only from a family of the same account whose id equals the
            // device's nonzero family_id; with no match the device keeps its zone, which is 1 for
            // a new device.
            if (name.equals(f.get("account")) && toInt(f.get("id")) == toInt(d.get("family_id")) && toInt(d.get("family_id")) != 0) {
                d.put("zone_id", f.get("zone_id"));
            }
        }
        return 0;
    }

    private static int toInt(Object o) {
        if (o == null) {
            return 0;
        }
        try {
            // Parsing through a double lets "3" and "3.0" both give 3, while null or text that is
            // not a number gives 0.
            return (int) Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A device as a row of the device list, seen by the given account. */
    private static Map<String, Object> deviceRow(Map<String, Object> d, String viewer) {
        boolean own = viewer.equals(d.get("owner"));
        String permissions = "";
        String roleName = "";
        if (!own) {
            for (Map<String, Object> s : list("shares")) {
                if (d.get("device_uid").equals(s.get("device_uid")) && viewer.equals(s.get("to"))) {
                    permissions = String.valueOf(s.get("permissions"));
                    roleName = String.valueOf(s.get("role_name"));
                }
            }
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("device_uid", d.get("device_uid"));
        row.put("name", str(d.get("name")));
        row.put("location", str(d.get("location")));
        // A device stored without login_id reports the user admin, and every row says isimport
        // true whatever the imported table holds.
        row.put("cam_user", d.get("login_id") == null ? "admin" : d.get("login_id"));
        row.put("cam_pwd", str(d.get("login_pwd")));
        row.put("family", Integer.valueOf(toInt(d.get("family_id"))));
        row.put("belong", str(d.get("belong")));
        row.put("icc_id", str(d.get("icc_id")));
        row.put("model_num", str(d.get("model_num")));
        row.put("dev_func", Integer.valueOf(toInt(d.get("dev_func"))));
        row.put("enable_dst", Integer.valueOf(toInt(d.get("enable_dst"))));
        row.put("time_diff", Integer.valueOf(toInt(d.get("time_diff"))));
        row.put("zone_id", d.get("zone_id"));
        row.put("notice", d.get("notice"));
        row.put("owner", Integer.valueOf(own ? 1 : 0));
        row.put("permissions", permissions);
        row.put("role_name", roleName);
        row.put("status", status(d));
        row.put("work_mode_cur", d.get("work_mode_cur"));
        row.put("work_mode_new", d.get("work_mode_new"));
        row.put("alexa_status", d.get("alexa_status"));
        row.put("our_sim", Integer.valueOf(str(d.get("icc_id")).isEmpty() ? 0 : 1));
        row.put("isimport", Boolean.TRUE);
        return row;
    }

    /**
     * A camera that keeps its presence with the server (the camera stand-in registers it in
     * System properties, see SimCamera.add) is online ("1") while it is up, else "0"; other
     * devices keep their stored status.
     */
    private static Object status(Map<String, Object> d) {
        Object cameras = System.getProperties().get("stubs.cameras.online");
        Object up = cameras instanceof Map ? ((Map<?, ?>) cameras).get(d.get("device_uid")) : null;
        if (up instanceof java.util.function.BooleanSupplier) {
            return ((java.util.function.BooleanSupplier) up).getAsBoolean() ? "1" : "0";
        }
        return d.get("status");
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    /** A four-part firmware version as one number to compare, the first part highest. */
    private static long fw(String version) {
        long n = 0;
        for (String part : version.split("\\.")) {
            n = (n << 16) + Long.parseLong(part);
        }
        return n;
    }

    /** Own devices and devices shared with the account and accepted. */
    private static List<Map<String, Object>> devicesOf(String name) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Object o : StubServer.<Object>table("devices").values()) {
            @SuppressWarnings("unchecked")
            Map<String, Object> d = (Map<String, Object>) o;
            if (name.equals(d.get("owner"))) {
                rows.add(d);
            }
        }
        for (Map<String, Object> s : list("shares")) {
            // A share counts only after the receiver accepted it (status 1); owned devices come
            // first, in the order of the devices table.
            if (name.equals(s.get("to")) && toInt(s.get("status")) == 1) {
                Map<String, Object> d = device(String.valueOf(s.get("device_uid")));
                if (d != null) {
                    rows.add(d);
                }
            }
        }
        return rows;
    }

    // ---- the JSON API ----

    private static Map<String, Object> api(StubServer.Request r, String path) {
        switch (path) {
            case "send_code":
                return sendCode(r, false);
            case "user/captcha":
                return sendCode(r, true);
            case "valid_code":
                return validCode(r);
            case "user/register":
                return register(r);
            case "user/login":
            case "mtool/login": {
                String name = r.s("account");
                if (account(name) == null) {
                    return reply(20002, "no such account");
                }
                if (!account(name).get("password").equals(r.s("password"))) {
                    return reply(20005, "wrong password");
                }
                // the phone's push token ("uuid"), where the account's alarm pushes go
                StubServer.<String>table("loginPushTokens").put(name, r.s("uuid"));
                return reply(0, "success", "data", login(name));
            }
            case "user/pwd_reset": {
                String name = r.s("account");
                if (account(name) == null) {
                    return reply(20002, "no such account");
                }
                if (StubServer.<Object>table("validated").remove(name) == null) {
                    return reply(10008, "verification code wrong");
                }
                account(name).put("password", hashPassword(r.s("password")));
                return reply(0, "success");
            }
            case "mobile_info":
            case "user/mobile_info":
                list("mobileInfo").add(new LinkedHashMap<String, Object>(r.json()));
                return reply(0, "success");
            case "device/cam_join":
                return camJoined(r.s("temp_token"), r.s("device_uid"), r.s("model_num"));
            case "ticket/title":
                // The support ticket titles are a fixed list.
                return reply(0, "success", "data", new String[] {"Device offline", "Add device", "Cloud service", "Other"});
            default:
                break;
        }
        String name = owner(r.s("token"));
        if (name == null) {
            return reply(10004, "token not valid");
        }
        Map<String, Object> me = account(name);
        switch (path) {
            case "user/logout":
            case "mtool/logout":
                StubServer.<String>table("tokens").remove(r.s("token"));
                return reply(0, "success");
            case "user/auth":
                return reply(0, "success", "data", obj("email_auth", me.get("email_auth")));
            case "user/pwd_modify":
                if (!me.get("password").equals(hashPassword(r.s("pwd_old")))) {
                    return reply(20005, "wrong password");
                }
                me.put("password", hashPassword(r.s("pwd_new")));
                return reply(0, "success");
            case "user/deregister":
                if (r.i("action") != 2) {
                    // Any action other than 2 puts a new six-digit code into the same codes table
                    // send_code uses; nothing is sent out.
                    StubServer.<String>table("codes").put(name, random(6, "0123456789"));
                    return reply(0, "The verification code was sent");
                }
                String issued = StubServer.<String>table("codes").get(name);
                if (issued == null || !issued.equals(r.s("code"))) {
                    return reply(10008, "verification code wrong");
                }
                StubServer.<Object>table("accounts").remove(name);
                StubServer.<String>table("tokens").values().removeIf(name::equals);
                StubServer.<Object>table("devices").values().removeIf(o -> name.equals(((Map<?, ?>) o).get("owner")));
                return reply(0, "success");
            case "push/ack":
                list("pushAcks").add(obj("account", name, "list", r.json().get("list")));
                return reply(0, "success");
            case "ticket/sobot_token": {
                String t = newToken();
                StubServer.<String>table("sobotTokens").put(t, name);
                // The one-day expiry of 86400 seconds is only reported; this class never checks
                // sobot tokens against it.
                return reply(0, "success", "data", obj("token", t, "expire", Integer.valueOf(86400)));
            }
            case "mtool/unbind": {
                Map<String, Object> d = device(r.s("device_uid"));
                if (d == null) {
                    return reply(10012, "no such device");
                }
                StubServer.<Object>table("devices").remove(r.s("device_uid"));
                return reply(0, "success");
            }
            case "mtool/import":
                StubServer.<Object>table("imported").put(r.s("device_uid"), name);
                return reply(0, "success");
            default:
                return devicesAndShares(r, path, name);
        }
    }

    /**
     * A camera that got the Wi-Fi settings and a temporary token from the phone reports in: it is
     * bound to the account that asked for the token, and the token's query answers status 1.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> camJoined(String tempToken, String uid, String modelNum) {
        Map<String, Object> t = (Map<String, Object>) StubServer.<Object>table("addTokens").get(tempToken);
        if (t == null) {
            return reply(10004, "token not valid");
        }
        Map<String, Object> add = obj("device_uid", uid, "name", t.get("name"), "family_id", t.get("family_id"), "model_num", modelNum);
        int code = addDevice(String.valueOf(t.get("account")), add);
        // Status 1 tells device/add_query that the camera was bound, and 2 that another account
        // owns it.
        t.put("status", Integer.valueOf(code == 0 ? 1 : 2));
        t.put("device_uid", uid);
        return reply(code, code == 0 ? "ok" : "device belongs to another account");
    }

    private static Map<String, Object> register(StubServer.Request r) {
        String name = r.s("account");
        if (!StubServer.<String>table("tempTokens").containsKey(r.s("temp_token", "token"))) {
            return reply(10004, "token not valid");
        }
        if (account(name) != null) {
            return reply(20003, "account exists");
        }
        if (r.json().containsKey("captcha")) {
            String text = StubServer.<String>table("captchas").get(name);
            if (text == null || !text.equalsIgnoreCase(r.s("captcha"))) {
                return reply(10008, "captcha wrong");
            }
            StubServer.<String>table("captchas").remove(name);
        } else if (StubServer.<Object>table("validated").remove(name) == null) {
            return reply(10008, "verification code wrong");
        }
        createAccount(name, r.s("password"));
        return reply(0, "success");
    }

    private static Map<String, Object> devicesAndShares(StubServer.Request r, String path, String name) {
        switch (path) {
            case "device/list": {
                List<Map<String, Object>> all = devicesOf(name);
                if (r.i("type") == 1) { // type 1 asks for the relay boxes (added with type 1) only
                    all.removeIf(d -> toInt(d.get("type")) != 1);
                }
                // Pages hold ten rows, and page 0 or no page counts as 1, so page 2 covers the
                // 11th to 20th devices.
                int page = Math.max(1, r.i("page"));
                List<Object> rows = new ArrayList<Object>();
                for (int i = (page - 1) * PAGE_NUM; i < all.size() && i < page * PAGE_NUM; i++) {
                    rows.add(deviceRow(all.get(i), name));
                }
                Map<String, String> latest = new LinkedHashMap<String, String>(); // each model's latest known firmware, a.b.c.d
                for (Map<String, Object> d : all) {
                    String model = str(d.get("model_num"));
                    String version = str(d.get("version"));
                    // Only versions made of four numeric parts take part, and the highest one for
                    // each model wins.
                    if (!model.isEmpty() && version.matches("\\d+(\\.\\d+){3}")
                            && (!latest.containsKey(model) || fw(version) > fw(latest.get(model)))) {
                        latest.put(model, version);
                    }
                }
                List<Object> firmware = new ArrayList<Object>();
                for (Map.Entry<String, String> e : latest.entrySet()) {
                    firmware.add(obj("model_num", e.getKey(), "version", e.getValue()));
                }
                return reply(0, "success", "data", obj("list", rows, "firmware_ver", firmware,
                        "count", obj("total", Integer.valueOf(all.size()), "page_num", Integer.valueOf(PAGE_NUM))));
            }
            case "device/add": {
                Map<String, Object> add = new LinkedHashMap<String, Object>(r.json());
                int code = addDevice(name, add);
                if (code != 0) {
                    return reply(code, code == 10009 ? "device belongs to another account" : "no device uid");
                }
                // A new device token is made at each add and replaces any earlier one.
                String deviceToken = newToken();
                device(r.s("device_uid")).put("device_token", deviceToken);
                return reply(0, "success", "data", obj("device_uid", r.s("device_uid"), "device_token", deviceToken,
                        "import", Boolean.valueOf(StubServer.<Object>table("imported").containsKey(r.s("device_uid")))));
            }
            case "device/edit": {
                Map<String, Object> d = device(r.s("device_uid"));
                if (d == null || !name.equals(d.get("owner"))) {
                    return reply(10012, "no such device");
                }
                for (String k : new String[] {"name", "location", "login_pwd", "icc_id", "family"}) {
                    if (r.json().containsKey(k)) {
                        // The app's family key is stored as family_id, but the zone is not worked
                        // out again as addDevice does.
                        d.put("family".equals(k) ? "family_id" : k, r.s(k));
                    }
                }
                return reply(0, "success", "data", obj("device_uid", d.get("device_uid"), "name", str(d.get("name")),
                        "icc_id", str(d.get("icc_id")), "permissions", "", "import", Boolean.TRUE));
            }
            case "device/add_token": {
                // The temporary token is six characters drawn from digits and lower-case letters;
                // the request id is 12 hex digits of a random UUID.
                String temp = random(6, "0123456789abcdefghijklmnopqrstuvwxyz");
                String requestId = newToken().substring(0, 12);
                Map<String, Object> t = obj("temp_token", temp, "request_id", requestId, "account", name,
                        "name", r.s("name"), "family_id", r.s("family_id"), "status", Integer.valueOf(0));
                StubServer.<Object>table("addTokens").put(temp, t);
                return reply(0, "success", "data", obj("temp_token", temp, "request_id", requestId, "status", Integer.valueOf(0)));
            }
            case "device/add_query": {
                // status 1 once a camera joined with the token (see camJoined)
                for (Object o : StubServer.<Object>table("addTokens").values()) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> t = (Map<String, Object>) o;
                    if (name.equals(t.get("account")) && t.get("request_id").equals(r.s("request_id"))) {
                        return reply(0, "success", "data", obj("status", t.get("status"), "device_uid", str(t.get("device_uid")),
                                "temp_token", t.get("temp_token"), "request_id", t.get("request_id")));
                    }
                }
                return reply(10012, "no such request");
            }
            case "device/check_version":
                Object latest = StubServer.<Object>table("firmware").get(r.s("pkid"));
                // Without a stored firmware entry for the pkid, the version the app sent comes
                // back with empty file fields and size 0.
                return reply(0, "success", "data", obj("version", latest != null ? latest : r.s("wifi_version", "host_version"), "dsc", "", "md5", "",
                        "filename", "", "file_size", Integer.valueOf(0), "file_type", Integer.valueOf(0)));
            case "device/work_mode": {
                Map<String, Object> d = device(r.s("device_uid"));
                if (d == null) {
                    return reply(10012, "no such device");
                }
                d.put("work_mode_new", Integer.valueOf(r.i("work_mode")));
                d.put("work_mode_cur", Integer.valueOf(r.i("work_mode_cur")));
                return reply(0, "success");
            }
            case "device/notice": {
                Map<String, Object> d = device(r.s("device_uid"));
                // An unknown device is skipped and the call still answers success.
                if (d != null) {
                    // one device's alarm push: type 1 on, 0 off
                    d.put("notice", Integer.valueOf(r.i("type")));
                }
                if (r.json().containsKey("notice_type")) {
                    account(name).put("notice_type", Integer.valueOf(r.i("notice_type")));
                }
                return reply(0, "success");
            }
            case "user/device_del": {
                String uid = r.s("uid", "device_uid");
                Map<String, Object> d = device(uid);
                if (d == null) {
                    return reply(10012, "no such device");
                }
                if (name.equals(d.get("owner"))) {
                    StubServer.<Object>table("devices").remove(uid);
                    list("shares").removeIf(s -> uid.equals(s.get("device_uid")));
                } else {
                    list("shares").removeIf(s -> uid.equals(s.get("device_uid")) && name.equals(s.get("to")));
                }
                return reply(0, "success");
            }
            case "family/edit":
                return family(r, name);
            case "family/list": {
                List<Object> rows = new ArrayList<Object>();
                for (Map<String, Object> f : list("families")) {
                    if (name.equals(f.get("account"))) {
                        rows.add(f);
                    }
                }
                // the camera list keeps the families of a reply that says "success"
                return reply(0, "success", "data", rows);
            }
            default:
                return shares(r, path, name);
        }
    }

    private static Map<String, Object> family(StubServer.Request r, String name) {
        int type = r.i("type");
        int id = r.i("id");
        // Type 2 deletes one of the account's families, type 3 edits one, and any other type
        // creates a new one.
        if (type == 2) {
            boolean removed = list("families").removeIf(f -> name.equals(f.get("account")) && toInt(f.get("id")) == id);
            return removed ? reply(0, "success") : reply(10012, "no such family");
        }
        Map<String, Object> f = null;
        if (type == 3) {
            for (Map<String, Object> x : list("families")) {
                if (name.equals(x.get("account")) && toInt(x.get("id")) == id) {
                    f = x;
                }
            }
            if (f == null) {
                return reply(10012, "no such family");
            }
        } else {
            f = new LinkedHashMap<String, Object>();
            f.put("id", Integer.valueOf(StubServer.nextId()));
            f.put("account", name);
            list("families").add(f);
        }
        String country = r.s("country_code");
        f.put("name", r.s("name"));
        f.put("country_code", country);
        f.put("province", r.s("province"));
        f.put("city", r.s("city"));
        f.put("addr_1", r.s("addr1", "addr_1"));
        f.put("addr_2", r.s("addr2", "addr_2"));
        f.put("zip_code", r.s("zip_code"));
        // the app sends the numeric ISO code in hexadecimal: "9C" is 156, China
        f.put("zone_id", Integer.valueOf("CN".equalsIgnoreCase(country) || "9C".equalsIgnoreCase(country) ? 0 : 1));
        return reply(0, "success", "data", obj("id", f.get("id"), "zone_id", f.get("zone_id"), "zoneId", f.get("zone_id")));
    }

    private static Map<String, Object> shares(StubServer.Request r, String path, String name) {
        switch (path) {
            case "share/add": {
                String uid = r.s("device_uid");
                String to = r.s("account");
                Map<String, Object> d = device(uid);
                if (d == null || !name.equals(d.get("owner"))) {
                    return reply(10012, "no such device");
                }
                if (account(to) == null) {
                    return reply(20002, "no such account");
                }
                for (Map<String, Object> s : list("shares")) {
                    if (uid.equals(s.get("device_uid")) && to.equals(s.get("to"))) {
                        return reply(10009, "shared already");
                    }
                }
                // A new share starts at status 0 and waits there for share/verify.
                list("shares").add(obj("id", Integer.valueOf(StubServer.nextId()), "uuid", newToken().substring(0, 16),
                        "device_uid", uid, "from", name, "to", to, "permissions", r.s("permissions"),
                        "role_name", r.s("role_name"), "status", Integer.valueOf(0),
                        "create_at", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())));
                return reply(0, "success");
            }
            case "share/verify_list": {
                List<Object> rows = new ArrayList<Object>();
                for (Map<String, Object> s : list("shares")) {
                    if (name.equals(s.get("to")) && toInt(s.get("status")) == 0) {
                        Map<String, Object> d = device(String.valueOf(s.get("device_uid")));
                        rows.add(obj("uuid", s.get("uuid"), "from_user", s.get("from"), "name", d == null ? "" : str(d.get("name")),
                                "device_uid", s.get("device_uid")));
                    }
                }
                return reply(0, "success", "data", rows);
            }
            case "share/verify": {
                // type 1 accepts, any other refuses
                for (Map<String, Object> s : list("shares")) {
                    if (name.equals(s.get("to")) && s.get("uuid").equals(r.s("uuid"))) {
                        if (r.i("type") == 1) {
                            s.put("status", Integer.valueOf(1));
                        } else {
                            list("shares").remove(s);
                        }
                        return reply(0, "success");
                    }
                }
                return reply(10012, "no such share");
            }
            case "share/users": {
                List<Object> rows = new ArrayList<Object>();
                for (Map<String, Object> s : list("shares")) {
                    if (name.equals(s.get("from")) && s.get("device_uid").equals(r.s("device_uid"))) {
                        rows.add(shareRow(s));
                    }
                }
                return reply(0, "success", "data", rows);
            }
            case "share/info":
                for (Map<String, Object> s : list("shares")) {
                    if (toInt(s.get("id")) == r.i("id") && (name.equals(s.get("from")) || name.equals(s.get("to")))) {
                        return reply(0, "success", "data", shareRow(s));
                    }
                }
                return reply(10012, "no such share");
            case "share/permission_update":
                for (Map<String, Object> s : list("shares")) {
                    if (toInt(s.get("id")) == r.i("id") && name.equals(s.get("from"))) {
                        s.put("permissions", r.s("permissions"));
                        return reply(0, "success");
                    }
                }
                return reply(10012, "no such share");
            case "share/permissions": {
                String[] names = {"ptz", "audio", "playback", "alarm", "message", "lock"}; // the ids 1-6 the app knows
                List<Object> rows = new ArrayList<Object>();
                for (int i = 0; i < names.length; i++) {
                    // The list is fixed: ids 1 to 6 in this order.
                    rows.add(obj("id", Integer.valueOf(i + 1), "name", names[i], "permission_name", names[i]));
                }
                return reply(0, "success", "data", rows);
            }
            case "share/delete": {
                String uid = r.s("device_uid");
                String to = r.s("account");
                // The owner can delete the share to one account, and a receiver can delete its own
                // share of the device whatever account the request names.
                boolean removed = list("shares").removeIf(s -> uid.equals(s.get("device_uid"))
                        && ((name.equals(s.get("from")) && to.equals(s.get("to"))) || name.equals(s.get("to"))));
                return removed ? reply(0, "success") : reply(10012, "no such share");
            }
            case "friend/list":
                return friendList(r, name);
            case "friend/edit":
                return friendEdit(r, name);
            default:
                return services(r, path, name);
        }
    }

    private static Map<String, Object> shareRow(Map<String, Object> s) {
        return obj("id", s.get("id"), "device_uid", s.get("device_uid"), "to_user_account", s.get("to"),
                "from_user_account", s.get("from"), "permissions", str(s.get("permissions")),
                "role_name", str(s.get("role_name")), "create_at", s.get("create_at"), "status", s.get("status"));
    }

    private static Map<String, Object> friendList(StubServer.Request r, String name) {
        List<Object> rows = new ArrayList<Object>();
        for (Map<String, Object> f : list("friends")) {
            boolean mine = name.equals(f.get("from"));
            if (mine || name.equals(f.get("to"))) {
                String other = String.valueOf(mine ? f.get("to") : f.get("from"));
                List<Object> devices = new ArrayList<Object>();
                for (Map<String, Object> s : list("shares")) {
                    // Only devices the viewer shared to the friend are listed, not those the
                    // friend shared back.
                    if (name.equals(s.get("from")) && other.equals(s.get("to"))) {
                        Map<String, Object> d = device(String.valueOf(s.get("device_uid")));
                        devices.add(obj("id", s.get("id"), "device_uid", s.get("device_uid"), "uuid", s.get("uuid"),
                                "name", d == null ? "" : str(d.get("name")), "status", s.get("status"), "is_orig", Integer.valueOf(1),
                                "permissions", str(s.get("permissions"))));
                    }
                }
                Map<String, Object> a = account(other);
                rows.add(obj("id", f.get("id"), "friend_account", other, "friend_uid", a == null ? "" : a.get("uuid"),
                        "is_orig", Integer.valueOf(mine ? 1 : 0), "status", f.get("status"), "share_devices", devices));
            }
        }
        int page = Math.max(1, r.i("page"));
        List<Object> pageRows = new ArrayList<Object>();
        for (int i = (page - 1) * PAGE_NUM; i < rows.size() && i < page * PAGE_NUM; i++) {
            pageRows.add(rows.get(i));
        }
        return reply(0, "success", "data", obj("list", pageRows,
                "count", obj("total", Integer.valueOf(rows.size()), "page_num", Integer.valueOf(PAGE_NUM))));
    }

    /** action 1 asks the other account, 2 accepts, 3 refuses, 4 deletes. */
    private static Map<String, Object> friendEdit(StubServer.Request r, String name) {
        int action = r.i("action");
        if (action == 1) {
            String to = r.s("account");
            if (account(to) == null || to.equals(name)) {
                return reply(20002, "no such account");
            }
            for (Map<String, Object> f : list("friends")) {
                // A request in either direction between the two accounts counts as already asked.
                if ((name.equals(f.get("from")) && to.equals(f.get("to"))) || (to.equals(f.get("from")) && name.equals(f.get("to")))) {
                    return reply(10009, "asked already");
                }
            }
            list("friends").add(obj("id", Integer.valueOf(StubServer.nextId()), "from", name, "to", to, "status", Integer.valueOf(0)));
            return reply(0, "success");
        }
        for (Map<String, Object> f : list("friends")) {
            if (toInt(f.get("id")) != r.i("id")) {
                continue;
            }
            if (action == 4 && (name.equals(f.get("from")) || name.equals(f.get("to")))) {
                list("friends").remove(f);
                return reply(0, "success");
            }
            if ((action == 2 || action == 3) && name.equals(f.get("to"))) {
                if (action == 2) {
                    f.put("status", Integer.valueOf(1));
                } else {
                    list("friends").remove(f);
                }
                return reply(0, "success");
            }
        }
        return reply(10012, "no such friend");
    }

    // ---- cloud services, recordings, Alexa, SIM ----

    @SuppressWarnings("unchecked")
    private static Map<String, Object> services(StubServer.Request r, String path, String name) {
        switch (path) {
            case "service/device": {
                List<Object> rows = new ArrayList<Object>();
                for (Map<String, Object> d : devicesOf(name)) {
                    if (!name.equals(d.get("owner"))) {
                        continue;
                    }
                    Map<String, Object> svc = (Map<String, Object>) d.get("service");
                    // A device with no stored service reports an empty one with status "0".
                    Map<String, Object> ucloud = svc != null ? svc : obj("service_ident", "", "status", "0",
                            "service_end", "", "note", "");
                    Map<String, Object> service = obj("ucloud", ucloud);
                    // the face service as the app reads it: without one, no service_start
                    service.put("faceID", d.get("faceID") != null ? d.get("faceID") : obj());
                    rows.add(obj("uid", d.get("device_uid"), "name", str(d.get("name")),
                            "bind_times", Integer.valueOf(toInt(d.get("bind_times"))), "service", service));
                }
                return reply(0, "success", "data", obj("list", rows));
            }
            case "service/free_trial": {
                Map<String, Object> d = device(r.s("device_uid"));
                if (d == null || !name.equals(d.get("owner"))) {
                    return reply(10012, "no such device");
                }
                if (d.get("service") != null) {
                    return reply(40001, "the free trial was used");
                }
                // The trial runs 30 days from now, and a device that already has any service gets
                // none.
                String end = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 30L * 86400000L));
                d.put("service", obj("service_ident", r.s("service_ident"), "status", "1", "service_end", end, "note", "free trial"));
                return reply(0, "success");
            }
            case "cloud/list": {
                // files a camera uploaded (see StubServer.addCloudFile), newest first, 20 a page
                List<String> uids = r.strings("device_uid");
                List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
                List<String> window = r.strings("timestamp");
                for (Map<String, Object> c : list("cloudFiles")) {
                    long t = ((Number) c.get("event_time")).longValue();
                    if (uids.contains(String.valueOf(c.get("device_uid"))) && (window.size() < 2
                            || (t >= Double.parseDouble(window.get(0)) && t < Double.parseDouble(window.get(1))))) {
                        // Inserting at the front reverses the stored order, so the latest upload
                        // comes first; when two timestamp bounds are given, the start is inclusive
                        // and the end exclusive.
                        all.add(0, c);
                    }
                }
                int page = Math.max(1, r.i("page"));
                List<Object> rows = new ArrayList<Object>();
                for (int i = (page - 1) * 20; i < all.size() && i < page * 20; i++) {
                    rows.add(all.get(i));
                }
                boolean service = false;
                for (String uid : uids) {
                    Map<String, Object> d = device(uid);
                    service |= d != null && d.get("service") != null;
                }
                return reply(0, "success", "data", obj("count", obj("total", Integer.valueOf(all.size())),
                        "cloud", Integer.valueOf(service ? 1 : 0), "service", Boolean.valueOf(service), "dataList", rows));
            }
            case "cloud/calendar": {
                java.util.Set<String> days = new java.util.TreeSet<String>();
                for (Map<String, Object> c : list("cloudFiles")) {
                    // The day is cut from an img path holding a slash, eight digits and an
                    // underscore, and only the last two of those digits are kept, once per day,
                    // sorted by the TreeSet.
                    String day = String.valueOf(c.get("img")).replaceAll(".*/(\\d{8})_.*", "$1");
                    if (c.get("device_uid").equals(r.s("device_uid")) && day.startsWith(r.s("date").replace("-", ""))) {
                        days.add(day.substring(6));
                    }
                }
                return reply(0, "success", "data", obj("date", r.s("date"), "days", new ArrayList<Object>(days)));
            }
            case "cloud/delete": {
                List<String> ids = r.strings("id");
                boolean removed = list("cloudFiles").removeIf(c -> ids.contains(String.valueOf(c.get("id")))
                        || ids.contains(c.get("id") + ".0"));
                return removed ? reply(0, "success") : reply(10012, "no such file");
            }
            case "alexa/status": {
                Map<String, Object> d = device(r.s("device_uid"));
                if (d == null) {
                    return reply(10012, "no such device");
                }
                return reply(0, "success", "data", obj("alexa_id", "alexa-" + d.get("device_uid"), "alexa_status", d.get("alexa_status"),
                        "timestamp_end", Integer.valueOf(0)));
            }
            case "alexa/update": {
                Map<String, Object> d = device(r.s("device_uid"));
                if (d == null) {
                    return reply(10012, "no such device");
                }
                // The request only has to name a known device; the status is always set to 1.
                d.put("alexa_status", Integer.valueOf(1));
                return reply(0, "success", "data", obj("alexa_status", Integer.valueOf(1)));
            }
            case "sim/info": {
                String iccid = r.s("icc_id");
                Map<String, Object> sim = sim(iccid);
                // supplier 1 sells data on its own web page, the others through the app's packages
                int supplier = sim.get("supplier") == null ? 1 : toInt(sim.get("supplier"));
                return reply(0, "success", "data", obj("batch", "B1", "supplier", Integer.valueOf(supplier), "import", Boolean.TRUE,
                        "data_total", sim.get("total"), "data_used", sim.get("used"), "data_left",
                        Integer.valueOf(toInt(sim.get("total")) - toInt(sim.get("used"))),
                        "activated_at", sim.get("start"), "expired_at", sim.get("end"),
                        "package_url", supplier == 1 ? "http://sim-portal.example/webpay?card_no=" + iccid : ""));
            }
            case "sim/packages":
                return reply(0, "success", "data", obj("packages", java.util.Arrays.asList(
                        obj("package_id", "P1G", "name", "1 GB / 30 days", "price", "10.00"),
                        obj("package_id", "P5G", "name", "5 GB / 30 days", "price", "30.00"))));
            case "sim/order":
                return PayApi.createOrderFor(name, "sim:" + r.s("package_id"), r.s("device_uid"));
            default:
                return reply(404, "no route " + path);
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> sim(String iccid) {
        Map<String, Object> sim = (Map<String, Object>) StubServer.<Object>table("sims").get(iccid);
        if (sim == null) {
            // Every ICCID not yet stored gets the same fixed plan, 1024 total and 0 used, which is
            // saved at the first lookup so that later changes stick.
            sim = obj("total", Integer.valueOf(1024), "used", Integer.valueOf(0), "start", "2026-01-01", "end", "2026-12-31");
            StubServer.<Object>table("sims").put(iccid, sim);
        }
        return sim;
    }

    /** The SIM platform: sim/flow answers 10000 with tFlow/uFlow, sim/card the service period. */
    private static Map<String, Object> simQuery(StubServer.Request r, String path) {
        String iccid = r.query.get("iccid");
        if (iccid == null || iccid.isEmpty()) {
            return reply(10001, "no iccid");
        }
        Map<String, Object> sim = sim(iccid);
        if (path.equals("sim/flow")) {
            // sim/flow answers code 10000 where the other calls use 0, and it sends the amounts as
            // text.
            return reply(10000, "ok", "data", obj("tFlow", String.valueOf(sim.get("total")), "uFlow", String.valueOf(sim.get("used")),
                    "sPeriod", sim.get("start"), "ePeriod", sim.get("end")));
        }
        Map<String, Object> res = new LinkedHashMap<String, Object>();
        res.put("Result", obj("Flow", String.valueOf(sim.get("total")), "UseFlow", String.valueOf(sim.get("used")),
                "ServiceStartDate", sim.get("start") + "T00:00:00", "ServiceEndDate", sim.get("end") + "T00:00:00"));
        return res;
    }
}
