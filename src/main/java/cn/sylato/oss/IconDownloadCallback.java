/*
 * Saves a downloaded OSS object as "<fileName>.jpg" under "UCon/icon" on external storage. The
 * whole body is first read into one array sized by the reported content length, and is then
 * written to the file in a single call. Read, close and write errors are only logged through
 * OSSLog. On an SDK failure it logs the cause and, if the owning service has a handler, sends it
 * message 6.
 */
package cn.sylato.oss;

import android.os.Environment;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;

import java.io.File;
import java.io.FileOutputStream;

final class IconDownloadCallback implements OSSCompletedCallback {

	final OssService service;
	final String fileName;

	IconDownloadCallback(OssService ossService, String fileName) {
		this.service = ossService;
		this.fileName = fileName;
	}

	@Override
	public final void onSuccess(OSSRequest request, OSSResult result) {
		GetObjectResult objectResult = (GetObjectResult) result;
		File MyTempFile = new File(Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ "/UCon/icon/");
		if (!MyTempFile.exists()) {
			try {
				// 按照指定的路径创建文件夹
				MyTempFile.mkdirs();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
		// 获取文件字节流
		long length = objectResult.getContentLength();
		// The buffer size comes from the content length, which is cast to int.
		byte[] buffer = new byte[(int) length];
		int readCount = 0;
		// A read may return fewer bytes than asked, so the offset moves forward each time. For
		// example, with a length of 10000 and a first read of 4096, the next read asks for 5904
		// bytes at 4096. On -1 or an exception the loop stops early, and the whole buffer is still
		// written.
		while (readCount < length) {
			try {
				int count = objectResult.getObjectContent().read(buffer,
						readCount, (int) length - readCount);
				if (count == -1) {
					break;
				}
				readCount += count;
			} catch (Exception e) {
				OSSLog.logInfo(e.toString());
				break;
			}
		}
		try {
			// The stream is closed whether or not reading finished.
			objectResult.getObjectContent().close();
		} catch (Exception e) {
			OSSLog.logInfo(e.toString());
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(MyTempFile.getPath() + "/"
					+ fileName + ".jpg");
			out.write(buffer);
			out.close();
		} catch (Exception e) {
			OSSLog.logInfo(e.toString());
		}
	}

	@Override
	public final void onFailure(OSSRequest request, ClientException clientExcepion, ServiceException serviceException) {
		if (clientExcepion != null) {
			// 本地异常如网络异常等
			clientExcepion.printStackTrace();
		}
		if (serviceException != null) {
			// 服务异常
			Log.d("ErrorCode", serviceException.getErrorCode());
			Log.d("RequestId", serviceException.getRequestId());
			Log.d("HostId", serviceException.getHostId());
			Log.d("RawMessage", serviceException.getRawMessage());
		}

		// Message 6 is sent only when the service holds a handler.
		if (service.aliHandler != null) {
			service.aliHandler.sendEmptyMessage(6);
		}
	}

}
