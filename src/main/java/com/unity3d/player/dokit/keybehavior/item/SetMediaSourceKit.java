/*
 * Lets a tester choose the app's media source from five fixed names in a Spinner and assigns the
 * choice to the static App.mediaSource. The spinner starts on the current value if it is in the
 * list, otherwise on "organic". Save writes the selection, shows a toast and dismisses the
 * inherited popupWindow. Nothing is persisted here, so the change lives only in the static field.
 */
package com.unity3d.player.dokit.keybehavior.item;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.sollalio.common.utils.StringUtils;
import com.belnofen.games.R;
import com.unity3d.player.App;
import com.unity3d.player.dokit.keybehavior.BaseKeyBehaviorItemKit;

import java.util.Arrays;
import java.util.List;

/**
 * 设置投放渠道（媒体来源）
 */
public class SetMediaSourceKit extends BaseKeyBehaviorItemKit {

    @Override
    public boolean onClickWithReturn(@NonNull Activity activity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(0, 100, 0, 100);

        // 媒体来源选项
        List<String> options = Arrays.asList(
                "applovin_int",
                "Facebook Ads",
                "googleadwords_int",
                "organic",
                "tiktokglobal_int"
        );

        // Spinner 下拉框
        Spinner spinner = new Spinner(activity);
        spinner.setBackgroundResource(android.R.drawable.btn_dropdown);

        // 设置适配器
        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, options);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        // 默认选中：如果当前 mediaSource 在列表中则选中它，否则选中 "organic"
        String currentMediaSource = App.mediaSource;
        // A null or unlisted current value, such as "unknown", selects "organic", which is index
        // 3.
        String defaultSelection = options.contains(currentMediaSource) ? currentMediaSource : "organic";
        int defaultIndex = options.indexOf(defaultSelection);
        if (defaultIndex != -1) {
            spinner.setSelection(defaultIndex);
        }

        LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        spinnerParams.bottomMargin = 20;
        layout.addView(spinner, spinnerParams);

        // 保存按钮
        View saveButton = createSaveButton(activity);
        saveButton.setOnClickListener(v -> {
            try {
                // The list is non-empty and a selection is always set above, so getSelectedItem
                // returns one of the five entries.
                String selected = spinner.getSelectedItem().toString();
                if (StringUtils.isNotEmpty(selected)) {
                    App.mediaSource = selected;
                    Toast.makeText(activity, "mediaSource 已更新为: " + selected, Toast.LENGTH_SHORT).show();
                }
                // The popup closes only when no exception occurred. On failure it stays open with
                // an error toast.
                popupWindow.dismiss();
            } catch (Exception e) {
                Toast.makeText(activity, "请输入正常的参数", Toast.LENGTH_LONG).show();
            }
        });
        layout.addView(saveButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        // Shows the assembled layout in the inherited popup, which the save handler dismisses
        // through popupWindow.
        setContentViewToPopupWindow(activity, layout);
        return false;
    }

    @Override
    public int getName() {
        return R.string.title_set_media_source;
    }
}
