/*
 * Lets a tester switch the in-memory review flag SDKManager.isUnderR from a popup. A spinner
 * offers two states, with position 0 meaning under review and position 1 meaning approved. The
 * spinner starts on whichever state the flag currently holds. The apply button copies the
 * selection back into the flag and dismisses the popup. The popup is positioned by measuring its
 * content and centring it on the screen.
 */
package com.unity3d.player.dokit;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.al.ecpm.R;
import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.unity3d.player.SDKManager;

public class SetUnderReviewKit extends AbstractKit {
    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return com.belnofen.games.R.string.title_set_under_review;
    }

    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public boolean onClickWithReturn(@NonNull Activity activity) {
        PopupWindow popupWindow = new PopupWindow(activity);
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        linearLayout.setPadding(0,100,0,100);

        String[] items = {"审核中", "审核通过"};

        Spinner spinner = new Spinner(activity);
        spinner.setBackgroundResource(android.R.drawable.btn_dropdown);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Index 0 ("审核中") matches isUnderR == true and index 1 matches false. The same mapping is
        // used when the selection is written back.
        spinner.setSelection(SDKManager.isUnderR?0:1); // 设置默认选中项

        LinearLayout.LayoutParams spinnerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        spinnerParams.bottomMargin = 20;
        linearLayout.addView(spinner, spinnerParams);

        Button button = new Button(activity);
        button.setText("应用方案");
        button.setBackgroundResource(android.R.drawable.btn_default);
        button.setPadding(20, 10, 20, 10);
        button.setGravity(Gravity.CENTER_HORIZONTAL);
        button.setOnClickListener(c->{
            try {
                // The flag is set to true only when position 0 is selected. The toast prints the
                // resulting boolean, and the popup closes only after a successful update.
                SDKManager.isUnderR=spinner.getSelectedItemPosition()==0;
                Toast.makeText(activity, "审核状态已更新为: " + SDKManager.isUnderR, Toast.LENGTH_SHORT).show();
                popupWindow.dismiss();
            } catch (Exception e) {
                Toast.makeText(activity, "请输入正常的参数", Toast.LENGTH_LONG).show();
            }
        });

        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.addView(button, buttonParams);

        popupWindow.setContentView(linearLayout);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xcc000000));

        // 获取屏幕的宽度和高度
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();

        // The content is measured against the full screen size, and the remaining space is split
        // evenly on each side. For example, a 1080-pixel-wide screen and 400 pixels of content
        // give xOffset (1080 - 400) / 2 = 340.
        linearLayout.measure(screenWidth, screenHeight); // 测量视图的大小
        int xOffset = (screenWidth - linearLayout.getMeasuredWidth()) / 2;
        int yOffset = (screenHeight - linearLayout.getMeasuredHeight()) / 2;


        // NO_GRAVITY makes the offsets count from the top-left corner of the window, which is why
        // the centring offsets above are computed by hand.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, xOffset, yOffset);
        return  false;
    }
}
