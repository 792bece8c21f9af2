/*
 * Routes an ad click to a custom-scheme deep link, the Google Play app, an external or in-app
 * browser, or an installed app, and reports each outcome through AdFunnelStats. The two public
 * trigger methods reset the shared click state and then walk the ad's links in priority order
 * through executeSingleLinkFlow, which picks a handler by the URL's shape. A failed custom-scheme
 * link lets the next link be tried, while a store or HTTP link ends the walk whether it opened or
 * not. When no link is handled, openPkg is launched, or its store page is opened if it has no
 * launch intent. handleInterWebViewInterceptUrl serves the in-app WebView, deciding per URL
 * whether to consume it or let the WebView load it. Every handler writes static fields that
 * statsClickResult reads, so these fields must be set before each report is sent.
 */
package com.hs.adx.hella.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.hs.adx.hella.internal.AdData;
import com.hs.adx.hella.internal.AdDataHelper;
import com.hs.adx.interwebview.InterWebViewActivity;
import com.hs.adx.stats.AdFunnelStats;
import com.hs.adx.utils.ContextUtils;
import com.hs.adx.utils.log.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 广告点击事件处理辅助类（新逻辑）
 * 
 * 重要：本类不重定向 URL，只根据原始 URL 类型决定跳转方式，直接使用原始 URL
 * 
 * 核心流程：
 * 1. 优先级判断：deeplink > landingUrl > vastDeeplink > openPkg
 * 2. 对每个链接判断其原始类型：
 *    - 自定义 Scheme Deep Link（如 fb://、twitter://）→ 尝试打开，失败则尝试下一个链接
 *    - 商店地址（play.google.com / market://）→ 尝试用商店App打开，失败回退外部浏览器，之后不再尝试后续链接
 *    - 普通 HTTP/HTTPS URL → 判断web_type，之后不再尝试后续链接
 *      web_type=0：使用外部浏览器打开（优先chrome，其次系统默认浏览器）
 *      其他：使用内置浏览器打开
 * 3. 如果所有链接都无法处理，尝试启动 openPkg（openApp），应用未安装时跳转商店
 * 4. 如果所有链接 + openPkg 都无效，直接上报失败，终止流程
 */
public class AdClickHelper2 {
    
    private static final String TAG = "ML_AdClickHelper2";
    
    /**
     * End-card URL attached to every click report. triggerClickEndCardHtmlAction sets it, and the
     * footer-click path clears it to empty, so footer reports carry an empty value.
     */
    private static String mWebUrl;

    
    // 系统自带的chrome浏览器 包名
    private static final String CHROME_BROWSER_PKG = "com.android.chrome";
    
    // Google Play 商店包名（注意：是 vending，不是 google.vending）
    private static final String GOOGLE_PLAY_PKG = "com.android.vending";
    
    // Google Play HTTPS URL 前缀
    private static final String GOOGLE_PLAY_HTTPS_PREFIX = "https://play.google.com/store/apps/details?id=";

    /**
     * Overwritten from adData.getWebType() each time an HTTP link is reached. A value of 0 selects
     * the external browser, and any other value selects the in-app one.
     */
    private static int web_type = 1; // web type

    /*-------------------------------广告链接来源-------------------------------*/
    // deeplink_openurl
    public static final String DEEP_LINK = "dp";
    // landurl_openurl
    public static final String LANDING_URL = "landurl";
    // openApp
    public static final String OPEN_APP = "openapp";
    // vast_openurl
    public static final String VAST_CLICK = "vast";
    // html 结束卡中的 url
    public static final String WEB_URL = "weburl";

    /*-------------------------------广告行为-------------------------------*/
    // 内部 web 页面
    public static final String INNER_WEB = "inner_web";
    // 外部 web 页面
    public static final String OUT_WEB = "out_web";
    // 外部商店
    public static final String OUT_STORE = "out_store";

    /*-------------------------------单一链接场景-------------------------------*/
    // 单一链接场景使用的拦截器来源
    public static final String INTER_WEB_VIEW = "inter_webView";

    // intent 链接中的回退地址参数名
    public static final String INTENT_FALL_BACK_URL = "browser_fallback_url";

    /**
     * Outcome of the latest attempt, 1 for success and 0 for failure. Handlers set it together
     * with mCurrentSource and mCurrentAction just before calling statsClickResult. Reports for the
     * in-app WebView source leave it untouched.
     */
    private static int mResult;

