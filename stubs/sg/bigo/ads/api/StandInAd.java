// Shared part of the stand-ins for the Bigo Ads SDK's full-screen ads (InterstitialAd,
// RewardVideoAd): the ad service can't be had here. show() plays the ad at once on the main looper:
// opened, impression, the reward where the ad has one, closed. An ad shows once, and expires an
// hour after its load.
package sg.bigo.ads.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;

public abstract class StandInAd {
    static final String TAG = "BigoAds";
    private static final long EXPIRY_MILLIS = 60 * 60 * 1000L;
    private static int sCreativeCount;

    private final long loadedAt = SystemClock.elapsedRealtime();
    private final String creativeId;
    private final Bid bid;
    private AdInteractionListener listener;
    private boolean shown;
    private boolean destroyed;

    StandInAd(String slotId, double price) {
        this.creativeId = slotId + "-" + (++sCreativeCount);
        this.bid = new Bid(slotId, price);
        CreativeInfoManager.onAdFilled("bigo", creativeId, slotId);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public boolean isExpired() {
        return destroyed || SystemClock.elapsedRealtime() - loadedAt > EXPIRY_MILLIS;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public Bid getBid() {
        return bid;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            AdInteractionListener l = listener;
            if (l == null) {
                return;
            }
            if (shown || isExpired() || activity == null || activity.isFinishing()) {
                l.onAdError(new AdError(AdError.SHOW_FAILED, "ad can't be shown"));
                return;
            }
            shown = true;
            l.onAdOpened();
            l.onAdImpression();
            if (l instanceof RewardAdInteractionListener && this instanceof RewardVideoAd) {
                ((RewardAdInteractionListener) l).onAdRewarded();
            }
            l.onAdClosed();
        });
    }
}
