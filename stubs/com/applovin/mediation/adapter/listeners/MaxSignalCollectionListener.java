// Stand-in for the AppLovin MAX network adapter's signal collection listener.
package com.applovin.mediation.adapter.listeners;

public interface MaxSignalCollectionListener {
    void onSignalCollectionFailed(String errorMessage);
}
