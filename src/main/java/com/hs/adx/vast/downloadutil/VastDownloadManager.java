/*
 * Resolves a VAST media URL to a local file for a listener. A cached copy is reported at once;
 * otherwise a download starts through the shared source manager with the configured video timeout,
 * and its outcome is relayed. The URL comes from the constructor or setDownLoadUrl and must be set
 * before startTask.
 */
package com.hs.adx.vast.downloadutil;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hs.adx.common.source.dl.SourceDLListener;
import com.hs.adx.common.source.dl.SourceManager;
import com.hs.adx.common.source.entity.SourceItem;
import com.hs.adx.hella.config.HellaConfig;
import com.hs.adx.utils.log.Logger;

public class VastDownloadManager {
	private static final String TAG = "VastDownloadManager";
	private Context mContext;
	private String mDownloadUrl;

	public VastDownloadManager(@NonNull Context context) {
		mContext = context.getApplicationContext();
	}

	public VastDownloadManager(@NonNull Context context, String srcUrl) {
		if (context != null) {
			mContext = context.getApplicationContext();
		}
		mDownloadUrl = srcUrl;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		mDownloadUrl = downLoadUrl;
	}

	public void startTask(final VastDownloadListener listener) {
		if (listener == null) {
			return;
		}

		// A missing context or an empty URL fails at once with ERROR_PARAMS and zero duration,
		// without touching the cache or the network.
		if (mContext == null || TextUtils.isEmpty(mDownloadUrl)) {
			listener.onDownloadFailed(mDownloadUrl, VastDownloadError.ERROR_PARAMS, 0);
			return;
		}

		// A cache hit reports success synchronously with the cached path and returns without
		// starting a download.
		boolean hasVideo = SourceManager.hasCache(mDownloadUrl);
		if (hasVideo) {
			String localSrc = SourceManager.getCache(mDownloadUrl);
			listener.onDownloadSuccess(mDownloadUrl, localSrc);
			Logger.d(TAG, "hasCache sourceItem url = " + mDownloadUrl);
			return;
		}

		Logger.d(TAG, "start download vast sourceItem url = " + mDownloadUrl);
		final long start = System.currentTimeMillis();
		SourceManager.startDownloadVideo(mDownloadUrl, new SourceDLListener() {
			@Override
			public void onStart(SourceItem sourceItem) {
				if (Logger.isDebugging()) {
					Logger.d(TAG, "onStart DownloadVideo, sourceItem url = " + sourceItem.getDownloadUrl());
				}
			}

			@Override
			public void onResult(boolean success, SourceItem sourceItem, int errorCode, String errorMsg) {
				// A success flag that arrives with a null item counts as failure, so the success
				// branch can safely read sourceItem.
				success = success && sourceItem != null;
				if (Logger.isDebugging()) {
					Logger.d(TAG, String.format("onResult DownloadVideo %s, sourceItem url = %s local url = %s", success, sourceItem == null ? "null" : sourceItem.getDownloadUrl(), sourceItem != null ? sourceItem.getFilePath() : "null"));
				}

				// Elapsed wall-clock time since startTask; for example, a start at 1000 and a
				// result at 4500 give 3500 ms. It is passed to the listener only on failure.
				long duration = System.currentTimeMillis() - start;
				if (success) {
					listener.onDownloadSuccess(sourceItem.getDownloadUrl(), sourceItem.getFilePath());
				} else {
					listener.onDownloadFailed(mDownloadUrl, new VastDownloadError(errorCode, errorMsg), duration);
				}
			}

			@Override
			public String getTag() {
				return mDownloadUrl;
			}
		}, HellaConfig.getDLVideoTimeout());

	}

}
