/*
 * One callback carrying both the progress and the state code as ints.
 */
package com.cysatec.callback;

/**
 * Progress and state code of a cloud video download or delete.
 */
public interface CloudVideoCallback {
	void OnCloudVideoDownloadState(int progressVal, int stateCode);
}
