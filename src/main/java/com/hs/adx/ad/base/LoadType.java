/*
 * Two load modes with int codes: ONLINE is 1, OFFLINE is 2.
 */
package com.hs.adx.ad.base;

public enum LoadType {
    ONLINE(1),
    OFFLINE(2);

    private final int type;

    LoadType(int value) {
        this.type = value;
    }

    public int getType() {
        return type;
    }
}
