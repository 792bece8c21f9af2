/*
 * Shows a debug popup for testing ad revenue handling. onClickWithReturn stacks two modules with a
 * gray divider between them and hands the panel to setContentViewToPopupWindow. Module one only
 * stores a debug eCPM through GetAdRevenueModel.setDebug_ecpm. Module two stores the same kind of
 * value and also builds a WAdConfig with the chosen ad type and that revenue, then passes it to
 * SDKKeybehaviors.revenue.upload_revenue as a simulated ad display. The private helpers build the
 * styled title, radio button and divider views, while the text field and save button come from the
 * base class.
 */
package com.unity3d.player.dokit.keybehavior.item;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.sollalio.ad.almax.api.WAdConfig;
import com.belnofen.games.R;
import com.unity3d.player.SDKKeybehaviors;
import com.unity3d.player.dokit.keybehavior.BaseKeyBehaviorItemKit;
import com.unity3d.player.model.GetAdRevenueModel;

public class SetAdRevenueKit extends BaseKeyBehaviorItemKit {

    @Override
    public boolean onClickWithReturn(@NonNull Activity activity) {
        // 总容器：纵向排列
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        // The padding is in raw pixels: 100 above and 100 below.
        root.setPadding(0, 100, 0, 100);
        ViewGroup.LayoutParams rootLp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        root.setLayoutParams(rootLp);
        // The color is ARGB: alpha 0xCC (204 of 255, about 80% opaque) over white.
        root.setBackgroundColor(0xCCFFFFFF);

        // 模块一：广告收入设置
        LinearLayout module1 = buildModule1(activity);
        root.addView(module1);

        // 缝隙：淡灰色线条
        View divider = buildDivider(activity);
        root.addView(divider);

        // 模块二：预设收入 + 广告类型
        LinearLayout module2 = buildModule2(activity);
        root.addView(module2);

        setContentViewToPopupWindow(activity, root);
        return false;
    }

