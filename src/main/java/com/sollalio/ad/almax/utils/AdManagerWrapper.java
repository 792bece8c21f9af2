package com.sollalio.ad.almax.utils;

/**
 * Hands the manager behind a tracked ad to the report extensions, which test its type.
 */
public class AdManagerWrapper {
    public final Object manager;

    public AdManagerWrapper(Object manager) {
        this.manager = manager;
    }
}
