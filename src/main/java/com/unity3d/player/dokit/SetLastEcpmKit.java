/*
 * Shows a DoKit panel for viewing and overriding the last shown eCPM values for interstitial,
 * rewarded and banner ads. Interstitial and rewarded values are read and written through VSPUtils
 * under the current ad way number. Banner values go through SegmentByLastSessionHelper. Clicking
 * the kit reads all three values once, builds a popup with one labelled edit field per value, and
 * the confirm button writes all three back.
 */
package com.unity3d.player.dokit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.al.ecpm.R;
import com.sollalio.ad.almax.api.WAdConfig;
import com.sollalio.ad.business.manager.max.segment.SegmentByLastSessionHelper;
import com.sollalio.common.utils.VSPUtils;
import com.didichuxing.doraemonkit.kit.AbstractKit;

public class SetLastEcpmKit extends AbstractKit {
    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }



    @Override
    public int getName() {
        return com.belnofen.games.R.string.title_set_last_ecpm;
    }

    @Override
    public void onAppInit(@Nullable Context context) {

    }


    /**
     * The way number is turned into its decimal string, so way 3 reads the entry keyed by "3". The
     * reward getter and both savers use the same key, so a value saved here is what the dialog
     * shows next time, provided the way number has not changed in between.
     */
    public double getLastShowEcpmIs(){
        String wayNum = String.valueOf(VSPUtils.getInstance().getAdwaynum());
        return  VSPUtils.getInterLastShowEcpmSince(wayNum);
    }
    public double getLastShowEcpmRv(){
        String wayNum = String.valueOf(VSPUtils.getInstance().getAdwaynum());
        return  VSPUtils.getRewardLastShowEcpmSince(wayNum);

    }
    public void saveLastShowEcpmIs(double ecpm){
        String wayNum = String.valueOf(VSPUtils.getInstance().getAdwaynum());
        VSPUtils.setInterLastShowEcpmSince(wayNum,ecpm);

    }
    public void saveLastShowEcpmRv(double ecpm){
        String wayNum = String.valueOf(VSPUtils.getInstance().getAdwaynum());
        VSPUtils.setRewardLastShowEcpmSince(wayNum,ecpm);
    }

    /**
     * Banner values are keyed by ad type instead of way number, so changing the way number leaves
     * the banner value untouched.
     */
    public void saveLastShowEcpmBanner(double ecpm){
        SegmentByLastSessionHelper.saveLastSessionLastBannerEcpmSegment(ecpm, WAdConfig.AdType.bannerAd);
    }

    public double getLastShowEcpmBanner(){
        return  SegmentByLastSessionHelper.getLastSessionLastBannerEcpmSegment(WAdConfig.AdType.bannerAd);
    }


    @Override
    public boolean onClickWithReturn(@NonNull Activity activity) {
        PopupWindow popupWindow = new PopupWindow(activity);
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        ViewGroup.LayoutParams devParamsLL = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 800);
        linearLayout.setPadding(0, 100, 0, 100);
        linearLayout.setLayoutParams(devParamsLL);
        linearLayout.setBackgroundColor(0xccffffff);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // The values are read only once, when the dialog is built, so the fields do not refresh
        // while the popup stays open.
        double getLastShowEcpmIs = getLastShowEcpmIs();
        double getLastShowEcpmRv = getLastShowEcpmRv();
        double getLastShowEcpmBanner = getLastShowEcpmBanner();

        LinearLayout ll1 = new LinearLayout(activity);
        ll1.setOrientation(LinearLayout.HORIZONTAL);
        ll1.setVerticalGravity(Gravity.CENTER_VERTICAL);
        linearLayout.addView(ll1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView t2 = new TextView(activity);
        t2.setText("上次【插屏】展示ecpm：");
        t2.setTextColor(Color.BLACK);
        ll1.addView(t2);
        EditText et1 = new EditText(activity);
        // Appending an empty string formats the double with Java's default rules, for example 0.0,
        // or 1.5E-4 for small values. Double.parseDouble reads both forms back, so a field left
        // untouched saves the same number.
        et1.setText(getLastShowEcpmIs+"");
        et1.setTextColor(activity.getResources().getColor(android.R.color.black));
        et1.setTextIsSelectable(true);
        et1.setEnabled(true);
        et1.setClickable(true);
        ll1.addView(et1);



        LinearLayout ll3 = new LinearLayout(activity);
        ll3.setOrientation(LinearLayout.HORIZONTAL);
        ll3.setVerticalGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams llp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llp3.topMargin = 20;
        linearLayout.addView(ll3, llp3);
        TextView t3 = new TextView(activity);
        t3.setText("上次【激励】展示ecpm：");
        t3.setTextColor(Color.BLACK);
        ll3.addView(t3);
        EditText et3 = new EditText(activity);
        et3.setText(getLastShowEcpmRv+"");
        et3.setTextColor(activity.getResources().getColor(android.R.color.black));
        et3.setTextIsSelectable(true);
        et3.setEnabled(true);
        et3.setClickable(true);
        ll3.addView(et3);


        LinearLayout ll4 = new LinearLayout(activity);
        ll4.setOrientation(LinearLayout.HORIZONTAL);
        ll4.setVerticalGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams llp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llp4.topMargin = 20;
        linearLayout.addView(ll4, llp4);
        TextView t4 = new TextView(activity);
        t4.setText("上次【banner】展示ecpm：");
        t4.setTextColor(Color.BLACK);
        ll4.addView(t4);
        EditText et4 = new EditText(activity);
        et4.setText(getLastShowEcpmBanner+"");
        et4.setTextColor(activity.getResources().getColor(android.R.color.black));
        et4.setTextIsSelectable(true);
        et4.setEnabled(true);
        et4.setClickable(true);
        ll4.addView(et4);

        Button btn = new Button(activity);
        btn.setText("确定");
        // All three fields are parsed before the first save call. A blank or non-numeric entry in
        // any one of them throws before anything is written, and only the error toast appears.
        // trim drops surrounding spaces first, so " 2.5 " saves 2.5.
        btn.setOnClickListener(c->{
            try {
                double iseciom  = Double.parseDouble(et1.getText().toString().trim());
                double rveciom = Double.parseDouble(et3.getText().toString().trim());
                double bannerecpm = Double.parseDouble(et4.getText().toString().trim());
                saveLastShowEcpmIs(iseciom);
                saveLastShowEcpmRv(rveciom);
                saveLastShowEcpmBanner(bannerecpm);
                Toast.makeText(activity, "保存成功", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(activity, "请输入正常的参数", Toast.LENGTH_LONG).show();
            }
        });
        btn.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.addView(btn, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Width fills the screen and height wraps the content. Focusable lets the edit fields
        // inside the popup receive keyboard input.
        popupWindow.setContentView(linearLayout);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xcc000000));
        // The popup is anchored on the activity's decor view and centred horizontally, with the -1
        // offsets applied to that placement.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL, -1, -1);
        return false;
    }
}
