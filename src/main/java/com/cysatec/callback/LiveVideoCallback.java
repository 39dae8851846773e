/*
 * Two entry points, one per source: a FileInfo for cloud files and an EventResult for SD-card
 * events.
 */
package com.cysatec.callback;

import cn.sylato.bean.EventResult;
import cn.sylato.bean.FileInfo;

/**
 * Asks the live view to play a cloud video file or an SD-card event file.
 */
public interface LiveVideoCallback {
	void OnLiveCloudVideoFileCallback(FileInfo info);

	void OnLiveEventVideoFileCallback(EventResult result);
}