    /**
     * 记录广告link跳转的首个来源
     */
    private static String mFirstSource;
    /**
     * Paired with mFirstSource. Both are written only while both are empty, so after a reset they
     * keep the first link type tried.
     */
    private static String mFirstAction;

    /**
     * 记录当前的跳转来源
     */
    private static String mCurrentSource;
    /**
     * Holds the action of the attempt being reported: DEEP_LINK, OUT_STORE, OUT_WEB, INNER_WEB,
     * OPEN_APP or empty.
     */
    private static String mCurrentAction;

    /**
     * Click count and click point are copied from the latest entry point and passed to every stats
     * call.
     */
    private static int mClickCount;

    private static String mClickPoint;

    /**
     * 触发点击并执行跳转逻辑（处理html点击结束卡）
     *
     * @param adData 广告扩展数据
     */
    public static void triggerClickEndCardHtmlAction(String pkg_url, AdData adData, String clickPoint,  int clickCount) {
        mClickPoint = clickPoint;
        mClickCount = clickCount;
        // Kept through the fallback below, because the private triggerClickAction is called with
        // isClickEndCard true and so does not clear it.
        mWebUrl = pkg_url;

        // 重置第一跳转来源和第一跳转行为
        mFirstSource = "";
        mFirstAction = "";

        Context context = ContextUtils.getContext();

        // html js 参数中的 url，一般是商店地址
        if (executeSingleLinkFlow(context, adData, pkg_url, "webView_openUrl", "weburl" )) {
            Logger.d(TAG, "open url 打开成功：" + pkg_url);
            // 第一步判断结果就是成功的了，无需处理第二步骤
            return;
        }else {
            // 第一步判断结果就是失败，进入第二步骤
            triggerClickAction(adData, clickPoint, clickCount, true);
        }
    }

    /**
     * 设置第一跳转来源和第一跳转行为
     */
    private static void setFirstSourceAndFirstAction(String source, String action) {
        // Both fields must be empty, so the first call after a reset wins and later calls are
        // ignored. Example: a failed custom-scheme deeplink records DEEP_LINK/DEEP_LINK. A landing
        // URL then opened in the in-app browser leaves that pair unchanged, while the current pair
        // becomes LANDING_URL/INNER_WEB.
        if (TextUtils.isEmpty(mFirstSource) && TextUtils.isEmpty(mFirstAction)) {
            mFirstSource = source;
            mFirstAction = action;
        }
    }

    /**
     * 触发点击并执行跳转逻辑（处理常规的脚部点击）
     *
     * @param adData 广告扩展数据
     * @param clickPoint 点击区域
     * @param clickCount 点击次数
     */
    public static void triggerClickAction(AdData adData, String clickPoint,  int clickCount) {
        mClickPoint = clickPoint;
        mClickCount = clickCount;
        // 重置第一跳转来源和第一跳转行为
        mFirstSource = "";
        mFirstAction = "";
        //根据openPkg的是否存在决定行为逻辑
        triggerClickAction(adData, clickPoint, clickCount, false);
    }

