/*
 * Tracks stored opeway numbers that must be withdrawn. initRemoveMap builds a map from storage key
 * to item and a merged set of all removed values. removeOldPush then reads each stored value from
 * MMKV; when the value is in that item's set, it clears the stored value, resets
 * PushConfig.opewaynum and lets the current push plan drop its settings. removeOldPush2 checks a
 * given value straight against the config, without init or storage writes. isOpewaynumRemoved only
 * sees the set built by the last initRemoveMap.
 */
package com.unity3d.player.push.remove;

import android.text.TextUtils;

import com.sollalio.common.utils.VSPUtils;
import com.google.android.gms.common.util.CollectionUtils;
import com.unity3d.player.push.PushConfig;
import com.unity3d.player.push.PushUtils;
import com.unity3d.player.push.base.BasePushPlan;
import com.unity3d.player.push.base.PushPlanHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PushRemoveHelper {
    private static final String TAG = "PushRemoveHelper";
    private static final HashMap<String, PushRemoveItem> removeMap = new HashMap<>();
    /**
     * A union over all items, so it does not record which storage key a value came from.
     */
    private static final Set<String> removeSet = new HashSet<>();

    public static void initRemoveMap() {
        try {
            removeMap.clear();
            removeSet.clear();
            for (PushRemoveItem planItem : PushRemoveConfig.getPushRemoveMap()) {
                // With a duplicate storage key, the later item replaces the earlier one here, but
                // both sets are still merged into removeSet.
                removeMap.put(planItem.getSpKey(), planItem);
                if (!CollectionUtils.isEmpty(planItem.getRemoveSet())) {
                    removeSet.addAll(planItem.getRemoveSet());
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Does nothing unless initRemoveMap has filled removeMap.
     */
    public static void removeOldPush() {
        try {
            for (Map.Entry<String, PushRemoveItem> item : removeMap.entrySet()) {
                PushRemoveItem mItem = item.getValue();
                if (mItem == null) {
                    continue;
                }
                String local = VSPUtils.getInstance().getMMKV().getString(mItem.getSpKey(), "");
                if (TextUtils.isEmpty(local)) {
                    continue;
                }
                if (mItem.hasRemoveItem(local)) {
                    // Storage and the global value are cleared before dispatch. The plan still
                    // receives the old value through local.
                    VSPUtils.getInstance().getMMKV().putString(mItem.getSpKey(), "");
                    PushConfig.opewaynum = "";
                    removeOldPushDispatchSetting(mItem.getSpKey(), local);
                }
            }
        } catch (Exception e) {
            // Entries handled before the failure stay cleared.
            PushUtils.sendPushEvent("push_error1", e.getMessage());
        }
    }

    /**
     * True if any configured item lists the value. A null or empty value gives false. Only the
     * plan callback runs; storage and PushConfig.opewaynum are left as they are.
     */
    public static boolean removeOldPush2(String local) {
        try {
            PushRemoveItem[] items = PushRemoveConfig.getPushRemoveMap();
            boolean hasRemove = false;
            for (PushRemoveItem item : items) {
                if (item == null) {
                    continue;
                }
                if (item.hasRemoveItem(local)) {
                    removeOldPushDispatchSetting(item.getSpKey(), local);
                    hasRemove = true;
                }
            }
            return hasRemove;
        } catch (Exception e) {
            PushUtils.sendPushEvent("push_error12", e.getMessage());
            return false;
        }
    }

    /**
     * Only the storage key "key_push_common_opewa_num" reaches the plan callback. Other keys, or
     * having no current plan, do nothing.
     */
    public static void removeOldPushDispatchSetting(String spkey, String local) {

        if (TextUtils.equals("key_push_common_opewa_num", spkey)) {
            BasePushPlan currentPushPlan = PushPlanHelper.getCurrentPushPlan();
            if (currentPushPlan == null) {
                return;
            }
            currentPushPlan.onRemoveSetting(local);
        }
    }

    public static boolean isOpewaynumRemoved(String local) {
        return removeSet.contains(local);
    }
}
