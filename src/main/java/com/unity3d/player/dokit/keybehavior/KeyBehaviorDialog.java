/*
 * Full-screen dialog that builds its whole layout in code: a dimmed mask filling the window, with
 * a centred white rounded panel. The panel holds a title bar, a divider and a scrollable list of
 * tappable rows. Callers add rows with addItem or addItemDismissFirst and then show the dialog.
 * onCreate turns the items list into views once, so rows added after the first show do not appear.
 * Tapping the mask or the close mark dismisses; tapping a row runs its action.
 */
package com.unity3d.player.dokit.keybehavior;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义弹窗，拥有完整布局控制权：
 * - 直接用 GradientDrawable 设置圆角
 * - 标题区与列表区独立排版，互不影响
 */
public class KeyBehaviorDialog extends Dialog {

    /**
     * Used as the Context for every view and for the density lookup in dp2px.
     */
    private final Activity activity;
    /**
     * Rows in the order added; read only when onCreate builds the layout.
     */
    private final List<KeyBehaviorItem> items = new ArrayList<>();

    public KeyBehaviorDialog(@NonNull Activity activity) {
        // Translucent, untitled theme, so the mask built in code is what covers the screen.
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = activity;
    }

    public KeyBehaviorDialog addItem(String name, Runnable action) {
        items.add(new KeyBehaviorItem(name, action));
        // Returns this so calls can be chained before show().
        return this;
    }

