/*
 * Accumulates banner ad impressions and their revenue, and reports the totals as a tracking event
 * once a count threshold is reached. Between reports, the running totals are kept in preferences.
 * The singleton loads saved totals when created. Each impression either triggers a report, which
 * clears the saved copy, sends the event and zeroes the totals, or an asynchronous save. A version
 * counter shared by addToLocal and removeLocal stops a late background save from restoring totals
 * that were already reported.
 */
package com.sollalio.ad.almax.type.banner

import android.text.TextUtils
import com.sollalio.ad.almax.base.SeiAdConst
import com.sollalio.common.utils.AptLog
import com.sollalio.common.utils.StringUtils
import com.sollalio.common.utils.VSPUtils
import com.sollalio.datareport.core.api.GlDataManager
import kotlin.LazyThreadSafetyMode
import org.json.JSONArray
import org.json.JSONObject

class PBannerTrackHelper private constructor() {
    private var start_track = 0
    private val TAG = "PBannerTrackHelper"
    /**
     * First report at 3 impressions, then every 10; this value is not saved, so a new instance
     * starts at 3 again.
     */
    private var start_track_num = 3
    private lateinit var mBannerModel: RiBannerLocalModel
    /**
     * Incremented under the instance lock by every save request and every clear; a save thread
     * writes only if its version is still the latest.
     */
    private var saveVersion = 0
    /**
     * When not empty, this name replaces KEY_EVENT_BANNER_SHOW for revenue reports.
     */
    var uploadEvents = ""

    companion object {

        val instance by lazy(mode = LazyThreadSafetyMode.NONE) {
            PBannerTrackHelper()
        }
    }

    init {
        initDataList()
    }

    private fun initDataList() {
        start_track = 0
        val model = VSPUtils.getInstance().getString(SeiAdConst.KEY_BANNER_MODEL, "")
        if (TextUtils.isEmpty(model)) {
            initModel()
        } else {
            // Malformed stored JSON or a field of the wrong type falls back to a zeroed model,
            // discarding any value already read.
            try {
                val obj = JSONObject(model)
                initModel()
                if (obj.has(SeiAdConst.KEY_NUM)) {
                    mBannerModel.num = obj.getInt(SeiAdConst.KEY_NUM)
                }
                if (obj.has(SeiAdConst.KEY_REVENUE)) {
                    mBannerModel.revenue = obj.getDouble(SeiAdConst.KEY_REVENUE)
                }
            } catch (e: Throwable) {
                initModel()
            }
        }
    }

    private fun initModel() {
        mBannerModel = RiBannerLocalModel()
    }


    /**
     * A null object is ignored; a missing or non-numeric revenue field makes getDouble throw
     * JSONException to the caller.
     */
    fun addTrackObjToList(`object`: JSONObject?) {
        if (`object` == null) return
        processTrackFromNormal(`object`)
    }

    private fun processTrackFromCold(`object`: JSONObject) {
        try {
            mBannerModel.num = mBannerModel.num + 1
            mBannerModel.revenue = mBannerModel.revenue + `object`.getDouble(SeiAdConst.KEY_REVENUE)
            trackAndResetModel()
        } catch (e: Exception) {
        }
    }

    private fun processTrackFromNormal(`object`: JSONObject) {
        mBannerModel.num = mBannerModel.num + 1
        mBannerModel.revenue = mBannerModel.revenue + `object`.getDouble(SeiAdConst.KEY_REVENUE)
        // Example: from zero, impressions with revenue 0.1, 0.2 and 0.3 reach num 3. One event
        // then reports num 3 and revenue 0.6, and the threshold becomes 10; the first two
        // impressions only saved their totals.
        if (mBannerModel.num == start_track_num || mBannerModel.num > start_track_num) {
            trackAndResetModel()
            start_track_num = 10
        } else {
            addToLocal()
        }
    }

    private fun trackAndResetModel() {
        // Clearing first bumps saveVersion, so save threads still pending from earlier impressions
        // cannot write totals back after this report.
        removeLocal()
        val json = JSONObject()
        val array = JSONArray()
        json.put(SeiAdConst.KEY_REVENUE, mBannerModel.revenue)
        json.put(SeiAdConst.KEY_NUM, mBannerModel.num)
        if (StringUtils.equals("", uploadEvents)) {
            GlDataManager.thinking.eventTracking(SeiAdConst.KEY_EVENT_BANNER_SHOW, json)
        } else {
            GlDataManager.thinking.eventTracking(uploadEvents, json)
        }
        mBannerModel.num = 0
        mBannerModel.revenue = 0.0
    }

    fun trackBannerShowFail( map: JSONObject) {
        GlDataManager.thinking.eventTracking(SeiAdConst.KEY_EVENT_BANNER_SHOW_FAIL, map)
    }

    fun addToLocal() {
        if (mBannerModel.num > 0) {
            // The thread saves the totals taken here, and only if no later save or clear happened.
            val num = mBannerModel.num
            val revenue = mBannerModel.revenue
            val version = synchronized(this) { ++saveVersion }
            // Inside this lambda, this still refers to the helper, so the thread locks the same
            // monitor as removeLocal.
            Thread({
                val savedModel = JSONObject()
                savedModel.put(SeiAdConst.KEY_NUM, num)
                savedModel.put(SeiAdConst.KEY_REVENUE, revenue)
                if (AptLog.debug) {
                }
                synchronized(this) {
                    if (version == saveVersion) {
                        VSPUtils.getInstance().commitString(SeiAdConst.KEY_BANNER_MODEL, savedModel.toString())
                    }
                }
            }, "SpAsyncSaved").start()
        }
    }

    fun removeLocal() {
        // Bumping the version under the lock invalidates every earlier save, including one whose
        // thread has not yet taken the lock.
        synchronized(this) {
            saveVersion++
            VSPUtils.getInstance().putString(SeiAdConst.KEY_BANNER_MODEL, "")
        }
    }
}
