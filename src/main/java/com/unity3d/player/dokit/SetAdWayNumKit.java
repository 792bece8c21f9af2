/*
 * Debug entry, built on AbstractSetWayNumKit, that reads and writes the ad way number kept in
 * VSPUtils. getWayNum reads the int under "adwaynum" and defaults to 0, so an unset value shows as
 * "0".
 */
package com.unity3d.player.dokit;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.al.ecpm.R;
import com.sollalio.common.utils.VSPUtils;

public class SetAdWayNumKit extends AbstractSetWayNumKit {
    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return com.belnofen.games.R.string.title_set_adwaynum;
    }

    @Override
    public void onAppInit(@Nullable Context context) {
    }

    @Override
    public String getWayNum() {
        return String.valueOf(VSPUtils.getInstance().getInt("adwaynum", 0));
    }

    @Override
    public void setWayNum(String wayNum, Activity activity) {
        // All copies are written only after parsing succeeds, so non-integer input changes nothing
        // and an error toast shows.
        try {
            int num = Integer.parseInt(wayNum);
            // The same number is stored three ways: the raw text under "adwaynum_solitaire", via
            // setAdwaynumString, and as the int under "adwaynum" that getWayNum reads back. For
            // example, "7" stores "7", "7" and 7.
            VSPUtils.getInstance().putString("adwaynum_solitaire", wayNum);
            VSPUtils.getInstance().setAdwaynumString(wayNum);
            VSPUtils.getInstance().putIntNoCommit("adwaynum", num);
            Toast.makeText(activity, "保存成功，重启进程生效", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(activity, "请输入整数型方案号", Toast.LENGTH_LONG).show();
        }
    }
}
