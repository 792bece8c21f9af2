/*
 * A parsed rule: its name and, for rule1, the time window passed to isRuleTime.
 */
package com.unity3d.player.push.rules;

public class PushRuleItem {
    public String name;
    public long lastLoginWl;
}
