/*
 * Supplies the corridor sets for insert ads and for reward ads.
 */
package com.sollalio.ad.almax.abeach.template.corridor.seter;

import com.sollalio.ad.almax.abeach.sdk.fullscreen.base.AECorridorSet;

public interface IAECorridorSetter {

    AECorridorSet insertCorridorSet();

    AECorridorSet rewardCorridorSet();

}
