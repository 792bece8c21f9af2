/*
 * Runs one of two review paths for a SReviewType and reports each outcome twice: to the caller's
 * VReviewStatusListener and as an analytics event through GlDataManager.thinking. Each run first
 * records s_app_review_action with its type ("in" or "openstore"). It later sends s_app_review_end
 * with status success, fail or error. The in-app path completes through asynchronous task
 * callbacks, while the store path finishes before action returns.
 */
package com.sollalio.social.appreview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.sollalio.common.utils.PoUtils;
import com.sollalio.datareport.core.api.GlDataManager;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;

import org.json.JSONException;
import org.json.JSONObject;

public class BrSocialAppReviewAdapter extends DAppReviewBase{
    private static final String EVENT_REVIEW_ACTION = "s_app_review_action";
    private static final String EVENT_REVIEW_END = "s_app_review_end";
    private static final String PROPERTY_REVIEW_STATUS = "s_app_review_status";
    private static final String PROPERTY_MSG = "s_msg";
    private static final String PROPERTY_REVIEW_TYPE = "s_app_review_type";
    @Override
    public void action(Activity activity, SReviewType type, Boolean isDebug, VReviewStatusListener listener) {
        // A null type throws NullPointerException here, before any event is sent.
        if (type.equals(SReviewType.In_Review)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(PROPERTY_REVIEW_TYPE, "in");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            GlDataManager.thinking.eventTracking(EVENT_REVIEW_ACTION, jsonObject);

            ReviewManager jReviewManager;
            try {
                // The fake manager is used only when both PoUtils.isDebug(activity) and isDebug
                // are true. Because && short-circuits, a null isDebug is unboxed, and throws, only
                // when the first test passes; the catch below then reports Error.
                if (PoUtils.isDebug(activity) && isDebug) {
                    jReviewManager = new FakeReviewManager(activity);
                } else {
                    jReviewManager = ReviewManagerFactory.create(activity);
                }
                // requestReviewFlow returns a task, so the listener and the end event are driven
                // later from its completion callback, not from this call.
                jReviewManager.requestReviewFlow().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // Only after the request succeeds is the review flow launched, passing its
                        // ReviewInfo result.
                        jReviewManager.launchReviewFlow(activity, task.getResult()).addOnCompleteListener(launchTask -> {
                            // Fires whenever the launch task completes, without checking its
                            // success, and the end event always records success.
                            listener.onStatus(VReviewStatusListener.InReviewEnd,
                                    "应用内评价流程结束，无法获取用户是否评价的结果，正常现象。");
                            JSONObject endProperties = new JSONObject();
                            try {
                                endProperties.put(PROPERTY_REVIEW_STATUS, "success");
                                endProperties.put(PROPERTY_REVIEW_TYPE, "in");
                                GlDataManager.thinking.eventTracking(EVENT_REVIEW_END, endProperties);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        });
                    } else {
                        // Reached when the request task fails. The message suggests
                        // OpenStore_Review as the fallback entry point.
                        listener.onStatus(VReviewStatusListener.InReviewFail,
                                "应用内评价流程无法进行，可能已被限制Api拉起，此时可主动调用OpenStore_Review选项跳转商店详情页评价。");
                        JSONObject endProperties = new JSONObject();
                        try {
                            endProperties.put(PROPERTY_REVIEW_STATUS, "fail");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Each key gets its own try block, so an error while adding the exception
                        // message cannot stop the type from being added. The message is included
                        // only when the task carries an exception.
                        try {
                            if(task.getException()!=null){
                                endProperties.put(PROPERTY_MSG, task.getException().getMessage());
                            }
                        } catch (Exception e) {
                        }
                        try {
                            endProperties.put(PROPERTY_REVIEW_TYPE, "in");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        GlDataManager.thinking.eventTracking(EVENT_REVIEW_END, endProperties);
                    }
                });
            } catch (Exception e) {
                listener.onStatus(VReviewStatusListener.Error, e.toString());
                JSONObject endProperties = new JSONObject();
                try {
                    endProperties.put(PROPERTY_REVIEW_STATUS, "error");
                    endProperties.put(PROPERTY_MSG, e.toString());
                    endProperties.put(PROPERTY_REVIEW_TYPE, "in");
                    GlDataManager.thinking.eventTracking(EVENT_REVIEW_END, endProperties);
                } catch (JSONException jsonException) {
                }
            }
        } else if (type.equals(SReviewType.OpenStore_Review)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(PROPERTY_REVIEW_TYPE, "openstore");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            GlDataManager.thinking.eventTracking(EVENT_REVIEW_ACTION, jsonObject);
            try {
                // Builds a market details URI for the calling app's own package.
                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Restricting the intent to the Play Store app means startActivity throws
                // ActivityNotFoundException when that app is missing, which leads to the
                // OpenStore_Fail branch.
                intent.setPackage("com.android.vending");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                // Success is reported as soon as startActivity returns; no callback follows when
                // the user comes back.
                listener.onStatus(VReviewStatusListener.OpenStore_Success, "跳转商店详情页成功，离开游戏，返回游戏时无回调");
                JSONObject endProperties = new JSONObject();
                // These puts sit inside the outer try, so an exception here would trigger
                // OpenStore_Fail after success was already reported.
                endProperties.put(PROPERTY_REVIEW_STATUS, "success");
                endProperties.put(PROPERTY_REVIEW_TYPE, "openstore");
                GlDataManager.thinking.eventTracking(EVENT_REVIEW_END, endProperties);
            } catch (Exception e) {
                listener.onStatus(VReviewStatusListener.OpenStore_Fail, e.toString());
                JSONObject endProperties = new JSONObject();
                try {
                    endProperties.put(PROPERTY_REVIEW_STATUS, "error");
                    endProperties.put(PROPERTY_MSG, e.toString());
                    endProperties.put(PROPERTY_REVIEW_TYPE, "openstore");
                    GlDataManager.thinking.eventTracking(EVENT_REVIEW_END, endProperties);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }
            }
        }
    }
}
