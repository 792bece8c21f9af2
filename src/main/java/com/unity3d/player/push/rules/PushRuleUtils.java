package com.unity3d.player.push.rules;

import com.sollalio.common.utils.VSPUtils;

public class PushRuleUtils {
    // True if the last open time lies within the past ruleTime seconds
    public static boolean isRuleTime(long ruleTime) {
        long nowTime = System.currentTimeMillis();
        long lastTime = VSPUtils.getInstance().getLong("s_is_last_open_time", 0L);
        // Example: with ruleTime 3600, a last open within the past hour counts and a future time
        // never counts. A ruleTime of -1 puts the window start after now, so it is never true.
        return lastTime >= nowTime - (ruleTime * 1000) && lastTime <= nowTime;
    }
}
