/*
 * A CountDownTimer that forwards each tick and the finish event to the TimeStatus callback given
 * at construction; the callback must be non-null or ticks throw. A static helper formats the
 * current time to milliseconds.
 */
package com.sollalio.common.utils;

import android.os.CountDownTimer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BiTimerUtil extends CountDownTimer {

    private final TimeStatus mCallback;

    public BiTimerUtil(long millisInFuture, long countDownInterval,
                       TimeStatus callback) {
        super(millisInFuture, countDownInterval);
        mCallback = callback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mCallback.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        mCallback.onFinish();
    }

    //获取当前时间
    public static String getTimeFormat() {
        Date date = new Date();
        // A new SimpleDateFormat per call because the class is not thread-safe; the result uses
        // the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        return sdf.format(date);
    }

    // 用于通知计时的状态
    public interface TimeStatus {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
