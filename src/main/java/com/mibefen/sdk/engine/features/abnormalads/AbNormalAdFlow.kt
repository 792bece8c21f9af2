/*
 * Records how an interstitial or rewarded ad behaves, as one AbNormalAd record per ad, and saves
 * it to AbNormalAdStorage. create decides whether the flow takes part and starts the record.
 * fillEventsData then routes ad events to handlers that update the shared record. Each update is
 * saved on the IO dispatcher once the record has both an impression id and a display time. A close
 * ends the flow, and for an ad that was not blocked the flow ends after the final save completes,
 * or at once when the record cannot be saved yet.
 */
package com.mibefen.sdk.engine.features.abnormalads

import com.mibefen.sdk.engine.AdBlockReason
import com.mibefen.sdk.engine.adformat.AdFormat
import p.haeg.w.AbNormalAdStorage
import p.haeg.w.AbNormalConfig
import p.haeg.w.AdAbstractFlow
import p.haeg.w.AdMediaType
import p.haeg.w.AdParams
import p.haeg.w.AdapterVersionProvider
import p.haeg.w.EventData
import p.haeg.w.EventSource
import p.haeg.w.EventType
import p.haeg.w.FlowGate
import p.haeg.w.GlobalParamsConfig
import p.haeg.w.ScopeHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class AbNormalAdFlow(private val adFormat: AdFormat) : AdAbstractFlow(), EventSource {

    /**
     * With replay 1, a late collector still gets the latest value. With no extra buffer and
     * DROP_OLDEST, an emit never suspends and replaces the previous value.
     */
    internal val adBlockDBUpdateState = MutableSharedFlow<Boolean>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private lateinit var eventsData: List<EventData<*>>
    /**
     * Set only when create returns this flow, that is, for rewarded, rewarded interstitial and
     * interstitial formats.
     */
    lateinit var abNormalAd: AbNormalAd
    private var testJob: Job? = null

    override fun create(onDoneCallback: () -> Unit): AdAbstractFlow? {
        // Returns null, without starting the base flow, when the feature is off or FlowGate blocks
        // it.
        if (!AbNormalConfig.instance.get().isEnabled || FlowGate.instance.isBlocked()) {
            return null
        }
        val flow = when (adFormat) {
            AdFormat.REWARDED, AdFormat.REWARDED_INTERSTITIAL, AdFormat.INTERSTITIAL -> this
            else -> null
        }
        if (flow != null) {
            abNormalAd = AbNormalAd(session_uuid = GlobalParamsConfig.instance.sessionUuid().toString())
        }
        // The base flow is created whenever the feature is enabled, even for unsupported formats
        super.create(onDoneCallback)
        return flow
    }

    override fun fillEventsData() {
        // Maps each event type to its handler. getEventsData reads this lateinit list, so it
        // throws if this has not run first.
        eventsData = ArrayList<EventData<*>>().apply {
            add(EventData(EventType.ON_AD_DISPLAYED, this@AbNormalAdFlow::onAdDisplayed))
            add(EventData(EventType.ON_AD_CLICKED, this@AbNormalAdFlow::onAdClicked))
            add(EventData(EventType.ON_AD_CLOSED, this@AbNormalAdFlow::onAdClosed))
            add(EventData(EventType.ON_AD_TYPE_EXTRACTED, this@AbNormalAdFlow::setAdType))
            add(EventData(EventType.ON_AD_BLOCKED, this@AbNormalAdFlow::onAdBlocked))
            add(EventData(EventType.ON_PARAMS_READY, this@AbNormalAdFlow::onParamsReady))
            add(EventData(EventType.ON_PLAYER_DURATION_READY, this@AbNormalAdFlow::setPlayerDuration))
        }
    }

    override fun getEventsData(): List<EventData<*>> = eventsData

    override fun releaseResources() {
        testJob?.cancel()
        testJob = null
    }

    internal fun onAdDisplayed(ad: Any?) {
        abNormalAd.number_of_ads_in_session = GlobalParamsConfig.instance.adsInSession()
        abNormalAd.session_seconds = GlobalParamsConfig.instance.sessionSeconds().toInt()
        abNormalAd.display_time = System.currentTimeMillis()
        updateRecordInDB()
    }

    @Synchronized
    internal fun onAdBlocked(reasons: Array<AdBlockReason>?) {
        // A null reasons array leaves the record unchanged.
        reasons ?: return
        abNormalAd.blocked = true
        abNormalAd.closed = false
        // An end time of -1 marks a blocked ad that did not close normally. The set drops
        // duplicate reason ids, so two reasons with id 3 are stored as one entry.
        abNormalAd.end_time = -1
        abNormalAd.block_time = System.currentTimeMillis()
        abNormalAd.blocked_triggers = reasons.map { it.id }.toHashSet()
        updateRecordInDB()
    }

    internal fun onAdClicked(ad: Any?) {
        abNormalAd.apply {
            clicks += 1
            clicks_timestamp.add(System.currentTimeMillis())
            clicked = true
        }
        updateRecordInDB()
    }

    @Synchronized
    internal fun onAdClosed(ad: Any?) {
        //automation specific logic
        if (abNormalAd.blocked) {
            testAbnormalAdWithAutomation(ad)
            finish()
        } else {
            abNormalAd.end_time = System.currentTimeMillis()
            abNormalAd.closed = true
            updateRecordInDB() { finish() }
        }
    }

    internal fun setAdType(adMediaType: AdMediaType?) {
        // Null and UNKNOWN types leave the stored ad type unchanged.
        if(adMediaType != null && adMediaType != AdMediaType.UNKNOWN){
            abNormalAd.ad_type = adMediaType.typeId()
            updateRecordInDB()
        }
    }

    internal fun setPlayerDuration(duration: Long?) {
        // A duration of 0 or less is ignored, so only a positive length is stored.
        duration?.takeIf{it>0}?.let {
            abNormalAd.video_duration = it
            updateRecordInDB()
        }
    }

    internal fun onParamsReady(params: AdParams?) {
        params?.let {
            abNormalAd.imp_id = it.impressionUuid.toString()
            abNormalAd.creative_id = it.creativeId
            // A missing unit id is stored as "", and a missing format class as -1.
            abNormalAd.unit_id = it.unitId() ?: ""
            abNormalAd.ad_format = it.adFormat.id
            abNormalAd.ad_format_class = it.adFormatClass?.id() ?: -1
            abNormalAd.ad_network = it.adNetworkSdk.id.toInt()
            abNormalAd.ad_network_ver = AdapterVersionProvider.instance().getAdapterVersion(params.adNetworkSdk)
            updateRecordInDB()
        }
    }

    private fun updateRecordInDB(dbUpdateCallback: () -> Unit) {
        // A record is saved only after onParamsReady has set imp_id and onAdDisplayed has set
        // display_time. A click that arrives before display changes only the in-memory record and
        // is written by the next save that passes this check.
        if (abNormalAd.imp_id.isNotEmpty() && abNormalAd.display_time > 0) {
            ScopeHolder.instance.scope().launch(Dispatchers.IO) {
                AbNormalAdStorage.instance().save(abNormalAd)
            }.invokeOnCompletion {
                dbUpdateCallback.invoke()
            }
        } else {
            dbUpdateCallback.invoke()
        }
    }

    private fun updateRecordInDB() {
        if (abNormalAd.imp_id.isNotEmpty() && abNormalAd.display_time > 0) {
            ScopeHolder.instance.scope().launch(Dispatchers.IO) {
                AbNormalAdStorage.instance().save(abNormalAd)
            }
        }
    }

    internal fun checkAbnormalAd(ad: Any?) {
    }

    private fun testAbnormalAdWithAutomation(ad: Any?) {
    }
}