    /**
     * 触发点击并执行跳转逻辑
     *
     * @param isClickEndCard 是从点击结束卡触发的
     * @param adData 广告扩展数据
     * @param clickPoint 点击区域
     */
    private static void  triggerClickAction(AdData adData, String clickPoint,  int clickCount, boolean isClickEndCard) {
        // 从结束卡触发来的则保留结束卡中的 url
        if (!isClickEndCard) {
            // Footer clicks clear the end-card URL left by an earlier end-card click; otherwise
            // the static value would be reported again.
            mWebUrl =  "";
        }

        // A null adData ends the click with no report at all.
        if (adData == null) {
            Logger.w(TAG, "triggerClickAction error: adData is null");
            return;
        }

        Context context = ContextUtils.getContext();

        // 优先级 1: Deeplink
        String deeplinkUrl = adData.getDeeplinkUrl();
        if (!TextUtils.isEmpty(deeplinkUrl)) {
            Logger.d(TAG, "[优先级1] deeplink 存在，执行单一链接流程");
            // Each link first goes through AdDataHelper.replaceSpecialString. A false return falls
            // through to the next priority, and a true return ends the click.
            boolean success = executeSingleLinkFlow(context, adData, AdDataHelper.replaceSpecialString(adData, deeplinkUrl), "deeplink", DEEP_LINK);
            if (success) {
                 
                return;
            }
        }

        // 优先级 2: Landing URL
        String landingUrl = adData.getLandingUrl();
        if (!TextUtils.isEmpty(landingUrl)) {
            Logger.d(TAG, "[优先级2] landingUrl 存在，执行单一链接流程");
            boolean success = executeSingleLinkFlow(context, adData, AdDataHelper.replaceSpecialString(adData, landingUrl), "landingUrl", LANDING_URL);
            if (success) {
                 
                return;
            }
        }


        // 优先级 3: VAST Deeplink
        // vast deeplink
        String vastDeeplink = adData.getVastDeeplinkUrl();
        if (!TextUtils.isEmpty(vastDeeplink)) {
            Logger.d(TAG, "[优先级3] vastDeeplink 存在，执行单一链接流程");
            // The VAST deeplink uses "adm_deeplink" as its deep-link report source and VAST_CLICK
            // as its click source.
            boolean success = executeSingleLinkFlow(context, adData, AdDataHelper.replaceSpecialString(adData, vastDeeplink), "adm_deeplink", VAST_CLICK);
            if (success) {
                 
                return;
            }
        }
        // 优先级 4: OpenApp
        String openPkg = adData.getOpenPkg();
        // openPkg is treated as a package name only when it is neither an HTTP URL nor a store
        // URL. Such URL values take the failure branch instead.
        if (!TextUtils.isEmpty(openPkg) && !isHttpUrl(openPkg) && !isGpUrl(openPkg)) {
            // 所有链接都无效，尝试 openApp
            // 设置第一跳转来源和第一跳转行为
            setFirstSourceAndFirstAction(OPEN_APP, OPEN_APP);
            Logger.d(TAG, "[最终回退] 链接都不可用，OpenApp存在，尝试打开app逻辑  " + openPkg);
            // startInstalledApp sends its own report, including the one for the store fallback
            // when the package has no launch intent.
            startInstalledApp(context, openPkg, adData, "", OPEN_APP);
        } else {
            Logger.w(TAG, "[最终回退] 链接都不可用，OpenApp不存在，直接上报埋点");
            // 所有链接都无效，openApp 也不可用
            // 设置第一跳转来源和第一跳转行为
            setFirstSourceAndFirstAction(OPEN_APP, "");
            // Failure report with current source OPEN_APP and an empty action. If no link was
            // tried earlier, the first pair also becomes OPEN_APP with an empty action.
            mResult = 0;// 失败
            mCurrentSource = OPEN_APP;
            mCurrentAction = "";
             
            statsClickResult(context, adData);
        }
    }

    /**
     * 执行单一链接的完整处理流程（不重定向 URL）
     *
     *
     * 按 URL 类型处理：
     *    - deeplink → 直接跳转（包含 intent://），失败返回 false
     *    - play.google.com / market:// → 直接跳转商店
     *    - 普通 HTTP/HTTPS URL → 判断 web_type
     *      web_type=0 → 外部浏览器直接打开原始 URL
     *      其他 → 内置浏览器打开
     *    商店和 HTTP 链接无论成功失败都不再尝试后续链接
     *
     * @param context 上下文
     * @param adData 广告数据
     * @param url 要执行的原始 URL
     * @param source DeepLink 上报使用的来源标识
     * @param originSource 跳转来源标识
     * @return boolean 是否成功处理
     */
    private static boolean executeSingleLinkFlow(Context context, AdData adData, String url, String source, String originSource) {
        // An empty or null URL returns false, so the caller tries its next link.
        if (TextUtils.isEmpty(url)) {
            Logger.w(TAG, "executeSingleLinkFlow: url is empty");
            return false;
        }

        Logger.d(TAG, "==================== 进入单一链接执行流程 ====================");
        Logger.d(TAG, "URL: " + url);
        Logger.d(TAG, "Source: " + originSource);

        // ===== 第一步：判断是否为 Deeplink =====
        if (isDeeplinkUrl(url)) {
            setFirstSourceAndFirstAction(originSource, DEEP_LINK);
            // 是 自定义 scheme Deeplink（如 fb://、twitter://）
            boolean success = tryOpenDeeplink(context, adData, url, originSource, source);
            if (success) {
                Logger.d(TAG, "Deeplink 自定义 scheme 跳转成功");
                return true;
            }
            // Deeplink 自定义 scheme 失败，直接返回失败
            return false;
        }

        Logger.d(TAG, "不是Deeplink 自定义 scheme，继续尝试其他类型判断");

        // ===== 第二步：判断是否为商店链接 =====
        if (isGpUrl(url)) {
            setFirstSourceAndFirstAction(originSource, OUT_STORE);
            Logger.d(TAG, "链接是商店地址");
            // 是 Google Play 商店地址
            boolean success = tryOpenGooglePlay(context, adData, url, originSource);
            if (success) {
                Logger.d(TAG, "商店安装并跳转成功");
            } else {
                Logger.d(TAG, "商店安装并跳转失败");
            }
            // 商店处理无论成功失败，都停止尝试后续链接
            return true;
        }

        Logger.d(TAG, "链接不是商店地址");
        // Like the store branch, an HTTP link returns true whether it opened or not, so later
        // links and openPkg are never tried after it.
        if (isHttpUrl(url)) {

            web_type = adData.getWebType();
            Logger.d(TAG, "浏览器跳转类型 web_type = " + web_type);
            if (web_type == 0) {
                // web_type=0：使用外部浏览器打开 HTTP/HTTPS 链接
                setFirstSourceAndFirstAction(originSource, OUT_WEB);

                boolean success = tryOpenWithSystemDefault(context, adData, url, originSource);
                if (success) {
                    Logger.d(TAG, "外部浏览器打开成功");

                } else {
                    Logger.d(TAG, "外部浏览器打开失败");
                }

            } else {
                // 其他 web_type：使用内置浏览器
                setFirstSourceAndFirstAction(originSource, INNER_WEB);

                boolean success = tryOpenWithInternalBrowser(context, adData, url, originSource);
                if (success) {
                    Logger.d(TAG, "内置浏览器打开成功 (InterWebViewActivity)");

                } else {
                    Logger.d(TAG, "内置浏览器打开失败");
                    // 失败时不再尝试后续链接，直接返回
                }
            }
            return true;
        }

        // Reached for URLs that have neither "://" nor an http(s) prefix, such as "tel:123".
        // Returning false lets the caller try the next link.
        Logger.d(TAG, "流程完毕，url没有被正确处理，上报埋点");
        return false;

        
    }


