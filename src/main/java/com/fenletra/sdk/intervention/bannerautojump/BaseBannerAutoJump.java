/*
 * Decides whether an activity launch made while a banner ad is shown on the game home page should
 * proceed, and reports suspicious launches. onAppActivityDispatchTouchEvent stores the last
 * ACTION_UP position and times in the shared object from setTalneTixFirstInit, and jumpAction
 * later reads them and tests them against the banner view's screen rectangle through
 * clickBannerViewJsonBuilder. Share intents, internal browser intents, component-only intents,
 * whitelisted hosts, zero-sized views and touches inside the banner within 2000 ms pass without a
 * report. Other launches are blocked only when isHitExperimentalGroup is true, and each of them
 * gets a report scheduled 1000 ms later through reportJumpAction.
 */
package com.fenletra.sdk.intervention.bannerautojump;

import talnetix.util.TaskExecutor;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Keep;

import com.fenletra.sdk.TalneTixManager;
import com.fenletra.sdk.analysis.AdqJsonBuilder;
import com.fenletra.sdk.analysis.AdqKeyCommonType;
import com.fenletra.sdk.base.BaseTalneTixFirstInit;
import com.fenletra.sdk.common.sdk.JsonBuilder;
import com.fenletra.sdk.common.wadconfig.AdqWAdConfig;
import com.fenletra.sdk.utils.L;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 本类专门处理 banner auto jump 的检测与打点上报，打点上报在另一个线程中延迟执行。
 */
@Keep
public abstract class BaseBannerAutoJump {

    private static final ArrayList<String> HOST_WHITE_LIST = new ArrayList<>(Arrays.asList(
            "www.youtube.com",
            "www.facebook.com",
            "www.tiktok.com",
            "x.com",
            "discord.gg"
    ));

    /**
     * Gates both touch recording in onAppActivityDispatchTouchEvent and launch checking in
     * isNeedCheckBannerAutoJump; outside the home page nothing is recorded or checked.
     */
    public abstract  boolean inGameHomePage();
    public abstract void setWhiteList();

    /**
     * Read only by reportJumpAction, one second after the launch, and only when isAppInFront is
     * true, to log the top activity's class name.
     */
    public abstract Activity setTopAdActivity();

    /**
     * The banner whose on-screen rectangle is hit-tested; a null return makes
     * isNeedCheckBannerAutoJump false, so every launch is allowed.
     */
    public abstract View setMaxAdView();

    /**
     * Evaluated at report time, not at launch time, so it shows whether the app stayed in front
     * after the launch went ahead or was blocked.
     */
    public abstract boolean isAppInFront();

    /**
     * Called on every isWhiteList lookup that has a host; if it returns null the resulting
     * exception is caught there and the host counts as not whitelisted.
     */
    public abstract List<String> setWhiteListForOnLine();

    /**
     * Decides only the outcome of a suspicious launch: true blocks it, false lets it through; both
     * cases are still reported.
     */
    public abstract boolean isHitExperimentalGroup();

    /**
     * Called once per suspicious launch on the calling thread, before the report is scheduled,
     * whether or not the launch is blocked.
     */
    public abstract void onAdQInterveneExecuteFinishForBanner(AdqWAdConfig bannerWAdConfig);
    /**
     * Supplies the shared holder of last-touch fields and shown/clicked banner configs; a null
     * return makes jumpAction allow every launch.
     */
    public abstract BaseTalneTixFirstInit setTalneTixFirstInit();

    /**
     * Master switch checked first in both isNeedCheckBannerAutoJump and
     * onAppActivityDispatchTouchEvent.
     */
    public abstract boolean isEnableBannerAutoJump();

    /**
     * 因为每次点击结果 intent 中的 action 为 "android.intent.action.VIEW" 或其他，无法放入白名单中。
     * 所以这里可以手动添加 intent 中的 host 来白名单过滤。
     */
    public void addWhiteList(String host){
        // Null or empty hosts are ignored and duplicates skipped, so each host appears at most
        // once.
        if (!TextUtils.isEmpty(host)) {
            if (!HOST_WHITE_LIST.contains(host)) {
                HOST_WHITE_LIST.add(host);
            }
        }
    }


