/*
 * Builds and sends the app's account and device requests to the cloud server through one shared
 * asynchronous HTTP client. Most calls encode each value as Base64 made URL-safe. They then sign a
 * summary string of those values through HmacUtil using the secret key, and put values and
 * signature into a GET query on the "old" path. The verification-code and device-delete calls
 * instead POST a bean serialized to JSON. Every URL comes from buildServerUrl, and a token must be
 * set before logout, queryDevicesByUid or either add call, because they read it with getBytes.
 */
package com.cloud.api;

import android.content.Context;
import android.util.Log;

import cn.sylato.UbiaApplication;
import cn.sylato.bean.json.DeviceListJsonBean;
import cn.sylato.bean.json.RegisterJsonBean;
import cn.sylato.util.SharedPreferencesMaganger;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.security.SecureRandom;

import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;

public final class CloudApiClient {


    /**
     * Created lazily by getInstance with the no-argument constructor.
     */
    private static CloudApiClient instance;
    /**
     * Session token, sent Base64-encoded in most signed requests and sent raw as TemporaryToken by
     * registerUser; it stays null until a constructor or setCredentials sets it.
     */
    private String token;
    /**
     * Signing key passed to HmacUtil; registerUser alone joins it to the token with "&" to form
     * the key.
     */
    private String secretKey;
    /**
     * Every request goes through this client; its timeout depends on which constructor built it.
     */
    private AsyncHttpClient httpClient;
    private final String charset = "UTF-8";
    private String pushServerUrl = "http://cnpush.pushservice.example";
    private String apiServerUrl = "https://dev.apiservice.example/apih5/";

    /**
     * Used by getInstance: builds the client with ApiRequestManager's socket factory and a
     * 15-second timeout, and leaves token and secretKey null until setCredentials runs.
     */
    public CloudApiClient() {
        httpClient = new KeepingHttpClient(ApiRequestManager.getSocketFactory());
        httpClient.setTimeout(15000);

    }

    /**
     * Creates a client with credentials already set, using KeepingHttpClient's default constructor
     * and a 3-second timeout instead of 15.
     */
    public CloudApiClient(String token, String secretKey) {
        super();
        this.token = token;
        this.secretKey = secretKey;
        httpClient = new KeepingHttpClient();
        httpClient.setTimeout(3000);
    }

    public final void setCredentials(String token, String secretKey) {
        this.token = token;
        this.secretKey = secretKey;
    }

    public final String getToken() {
        return token;
    }


    /**
     * Returns 8 random characters. Each is a digit or a letter with equal odds, because
     * random.nextInt(2) % 2 is just a coin flip, and letters are upper or lower case with equal
     * odds. Callers Base64-encode the result before sending it.
     */
    private static String generateNonce() {
        String nonce = "";
        SecureRandom random = new SecureRandom();
        for (int i = 0; i < 8; i++) {
            String charOrNum = random.nextInt(2) % 2 == 0 ? "char" : "num";
            if ("char".equalsIgnoreCase(charOrNum)) {
                int choice = random.nextInt(2) % 2 == 0 ? 65 : 97; // 取得大写字母还是小写字母
                nonce += (char) (choice + random.nextInt(26));
            } else if ("num".equalsIgnoreCase(charOrNum)) {
                nonce += String.valueOf(random.nextInt(10));
            }
        }
        return nonce;
    }

    /**
     * Fills the given map with a yyyyMMddHHmmss timestamp and fixed platform and version values,
     * and leaves the uuid, sign and app_id entries as empty strings.
     */
    private static void addCommonParams(LinkedHashMap params) {

        params.put("timestamp", DateFormatUtil.formatCompactDateTime(new Date().getTime()));
        params.put("platform", "Android");
        params.put("version", "v1");
        params.put("uuid", "");
        params.put("sign", "");
        params.put("app_id", "");
    }



    /**
     * Replaces the three Base64 characters that have special meaning in URLs: "+" becomes "-", "/"
     * becomes "_" and "=" becomes ",". For example "ab+/c=" becomes "ab-_c,". Null comes back
     * unchanged.
     */
    public static String toUrlSafe(String s) {
        if(s == null) {
            return s;
        }

        return s.replace("+", "-").replace("/", "_").replace("=", ",");
    }


