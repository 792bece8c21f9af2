/* Stand-in for the IAB Open Measurement SDK (the partner build the ADX SDK imports): measurement is an
 * outside ad service that is not rebuilt here. Sessions and events are recorded and checked as the
 * SDK documents (a session starts once, events need a started session); nothing is measured or sent. */
package com.iab.omid.library.hungrystudio.adsession;

import android.content.Context;
import android.view.View;

import com.iab.omid.library.hungrystudio.Omid;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AdSession {
    private final AdSessionConfiguration mConfiguration;
    private final AdSessionContext mContext;
    private final String mId = UUID.randomUUID().toString();
    private final List<View> mFriendlyObstructions = new ArrayList<>();
    private WeakReference<View> mAdView = new WeakReference<>(null);
    private boolean mStarted;
    private boolean mFinished;

    private AdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        mConfiguration = configuration;
        mContext = context;
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        if (!Omid.isActive()) {
            throw new IllegalStateException("Method called before OM SDK activation");
        }
        if (configuration == null || context == null) {
            throw new IllegalArgumentException("configuration and context must be set");
        }
        return new AdSession(configuration, context);
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
        }
    }

    public void finish() {
        mFinished = true;
        mFriendlyObstructions.clear();
        mAdView.clear();
    }

    public void registerAdView(View adView) {
        if (!mFinished) {
            mAdView = new WeakReference<>(adView);
        }
    }

    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String detailedReason) {
        if (view == null) {
            throw new IllegalArgumentException("Friendly obstruction is null");
        }
        if (!mFinished && !mFriendlyObstructions.contains(view)) {
            mFriendlyObstructions.add(view);
        }
    }

    public void removeFriendlyObstruction(View view) {
        mFriendlyObstructions.remove(view);
    }

    public void removeAllFriendlyObstructions() {
        mFriendlyObstructions.clear();
    }

    public String getAdSessionId() {
        return mId;
    }

    public View getAdView() {
        return mAdView.get();
    }

    public boolean isStarted() {
        return mStarted;
    }

    public boolean isFinished() {
        return mFinished;
    }

    public AdSessionConfiguration getConfiguration() {
        return mConfiguration;
    }

    void checkActive() {
        if (!mStarted || mFinished) {
            throw new IllegalStateException("AdSession is not started or already finished");
        }
    }
}
