/*
 * Reads clearing flags for interstitial and reward ads from configuration and, when called, resets
 * the stored last-shown eCPM for the current adwaynum to 0.0 through VSPUtils. parseExtra has to
 * run first, because until then all four flags are false and every reset method does nothing. The
 * session methods reset whenever their flag is set. The day methods also need
 * VSPUtils.getInstance().isFirstToday() to be true.
 */
package com.sollalio.ad.almax.business.extra;

import com.sollalio.common.utils.VSPUtils;

import org.json.JSONObject;

public class ExtraLastEcpmSinceHelper {

    private static final String TAG = "ExtraLastEcpmSinceHelper";


    //插页:是否跨日清除上次广告eCPM 最小条件
    private static boolean insertCrossDayClear;

    //插页:是否跨会话清除上次广告eCPM 最小条件
    private static boolean insertCrossSessionClear;

    //激励:是否跨日清除上次广告eCPM 最小条件
    private static boolean rewardCrossDayClear;

    //激励:是否跨会话清除上次广告eCPM 最小条件
    private static boolean rewardCrossSessionClear;


    public static void parseExtra(JSONObject jsonParent){

        if(jsonParent == null){
            return;
        }

        try {

            if(jsonParent.has("interstitial")){

                JSONObject interstitial = jsonParent.getJSONObject("interstitial");

                // A missing flag reads as false through optBoolean. An absent interstitial section
                // keeps the earlier flags. A non-object section makes getJSONObject throw, so the
                // reward section is skipped too.
                insertCrossDayClear = interstitial.optBoolean("is_cross_day_clear");

                insertCrossSessionClear = interstitial.optBoolean("is_cross_session_clear");
            }


            if(jsonParent.has("reward")){
                
                JSONObject reward = jsonParent.getJSONObject("reward");

                rewardCrossDayClear = reward.optBoolean("rv_cross_day_clear");

                rewardCrossSessionClear = reward.optBoolean("rv_cross_session_clear");
            }


        }catch (Exception e){

        }

    }


    public static void crossSessionSetInterLastEcpmSince(){

        try {

            // The storage key is the adwaynum turned into a string, so only the record under the
            // current adwaynum is reset. Failures inside VSPUtils are swallowed.
            if(insertCrossSessionClear){
                //重置
                VSPUtils.setInterLastShowEcpmSince(String.valueOf(VSPUtils.getInstance().getAdwaynum()), 0.0);
            }

        }catch (Exception e){

        }

    }


    public static void crossDaySetInterLastEcpmSince(){

        try {

            // The flag is checked first, so isFirstToday is not called at all when day clearing is
            // off.
            if(insertCrossDayClear && VSPUtils.getInstance().isFirstToday()){
                //重置
                VSPUtils.setInterLastShowEcpmSince(String.valueOf(VSPUtils.getInstance().getAdwaynum()), 0.0);
            }

        }catch (Exception e){

        }

    }


    public static void crossSessionSetRewardLastEcpmSince(){

        try {

            if(rewardCrossSessionClear){
                //重置
                VSPUtils.setRewardLastShowEcpmSince(String.valueOf(VSPUtils.getInstance().getAdwaynum()), 0.0);
            }

        }catch (Exception e){

        }

    }


    public static void crossDaySetRewardLastEcpmSince(){

        try {

            // Same as the interstitial day reset, but it clears the reward record through
            // setRewardLastShowEcpmSince.
            if(rewardCrossDayClear && VSPUtils.getInstance().isFirstToday()){
                //重置
                VSPUtils.setRewardLastShowEcpmSince(String.valueOf(VSPUtils.getInstance().getAdwaynum()), 0.0);
            }

        }catch (Exception e){

        }


    }


}
