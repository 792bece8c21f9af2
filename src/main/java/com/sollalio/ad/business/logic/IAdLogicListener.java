/*
 * Told which platform logic was built; only the Max callback carries the parsed ids.
 */
package com.sollalio.ad.business.logic;

public interface IAdLogicListener {

    void onMaxLogic(String insertId, String rewardId, String bannerId, String bannerEvents);

    void onAdmobLogic();
}
