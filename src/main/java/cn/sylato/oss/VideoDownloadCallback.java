package cn.sylato.oss;

import android.os.Environment;

import cn.sylato.bean.FileInfo;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Writes a fetched video to UCon/cloudVideo/<file name>, marks the FileInfo as synced (1)
 * with its local path and reports 256; a failed write or fetch reports 4.
 */
final class VideoDownloadCallback implements OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
	final OssService service;
	final FileInfo fileInfo;

	VideoDownloadCallback(OssService service, FileInfo fileInfo) {
		this.service = service;
		this.fileInfo = fileInfo;
	}

	@Override
	public void onSuccess(GetObjectRequest request, GetObjectResult result) {
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/UCon/cloudVideo/");
		if (!dir.exists()) {
			// mkdirs also creates missing parent directories; if the directory still cannot be
			// made, opening the file below throws an IOException and the failure path runs.
			dir.mkdirs();
		}
		File file = new File(dir, fileInfo.getFileName());
		InputStream in = result.getObjectContent();
		try {
			// Opening truncates any existing file of that name, so a new download replaces it.
			FileOutputStream out = new FileOutputStream(file);
			// Copies in 2048-byte chunks until read returns -1 at end of stream.
			byte[] buffer = new byte[2048];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			// The partly written file is deleted so no truncated video stays under that name.
			file.delete();
			service.send(4, fileInfo);
			return;
		}
		// The FileInfo is updated only after a complete write and before 256 is posted, so the
		// handler always sees the local path set.
		fileInfo.setFileLocatPath(file.getAbsolutePath());
		fileInfo.setFileLocatUri("file://" + file.getAbsolutePath());
		fileInfo.setSyncState(1);
		service.send(256, fileInfo);
	}

	@Override
	public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
		OssService.logFailure(clientException, serviceException);
		service.send(4, fileInfo);
	}
}
