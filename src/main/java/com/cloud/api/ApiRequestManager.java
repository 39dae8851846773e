/*
 * Sends the app's account, device, family, sharing, cloud-storage, Alexa, SIM and ticket requests.
 * Most public methods build a JSON body from a bean or an ordered map and hand it to postJson.
 * postJson sends it through httpClient to the URL from buildServerUrl, and the caller's handler
 * receives the reply; nothing of it is kept here. Many overloads named request, submit or
 * sendRequest differ only in bean type, so the compiler picks the endpoint from the argument's
 * static type. The static base URLs are shared with other classes that read them.
 */
package com.cloud.api;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import cn.sylato.UbiaApplication;
import cn.sylato.base.BaseActivity;
import cn.sylato.bean.json.AccountPwdJsonBean;
import cn.sylato.bean.json.AlexaJsonBean;
import cn.sylato.bean.json.CalendarJsonBean;
import cn.sylato.bean.json.Card4GInfo;
import cn.sylato.bean.json.Card4GPackages;
import cn.sylato.bean.json.CheckVerJsonBean;
import cn.sylato.bean.json.CloudSaveListJsonBean;
import cn.sylato.bean.json.DeregisterBean;
import cn.sylato.bean.json.DeviceAddBean;
import cn.sylato.bean.json.DeviceEditBean;
import cn.sylato.bean.json.DeviceListJsonBean;
import cn.sylato.bean.json.DeviceServiceJsonBean;
import cn.sylato.bean.json.FamilyJsonBean;
import cn.sylato.bean.json.FriendJsonBean;
import cn.sylato.bean.json.NoticeBean;
import cn.sylato.bean.json.OamPushAckBean;
import cn.sylato.bean.json.RegisterJsonBean;
import cn.sylato.bean.json.ShareJsonBean;
import cn.sylato.bean.json.UConWorkModeBean;
import cn.sylato.bean.json.UserAuthBean;
import cn.sylato.bean.json.sobot.TicketBean;
import cn.sylato.bean.json.sobot.TicketTitleBean;
import cn.sylato.ucon.R;
import cn.sylato.util.ActivityHelper;

import com.cysatec.dialog.DialogHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;

/**
 * The cloud account and device API. Every request posts its bean as JSON to
 * base + "/2dbMag/" + path; the handler given by the caller parses the reply.
 */
public final class ApiRequestManager {

    /**
     * Mutable base URLs: buildServerUrl picks httpBaseUrl or httpsBaseUrl by
     * UbiaApplication.isHttps. While the test-server flag is on, it copies testBaseUrl into
     * httpsBaseUrl, and that change lasts for the life of the process.
     */
    public static String httpBaseUrl = "http://portal.vendor-service.example";
    public static String httpsBaseUrl = "https://portal.vendor-service.example";
    public static String testBaseUrl = "https://dev.apiservice.example";

    /**
     * submitTicket posts straight to this address and never goes through buildServerUrl, so the
     * test and HTTP switches do not affect tickets.
     */
    private static final String SOBOT_BASE_URL = "https://www.sobot.com/api/ws/5/ticket/";

    /**
     * The shared instance made by getInstance; the public constructor can still make others, each
     * with its own clients and credentials.
     */
    private static ApiRequestManager instance;

    /** The client of the cloud API; the wait dialog cancels its requests. */
    public AsyncHttpClient httpClient;
    /** The client of the Sobot ticket service; its headers are set per upload. */
    public AsyncHttpClient asyncHttpClient;

    /**
     * Null until setCredentials; request(action, account) sends it, as an empty string while it is
     * null.
     */
    private String token;
    private String secretKey;
    /**
     * One Gson for all beans and maps; by default it leaves null fields out, so unset bean fields
     * are not sent.
     */
    private final Gson gson = new Gson();

    public ApiRequestManager() {
        // httpClient uses the scheme registry from getSocketFactory, and asyncHttpClient uses the
        // library defaults; both time out after 15000 ms.
        httpClient = new KeepingHttpClient(getSocketFactory());
        httpClient.setTimeout(15000);
        asyncHttpClient = new KeepingHttpClient();
        asyncHttpClient.setTimeout(15000);
    }

    public static ApiRequestManager getInstance() {
        // Creates the instance on the first call and returns the same one afterwards.
        if (instance == null) {
            instance = new ApiRequestManager();
        }
        return instance;
    }

