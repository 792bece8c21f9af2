/*
 * Three loading tiers in declaration order. The rankers pick a tier by its position in values(),
 * so reordering the constants changes which tier a computed index selects.
 */
package com.sollalio.ad.almax.business.adrank;

import androidx.annotation.NonNull;

public enum LoadStrategy {
    Loader1("load1"),
    Loader2("load2"),
    Loader3("load3");

    private final String desc;

    LoadStrategy(String desc) {
        this.desc = desc;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString() + ",desc:" + desc;
    }
}
