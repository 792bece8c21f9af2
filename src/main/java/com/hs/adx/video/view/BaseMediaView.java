package com.hs.adx.video.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.hs.adx.hella.internal.AdData;
import com.hs.adx.video.MediaStatsData;
import com.hs.adx.video.VideoPlayerInterface;
import com.hs.adx.video.presenter.VideoPresenter;

/**
 * A view that plays an ad's video: the picture, a cover layout over it for the subclass's
 * controls, the mute toggle, and the player. Subclasses hear the playback through the
 * {@link VideoPresenter.Callback} methods.
 */
public abstract class BaseMediaView extends FrameLayout implements VideoPresenter.Callback {
    protected AdData mAdData;
    protected FrameLayout mCoverLayout;
    protected VideoPresenter mVideoPresenter;
    protected int surfaceWidth;
    protected int surfaceHeight;
    /**
     * The user paused the video: getting the window's focus back does not resume it.
     */
    protected boolean mIsPausedByUser;

    private final TextureView mTextureView;
    private Surface mSurface;
    private boolean mMute = true;
    private boolean mClickVolumeUi;
    private boolean mCheckWindowFocus;

    /**
     * Toggles the sound; the user's choice is remembered (see {@link #isClickVolumeUi()}).
     */
    protected final View.OnClickListener mSoundClickLister = v -> onClickVideoVolumeView();

    public BaseMediaView(@NonNull Context context) {
        this(context, null);
    }

    public BaseMediaView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMediaView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture texture, int width, int height) {
                surfaceWidth = width;
                surfaceHeight = height;
                mSurface = new Surface(texture);
                if (mVideoPresenter != null) {
                    mVideoPresenter.setSurface(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture texture, int width, int height) {
                surfaceWidth = width;
                surfaceHeight = height;
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture texture) {
                if (mVideoPresenter != null) {
                    mVideoPresenter.setSurface(null);
                }
                if (mSurface != null) {
                    mSurface.release();
                }
                mSurface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture texture) {
            }
        });
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mCoverLayout = new FrameLayout(context);
        addView(mCoverLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Prepares the video and plays it once ready.
     */
    public void initController(String source) {
        initController(source, false);
    }

    /**
     * @param loop play the video over and over (banners)
     */
    public void initController(String source, boolean loop) {
        if (mVideoPresenter == null) {
            mVideoPresenter = new VideoPresenter(this, mAdData);
        }
        mVideoPresenter.setMute(mMute);
        if (mSurface != null) {
            mVideoPresenter.setSurface(mSurface);
        }
        mVideoPresenter.prepare(source, loop, true);
        start();
    }

    /**
     * Shows the video and plays it (a section's video, prepared before it shows).
     */
    public void setDisplayAndStartPlay() {
        setVisibility(VISIBLE);
        if (mVideoPresenter != null) {
            mVideoPresenter.start();
        }
    }

    public void pausePlay() {
        if (mVideoPresenter != null) {
            mVideoPresenter.pausePlay();
        }
    }

    public void resumePlay() {
        if (mVideoPresenter != null) {
            mVideoPresenter.resumePlay();
        }
    }

    public void stopPlay() {
        if (mVideoPresenter != null) {
            mVideoPresenter.stopPlay();
        }
    }

    public int getDuration() {
        return mVideoPresenter == null ? 0 : mVideoPresenter.getDuration();
    }

    public void setMuteState(boolean mute) {
        mMute = mute;
        if (mVideoPresenter != null) {
            mVideoPresenter.setMute(mute);
        }
    }

    public boolean isMute() {
        return mMute;
    }

    public void onClickVideoVolumeView() {
        mClickVolumeUi = true;
        setMuteState(!mMute);
        onSoundClick(mMute);
    }

    public boolean isClickVolumeUi() {
        return mClickVolumeUi;
    }

    public void setClickVolumeUi(boolean clickVolumeUi) {
        mClickVolumeUi = clickVolumeUi;
    }

    /**
     * While on, the video pauses when the window loses focus and goes on when it gets it back.
     */
    public void setCheckWindowFocus(boolean checkWindowFocus) {
        mCheckWindowFocus = checkWindowFocus;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!mCheckWindowFocus) {
            return;
        }
        if (hasWindowFocus) {
            if (!mIsPausedByUser) {
                resumePlay();
            }
        } else {
            pausePlay();
        }
    }

    /**
     * Sends the close trackers.
     */
    public void statsClose() {
        if (mVideoPresenter != null) {
            mVideoPresenter.notifyClosed();
        }
    }

    public VideoPlayerInterface.OnOmidVideoKeyEventListener getOmidVideoKeyEventListenerWrapper() {
        if (mVideoPresenter == null) {
            throw new IllegalStateException("VideoPresenter is not initialized");
        }
        return mVideoPresenter.getOmidVideoKeyEventListenerWrapper();
    }

    /**
     * The sound was switched by the user; isMute tells the new state.
     */
    public abstract void onSoundClick(boolean isMute);

    /**
     * Called when playback is asked to begin.
     */
    public abstract void start();

    public abstract void restart();

    @Override
    public abstract MediaStatsData createMediaStatsData();
}
