// Stand-in for the Bigo Ads SDK's loader base (sg.bigo.ads.controller.loader.AbstractAdLoader): the
// ad service can't be had here. A load answers on the main looper: an ad priced by the system
// property "bigo.price.<slotId>" (a CPM, 1.0 when unset), or NO_FILL for an empty slot id or a
// property that is not a number.
package sg.bigo.ads.controller.loader;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;

public abstract class AbstractAdLoader<R, A> {
    private final AdLoadListener<A> listener;

    protected AbstractAdLoader(AdLoadListener<A> listener) {
        this.listener = listener;
    }

    protected abstract String slotIdOf(R request);

    protected abstract A createAd(String slotId, double price);

    public void loadAd(R request) {
        final String slotId = slotIdOf(request);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            double price = priceOf(slotId);
            if (Double.isNaN(price)) {
                listener.onError(new AdError(AdError.NO_FILL, "no fill for slot '" + slotId + "'"));
            } else {
                listener.onAdLoaded(createAd(slotId, price));
            }
        });
    }

    private static double priceOf(String slotId) {
        if (TextUtils.isEmpty(slotId)) {
            return Double.NaN;
        }
        try {
            return Double.parseDouble(System.getProperty("bigo.price." + slotId, "1.0"));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}
