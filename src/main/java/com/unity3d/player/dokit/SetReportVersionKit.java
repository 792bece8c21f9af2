/*
 * Lets a tester choose which environment business tracking reports go to, through a flag stored in
 * the VSPUtils MMKV store. The static accessors read and write that flag and can be called without
 * the kit instance. Clicking the kit opens a popup with two buttons: one sets the flag to true,
 * the other sets it to false. The toast says the choice applies after a restart.
 */
package com.unity3d.player.dokit;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.al.ecpm.R;
import com.sollalio.common.utils.VSPUtils;
import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.unity3d.player.utils.DeviceUtils;

public class SetReportVersionKit extends AbstractKit {
    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return com.belnofen.games.R.string.title_set_report_sc_version;
    }

    @Override
    public void onAppInit(@Nullable Context context) {

    }


    /**
     * This is the MMKV key the flag is stored under. Reader and writer must use the same key.
     */
    static final String BDST_setDoKitBusinessReportVersionRelease = "kit_set_report_version_release";

    /**
     * Returns false until the release button has been pressed at least once, because false is the
     * default when the key is missing.
     */
    public static boolean isDoKitBusinessReportVersionRelease(){
        return VSPUtils.getInstance().getMMKV().getBoolean(BDST_setDoKitBusinessReportVersionRelease, false);
    }

    public static void setDoKitBusinessReportVersionRelease(boolean isRelease){
        VSPUtils.getInstance().getMMKV().putBoolean(BDST_setDoKitBusinessReportVersionRelease, isRelease);
    }




    @Override
    public boolean onClickWithReturn(@NonNull Activity activity) {
        PopupWindow popupWindow = new PopupWindow(activity);
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        // Here the 800 is converted from dp to pixels through DeviceUtils, unlike the raw 800
        // pixels used in the other kits' panels.
        ViewGroup.LayoutParams devParamsLL = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DeviceUtils.dp2px(800.0F));
        linearLayout.setPadding(0, 100, 0, 100);
        linearLayout.setLayoutParams(devParamsLL);
        linearLayout.setBackgroundColor(0xccffffff);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        Button btnR = new Button(activity);
        btnR.setText("使用正式环境上报埋点到数仓");
        // The release button writes true and the test button writes false. Pressing either one
        // again just rewrites the same value, and the popup stays open afterwards.
        btnR.setOnClickListener(c->{
            try {
                setDoKitBusinessReportVersionRelease(true);
                Toast.makeText(activity, "保存成功，重启生效", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
            }
        });
        btnR.setGravity(Gravity.CENTER_HORIZONTAL);

        Button btnT = new Button(activity);
        btnT.setText("切换默认测试环境");
        btnT.setOnClickListener(c->{
            try {
                setDoKitBusinessReportVersionRelease(false);
                Toast.makeText(activity, "保存成功，重启生效", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
            }
        });
        btnT.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.addView(btnR, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.addView(btnT, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        popupWindow.setContentView(linearLayout);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xcc000000));
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL, -1, -1);
        return false;
    }
}
