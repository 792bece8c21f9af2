/*
 * Pairs one storage key with the set of values that must be removed from it.
 */
package com.unity3d.player.push.remove;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class PushRemoveItem {
    private String spKey;
    private Set<String> removeSet;

    /**
     * A null array leaves removeSet null; empty strings are skipped and duplicates collapse.
     */
    public PushRemoveItem(String spKey, String[] removeArray) {
        this.spKey = spKey;
        if (removeArray == null) {
            return;
        }
        removeSet = new HashSet<>();
        for (String opewaynum : removeArray) {
            if (!TextUtils.isEmpty(opewaynum)) {
                removeSet.add(opewaynum);
            }
        }
    }

    public String getSpKey() {
        return spKey;
    }

    /**
     * False when the set is null or empty, or when the value is null or empty.
     */
    public boolean hasRemoveItem(String opewaynum) {
        return removeSet != null && !removeSet.isEmpty() && !TextUtils.isEmpty(opewaynum) && removeSet.contains(opewaynum);
    }

    public Set<String> getRemoveSet() {
        return removeSet;
    }
}
