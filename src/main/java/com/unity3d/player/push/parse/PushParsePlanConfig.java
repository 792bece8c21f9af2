/*
 * Supplies the plan items that PushParseHelper indexes; its single entry has no units, so its unit
 * map stays null.
 */
package com.unity3d.player.push.parse;

public class PushParsePlanConfig {
    public static PushParsePlanItem[] getPushABPlanList() {
        return new PushParsePlanItem[]{
                new PushParsePlanItem("push_uninstall", "sp_key_push_uninstall", null),
        };
    }
}