    /**
     * 尝试用自定义 scheme Deeplink 打开
     */
    private static boolean tryOpenDeeplink(Context context, AdData adData, String url, String source, String originSource) {

        try {

            Logger.d(TAG, "tryOpenDeeplink: 是 scheme协议");

            // Success only means startActivity did not throw. FLAG_ACTIVITY_NEW_TASK lets the
            // intent start from a non-Activity context. A scheme with no handler raises
            // ActivityNotFoundException, which the catch below handles.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityIfNotNull(context, intent);

            // For the in-app WebView source the result goes to collectInnerWebClick and the shared
            // click state is left as is. For other sources the shared fields are set and the click
            // result is reported.
            if (INTER_WEB_VIEW.equals(source)) {
                // 内部web页面上报
                AdFunnelStats.collectInnerWebClick(adData, mClickCount, mClickPoint, 1, url, DEEP_LINK);
            } else {
                // 打开成功
                mResult = 1;// 成功
                mCurrentSource = source;
                mCurrentAction = DEEP_LINK;
                statsClickResult(context, adData);
            }

            // The deep-link report is sent for both outcomes. On failure no click report is sent
            // here, so the caller decides how to report it.
            statsDeepLinkResult(adData,1, url, originSource, "");
            return true;
        } catch (Exception e) {
            Logger.d(TAG, "tryOpenDeeplink failed: " + e.getMessage());
            statsDeepLinkResult(adData, 0, url, originSource, e.getMessage());
            return false;
        }
    }

    private static void statsClickResult(Context context, AdData adData) {
        AdFunnelStats.collectAdClickResult(adData, mClickCount, mClickPoint, mResult, mFirstSource, mFirstAction, mCurrentSource, mCurrentAction, mWebUrl);
    }