    /**
     * Joins a base URL, "/2dbMag/" and path. With the test flag on, it first overwrites the static
     * ApiRequestManager.httpsBaseUrl with testBaseUrl, a change that lasts for later calls. That
     * swap affects only the HTTPS branch, since the HTTP branch always reads httpBaseUrl.
     */
    private static String buildServerUrl(String path)
    {
        if(UbiaApplication.isUseTestServer) {
            ApiRequestManager.httpsBaseUrl = ApiRequestManager.testBaseUrl;
        }
        if(UbiaApplication.isHttps) {
            return ApiRequestManager.httpsBaseUrl +"/2dbMag/"+ path;
        } else {
            return ApiRequestManager.httpBaseUrl +"/2dbMag/"+ path;
        }
    }

    /**
     * Sends an account lookup whose parameters go through RequestParams rather than a hand-built
     * query string; the account is passed as plain text, not Base64.
     */
    public final void queryAccount(String account,AsyncHttpResponseHandler handler){
        RequestParams params = new RequestParams();
        params.add("Function", Integer.toString(49));
        params.add("Command", "1");
        params.add("Time", DateFormatUtil.formatBasicIsoDateTime(new Date().getTime()));
        params.add("Nonce", "7aT8z8hJ");
        params.add("Hmac", "0" );
        params.add("app", account);
        httpClient.get(this.buildServerUrl("old"), params,handler);
    }
    /**
     * Registers a new account. Values are Base64-encoded and made URL-safe, and the password first
     * goes through HmacUtil.encrypt with an empty key. The summary names its fields in
     * case-insensitive alphabetical order and is signed with the key token + "&" + secretKey,
     * whereas the other signed calls use secretKey alone. A null token here becomes the text
     * "null" instead of throwing.
     */
    public final void registerUser(String account, String password,String type,
                                   AsyncHttpResponseHandler handler) {
        String account64 = toUrlSafe(new String(Base64Util.encode(account.getBytes())));
        String time = toUrlSafe(new String(Base64Util.encode(DateFormatUtil.formatBasicIsoDateTime(new Date().getTime()).getBytes())));
        String nonce = toUrlSafe(new String(Base64Util.encode(generateNonce().getBytes())));
        String tempToken = this.token;
        String mobilePhone = toUrlSafe(new String(Base64Util.encode(account.getBytes())));
        String email = toUrlSafe(new String(Base64Util.encode(account.getBytes())));
        String password64 = toUrlSafe(new String(Base64Util.encode(HmacUtil.encrypt(password,""))));
        String empty = "";

        // type "1" registers by mobile phone, anything else by e-mail
        if (type.equals("1") ) {
            // The unused contact field is sent as an empty string, both in the summary and in the
            // query, so the two carry the same values.
            email = empty;
        }
        else {
            mobilePhone = empty;
        }
        String summary = String.format("app=%s&Email=%s&MobilePhone=%s&Nonce=%s&Password=%s&TemporaryToken=%s&Time=%s&type=%s&Webaccount=%s",
                "ucon",email,mobilePhone,nonce,password64,tempToken,time,type,account64);
        String hmac = toUrlSafe(HmacUtil.sign(this.token + "&" + this.secretKey,summary));
        // The query carries the same values as the summary in another order, plus the signature
        // and the two numeric fields.
        String url = String.format("old?Function=%s&Command=%s&Hmac=%s&app=%s&Time=%s&Nonce=%s&Webaccount=%s&Password=%s&TemporaryToken=%s&type=%s&MobilePhone=%s&Email=%s",
                49,
                2,
                hmac,
                "ucon",
                time,
                nonce,
                account64,
                password64,
                tempToken,
                type,
                mobilePhone,
                email);
        Log.d("dbg..","regsiterUser summary built");
        Log.d("dbg..","regsiterUser request sent");
        this.httpClient.get(this.buildServerUrl(url), handler);




    }

