/*
 * Handler callback that shows entries of the shared cloud file list in the live view. Message 0
 * inspects the first entry: a path ending in jpg goes to getHdpImg, and any other path is fetched
 * as video through its oss object, which reports to aliHandler. Message 5 shows a thumbnail, and
 * 256 stores the duration and local path, then rebuilds the player view.
 */
package cn.sylato.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.sylato.UbiaApplication;
import cn.sylato.bean.FileInfo;

class FileInfoHandler implements Handler.Callback {
	final LiveViewTemp liveView;

	FileInfoHandler(LiveViewTemp liveView) {
		this.liveView = liveView;
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
			case 0:
				FileInfo fileInfo = UbiaApplication.CloudFileList.get(0);
				String url = fileInfo.getFileCloudPath();
				if (url.endsWith("jpg")) {
					liveView.getHdpImg(UbiaApplication.CloudFileList.get(0));
				} else {
					fileInfo = UbiaApplication.CloudFileList.get(0);
					fileInfo.getOss().setHandler(liveView.aliHandler);
					fileInfo.getOss().asyncGetVideo(fileInfo, liveView);
				}

				break;

			case 5://下载图片
				fileInfo = (FileInfo) message.obj;
				liveView.photoIv.setImageBitmap(fileInfo.getThumbnailImg());
				break;
			case 256:
				fileInfo = (FileInfo) message.obj;
				// The duration string is multiplied by 1000: "12" gives totalTime 12000.
				liveView.totalTime = Integer.valueOf(fileInfo.getDuration()) * 1000;
				Log.d("guo..", "totalTime=" + liveView.totalTime + ".........");
				liveView.mp4Path = fileInfo.getFileLocatPath();
				//播放视频
				liveView.play_monitor.reCreate();
				break;
		}
		return false;
	}
}
