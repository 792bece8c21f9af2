/*
 * Forwards each ad event first to an optionally registered IStats listener and then to
 * AdxGlDataManager.hsTrack. A null property object is replaced with an empty one, so both
 * receivers get a JSONObject.
 */
package com.hs.adx.stats;

import com.hs.adx.common.IStats;
import com.hs.adx.datareportapi.AdxGlDataManager;

import org.json.JSONObject;

public class AdStatsHelper {
    private static final String TAG = "HsStats.Helper";

    /**
     * Static, so one listener serves the whole process; setting null stops the forwarding.
     */
    private static IStats mIStatsImplListener;

    public static void setIStatsListener(IStats iStats) {
        mIStatsImplListener = iStats;
    }

    public static void onEvent(String eventName, JSONObject props) {

        if (props == null) {
            props = new JSONObject();
        }
        //内部转发
        if (mIStatsImplListener != null) {
            mIStatsImplListener.onEvent(eventName, props);
        }

        //自己的传递
        AdxGlDataManager.hsTrack(eventName, props);
    }
}
