/*
 * Holds the JSON field names, the preference key for saved banner totals, and the event names used
 * by banner revenue tracking.
 */
package com.sollalio.ad.almax.base

object SeiAdConst {
    val KEY_REVENUE = "revenue"
    val KEY_NUM = "num"
    val KEY_ADUNIT = "adunit"
    val KEY_PLATFORM = "platform"
    val KEY_PLACEEMENT = "placement"
    val KEY_TIME = "time"
    val KEY_DETAILS = "details"
    val KEY_BANNER_MODEL = "jbannerlocalmodel"
    var Key_AdUnit_Not = "ad_unit_unsupport"

    val KEY_EVENT_BANNER_SHOW = "s_ad_banner_revenue"
    val KEY_EVENT_BANNER_SHOW_FAIL = "s_ad_banner_show_fail"
}
