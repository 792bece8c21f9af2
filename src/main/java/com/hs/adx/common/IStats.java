/*
 * Receiver for a named stats event with a JSON payload.
 */
package com.hs.adx.common;

import org.json.JSONObject;

public interface IStats {
    void onEvent(String actionId, JSONObject event);
}