    /**
     * 模块一：广告收入设置
     */
    private LinearLayout buildModule1(@NonNull Activity activity) {
        LinearLayout module = new LinearLayout(activity);
        module.setOrientation(LinearLayout.VERTICAL);
        module.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        module.setPadding(0, 30, 0, 30);
        module.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        // 标题
        TextView title = createModuleTitle(activity, "模块一：预设广告收入");
        module.addView(title);

        // 横向块：输入框 + 保存按钮
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setVerticalGravity(Gravity.CENTER_VERTICAL);
        row.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        EditText editText = createEditText(activity, "预设广告收入");
        row.addView(editText);

        View btn = createSaveButton(activity);
        btn.setOnClickListener(v -> {
            try {
                // parseDouble accepts forms such as "1.5", "1e3", "NaN" and "Infinity". Empty or
                // other non-numeric text throws and is reported by the catch.
                double key = Double.parseDouble(editText.getText().toString().trim());
                // This module only sets the debug eCPM; it uploads no revenue event.
                GetAdRevenueModel.setDebug_ecpm(key);
                Toast.makeText(activity, "保存成功", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(activity, "请输入正常的参数", Toast.LENGTH_LONG).show();
            }
        });
        row.addView(btn, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        module.addView(row);
        return module;
    }

    /**
     * 模块二：预设收入 + 广告类型
     */
    private LinearLayout buildModule2(@NonNull Activity activity) {
        LinearLayout module = new LinearLayout(activity);
        module.setOrientation(LinearLayout.VERTICAL);
        module.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        module.setPadding(0, 30, 0, 30);
        module.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        // 标题
        TextView title = createModuleTitle(activity, "模块二：预设收入 + 广告类型");
        module.addView(title);

        // 预设广告收入输入框
        EditText editText = createEditText(activity, "预设广告收入");
        editText.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        module.addView(editText);

        // 三个 RadioButton
        RadioGroup radioGroup = new RadioGroup(activity);
        radioGroup.setOrientation(LinearLayout.HORIZONTAL);
        radioGroup.setGravity(Gravity.CENTER);
        radioGroup.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        RadioButton rb插屏 = createRadioButton(activity, "插屏");
        RadioButton rb激励 = createRadioButton(activity, "激励");
        RadioButton rb横幅 = createRadioButton(activity, "横幅");

        // 设置 RadioButton id，用于判断选中项
        rb插屏.setId(View.generateViewId());
        rb激励.setId(View.generateViewId());
        rb横幅.setId(View.generateViewId());

        // Checking the interstitial button before it is added lets the group record it as the
        // starting selection.
        rb插屏.setChecked(true);

        radioGroup.addView(rb插屏);
        radioGroup.addView(rb激励);
        radioGroup.addView(rb横幅);
        module.addView(radioGroup);

        // 执行方案按钮
        Button executeBtn = createSaveButton(activity);
        executeBtn.setText("执行方案(模拟广告展示)");
        executeBtn.setOnClickListener(v -> {
            try {
                double ecpmValue = Double.parseDouble(editText.getText().toString().trim());
                int checkedId = radioGroup.getCheckedRadioButtonId();
                WAdConfig.AdType adType;
                // Any id that is neither interstitial nor rewarded, including -1 for no selection,
                // falls through to banner.
                if (checkedId == rb插屏.getId()) {
                    adType = WAdConfig.AdType.interAd;
                } else if (checkedId == rb激励.getId()) {
                    adType = WAdConfig.AdType.rewardAd;
                } else {
                    adType = WAdConfig.AdType.bannerAd;
                }

                // 执行方案逻辑
                GetAdRevenueModel.setDebug_ecpm(ecpmValue);

                // The typed number is used both as the eCPM and as the event revenue. For example,
                // input 12.5 with rewarded selected stores eCPM 12.5 and uploads adType rewardAd
                // with adRevenue 12.5.
                WAdConfig station = new WAdConfig();
                station.adType = adType;
                station.adRevenue = ecpmValue;
                SDKKeybehaviors.revenue.upload_revenue(station);

                // The toast shows the enum constant name, such as interAd, rewardAd or bannerAd.
                Toast.makeText(activity, "已应用方案：收入=" + ecpmValue + "，类型=" + adType.name(), Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                // This also catches a failure inside upload_revenue. In that case the debug eCPM
                // set above stays stored even though the error toast is shown.
                Toast.makeText(activity, "请输入正常的参数", Toast.LENGTH_LONG).show();
            }
        });
        module.addView(executeBtn, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        return module;
    }

    /**
     * 创建模块标题
     */
    private TextView createModuleTitle(@NonNull Activity activity, String text) {
        TextView title = new TextView(activity);
        title.setText(text);
        title.setTextColor(Color.parseColor("#333333"));
        // The text size is in scale-independent pixels, so it follows the user's font-size
        // setting.
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        title.setGravity(Gravity.CENTER);
        // This adds a 16-pixel gap below each title.
        title.setPadding(0, 0, 0, 16);
        title.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        return title;
    }

    /**
     * 创建 RadioButton
     */
    private RadioButton createRadioButton(@NonNull Activity activity, String text) {
        RadioButton rb = new RadioButton(activity);
        rb.setText(text);
        rb.setTextColor(Color.parseColor("#333333"));
        rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The 8-pixel side margins space the three options apart within the horizontal group.
        lp.setMargins(8, 0, 8, 0);
        rb.setLayoutParams(lp);
        return rb;
    }

    /**
     * 构建分隔线
     */
    private View buildDivider(@NonNull Activity activity) {
        View line = new View(activity);
        line.setBackgroundColor(Color.parseColor("#CCCCCC"));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                2
        );
        line.setLayoutParams(lp);
        return line;
    }

    @Override
    public int getName() {
        return R.string.title_set_ad_revenue;
    }
}
