/*
 * Declares callbacks for opening a game by id, saving, remote config changes, user tags, ad
 * income, and rewarded or interstitial ad load, play and close events.
 */
package com.unity3d.player;

public interface IAndroidCallUnity {
    void OpenGameById(String id);
    void SaveData();
    void OnRemoteAbConfigChange();
    void OnCallUserValueTag(String data);
    void OnAdIncome(String data);
    void OnRewardAdLoaded(String data);
    void OnRewardAdPlay(String data);
    void OnRewardAdClose(String data);
    void OnInterAdLoaded(String data);
    void OnInterAdPlay(String data);
    void OnInterAdClose(String data);
}
