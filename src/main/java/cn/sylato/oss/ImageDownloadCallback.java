/*
 * Completion callback for a picture fetch from OssService.asyncGetImg: it decodes the stream,
 * stores the bitmap on the same FileInfo that went out with the request, and posts the outcome
 * through OssService.send so the FileInfo's index travels in arg1.
 */
package cn.sylato.oss;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.sylato.bean.FileInfo;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a fetched picture into the FileInfo's thumbnail and reports 5; a picture that does
 * not decode reports 4.
 */
final class ImageDownloadCallback implements OSSCompletedCallback<GetObjectRequest, GetObjectResult> {
	final OssService service;
	final FileInfo fileInfo;

	ImageDownloadCallback(OssService service, FileInfo fileInfo) {
		this.service = service;
		this.fileInfo = fileInfo;
	}

	@Override
	public void onSuccess(GetObjectRequest request, GetObjectResult result) {
		InputStream in = result.getObjectContent();
		// decodeStream returns null for data it cannot decode rather than throwing, which is the
		// case handled below.
		Bitmap bitmap = BitmapFactory.decodeStream(in);
		try {
			// Closed whether or not decoding worked; a failed close is only printed and does not
			// change the outcome.
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			service.send(4, fileInfo);
			return;
		}
		fileInfo.setThumbnailImg(bitmap);
		service.send(5, fileInfo);
	}

	@Override
	public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
		OssService.logFailure(clientException, serviceException);
		service.send(4, fileInfo);
	}
}

