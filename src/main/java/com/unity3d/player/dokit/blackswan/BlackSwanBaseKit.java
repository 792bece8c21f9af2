/*
 * Toggles one ad adapter entry in or out of a stored string of disabled, '#'-terminated entries,
 * as one item of a debug panel. The "block_swan_data_local" flag decides whether that string lives
 * under SP_KEY_NET or SP_KEY_LOCAL. getNetWorkNames reads it and BlackSwanKitManager.setNewNetwork
 * writes it, and both check the same flag, so they always use one key.
 */
package com.unity3d.player.dokit.blackswan;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sollalio.common.utils.VSPUtils;
import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.belnofen.games.R;

public class BlackSwanBaseKit extends AbstractKit {

    /**
     * Entry from BlackSwanKitManager.AD_NETWORK. It may hold two names, and it is looked up by
     * substring in the stored list.
     */
    private final String mNetworkName;

    public BlackSwanBaseKit(String networkName) {
        this.mNetworkName = networkName;
    }

    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public int getIcon() {
        return com.al.ecpm.R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        Integer nameId;
        if (isNetworkOpen()) {
            nameId = BlackSwanKitManager.AD_NETWORK_OPEN.get(mNetworkName);
        } else {
            nameId = BlackSwanKitManager.AD_NETWORK_CLOSE.get(mNetworkName);
        }
        // Falls back to a fixed name id when the entry is missing from the map, for example before
        // initNameIDMap has filled it.
        return nameId == null ? R.string.crush_title_black_swan_google_ad_manager_close : nameId;
    }

    private void openNetWork() {
        // Replace drops every copy of the entry: a stored "A#B#" with entry "A#" becomes "B#".
        BlackSwanKitManager.setNewNetwork(getNetWorkNames().replace(mNetworkName, ""));
    }

    private void closeNetWork() {
        String oldNetWorks = getNetWorkNames();
        // Appends only when the entry is absent, so repeated closes leave a single copy.
        if (!oldNetWorks.contains(mNetworkName)) {
            BlackSwanKitManager.setNewNetwork(oldNetWorks + mNetworkName);
        }
    }

    private boolean isUseNetData() {
        return !VSPUtils.getInstance().getBoolean("block_swan_data_local", false);
    }

    /**
     * 查看当前广告源是否被移除
     *
     * @return true：没有被移除  false：被移除
     */
    private boolean isNetworkOpen() {
        String newNetWorks = getNetWorkNames();
        return !newNetWorks.contains(mNetworkName);
    }

    private String getNetWorkNames() {
        String newNetWorks;
        if (isUseNetData()) {
            // 从线上配置获取
            newNetWorks = VSPUtils.getInstance().getMMKV().getString(BlackSwanKitManager.SP_KEY_NET, "");
        } else {
            // 从本地获取
            newNetWorks = VSPUtils.getInstance().getMMKV().getString(BlackSwanKitManager.SP_KEY_LOCAL, "");
        }
        return newNetWorks;
    }

    @Override
    public boolean onClickWithReturn(@NonNull Activity activity) {
        // An absent entry means enabled, so a click on an enabled entry disables it and a click on
        // a disabled one enables it.
        if (isNetworkOpen()) {
            closeNetWork();
        } else {
            openNetWork();
        }
        return super.onClickWithReturn(activity);
    }

}
