/*
 * Wraps one OSS client bound to a single bucket: each public call builds a get or put request for
 * a key and hands it to the SDK's async API with a callback object, which routes the outcome back
 * through send or the caller's handler. One handler from setHandler serves every request on this
 * instance.
 */
package cn.sylato.oss;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.sylato.bean.FileInfo;
import cn.sylato.util.ActivityHelper;
import cn.sylato.widget.CloudVideoAdapter;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

/**
 * One bucket of the Aliyun object store: account icons and face photos up and down, cloud
 * pictures, thumbnails and videos down. Results go to the handler set with setHandler:
 * 5 a picture (FileInfo in obj, its index in arg1), 256 a video saved (FileInfo in obj),
 * 4 a failed picture or video. Icon uploads answer on the handler given with them: 0 done, -1
 * failed. The keys are the cloud keys that login stored.
 */
public class OssService {

	private final OSS oss;
	private final String bucket;
	/**
	 * Read by send when a result is delivered, not when the request is made; while it is null,
	 * results are dropped.
	 */
	Handler aliHandler;

	public OssService(Context context, String endpoint, String bucket) {
		this.bucket = bucket;
		ActivityHelper helper = new ActivityHelper(context);
		String key = helper.getConfig("CLOUD_KEY");
		String secret = helper.getConfig("CLOUD_SECERET");
		// Null config values are replaced by empty strings so the provider can be built.
		OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(
				key == null ? "" : key, secret == null ? "" : secret);
		ClientConfiguration conf = new ClientConfiguration();
		// Connect and socket timeouts of 15 000 ms, with at most 2 retries of a failed request.
		conf.setConnectionTimeout(15 * 1000);
		conf.setSocketTimeout(15 * 1000);
		conf.setMaxErrorRetry(2);
		// The application context is passed so the client does not keep an activity alive.
		this.oss = new OSSClient(context.getApplicationContext(), endpoint, credentialProvider, conf);
	}

	public void setHandler(Handler handler) {
		this.aliHandler = handler;
	}

	void send(int what, FileInfo fileInfo) {
		if (aliHandler != null) {
			// This is android.os.Message, not the push Message class of this app.
			Message msg = new Message();
			msg.what = what;
			msg.obj = fileInfo;
			if (fileInfo != null) {
				// arg1 carries the FileInfo's index so the handler gets it without reading obj; it
				// stays 0 when fileInfo is null.
				msg.arg1 = fileInfo.getIndex();
			}
			aliHandler.sendMessage(msg);
		}
	}

	/** Fetches the account icon <uuid>.jpg into UCon/icon/. */
	public void asyncGetIconImg(String uuid) {
		GetObjectRequest get = new GetObjectRequest(bucket, uuid + ".jpg");
		oss.asyncGetObject(get, new IconDownloadCallback(this, uuid));
	}

	/** Uploads the file dirPath + fileName under the key fileName. */
	public void asyncPutIconImg(String dirPath, String fileName, Handler handler) {
		// The local path is plain concatenation, so dirPath needs a trailing separator: "icons/"
		// with "u.jpg" gives "icons/u.jpg", while "icons" gives "iconsu.jpg".
		PutObjectRequest put = new PutObjectRequest(bucket, fileName, dirPath + fileName);
		oss.asyncPutObject(put, new IconUploadCallback(handler, fileName));
	}

	/** The thumbnail of a cloud recording or of a push. */
	public void asyncGetImg(FileInfo fileInfo) {
		asyncGetImg(fileInfo, false);
	}

	/** The thumbnail, or with hdp the full picture of a cloud picture. */
	public void asyncGetImg(FileInfo fileInfo, boolean hdp) {
		// hdp picks the full-picture key instead of the thumbnail key; both use the same callback
		// and report 5 or 4 alike.
		String key = hdp ? fileInfo.getFileHdpImgCloudPath() : fileInfo.getFileImgCloudPath();
		GetObjectRequest get = new GetObjectRequest(bucket, key);
		oss.asyncGetObject(get, new ImageDownloadCallback(this, fileInfo));
	}

	/** Fetches a cloud video into UCon/cloudVideo/ for playing. */
	public void asyncGetVideo(FileInfo fileInfo, Context context) {
		GetObjectRequest get = new GetObjectRequest(bucket, fileInfo.getFileCloudPath());
		oss.asyncGetObject(get, new VideoDownloadCallback(this, fileInfo));
	}

	/** Saves a cloud video to the album, reporting progress to the list row. */
	public void downloadVideo(Context context, FileInfo fileInfo, int position, CloudVideoAdapter adapter) {
		GetObjectRequest get = new GetObjectRequest(bucket, fileInfo.getFileCloudPath());
		// Progress and completion are handled by separate objects, both given the adapter and row
		// position.
		get.setProgressListener(new DownloadProgressCallback(this, adapter, position));
		oss.asyncGetObject(get, new CloudVideoDownloadCallback(this, fileInfo, context, adapter, position));
	}

	/**
	 * Shared failure logger for the callbacks: client exceptions (local or network errors) are
	 * printed, service exceptions (server replies) log their error code and raw message.
	 */
	static void logFailure(ClientException clientException, ServiceException serviceException) {
		if (clientException != null) {
			clientException.printStackTrace();
		}
		if (serviceException != null) {
			Log.d("ErrorCode", serviceException.getErrorCode());
			// String.valueOf turns a null raw message into "null" for logging.
			Log.d("RawMessage", String.valueOf(serviceException.getRawMessage()));
		}
	}
}
