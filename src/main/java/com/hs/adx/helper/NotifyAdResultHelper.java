/*
 * Sends bidding result notifications by firing HTTP GET requests at win and loss URLs taken from a
 * bid response. The list methods loop over their URLs and pass each one to the single-URL methods.
 * Those skip empty URLs and schedule the GET as a background task through TaskHelper, so none of
 * the public methods wait for a request to finish. Only loss URLs get macro substitution: the
 * winning price and a fixed loss reason are written into them first. Win URLs are sent exactly as
 * given.
 */
package com.hs.adx.helper;

import android.text.TextUtils;

import com.hs.adx.hella.config.HellaConfig;
import com.hs.adx.network.http.HttpUtils;
import com.hs.adx.utils.Task;
import com.hs.adx.utils.TaskHelper;
import com.hs.adx.utils.log.Logger;

import java.util.List;

/**
 * Description : Win or Lose URL in BidResponse
 * PackageName : com.hs.adx.helper
 */
public class NotifyAdResultHelper {
    private static final String TAG = "NotifyAdResultHelper";
    /**
     * Passed as the first argument of every okHttpGet call in this class, for both win and loss
     * notifications.
     */
    private static final String AD_NOTIFY_PORTAL = "AD_RESULT_NOTIFY";
    /**
     * Placeholder in a loss URL that is replaced by the winning price, formatted with
     * String.valueOf(double).
     */
    private static final String AUCTION_PRICE = "{AUCTION_PRICE}";
    private static final String AUCTION_LOSE = "{AUCTION_LOSS}";
    /**
     * Reason code written into {AUCTION_LOSS}; no other reason value is ever used here.
     */
    private static final String AUCTION_LOSE_DEFAULT_REASON = "102";


    /**
     * ecpm won the bidding url list
     *
     * @param winPrice win ad price
     * @param winUrlList win url list
     */
    public static void notifyWinUrlList(final double winPrice, List<String> winUrlList) {
        // A null or empty list returns before any task is scheduled.
        if(winUrlList == null || winUrlList.size() == 0) {
            Logger.d(TAG, "#notifyWinUrlList: url is null return");
            return;
        }

        // winPrice is only logged; win URLs are sent without macro replacement.
        for (int i = 0; i < winUrlList.size(); i++) {
            String winUrl = winUrlList.get(i);
            Logger.d(TAG, "#notifyWinUrlList: winPrice =%s, winUrl = %s", winPrice, winUrl);
            notifyWinUrl(winUrl);
        }
    }

    /**
     * lose the bidding url list
     *
     * @param winPrice win ad price
     * @param lossUrlList  loss url list
     */
    public static void notifyLossUrlList(final double winPrice, List<String> lossUrlList, boolean needReplaceMacro) {
        if(lossUrlList == null || lossUrlList.size() == 0) {
            Logger.d(TAG, "#notifyLossUrlList: url is null return");
            return;
        }

        for (int i = 0; i < lossUrlList.size(); i++) {
            String lossUrl = lossUrlList.get(i);
            Logger.d(TAG, "#notifyLossUrlList: winPrice =%s, lossUrl = %s", winPrice, lossUrl);
            // Example: with winPrice 1.25, "...p={AUCTION_PRICE}&r={AUCTION_LOSS}" becomes
            // "...p=1.25&r=102". replace() swaps every occurrence, not just the first. When
            // needReplaceMacro is false, the URL is sent unchanged.
            if(needReplaceMacro) {
                if (lossUrl.contains(AUCTION_PRICE)) {
                    lossUrl = lossUrl.replace(AUCTION_PRICE, String.valueOf(winPrice));
                }
                if (lossUrl.contains(AUCTION_LOSE)) {
                    lossUrl = lossUrl.replace(AUCTION_LOSE, AUCTION_LOSE_DEFAULT_REASON);
                }
                Logger.d(TAG, "#notifyLossUrlList: needReplaceMacro, lossUrl = %s", lossUrl);
            }
            notifyLossUrl(lossUrl);
        }
    }

    /**
     * win the bidding url
     *
     * @param winUrl win url
     */
    public static void notifyWinUrl(final String winUrl) {
        // Null or empty URLs are dropped here, so a list holding blank entries schedules nothing
        // for those entries.
        if (TextUtils.isEmpty(winUrl)) {
            return;
        }
        // The GET runs inside a TaskHelper task, so this method returns before the request is
        // made. Unlike notifyLossUrl, the run call passes an extra argument of 10.
        TaskHelper.getInstance().run(new Task() {
            @Override
            public void execute() throws Exception {
                Logger.d(TAG, "#notifyWinUrl:  winUrl = %s", winUrl);
                // Both timeout arguments come from HellaConfig.getTrackerTimeout(), which
                // notifyLossUrl does not use.
                HttpUtils.okHttpGet(AD_NOTIFY_PORTAL,
                        winUrl,
                        null,
                        null,
                        HellaConfig.getTrackerTimeout(),
                        HellaConfig.getTrackerTimeout(),
                        true);
            }
        },10);
    }

    /**
     * lose the bidding url
     *
     * @param lossUrl loss url
     */
    public static void notifyLossUrl(final String lossUrl) {
        if (TextUtils.isEmpty(lossUrl)) {
            return;
        }
        TaskHelper.getInstance().run(new Task() {
            @Override
            public void execute() throws Exception {
                Logger.d(TAG, "#notifyLossUrl: lossUrl = %s", lossUrl);
                // Uses the fixed value 30 * 1000 (30000) in the two timeout positions where
                // notifyWinUrl uses the tracker timeout.
                HttpUtils.okHttpGet(
                        AD_NOTIFY_PORTAL,
                        lossUrl,
                        null,
                        null,
                        30 * 1000,
                        30 * 1000,
                        true);
            }
        });

    }


}
