/*
 * Switches the ad adapter lists between online and local data by flipping the
 * "block_swan_data_local" flag, and labels itself by the current value of that flag.
 */
package com.unity3d.player.dokit.blackswan;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sollalio.common.utils.VSPUtils;
import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.belnofen.games.R;
import com.unity3d.player.blackswan.AdNetworkController;

public class BlackSwanDataKit extends AbstractKit {

    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public int getIcon() {
        return com.al.ecpm.R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {

        if (VSPUtils.getInstance().getBoolean("block_swan_data_local", false)) {
            return R.string.crush_title_black_swan_data_local;
        } else {
            return R.string.crush_title_black_swan_data_network;
        }
    }

    @Override
    public boolean onClickWithReturn(@NonNull Activity activity) {
        boolean isOpen = VSPUtils.getInstance().getBoolean("block_swan_data_local", false);
        // Passing the old flag value works because it equals the new use-online value. An old
        // value of true (local) flips to false, so online data is now in use and true is passed,
        // which is the meaning init gives this argument.
        VSPUtils.getInstance().putBoolean("block_swan_data_local", !isOpen);
        // 设置取反传
        AdNetworkController.switchNetWorkNames(isOpen);
        return super.onClickWithReturn(activity);
    }

}
