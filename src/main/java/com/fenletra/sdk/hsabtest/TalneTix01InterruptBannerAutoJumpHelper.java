/*
 * Applies the layer and config that the base class's getConfigFromDatatester hands to initData.
 * Each call rewrites the three static fields, which other code reads directly. The singleton
 * supplies its test key, type name, placeholder layer and enable flag to the base class, which
 * uses them to find the config and to tag the execute-finish report.
 */
package com.fenletra.sdk.hsabtest;

import androidx.annotation.Keep;

import com.fenletra.sdk.hsabtest.v2base.HsAbtestBaseABHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A/B test of blocking jumps that a banner starts without the user's tap. isEnable: the install is
 * in the test; isEnable01InterruptBannerAutoJump: its layer blocks; sWhiteList: hosts the server
 * lets through.
 */
@Keep
public class TalneTix01InterruptBannerAutoJumpHelper extends HsAbtestBaseABHelper {
    public static boolean isEnable = false;
    public static boolean isEnable01InterruptBannerAutoJump = false;
    /**
     * Replaced by a new list on every initData rather than cleared, so a list a reader already
     * holds is never changed by this class.
     */
    public static List<String> sWhiteList = new ArrayList<>();

    private TalneTix01InterruptBannerAutoJumpHelper() {
    }

    public static class SingletonHolder {
        private static final TalneTix01InterruptBannerAutoJumpHelper INSTANCE = new TalneTix01InterruptBannerAutoJumpHelper();

        private SingletonHolder() {
        }
    }

    public static TalneTix01InterruptBannerAutoJumpHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    @Override
    public String setAbTestKey() {
        return "ADQA1";
    }

    @Override
    public String setCurrentTypeName() {
        return "AdQuality01InterruptBannerAutoJumpHelper";
    }

    @Override
    public boolean setEnable() {
        return isEnable;
    }

    /**
     * Layers 0101 to 0104 are in the test; any other, the placeholder 0105 too, turns it off.
     */
    @Override
    public void initData(String layerType, JSONObject result) {
        // A fresh list per call means the default branch publishes an empty list and drops the
        // hosts of an earlier layer.
        List<String> whiteList = new ArrayList<>();
        switch (layerType) {
            case "ADQA1_0101":
            case "ADQA1_0102":
            case "ADQA1_0103":
            case "ADQA1_0104":
                // optBoolean gives false when the key is missing, so an in-test layer without
                // is_enable does not block.
                isEnable01InterruptBannerAutoJump = result.optBoolean("is_enable");
                isEnable = true;
                JSONArray hosts = result.optJSONArray("white_list");
                if (hosts != null) {
                    for (int i = 0; i < hosts.length(); i++) {
                        // Missing or empty entries are skipped, e.g. ["a.com", ""] gives a list
                        // with only a.com.
                        String host = hosts.optString(i, "");
                        if (!host.isEmpty()) {
                            whiteList.add(host);
                        }
                    }
                }
                break;
            default:
                isEnable01InterruptBannerAutoJump = false;
                isEnable = false;
                break;
        }
        // Assigned after the switch so both branches publish their list.
        sWhiteList = whiteList;
    }

    @Override
    public String setPlaceholderLayer() {
        return "ADQA1_0105";
    }
}