    /**
     * Plain sockets on 80 and the platform's TLS (its trust store, host names checked) on 443.
     */
    public static SchemeRegistry getSocketFactory() {
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        return schemeRegistry;
    }

    /**
     * Replaces both values on each call; passing null clears them.
     */
    public final void setCredentials(String token, String secretKey) {
        this.token = token;
        this.secretKey = secretKey;
    }

    /**
     * Shows the message of a server error code: 20001 and 10004 (session no longer valid) ask to
     * log in again, 20002 says the account does not exist, 20003 that it exists already, 10008 that the
     * verification code is wrong; any other code shows "fail:code".
     */
    public static void handleErrorCode(BaseActivity activity, int code) {
        switch (code) {
            case 20001:
            case 10004:
                DialogHelper.getInstance().showLoginFailed(activity);
                break;
            case 20002:
                activity.getHelper().showMessage(R.string.login_fail_noexist);
                break;
            case 20003:
                activity.getHelper().showMessage(R.string.register_exist_tip);
                break;
            case 10008:
                activity.getHelper().showMessage(R.string.reset_validate_err);
                break;
            default:
                activity.getHelper().showMessage(activity.getString(R.string.fail) + ":" + code);
                break;
        }
    }

    /**
     * Example: with isHttps true and the test flag off, the path "device/list" gives httpsBaseUrl
     * followed by "/2dbMag/device/list". Callers pass paths without a leading slash, because the
     * separator is added here.
     */
    static String buildServerUrl(String path) {
        if (UbiaApplication.isUseTestServer) {
            // This writes the static field, so later calls and PayPalUrlBuilder also see the test
            // base, even after the flag is cleared.
            httpsBaseUrl = testBaseUrl;
        }
        if (UbiaApplication.isHttps) {
            return httpsBaseUrl + "/2dbMag/" + path;
        } else {
            return httpBaseUrl + "/2dbMag/" + path;
        }
    }

