/*
 * Static entry point that groups social features as nested classes. Only appreview does any work,
 * passing each call to one shared TAppReviewManager. share.action and push.action have empty
 * bodies, and splash holds nothing but a private constructor.
 */
package com.sollalio.social;

import android.app.Activity;

import com.sollalio.social.appreview.SReviewType;
import com.sollalio.social.appreview.TAppReviewManager;
import com.sollalio.social.appreview.VReviewStatusListener;

public class ChSocialManager {

    public static class appreview{
        /**
         * Created once when the appreview class is initialized and reused across every action
         * call.
         */
        private static final TAppReviewManager jAppReviewManager=new TAppReviewManager();
        /**
         * 开始应用内评价
         * @param activity 必传 引入函数调用Activity实例
         * @param type 必传 评价逻辑入口
         * @param isDebug 必传 为true且应用处于调试状态时使用FakeReviewManager 否则使用真实ReviewManager
         * @param listener 必传 状态回调
         */
        public static void action(Activity activity, SReviewType type, Boolean isDebug, VReviewStatusListener listener){jAppReviewManager.action(activity,type,isDebug,listener);}
    }
    public static class share{
        /**
         * Private constructors keep these holder classes from being instantiated; appreview does
         * not declare one.
         */
        private share() {}

        public static void action(Activity activity, String title, String content){

        }
    }
    public static class push{
        private push() {}

        public static void action(){

        }
    }
    public static class splash{
        private splash() {}
    }
}
