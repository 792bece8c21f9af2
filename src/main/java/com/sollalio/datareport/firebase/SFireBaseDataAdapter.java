/*
 * Adapts the mediation base to Firebase Analytics as a lazily created singleton. initSDK must run
 * first: it initializes Firebase, stores the analytics instance and grants all four consent types.
 * Until then every method except the two getters returns without effect. Default event parameters
 * are sent to Firebase and also merged into a local Bundle, which unsetSuperProperty edits and
 * re-applies, while clearSuperProperties drops both.
 */
package com.sollalio.datareport.firebase;

import android.content.Context;
import android.os.Bundle;

import com.sollalio.common.utils.PoUtils;
import com.sollalio.datareport.core.api.LizDataInitConfig;
import com.sollalio.datareport.core.mediation.ADataFuncMediation;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.EnumMap;
import java.util.Map;

public class SFireBaseDataAdapter extends ADataFuncMediation {
    private static final String TAG = "SFireBaseDataAdapter";

    public static class SingletonHolder {
        private static SFireBaseDataAdapter instance = new SFireBaseDataAdapter();

        private SingletonHolder() {
        }
    }

    private SFireBaseDataAdapter() {
    }

    public static SFireBaseDataAdapter getInstance() {
        return SingletonHolder.instance;
    }

    //Firebase
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Local copy of every default parameter set so far; null before the first set and after
     * clearSuperProperties.
     */
    private Bundle defaultSuperProperties = null;

    @Override
    public void initSDK(Context activity, LizDataInitConfig config) {
        FirebaseApp.initializeApp(activity);
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        // Consent is granted for all types right after init; a later setConsentTypes(false) call
        // is needed to deny it.
        setConsentTypes(true);
    }

   public void setConsentTypes(boolean agreeToTrack) {
        if (mFirebaseAnalytics == null) {
            return;
        }

        EnumMap<FirebaseAnalytics.ConsentType, FirebaseAnalytics.ConsentStatus> consentMap =
                new EnumMap<>(FirebaseAnalytics.ConsentType.class);

        // One flag drives all four types, so false denies analytics storage, ad storage, ad user
        // data and ad personalization alike.
        FirebaseAnalytics.ConsentStatus status = agreeToTrack
                ? FirebaseAnalytics.ConsentStatus.GRANTED
                : FirebaseAnalytics.ConsentStatus.DENIED;

        consentMap.put(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE, status);
        consentMap.put(FirebaseAnalytics.ConsentType.AD_STORAGE, status);
        consentMap.put(FirebaseAnalytics.ConsentType.AD_USER_DATA, status);
        consentMap.put(FirebaseAnalytics.ConsentType.AD_PERSONALIZATION, status);

        mFirebaseAnalytics.setConsent(consentMap);
    }


    @Override
    public void eventTracking(String event, Object param) {
        if (mFirebaseAnalytics == null) {
            return;
        }
        // param must be a Bundle, or the cast throws ClassCastException; null logs the event with
        // an empty Bundle.
        Bundle bundle = null;
        if (param == null) {
            bundle = new Bundle();
            mFirebaseAnalytics.logEvent(event, bundle);
        } else {
            bundle = (Bundle) param;
            mFirebaseAnalytics.logEvent(event, bundle);
        }
    }

    @Override
    public void setSuperPropertiesByMap(Map<String, Object> param) {
        if (mFirebaseAnalytics == null) {
            return;
        }
        Bundle bundle = null;

        // A null result from the conversion skips both the Firebase call and the local merge.
        bundle = PoUtils.mapToBundle(param);
        if (bundle != null) {
            mFirebaseAnalytics.setDefaultEventParameters(bundle);
            // Merged so that unsetSuperProperty can re-apply the remaining defaults.
            if (defaultSuperProperties == null) {
                defaultSuperProperties = new Bundle();
            }
            defaultSuperProperties.putAll(bundle);
        }

    }

    @Override
    public void setSuperProperties(Object param) {
        if (mFirebaseAnalytics == null) {
            return;
        }
        Bundle bundle = null;
        bundle = (Bundle) param;
        if (bundle != null) {
            mFirebaseAnalytics.setDefaultEventParameters(bundle);
            // Merged into the stored defaults, so a later unsetSuperProperty re-applies every
            // remaining key.
            if (defaultSuperProperties == null) {
                defaultSuperProperties = new Bundle();
            }
            // The merge is skipped when bundle is the stored Bundle itself, which happens when
            // unsetSuperProperty re-applies defaultSuperProperties, because that Bundle already
            // holds every key.
            if (defaultSuperProperties != bundle) {
                defaultSuperProperties.putAll(bundle);
            }
        }
    }

    @Override
    public void unsetSuperProperty(String key) {
        if (mFirebaseAnalytics != null && defaultSuperProperties != null) {
            if (defaultSuperProperties.containsKey(key)) {

                defaultSuperProperties.remove(key);
                // Firebase is cleared before the reduced set is re-sent, so the removed key does
                // not persist there; e.g. stored {a, b}, unset a: Firebase is cleared, then {b} is
                // applied. A key that is not stored changes nothing.
                mFirebaseAnalytics.setDefaultEventParameters(null);
                setSuperProperties(defaultSuperProperties);
            }
        }


    }

    @Override
    public void clearSuperProperties() {
        if (mFirebaseAnalytics == null) {
            return;
        }
        // Clears Firebase and forgets the local copy, so a later unset has nothing to re-apply.
        mFirebaseAnalytics.setDefaultEventParameters(null);
        defaultSuperProperties = null;
    }


    @Override
    public String getPlatformName() {
        return "FireBase";
    }

    @Override
    public String getPlatformVersion() {
        // A fixed label, not a version read from the SDK.
        return "FireBaseVersion";
    }
}
