/*
 * Moves monitor data from memory to a later analytics event. onBackgroundSaveData copies both
 * ConfigMonitor strings into VSPUtils storage, and report sends any stored strings as the
 * "s_ad_config_monitor" event, then clears them. report also stores the incoming adwaynum, so the
 * next event carries the number that was current while its data was collected. Both methods act
 * only while the adapter uses the insert or reward config, and both swallow every exception.
 */
package com.sollalio.ad.almax.abeach.monitor;

import com.sollalio.ad.almax.mediation.KatAdALMaxAdapter;
import com.sollalio.common.utils.StringUtils;
import com.sollalio.common.utils.VSPUtils;
import com.sollalio.datareport.core.api.GlDataManager;

import org.json.JSONObject;

public class ConfigMonitorReport {

    // 本地存储键
    private static final String LOCAL_MONITOR_IS_DATA = "local_monitor_is_data";
    private static final String LOCAL_MONITOR_RV_DATA = "local_monitor_rv_data";
    private static final String LOCAL_MONITOR_AD_WAY_NUM = "local_monitor_ad_way_num";

    /**
     * 后台切换记录数据
     */
    public static void onBackgroundSaveData() {
        // 保存监控信息
        try {
            // Nothing is saved unless at least one of the two adapter flags is set.
            if (KatAdALMaxAdapter.isUseInsertConfig || KatAdALMaxAdapter.isUseRewardConfig) {

                String insert = null;
                String reward = null;

                insert = ConfigMonitor.getMonitorInsertData();
                // An empty monitor string is not written, so a value saved earlier stays. Since
                // ConfigMonitor never resets, each save holds the full totals for the process so
                // far.
                if (StringUtils.isNotEmpty(insert)) {
                    VSPUtils.getInstance().putString(LOCAL_MONITOR_IS_DATA, insert);
                }
                reward = ConfigMonitor.getMonitorRewardData();
                if (StringUtils.isNotEmpty(reward)) {
                    VSPUtils.getInstance().putString(LOCAL_MONITOR_RV_DATA, reward);
                }
            }
        } catch (Exception e) {
            // ignored
        }


    }

    public static String currentAdWayNum = "9999";

    /**
     * 上报数据
     *
     * @param adConfig 广告配置
     */
    public static void report(JSONObject adConfig) {
        // A null adConfig throws on optInt and is swallowed, so nothing is sent and the way number
        // is not updated.
        try {
            if (KatAdALMaxAdapter.isUseInsertConfig || KatAdALMaxAdapter.isUseRewardConfig) {
                String localMonitorIsData = VSPUtils.getInstance().getString(LOCAL_MONITOR_IS_DATA, "");
                String localMonitorRvData = VSPUtils.getInstance().getString(LOCAL_MONITOR_RV_DATA, "");
                // This is the number stored by the previous report call, or 9999 if none was
                // stored. Example: a report with adwaynum 5 stores 5, and the next event sends
                // monitor_adwaynum 5.
                int monitorAdWayNum = VSPUtils.getInstance().getInt(LOCAL_MONITOR_AD_WAY_NUM, 9999);
                int newWayNum = adConfig.optInt("adwaynum", 9999);
                // When both stored strings are empty, no event is sent, but the way number below
                // is still updated.
                if (!StringUtils.isNotEmpty(localMonitorIsData) && !StringUtils.isNotEmpty(localMonitorRvData)) {

                } else {
                    JSONObject params = new JSONObject();
                    params.put("monitor_adwaynum", monitorAdWayNum);
                    params.put("monitor_is", localMonitorIsData);
                    params.put("monitor_rv", localMonitorRvData);
                    GlDataManager.PrisaVan.hseventTracking("s_ad_config_monitor", params);
                    // Both strings are cleared only after the tracking call returns, so if
                    // building or sending the event throws, the data stays for the next report.
                    VSPUtils.getInstance().putString(LOCAL_MONITOR_IS_DATA, "");
                    VSPUtils.getInstance().putString(LOCAL_MONITOR_RV_DATA, "");
                }
                // Missing "adwaynum" stores 9999.
                VSPUtils.getInstance().putInt(LOCAL_MONITOR_AD_WAY_NUM, newWayNum);
            }
        } catch (Exception e) {
            // ignored
        }
    }

}
