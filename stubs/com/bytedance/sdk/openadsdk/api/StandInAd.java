// Shared part of the stand-ins for the Pangle SDK's full-screen ads (PAGInterstitialAd,
// PAGRewardedAd): the ad service can't be had here. A load answers on the main looper: an ad priced
// by the system property "pangle.price.<slotId>" (a CPM, 1.0 when unset), or an error for an empty
// slot id or a property that is not a number. Win and loss notices are recorded in the log under
// the tag "PangleAds". An ad shows once.
package com.bytedance.sdk.openadsdk.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.api.model.PAGErrorModel;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.DoubleConsumer;

public abstract class StandInAd implements PangleAd, PAGClientBidding {
    public static final int NO_FILL = 20001;
    public static final int SHOW_FAILED = 20002;
    private static final String TAG = "PangleAds";
    private static int sRequestCount;

    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    private final String slotId;
    private boolean shown;

    protected StandInAd(String slotId, double price) {
        this.slotId = slotId;
        mediaExtraInfo.put("price", price);
        String requestId = slotId + "-" + (++sRequestCount);
        mediaExtraInfo.put("request_id", requestId);
        CreativeInfoManager.onAdFilled("pangle", requestId, slotId);
    }

    /** Answers a load on the main looper with the slot's price, or an error for no fill. */
    protected static void load(String slotId, DoubleConsumer filled, BiConsumer<Integer, String> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            double price = priceOf(slotId);
            if (Double.isNaN(price)) {
                failed.accept(NO_FILL, "no fill for slot '" + slotId + "'");
            } else {
                filled.accept(price);
            }
        });
    }

    /** The CPM that the slot fills at, or NaN for no fill. */
    private static double priceOf(String slotId) {
        if (TextUtils.isEmpty(slotId)) {
            return Double.NaN;
        }
        try {
            return Double.parseDouble(System.getProperty("pangle.price." + slotId, "1.0"));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** Plays the ad on the main looper, once: a second show fails. */
    protected void showOnce(Runnable play, Consumer<PAGErrorModel> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shown) {
                failed.accept(new PAGErrorModel(SHOW_FAILED, "ad already shown"));
            } else {
                shown = true;
                play.run();
            }
        });
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    @Override
    public void win(Double auctionPrice) {
        Log.i(TAG, "win slot=" + slotId + " price=" + auctionPrice);
    }

    @Override
    public void loss(Double auctionPrice, String lossReason, String winBidder) {
        Log.i(TAG, "loss slot=" + slotId + " price=" + auctionPrice + " reason=" + lossReason + " bidder=" + winBidder);
    }
}
