/*
 * Stores the reward delay_sec read from game_start_delay_sec.reward and returns it through
 * getRewardDelaySec.
 */
package com.sollalio.ad.almax.business.extra;

import org.json.JSONObject;

public class ExtraGameStartHelper {

    private static final String TAG = "ExtraGameStartHelper";



    /**
     * It is -1 until parsed. A reward object without an integer delay_sec also resets it to -1,
     * while a missing game_start_delay_sec or reward object leaves the old value.
     */
    private static int sRewardDelaySec = -1;


    /**
     * 解析 game_start_delay_sec.reward.delay_sec
     */
    public static void parseGameStartDelay(JSONObject jsonParent){

        if(jsonParent == null){
            return;
        }

        try {

            JSONObject gameStartDelaySec = jsonParent.optJSONObject("game_start_delay_sec");

            if (gameStartDelaySec != null && gameStartDelaySec.has("reward")) {

                JSONObject reward = gameStartDelaySec.optJSONObject("reward");

                if (reward != null) {

                    sRewardDelaySec = reward.optInt("delay_sec", -1);
                }
            }

        }catch (Exception e){}

    }



    public static int getRewardDelaySec(){
        return sRewardDelaySec;
    }



}
