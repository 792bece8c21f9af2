/*
 * Shows a DoKit panel for viewing and overriding the last loaded eCPM values for interstitial and
 * rewarded ads. Both values are stored through VSPUtils, keyed by the current ad way number as a
 * string. Clicking the kit reads both values once and lays them out as labelled edit fields in a
 * popup. The confirm button parses the fields and writes them back under the same key.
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
import com.sollalio.common.utils.VSPUtils;
import com.didichuxing.doraemonkit.kit.AbstractKit;

public class SetLoadEcpmKit extends AbstractKit {
    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return com.belnofen.games.R.string.title_set_last_load_ecpm;
    }

    @Override
    public void onAppInit(@Nullable Context context) {

    }


    /**
     * The getters and savers all build the same key from the current way number, so a save
     * followed by a reopen shows the saved value only while the way number stays unchanged.
     */
    public double getLastLoadEcpmIs(){
        String wayNum = String.valueOf(VSPUtils.getInstance().getAdwaynum());
        return  VSPUtils.getInterLastLoadEcpmSince(wayNum);
    }

    public double getLastLoadEcpmRv(){
        String wayNum = String.valueOf(VSPUtils.getInstance().getAdwaynum());
        return  VSPUtils.getRewardLastLoadEcpmSince(wayNum);

    }
    public void saveLastLoadEcpmIs(double ecpm){
        String wayNum = String.valueOf(VSPUtils.getInstance().getAdwaynum());
        VSPUtils.setInterLastLoadEcpmSince(wayNum,ecpm);

    }
    public void saveLastLoadEcpmRv(double ecpm){
        String wayNum = String.valueOf(VSPUtils.getInstance().getAdwaynum());
        VSPUtils.setRewardLastLoadEcpmSince(wayNum,ecpm);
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

        // The values are read once per click, so the fields show the stored values from the moment
        // the popup opened.
        double getLastLoadEcpmIs = getLastLoadEcpmIs();
        double getLastLoadEcpmRv = getLastLoadEcpmRv();

        LinearLayout ll1 = new LinearLayout(activity);
        ll1.setOrientation(LinearLayout.HORIZONTAL);
        ll1.setVerticalGravity(Gravity.CENTER_VERTICAL);
        linearLayout.addView(ll1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView t2 = new TextView(activity);
        t2.setText("上次【插屏】load ecpm：");
        t2.setTextColor(Color.BLACK);
        ll1.addView(t2);
        EditText et1 = new EditText(activity);
        // Default double formatting fills the field (for example 0.0 or 1.5E-4), which
        // Double.parseDouble accepts back unchanged.
        et1.setText(getLastLoadEcpmIs+"");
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
        t3.setText("上次【激励】load ecpm：");
        t3.setTextColor(Color.BLACK);
        ll3.addView(t3);
        EditText et3 = new EditText(activity);
        et3.setText(getLastLoadEcpmRv+"");
        et3.setTextColor(activity.getResources().getColor(android.R.color.black));
        et3.setTextIsSelectable(true);
        et3.setEnabled(true);
        et3.setClickable(true);
        ll3.addView(et3);


        Button btn = new Button(activity);
        btn.setText("确定");
        // Both fields are parsed before either save runs. An empty or non-numeric entry in either
        // one stops the save completely and shows the error toast instead. For example, "3.2" and
        // "abc" saves nothing, not just the first value.
        btn.setOnClickListener(c->{
            try {
                double iseciom  = Double.parseDouble(et1.getText().toString().trim());
                double rveciom = Double.parseDouble(et3.getText().toString().trim());
                saveLastLoadEcpmIs(iseciom);
                saveLastLoadEcpmRv(rveciom);
                Toast.makeText(activity, "保存成功", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(activity, "请输入正常的参数", Toast.LENGTH_LONG).show();
            }
        });
        btn.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.addView(btn, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The popup fills the screen's width and wraps its height. Focusable is needed for the
        // edit fields to take typed input.
        popupWindow.setContentView(linearLayout);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xcc000000));
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL, -1, -1);
        return false;
    }
}
