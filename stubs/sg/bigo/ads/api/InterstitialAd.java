// Stand-in for the Bigo Ads SDK's interstitial ad (sg.bigo.ads.api.InterstitialAd): the ad service can't be had
// here; StandInAd holds its behaviour.
package sg.bigo.ads.api;

public class InterstitialAd extends StandInAd {
    InterstitialAd(String slotId, double price) {
        super(slotId, price);
    }
}
