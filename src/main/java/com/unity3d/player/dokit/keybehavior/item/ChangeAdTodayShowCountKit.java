/*
 * Lets a tester overwrite two stored per-day ad display counters, one for interstitial ads under
 * "local_insert_show_count_today" and one for rewarded ads under "local_reward_show_count_today",
 * both kept through VSPUtils. setWayNum writes a single typed number to both keys. addCustomView
 * instead builds a form with one field per counter and a save button that writes only the fields
 * the user changed. Both paths tell the user that the new values take effect after the process
 * restarts.
 */
package com.unity3d.player.dokit.keybehavior.item;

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
import com.unity3d.player.dokit.AbstractSetWayNumKit;

/**
 * 功能描述: 修改今日广告展示次数
 */
public class ChangeAdTodayShowCountKit extends AbstractSetWayNumKit {

    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return com.belnofen.games.R.string.title_ad_today_show_count;
    }

    @Override
    public void initBusinessHostSwitchBtn(Activity activity, ViewGroup container, View interceptorContainer) {

    }

    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public String getWayNum() {
        // No single current value is reported here; the form in addCustomView shows each stored
        // count separately as a hint.
        return "";
    }

    @Override
    public void setWayNum(String paramValue, Activity activity) {
        try {
            // parseInt throws on empty text, non-digit text or numbers beyond int range, and the
            // catch below turns that into an error toast. Negative numbers parse and are stored as
            // they are.
            int key=Integer.parseInt(paramValue);
            // The same number goes to both counters, so input "3" sets the interstitial and the
            // rewarded count to 3 each.
            VSPUtils.getInstance().putInt("local_insert_show_count_today",key);
            VSPUtils.getInstance().putInt("local_reward_show_count_today",key);
            Toast.makeText(activity,"保存成功，重启进程生效",Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(activity, "请输入正确的次数", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void addCustomView(Activity activity, LinearLayout layout) {
        // Clears any existing children first, so building the form again starts from an empty
        // layout.
        layout.removeAllViews();
        // A key that was never written reads as 0. These strings act both as the field hints and
        // as the baseline the save handler compares against. They are captured once when the form
        // is built and are not refreshed after a save.
        String insertValue=String.valueOf(VSPUtils.getInstance().getInt("local_insert_show_count_today", 0));
        String rewardValue=String.valueOf(VSPUtils.getInstance().getInt("local_reward_show_count_today", 0));

        LinearLayout insert=new LinearLayout(activity);
        insert.setOrientation(LinearLayout.HORIZONTAL);
        insert.setVerticalGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layout.addView(insert,params);
        TextView insertTextView=new TextView(activity);
        insertTextView.setText("今日【插屏】显示次数：");
        insertTextView.setTextColor(Color.BLACK);
        insert.addView(insertTextView);
        EditText editText=new EditText(activity);
        // Only a hint is set, so the field starts empty, and leaving it empty keeps the stored
        // count.
        editText.setHint(insertValue);
        editText.setTextColor(activity.getResources().getColor(android.R.color.black));
        editText.setTextIsSelectable(true);
        editText.setEnabled(true);
        editText.setClickable(true);
        insert.addView(editText);

        LinearLayout reward=new LinearLayout(activity);
        reward.setOrientation(LinearLayout.HORIZONTAL);
        reward.setVerticalGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The 20-pixel top margin separates the rows. params1 is also reused for the save button,
        // so the button gets the same margin.
        params1.topMargin=20;
        layout.addView(reward,params1);
        TextView rewardTextView=new TextView(activity);
        rewardTextView.setText("今日【激励】显示次数：");
        rewardTextView.setTextColor(Color.BLACK);
        reward.addView(rewardTextView);
        EditText editText1=new EditText(activity);
        editText1.setHint(rewardValue);
        editText1.setTextColor(activity.getResources().getColor(android.R.color.black));
        editText1.setTextIsSelectable(true);
        editText1.setEnabled(true);
        editText1.setClickable(true);
        reward.addView(editText1);

        Button button=new Button(activity);
        button.setText("保存");
        button.setOnClickListener(v->{
            try {
                String insertInput=editText.getText().toString().trim();
                String rewardInput=editText1.getText().toString().trim();

                // Becomes true only after a counter has actually been written. It decides whether
                // the success toast below is shown.
                boolean hasReset=false;
                // Input equal to the stored value skips the write, so a stored 2 with input "2"
                // does nothing. An empty field differs from the baseline and reaches parseInt,
                // which fails, and the empty check below suppresses the error toast for it.
                if(!StringUtils.equals(insertInput,insertValue)){
                    //更新插屏次数
                    try{
                        int key=Integer.parseInt(insertInput);
                        VSPUtils.getInstance().putInt("local_insert_show_count_today",key);
                        hasReset=true;
                    }catch (Exception e){
                        // Empty means leave this counter alone, so only non-empty text that fails
                        // to parse triggers the error toast.
                        if (!insertInput.isEmpty()) {
                            Toast.makeText(activity, "请输入正常的参数", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                // Each counter is handled on its own. A valid interstitial value with a bad
                // rewarded value still writes the interstitial count, then shows both the error
                // toast and the success toast.
                if(!StringUtils.equals(rewardInput,rewardValue)){
                    try{
                        int key=Integer.parseInt(rewardInput);
                        VSPUtils.getInstance().putInt("local_reward_show_count_today",key);
                        hasReset=true;
                    }catch (Exception e){
                        if (!rewardInput.isEmpty()) {
                            Toast.makeText(activity, "请输入正常的参数", Toast.LENGTH_LONG).show();
                        }
                    }
                }
                // The success toast appears only if at least one counter was written; if both fields
                // are empty, the tap shows nothing.
                if (hasReset){
                    Toast.makeText(activity,"保存成功，重启进程生效",Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                // This catches any failure outside the two inner parses, for example while reading
                // the fields.
                Toast.makeText(activity, "请输入正常的参数", Toast.LENGTH_LONG).show();
            }
        });
        layout.addView(button,params1);
    }
}
