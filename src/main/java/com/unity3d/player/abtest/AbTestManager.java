/*
 * Fetches remote A/B test data with three kinds of request and hands the results to registered
 * listeners. A single shared instance holds one listener set per project key.
 * getAbtestTrafficConfig starts a game-level A/B request and a config-group request. Their raw
 * string results are kept in static fields and announced through SDKBridge.onRemoteAbConfigChange.
 * It then starts one traffic request for each non-empty listener set, and each traffic response is
 * split by plan key among that set's listeners. The request, success and failure stages of the
 * traffic requests are reported as analytics events.
 */
package com.unity3d.player.abtest;

import android.app.Activity;

import com.sollalio.common.utils.JsonBuilder;
import com.sollalio.common.utils.StringUtils;
import com.sollalio.datareport.core.api.GlDataManager;
import com.fenvovia.network.client.RequestListener;
import com.unity3d.player.SDKBridge;
import com.unity3d.player.model.AbTestTrafficModel;
import com.unity3d.player.model.GameAbTestConfigGroup;
import com.unity3d.player.model.GameAbTestTrafficModel;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class AbTestManager {

    private static final String TAG = "AbTestManager";
    /**
     * These keys pick the listener set and are also passed to AbTestTrafficModel as the project
     * key of the traffic request.
     */
    public static final String PERFORM_ABTEST_PROJECT_KEY = "PerformGP";
    public static final String FUNC_ABTEST_PROJECT_KEY = "FuncGP";

    /**
     * Being HashSets, adding the same listener instance twice keeps it once, and listeners are
     * called in no fixed order.
     */
    private final Set<AbTestTrafficListener> performAbTestSet = new HashSet<>();
    private final Set<AbTestTrafficListener> funcAbTestSet = new HashSet<>();
    /**
     * These are static and overwritten by each successful response, so they are null until the
     * matching request first succeeds.
     */
    private static String abTestResult, configGroup;

    /**
     * The JVM initializes the holder class once, on the first getInstance call, so exactly one
     * manager is created.
     */
    public static class SingletonHolder {
        private static final AbTestManager INSTANCE = new AbTestManager();

        private SingletonHolder() {
        }
    }

    private AbTestManager() {
    }

    public static AbTestManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Adds the listener to the set of PROJECT_KEY; any key other than the two constants is ignored.
     */
    public void addAbTestListener(String PROJECT_KEY, AbTestTrafficListener listener) {
        // A switch on a String throws NullPointerException when PROJECT_KEY is null.
        switch (PROJECT_KEY) {
            case PERFORM_ABTEST_PROJECT_KEY:
                performAbTestSet.add(listener);
                break;

            case FUNC_ABTEST_PROJECT_KEY:
                funcAbTestSet.add(listener);
                break;
        }
    }

    /**
     * Starts up to four requests. Traffic for a project key is requested only when that key's
     * listener set is non-empty, so listeners must be added with addAbTestListener before this
     * call.
     */
    public void getAbtestTrafficConfig(Activity activity) {
        // These two requests are sent whether or not any listener is registered.
        requestGameAbtest();
        requestGameConfigGroup();
        if (!performAbTestSet.isEmpty()) {
            getAbtestTrafficResult(activity, PERFORM_ABTEST_PROJECT_KEY);
        }
        if (!funcAbTestSet.isEmpty()) {
            getAbtestTrafficResult(activity, FUNC_ABTEST_PROJECT_KEY);
        }
    }

    private void requestGameAbtest() {
        new GameAbTestTrafficModel().request(new RequestListener() {
            @Override
            public void onSuccess(String data) {
                // The response is stored as the raw string, without parsing.
                abTestResult = data;
                // The field is assigned before the bridge is notified, so a getAbTestResult call
                // made during the notification already sees the new value.
                SDKBridge.onRemoteAbConfigChange();
                trackTrafficStage("abtest_success", "GameAbtestTraffic");
            }

            @Override
            public void onFailure(IOException e) {
                trackTrafficStage("abtest_failure", "GameAbtestTraffic");
            }
        });
        trackTrafficStage("abtest_request", "GameAbtestTraffic");
    }

    private void requestGameConfigGroup() {
        // The config group is requested only when GameAbTestConfigGroup has a non-empty group;
        // otherwise configGroup keeps its previous value, null at first.
        if (StringUtils.isNotEmpty(GameAbTestConfigGroup.getGameConfigGroup())) {
            new GameAbTestConfigGroup().request(new RequestListener() {
                @Override
                public void onSuccess(String resultConfigGroup) {
                    configGroup = resultConfigGroup;
                    SDKBridge.onRemoteAbConfigChange();
                    new StringBuilder().append("configGroup = ").append(configGroup);
                }

                // A failure leaves configGroup unchanged and, unlike the other requests, sends no
                // tracking event.
                @Override
                public void onFailure(IOException e) {
                }
            });
        }
    }

    /**
     * Returns null until requestGameAbtest first succeeds.
     */
    public String getAbTestResult() {
        return abTestResult;
    }

    /**
     * Returns null until a config-group request first succeeds.
     */
    public String getAbtestConfigGroup() {
        return configGroup;
    }

    /**
     * PROJECT_KEY is captured by the callback, which uses it to choose which listener set to
     * notify.
     */
    private void getAbtestTrafficResult(Activity activity, String PROJECT_KEY) {
        new AbTestTrafficModel(PROJECT_KEY).request(new RequestListener() {
            @Override
            public void onSuccess(String data) {
                // Bad JSON ends processing and is tracked as a failure. A non-object plan value or
                // a throw from onResult skips only that listener; the others still run.
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // If "data" or "params" is missing, no listener is called, but the response
                    // still counts as a success. Example:
                    // {"data":{"params":{"planA":{"is_enable":true}}}} hands {"is_enable":true} to
                    // the listener whose plan key is "planA".
                    if (jsonObject.has("data")) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        if (dataObject.has("params")) {
                            JSONObject params = dataObject.getJSONObject("params");
                            switch (PROJECT_KEY) {
                                case PERFORM_ABTEST_PROJECT_KEY:
                                    for (AbTestTrafficListener abTest : performAbTestSet) {
                                        // A listener whose plan key is absent from params is
                                        // skipped without any event.
                                        if (params.has(abTest.getPlanKey())) {
                                            try {
                                                abTest.onResult(activity, params.getJSONObject(abTest.getPlanKey()));
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    }
                                    break;

                                case FUNC_ABTEST_PROJECT_KEY:
                                    for (AbTestTrafficListener abTest : funcAbTestSet) {
                                        if (params.has(abTest.getPlanKey())) {
                                            try {
                                                abTest.onResult(activity, params.getJSONObject(abTest.getPlanKey()));
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // A "data" or "params" value that is not a JSON object also throws here, so it
                    // is tracked as a failure.
                    trackTrafficStage("abtest_failure", "AbtestTraffic");
                    return;
                }
                // Reached only when the response was parsed.
                trackTrafficStage("abtest_success", "AbtestTraffic");
            }

            @Override
            public void onFailure(IOException e) {
                trackTrafficStage("abtest_failure", "AbtestTraffic");
            }
        });
        // The request stage is tracked after the request has been started.
        trackTrafficStage("abtest_request", "AbtestTraffic");
    }

    /**
     * Every stage is sent under the same event name and code 1240; only s_stage and s_catch_msg,
     * "GameAbtestTraffic" or "AbtestTraffic", tell the events apart.
     */
    private static void trackTrafficStage(String stage, String trafficName) {
        GlDataManager.thinking.eventTracking("s_app_listener_catch",
                new JsonBuilder()
                        .put("s_stage", stage)
                        .put("s_catch_code", "1240")
                        .put("s_catch_msg", trafficName)
                        .builder());
    }
}
