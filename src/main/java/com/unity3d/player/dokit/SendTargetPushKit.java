/*
 * Debug form for triggering a test push. It collects a way number, an optional task type and a
 * "local" checkbox, stores the first two in PushConfig static fields, and then either posts a
 * local notification through PushLocalHelper or requests a server push through PushModel.
 * onClickWithReturn builds the popup, and its button copies the checkbox into the isChecked field
 * before calling setWayNum2, which reads that field to pick the path. When no task type is typed,
 * switchPushType derives one from the way number.
 */
package com.unity3d.player.dokit;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.al.ecpm.R;
import com.sollalio.common.utils.StringUtils;
import com.sollalio.datareport.core.api.GlDataManager;
import com.unity3d.player.push.PushConfig;
import com.unity3d.player.push.PushModel;
import com.unity3d.player.push.test.PushLocalHelper;
import com.unity3d.player.utils.DeviceUtils;

public class SendTargetPushKit extends AbstractSetWayNumKit {

    /**
     * Written by the popup button just before setWayNum2 runs; true selects the local-notification
     * path and false selects the network path.
     */
    private boolean isChecked = false;

    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return com.belnofen.games.R.string.title_send_target_push;
    }

    @Override
    public void onAppInit(@Nullable Context context) {

    }

    /**
     * Returns "", so the way-number field's hint is empty and the button's inequality check passes
     * for any non-empty input.
     */
    @Override
    public String getWayNum() {
        return "";
    }

    @Override
    public void setWayNum(String wayNum, Activity activity) {

    }

    public void setWayNum2(String wayNum,String taskType,Activity activity) {
        PushConfig.opewaynum = wayNum;
        // An empty task type falls back to the mapping. For example, "mjgqbox2" with no task type
        // gives "mahjongsilent01", and an unmapped way number gives "".
        if(TextUtils.isEmpty(taskType)){
            PushConfig.taskType = switchPushType(wayNum);
        }else{
            PushConfig.taskType = taskType;
        }
        PushConfig.opewaynum = wayNum;
        Toast.makeText(activity, "推送方案"+PushConfig.taskType, Toast.LENGTH_LONG).show();
        if(isChecked){
            PushLocalHelper.sendNotification(activity,wayNum,PushConfig.taskType);
        }else{
           //发送网络推送
            String pushToken ;
            // Uses the cached token when present; otherwise it fetches one via
            // PushConfig.getFCMToken() and stores it back so later sends reuse it.
            if(TextUtils.isEmpty(PushConfig.pushToken)){
                pushToken = PushConfig.getFCMToken();
            }else{
                pushToken = PushConfig.pushToken;
            }
            if(TextUtils.isEmpty(PushConfig.pushToken)){
                PushConfig.pushToken = pushToken;
            }
            // The expiry is 20 seconds ahead in milliseconds: 20 * 1000 = 20000 is added to the
            // current time.
            long expireTime = System.currentTimeMillis()+20*1000;
            PushModel.winSendPushTaskAPI(activity,pushToken,GlDataManager.thinking.distinctId(),expireTime);
        }
    }

    @Override
    public boolean onClickWithReturn(@NonNull Activity activity) {
        String wayNum = getWayNum();
        PopupWindow popupWindow = new PopupWindow(activity);
        LinearLayout view = new LinearLayout(activity);
        view.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        // The height is converted from 800 dp via DeviceUtils.dp2px, while width -2 is
        // WRAP_CONTENT.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-2, DeviceUtils.dp2px(800));
        view.setPadding(0,100,0,100);
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(0xccffffff);
        view.setOrientation(LinearLayout.VERTICAL);

        CheckBox checkBox = new CheckBox(activity);
        checkBox.setText("本地");

        EditText editText = new EditText(activity);
        editText.setHint(wayNum);
        // Prefilled with a way number that switchPushType maps, so an untouched submit with an
        // empty task type sends task type "mjgqbox01".
        editText.setText("mjgqbox1");



        editText.setTextColor(activity.getResources().getColor(android.R.color.black));
        editText.setTextIsSelectable(true);
        editText.setEnabled(true);
        editText.setClickable(true);
        editText.setFocusable(true);

        EditText editText2 = new EditText(activity);
        editText2.setHint(wayNum);
        editText2.setHint("策略号");
        editText2.setTextColor(activity.getResources().getColor(android.R.color.black));

        Button button = new Button(activity);
        button.setText("应用方案");
        button.setOnClickListener((v -> {
            try {
                // Copy the checkbox state before calling setWayNum2, which reads isChecked to
                // choose local or network delivery.
                isChecked = checkBox.isChecked();
                String newWayNum = editText.getText().toString().trim();
                String taskType  = editText2.getText().toString().trim();

                // Blank input is ignored. Any exception from the send path is caught below and
                // shown as a parameter-error toast.
                if (!StringUtils.equals(wayNum, newWayNum) && StringUtils.isNotEmpty(newWayNum)) {
                    setWayNum2(newWayNum,taskType,activity);
                }
            } catch (Exception e) {
                Toast.makeText(activity, "请输入正常的参数", Toast.LENGTH_LONG).show();
            }
        }));
        button.setGravity(Gravity.CENTER_HORIZONTAL);
        view.addView(editText,new ViewGroup.LayoutParams(-2,-2));
        view.addView(editText2,new ViewGroup.LayoutParams(-2,-2));
        view.addView(checkBox,new ViewGroup.LayoutParams(-2,-2));
        view.addView(button,new ViewGroup.LayoutParams(-2,-2));

        popupWindow.setContentView(view);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable so both EditText fields can receive keyboard input inside the popup.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xcc000000));
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL, -1,-1);
        return false;
    }
    /**
     * Exact, case-sensitive match on four way numbers; anything else, including null, returns an
     * empty task type.
     */
    public String switchPushType(String opewaynum){
        if(TextUtils.equals(opewaynum,"mjgqbox1")){
            return "mjgqbox01";
        }else if(TextUtils.equals(opewaynum,"mjgqbox2")){
            return "mahjongsilent01";
        }else if(TextUtils.equals(opewaynum,"mjlxdays1")){
            return "mjlxdays01";
        }else if(TextUtils.equals(opewaynum,"mjlxdays2")){
            return "mahjongsilent02";
        }
        return "";
    }
}
