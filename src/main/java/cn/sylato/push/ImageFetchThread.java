/*
 * Fetches the alarm snapshot off the UI thread. It picks an OSS endpoint and bucket from the
 * message's zone id, then builds the image's cloud path. It starts an asynchronous download whose
 * result goes to the activity's aliHandler, where ThumbnailHandlerCallback shows it as the
 * thumbnail.
 */
package cn.sylato.push;

import cn.sylato.bean.FileInfo;
import cn.sylato.oss.OssService;
import cn.sylato.util.ActivityHelper;

final class ImageFetchThread extends Thread {
	final PhoneCallActivity activity;

	ImageFetchThread(PhoneCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The US endpoint is the default and stays in use when the zone id matches no case below.
		OssService ossService = new ActivityHelper(this.activity).initOSS(
				"http://oss-us-west-1.aliyuncs.com", "ucon-us");
		if (!this.activity.alarmMessage.getUid().equals("")) {
			// Zones 0 and 4 both map to the Shenzhen bucket. A non-numeric zone id makes
			// Integer.valueOf throw, which ends this thread with no image.
			switch (Integer.valueOf(this.activity.alarmMessage.getZoneid())) {
			case 0:
				ossService = new ActivityHelper(this.activity).initOSS(
						"http://oss-cn-shenzhen.aliyuncs.com", "ucon");
				break;
			case 1:
				ossService = new ActivityHelper(this.activity).initOSS(
						"http://oss-us-west-1.aliyuncs.com", "ucon-us");
				break;
			case 2:
				ossService = new ActivityHelper(this.activity).initOSS(
						"http://oss-eu-central-1.aliyuncs.com", "ucon-eu");
				break;
			case 3:
				ossService = new ActivityHelper(this.activity).initOSS(
						"http://oss-ap-southeast-1.aliyuncs.com", "ucon-as");
				break;
			case 4:
				ossService = new ActivityHelper(this.activity).initOSS(
						"http://oss-cn-shenzhen.aliyuncs.com", "ucon");
				break;
			}
			if (ossService != null) {
				ossService.setHandler(this.activity.aliHandler);
				String path = this.activity.alarmMessage.getValue();
				// A value already containing /jpg/ is used as the whole path. Otherwise it becomes
				// uid/jpg/value, so uid AB and value x.jpg give AB/jpg/x.jpg.
				if (!this.activity.alarmMessage.getValue().contains("/jpg/"))
					path = this.activity.alarmMessage.getUid() + "/jpg/"
							+ this.activity.alarmMessage.getValue();
				FileInfo fileInfo = new FileInfo();
				fileInfo.setFileImgCloudPath(path);
				ossService.asyncGetImg(fileInfo);
			}
		}
	}
}
