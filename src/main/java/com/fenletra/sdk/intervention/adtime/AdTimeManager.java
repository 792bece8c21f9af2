package com.fenletra.sdk.intervention.adtime;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.Keep;

import com.fenletra.sdk.common.wadconfig.AdqWAdConfig;
import com.fenletra.sdk.utils.L;

import java.lang.ref.WeakReference;

/**
 * Times the interstitial or reward ad on screen: from showAd to its close or failure, how long
 * its activity was really visible, how often it went to the background, and the clicks on it.
 * Times are SystemClock.elapsedRealtime() milliseconds, except the wall-clock create time.
 */
@Keep
public class AdTimeManager implements Application.ActivityLifecycleCallbacks {

    private AdqWAdConfig currentAdConfig;
    private WeakReference<Activity> adActivity = new WeakReference<>(null);
    private Application registeredApplication;
    private long startTime;
    private long endTime;
    private long createTime;
    /** Visible time summed up to visibleSince. */
    private long realShowDuration;
    /** When the ad became visible last; 0 while it is not. */
    private long visibleSince;
    private int clickAdCount;
    private int goBackgroundCount;
    private String sAdExtraPlatform = "";

    public abstract static class SingletonHolder {
        private static final AdTimeManager INSTANCE = new AdTimeManager();

        public static AdTimeManager get() {
            return INSTANCE;
        }
    }

    public static AdTimeManager getInstance() {
        return SingletonHolder.get();
    }

    private AdTimeManager() {
    }

    /**
     * The ad is on screen. activity is the ad's own (top) activity; without one the whole time
     * counts as visible.
     */
    public synchronized void showAd(Activity activity, AdqWAdConfig config, String extendedInformation) {
        clear();
        currentAdConfig = config;
        sAdExtraPlatform = extendedInformation == null ? "" : extendedInformation;
        startTime = SystemClock.elapsedRealtime();
        createTime = System.currentTimeMillis();
        visibleSince = startTime;
        adActivity = new WeakReference<>(activity);
        if (activity != null && registeredApplication != activity.getApplication()) {
            if (registeredApplication != null) {
                registeredApplication.unregisterActivityLifecycleCallbacks(this);
            }
            registeredApplication = activity.getApplication();
            registeredApplication.registerActivityLifecycleCallbacks(this);
        }
        L.d("AdTimeManager showAd: activity=" + activity + ", extra=" + sAdExtraPlatform);
    }

    public synchronized void clickAdPage(AdqWAdConfig config) {
        clickAdCount++;
    }

    public synchronized void failAdPage(AdqWAdConfig config, String msg) {
        L.d("AdTimeManager failAdPage: msg=" + msg);
        if (config != null) {
            currentAdConfig = config;
        }
        end();
    }

    /**
     * The ad closed. The times stay readable for the close reports until the next showAd, unless
     * isClearData asks to drop them now.
     */
    public synchronized void closeAdPage(AdqWAdConfig config, boolean isClearData) {
        end();
        if (isClearData) {
            clear();
        }
    }

    private void end() {
        if (startTime > 0 && endTime == 0) {
            endTime = SystemClock.elapsedRealtime();
            pauseVisible(endTime);
        }
        adActivity = new WeakReference<>(null);
    }

    private void clear() {
        currentAdConfig = null;
        adActivity = new WeakReference<>(null);
        startTime = 0;
        endTime = 0;
        createTime = 0;
        realShowDuration = 0;
        visibleSince = 0;
        clickAdCount = 0;
        goBackgroundCount = 0;
        sAdExtraPlatform = "";
    }

    private void pauseVisible(long now) {
        if (visibleSince > 0) {
            realShowDuration += now - visibleSince;
            visibleSince = 0;
        }
    }

    public synchronized AdqWAdConfig getCurrentAdConfig() {
        return currentAdConfig;
    }

    public synchronized int getClickAdCount() {
        return clickAdCount;
    }

    public synchronized long getAdRealShowDuration() {
        if (visibleSince > 0) {
            return realShowDuration + SystemClock.elapsedRealtime() - visibleSince;
        }
        return realShowDuration;
    }

    public synchronized long getStartTime() {
        return startTime;
    }

    /**
     * From showAd to the close (or to now while the ad is up); 0 before any ad.
     */
    public synchronized long getDiffTime() {
        if (startTime == 0) {
            return 0;
        }
        return (endTime > 0 ? endTime : SystemClock.elapsedRealtime()) - startTime;
    }

    public synchronized int getGoBackgroundCount() {
        return goBackgroundCount;
    }

    public synchronized String getSAdExtraPlatform() {
        return sAdExtraPlatform;
    }

    public synchronized long getCreateTime() {
        return createTime;
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        if (activity == adActivity.get() && visibleSince == 0) {
            visibleSince = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        if (activity == adActivity.get() && visibleSince > 0) {
            pauseVisible(SystemClock.elapsedRealtime());
            goBackgroundCount++;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
