package com.sollalio.ad.almax.type.banner

/**
 * Banner shows and their revenue summed since the last banner revenue report.
 */
class RiBannerLocalModel {
    var num: Int = 0
    var revenue: Double = 0.0
}
