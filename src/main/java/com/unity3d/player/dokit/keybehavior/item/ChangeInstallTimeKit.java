/*
 * Overrides the app's recorded install time, given as epoch milliseconds. getWayNum reports the
 * current value from DateTimeUtils.getInstallTime. setWayNum parses a long and writes it both to
 * the static DateTimeUtils.installTime and to the stored key "s_is_first_open_time". addCustomView
 * adds three preset buttons and a date-picker button. These only fill the EditText at child index
 * 0 of the given layout and write nothing themselves.
 */
package com.unity3d.player.dokit.keybehavior.item;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.al.ecpm.R;
import com.sollalio.common.utils.VSPUtils;
import com.unity3d.player.dokit.AbstractSetWayNumKit;
import com.unity3d.player.utils.DateTimeUtils;

import java.util.Calendar;

/**
 * 功能描述: 修改App安装时间
 */

public class ChangeInstallTimeKit extends AbstractSetWayNumKit {

    @Override
    public int getIcon() {
        return R.mipmap.ic_launcher;
    }

    @Override
    public int getName() {
        return com.belnofen.games.R.string.title_change_install_time;
    }

    @Override
    public void initBusinessHostSwitchBtn(Activity activity, ViewGroup container, View interceptorContainer) {
    }

    @Override
    public void onAppInit(@Nullable Context context) {

    }

    @Override
    public String getWayNum() {
        return String.valueOf(DateTimeUtils.getInstallTime());
    }

    @Override
    public void setWayNum(String paramValue, Activity activity) {
        try {
            // Empty or non-numeric text throws and shows the timestamp prompt. There is no range
            // check, so negative or future values are accepted.
            long param = Long.parseLong(paramValue);
            // Updates both the in-memory field and the stored value, so they stay in step.
            DateTimeUtils.installTime = param;
            VSPUtils.getInstance().putLong("s_is_first_open_time",param);
            Toast.makeText(activity, "保存成功", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(activity, "请输入安装时间戳", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void addCustomView(Activity activity, LinearLayout layout) {
        Button button1 = new Button(activity);
        button1.setText("   0-7   ");
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The timestamp for now minus one day (86,400,000 ms) falls in the 0-7 day bucket
                // named on the button.
                setEditText(System.currentTimeMillis() - 24 * 3600 * 1000 + "", layout);
            }
        });

        Button button2 = new Button(activity);
        button2.setText("   7-31   ");
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Eight days is 691,200,000 ms, which still fits in an int.
                setEditText(System.currentTimeMillis() - 24 * 3600 * 1000 * 8 + "", layout);
            }
        });

        Button button3 = new Button(activity);
        button3.setText("   31+   ");
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Thirty-three days is 2,851,200,000 ms, which exceeds the int maximum of
                // 2,147,483,647. The 24L forces long arithmetic so the product does not overflow.
                setEditText(System.currentTimeMillis() - 24L * 3600 * 1000 * 33 + "", layout);
            }
        });

        ViewGroup.LayoutParams childParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.addView(button1, childParams);
        linearLayout.addView(button2, childParams);
        linearLayout.addView(button3, childParams);
        // Inserts the preset row at index 1, just after the text field at index 0. The layout must
        // already hold at least one child, or adding at index 1 throws IndexOutOfBoundsException.
        layout.addView(linearLayout, 1, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        Button button = new Button(activity);
        button.setText(" 自定义 ");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDataPicker(v.getContext(), layout);
            }
        });
        // Index 2 is valid only because the preset row was inserted first, so this must stay after
        // the addView call above.
        layout.addView(button, 2, childParams);
    }

    private void setEditText(String text, ViewGroup layout) {
        // Assumes child 0 is the timestamp field. If it is anything else, the call silently does
        // nothing.
        View view = layout.getChildAt(0);
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            editText.setText(text);
        }
    }

    /**
     * Shared by every picker dialog this kit opens. After a date is picked, it keeps that date, so
     * the next dialog opens on it. Hour, minute, second and millisecond keep the values from when
     * the Calendar was created, so each result is the picked date at that time of day.
     */
    private final Calendar calendar = Calendar.getInstance();

    public void showDataPicker(Context context, ViewGroup layout) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                setEditText(calendar.getTimeInMillis() + "", layout);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }
}
