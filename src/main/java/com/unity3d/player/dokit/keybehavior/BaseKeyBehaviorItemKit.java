/*
 * Base for key-behavior tool kits. It gives them a shared icon, an empty app-init hook and helpers
 * that build input UI in code: a full-width popup that shows a given view, a centred EditText and
 * an apply button. The helpers return or show views but attach no listeners, so callers wire up
 * input handling themselves.
 */
package com.unity3d.player.dokit.keybehavior;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.al.ecpm.R;
import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.unity3d.player.utils.DeviceUtils;

public abstract class BaseKeyBehaviorItemKit extends AbstractKit {
    protected final String TAG = "SDKKeybehaviors_kit";

    /**
     * Replaced on every setContentViewToPopupWindow call, so it holds only the most recent popup.
     */
    protected PopupWindow popupWindow;

    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public void onAppInit(@Nullable Context context) {

    }

    public void setContentViewToPopupWindow(@NonNull Activity activity, View selectPalCamp)  {
        popupWindow = new PopupWindow(activity);
        popupWindow.setContentView(selectPalCamp);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is focusable so it takes input focus and its EditText fields can receive
        // typing.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xCC000000));
        // Shown against the activity's decor view, so the activity window must already be
        // attached.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL, -1, -1);
    }

    public EditText createEditText(@NonNull Activity activity, String hintMessage) {
        EditText editText = new EditText(activity);
        editText.setHint(hintMessage);
        editText.setGravity(Gravity.CENTER);
        editText.setTextColor(Color.BLACK);
        editText.setTextIsSelectable(true);
        editText.setEnabled(true);
        editText.setClickable(true);
        editText.setFocusable(true);
        // Returned unattached; the caller adds it to its own layout.
        editText.setPadding(DeviceUtils.dp2px(8), DeviceUtils.dp2px(3), DeviceUtils.dp2px(8), DeviceUtils.dp2px(3));
        return editText;
    }

    public Button createSaveButton(@NonNull Activity activity) {
        Button button = new Button(activity);
        button.setText("应用方案");
        button.setBackgroundResource(android.R.drawable.btn_default);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        button.setGravity(Gravity.CENTER);
        // Minimum size is 150 by 56 dp. No click listener is set here, so the caller must add one.
        button.setMinWidth(DeviceUtils.dp2px( 150));
        button.setMinHeight(DeviceUtils.dp2px( 56));
        return button;
    }

}
