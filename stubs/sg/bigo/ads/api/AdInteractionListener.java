// Stand-in for the Bigo Ads SDK's show callback (sg.bigo.ads.api.AdInteractionListener): the ad
// service can't be had here.
package sg.bigo.ads.api;

public interface AdInteractionListener {
    void onAdError(AdError error);

    void onAdImpression();

    void onAdClicked();

    void onAdOpened();

    void onAdClosed();
}