    /**
     * Logs an account out for this device. The device token comes from shared preferences. If none
     * is stored, the application's token is used and saved back, and if that is null too an empty
     * string is sent. The summary is encrypted with secretKey through HmacUtil.encrypt, then
     * Base64-encoded and made URL-safe.
     */
    public final void logout(Context mContext, String account, AsyncHttpResponseHandler handler) {

        String deviceToken = SharedPreferencesMaganger.getDeviceToken(mContext);
        if(deviceToken == null){
            deviceToken = UbiaApplication.getDeviceToken();
            if(deviceToken != null) {
                SharedPreferencesMaganger.setDeviceToken(mContext, deviceToken);
            } else {
                deviceToken = "";
            }
        }
        account = toUrlSafe(new String(Base64Util.encode(account.getBytes())));
        String nonce = toUrlSafe(new String(Base64Util.encode(generateNonce().getBytes())));
        String deviceToken64 = toUrlSafe(new String(Base64Util.encode(deviceToken.getBytes())));
        String tkn = toUrlSafe(new String(Base64Util.encode(this.token.getBytes())));
        String hmac = String.format("Account=%s&Nonce=%s&Token=%s&app=%s&uuid=%s",
                account,nonce,tkn,"ucon",deviceToken64);
        hmac = toUrlSafe(new String(Base64Util.encode(HmacUtil.encrypt(hmac,this.secretKey))));
        String str = String.format("old?Function=%s&Command=%s&Hmac=%s&Account=%s&Nonce=%s&Token=%s&app=%s&uuid=%s",
                48,
                2,
                hmac,
                account,
                nonce,
                tkn,
                "ucon",
                deviceToken64);
        Log.d("dbg..","logout:" + this.buildServerUrl(str));
        this.httpClient.get(this.buildServerUrl(str), handler);
    }



    /**
     * Queries a single UID. The UID is put into a one-element JSON list before encoding, so uid
     * "ABC" gives {"UID_List":[{"UID":"ABC"}],"UidCount":1}. A null device token is sent as an
     * empty string.
     */
    public final void queryDevicesByUid(String uid, AsyncHttpResponseHandler handler) {
        String deviceToken = UbiaApplication.getDeviceToken();
        if(deviceToken == null)
            deviceToken = "";
        String time = toUrlSafe(new String(Base64Util.encode(DateFormatUtil.formatBasicIsoDateTime(new Date().getTime()).getBytes())));
        String seq = toUrlSafe(new String(Base64Util.encode("4678".getBytes())));
        String nonce = toUrlSafe(new String(Base64Util.encode(generateNonce().getBytes())));
        String token64 = toUrlSafe(new String(Base64Util.encode(this.token.getBytes())));
        String uidJson = String.format("{\"UID_List\":[{\"UID\":\"%s\"}],\"UidCount\":1}", uid);
        uidJson = toUrlSafe(new String(Base64Util.encode(uidJson.getBytes())));


        String devicetokenJson = String.format("%s", deviceToken);
        devicetokenJson = toUrlSafe(new String(Base64Util.encode(devicetokenJson.getBytes())));
        String devicetypeJson = toUrlSafe(new String(Base64Util.encode("2".getBytes())));

        String hmac = String.format("Time=%s&Nonce=%s&Seq=%s&Token=%s&Devicetoken=%s&Devicetype=%s&UIDList=%s",
                time,nonce,seq,token64,devicetokenJson,devicetypeJson,uidJson);
        // Sorting makes the key order in the format string irrelevant; the signed text comes out
        // as Devicetoken, Devicetype, Nonce, Seq, Time, Token, UIDList.
        String sortedStr = sortAndJoinParams(hmac);
        // The HmacUtil.sign result is only made URL-safe, with no further Base64 step, unlike the
        // encrypt path used by logout.
        String hmac64 = toUrlSafe(HmacUtil.sign(this.secretKey,sortedStr));
        String str = String.format("old?Function=72&Command=%d&Hmac=%s&Time=%s&Nonce=%s&Seq=%s&Token=%s&Devicetoken=%s&Devicetype=%s&UIDList=%s",
                1,
                hmac64,
                time,
                nonce,
                seq,
                token64,
                devicetokenJson,
                devicetypeJson,
                uidJson);
        this.httpClient.get(this.buildServerUrl(str), handler);

    }



