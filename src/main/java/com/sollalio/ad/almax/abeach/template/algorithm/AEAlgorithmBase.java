/*
 * Base for algorithm classes: it keeps the parsed AEAlgorithm, its AlgorithmData and an optional
 * lifecycle object. It gives empty bodies for every load, revenue, show, reload and server-config
 * callback, so a subclass overrides only the ones it needs. beforeLoad and isRegisterSdkLifecycle
 * from IAEAlgorithm are left to subclasses.
 */
package com.sollalio.ad.almax.abeach.template.algorithm;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.sollalio.ad.almax.abeach.sdk.fullscreen.base.AEAlgorithm;
import com.sollalio.ad.almax.abeach.sdk.fullscreen.base.AlgorithmData;
import com.sollalio.ad.almax.abeach.template.base.IAEBusinessListener;
import com.sollalio.ad.almax.abeach.template.base.IAESdkBaseManager;
import com.sollalio.ad.almax.abeach.template.base.IAESdkLifecycle;
import com.sollalio.ad.almax.api.WAdConfig;

import java.util.Objects;

public abstract class AEAlgorithmBase implements IAEAlgorithm, IAESdkBaseManager, IAEBusinessListener {

    /**
     * Takes the simple name of the runtime subclass, not of this base class.
     */
    protected final String TAG = this.getClass().getSimpleName();

    public AEAlgorithm aeAlgorithm;

    /**
     * The same instance as aeAlgorithm.getAlgorithmData(), so setter calls made through either
     * reference are seen by both; it is null when aeAlgorithm or its logic is null.
     */
    public AlgorithmData aeAlgorithmData;

    public AEAlgorithmBase(AEAlgorithm aeAlgorithm) {
        this.aeAlgorithm = aeAlgorithm;
        if (!Objects.isNull(this.aeAlgorithm)) {
            this.aeAlgorithmData = aeAlgorithm.getAlgorithmData();
        }
    }

    /**
     * Null until setAeSdkLifecycle is called, since the constructor never sets it.
     */
    private IAESdkLifecycle aeSdkLifecycle;

    public IAESdkLifecycle getAeSdkLifecycle() {
        return aeSdkLifecycle;
    }

    public void setAeSdkLifecycle(IAESdkLifecycle aeSdkLifecycle) {
        this.aeSdkLifecycle = aeSdkLifecycle;
    }

    @Override
    public void loadStart(String fbId) {

    }

    @Override
    public void onAdLoaded(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String fbId, MaxError error, int loadFailedTimes) {

    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {

    }

    @Override
    public void onInsertEveryAdRevenue(WAdConfig wAdConfig) {

    }

    @Override
    public void onRewardEveryAdRevenue(WAdConfig wAdConfig) {

    }

    @Override
    public void onInsertBeforeShow(long showTimeMillis) {

    }

    @Override
    public void onRewardBeforeShow(long showTimeMillis) {

    }

    @Override
    public void onReload(int reloadCount) {

    }

    @Override
    public void onRewardConfigFromServer(int isFirstToday) {

    }

    @Override
    public void onInsertConfigFromServer(int isFirstToday) {

    }
}