    /**
     * Wraps the string's UTF-8 bytes with a JSON Content-Type header; every Java platform must
     * support UTF-8, so the catch branch never runs and the result is never null.
     */
    private static ByteArrayEntity buildJsonEntity(String str) {
        ByteArrayEntity byteArrayEntity = null;
        try {
            byteArrayEntity = new ByteArrayEntity(str.getBytes("UTF-8"));
            byteArrayEntity.setContentType(new BasicHeader("Content-Type", "application/json"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return byteArrayEntity;
    }

    /**
     * Every JSON call except the SIM queries and submitTicket ends here. Only the path, not the
     * full URL, is logged under the tag "dbg..". The context lets AsyncHttpClient group this
     * request with the others from that context.
     */
    private void postJson(Context context, String path, String json, AsyncHttpResponseHandler handler) {
        Log.d("dbg..", path);
        httpClient.post(context, buildServerUrl(path), buildJsonEntity(json), "application/json", handler);
    }

    private void post(Context context, String path, Object bean, AsyncHttpResponseHandler handler) {
        // Serialises the bean with the shared Gson, so the bean's field names become the JSON
        // keys.
        postJson(context, path, gson.toJson(bean), handler);
    }

    // ---- account ----

    /**
     * Logs in with the account and the password as typed; the password goes out hashed as at
     * registration, with the push token of this phone.
     */
    public final void login(Context context, String account, String password, String deviceToken, AsyncHttpResponseHandler handler) {
        // A LinkedHashMap keeps insertion order, so the keys go out as account, password, app,
        // uuid, platform.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("account", account);
        params.put("password", encodePassword(password));
        params.put("app", "ucon");
        // A missing push token is sent as an empty string rather than left out.
        params.put("uuid", deviceToken == null ? "" : deviceToken);
        params.put("platform", "Android");
        postJson(context, "user/login", gson.toJson(params), handler);
    }

    /** The password as the server keeps it: HMAC-SHA1, Base64, URL-safe. */
    private static String encodePassword(String password) {
        // login and loginMTool both use this, so the same typed password yields the same string at
        // both endpoints.
        return CloudApiClient.toUrlSafe(new String(Base64Util.encode(HmacUtil.hmac(password, ""))));
    }

    /** E-mail registration with the captcha; account_type and mode are not sent. */
    public final void register(Context context, RegisterJsonBean bean, AsyncHttpResponseHandler handler) {
        // A Gson with the exclusion strategy is built on each call and the shared gson stays
        // unchanged, so submitRegister still sends every field of the same bean type to the same
        // path.
        Gson excluding = new GsonBuilder().setExclusionStrategies(new ExcludedFieldStrategy(this)).create();
        postJson(context, "user/register", excluding.toJson(bean), handler);
    }

    /** Phone registration after the code was validated. */
    public final void submitRegister(Context context, RegisterJsonBean bean, AsyncHttpResponseHandler handler) {
        post(context, "user/register", bean, handler);
    }

    public final void requestCaptcha(Context context, RegisterJsonBean bean, AsyncHttpResponseHandler handler) {
        // Uses the registration bean type, serialised in full.
        post(context, "user/captcha", bean, handler);
    }

    public final void resetPassword(Context context, AccountPwdJsonBean bean, AsyncHttpResponseHandler handler) {
        post(context, "user/pwd_reset", bean, handler);
    }

    public final void modifyPassword(Context context, AccountPwdJsonBean bean, AsyncHttpResponseHandler handler) {
        post(context, "user/pwd_modify", bean, handler);
    }

    public final void deregister(Context context, DeregisterBean bean, AsyncHttpResponseHandler handler) {
        post(context, "user/deregister", bean, handler);
    }

    public final void userAuth(Context context, UserAuthBean bean, AsyncHttpResponseHandler handler) {
        post(context, "user/auth", bean, handler);
    }

    public final void logout(Context context, UserAuthBean bean, AsyncHttpResponseHandler handler) {
        // Takes the same UserAuthBean as userAuth; only the path differs.
        post(context, "user/logout", bean, handler);
    }

    /** Reports a registration step that was retried, with the phone's model. */
    public final void request(Context context, String action, String account) {
        // This overload is chosen when the second argument is a String. It builds its own map and
        // its own reply handler, so the caller gets no callback.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("action", action);
        params.put("account", account);
        params.put("token", token == null ? "" : token);
        params.put("model", Build.MODEL);
        params.put("os", "Android " + Build.VERSION.RELEASE);
        // The transport goes as 1 for HTTPS and 0 for HTTP; for example, on a phone reporting
        // release "13", the os field reads "Android 13".
        params.put("https", UbiaApplication.isHttps ? 1 : 0);
        postJson(context, "user/mobile_info", gson.toJson(params), new MobileInfoResponseHandler(this));
    }

    /** Hands in the receipts of the pushes this phone showed. */
    public final void pushAck(Context context, String token, List<OamPushAckBean.ListBean> list, AsyncHttpResponseHandler handler) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        // The token comes from the argument, not from the stored credentials; the list is written
        // as a JSON array of its beans.
        params.put("token", token);
        params.put("list", list);
        postJson(context, "push/ack", gson.toJson(params), handler);
    }

    // ---- installer tool (MTool) ----

    public final void loginMTool(Context context, String account, String password, AsyncHttpResponseHandler handler) {
        // The password is hashed as in login, but the body carries no uuid and no platform.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("account", account);
        params.put("password", encodePassword(password));
        params.put("app", "ucon");
        postJson(context, "mtool/login", gson.toJson(params), handler);
    }

    public final void logoutMTool(Context context, String token, AsyncHttpResponseHandler handler) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("token", token);
        postJson(context, "mtool/logout", gson.toJson(params), handler);
    }

    /** Frees a device from the account it is bound to. */
    public final void unBindMTool(Context context, String token, String uid, AsyncHttpResponseHandler handler) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("token", token);
        params.put("device_uid", uid);
        postJson(context, "mtool/unbind", gson.toJson(params), handler);
    }

    /** Enters a new device's UID into the server. */
    public final void importMTool(Context context, String token, String uid, AsyncHttpResponseHandler handler) {
        // Same body shape as unBindMTool; only the path differs.
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("token", token);
        params.put("device_uid", uid);
        postJson(context, "mtool/import", gson.toJson(params), handler);
    }

    // ---- devices ----

    public final void getDeviceList(Context context, DeviceListJsonBean.DeviceList bean, AsyncHttpResponseHandler handler) {
        // The next two methods and the request overload taking a DeviceList all send this same
        // device/list call.
        post(context, "device/list", bean, handler);
    }