    /**
     * Adds a device with extra attributes. Every string argument except iccId is Base64-encoded,
     * so passing null for any of them throws NullPointerException; iccId goes into both summary
     * and query as given. The summary is already in plain character order, uppercase keys before
     * lowercase, and is encrypted with secretKey as in logout.
     */
    public final void addDeviceWithDetails(String account, String uid, String name, String country, String password, String timeDiff, String family,String type,String belong,String iccId, AsyncHttpResponseHandler handler) {

        // "".equals(null) is false, so a null country reaches the null check without throwing and
        // also becomes "CN".
        if("".equals(country) || country == null){
            country = "CN";
        }

        String time = toUrlSafe(new String(Base64Util.encode(DateFormatUtil.formatBasicIsoDateTime(new Date().getTime()).getBytes())));
        String seq = toUrlSafe(new String(Base64Util.encode("4678".getBytes())));
        String belong64 = toUrlSafe(new String(Base64Util.encode(belong.getBytes())));
        String nonce = toUrlSafe(new String(Base64Util.encode(generateNonce().getBytes())));
        account = toUrlSafe(new String(Base64Util.encode(account.getBytes())));
        String tkn = toUrlSafe(new String(Base64Util.encode(this.token.getBytes())));
        uid = toUrlSafe(new String(Base64Util.encode(uid.getBytes())));
        name = toUrlSafe(new String(Base64Util.encode(name.getBytes())));
        country = toUrlSafe(new String(Base64Util.encode(country.getBytes())));
        password = toUrlSafe(new String(Base64Util.encode(password.getBytes())));
        timeDiff = toUrlSafe(new String(Base64Util.encode(timeDiff.getBytes())));
        family = toUrlSafe(new String(Base64Util.encode(family.getBytes())));
        type = toUrlSafe(new String(Base64Util.encode(type.getBytes())));
        String loginID = toUrlSafe(new String(Base64Util.encode("admin".getBytes())));
        String hmac = String.format("Location=%s&LoginID=%s&Name=%s&Nonce=%s&Password=%s&Seq=%s&Time=%s&Token=%s&UID=%s&Webaccount=%s&app=%s&belong=%s&family=%s&icc_id=%s&time_diff=%s&type=%s",
                country,loginID,name,nonce,password,seq,time,tkn,uid,account,"ucon",belong64,family,iccId,timeDiff,type);
        hmac = toUrlSafe(new String(Base64Util.encode(HmacUtil.encrypt(hmac,secretKey))));
        String str = String.format("old?Function=%s&Command=%s&Hmac=%s&Location=%s&LoginID=%s&Name=%s&Nonce=%s&Password=%s&Seq=%s&Time=%s&Token=%s&UID=%s&Webaccount=%s&app=%s&belong=%s&icc_id=%s&family=%s&time_diff=%s&type=%s",
                "51",
                "1",
                hmac,
                country,
                loginID,
                name,
                nonce,
                password,
                seq,
                time,
                tkn,
                uid,
                account,
                "ucon",
                belong64,
                iccId,
                family,timeDiff,type);
        httpClient.get(this.buildServerUrl(str), handler);
    }

    /**
     * Uses the same Function and Command values as addDeviceWithDetails with fewer fields, but
     * signs the other way: the summary is sorted by sortAndJoinParams and passed to HmacUtil.sign
     * with secretKey. A null or empty country again becomes "CN".
     */
    public final void addDevice(String account, String password, String uid, String name, String country, AsyncHttpResponseHandler handler) {
        if("".equals(country) || country == null){
            country = "CN";
        }
        String time = toUrlSafe(new String(Base64Util.encode(DateFormatUtil.formatBasicIsoDateTime(new Date().getTime()).getBytes())));
        String seq = toUrlSafe(new String(Base64Util.encode("4678".getBytes())));
        String nonce = toUrlSafe(new String(Base64Util.encode(generateNonce().getBytes())));
        account = toUrlSafe(new String(Base64Util.encode(account.getBytes())));
        String tkn = toUrlSafe(new String(Base64Util.encode(this.token.getBytes())));
        uid = toUrlSafe(new String(Base64Util.encode(uid.getBytes())));
        name = toUrlSafe(new String(Base64Util.encode(name.getBytes())));
        country = toUrlSafe(new String(Base64Util.encode(country.getBytes())));
        password = toUrlSafe(new String(Base64Util.encode(password.getBytes())));
        String loginID = toUrlSafe(new String(Base64Util.encode("admin".getBytes())));

        String hmac = String.format("Time=%s&Nonce=%s&Seq=%s&Webaccount=%s&Password=%s&Token=%s&UID=%s&Name=%s&Location=%s&LoginID=%s",
                time,nonce,seq,account,password,tkn,uid,name,country,loginID);

        hmac = sortAndJoinParams(hmac);

        hmac = toUrlSafe(HmacUtil.sign(this.secretKey,hmac));

        String str = String.format("old?Function=%s&Command=%s&Hmac=%s&Time=%s&Nonce=%s&Seq=%s&Webaccount=%s&Password=%s&Token=%s&UID=%s&Name=%s&Location=%s&LoginID=%s",
                51,
                1,
                hmac,
                time,
                nonce,
                seq,
                account,
                password,
                tkn,
                uid,
                name,
                country,
                loginID);
        Log.i("dbg..", "addDevice request sent");
        this.httpClient.get(this.buildServerUrl(str), handler);
    }

