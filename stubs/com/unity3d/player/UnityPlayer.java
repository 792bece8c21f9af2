package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.InputEvent;
import android.widget.FrameLayout;

/**
 * Stand-in for the game engine's (Unity) player view. The engine is a host program that is not
 * rebuilt here: this view fills the activity with a plain dark surface where the game would draw,
 * follows the lifecycle the activity hands it and takes input events while resumed.
 */
public class UnityPlayer extends FrameLayout {
    private final IUnityPlayerLifecycleEvents lifecycleEvents;
    private boolean resumed;
    private boolean destroyed;

    public UnityPlayer(Activity activity, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(activity);
        this.lifecycleEvents = lifecycleEvents;
        setBackgroundColor(Color.rgb(24, 28, 40));
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void newIntent(Intent intent) {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void onPause() {
        resumed = false;
    }

    public void onResume() {
        resumed = true;
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration configuration) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    /**
     * The engine takes the input events the activity hands it while it runs in front.
     */
    public boolean injectEvent(InputEvent event) {
        return resumed;
    }

    /**
     * The engine quits with the player: its host hears of it.
     */
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        resumed = false;
        if (lifecycleEvents != null) {
            lifecycleEvents.onUnityPlayerQuitted();
        }
    }
}
