// Stand-in for the Bigo Ads SDK's interstitial loader (sg.bigo.ads.api.InterstitialAdLoader): the ad service can't
// be had here; AbstractAdLoader does the load.
package sg.bigo.ads.api;

import sg.bigo.ads.controller.loader.AbstractAdLoader;

public class InterstitialAdLoader extends AbstractAdLoader<InterstitialAdRequest, InterstitialAd> {

    private InterstitialAdLoader(AdLoadListener<InterstitialAd> listener) {
        super(listener);
    }

    @Override
    protected String slotIdOf(InterstitialAdRequest request) {
        return request == null ? null : request.slotId;
    }

    @Override
    protected InterstitialAd createAd(String slotId, double price) {
        return new InterstitialAd(slotId, price);
    }

    public static class Builder {
        private AdLoadListener<InterstitialAd> listener;

        public Builder withAdLoadListener(AdLoadListener<InterstitialAd> listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialAdLoader build() {
            return new InterstitialAdLoader(listener);
        }
    }
}
