/*
 * Contract for receiving one plan's A/B result, looked up by plan key.
 */
package com.unity3d.player.abtest;

import android.app.Activity;

import org.json.JSONObject;

public interface AbTestTrafficListener {

    String getLayer();

    String getPlanKey();

    void onResult(Activity activity, JSONObject result);
}
