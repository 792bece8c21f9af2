// Stand-in for the AppLovin MAX ad service behind the ad objects: one request fills on the main
// looper at the floor price (extra "jC7Fp") or at the base eCPM, and fails when the unit id is
// empty or the floor lies above the ceiling (extra "mCv4b").
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

final class AdService {
    static final String NETWORK = "AppLovin";
    static final double BASE_ECPM = 1.0;
    static final int ERROR_INVALID_AD_UNIT = -5603;
    static final int ERROR_NO_FILL = 204;
    static final int ERROR_NOT_READY = -24;
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final AtomicInteger creatives = new AtomicInteger();

    private AdService() {
    }

    static void request(String adUnitId, MaxAdFormat format, Map<String, String> extras,
                        Consumer<MaxAd> onLoaded, Consumer<MaxError> onFailed) {
        long start = SystemClock.elapsedRealtime();
        double floor = price(extras.get("jC7Fp"));
        double ceiling = price(extras.get("mCv4b"));
        // Answers on the main looper with no network call at all, unlike the MAX SDK, whose loads
        // go through a server-side auction.
        MAIN.post(() -> {
            Waterfall waterfall = new Waterfall("default", SystemClock.elapsedRealtime() - start);
            if (TextUtils.isEmpty(adUnitId)) {
                onFailed.accept(new MaxAdapterError(ERROR_INVALID_AD_UNIT, "Invalid ad unit id"));
            } else if (ceiling > 0 && floor > ceiling) {
                onFailed.accept(new MaxAdapterError(ERROR_NO_FILL, "No Fill"));
            } else {
                // The revenue is made up locally as eCPM / 1000: a floor of 2.5 gives 0.0025, and
                // no floor gives 1.0 / 1000 = 0.001. The MAX SDK reports what the impression
                // actually earned.
                double ecpm = floor > 0 ? floor : BASE_ECPM;
                int n = creatives.incrementAndGet();
                String creativeId = "creative-" + n;
                CreativeInfoManager.onAdFilled(NETWORK, creativeId, adUnitId);
                onLoaded.accept(new FilledAd(adUnitId, format, ecpm / 1000, creativeId, "review-" + n, waterfall));
            }
        });
    }

    static MaxError notReady() {
        return new MaxAdapterError(ERROR_NOT_READY, "Ad not ready");
    }

    private static double price(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static final class FilledAd implements MaxAd {
        private final String adUnitId;
        private final MaxAdFormat format;
        private final double revenue;
        private final String creativeId;
        private final String reviewCreativeId;
        private final Waterfall waterfall;

        FilledAd(String adUnitId, MaxAdFormat format, double revenue, String creativeId,
                 String reviewCreativeId, Waterfall waterfall) {
            this.adUnitId = adUnitId;
            this.format = format;
            this.revenue = revenue;
            this.creativeId = creativeId;
            this.reviewCreativeId = reviewCreativeId;
            this.waterfall = waterfall;
        }

        @Override
        public String getAdUnitId() {
            return adUnitId;
        }

        @Override
        public String getNetworkName() {
            return NETWORK;
        }

        @Override
        public String getNetworkPlacement() {
            return adUnitId;
        }

        @Override
        public String getCreativeId() {
            return creativeId;
        }

        @Override
        public String getAdReviewCreativeId() {
            return reviewCreativeId;
        }

        @Override
        public String getDspName() {
            return null;
        }

        @Override
        public double getRevenue() {
            return revenue;
        }

        @Override
        public MaxAdFormat getFormat() {
            return format;
        }

        @Override
        public MaxAdWaterfallInfo getWaterfall() {
            return waterfall;
        }

        @Override
        public long getRequestLatencyMillis() {
            return waterfall.getLatencyMillis();
        }
    }

    static final class Waterfall implements MaxAdWaterfallInfo {
        private final String name;
        private final long latencyMillis;

        Waterfall(String name, long latencyMillis) {
            this.name = name;
            this.latencyMillis = latencyMillis;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public long getLatencyMillis() {
            return latencyMillis;
        }
    }
}
