/*
 * Measures the frame rate once, three seconds after a request. The two-argument getFpsAfter3s
 * derives a frame interval from the display refresh rate and starts a new handler thread. After
 * the delay it counts Choreographer frame callbacks on that thread until the time since the first
 * frame exceeds one interval, then reports frames per second and quits the thread. The interval
 * field is shared, so each request overwrites it for any measurement still running.
 */
package com.fenletra.sdk.adold.ad;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Choreographer;
import android.view.WindowManager;

import androidx.annotation.Keep;

/**
 * @desc : 获取App运行期间的Fps
 */
@Deprecated
@Keep
public class RuntimeFpsChecker {
    /**
     * Whatever the name says, this holds 1000 / refresh rate in milliseconds using integer
     * division, so 60 Hz gives 16.
     */
    private long mFrameIntervalNanos;

    public static RuntimeFpsChecker getInstance() {
        return InstanceHolder.get();
    }

    private int getRefreshRate(Context context) {
        // The float rate is truncated, so 59.94 Hz becomes 59, and a rate of 0 falls back to 60.
        int refreshRate = (int) ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRefreshRate();
        if (refreshRate == 0) {
            return 60;
        }
        return refreshRate;
    }

    public abstract static class InstanceHolder {
        private static final RuntimeFpsChecker instance = new RuntimeFpsChecker();

        public static RuntimeFpsChecker get() {
            return instance;
        }
    }



    private RuntimeFpsChecker() {}

    @Deprecated
    public void getFpsAfter3s(Context context, FpsCallback callback) {
        mFrameIntervalNanos = (1000 / getRefreshRate(context));

        // Each call gets its own thread, which is quit once its measurement reports.
        HandlerThread vsyncThread = new HandlerThread("Vsync");
        vsyncThread.start();
        Handler vsyncHandler = new Handler(vsyncThread.getLooper());

        //3秒后开始统计Fps
        vsyncHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Choreographer.getInstance returns the choreographer of the calling thread's
                // looper, which here is the vsync thread.
                Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
                    // Per-measurement state, so concurrent measurements do not share counters.
                    private long mLastFrameTimeNanos = 0;
                    private int mFrameCount = 0;

                    @Override
                    public void doFrame(long frameTimeNanos) {
                        if (mLastFrameTimeNanos == 0) {
                            mLastFrameTimeNanos = frameTimeNanos;
                        }
                        // At 60 Hz with an interval of 16, the first frame sets the start and
                        // counts 1. The next frame arrives 16.7 ms later, and since 16.7 > 16, fps
                        // = 1 * 1000 / 16.7, about 60.
                        float diff = (frameTimeNanos - mLastFrameTimeNanos) / 1000000.0f;
                        if (diff > mFrameIntervalNanos) {
                            double fps = (((double) mFrameCount * 1000F) / diff);
                            mFrameCount = 0;
                            mLastFrameTimeNanos = 0;
                            if (callback != null) {
                                callback.onFpsMeasured(fps);
                            }
                            vsyncThread.quit();
                        } else {
                            ++mFrameCount;
                            // Re-posting is needed because a frame callback runs only once.
                            Choreographer.getInstance().postFrameCallback(this);
                        }
                    }
                });
            }
        }, 3000);
    }

    public interface FpsCallback {
        void onFpsMeasured(double fps);
    }

    @Deprecated(since = "废弃了呀，不要再使用")
    public void getFpsAfter3s(FpsCallback callback) {

    }
}
