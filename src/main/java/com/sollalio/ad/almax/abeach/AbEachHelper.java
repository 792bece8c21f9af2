/*
 * Keeps one insert and one reward outer config in static fields for the whole process. Each setter
 * replaces the stored value, and each getter returns null until its matching setter has run.
 */
package com.sollalio.ad.almax.abeach;

import com.sollalio.ad.almax.abeach.outer.AEOuterInsertConfig;
import com.sollalio.ad.almax.abeach.outer.AEOuterRewardConfig;

public class AbEachHelper {

    /**
     * Each field has the same name as its type, so inside this class an unqualified name in an
     * expression resolves to the field, not the class.
     */
    private static AEOuterInsertConfig AEOuterInsertConfig;
    private static AEOuterRewardConfig AEOuterRewardConfig;

    public static AEOuterInsertConfig getInsertAEOuterConfig() {
        return AEOuterInsertConfig;
    }


    public static void setInsertAEOuterConfig(AEOuterInsertConfig AEOuterInsertConfig) {
        AbEachHelper.AEOuterInsertConfig = AEOuterInsertConfig;
    }


    public static AEOuterRewardConfig getRewardAEOuterConfig() {
        return AEOuterRewardConfig;
    }

    public static void setRewardAEOuterConfig(AEOuterRewardConfig AEOuterRewardConfig) {
        AbEachHelper.AEOuterRewardConfig = AEOuterRewardConfig;
    }

}
