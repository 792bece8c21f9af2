// Stand-in for the Bigo Ads SDK's rewarded-video loader (sg.bigo.ads.api.RewardVideoAdLoader): the ad service can't
// be had here; AbstractAdLoader does the load.
package sg.bigo.ads.api;

import sg.bigo.ads.controller.loader.AbstractAdLoader;

public class RewardVideoAdLoader extends AbstractAdLoader<RewardVideoAdRequest, RewardVideoAd> {

    private RewardVideoAdLoader(AdLoadListener<RewardVideoAd> listener) {
        super(listener);
    }

    @Override
    protected String slotIdOf(RewardVideoAdRequest request) {
        return request == null ? null : request.slotId;
    }

    @Override
    protected RewardVideoAd createAd(String slotId, double price) {
        return new RewardVideoAd(slotId, price);
    }

    public static class Builder {
        private AdLoadListener<RewardVideoAd> listener;

        public Builder withAdLoadListener(AdLoadListener<RewardVideoAd> listener) {
            this.listener = listener;
            return this;
        }

        public RewardVideoAdLoader build() {
            return new RewardVideoAdLoader(listener);
        }
    }
}
