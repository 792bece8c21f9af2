package com.hs.adx.vast.downloadutil;

/**
 * Duration is in milliseconds; VastDownloadManager passes zero when parameters are invalid.
 */
public interface VastDownloadListener {
	/**
	 * 进度回调
	 * @param srcUrl
	 * @param progress
	 */
	void onDownloading(String srcUrl, int progress);
	
	/**
	 * 下载成功
	 * @param srcUrl
	 * @param localUrl
	 */
	void onDownloadSuccess(String srcUrl, String localUrl);
	
	/**
	 * 下载失败
	 * @param srcUrl
	 * @param error
	 * @param duration
	 */
	void onDownloadFailed(String srcUrl, VastDownloadError error, long duration);
}
