// Stand-in for the Bigo Ads SDK's rewarded-video request (sg.bigo.ads.api.RewardVideoAdRequest): the ad service can't be
// had here. It carries the slot id only.
package sg.bigo.ads.api;

public class RewardVideoAdRequest {
    final String slotId;

    private RewardVideoAdRequest(String slotId) {
        this.slotId = slotId;
    }

    public static class Builder {
        private String slotId;

        public Builder withSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public RewardVideoAdRequest build() {
            return new RewardVideoAdRequest(slotId);
        }
    }
}