    public final void queryDeviceList(Context context, DeviceListJsonBean.DeviceList bean, AsyncHttpResponseHandler handler) {
        getDeviceList(context, bean, handler);
    }

    public final void queryDevices(Context context, DeviceListJsonBean.DeviceList bean, AsyncHttpResponseHandler handler) {
        getDeviceList(context, bean, handler);
    }

    /**
     * The overload is chosen by the argument's static type: a DeviceList bean reaches device/list,
     * a DeviceAddBean reaches device/add, and a DeviceEditBean reaches device/edit.
     */
    public final void request(Context context, DeviceListJsonBean.DeviceList bean, AsyncHttpResponseHandler handler) {
        getDeviceList(context, bean, handler);
    }

    public final void addDevice(Context context, DeviceAddBean bean, AsyncHttpResponseHandler handler) {
        post(context, "device/add", bean, handler);
    }

    public final void request(Context context, DeviceAddBean bean, AsyncHttpResponseHandler handler) {
        addDevice(context, bean, handler);
    }

    public final void editDevice(Context context, DeviceEditBean bean, AsyncHttpResponseHandler handler) {
        post(context, "device/edit", bean, handler);
    }

    /** Sends the ICCID of a 4G camera. */
    public final void request(Context context, DeviceEditBean bean, AsyncHttpResponseHandler handler) {
        editDevice(context, bean, handler);
    }

    /** Asks for the token a new camera carries to the server when it joins the network. */
    public final void requestAddToken(Context context, DeviceAddBean.AddToken bean, AsyncHttpResponseHandler handler) {
        // The token arrives in the handler's reply; queryAddDevice takes the same AddToken bean
        // type to ask about the result.
        post(context, "device/add_token", bean, handler);
    }

    /** Asks whether the camera given the token has been added. */
    public final void queryAddDevice(Context context, DeviceAddBean.AddToken bean, AsyncHttpResponseHandler handler) {
        post(context, "device/add_query", bean, handler);
    }

    public final void checkVersion(Context context, CheckVerJsonBean bean, AsyncHttpResponseHandler handler) {
        post(context, "device/check_version", bean, handler);
    }

    public final void setWorkMode(Context context, UConWorkModeBean bean, AsyncHttpResponseHandler handler) {
        post(context, "device/work_mode", bean, handler);
    }

    /**
     * An alias of setWorkMode; both post to device/work_mode.
     */
    public final void updateWorkMode(Context context, UConWorkModeBean bean, AsyncHttpResponseHandler handler) {
        setWorkMode(context, bean, handler);
    }

    public final void updateNotice(Context context, NoticeBean bean, AsyncHttpResponseHandler handler) {
        post(context, "device/notice", bean, handler);
    }

    /**
     * An alias of updateNotice; both post to device/notice.
     */
    public final void postNoticeSetting(Context context, NoticeBean bean, AsyncHttpResponseHandler handler) {
        updateNotice(context, bean, handler);
    }

    // ---- families ----

    /** Adds, edits or deletes a family, as the bean's type says. */
    public final void sendFamilyRequest(Context context, FamilyJsonBean.Family bean, AsyncHttpResponseHandler handler) {
        post(context, "family/edit", bean, handler);
    }

    public final void getFamilyList(Context context, FamilyJsonBean.FamilyList bean, AsyncHttpResponseHandler handler) {
        post(context, "family/list", bean, handler);
    }

    // ---- shares and friends ----

    /** Share invitations waiting for this account. */
    public final void getShareDeviceList(Context context, ShareJsonBean.VerifyShareDeviceList bean, AsyncHttpResponseHandler handler) {
        post(context, "share/verify_list", bean, handler);
    }

    public final void verifyShare(Context context, ShareJsonBean.VerifyShare bean, AsyncHttpResponseHandler handler) {
        post(context, "share/verify", bean, handler);
    }

    /**
     * request with a VerifyShare bean makes the same call as verifyShare.
     */
    public final void request(Context context, ShareJsonBean.VerifyShare bean, AsyncHttpResponseHandler handler) {
        verifyShare(context, bean, handler);
    }

    public final void shareDevice(Context context, ShareJsonBean.Share bean, AsyncHttpResponseHandler handler) {
        post(context, "share/add", bean, handler);
    }

