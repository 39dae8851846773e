/*
 * Turns OSS download progress into a whole percentage for one adapter row and leaves 100 to the
 * completion callback, so the row reaches 100 only after the file is saved.
 */
package cn.sylato.oss;

import cn.sylato.widget.CloudVideoAdapter;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

final class DownloadProgressCallback implements OSSProgressCallback {

	final OssService service;
	final CloudVideoAdapter adapter;
	final int position;

	DownloadProgressCallback(OssService ossService, CloudVideoAdapter adapter,
			int position) {
		this.service = ossService;
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onProgress(Object request, long currentSize, long totalSize) {

		// For example, 512 of 2048 bytes gives 0.25 × 100 = 25, and the cast truncates 99.9 to 99.
		int progress = (int) (((currentSize / (double) totalSize) * 100));

		if (progress != 100) {
			adapter.updateDownloadState(position, progress);
		}
	}

}
