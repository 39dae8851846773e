/*
 * Answers requests meant for outside services from in-memory tables: objects are stored per bucket
 * and key, face images and faces per device, and tickets and uploaded ticket files per token, each
 * guarded by a key looked up in a table filled elsewhere; ip-api.com gets a fixed reply.
 */
package stubs.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static stubs.server.StubServer.list;
import static stubs.server.StubServer.obj;
import static stubs.server.StubServer.table;

/**
 * The outside services: the Aliyun object store (PUT/GET/HEAD of objects, the bucket named by the
 * host "<bucket>.<endpoint>"), the face AI API (/apih5/...), the ip-api.com country lookup and the
 * Sobot ticket service (/api/ws/5/...).
 */
final class OtherApis {

    // ---- object store ----

    static StubServer.Response oss(StubServer.Request r) {
        String host = r.host;
        int dot = host.indexOf(".oss-");
        String bucket = dot > 0 ? host.substring(0, dot) : "";
        String key;
        try {
            key = java.net.URLDecoder.decode(r.path.substring(1).replace("+", "%2B"), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        if (bucket.isEmpty() && key.contains("/")) {
            // path-style: /bucket/key
            bucket = key.substring(0, key.indexOf('/'));
            key = key.substring(bucket.length() + 1);
        }
        String auth = r.header("Authorization");
        String accessKey = auth != null && auth.startsWith("OSS ") && auth.indexOf(':') > 4 ? auth.substring(4, auth.indexOf(':')) : "";
        // Only checks that the access key id in the Authorization header is known; unlike OSS,
        // which also verifies the signature after the colon and answers SignatureDoesNotMatch, any
        // signature passes here.
        if (!table("cloudKeys").containsKey(accessKey)) {
            return ossError(403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist in our records.", key);
        }
        String id = bucket + "/" + key;
        if ("PUT".equals(r.method)) {
            StubServer.<byte[]>table("objects").put(id, r.body);
            StubServer.Response resp = StubServer.Response.status(200, "application/xml", new byte[0]);
            // The ETag is the uppercase hex of Arrays.hashCode of the body, whereas OSS gives the
            // uppercase MD5 of a simply uploaded object, so a client comparing it with its own MD5
            // sees a mismatch.
            resp.headers.put("ETag", "\"" + Integer.toHexString(Arrays.hashCode(r.body)).toUpperCase() + "\"");
            resp.headers.put("x-oss-request-id", CloudApi.newToken());
            return resp;
        }
        byte[] data = StubServer.<byte[]>table("objects").get(id);
        // A DELETE of a missing key also ends here with 404 NoSuchKey, while OSS answers 204 when
        // deleting an object that does not exist.
        if (data == null) {
            return ossError(404, "NoSuchKey", "The specified key does not exist.", key);
        }
        if ("DELETE".equals(r.method)) {
            StubServer.<byte[]>table("objects").remove(id);
            return StubServer.Response.status(204, "application/xml", new byte[0]);
        }
        // The content type is picked from the key's ending instead of the type sent with the PUT,
        // which OSS stores and returns.
        StubServer.Response resp = StubServer.Response.status(200,
                key.endsWith(".jpg") ? "image/jpeg" : key.endsWith(".mp4") ? "video/mp4" : "application/octet-stream", data);
        resp.headers.put("ETag", "\"" + Integer.toHexString(Arrays.hashCode(data)).toUpperCase() + "\"");
        resp.headers.put("x-oss-request-id", CloudApi.newToken());
        return resp;
    }

    private static StubServer.Response ossError(int status, String code, String message, String key) {
        String requestId = CloudApi.newToken();
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + code + "</Code>\n  <Message>" + message
                + "</Message>\n  <RequestId>" + requestId + "</RequestId>\n  <HostId>stand-in</HostId>\n  <Key>" + key
                + "</Key>\n</Error>\n";
        StubServer.Response resp = StubServer.Response.status(status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
        resp.headers.put("x-oss-request-id", requestId);
        return resp;
    }

    // ---- face AI API: flag 1 done, any other flag failed with "message" ----

    static StubServer.Response face(StubServer.Request r) {
        String path = r.path.startsWith("/apih5/") ? r.path.substring("/apih5/".length()) : r.path;
        if (path.equals("faces/image")) {
            byte[] img = StubServer.<byte[]>table("faceImages").get(String.valueOf(r.query.get("name")));
            return img == null ? StubServer.Response.status(404, "text/plain", new byte[0])
                    : StubServer.Response.status(200, "image/jpeg", img);
        }
        String userKey = r.query.get("userKey");
        String account = userKey == null ? null : StubServer.<String>table("aiKeys").get(userKey);
        String uid = r.query.get("deviceID");
        if (account == null || !signed(r, userKey)) {
            return StubServer.Response.json(obj("flag", Integer.valueOf(100001), "message", "authentication failed"));
        }
        List<Map<String, Object>> faces = list("faces");
        switch (path) {
            case "upload/faceimage": {
                byte[] file = filePart(r);
                if (file == null || file.length == 0) {
                    return StubServer.Response.json(obj("flag", Integer.valueOf(100002), "message", "no face in the picture"));
                }
                String name = "face_" + StubServer.nextId() + ".jpg";
                StubServer.<byte[]>table("faceImages").put(name, file);
                return StubServer.Response.json(obj("flag", Integer.valueOf(1), "message", "ok", "data", obj("imagename", name)));
            }
            case "faces/create": {
                String image = r.query.get("imagename");
                if (image == null || !table("faceImages").containsKey(image)) {
                    return StubServer.Response.json(obj("flag", Integer.valueOf(100003), "message", "no such picture"));
                }
                // a path on the AI host: the app puts the host of the camera's zone before it
                String thumb = "/apih5/faces/image?name=" + image;
                faces.add(obj("uid", uid, "facetoken", CloudApi.newToken(), "facename", r.query.get("facename"), "thumburl", thumb));
                return StubServer.Response.json(obj("flag", Integer.valueOf(1), "message", "ok"));
            }
            case "faces/lists": {
                List<Object> rows = new ArrayList<Object>();
                for (Map<String, Object> f : faces) {
                    if (String.valueOf(uid).equals(f.get("uid"))) {
                        rows.add(obj("facetoken", f.get("facetoken"), "facename", f.get("facename"), "thumburl", f.get("thumburl")));
                    }
                }
                return StubServer.Response.json(obj("flag", Integer.valueOf(1), "message", "ok", "data", rows));
            }
            case "faces/save":
            case "faces/delete": {
                String token = r.query.get("facetoken");
                for (Map<String, Object> f : faces) {
                    if (f.get("facetoken").equals(token) && String.valueOf(uid).equals(f.get("uid"))) {
                        if (path.equals("faces/save")) {
                            f.put("facename", r.query.get("facename"));
                        } else {
                            faces.remove(f);
                        }
                        return StubServer.Response.json(obj("flag", Integer.valueOf(1), "message", "ok"));
                    }
                }
                return StubServer.Response.json(obj("flag", Integer.valueOf(100004), "message", "no such face"));
            }
            default:
                return null;
        }
    }

    /**
     * The signature the AI server asks for: the hex HMAC-SHA1, keyed with the secret that login handed
     * out with the userKey, of "apiversion=..&deviceID=..&endUserID=..&timeStamp=..&userKey=..", in
     * URL-safe Base64 without padding, followed by the time stamp.
     */
    private static boolean signed(StubServer.Request r, String userKey) {
        String time = r.query.get("timeStamp");
        String summary = "apiversion=" + r.query.get("apiversion") + "&deviceID=" + r.query.get("deviceID")
                + "&endUserID=" + r.query.get("endUserID") + "&timeStamp=" + time + "&userKey=" + userKey;
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(new javax.crypto.spec.SecretKeySpec(
                    StubServer.<String>table("aiSecrets").get(userKey).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(summary.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            String sign = java.util.Base64.getUrlEncoder().withoutPadding()
                    .encodeToString(hex.toString().getBytes(StandardCharsets.UTF_8)) + time;
            return sign.equals(r.query.get("sign"));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bytes of the first part of a multipart body that carries a file name. */
    static byte[] filePart(StubServer.Request r) {
        String type = r.header("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return r.body;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
        String text = new String(r.body, StandardCharsets.ISO_8859_1);
        int at = 0;
        while ((at = text.indexOf(boundary, at)) >= 0) {
            int headersEnd = text.indexOf("\r\n\r\n", at);
            if (headersEnd < 0) {
                return null;
            }
            String headers = text.substring(at, headersEnd);
            int next = text.indexOf("\r\n" + boundary, headersEnd + 4);
            if (next < 0) {
                return null;
            }
            if (headers.contains("filename=")) {
                return text.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            }
            at = next + 2;
        }
        return null;
    }

    // ---- ip-api.com ----

    static StubServer.Response ipApi(StubServer.Request r) {
        boolean zh = "zh-CN".equals(r.query.get("lang"));
        return StubServer.Response.json(obj("status", "success", "country", zh ? "美国" : "United States", "countryCode", "US",
                "region", "CA", "regionName", zh ? "加利福尼亚州" : "California", "city", zh ? "山景城" : "Mountain View",
                "zip", "94043", "lat", Double.valueOf(37.422), "lon", Double.valueOf(-122.084), "timezone", "America/Los_Angeles",
                "query", "127.0.0.1"));
    }

    // ---- Sobot: ret_code "000000" done ----

    static StubServer.Response sobot(StubServer.Request r) {
        String path = r.path;
        String token = r.header("token");
        if (token == null || !table("sobotTokens").containsKey(token)) {
            return StubServer.Response.json(obj("ret_code", "900002", "ret_msg", "token not valid"));
        }
        if (path.endsWith("/ticket/user_upload_file")) {
            byte[] file = filePart(r);
            if (file == null || file.length == 0) {
                return StubServer.Response.json(obj("ret_code", "900003", "ret_msg", "no file"));
            }
            String name = "ticket_" + StubServer.nextId() + ".jpg";
            StubServer.<byte[]>table("ticketFiles").put(name, file);
            return StubServer.Response.json(obj("ret_code", "000000", "ret_msg", "ok",
                    "item", obj("file_url", "https://www.sobot.com/api/ws/5/ticket/file/" + name)));
        }
        if (path.startsWith("/api/ws/5/ticket/file/")) {
            byte[] file = StubServer.<byte[]>table("ticketFiles").get(path.substring("/api/ws/5/ticket/file/".length()));
            return file == null ? StubServer.Response.status(404, "text/plain", new byte[0])
                    : StubServer.Response.status(200, "image/jpeg", file);
        }
        if (path.endsWith("/ticket/save_user_ticket")) {
            Map<String, Object> ticket = r.json();
            if (String.valueOf(ticket.get("ticket_title")).isEmpty() || ticket.get("ticket_content") == null) {
                return StubServer.Response.json(obj("ret_code", "900004", "ret_msg", "title and content are needed"));
            }
            ticket.put("ticketid", CloudApi.newToken());
            list("tickets").add(ticket);
            return StubServer.Response.json(obj("ret_code", "000000", "ret_msg", "ok", "item", obj("ticketid", ticket.get("ticketid"))));
        }
        if (path.endsWith("/admin/get_once_data")) {
            List<Object> admins = Arrays.<Object>asList(obj("admin_id", "a1", "groupid", "b0d1e53184a64d52b61abe68b9e15be5", "status", Integer.valueOf(1)));
            return StubServer.Response.json(obj("ret_code", "000000", "ret_msg", "ok",
                    "item", obj("admin_size", Integer.valueOf(admins.size()), "admin_list", admins)));
        }
        return null;
    }
}
