/*
 * Holds segment strings for the insert, reward and banner placements, filled from a JSON object by
 * parseSegments, and turns each into segment registrations on the KatAdALMaxAdapter singleton. The
 * add*ExtraSegment methods only see parsed values after parseSegments has run; until then each
 * field keeps the "n" default, which they treat as off and skip. Parsing failures are swallowed,
 * so bad input registers nothing instead of throwing.
 */
package com.sollalio.ad.almax.business.extra;

import com.fenletra.sdk.intervention.bannerautojump.BaseBannerAutoJump;
import com.sollalio.ad.almax.mediation.KatAdALMaxAdapter;
import com.sollalio.common.utils.StringUtils;

import java.util.List;

import org.json.JSONObject;

public class ExtraSwitchSegmentHelper {
    public static String insertSegment = "n";
    public static String rewardSegment = "n";
    public static String bannerSegment = "n";

    public static final String defaultValue = "n";

    /**
     * Overwrites all three fields together. A null object leaves the previous values in place, and
     * a missing key replaces the value with optString's fallback rather than keeping "n".
     */
    public static void parseSegments(JSONObject jsonObject){
        try {
            if (jsonObject!=null){
                insertSegment = jsonObject.optString("is_segment");
                rewardSegment = jsonObject.optString("rv_segment");
                bannerSegment = jsonObject.optString("ba_segment");
            }
        }catch (Exception ignored){
        }
    }

    //格式 1:1,2:2,3:3 =>[{"1":[1]},{"2":[2]},{"3":[3]}] "6:7" =>[{"6":[7]}]
    //多个用,分割  单个 不用,分割  合作方:分段名
    private static void addSegment(String segment){
        try {
            if (StringUtils.isNotEmpty(segment)){
                segment = segment.trim();
                // Example: "1:1,2:2" registers (1,[1]) and then (2,[2]); "6:7" takes the
                // single-pair branch and registers (6,[7]). Pieces without a colon are skipped,
                // and a non-numeric part throws out of the loop, so the pairs after it are not
                // registered.
                if (segment.contains(",")){
                    String[] segments = segment.split(",");
                    for (String seg : segments) {
                        if (seg.contains(":")){
                            String[] segs = seg.split(":");
                            KatAdALMaxAdapter.getInstance().addSegmentSecure(Integer.parseInt(segs[0]), listOf(Integer.parseInt(segs[1])));
                        }
                    }
                }else {
                    if (segment.contains(":")){
                        String[] seg = segment.split(":");
                        KatAdALMaxAdapter.getInstance().addSegmentSecure(Integer.parseInt(seg[0]), listOf(Integer.parseInt(seg[1])));
                    }
                }
            }
        }catch (Exception ignored){
        }
    }

    /**
     * Passes element as a one-element array to BaseBannerAutoJump.listOf and
     * returns its List.
     */
    private static List listOf(Object element) {
        return BaseBannerAutoJump.listOf(new Object[] {element});
    }

    public static void addBannerExtraSegment(){
        if (!StringUtils.equals(defaultValue,bannerSegment)){
            addSegment(bannerSegment);
        }
    }

    public static void addInsertExtraSegment(){
        if (!StringUtils.equals(defaultValue,insertSegment)){
            addSegment(insertSegment);
        }
    }

    public static void addRewardExtraSegment(){
        if (!StringUtils.equals(defaultValue,rewardSegment)){
            addSegment(rewardSegment);
        }
    }

}
