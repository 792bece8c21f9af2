/*
 * Completion callback for push setup. DPushManager calls it with false and a reason when no
 * adapter can be created.
 */
package com.sollalio.social.push;

public interface ConPushListener {
    void onComplete(Boolean isValid, String errMsg);
}
