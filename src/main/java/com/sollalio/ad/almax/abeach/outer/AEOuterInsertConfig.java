/*
 * Holds three insert-ad flags: two support flags and one load-at-init flag. The constructor sets
 * them, and only getters follow, since the class is final with private fields and no setters.
 */
package com.sollalio.ad.almax.abeach.outer;

public final class AEOuterInsertConfig {
    private boolean isSupportPangle, isSupportAdx, isInitLoad;

    public AEOuterInsertConfig(boolean isSupportPangle, boolean isSupportAdx, boolean isInitLoad) {
        this.isSupportPangle = isSupportPangle;
        this.isSupportAdx = isSupportAdx;
        this.isInitLoad = isInitLoad;
    }

    public boolean isSupportPangle() {
        return isSupportPangle;
    }

    public boolean isSupportAdx() {
        return isSupportAdx;
    }

    public boolean isInitLoad() {
        return isInitLoad;
    }
}
