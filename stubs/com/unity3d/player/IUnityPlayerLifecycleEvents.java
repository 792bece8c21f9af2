package com.unity3d.player;

/**
 * Stand-in for the game engine's (Unity) player lifecycle callbacks: the activity hosting the
 * player implements it and hears when the player unloads or quits.
 */
public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
