/*
 * Debug form that edits a persisted override stored in VSPUtils under the key
 * "kit_set_disable_sequential_cache". Tapping the entry opens a popup with one EditText prefilled
 * from getWayNum and a confirm button. When the trimmed text differs from the value read at open
 * time, the button hands it to setWayNum, which saves an integer-normalized string or an empty
 * one. The hint says 1 turns off the ad SequentialCache feature and other values keep the live
 * behaviour; saved changes take effect only after a restart.
 */
package com.unity3d.player.dokit;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.al.ecpm.R;
import com.sollalio.common.utils.VSPUtils;
import com.didichuxing.doraemonkit.kit.AbstractKit;

public class SetAdDisableSequentialCacheKit extends AbstractKit {
    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return com.belnofen.games.R.string.title_set_ad_disable_sequential_cache;
    }

    @Override
    public void onAppInit(@Nullable Context context) {
    }

    /**
     * Reads the stored override, defaulting to "" when unset. The popup shows it as the initial
     * text and uses it as the baseline for change detection.
     */
    public String getWayNum() {
        return VSPUtils.getInstance().getString("kit_set_disable_sequential_cache", "");
    }

    public void setWayNum(String wayNum, Activity activity) {
        try {
            // Parsing normalizes the value, e.g. "01" is saved as "1", and empty input clears the
            // override. Non-numeric input throws, so nothing is saved and an error toast shows.
            String realKeyStr = TextUtils.isEmpty(wayNum) ? "" : String.valueOf(Integer.parseInt(wayNum));
            VSPUtils.getInstance().putString("kit_set_disable_sequential_cache", realKeyStr);
            Toast.makeText(activity, "保存成功，重启生效", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            // Bad input is handled here rather than rethrown, unlike the auto-retry entry, so the
            // listener's own catch only sees failures outside this method.
            Toast.makeText(activity, "请输入正常的参数", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onClickWithReturn(@NonNull Activity activity) {
        String wayNum = getWayNum();
        PopupWindow popupWindow = new PopupWindow(activity);
        LinearLayout view = new LinearLayout(activity);
        view.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        // 800 is in pixels rather than dp; -2 means WRAP_CONTENT.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-2, 800);
        view.setPadding(0,100,0,100);
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(0xccffffff);
        view.setOrientation(LinearLayout.VERTICAL);
        EditText editText = new EditText(activity);
        editText.setHint("设置是否关闭广告SequentialCache功能（1表示关闭，其它走线上逻辑）");
        editText.setText(wayNum);
        editText.setGravity(Gravity.CENTER);
        editText.setMinWidth(150);
        editText.setTextColor(activity.getResources().getColor(android.R.color.black));
        editText.setTextIsSelectable(true);
        editText.setEnabled(true);
        editText.setClickable(true);
        editText.setFocusable(true);


        Button button = new Button(activity);
        button.setText("确定");
        button.setOnClickListener((v -> {
            try {
                String newWayNum = editText.getText().toString().trim();
                // Unchanged trimmed text skips the save. For example, a stored "" with an empty
                // field does nothing, whereas clearing a stored "1" saves "" and removes the
                // override.
                if (!TextUtils.equals(wayNum, newWayNum)) {
                    setWayNum(newWayNum, activity);
                }
            } catch (Exception e) {
                Toast.makeText(activity, "请输入正常的参数", Toast.LENGTH_LONG).show();
            }
        }));
        button.setGravity(Gravity.CENTER_HORIZONTAL);
        view.addView(editText,new ViewGroup.LayoutParams(-2,-2));
        view.addView(button,new ViewGroup.LayoutParams(-2,-2));

        popupWindow.setContentView(view);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Needed so the EditText inside the popup can receive focus and typed text.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xcc000000));
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL, -1,-1);
        return false;
    }
}