    /** The accounts a device is shared with. */
    public final void getShareDeviceUsers(Context context, ShareJsonBean.ShareDeviceUser bean, AsyncHttpResponseHandler handler) {
        // Differs from the request overload with the same bean type, which goes to share/info
        // instead.
        post(context, "share/users", bean, handler);
    }

    /** One shared device by its share id. */
    public final void request(Context context, ShareJsonBean.ShareDeviceUser bean, AsyncHttpResponseHandler handler) {
        post(context, "share/info", bean, handler);
    }

    /**
     * getShareDeviceUsers and the share/info request use the same ShareDeviceUser bean type; the
     * path alone decides the action.
     */
    public final void updateSharePermission(Context context, ShareJsonBean.ShareDeviceUser bean, AsyncHttpResponseHandler handler) {
        post(context, "share/permission_update", bean, handler);
    }

    /**
     * submit picks its endpoint by bean type: a ShareDeviceUser goes to share/permission_update,
     * and a FriendJsonBean goes to friend/edit.
     */
    public final void submit(Context context, ShareJsonBean.ShareDeviceUser bean, AsyncHttpResponseHandler handler) {
        updateSharePermission(context, bean, handler);
    }

    /** The names of the share permissions. */
    public final void getSharePermission(Context context, ShareJsonBean.SharePermission bean, AsyncHttpResponseHandler handler) {
        post(context, "share/permissions", bean, handler);
    }

    public final void request(Context context, ShareJsonBean.SharePermission bean, AsyncHttpResponseHandler handler) {
        // Same call as getSharePermission.
        getSharePermission(context, bean, handler);
    }

    public final void unshareDevice(Context context, ShareJsonBean.UnShare bean, AsyncHttpResponseHandler handler) {
        post(context, "share/delete", bean, handler);
    }

    public final void request(Context context, ShareJsonBean.UnShare bean, AsyncHttpResponseHandler handler) {
        // Same call as unshareDevice.
        unshareDevice(context, bean, handler);
    }

    public final void requestFriendList(Context context, FriendJsonBean bean, AsyncHttpResponseHandler handler) {
        post(context, "friend/list", bean, handler);
    }

    public final void request(Context context, FriendJsonBean bean, AsyncHttpResponseHandler handler) {
        // Same call as requestFriendList.
        requestFriendList(context, bean, handler);
    }

    /** Adds (action 1), answers (2 accept, 3 refuse) or deletes (4) a friend. */
    public final void submit(Context context, FriendJsonBean bean, AsyncHttpResponseHandler handler) {
        post(context, "friend/edit", bean, handler);
    }

    // ---- cloud services and recordings ----

    public final void requestDeviceService(Context context, DeviceListJsonBean bean, AsyncHttpResponseHandler handler) {
        // Takes the outer DeviceListJsonBean, not its DeviceList member, so these overloads never
        // reach device/list. queryDeviceService and one sendRequest overload send this same call.
        post(context, "service/device", bean, handler);
    }

    public final void queryDeviceService(Context context, DeviceListJsonBean bean, AsyncHttpResponseHandler handler) {
        requestDeviceService(context, bean, handler);
    }

    public final void sendRequest(Context context, DeviceListJsonBean bean, AsyncHttpResponseHandler handler) {
        requestDeviceService(context, bean, handler);
    }

    public final void requestFreeTrial(Context context, DeviceServiceJsonBean.Request bean, AsyncHttpResponseHandler handler) {
        post(context, "service/free_trial", bean, handler);
    }

    /**
     * sendRequest resolves by bean type: CloudList lists recordings, CalendarJsonBean fetches
     * cloud/calendar, DeleteCloud deletes, and DeviceListJsonBean asks for services.
     */
    public final void sendRequest(Context context, CloudSaveListJsonBean.CloudList bean, AsyncHttpResponseHandler handler) {
        post(context, "cloud/list", bean, handler);
    }

    public final void sendRequest(Context context, CalendarJsonBean bean, AsyncHttpResponseHandler handler) {
        post(context, "cloud/calendar", bean, handler);
    }

    public final void sendRequest(Context context, CloudSaveListJsonBean.DeleteCloud bean, AsyncHttpResponseHandler handler) {
        deleteCloud(context, bean, handler);
    }

