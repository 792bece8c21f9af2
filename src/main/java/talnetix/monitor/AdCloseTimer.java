/*
 * Starts a one-shot countdown when an ad page from a mediation network that is not whitelisted is
 * shown, and tells the listener if the page is still open when the countdown ends. showAdPage
 * first cancels any pending countdown through closeAdPage. It then schedules onCountDownElapsed on
 * TaskExecutor only for a non-empty adapter name that matches no whitelist entry. When the
 * countdown fires, notifyOverlongTime cancels and clears the stored future before calling the
 * listener with the delay and the network name. If no listener is set by then, nothing happens.
 */
package talnetix.monitor;

import talnetix.util.TaskExecutor;

import android.text.TextUtils;

import com.fenletra.sdk.monitor.ICloseAdPageListener;
import com.fenletra.sdk.utils.L;

import java.util.ArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class AdCloseTimer {

    /**
     * Default of 180 000 ms (three minutes). It is read when a countdown is scheduled and read
     * again when the listener is called, so changing it in between reports a different value than
     * the one actually waited.
     */
    public long countDownDelayTime = 180 * 1000;
    /**
     * Handle of the pending countdown, or null when none is armed; closeAdPage cancels and clears
     * it.
     */
    public ScheduledFuture mScheduledFuture;
    public ICloseAdPageListener listener;

    /**
     * Substrings matched case-insensitively anywhere in the adapter class name;
     * "GoogleMediationAdapter" lowercases to contain "google" and so never starts a countdown.
     */
    public final ArrayList<String> whiteList = new ArrayList<String>() {
        {
            add("google");
            add("facebook");
            add("admob");
            add("admanager");
            add("meta");
        }
    };

    /**
     * Returns false for a null or empty name; otherwise both sides are lowercased, so
     * "FacebookAdapter" matches "facebook", and the search stops at the first hit.
     */
    public boolean isWhiteListed(String mediationAdapterClassName) {
        if (!TextUtils.isEmpty(mediationAdapterClassName)) {
            String lowerName = mediationAdapterClassName.toLowerCase();
            for (String item : whiteList) {
                if (lowerName.contains(item.toLowerCase())) {
                    L.d("network=" + mediationAdapterClassName +", in white List!");
                    return true;
                }
            }
        }
        return false;
    }

    public long getCountDownDelayTime() {
        return countDownDelayTime;
    }

    public final void notifyOverlongTime(String networkName) {
        if (listener != null) {
            L.d("onCloseAdOverlongTimePage networkName=" + networkName);
            // Clearing the future before the callback leaves the timer idle, so a later showAdPage
            // starts fresh.
            closeAdPage(); // 此处close定时器
            listener.onCloseAdOverlongTimePage(getCountDownDelayTime(), networkName);
        }
    }

    public void showAdPage(String mediationAdapterClassName) {
        // Cancelling first keeps at most one countdown per timer: showing another page restarts or
        // stops the clock even when the new name is whitelisted or empty.
        closeAdPage();
        if (!TextUtils.isEmpty(mediationAdapterClassName)
                && !isWhiteListed(mediationAdapterClassName)) {
            L.d("showAdPage send closeAdHandler delay message " +
                    "network=" + mediationAdapterClassName + ", getCountDownDelayTime=" + getCountDownDelayTime());
            try {
                // The lambda captures the adapter name so the listener learns which network stayed
                // too long; if scheduling throws, the future stays null and no countdown is armed.
                mScheduledFuture = TaskExecutor.getInstance().schedule(() -> onCountDownElapsed(mediationAdapterClassName), getCountDownDelayTime(), TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void onCountDownElapsed(String networkName) {
        notifyOverlongTime(networkName);
    }

    public void setCountDownDelayTime(long countDownDelayTime) {
        L.d("setCountDownDelayTime countDownDelayTime=" + countDownDelayTime);
        this.countDownDelayTime = countDownDelayTime;
    }

    public void setCloseAdPageListener(ICloseAdPageListener listener) {
        this.listener = listener;
    }

    public void closeAdPage() {
        if (mScheduledFuture != null) {
            // cancel(true) may interrupt the callback if it is already running; the result is
            // false when the countdown has already fired or was cancelled.
            boolean result = mScheduledFuture.cancel(true);
            L.d("closeAdPage mScheduledFuture cancel=" + result);
            mScheduledFuture = null;
        } else {
            L.d("closeAdPage mScheduledFuture is null, not need closeAdPage!");
        }
    }
}
