/*
 * Base class for debug-panel kits that open a popup where a tester types a value and applies it
 * through a subclass. onClickWithReturn builds a vertical layout in a fixed order. It adds an
 * input hinted with getWayNum() and an apply button that passes the trimmed text to setWayNum. It
 * then runs the addCustomView hook and appends the inflated business-test layout wired by
 * initBusinessHostSwitchBtn. Subclasses can override both hooks to add, remove or drop views. Two
 * boolean switches are stored in MMKV under fixed keys and reached through static getters and
 * setters, so other code can read them without a kit instance.
 */
package com.unity3d.player.dokit;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.sollalio.common.utils.StringUtils;
import com.sollalio.common.utils.VSPUtils;
import com.didichuxing.doraemonkit.kit.AbstractKit;
import com.belnofen.games.R;
import com.unity3d.player.utils.DeviceUtils;

public abstract class AbstractSetWayNumKit extends AbstractKit {

    /**
     * 子类实现，拿default值
     */
    public abstract String getWayNum();


    /**
     * 子类设置现在的方案
     */
    public abstract void setWayNum(String text, Activity activity);

    /**
     * No-op hook that runs after the input and apply button are in the layout and before the
     * business layout is appended. An override may add children to that layout or remove the ones
     * already there.
     */
    public void addCustomView(Activity activity, LinearLayout linearLayout){}

    @Override
    public boolean onClickWithReturn(@NonNull Activity activity) {
        // Read once per click: the same value serves as the hint and as the value the apply button
        // treats as unchanged.
        final String defaultHintNum = getWayNum();

        final PopupWindow popupWindow = new PopupWindow(activity);
        LinearLayout inflate = new LinearLayout(activity);
        inflate.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        // The layout params fix the height at 800dp, while the popup itself is given wrap-content
        // height further down.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DeviceUtils.dp2px(800.0F));
        inflate.setPadding(0, 100, 0, 100);
        inflate.setLayoutParams(layoutParams);
        inflate.setBackgroundColor(0xccffffff);
        inflate.setOrientation(LinearLayout.VERTICAL);

        EditText editText = new EditText(activity);
        editText.setHint(defaultHintNum);
        editText.setTextColor(activity.getResources().getColor(android.R.color.black));
        editText.setTextIsSelectable(true);
        editText.setEnabled(true);
        editText.setClickable(true);
        editText.setFocusable(true);

        Button btnInit = new Button(activity);
        btnInit.setText("应用方案");
        btnInit.setOnClickListener(view -> {
            try {
                String text = editText.getText().toString().trim();
                // Text equal to the default, or empty after trimming, is ignored without feedback.
                // For example, with default "2", typing " 2 " trims to "2" and nothing is applied.
                // Any exception thrown by setWayNum ends in the error toast.
                if(StringUtils.equals(defaultHintNum, text) || !StringUtils.isNotEmpty(text)) return;
                setWayNum(text, activity);
            }catch (Exception e){
                Toast.makeText(activity, "请输入正常的参数", Toast.LENGTH_LONG).show();
            }
        });
        btnInit.setGravity(Gravity.CENTER_HORIZONTAL);

        inflate.addView(editText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate.addView(btnInit, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Runs before the business layout is appended, so views added here appear between the
        // apply button and that layout.
        addCustomView(activity, inflate);

        // Inflated with a null root, so the layout gets its parent's params only when
        // initBusinessHostSwitchBtn adds it.
        View layout = LayoutInflater.from(activity).inflate(R.layout.layout_test_business, null);
        initBusinessHostSwitchBtn(activity, inflate, layout);
        popupWindow.setContentView(inflate);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xCC000000));

        // Show the popup window at the specified position
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER_HORIZONTAL, -1, -1);
        return false;
    }

    /**
     * The label starts from the stored host flag. Each switch button writes the flag, updates the
     * label and shows a toast saying a restart is needed for the change to take effect.
     */
    public void initBusinessHostSwitchBtn(final Activity activity, ViewGroup parentLayout, View layoutTestBusiness) {
        // A null layout means nothing is added to the parent, so the popup shows only the earlier
        // views.
        if (layoutTestBusiness == null) return;
        final TextView hostName = layoutTestBusiness.findViewById(R.id.tv_layout_test_businsess_host_name);
        hostName.setText(isDoKitBusinessSelectHostOnline() ? "当前:商业化正式接口" : "当前:商业化测试接口");
        View switchOnline = layoutTestBusiness.findViewById(R.id.btn_layout_test_businsess_host_name_switch_online);
        View switchTest = layoutTestBusiness.findViewById(R.id.btn_layout_test_businsess_host_name_switch_test);
        switchOnline.setOnClickListener(v -> {
            setDoKitBusinessSelectHostOnline(true);
            hostName.setText("当前:商业化正式接口");
            Toast.makeText(activity, "重启app生效," + "当前:商业化正式接口", Toast.LENGTH_LONG).show();
        });
        switchTest.setOnClickListener(v -> {
            setDoKitBusinessSelectHostOnline(false);
            hostName.setText("当前:商业化测试接口");
            Toast.makeText(activity, "重启app生效," + "当前:商业化测试接口", Toast.LENGTH_LONG).show();
        });

        // The checkbox starts from the stored is_first flag, and each toggle persists the new
        // state at once.
        CheckBox cbTestBusinessIsFirstToday = layoutTestBusiness.findViewById(R.id.cb_test_business_is_first_today);
        cbTestBusinessIsFirstToday.setChecked(isDoKitUserDebugIsFirst());
        cbTestBusinessIsFirstToday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setDoKitUserDebugIsFirst(isChecked);
                Toast.makeText(activity, "重启app生效, " + (isChecked ? "每次is_first都为true" : "使用接口返回的is_first"), Toast.LENGTH_LONG).show();
            }
        });
        // Added last, so this layout sits below everything addCustomView put in.
        parentLayout.addView(layoutTestBusiness);
    }

    /**
     * These key strings are the only link to values already stored; renaming one makes earlier
     * saved values unreachable.
     */
    private final static String SP_KEY_DO_KIT_BUSINESS_SELECT_HOST = "key_test_business_select_host_online";
    private final static String SP_KEY_DO_KIT_USER_DEBUG_IS_FIRST = "key_test_business_is_first_today";

    public static boolean isDoKitBusinessSelectHostOnline() {
        // A missing key yields false, which the label shows as the test interface.
        return VSPUtils.getInstance().getMMKV().getBoolean(SP_KEY_DO_KIT_BUSINESS_SELECT_HOST, false);
    }

    public static void setDoKitBusinessSelectHostOnline(boolean onlineText) {
        VSPUtils.getInstance().getMMKV().putBoolean(SP_KEY_DO_KIT_BUSINESS_SELECT_HOST, onlineText);
    }

    public static boolean isDoKitUserDebugIsFirst() {
        // Also false when never set, which the toast text for an unchecked box describes as using
        // the is_first value the interface returns.
        return VSPUtils.getInstance().getMMKV().getBoolean(SP_KEY_DO_KIT_USER_DEBUG_IS_FIRST, false);
    }

    public static void setDoKitUserDebugIsFirst(boolean isFirst) {
        VSPUtils.getInstance().getMMKV().putBoolean(SP_KEY_DO_KIT_USER_DEBUG_IS_FIRST, isFirst);
    }

}
