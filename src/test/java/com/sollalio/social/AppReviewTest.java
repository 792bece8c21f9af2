/*
 * Drives the app review flow through ChSocialManager.appreview on a Robolectric activity. Outcomes
 * are read from the s_app_review_end ThinkingData event, from the started intent and from the
 * state codes the listener collects. The in-app review is tried twice: first expected to fail,
 * then, with the app marked debuggable and true passed, expected to succeed. The store path is
 * expected to start a market intent aimed at the Play Store package.
 */
package com.sollalio.social;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.sollalio.datareport.AnalyticsTest;
import com.sollalio.social.appreview.SReviewType;
import com.sollalio.social.appreview.VReviewStatusListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AppReviewTest {

    @Test
    public void inAppReviewFallsBackWithoutPlayStoreAndRunsWithTheFakeInDebug() throws Exception {
        // Starts the analytics if no earlier test did, and gives the instance the review events
        // reach.
        ThinkingAnalyticsSDK td = AnalyticsTest.startAnalytics();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> states = new ArrayList<>();
        // Keeps only the state codes, in the order they arrive; msg is dropped.
        VReviewStatusListener listener = (stateCode, msg) -> states.add(stateCode);

        ChSocialManager.appreview.action(activity, SReviewType.In_Review, false, listener);
        // The event is read only after idle() has pumped the main looper, so a result posted back
        // from other threads has been delivered.
        idle();
        JSONObject end = AnalyticsTest.lastEvent(td, "s_app_review_end");
        assertEquals("fail", end.getString("s_app_review_status"));

        // FLAG_DEBUGGABLE is set on the activity's own ApplicationInfo before the second try,
        // together with true as the third argument.
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        ChSocialManager.appreview.action(activity, SReviewType.In_Review, true, listener);
        idle();
        assertEquals("success", AnalyticsTest.lastEvent(td, "s_app_review_end").getString("s_app_review_status"));

        ChSocialManager.appreview.action(activity, SReviewType.OpenStore_Review, false, listener);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
        assertEquals("com.android.vending", store.getPackage());

        // Exactly three codes are expected: InReviewFail from the first try, InReviewEnd from the
        // second and OpenStore_Success from the store path.
        assertEquals(List.of(VReviewStatusListener.InReviewFail, VReviewStatusListener.InReviewEnd,
                VReviewStatusListener.OpenStore_Success), states);
    }

    private static void idle() throws InterruptedException {
        // Twenty rounds of idling plus a 10 ms sleep give work on other threads roughly 200 ms to
        // post back to the main looper.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