    /**
     * Uses a fresh default Gson on every call, so no exclusion strategy applies to these bodies.
     */
    private static String toJson(Object object) {
        return new Gson().toJson(object);
    }


    // Sorts the "key=value" pairs case-insensitively and joins them with '&'
    private static String sortAndJoinParams(String hmac) {
        // Splitting on "&" works because callers pass Base64 values made URL-safe, which contain
        // no "&" or "="; for example "b=2&A=1" becomes "A=1&b=2".
        String[] array = hmac.split("&");
        // Arrays.asList is fixed-size and backed by the array, which is enough here because
        // sorting only reorders it in place.
        List<String> list = Arrays.asList(array);
        Collections.sort(list, String.CASE_INSENSITIVE_ORDER);
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = list.iterator();
        while (it.hasNext()) {
            sb.append(it.next() + "&");
        }
        // Removes the trailing "&". An empty input still splits into one empty element, so the
        // builder holds at least "&" and this never fails.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Wraps the JSON text as UTF-8 bytes labelled application/json. It returns null only if UTF-8
     * is unsupported, and every Java platform is required to support UTF-8.
     */
    private static ByteArrayEntity buildJsonEntity(String str) {
        ByteArrayEntity byteArrayEntity = null;
        try {
            byteArrayEntity = new ByteArrayEntity(str.getBytes("UTF-8"));
            byteArrayEntity.setContentType(new BasicHeader("Content-Type",
                    "application/json"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return byteArrayEntity;
    }

    /**
     * The first call creates the shared instance, and that instance has no token until
     * setCredentials is called.
     */
    public static CloudApiClient getInstance() {
        if (instance == null) {
            instance = new CloudApiClient();
        }
        return instance;
    }

    /**
     * POSTs the Gson-serialized registration bean as the JSON body to valid_code, and the reply
     * goes to the given JSON handler.
     */
    public final void validVerificationCode(Context context,
                                            RegisterJsonBean jsonBean,
                                            JsonHttpResponseHandler responseHandler){
        Log.d("dbg..","validVerificationCode json:" + toJson(jsonBean));
        LinkedHashMap params = new LinkedHashMap();
        addCommonParams(params);
        this.httpClient.post(context,this.buildServerUrl("valid_code"),buildJsonEntity(toJson(jsonBean)),"application/json",responseHandler);

    }

    /**
     * Same as validVerificationCode, but posts to send_code and accepts any asynchronous response
     * handler.
     */
    public final void getVerificationCode(Context context,
                                          RegisterJsonBean jsonBean,
                                          AsyncHttpResponseHandler responseHandler){
        Log.d("dbg..","getVerificationCode json:" + toJson(jsonBean));
        LinkedHashMap params = new LinkedHashMap();
        addCommonParams(params);
        this.httpClient.post(context,this.buildServerUrl("send_code"),buildJsonEntity(toJson(jsonBean)),"application/json",responseHandler);

    }

    /**
     * POSTs the device-list bean as JSON to user/device_del, then logs the same JSON after the
     * request has been queued.
     */
    public final void deleteDevice(Context context,
                                   DeviceListJsonBean devicejsonBean,
                                   JsonHttpResponseHandler responseHandler){
        LinkedHashMap params = new LinkedHashMap();
        addCommonParams(params);
        this.httpClient.post(context,this.buildServerUrl("user/device_del"),buildJsonEntity(toJson(devicejsonBean)),"application/json",responseHandler);
        Log.d("dbg..deleteDevice",toJson(devicejsonBean));
    }


}