    /**
     * 尝试用 Google Play 商店打开
     * 支持 play.google.com/store/apps/details?id=com.xxx 和 market://details?id=com.xxx
     */
    private static boolean tryOpenGooglePlay(Context context, AdData adData, String url, String source) {
        try {
            Logger.d(TAG, "打开应用商店: url=" + url);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // 直接强制指定用 Google Play 客户端打开
            // 强制用商店客户端打开，但client没有安装时抛异常
            intent.setPackage(GOOGLE_PLAY_PKG);
            startActivityIfNotNull(context, intent);

            if (INTER_WEB_VIEW.equals(source)) {
                // 内部web页面上报
                AdFunnelStats.collectInnerWebClick(adData, mClickCount, mClickPoint, 1, url, OUT_STORE);
            } else {
                // 打开成功
                mResult = 1;// 成功
                mCurrentSource = source;
                mCurrentAction = OUT_STORE;
                statsClickResult(context, adData);
            }

            return true;
        } catch (Exception e) {
            Logger.d(TAG, "tryOpenGooglePlay failed: " + e.getMessage());
            // Store attempts for openApp end with a failure report and return false. Other sources
            // retry the same URL in the browser, and that call reports its result under OUT_WEB.
            if (OPEN_APP.equals(source)) {
                // openApp 来源不回退到外部浏览器，直接上报失败
                mResult = 0;// 失败
                mCurrentSource = source;
                mCurrentAction = OUT_STORE;
                statsClickResult(context, adData);

            }else {
                // 商店打不开，回退到外部浏览器打开
                boolean success = tryOpenWithSystemDefault(context, adData, url, source);
                if (success) {
                    Logger.d(TAG, "外部浏览器打开成功");
                    return true;
                } else {
                    Logger.d(TAG, "外部浏览器打开失败");
                    return false;
                }
            }
            // Reached only for the OPEN_APP source.
            return false;
        }
    }


    /**
     * 系统浏览器打开 HTTP URL（原始 URL，不重定向）
     * 纯 Android 封装，不依赖第三方
     * 如果存在chrome就用chrome，否则使用系统默认的浏览器应用打开
     */
    private static boolean tryOpenWithSystemDefault(Context context, AdData adData, String url, String source) {
        try {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // 优先chrome打开
            PackageManager pm = context.getPackageManager();
            // Chrome is preferred when installed. Otherwise the default handler for this intent is
            // pinned. If nothing or only the system chooser resolves, the intent is left without a
            // package and the system chooses.
            if (isAppInstalled(context, CHROME_BROWSER_PKG)) {
                intent.setPackage(CHROME_BROWSER_PKG);
            } else {
                // MATCH_DEFAULT_ONLY limits resolution to activities accepting the default
                // category, which startActivity requires for implicit intents.
                ResolveInfo defaultBrowser = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (defaultBrowser != null && defaultBrowser.activityInfo != null
                        && !"android".equals(defaultBrowser.activityInfo.packageName)) {
                    intent.setPackage(defaultBrowser.activityInfo.packageName);
                    Logger.d(TAG, "tryOpenWithSystemDefault: 存在默认浏览器=" + defaultBrowser.activityInfo.packageName);
                } else {
                    Logger.d(TAG, "tryOpenWithSystemDefault: 没有默认浏览器");
                }
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If the pinned package cannot handle the URL, startActivity throws, and the catch
            // reports a failure.
            startActivityIfNotNull(context, intent);

            if (INTER_WEB_VIEW.equals(source)) {
                // 内部web页面上报
                AdFunnelStats.collectInnerWebClick(adData, mClickCount, mClickPoint, 1, url, OUT_WEB);
            } else {
                // 打开成功
                mResult = 1;// 成功
                mCurrentSource = source;
                mCurrentAction = OUT_WEB;
                statsClickResult(context, adData);
            }
            return true;
        } catch (Exception e) {
            Logger.d(TAG, "tryOpenWithSystemDefault failed: " + e.getMessage());

            // Failure is reported through the same two routes as success, with result 0 and action
            // OUT_WEB.
            if (INTER_WEB_VIEW.equals(source)) {
                // 内部web页面上报
                AdFunnelStats.collectInnerWebClick(adData, mClickCount, mClickPoint, 0, url, OUT_WEB);
            } else {
                // 打开失败
                mResult = 0;// 失败
                mCurrentSource = source;
                mCurrentAction = OUT_WEB;
                statsClickResult(context, adData);
            }
            return false;
        }
    }

    /**
     * 内置浏览器打开（InterWebViewActivity）
     */
    private static boolean tryOpenWithInternalBrowser(Context context, AdData adData, String url, String source) {
        // Returns false without any report. executeSingleLinkFlow calls this only after isHttpUrl
        // passes, so the guard never trips there.
        if (!isHttpUrl(url)) {
            Logger.d(TAG, "内置浏览器: 不是 http/https, 跳过不操作");
            return false;
        }
        Logger.d(TAG, "内置浏览器: 打开 InterWebViewActivity");
        // Both outcomes of InterWebViewActivity.startActivity are reported with action INNER_WEB;
        // only the result value differs.
        boolean result = InterWebViewActivity.startActivity(context, url, adData);
        if (result) {
            // 打开成功
            mResult = 1;// 成功
            mCurrentSource = source;
            mCurrentAction = INNER_WEB;
            statsClickResult(context, adData);

        } else {
            Logger.d(TAG, "tryOpenWithInternalBrowser failed: ");


            // 打开失败
            mResult = 0;// 失败
            mCurrentSource = source;
            mCurrentAction = INNER_WEB;
            statsClickResult(context, adData);


        }
        return result;
    }

    /**
     * 根据 openPkg 包名启动应用
     * 应用未安装或启动失败时，跳转该包名的商店地址
     */
    private static void startInstalledApp(Context context, String appPackage, AdData adData, String mWebUrl, String source) {
        {
            try {
                // 尝试启动应用默认页面
                PackageManager packageManager = context.getPackageManager();
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity. Both cases go to the store.
                Intent launchIntent = packageManager.getLaunchIntentForPackage(appPackage);
                if (launchIntent == null) {

                    // 拼接商店地址
                    String gp_url = GOOGLE_PLAY_HTTPS_PREFIX + appPackage;
                    Logger.d(TAG, "startInstalledApp: 应用没有安装, 直接跳转商店，gpUrl =" + gp_url);
                    // 启动商店
                    tryOpenGooglePlay(context, adData, gp_url, source);

                } else {
                    Logger.d(TAG, "startInstalledApp: 应用安装 启动 =" + appPackage);
                     
                    // NEW_TASK is added only for non-Activity contexts, where starting an activity
                    // without it throws.
                    if (!(context instanceof Activity)) {
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // Success is reported as soon as startActivity returns without throwing.
                    startActivityIfNotNull(context, launchIntent);

                    // 打开成功
                    mResult = 1;// 成功
                    mCurrentSource = source;
                    mCurrentAction = OPEN_APP;
                    statsClickResult(context, adData);
                }


            } catch (Exception e) {

                // Any exception here, including a failed launch, also falls back to the store
                // page.
                Logger.d(TAG, "startInstalledApp exception: " + e.getMessage());

                // 拼接商店地址
                String gp_url = GOOGLE_PLAY_HTTPS_PREFIX + appPackage;
                // 打开商店
                tryOpenGooglePlay(context, adData, gp_url, source);

            }
        }
    }
    
    // ======================== URL 检测工具方法 ========================
    
    /**
     * 检查是否是 Google Play 商店地址
     * 包括：https://play.google.com、http://play.google.com、market://
     * @param url 链接地址
     * @return 是否是 Google Play 商店地址
     */
    private static boolean isGpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.contains("https://play.google.com/store/apps/details") ||
                url.contains("http://play.google.com/store/apps/details") ||
                url.contains("market://details");
    }
    
    /**
     * 检查是否是HTTP/HTTPS 协议
     * @param url 链接地址
     * @return 是否是HTTP/HTTPS 协议
     */
    private static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("http://") || url.startsWith("https://");
    }
    
