// Stand-in for the bid that a Bigo Ads SDK ad carries (returned by getBid()): the ad service can't
// be had here. Win and loss notices are recorded in the log under the tag "BigoAds".
package sg.bigo.ads.api;

import android.util.Log;

public class Bid {
    private final String slotId;
    private final double price;

    Bid(String slotId, double price) {
        this.slotId = slotId;
        this.price = price;
    }

    /** CPM of this ad. */
    public double getPrice() {
        return price;
    }

    public void notifyWin(double secondPrice, String secondBidder) {
        Log.i(StandInAd.TAG, "win slot=" + slotId + " price=" + secondPrice + " bidder=" + secondBidder);
    }

    public void notifyLoss(double firstPrice, String firstBidder, int lossReason) {
        Log.i(StandInAd.TAG, "loss slot=" + slotId + " price=" + firstPrice + " bidder=" + firstBidder + " reason=" + lossReason);
    }
}
