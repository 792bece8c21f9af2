/*
 * Shows a debug popup with two number fields, one for game mode and one for levels passed. On
 * save, it parses both values and stores the level count minus one through
 * uploadCommon.recorDataInt under "s_game_success_num_main" and through VSPUtils under
 * "s_game_end_num". It then sends a "g_game_end" event carrying the mode and a success status
 * through SDKBridge.callNativeDataUpload.
 */
package com.unity3d.player.dokit.keybehavior.item;

import android.app.Activity;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.sollalio.common.utils.VSPUtils;
import com.belnofen.games.R;
import com.unity3d.player.SDKBridge;
import com.unity3d.player.SDKKeybehaviors;
import com.unity3d.player.dokit.keybehavior.BaseKeyBehaviorItemKit;
import com.unity3d.player.utils.DeviceUtils;

import org.json.JSONObject;

public class SetGameDataKit extends BaseKeyBehaviorItemKit {

    @Override
    public boolean onClickWithReturn(@NonNull Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        // The width wraps its content, and the height is fixed at 800 dp converted to pixels.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DeviceUtils.dp2px(800.0F));
        layout.setPadding(0, 100, 0, 100);
        layout.setLayoutParams(layoutParams);
        layout.setBackgroundColor(0xCCFFFFFF);
        layout.setOrientation(LinearLayout.VERTICAL);

        EditText editText = createEditText(activity, "设置游戏模式");
        // Opens a digits-only keyboard without the signed flag. An empty field can still reach
        // parseInt and fail.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        layout.addView(editText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        EditText editText1 = createEditText(activity, "改游戏通过关数");
        editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
        layout.addView(editText1, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));


           View saveButton = createSaveButton(activity);
            saveButton.setOnClickListener(v -> {
                try {
                    int modeId = Integer.parseInt(editText.getText().toString().trim());
                    // Both fields are parsed before any write, so an invalid value in either one
                    // stores and sends nothing.
                    int level = Integer.parseInt(editText1.getText().toString().trim());
                    // Entering 10 stores 9 under both keys, and entering 0 stores -1.
                    level = level - 1;
                    SDKKeybehaviors.uploadCommon.recorDataInt("s_game_success_num_main", level);
                    VSPUtils.getInstance().putInt("s_game_end_num", level);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("game_mode", modeId);
                    jsonObject.put("status", "成功");
                    // The event is sent after both stored values are updated. Its JSON looks like
                    // {"game_mode":2,"status":"成功"} for mode 2.
                    SDKBridge.callNativeDataUpload("g_game_end", jsonObject.toString());
                    Toast.makeText(activity, "设置成功", Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    Toast.makeText(activity, "请输入正常的参数", Toast.LENGTH_LONG).show();
                }
            });


        layout.addView(saveButton, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        setContentViewToPopupWindow(activity, layout);
        return false;
    }

    @Override
    public int getName() {
        return R.string.title_set_game_data;
    }
}
