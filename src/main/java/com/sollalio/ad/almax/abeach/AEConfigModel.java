/*
 * Two nested holders each read one group string, for insert or reward, from VSPUtils storage on
 * every call; both readers are private to their holder.
 */
package com.sollalio.ad.almax.abeach;

import com.sollalio.common.utils.VSPUtils;

public class AEConfigModel {
    public static class Insert {
        private static String insertAbEach() {
            return VSPUtils.getInstance().getAbEachInsert();
        }
    }

    public static class Reward {
        private static String rewardAbEach() {
            return VSPUtils.getInstance().getAbEachReward();
        }

    }
}