    /**
     * True only when both the shown and clicked banner configs exist and share a non-null
     * adCreateId; for example "a1" and "a1" give true, while a null shown id gives false even if
     * the clicked id is also null.
     */
    private boolean isShowBannerViewClick() {
        BaseTalneTixFirstInit baseTalneTixFirstInit = setTalneTixFirstInit();
        boolean isShowBannerViewClick = false;
        if (baseTalneTixFirstInit != null) {
            AdqWAdConfig showBannerWAdConfig = baseTalneTixFirstInit.getShowBannerWAdConfig();
            AdqWAdConfig clickBannerWAdConfig = baseTalneTixFirstInit.getClickBannerWAdConfig();
            if (showBannerWAdConfig != null && clickBannerWAdConfig != null) {
                String showAdCreateId = showBannerWAdConfig.adCreateId;
                String clickAdCreateId = clickBannerWAdConfig.adCreateId;
                if (showAdCreateId != null && showAdCreateId.equals(clickAdCreateId)) {
                    isShowBannerViewClick = true;
                }
            }
        }
        return isShowBannerViewClick;
    }

    /**
     * 判断 intent 中 url 的 host 是否在白名单中。
     *
     * @return true: 表示白名单
     */
    private boolean isWhiteList(Intent intent) {
        // Only the data URI's host is consulted, so an intent without data, such as a
        // component-only one, is never whitelisted; any exception yields false.
        try {
            if (intent != null) {
                Uri uri = intent.getData();
                String url;
                if (uri != null) {
                    url = uri.getHost();
                    if (!TextUtils.isEmpty(url)) {
                        if (HOST_WHITE_LIST.contains(url) || setWhiteListForOnLine().contains(url)) {
                            logD("BannerAutoJumpUtil [[in]] isWhiteList: host=" + url + ", uri=" + uri);
                            return true;
                        } else {
                            logD("BannerAutoJumpUtil [[not in]] isWhiteList: host=" + url + ", uri=" + uri);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true to let the launch proceed and false to block it; false comes only from a
     * suspicious launch in the experimental group, and every exception inside the checks is caught
     * and ends in true.
     */
    public boolean jumpAction(Intent intent, Bundle options, Class intentTargetClass) {
        logD("jumpAction: cls=" + intentTargetClass);
        // 进入方法时的时间。
        final long currentTime = System.currentTimeMillis();
        // Elapsed realtime is captured alongside wall-clock time so the reported differences can
        // also be read free of wall-clock changes.
        final long currentElapsedRealtime = SystemClock.elapsedRealtime();

      // When checking is off, the page is wrong, a full-screen ad is showing or the banner view is
      // missing, the launch is allowed with no report.
      if (!isNeedCheckBannerAutoJump()) {
            return true;
        }
        BaseTalneTixFirstInit baseTalneTixFirstInit = setTalneTixFirstInit();
        if (baseTalneTixFirstInit != null) {
            // No shown banner config means no banner is on screen, so the launch passes without a
            // report.
            AdqWAdConfig bannerWAdConfig = baseTalneTixFirstInit.getShowBannerWAdConfig();
            if (bannerWAdConfig != null) {
                String showBannerNetworkName = bannerWAdConfig.networkName;
                // Filled in priority order: the data URI, then the share text of a wrapped intent,
                // then the component class name.
                String intentUrl = "";
                if (intent != null) {
                    try {
                        final Uri data = intent.getData();
                        if (data != null) {
                            intentUrl = data.toString();
                        }
                        if (TextUtils.isEmpty(intentUrl)) {
                            // Chooser-style intents carry the real intent in EXTRA_INTENT;
                            // non-empty EXTRA_TEXT there is taken as a system share and allowed.
                            Intent intentObj = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                            if (intentObj != null) {
                                intentUrl = intentObj.getStringExtra(Intent.EXTRA_TEXT);
                                if (!TextUtils.isEmpty(intentUrl)) {
                                    logD("jumpAction:  可能是系统吊起了分享，直接放开，不拦截。");
                                    return true;
                                }
                            }
                        }
                        // Any non-empty "type" extra other than "testBaidu" is allowed;
                        // "testBaidu" continues to the checks below.
                        String type = intent.getStringExtra("type");
                        if (!TextUtils.isEmpty(type) && !type.equals("testBaidu")) {
                            logD("jumpAction: 打开 Hs 自带浏览器，内部功能，不拦截。");
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The component shortcut applies only when no URL was found, so an intent with
                // both a data URI and a component still goes through the hit test.
                if (TextUtils.isEmpty(intentUrl)) {
                    if (intent != null) {
                        try {
                            ComponentName componentName = intent.getComponent();
                            if (componentName != null) {
                                intentUrl = componentName.getClassName();
                                if (!TextUtils.isEmpty(intentUrl)) {
                                    logD("jumpAction: 当前是组件名，不拦截！url=" + intentUrl);
                                    return true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                // intentTargetClass must be non-null; this call is outside every try block, so a
                // null class throws out of jumpAction.
                final String intentClassName = intentTargetClass.getSimpleName();
                if (L.isEnable) {
                    logD("BannerAutoJumpUtil inkAction: showBannerNetworkName=" + showBannerNetworkName + ", clsName=" + intentClassName + ", url=" + intentUrl);
                }
                // 根据最后一次触摸的位置和时间，判断是否是用户点击 banner 后的正常跳转。
                View maxAdView = getMaxView();
                // getMaxView is read again here because the view may have gone away since
                // isNeedCheckBannerAutoJump ran; null allows the launch.
                if (maxAdView != null) {
                    try {
                        final long lastCurrentTime = baseTalneTixFirstInit.lastCurrentTime;
                        final long lastCurrentElapsedRealtime = baseTalneTixFirstInit.lastElapsedRealtime;
                        // Time since the last recorded ACTION_UP, e.g. a touch at 10000 ms and a
                        // launch at 11200 ms give diffTime 1200.
                        final long diffTime = currentTime - lastCurrentTime;
                        final long diffTimeElapsedRealtime = currentElapsedRealtime - lastCurrentElapsedRealtime;
                        // The same builder is passed to the delayed report, which adds more keys
                        // to it, so it must not be reused elsewhere.
                        final JsonBuilder clickBannerViewJsonBuilder = clickBannerViewJsonBuilder(maxAdView, diffTime);
                        JSONObject banerClickViewJson = clickBannerViewJsonBuilder.builder();
                        // 如果是非法的 view，不影响正常的 jump 行为。
                        final int viewWidth = banerClickViewJson.optInt("viewWidth");
                        final int viewHeight = banerClickViewJson.optInt("viewHeight");
                        // A zero width or height, including the 0 from optInt when the builder hit
                        // an exception and never wrote these keys, lets the launch through.
                        if (viewWidth == 0 || viewHeight == 0) {
                            logD("jumpAction: 获取 View 的宽高异常，不拦截该信息，正常跳转：viewWidth=" + viewWidth + ", viewHeight=" + viewHeight);
                            return true;
                        }
                        // The whitelist is checked only after the size check, so a zero-sized view
                        // allows a launch before its host is looked at.
                        boolean isWhiteList = isWhiteList(intent);

                        // 在白名单中直接放行
                        if (isWhiteList) {
                            logD("jumpAction: 在白名单中，直接跳出，不进行后续内容检测。");
                            return true;
                        }

                        String actionInfo = "";
                        String jumpComponentClassName = "";
                        if (intent != null) {
                            // getAction may return null, so actionInfo can be null in the log and
                            // the report.
                            actionInfo = intent.getAction();
                            ComponentName componentName = intent.getComponent();
                            if (componentName != null) {
                                jumpComponentClassName = componentName.getClassName();
                            }
                        }
                        // These timestamps mark the end of the checks; subtracting the entry times
                        // gives how long the checks took.
                        final long perCurrentTime = System.currentTimeMillis();
                        final long perCurrentElapsedRealtime = SystemClock.elapsedRealtime();
                        final long diffTimeForCostTimeAfter = perCurrentTime - currentTime;
                        final long diffTimeForCostTimeAfterForElapsedRealtime = perCurrentElapsedRealtime - currentElapsedRealtime;
                        // True only when the view has positive size and the last touch fell
                        // strictly inside it.
                        boolean isClickBannerView = banerClickViewJson.optBoolean(KEY_IS_CLICK_BANNER_VIEW);
                        // 是点击了 banner 按钮，认为是正常点击，行为放开，不再拦截，可以跳转。
                        if (diffTime < 2000 && isClickBannerView) {
                            logD("testLinkAction: 点击过，是正常跳转, diffTime=" + diffTime + ", actionInfo=" + actionInfo + ", jumpComponentClassName=" + jumpComponentClassName);
                        } else {
                            // 命中实验组才进行拦截
                            boolean isHitExperimentalGroup = isHitExperimentalGroup();
                            if (isHitExperimentalGroup) {
                                logD("isInterruptBannerAutoJump: 拦截成功啦！");
                            } else {
                                logD("isInterruptBannerAutoJump: 不拦截哦！在白名单或者原因是：isHitExperimentalGroup=" + isHitExperimentalGroup());
                            }
                            onAdQInterveneExecuteFinishForBanner(bannerWAdConfig);
                            // Effectively final copies for the lambda; intentUrl and the others
                            // are reassigned above, so they cannot be captured directly.
                            final String finalUrl = intentUrl;
                            final boolean finalIsInterruptBannerAutoJump = isHitExperimentalGroup;
                            final String finalJumpComponentClassName = jumpComponentClassName;
                            final String finalActionInfo = actionInfo;
                            // The 1000 ms delay lets the report see the foreground state and top
                            // activity after the launch has gone ahead or been blocked.
                            TaskExecutor.getInstance().schedule(() -> {
                                reportJumpAction(finalActionInfo, currentTime, lastCurrentTime, lastCurrentElapsedRealtime, diffTime, diffTimeElapsedRealtime
                                        , perCurrentTime, perCurrentElapsedRealtime, diffTimeForCostTimeAfter, diffTimeForCostTimeAfterForElapsedRealtime
                                        , bannerWAdConfig, clickBannerViewJsonBuilder, finalUrl, intentClassName, currentElapsedRealtime, finalIsInterruptBannerAutoJump, finalJumpComponentClassName);
                            }, 1000, TimeUnit.MILLISECONDS);
                            // Only experimental-group devices block; others let the launch run,
                            // and both get the same report with a different event name.
                            if (isHitExperimentalGroup) {
                                return false;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                logD("isBannerJump: 不是 Banner 渠道，不拦截, bannerWAdConfig is null");
            }
        }
        // Every path not blocked above ends here and allows the launch.
        return true;
    }

    /**
     * 是否需要检测 Banner 自动跳转。
     */
    public boolean isNeedCheckBannerAutoJump() {
        // Checked in order: switch and holder, then any interstitial or rewarded ad on screen,
        // then home page and banner view; the first failure returns false.
        BaseTalneTixFirstInit baseTalneTixFirstInit = setTalneTixFirstInit();
        if (!isEnableBannerAutoJump() || baseTalneTixFirstInit == null) {
            return false;
        }
        // While an interstitial or rewarded ad is showing, launches are attributed to it and not
        // checked against the banner.
        if (setTalneTixFirstInit().isShowAdForInterstitialOrReward()) {
            return false;
        }
        if (!inGameHomePage() || getMaxView() == null) {
            return false;
        }
        logD("isNeedCheckBannerAutoJump: 需要检测 Banner 自动跳转");
        return true;
    }


    /**
     * 延迟 1s 后上报 banner 自动跳转的打点信息。
     */
    private void reportJumpAction(final String actionInfo, final long currentTime, final long lastCurrentTime, final long lastCurrentElapsedRealtime, final long diffTime, final long diffTimeElapsedRealtime
            , final long perCurrentTime, final long perCurrentElapsedRealtime, final long diffTimeForCostTimeAfter, final long diffTimeForCostTimeAfterForElapsedRealtime
            , final AdqWAdConfig bannerWAdConfig, final JsonBuilder clickBannerViewJsonBuilder, final String intentUrl, final String intentClassName
            , final long endCurrentElapsedRealtime, final boolean isInterruptBannerAutoJump, final String jumpComponentClassName) {
        // Foreground state and top activity are read now, one second after the launch, not at
        // launch time.
        boolean isAppInFront = isAppInFront();
        String appTopClassName = "";
        if (isAppInFront) {
            Activity topActivity = setTopAdActivity();
            if (topActivity != null) {
                ComponentName componentName = topActivity.getComponentName();
                if (componentName != null) {
                    appTopClassName = componentName.getClassName();
                }
            }
        }
        // Compared at report time, so a banner click config set during the delay counts.
        boolean isShowBannerViewClick = isShowBannerViewClick();

        logD("testLinkAction: 延迟 1s 后的打点信息, action=" + actionInfo
                + ", isAppInFront=" + isAppInFront
                + ", currentTime=" + currentTime
                + ", lastTouchTime=" + lastCurrentTime
                + ", lastTouchElapsedRealtime=" + lastCurrentElapsedRealtime
                + ", diffTime=" + diffTime
                + ", diffTimeElapsedRealtime=" + diffTimeElapsedRealtime
                + ", preparationCaseFinish=" + perCurrentTime
                + ", preparationCaseFinishForElapsedRealtime=" + perCurrentElapsedRealtime
                + ", diffTimeForCostTimeAfter=" + diffTimeForCostTimeAfter
                + ", diffTimeForCostTimeAfterForElapsedRealtime=" + diffTimeForCostTimeAfterForElapsedRealtime
                + ", appTopClassName=" + appTopClassName
        );

        // Ad identity fields come from the shown banner config; platformType is always "max".
        JsonBuilder adObjMessageBuilder = AdqJsonBuilder.getJsonBuilder(bannerWAdConfig);
        adObjMessageBuilder.put("platformType", "max");
        adObjMessageBuilder.put("adUnitId", bannerWAdConfig.adUnitId);
        adObjMessageBuilder.put("networkPlacement", bannerWAdConfig.networkPlacement);
        adObjMessageBuilder.put("adRevenue", bannerWAdConfig.adRevenue);
        adObjMessageBuilder.put("adCreateReviewId", bannerWAdConfig.adCreateReviewId);
        adObjMessageBuilder.put("adCreateId", bannerWAdConfig.adCreateId);
        adObjMessageBuilder.put("adxDspName", bannerWAdConfig.adxDspName);

        // Not a copy: the keys below are added to the builder made in jumpAction, which already
        // holds the banner geometry and click flags.
        JsonBuilder extraMessageBuilder = clickBannerViewJsonBuilder;
        extraMessageBuilder.put("url", intentUrl);
        extraMessageBuilder.put("clsName", intentClassName);
        extraMessageBuilder.put("currentTime", currentTime);
        // Receives the elapsed realtime captured when jumpAction was entered, not a time read now.
        extraMessageBuilder.put("currentElapsedRealtime", endCurrentElapsedRealtime);
        extraMessageBuilder.put("lastTouchTime", lastCurrentTime);
        extraMessageBuilder.put("lastTouchElapsedRealtime", lastCurrentElapsedRealtime);
        extraMessageBuilder.put("diffTime", diffTime);
        extraMessageBuilder.put("diffTimeElapsedRealtime", diffTimeElapsedRealtime);
        // 准备工作完成时的时间
        extraMessageBuilder.put("preparationCaseFinish", perCurrentTime);
        // 准备工作完成时的时间
        extraMessageBuilder.put("preparationCaseFinishForElapsedRealtime", perCurrentElapsedRealtime);
        // 方法消耗的时间
        extraMessageBuilder.put("diffTimeForCostTimeAfter", diffTimeForCostTimeAfter);
        // Elapsed-realtime counterpart of the check duration above.
        extraMessageBuilder.put("diffTimeForCostTimeAfterForElapsedRealtime", diffTimeForCostTimeAfterForElapsedRealtime);
        extraMessageBuilder.put("isInterruptBannerAutoJump", isInterruptBannerAutoJump);
        extraMessageBuilder.put("isAppInFront", isAppInFront);
        extraMessageBuilder.put("action", actionInfo);
        extraMessageBuilder.put("jumpComponentClassName", jumpComponentClassName);

        extraMessageBuilder.put("appTopClassName", appTopClassName);
        extraMessageBuilder.put("isShowBannerViewClick", isShowBannerViewClick);

        // The event name shows whether the launch was actually blocked.
        String mAdeventName = isInterruptBannerAutoJump ? "s_ad_banner_auto_jump_blocked" : "s_ad_banner_auto_jump";

        // The launch URL is passed as its own argument and also sits inside the extra JSON.
        TalneTixManager.getInstance().uploadAdqCommonEvent(
                AdqKeyCommonType.ADQ_BANNER_AUTO_JUMP,
                mAdeventName,
                intentUrl,
                adObjMessageBuilder.builder().toString(),
                extraMessageBuilder.builder().toString()
        );
    }

    private static void logD(String msg) {
        L.d(msg);
    }

    /**
     * Callers go through this method, so subclasses can supply the view through either this method
     * or setMaxAdView.
     */
    public View getMaxView() {
        return setMaxAdView();
    }

    /**
     * Shared by clickBannerViewJsonBuilder, which writes it, and jumpAction, which reads it back
     * from the built JSON.
     */
    private static final String KEY_IS_CLICK_BANNER_VIEW = "isClickBannerView";

    /**
     * Any exception part way leaves the builder with only the keys written so far; jumpAction then
     * reads a width of 0 and allows the launch.
     */
    public JsonBuilder clickBannerViewJsonBuilder(View maxView, long diffTime) {
        // 作用1：处理是否点击了广告按钮
        JsonBuilder bannerClickJsonBuilder = AdqJsonBuilder.getJsonBuilder();
        try {

            // getLocationOnScreen writes x and y into this two-element array, in the same screen
            // space as MotionEvent raw coordinates.
            final int[] location = new int[2];
            // 获取banner在屏幕中的绝对坐标
            maxView.getLocationOnScreen(location);
            final int viewX = location[0];
            final int viewY = location[1];
            // 定义banner的宽度和高度
            final int viewWidth = maxView.getWidth();
            final int viewHeight = maxView.getHeight();
            BaseTalneTixFirstInit baseTalneTixFirstInit = setTalneTixFirstInit();
            // With no holder the touch is taken as (0,0), which can never be strictly inside a
            // banner.
            float lastX = 0f;
            float lastY = 0f;
            if (baseTalneTixFirstInit != null) {
                lastX = baseTalneTixFirstInit.lastX;
                lastY = baseTalneTixFirstInit.lastY;
            }

            logD("testLinkAction: diffTime=" + diffTime + ", lastX=" + lastX + ", lastY=" + lastY + ", viewX=" + viewX + ", viewY=" + viewY + ", viewWidth=" + viewWidth + ", viewHeight=" + viewHeight);

            bannerClickJsonBuilder.put("lastX", lastX);
            bannerClickJsonBuilder.put("lastY", lastY);
            bannerClickJsonBuilder.put("viewX", viewX);
            bannerClickJsonBuilder.put("viewY", viewY);
            bannerClickJsonBuilder.put("viewWidth", viewWidth);
            bannerClickJsonBuilder.put("viewHeight", viewHeight);

            boolean isNormalView = viewWidth > 0 && viewHeight > 0;
            // Bounds are strict: a banner at (0,1800) sized 1080x150 contains a touch at
            // (540,1900), but a touch exactly on y=1800 or x=1080 is outside.
            boolean isClickBannerView = lastX > viewX && (lastX < (viewX + viewWidth))
                    && (lastY > viewY) && (lastY < (viewY + viewHeight));
            bannerClickJsonBuilder.put("isNormalView", isNormalView);
            // The raw hit-test value is written first and then replaced below, so the built JSON
            // holds the combined value.
            bannerClickJsonBuilder.put(KEY_IS_CLICK_BANNER_VIEW, isClickBannerView);
            // 只有 View 宽高正常时才认为点击了 banner。
            logD("isClickBannerView: isNormalView=" + isNormalView + ", isClickBannerView=" + isClickBannerView);
            bannerClickJsonBuilder.put(KEY_IS_CLICK_BANNER_VIEW, isNormalView && isClickBannerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bannerClickJsonBuilder;
    }

    /**
     * Records only the final ACTION_UP; getAction is compared unmasked, so pointer-up events of
     * multi-touch gestures are ignored.
     */
    public void onAppActivityDispatchTouchEvent(MotionEvent ev) {
        if (!isEnableBannerAutoJump() || !inGameHomePage()) {
            return;
        }
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP) {
            BaseTalneTixFirstInit baseTalneTixFirstInit = setTalneTixFirstInit();
            if (baseTalneTixFirstInit != null) {
                // Raw coordinates are relative to the screen, matching the space used by
                // getLocationOnScreen in the hit test.
                baseTalneTixFirstInit.lastX = ev.getRawX();
                baseTalneTixFirstInit.lastY = ev.getRawY();
                // Both clocks are stored so jumpAction can compute wall-clock and elapsed-realtime
                // differences from this touch.
                baseTalneTixFirstInit.lastCurrentTime = System.currentTimeMillis();
                baseTalneTixFirstInit.lastElapsedRealtime = SystemClock.elapsedRealtime();
                if (L.isEnable) {
                    logD("onTouch: MotionEvent.ACTION_UP lastX = " + baseTalneTixFirstInit.lastX + ", lastY=" + baseTalneTixFirstInit.lastY +", lastCurrentTime="+baseTalneTixFirstInit.lastCurrentTime+", lastElapsedRealtime="+baseTalneTixFirstInit.lastElapsedRealtime);
                }
            }
        }
    }

    /**
     * List.of(elements) for Android versions without it: an unmodifiable copy that refuses null
     * elements.
     */
    public static List listOf(Object[] elements) {
        // An empty array gives an empty unmodifiable list; the first null element throws before
        // any list is returned.
        List<Object> list = new ArrayList<>(elements.length);
        for (Object element : elements) {
            list.add(Objects.requireNonNull(element));
        }
        return Collections.unmodifiableList(list);
    }
}
