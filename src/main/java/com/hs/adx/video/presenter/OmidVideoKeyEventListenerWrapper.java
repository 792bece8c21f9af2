/*
 * Adapts video player callbacks into calls on an ODVideoKEListener that is attached later through
 * setODVideoKEListener. Until that listener is set, every callback does nothing. onPrepared
 * combines the ad data with the player's duration to report the ready state. The other callbacks
 * pass their events through, sometimes reshaped. An error from the listener is logged and never
 * rethrown, so a measurement failure cannot disrupt playback.
 */
package com.hs.adx.video.presenter;

import com.hs.adx.hella.internal.AdData;
import com.hs.adx.utils.log.Logger;
import com.hs.adx.video.VideoPlayerInterface;
import com.hs.omid.ODVideoKEListener;
import com.hs.omid.OmidException;
import com.hs.omid.OmidITType;

public class OmidVideoKeyEventListenerWrapper implements VideoPlayerInterface.OnOmidVideoKeyEventListener {

	private static final String TAG = "Omid.Video.KE";

	/**
	 * Null until setODVideoKEListener runs; each callback checks it first, so events arriving
	 * earlier are dropped rather than queued.
	 */
	private ODVideoKEListener mODVideoKEListener;
	private final AdData mAdData;

	public OmidVideoKeyEventListenerWrapper(AdData adData) {
		mAdData = adData;
	}

	@Override
	public void onPrepared(int videoDuration) {
		try {
			if (mODVideoKEListener != null && mAdData != null) {
				// The skip offset comes from the ad data but is derived using the player-reported
				// duration.
				float skipOffsetTime = mAdData.getVideoAdSkipTimeSI(videoDuration);
				// The ad's declared duration wins when nonzero, cast from long to int; e.g.
				// declared 0 and player 15000 reports 15000.
				int duration = 0L != mAdData.getVideoDuration() ? (int) mAdData.getVideoDuration() : videoDuration;
				mODVideoKEListener.onStateReady(duration, skipOffsetTime);
			}
		} catch (OmidException e) {
			Logger.d(TAG, "onPrepared error : " + e.toString());
		}
	}

	@Override
	public void onProgress(int currentPosition, int duration, boolean isSilent, boolean isPlaying) {
		try {
			if (mODVideoKEListener != null) {
				// Volume is reduced to two levels: silent gives 0f, anything else 1f.
				mODVideoKEListener.onProgress(currentPosition, duration, isSilent ? 0f : 1f);
				// Play state is re-sent on every progress tick, not only on changes.
				mODVideoKEListener.onPlayStateChange(isPlaying);
			}
		} catch (Exception e) {
			Logger.w(TAG, "onProgress exception: " + e.getMessage());
		}
	}

	@Override
	public void onPlayStateChange(boolean isPlaying) {
		try {
			if (mODVideoKEListener != null) {
				mODVideoKEListener.onPlayStateChange(isPlaying);
			}
		} catch (OmidException e) {
			Logger.w(TAG, "onPlayStateChange exception: " + e.getMessage());
		}
	}

	@Override
	public void onBufferStart() {
		try {
			if (mODVideoKEListener != null) {
				mODVideoKEListener.onBufferStart();
			}
		} catch (OmidException e) {
			Logger.w(TAG, "onBufferStart exception: " + e.getMessage());
		}
	}

	@Override
	public void onBufferFinish() {
		if (mODVideoKEListener != null) {
			try {
				mODVideoKEListener.onBufferFinish();
			} catch (OmidException e) {
				Logger.w(TAG, "onBufferFinish exception: " + e.getMessage());
			}
		}
	}

	@Override
	public void onCompletion() {
		if (mODVideoKEListener != null) {
			try {
				mODVideoKEListener.onCompletion();
			} catch (OmidException e) {
				Logger.w(TAG, "onCompletion exception: " + e.getMessage());
			}
		}

	}

	@Override
	public void onVolumeChange(float volume) {
		if (mODVideoKEListener != null) {
			try {
				mODVideoKEListener.onVolumeChange(volume);
			} catch (OmidException e) {
				Logger.w(TAG, "onVolumeChange exception: " + e.getMessage());
			}
		}
	}

	@Override
	public void onSkipped() {
		if (mODVideoKEListener != null) {
			try {
				mODVideoKEListener.onSkipped();
			} catch (OmidException e) {
				Logger.w(TAG, "onSkipped exception: " + e.getMessage());
			}
		}
	}

	@Override
	public void onUserInteraction(OmidITType omidITType) {
		if (mODVideoKEListener != null) {
			try {
				mODVideoKEListener.onUserInteraction(omidITType);
			} catch (OmidException e) {
				Logger.w(TAG, "onUserInteraction exception: " + e.getMessage());
			}
		}
	}

	@Override
	public void setODVideoKEListener(ODVideoKEListener odVideoKEListener) {
		mODVideoKEListener = odVideoKEListener;
	}
}
