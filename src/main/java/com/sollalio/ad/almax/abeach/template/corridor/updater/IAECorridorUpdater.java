/*
 * Declares two accessors that return the AECorridorUpdate for the insert and the reward flow.
 */
package com.sollalio.ad.almax.abeach.template.corridor.updater;

import com.sollalio.ad.almax.abeach.sdk.fullscreen.base.AECorridorUpdate;

/**
 * 通道更新方法的实现
 */
public interface IAECorridorUpdater {

    AECorridorUpdate insertCorridorUpdate();

    AECorridorUpdate rewardCorridorUpdate();

}
