package com.hs.adx.utils;

import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.PlayableData;

/**
 * Whether a creative asks for the new UI: its playable data carries ui_ver 1 or later.
 */
public class UiVerUtil {

    public static boolean isNewUiVersion(AdData adData) {
        return adData != null && isNewUiVersion(adData.getPlayableData());
    }

    public static boolean isNewUiVersion(PlayableData playableData) {
        return playableData != null && playableData.getUiVer() >= 1;
    }
}
