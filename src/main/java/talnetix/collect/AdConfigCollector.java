package talnetix.collect;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.fenletra.sdk.TalneTixManager;
import com.fenletra.sdk.utils.AdqJsonUtils;
import com.fenletra.sdk.utils.L;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import talnetix.util.Reflector2;

/**
 * Reads creative data held by the SDK's CreativeInfoManager through reflection and hands it to
 * TalneTixManager as one map keyed by creative id.
 */
public class AdConfigCollector {

    /**
     * True only for a non-empty string containing at least one dot, which is how a package name is
     * told apart from a numeric store id.
     */
    public static boolean isDottedName(String str) {
        return !TextUtils.isEmpty(str) && str.contains(".");
    }

    public static void logInfo(String log) {
        if (L.isEnable) {
            boolean isShowLogForSDk = L.isShowLogForSDk;
        }
    }

    public static void logDebug(String log) {
        if (L.isEnable) {
            boolean isShowLogForSDk = L.isShowLogForSDk;
        }
    }

    public void collectAdNetworkData() {
        try {
            // Any failure here, such as the class or field not existing, lands in the outer catch,
            // and setSafeConfigMap is then never called.
            Reflector2 managerClass = Reflector2.onClass("com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager");
            Object discoveries = managerClass.field("adNetworkDiscoveries").get();
            if (discoveries instanceof Map) {
                Map<?, ?> map = (Map) discoveries;
                logInfo("开始采集数据...");
                logInfo("--------------------------------------------start----------------------------------------------------");
                // One map is shared by all channels, so a creative key seen in two channels keeps
                // the entry from the channel iterated last.
                HashMap<String, JSONObject> key_configMap = new HashMap<>();

                Iterator<?> it = map.keySet().iterator();
                while (it.hasNext()) { // network channel
                    String channel = it.next().toString();
                    logInfo("开始采集 " + channel + " 数据... doing...");
                    Object hObj = map.get(channel);
                    if (hObj != null) {
                        Reflector2 channelReflector = Reflector2.on(hObj);
                        Object creatives = null;
                        // A failure reading H is caught per channel, so the remaining channels are
                        // still collected.
                        try {
                            creatives = channelReflector.field("H").get();
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (L.isEnable) {
                                logDebug("获取 adNetworkDiscoveries 中的 H 异常: " + e.getMessage());
                            }
                        }
                        if (creatives instanceof Map) {
                            Map<?, ?> hMap = (Map<?, ?>) creatives;
                            int size = hMap.size();
                            logInfo(channel + " 渠道共有 " + size + " 个广告数据");
                            Iterator<?> keys = hMap.keySet().iterator();
                            // Starts at 1 so the log reads "1/size" up to "size/size".
                            int num = 1;
                            while (keys.hasNext()) {
                                Object jObj = hMap.get(keys.next());
                                putCreativeData(Reflector2.on(jObj), channel, num++, size, key_configMap);
                            }
                            if (size > 0) {
                                logInfo("完成采集 " + channel + " 数据 ✅");
                            } else {
                                logInfo(channel + " 渠道没有广告数据 ❌");
                            }
                        } else {
                            // Reached when H is missing or not a Map; null channel entries are
                            // skipped before this point.
                            if (L.isEnable) {
                                logDebug("获取 adNetworkDiscoveries 中的 H 异常, hObj is null.");
                            }
                        }
                    }
                }
                // Called even when every channel was empty, so an earlier config map is replaced
                // by an empty one.
                TalneTixManager.getInstance().setSafeConfigMap(key_configMap);
                logInfo("---------------------------------------------end---------------------------------------------------");
                logInfo("开始采集数据，完成✅");
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (L.isEnable) {
                logDebug("获取 CreativeInfoManager 或者 adNetworkDiscoveries 异常: " + e.getMessage());
            }
        }
    }

    /**
     * Each creative's failure is caught here, so one bad entry does not stop the loop over the
     * others.
     */
    public final void putCreativeData(Reflector2 creativeReflector, String channel, int num, int size, Map<String, JSONObject> map) {
        try {
            // getMethod finds only public methods, so "i" must be a public no-argument method on
            // the creative's class or a superclass.
            Object creativeInfo = creativeReflector.get().getClass().getMethod("i").invoke(creativeReflector.get());
            if (creativeInfo instanceof JSONObject) {
                JSONObject sdkJson = (JSONObject) creativeInfo;
                // Copied through its string form so replacing dspUrlList below leaves the SDK's
                // own object untouched.
                JSONObject jObj = new JSONObject(sdkJson.toString());
                jObj.put("dspUrlList", new JSONObject());
                String key = jObj.optString("creativeId", "");
                if (TextUtils.isEmpty(key) || key.equals("0") || key.equals("null")) {
                    // If both ids are missing the key is "", so such creatives share one entry and
                    // the last one wins.
                    key = jObj.optString("id", "");
                }
                map.put(key, jObj);
                if (L.isEnable) {
                    String allJsonObjectStr = AdqJsonUtils.toPrettyFormat(jObj.toString());
                    logInfo("allJsonObjectStr >>" + channel + "<<【第" + num + "/" + size + "个】：——————————————————————\n"
                            + allJsonObjectStr + "\n");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logDebug("get_" + channel + "_Data: i(Method)=" + e.getMessage());
        }
    }

    // 收集应用id
    public static String getAppId(Context context, String pUrlAppPro) {
        String uAppPro = "";

        try {
            // The context is only used for getPackageName; when it is null, the "id=" pattern step
            // below can never return.
            if (context != null) {
                context = context.getApplicationContext();
            }
            // Decoded once first, so a percent-encoded "id%3Dcom.a.b" can still be matched as
            // "id=com.a.b".
            String uaP = Uri.decode(pUrlAppPro);
            // 首先通过下载链接获取有可能是 packageName
            String pkg1 = extractIdFromUri(uaP);
            // A non-dotted id, such as a numeric store id, falls through to the later steps.
            if (isDottedName(pkg1)) {
                logInfo("setAppId: appPackageName=" + pkg1.toString());
                uaP = (pkg1.toString());
                return uaP;
            }

            // When no "id=" is present, replaceAll returns the input unchanged, which the
            // pkg.equals(uaP) check below detects. Example: "foo?id=com.a.b&x=1" gives "com.a.b".
            String pkg = uaP.replaceAll(".*id=([^&]+).*", "$1");
            // Links starting with "http" skip both this step and the scheme step and return "".
            if (!TextUtils.isEmpty(pkg) && !uaP.startsWith("http")) {
                if (isDottedName(pkg) && !pkg.equals(uaP)
                        && (context != null && !pkg.equals(context.getPackageName()))) {
                    logInfo("setAppId: packageName=" + pkg.toString());
                    uaP = (pkg.toString());
                    return uaP;
                }
                // 如果上述都获取不到，则获取协议类型
                Uri uri = Uri.parse(uaP);
                String scheme = uri.getScheme();
                if (!TextUtils.isEmpty(scheme)) {
                    // A smartlink wraps the real target in primaryUrl, so that URL's scheme is
                    // reported instead.
                    if (scheme.equals("smartlink")) {
                        uri = Uri.parse(uri.getQueryParameter("primaryUrl"));
                        scheme = uri.getScheme();
                    }
                    logInfo("setAppId: packageName=" + pkg.toString());
                    // The "scheme===" prefix marks the result as a scheme rather than a package;
                    // an unwrapped URL without a scheme yields "scheme===null".
                    uaP = ("scheme===" + scheme);
                    return uaP;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uAppPro;
    }

    // 包名获取
    public static String extractIdFromUri(String url) {
        // Never returns null. "id" wins over "packagename", and opaque URIs such as "mailto:x",
        // where getQueryParameter throws, end in "".
        try {
            if (!TextUtils.isEmpty(url)) {
                // 解析URI
                Uri uri = Uri.parse(url);
                // 提取id参数
                String id = uri.getQueryParameter("id");
                if (!TextUtils.isEmpty(id)) {
                    return id;
                }
                // 提取packagename参数
                String id_param = uri.getQueryParameter("packagename");
                if (!TextUtils.isEmpty(id_param)) {
                    return id_param;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


}
