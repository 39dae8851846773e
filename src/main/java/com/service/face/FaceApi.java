/*
 * Builds signed requests to a face-image service and sends them through one shared async HTTP
 * client. Each public call picks a region host from serverInfo via buildApiUrl and appends the
 * signed query string from buildPublicParams. It then adds its own request parameters and hands
 * the response to the caller's handler. Signing reads a key and a secret from app configuration
 * through the stored context, so getInstance must have supplied a usable context before any
 * request.
 */
package com.service.face;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.sylato.util.ActivityHelper;

import com.cysatec.dialog.DialogHelper;
import com.cloud.api.Base64Util;
import com.cloud.api.HmacSha1Util;
import com.cloud.api.HmacUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Lazily created singleton that keeps the latest Context it is given. The dialog for a missing
 * secret is shown only when that Context is a running Activity.
 */
public final class FaceApi {
	
	private Context context;
	
	/**
	 * Set by the first getInstance call; later calls only swap in the new context.
	 */
	public static FaceApi instance;
	
	public static String testHost = "http://test.face-service.example/apih5/";
	public static String devHost = "https://dev.face-service.example/apih5/";
	public static String cnHost = "https://cn-ai-server.face-service.example";
	public static String usHost = "https://us-ai-server.face-service.example";
	
	public static FaceApi getInstance(Context context) {
		if (instance == null) {
			instance = new FaceApi(context);
		} else {
			instance.context = context;
		}
		return instance;
	}
	
	/**
	 * Every request shares this client, which the constructor sets to a 10000 ms timeout.
	 */
	private AsyncHttpClient client = new com.cloud.api.KeepingHttpClient();
	
	private FaceApi(Context context) {
		client.setTimeout(10000);
		this.context = context;
	}
	
	/**
	 * Returns the authenticating query string, beginning with "?". When the secret is missing it
	 * returns an empty string, and the request URL then carries no signature at all.
	 */
	private String buildPublicParams(String uid) {
		ActivityHelper helper = new ActivityHelper(context);
		long currentTimeMillis = System.currentTimeMillis();
        Log.d("dev..face", "请求时间:" + currentTimeMillis);
        // Whole seconds since the epoch: 12345678 ms becomes "12345". The same value goes into the
        // query and is appended to the signature.
        String requestTime = Long.toString(currentTimeMillis / 1000L);

        String userKey = helper.getConfig("AI_KEY");
        String aiSecrect = helper.getConfig("AI_SECERET");
        if (aiSecrect == null) {
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                DialogHelper.getInstance().showLoginFailed((Activity) context);
            }
            return "";
        } else {
            String sign = String.format("apiversion=%s&deviceID=%s&endUserID=%s&timeStamp=%s&userKey=%s",
                    "3.0", uid, "default", requestTime, userKey);
            Log.d("dev.getFacePublicParm.", "summary=" + sign);
            // The sorted-parameter signature computed here only feeds the log line; the signature
            // that is sent comes from the unsorted summary on the next line.
            Log.d("dev.getFacePublicParm base64.", "summary=" + HmacUtil.sign(aiSecrect, sortAndJoinParams(sign)));
            // The HMAC-SHA1 hex string of the summary, keyed by the secret, is Base64-encoded and
            // made URL-safe by mapping + to -, / to _ and dropping = padding. The timestamp is
            // then appended.
            sign = new String(Base64Util.encode(HmacSha1Util.hmacSha1Hex(sign, aiSecrect).getBytes())).replace("+", "-").replace("/", "_").replace("=", "") + requestTime;
            Log.d("dev.getFacePublicParm.", "sign=" + sign);
            return String.format("?apiversion=%s&deviceID=%s&endUserID=%s&timeStamp=%s&userKey=%s&sign=%s",
                    "3.0", uid, "default", requestTime, userKey, sign);
        }

	}
	
	/**
	 * Posts the image as multipart form data. If the file cannot be opened, the exception is
	 * printed, no request is sent and the handler is never called.
	 */
	public final void uploadFaceImage(String uid, int serverInfo, File file, AsyncHttpResponseHandler handler) {
		String url = buildApiUrl("upload/faceimage", serverInfo) + buildPublicParams(uid);
		RequestParams params = new RequestParams();
		try {
			params.put("fieldname", "file");
			params.put("uploadflag", "1");
			params.put("imagetype", "jpg");
			params.put("file", file);
			Log.d("dev..faceUrl", AsyncHttpClient.getUrlWithQueryString(true, url, params));
			Log.d("dev..faceUrl", "file=" + file);
			client.post(url, params, handler);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
	}

	public final void createFaceName(String uid, int serverInfo, String faceName, String ImageName, JsonHttpResponseHandler handler) {
		String url = buildApiUrl("faces/create", serverInfo) + buildPublicParams(uid);
		RequestParams params = new RequestParams();
		params.put("imagename", ImageName);
		params.put("facename", faceName);
		Log.d("dev..createFaceName", AsyncHttpClient.getUrlWithQueryString(true, url, params));
		client.get(url, params, handler);
	}
	
	/**
	 * Always asks for the first page, with at most 10 entries.
	 */
	public final void getFaceList(String uid, int serverInfo, JsonHttpResponseHandler handler) {
		String url = buildApiUrl("faces/lists", serverInfo) + buildPublicParams(uid);
		RequestParams params = new RequestParams();
		params.put("pageIndex", "1");
		params.put("pageMax", "10");
		Log.d("dev..face getFaceList", AsyncHttpClient.getUrlWithQueryString(true, url, params));
		client.get(url, params, handler);
	}
	
	public final void modifyFaceName(String uid, int serverInfo, String faceToken, String faceName, JsonHttpResponseHandler handler) {
		String url = buildApiUrl("faces/save", serverInfo) + buildPublicParams(uid);
		RequestParams params = new RequestParams();
		params.put("facetoken", faceToken);
		params.put("facename", faceName);
		Log.d("dev..modifyFaceName ", AsyncHttpClient.getUrlWithQueryString(true, url, params));
		client.get(url, params, handler);
	}
	
	public final void deleteFace(String uid, int serverId, String faceToken, JsonHttpResponseHandler handler) {
		String url = buildApiUrl("faces/delete", serverId) + buildPublicParams(uid);
		RequestParams params = new RequestParams();
		params.put("facetoken", faceToken);
		Log.d("dev..face deleteFace ", AsyncHttpClient.getUrlWithQueryString(true, url, params));
		client.get(url, params, handler);
	}
	
	
	/**
	 * Splits on "&", sorts the pieces case-insensitively and joins them again, so "b=2&A=1"
	 * becomes "A=1&b=2". An empty summary returns empty: its single empty piece gains one "&",
	 * which is then removed.
	 */
	private static String sortAndJoinParams(String summary){
        List<String> paramsList = Arrays.asList(summary.split("&"));
        Collections.sort(paramsList, String.CASE_INSENSITIVE_ORDER);
        StringBuilder strBuilder=new StringBuilder();
        Iterator<String> iter = paramsList.iterator();
        while(iter.hasNext()){
            strBuilder.append(iter.next() + "&");
        }
        strBuilder.deleteCharAt(strBuilder.length()-1);
        return strBuilder.toString();
    }

    /**
     * serverInfo 0 or 4 selects cnHost and any other value selects usHost; for example
     * ("faces/lists", 4) gives cnHost + "/apih5/faces/lists".
     */
    private static String buildApiUrl(String method, int serverInfo) {
        String defaultApiUrl = !(serverInfo == 0 || serverInfo == 4) ?
                usHost + "/apih5/" + method : cnHost + "/apih5/" + method;
        return defaultApiUrl;
    }

}
