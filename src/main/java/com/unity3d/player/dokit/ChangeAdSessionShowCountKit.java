/*
 * Debug kit for viewing and changing the per-session interstitial and rewarded show counters, held
 * in static int fields of a class found by name through reflection. It reuses the base popup, but
 * its addCustomView clears the base input and apply button and puts two labelled inputs and a save
 * button in their place. initBusinessHostSwitchBtn is overridden empty, so the business layout is
 * left out. The counters are read once when the popup is built, and the save handler writes back
 * through the same Field objects. setWayNum writes one number to both daily counts in VSP storage
 * instead.
 */
package com.unity3d.player.dokit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.al.ecpm.R;
import com.sollalio.common.utils.StringUtils;
import com.sollalio.common.utils.VSPUtils;

import java.lang.reflect.Field;

public class ChangeAdSessionShowCountKit extends AbstractSetWayNumKit{
    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public String getWayNum() {
        // No default value, so the base hint is empty.
        return "";
    }

    @Override
    public void setWayNum(String text, Activity activity) {
        try {
            // The same text is parsed for both daily counts. A non-integer throws at the first
            // parse, before either write, so nothing is stored and the error toast shows.
            VSPUtils.getInstance().putInt("local_insert_show_count_today", Integer.parseInt(text));
            VSPUtils.getInstance().putInt("local_reward_show_count_today", Integer.parseInt(text));
            Toast.makeText(activity, "保存成功，重启进程生效", Toast.LENGTH_LONG).show();
        }catch (Exception e){
            Toast.makeText(activity, "请输入正确的次数", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void addCustomView(Activity activity, LinearLayout parentLayout) {
        // Clears the input and apply button that the base added before calling this hook, so only
        // the rows built here remain.
        parentLayout.removeAllViews();
        int sessionInsertShowCount = 0;
        int sessionRewardShowCount = 0;
        // Loading by name through the activity's class loader avoids a compile-time reference; if
        // the class or field is missing, the counts stay 0.
        ClassLoader classLoader = activity.getClassLoader();
        Field field = null;
        Field rewardField = null;
        try {
            Class<?> clazz = classLoader.loadClass("com.sollalio.common.utils.AdShowCountHelper");
            field = clazz.getDeclaredField("sessionInsertShowCount");
            // Looked up in its own try, so a missing reward field still leaves the interstitial
            // Field set for the save handler.
            try {
                rewardField = clazz.getDeclaredField("sessionRewardShowCount");
            }catch (Exception e){

            }
            try {
                field.setAccessible(true);
                rewardField.setAccessible(true);
                // getInt(null) reads a static field. Any failure in this block leaves each count
                // not yet read at 0.
                sessionInsertShowCount = field.getInt(null);
                sessionRewardShowCount = rewardField.getInt(null);
            } catch (Exception e) {
            }
        }catch (Exception e){

        }
        // Snapshot strings act as the hints and as the unchanged values the save handler compares
        // against; for example, a count of 3 gives "3".
        String sessionInsertShowCountVal = sessionInsertShowCount + "";
        String sessionRewardShowCountVal = sessionRewardShowCount + "";
        // 创建水平布局1
        LinearLayout layout1 = new LinearLayout(activity);
        layout1.setOrientation(LinearLayout.HORIZONTAL);
        layout1.setVerticalGravity(Gravity.CENTER_VERTICAL);  // 设置垂直居中
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parentLayout.addView(layout1, params);

        // 创建 TextView
        TextView textView1 = new TextView(activity);
        textView1.setText("session内【插屏】显示次数：");
        textView1.setTextColor(Color.BLACK);
        layout1.addView(textView1);

        // 创建第一个 EditText
        EditText editText1 = new EditText(activity);
        editText1.setHint(sessionInsertShowCountVal+"");
        editText1.setTextColor(activity.getResources().getColor(android.R.color.black));
        editText1.setTextIsSelectable(true);
        editText1.setEnabled(true);
        editText1.setClickable(true);

        layout1.addView(editText1);



        // 创建水平布局2
        LinearLayout layout2 = new LinearLayout(activity);
        layout2.setOrientation(LinearLayout.HORIZONTAL);
        layout2.setVerticalGravity(Gravity.CENTER_VERTICAL);  // 设置垂直居中
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // params2 is also passed to the save button, so that button gets the same 20-pixel top
        // margin.
        params2.topMargin = 20;
        parentLayout.addView(layout2, params2);

        // 创建 TextView
        TextView textView2 = new TextView(activity);
        textView2.setText("session内【激励】显示次数：");
        textView2.setTextColor(Color.BLACK);
        layout2.addView(textView2);

        // 创建第二个 EditText
        EditText editText2 = new EditText(activity);
        editText2.setHint(sessionRewardShowCountVal+"");
        editText2.setTextColor(activity.getResources().getColor(android.R.color.black));
        editText2.setTextIsSelectable(true);
        editText2.setEnabled(true);
        editText2.setClickable(true);
        layout2.addView(editText2);

        Button setCountBtn = new Button(activity);
        setCountBtn.setText("保存");
        // Copies for the lambda, since field and rewardField are reassigned above and are not
        // effectively final.
        Field finalField = field;
        Field finalRewardField = rewardField;
        setCountBtn.setOnClickListener(view -> {
            try {
                String text1 = editText1.getText().toString().trim();
                String text2 = editText2.getText().toString().trim();
                boolean isUpdate = false;
                // An entry equal to the snapshot is skipped, and so is empty text. Non-integer
                // text, or a field that cannot be written, shows the error toast.
                if(!StringUtils.equals(text1, sessionInsertShowCountVal)){
                    if(finalField != null){
                        try {
                            // 设置字段的值
                            finalField.setInt(null, Integer.parseInt(text1));
                            isUpdate = true;
                        } catch (Exception e) {
                            if(!text1.isEmpty()){
                                throw e;
                            }
                        }
                    }else if(!text1.isEmpty()){
                        throw new IllegalStateException();
                    }
                }
                // Runs after the interstitial write, so if this part throws, the earlier write
                // stays in effect and only the error toast shows.
                if(!StringUtils.equals(text2, sessionRewardShowCountVal)){
                    if(finalRewardField != null){
                        try {
                            // 设置字段的值
                            finalRewardField.setInt(null, Integer.parseInt(text2));
                            isUpdate = true;
                        } catch (Exception e) {
                            if(!text2.isEmpty()){
                                throw e;
                            }
                        }
                    }else if(!text2.isEmpty()){
                        throw new IllegalStateException();
                    }
                }
                // Shown only when at least one field was written. The writes change the live
                // static fields only, not stored values, as the toast text itself says.
                if(isUpdate){
                    Toast.makeText(activity, "保存成功，不用重启，重启会失效", Toast.LENGTH_LONG).show();
                }
            }catch (Exception e){
                Toast.makeText(activity, "请输入正常的参数", Toast.LENGTH_LONG).show();
            }
        });
        parentLayout.addView(setCountBtn, params2);
    }

    @Override
    public void initBusinessHostSwitchBtn(Activity activity, ViewGroup parentLayout, View layoutTestBusiness) {
    }

    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        // The name string comes from a different R class than the icon.
        return com.belnofen.games.R.string.title_ad_session_show_count;
    }
}
