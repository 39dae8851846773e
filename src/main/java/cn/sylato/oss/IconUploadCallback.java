/*
 * Completion callback for an icon put: both outcomes post an empty message whose what is 0 or -1
 * to the handler given with the upload, and failures also log the SDK's errors through
 * OssService.logFailure.
 */
package cn.sylato.oss;

import android.os.Handler;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/** Reports an icon upload to its handler: 0 done, -1 failed. */
final class IconUploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
	final Handler handler;
	final String fileName;

	IconUploadCallback(Handler handler, String fileName) {
		this.handler = handler;
		this.fileName = fileName;
	}

	@Override
	public void onSuccess(PutObjectRequest request, PutObjectResult result) {
		Log.d("dev..oss", "uploaded " + fileName);
		// A null handler is allowed: the success is only logged and no message is posted.
		if (handler != null) {
			handler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
		OssService.logFailure(clientException, serviceException);
		if (handler != null) {
			handler.sendEmptyMessage(-1);
		}
	}
}
