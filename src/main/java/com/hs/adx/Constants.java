package com.hs.adx;

// SDK 内部常量
public class Constants {
    /**
     * Compile-time constant, so other classes inline it and must be recompiled if it changes.
     */
    public static final String TAG = "AdxSdk";
}
