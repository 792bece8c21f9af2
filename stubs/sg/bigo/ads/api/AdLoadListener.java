// Stand-in for the Bigo Ads SDK's load callback (sg.bigo.ads.api.AdLoadListener): the ad service
// can't be had here.
package sg.bigo.ads.api;

public interface AdLoadListener<T> {
    void onError(AdError error);

    void onAdLoaded(T ad);
}
