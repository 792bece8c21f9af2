// Stand-in for the Bigo Ads SDK's rewarded-video ad (sg.bigo.ads.api.RewardVideoAd): the ad service can't be had
// here; StandInAd holds its behaviour.
package sg.bigo.ads.api;

public class RewardVideoAd extends StandInAd {
    RewardVideoAd(String slotId, double price) {
        super(slotId, price);
    }
}
