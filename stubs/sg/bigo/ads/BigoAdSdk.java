// Stand-in for the Bigo Ads SDK entry point (sg.bigo.ads.BigoAdSdk): the ad service can't be had
// here. Initialisation always succeeds and calls back on the main looper.
package sg.bigo.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import sg.bigo.ads.api.AdConfig;

public class BigoAdSdk {

    public interface InitListener {
        void onInitialized();
    }

    public static void initialize(Context context, AdConfig config, InitListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onInitialized();
            }
        });
    }
}