    /**
     * 检查是否是自定义Scheme Deeplink
     * 排除：http://、https://、商店地址
     * @param url 链接地址
     * @return 是否是自定义 scheme Deeplink
     */
    private static boolean isDeeplinkUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // 确保包含scheme，但不是 http/https 或商店地址
        return url.contains("://") && !isHttpUrl(url) && !isGpUrl(url);
    }
    
    /**
     * 检查应用是否已安装
     * @param context 上下文
     * @param packageName 包名
     * @return 应用是否已安装
     */
    private static boolean isAppInstalled(Context context, String packageName) {
        // getApplicationInfo throws NameNotFoundException for a missing package. Any exception is
        // read as not installed.
        try {
            PackageManager packageManager = context.getPackageManager();
            packageManager.getApplicationInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    
    /**
     * 上报 DeepLink 结果
     * @param adData 广告数据
     * @param result 结果（1=成功，0=失败）
     * @param url 原始 URL
     * @param source 跳转来源（deeplink/landingUrl/adm_deeplink 等）
     */
    private static void statsDeepLinkResult(AdData adData, int result, String url, String source, String errorMsg) {
        // 如果存在openPkg先判断app是否已经安装
        boolean isInstalled = false;
        // isInstalled reflects openPkg, not the package the deep link targets.
        String openPkg = adData.getOpenPkg();
        if (!TextUtils.isEmpty(openPkg)) {
            isInstalled = isAppInstalled(ContextUtils.getContext(), openPkg);
        }
        // 确定实际值，如果是宏替换导致 deeplink 不存在且 adm_deeplink 存在时，上报adm_deeplink
        String actualSource = source;
        // Only the "deeplink" label is changed. If adData's deeplink is now empty and its VAST
        // deeplink is set, the report says "adm_deeplink".
        if ("deeplink".equals(source)) {
            String deeplink = adData.getDeeplinkUrl();
            if (TextUtils.isEmpty(deeplink)) {
                String admDeeplink = adData.getVastDeeplinkUrl();
                if (!TextUtils.isEmpty(admDeeplink)) {
                    actualSource = "adm_deeplink";
                }
            }
        }
        Logger.d(TAG, "statsDeepLinkResult: result=" + result + ", url=" + url + ", source=" + actualSource + ", isInstalled=" + isInstalled + ",errorMsg=" + errorMsg);
        AdFunnelStats.collectDeepLinkResult(adData, result, url, actualSource, isInstalled, errorMsg);
    }
    /*-----------------------InterWebViewActivity相关上报---------------------------*/

    public interface OnWebViewCloseListener {
        /**
         * Called only after a URL opened outside the WebView (store, browser or deep link), so the
         * host can close the page.
         */
        void onClose();
    }

    /**
     * 只处理单一链接内的逻辑，不重定向 URL
     * 根据 url 类型决定跳转方式
     * 参数：
     * url 链接地址
     * return false：框架webview继续加载 未处理
     */
    public static boolean handleInterWebViewInterceptUrl(Context context, WebView webView, AdData data, String url, String clickPoint, int clickCount, String source, OnWebViewCloseListener closeListener) {
        // The return value tells the WebView whether the URL was consumed. True means it was
        // handled here and must not be loaded; false means the WebView loads it itself.
        if (TextUtils.isEmpty(url)) {
            Logger.w(TAG, "handleInterWebViewInterceptUrl: url is empty");
            return false;
        }
        // Unlike the trigger methods, this does not reset mFirstSource or mFirstAction, so its
        // click reports carry the pair left by the last trigger call.
        mClickPoint =clickPoint;
        mClickCount  = clickCount;
        Logger.d(TAG, "==================== 进入单一链接执行流程 ====================");
        Logger.d(TAG, "URL: " + url);
        Logger.d(TAG, "Source: " + source);
        // 协议链接
        boolean isGpUrl = isGpUrl(url);
        // Store URLs are consumed whether they open or not. The WebView is closed only on success,
        // through either the store app or the browser fallback.
        if (isGpUrl) {
            // Google Play 商店地址
            Logger.d(TAG, "链接是商店地址");
             
            boolean success = tryOpenGooglePlay(context, data, url, source);
            if (success) {
                Logger.d(TAG, "商店或外部浏览器安装并跳转成功");
                // 关闭webView
                callBackCloseWebView(closeListener);
            } else {
                Logger.d(TAG, "商店或外部浏览器跳转失败");
            }
            return true;
        }
        boolean isDeepLinkUrl = isDeeplinkUrl(url);
        if (isDeepLinkUrl) {
            // 是 自定义 scheme Deeplink（如 fb://、twitter://、intent://）
            boolean success = tryOpenDeeplink(context, data, url, source, source);
            if (success) {
                Logger.d(TAG, "Deeplink 自定义 scheme 跳转成功");
                // 关闭webView
                callBackCloseWebView(closeListener);

            } else {
                // Only "intent:" URLs get a second chance through their browser_fallback_url
                // extra. Other failed deep links are reported and consumed, so the WebView does
                // not load them.
                if (url.startsWith("intent:")) {
                    try {
                        // URI_INTENT_SCHEME parses the "#Intent;...;end" fragment, where an
                        // "S.browser_fallback_url=" entry becomes a string extra.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        String fallbackUrl = extractBrowserFallbackUrl(intent);
                        Logger.d(TAG, "url里intent 的fallbackUrl：" + fallbackUrl);
                        // With no fallback, the click is reported as a failed deep link and the
                        // URL is still consumed.
                        if (fallbackUrl == null || fallbackUrl.isEmpty()) {
                            if (INTER_WEB_VIEW.equals(source)) {
                                AdFunnelStats.collectInnerWebClick(data, mClickCount, mClickPoint, 0, url, DEEP_LINK);
                            }
                        }   else {
                            // intent 启动失败，处理意图内的fallbackUrl
                            // 如果是商店地址，就直接用商店或外部浏览器打开
                            if (isGpUrl(fallbackUrl)) {
                                // fallbackUrl是商店地址
                                Logger.d(TAG, "链接是商店地址");
                                // Google Play 商店地址
                                boolean success_store = tryOpenGooglePlay(context, data, fallbackUrl, source);
                                if (success_store) {
                                    Logger.d(TAG, "商店或外部浏览器安装并跳转成功");
                                    // 关闭webView
                                    callBackCloseWebView(closeListener);
                                } else {
                                    Logger.d(TAG, "商店或外部浏览器跳转失败");
                                }
                            }else {
                                // 不是商店地址，使用内置浏览器内部继续处理
                                Logger.d(TAG, "非商店地址，内置浏览器内部处理");
                                if (webView != null) {
                                    // Non-store fallbacks load into the same WebView, so the page
                                    // stays open and shows the fallback instead of closing.
                                    webView.loadUrl(fallbackUrl);
                                }
                                if (INTER_WEB_VIEW.equals(source)) {
                                    // 内部web页面上报
                                    AdFunnelStats.collectInnerWebClick(data, mClickCount, mClickPoint, 1, fallbackUrl, INNER_WEB);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // A parse error counts as a failed deep link, and the URL is still
                        // consumed.
                        Logger.w(TAG, "Error handling intent URL: " + url, e);
                        // deeplink打开失败，上报埋点
                        if (INTER_WEB_VIEW.equals(source)) {
                            AdFunnelStats.collectInnerWebClick(data, mClickCount, mClickPoint, 0, url, DEEP_LINK);
                        }
                    }
                }
                // 打开失败，是原生deeplink，web是直接跳走，没法处理，上报埋点就行
                else {
                    // deeplink打开失败，上报埋点
                    if (INTER_WEB_VIEW.equals(source)) {
                        AdFunnelStats.collectInnerWebClick(data, mClickCount, mClickPoint, 0, url, DEEP_LINK);
                    }
                    Logger.d(TAG, "url里无intent fallbackUrl");
                }

            }

        }   else {
            // 其他链接类型
            Logger.d(TAG, "链接非deepLink，非商店地址");

            // Both branches only log. HTTP and unknown schemes alike are left to the WebView by
            // returning false, and for the in-app source they count as an INNER_WEB success.
            if (isHttpUrl(url)) {
                // 就是http网页，使用内置浏览器内部打开
                Logger.d(TAG, "内置浏览器默认打开");
            } else {
                // 其他协议链接，不是商店链接，也不是deeplink，交给内置浏览器默认处理
                Logger.d(TAG, "非http链接，内置浏览器默认打开");
            }

            // 内部Web页面上报
            if (INTER_WEB_VIEW.equals(source)) {
                AdFunnelStats.collectInnerWebClick(data, mClickCount, mClickPoint, 1, url, INNER_WEB);
            }
            return false;
        }
        // Every deep-link outcome reaches this line, so such URLs are never loaded by the WebView.
        return true;

    }
    private static void callBackCloseWebView(OnWebViewCloseListener closeListener){
        // A null listener is ignored, so callers may pass none.
        if (closeListener != null) {
            closeListener.onClose();
        }
    }
    private static String extractBrowserFallbackUrl(Intent intent) {
        try {
            // Returns null when the extra is absent or reading it fails. The caller treats null
            // and empty alike.
            if (intent.hasExtra(INTENT_FALL_BACK_URL)) {
                return intent.getStringExtra(INTENT_FALL_BACK_URL);
            }
        } catch (Exception e) {
            Logger.w(TAG, "Error extracting fallback URL", e);
        }
        return null;
    }
    private static String extractPackageName(Intent intent) {
        try {

            // Prefers a "package" extra. Otherwise it searches the intent's URI form for
            // "package=" up to the next ";". Example: ";package=com.example.app;end" yields
            // "com.example.app". Returns null if neither is found or an error occurs.
            if (intent.hasExtra("package")) {
                return intent.getStringExtra("package");
            }
            // 从intent字符串中提取package参数
            String intentString = intent.toUri(Intent.URI_INTENT_SCHEME);
            Pattern packagePattern = Pattern.compile("package=([^;]+)");
            Matcher matcher = packagePattern.matcher(intentString);
            if (matcher.find()) {
                return matcher.group(1);
            }
        } catch (Exception e) {
            Logger.w(TAG, "Error extracting package name", e);
        }
        return null;
    }

    public static void startActivityIfNotNull(Context context, Intent intent) {
        com.safedk.android.utils.Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is skipped silently, and callers then treat the launch as successful.
        // Exceptions from startActivity propagate to the caller's catch.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
