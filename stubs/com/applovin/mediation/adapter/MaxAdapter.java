// Stand-in for the AppLovin MAX network adapter contract: the init completion types that the
// app's adapter hooks answer with.
package com.applovin.mediation.adapter;

public interface MaxAdapter {
    enum InitializationStatus {
        NOT_INITIALIZED
    }

    interface OnCompletionListener {
        void onCompletion(InitializationStatus status, String errorMessage);
    }
}
