/*
 * Handles the end of an OSS object download for one row of the cloud video list. On success, and
 * only while external storage is mounted, it streams the object body into "UCon Album" on external
 * storage as "UCon_Cloud_" plus the file name. It then syncs that file into the album, marks the
 * FileInfo as 2, sets the row to 100 and relays state 256 with 100. On an IOException or an SDK
 * failure it sets the row to -1 and relays 4 with -1, and onFailure also resets the FileInfo state
 * to 0.
 */
package cn.sylato.oss;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import cn.sylato.bean.FileInfo;
import cn.sylato.util.BitmapUtil;
import cn.sylato.widget.CloudVideoAdapter;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;

import com.cysatec.callback.CloudVideoCallbackRelay;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class CloudVideoDownloadCallback implements OSSCompletedCallback {

	final OssService service;
	final FileInfo fileInfo;
	final Context context;
	final CloudVideoAdapter adapter;
	final int position;

	CloudVideoDownloadCallback(OssService ossService, FileInfo fileInfo,
			Context context, CloudVideoAdapter adapter, int position) {

		this.service = ossService;
		this.fileInfo = fileInfo;
		this.context = context;
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onSuccess(OSSRequest request, OSSResult result) {
		GetObjectResult objectResult = (GetObjectResult) result;
		// When storage is not mounted nothing is written, and neither the adapter nor the relay is
		// told anything.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File MyTempFile = new File(Environment
					.getExternalStorageDirectory() + "/UCon Album/");
			// The folder is created on the first download, and later downloads reuse it.
			if (!MyTempFile.exists()) {
				try {
					// 按照指定的路径创建文件夹
					MyTempFile.mkdirs();
				} catch (SecurityException e) {
					e.printStackTrace();
				}
			}

			InputStream inputStream = objectResult.getObjectContent();

			try {
				// The copy works in 2048-byte chunks and writes only the n bytes that were read,
				// so a final short read of 500 bytes writes just those 500.
				byte[] buffer = new byte[2048];
				FileOutputStream fos = new FileOutputStream(MyTempFile
						.getPath()
						+ "/UCon_Cloud_" + fileInfo.getFileName());
				Log.d("guo..oss", "下载到 ." + MyTempFile.getPath()
						+ "/UCon_Cloud_" + fileInfo.getFileName());
				int n;
				while ((n = inputStream.read(buffer)) != -1) {
					fos.write(buffer, 0, n);
				}
				fos.flush();
				inputStream.close();
				// The sync call gets the prefixed file name, not the full path.
				BitmapUtil.syncAlbumVideo(context, "UCon_Cloud_"
						+ fileInfo.getFileName());
				fos.close();

				// Value 2 marks the item as downloaded, and the row goes to 100 here because the
				// progress callback never sends 100 itself.
				fileInfo.setDownloadStates(2);
				adapter.updateDownloadState(position, 100);

				CloudVideoCallbackRelay.getInstance().OnCloudVideoDownloadState(
						256, 100);
			} catch (IOException e) {
				e.printStackTrace();
				if (fileInfo != null) {
					Log.d("guo..oss", "下载失败.");
					adapter.updateDownloadState(position, -1);

					CloudVideoCallbackRelay.getInstance()
							.OnCloudVideoDownloadState(4, -1);
				}
			}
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

		// 下载失败
		Log.d("guo..oss", "下载失败.");
		fileInfo.setDownloadStates(0);
		adapter.updateDownloadState(position, -1);

		CloudVideoCallbackRelay.getInstance().OnCloudVideoDownloadState(4, -1);
	}

}