    public final void deleteCloud(Context context, CloudSaveListJsonBean.DeleteCloud bean, AsyncHttpResponseHandler handler) {
        // deleteCloudFile and the DeleteCloud overload of sendRequest both end here.
        post(context, "cloud/delete", bean, handler);
    }

    public final void deleteCloudFile(Context context, CloudSaveListJsonBean.DeleteCloud bean, AsyncHttpResponseHandler handler) {
        deleteCloud(context, bean, handler);
    }

    // ---- Alexa ----

    public final void requestAlexaStatus(Context context, AlexaJsonBean.Alexa bean, AsyncHttpResponseHandler handler) {
        // The status is read with an Alexa bean and written with an AlexaUst bean; the request
        // overloads map to each by type.
        post(context, "alexa/status", bean, handler);
    }

    public final void request(Context context, AlexaJsonBean.Alexa bean, AsyncHttpResponseHandler handler) {
        requestAlexaStatus(context, bean, handler);
    }

    public final void requestAlexaUpdate(Context context, AlexaJsonBean.AlexaUst bean, AsyncHttpResponseHandler handler) {
        post(context, "alexa/update", bean, handler);
    }

    public final void requestAlexaStatusUpdate(Context context, AlexaJsonBean.AlexaUst bean, AsyncHttpResponseHandler handler) {
        requestAlexaUpdate(context, bean, handler);
    }

    public final void request(Context context, AlexaJsonBean.AlexaUst bean, AsyncHttpResponseHandler handler) {
        requestAlexaUpdate(context, bean, handler);
    }

    // ---- 4G SIM ----

    public final void queryCard4GInfo(Context context, Card4GInfo bean, AsyncHttpResponseHandler handler) {
        post(context, "sim/info", bean, handler);
    }

    public final void queryCard4GPackages(Context context, Card4GPackages bean, AsyncHttpResponseHandler handler) {
        post(context, "sim/packages", bean, handler);
    }

    public final void createSimCardOrder(Context context, Card4GPackages.Order bean, AsyncHttpResponseHandler handler) {
        post(context, "sim/order", bean, handler);
    }

    /** The data used and left of a SIM card, from the card platform. */
    public final void queryFlow(String iccid, AsyncHttpResponseHandler handler) {
        // A GET rather than a JSON post: the ICCID travels in the query string, as in
        // "/2dbMag/sim/flow?iccid=<iccid>", and no context is passed.
        RequestParams params = new RequestParams();
        params.put("iccid", iccid);
        httpClient.get(buildServerUrl("sim/flow"), params, handler);
    }

    /** The service period and data of a SIM card, asked when the flow query has no answer. */
    public final void querySimInfo(String iccid, AsyncHttpResponseHandler handler) {
        // Same request shape as queryFlow, sent to sim/card.
        RequestParams params = new RequestParams();
        params.put("iccid", iccid);
        httpClient.get(buildServerUrl("sim/card"), params, handler);
    }

    // ---- tickets ----

    /** The Sobot session token of this account, handed out by the cloud server. */
    public final void getSobotToken(Context context, AsyncHttpResponseHandler handler) {
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        // The cloud token is read from the saved config entry TOKEN, not from the token field set
        // by setCredentials.
        params.put("token", new ActivityHelper(context).getConfig("TOKEN"));
        postJson(context, "ticket/sobot_token", gson.toJson(params), handler);
    }

    public final void getTicketTitle(Context context, TicketTitleBean bean, AsyncHttpResponseHandler handler) {
        post(context, "ticket/title", bean, handler);
    }

    /** Saves the ticket at Sobot with the session token. */
    public final void submitTicket(Context context, String sobotToken, TicketBean bean, AsyncHttpResponseHandler handler) {
        // Removing any client-wide Content-Type header leaves the entity's JSON type as the only
        // one sent.
        asyncHttpClient.removeHeader("Content-Type");
        // The header stays on the shared asyncHttpClient after this call and goes out with its
        // later requests; each submitTicket call replaces the value.
        asyncHttpClient.addHeader("token", sobotToken);
        // Unlike the cloud calls, this posts through asyncHttpClient to the ticket service, with
        // the bean serialised by the shared gson.
        asyncHttpClient.post(context, SOBOT_BASE_URL + "save_user_ticket", buildJsonEntity(gson.toJson(bean)), "application/json", handler);
    }
}
