/*
 * Shows, in a popup over the current activity, the text that SDKBridge.callNativeInfo() returns at
 * the moment of the tap. A vertical LinearLayout holds a selectable black TextView with that text
 * and a CLOSE button whose listener dismisses the same PopupWindow. The whole panel is rebuilt on
 * each tap, so the text is a snapshot and does not refresh while the popup is open.
 */
package com.unity3d.player.dokit;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.al.ecpm.R;
import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.unity3d.player.SDKBridge;

//弹窗显示SDKBridge.callNativeInfo()返回的信息
public class NativeInfoKit extends AbstractKit {

    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return com.belnofen.games.R.string.title_show_native_info;
    }


    @Override
    public void onAppInit(@Nullable Context context) {
    }

    @Override
    public boolean onClickWithReturn(@NonNull Activity activity) {
        final String callNativeInfo = SDKBridge.callNativeInfo();
        PopupWindow popupWindow = new PopupWindow(activity);
        LinearLayout view = new LinearLayout(activity);
        view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        view.setBackgroundColor(activity.getResources().getColor(android.R.color.white));
        view.setOrientation(LinearLayout.VERTICAL);

        TextView msgView = new TextView(activity);
        msgView.setText(callNativeInfo);
        msgView.setTextColor(activity.getResources().getColor(android.R.color.black));
        // Selectable so the shown info can be long-pressed and copied.
        msgView.setTextIsSelectable(true);
        msgView.setEnabled(true);
        msgView.setFocusable(true);
        Button button = new Button(activity);
        button.setText("CLOSE");
        // The lambda captures the local popupWindow, so each CLOSE button dismisses only the popup
        // built in the same call.
        button.setOnClickListener((v -> {
            popupWindow.dismiss();
        }));

        button.setGravity(Gravity.CENTER_HORIZONTAL);
        view.addView(msgView,new ViewGroup.LayoutParams(-1,-1));
        view.addView(button,new ViewGroup.LayoutParams(-1,-1));

        popupWindow.setContentView(view);
        // Anchored to the decor view so the popup attaches to the activity's window; the two -1
        // values are the x and y offsets for the given gravity.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL, -1,-1);
        return false;
    }
}
