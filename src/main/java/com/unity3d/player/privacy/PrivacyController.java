/*
 * Picks the privacy flow from a remote config and coordinates the first-start terms dialog.
 * setConfig stores an on/off switch and a region type ("1" or "2"), which isShowUMP,
 * isShowDoNotSell and isInitAd read. Before setConfig runs, these return false, false and true.
 * init shows the dialog and, 15 seconds later, reports the stored do-not-sell choice if that flow
 * applies. addPrivacyPolicyListener runs a callback at once if the dialog was already accepted,
 * otherwise queues it on the dialog's list.
 */
package com.unity3d.player.privacy;

import android.app.Activity;
import android.util.Log;

import com.sollalio.common.utils.JsonBuilder;
import com.sollalio.common.utils.StringUtils;
import com.sollalio.common.utils.ThreadPoolUtils;
import com.sollalio.common.utils.VSPUtils;
import com.sollalio.datareport.core.api.GlDataManager;
import com.unity3d.player.SDKManager;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class PrivacyController {

    /**
     * Only setConfig changes this field and type, and a key missing from the config leaves the
     * previous value in place.
     */
    private boolean isEnable = false;

    private String type = "";

    private final TermsDialog termsDialog = new TermsDialog();

    private PrivacyController() {

    }

    public static class Holder {
        private static final PrivacyController INSTANCE = new PrivacyController();

        private Holder() {
        }
    }

    public static PrivacyController getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Reads the same persisted key that TermsDialog sets when its accept button is pressed.
     */
    public boolean hasShown() {
        return VSPUtils.getInstance().getMMKV().getBoolean("has_shown_terms_dialog", false);
    }

    /**
     * 根据配置检测是否展示
     * 第一次打开 APP 展示
     */
    public void init(Activity activity) {
        termsDialog.showDialogWhenFirstStart(activity);

        // The check runs on a pool thread after the delay, so it uses whatever setConfig has
        // stored by then rather than at init time.
        ThreadPoolUtils.getInstance().schedule(() -> {
            if (!isShowDoNotSell()) {
                return;
            }

            int mmkvInt = VSPUtils.getInstance().getMMKV().getInt("key_do_not_sell_int", 0);
            // Zero means no choice was stored, positive means yes, negative means no; for example,
            // a stored -1 reports "no".
            String sellSet = mmkvInt == 0 ? "default" : (mmkvInt > 0 ? "yes" : "no");
            GlDataManager.thinking.eventTracking("s_privacy_action", new JsonBuilder()
                    .put("sell_set", sellSet)
                    .builder());
        }, 15, TimeUnit.SECONDS);
    }

    public void setConfig(JSONObject config) {
        new StringBuilder().append(" PrivacyController setConfig = ").append(config);
        if (config == null) {
            return;
        }
        try {
            if (config.has("switch")) {
                // Any switch value other than the string "1" turns both flows off.
                isEnable = StringUtils.equals(config.getString("switch"), "1");
            }

            if (config.has("type")) {
                type = config.getString("type");
            }
        } catch (Exception exception) {
            // A parse error stops further reading, but a field already assigned earlier in this
            // call keeps its new value.
            Log.getStackTraceString(exception);
        }
    }

    private boolean isEEA() {
        return StringUtils.equals(type, "1");
    }

    private boolean isCA() {
        return StringUtils.equals(type, "2");
    }

    /**
     * UMP 展示条件  配置打开 并且 欧盟地区
     */
    public boolean isShowUMP() {
        return isEnable && isEEA();
    }

    public boolean isShowDoNotSell() {
        return isEnable && isCA();
    }

    /**
     * UMP 打开&返回终止广告流程, 如果是其他地区不需要欧盟政策的直接返回 true
     */
    public boolean isInitAd() {

        // Returns true for any type other than "1", or for type "1" with the switch on and
        // SDKManager.isOpenUmp set. Type "1" with the switch off therefore always returns false.
        if ((isShowUMP() && SDKManager.isOpenUmp.get())
                || !isEEA()) {
            return true;
        }
        return false;
    }

    public void addPrivacyPolicyListener(TermsDialog.OnAcceptedCallback onAcceptedCallback) {
        if (hasShown()) {
            if (onAcceptedCallback != null) {
                onAcceptedCallback.onAccepted();
            }
        } else {
            // Duplicates are skipped, and the dialog removes each callback after running it, so
            // each runs once.
            if (!termsDialog.callbackList.contains(onAcceptedCallback)) {
                termsDialog.callbackList.add(onAcceptedCallback);
            }
        }
    }

}