    /**
     * 添加按钮：点击后弹窗立即关闭，再执行耗时操作
     */
    public KeyBehaviorDialog addItemDismissFirst(String name, Runnable action) {
        items.add(new KeyBehaviorItem(name, () -> {
            // Dismiss runs before the action, so the dialog is already closing when the action
            // opens its own UI or blocks.
            dismiss();
            action.run();
        }));
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature below must come before setContentView, which throws if a feature is
        // requested after content is set.
        super.onCreate(savedInstanceState);
        // 去掉系统窗口装饰（标题栏、边框）
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(buildRootView());
        // Both a back press and an outside touch close the dialog; the mask listener also
        // dismisses on taps around the panel.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            // 让窗口撑满全屏
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 把系统背景替换为透明，避免截断圆角
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    // -------------------------------------------------------------------------
    // 构建根布局（全屏半透明遮罩 + 居中面板）
    // -------------------------------------------------------------------------

    private View buildRootView() {
        // 全屏遮罩
        RelativeLayout mask = new RelativeLayout(activity);
        // The mask spans the window and centres its child, so the panel sits in the middle
        // whatever its height.
        mask.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mask.setBackgroundColor(0x80000000);
        mask.setGravity(Gravity.CENTER);
        mask.setOnClickListener(v -> dismiss());

        // 面板容器
        LinearLayout panel = new LinearLayout(activity);
        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(
                dp2px(320),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The panel is 320 dp wide and as tall as its content; the list's own height cap limits
        // how tall it grows.
        panelParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        panel.setLayoutParams(panelParams);
        // Children stack top to bottom: title bar, divider, list. The empty click listener set
        // next makes the panel clickable, so touches on it are consumed there and never reach the
        // mask's dismiss listener.
        panel.setOrientation(LinearLayout.VERTICAL);
        // 阻止点击穿透到遮罩触发 dismiss
        panel.setOnClickListener(v -> { /* consume */ });

        // 直接用 GradientDrawable 设置圆角白色背景，完全不受系统默认背景影响
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        // The 12 dp corners are drawn by the drawable itself. The window background is made
        // transparent in onCreate so nothing square shows behind them.
        bg.setCornerRadius(dp2px(12));
        panel.setBackground(bg);
        panel.setPadding(0, 0, 0, dp2px(8));

        panel.addView(buildTitleBar());
        // The divider under the title is inset 16 dp on each side; the dividers between rows use
        // 20 dp.
        panel.addView(buildDivider(dp2px(16), dp2px(16)));
        panel.addView(buildItemList());

        mask.addView(panel);
        return mask;
    }

    // -------------------------------------------------------------------------
    // 标题栏（标题文字 + 右上角 × 关闭按钮）
    // -------------------------------------------------------------------------

    private View buildTitleBar() {
        RelativeLayout bar = new RelativeLayout(activity);
        bar.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Title and close mark are both vertically centred, at opposite ends of this bar.
        bar.setPadding(dp2px(20), dp2px(16), dp2px(16), dp2px(12));

        TextView title = new TextView(activity);
        title.setText("关键行为工具");
        title.setTextColor(0xFF333333);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.addRule(RelativeLayout.CENTER_VERTICAL);
        titleLp.addRule(RelativeLayout.ALIGN_PARENT_START);
        title.setLayoutParams(titleLp);
        bar.addView(title);

        TextView close = new TextView(activity);
        close.setText("✕");
        close.setTextColor(0xFF999999);
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        close.setGravity(Gravity.CENTER);
        close.setPadding(dp2px(8), dp2px(4), dp2px(4), dp2px(4));
        RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        closeLp.addRule(RelativeLayout.ALIGN_PARENT_END);
        closeLp.addRule(RelativeLayout.CENTER_VERTICAL);
        close.setLayoutParams(closeLp);
        // The close mark only dismisses; no item action runs.
        close.setOnClickListener(v -> dismiss());
        bar.addView(close);

        return bar;
    }

    // -------------------------------------------------------------------------
    // 分割线
    // -------------------------------------------------------------------------

    private View buildDivider(int marginStart, int marginEnd) {
        View line = new View(activity);
        line.setBackgroundColor(0xFFE0E0E0);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lp.setMarginStart(marginStart);
        lp.setMarginEnd(marginEnd);
        line.setLayoutParams(lp);
        return line;
    }

    // -------------------------------------------------------------------------
    // 可滚动按钮列表
    // -------------------------------------------------------------------------

    private View buildItemList() {
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // 内容高度超过最大值时限制 ScrollView 高度
        scrollView.post(() -> {
            // Runs from post so the ScrollView has been laid out; before layout, getHeight() is 0.
            // At density 2.0 the cap is 840 px, so a 1000 px list is clamped to 840 px and
            // scrolls, while a 600 px list is left alone.
            int maxHeight = dp2px(420);
            if (scrollView.getHeight() > maxHeight) {
                ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
                lp.height = maxHeight;
                scrollView.setLayoutParams(lp);
            }
        });

        LinearLayout container = new LinearLayout(activity);
        container.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(0, dp2px(4), 0, dp2px(4));

        // Dividers go only between rows: three items give three rows and two dividers, and an
        // empty list gives an empty container.
        for (int i = 0; i < items.size(); i++) {
            KeyBehaviorItem item = items.get(i);
            container.addView(buildItemView(item));
            if (i < items.size() - 1) {
                container.addView(buildDivider(dp2px(20), dp2px(20)));
            }
        }

        scrollView.addView(container);
        return scrollView;
    }

    private View buildItemView(KeyBehaviorItem item) {
        RelativeLayout row = new RelativeLayout(activity);
        row.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setPadding(dp2px(20), dp2px(14), dp2px(20), dp2px(14));

        // 系统默认的波纹（水波纹）点击效果
        TypedValue tv = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, tv, true);
        // Resolving selectableItemBackground from the activity theme gives the platform's pressed
        // feedback. With resolveRefs true, tv.resourceId holds the drawable to use.
        row.setBackgroundResource(tv.resourceId);

        TextView label = new TextView(activity);
        label.setText(item.name);
        label.setTextColor(0xFF333333);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_START);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        label.setLayoutParams(lp);
        row.addView(label);

        TextView arrow = new TextView(activity);
        arrow.setText("›");
        arrow.setTextColor(0xFF999999);
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        arrow.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams arrowLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        arrowLp.addRule(RelativeLayout.ALIGN_PARENT_END);
        arrowLp.addRule(RelativeLayout.CENTER_VERTICAL);
        arrow.setLayoutParams(arrowLp);
        row.addView(arrow);

        row.setOnClickListener(v -> {
            // A null action, which addItem accepts, leaves the row with only its pressed feedback.
            if (item.action != null) {
                item.action.run();
            }
        });
        return row;
    }

    // -------------------------------------------------------------------------
    // 工具
    // -------------------------------------------------------------------------

    private int dp2px(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at density
        // 1.5 is 4.5 + 0.5 = 5 px, and 12 dp at density 2.75 is 33 + 0.5, which truncates to 33
        // px.
        return (int) (dp * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    // -------------------------------------------------------------------------
    // 数据类
    // -------------------------------------------------------------------------

    public static class KeyBehaviorItem {
        /**
         * Label text for the row. The action may be null, in which case a tap does nothing.
         */
        final String name;
        final Runnable action;

        public KeyBehaviorItem(String name, Runnable action) {
            this.name = name;
            this.action = action;
        }
    }
}
