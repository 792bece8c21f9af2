/*
 * Routes named game events: five of them go to gameStartOld, which has an empty body, and the rest
 * do nothing.
 */
package com.unity3d.player.push;

public class PushSendDispatch {
    public static boolean  hasSendPushReq = false;

    /**
     * A null event throws NullPointerException from the string switch.
     */
    public static void dispatch(String event) {
        switch (event) {
            case "usr_data_enter_game": // 进入游戏
            case "game_start": // 进入游戏
            case "ui_theme_classic_click": // 经典模式按钮点击
            case "usr_data_enter_bg": // 进入后台
            case "usr_data_game_start": // 开启对局
                gameStartOld(event);
                break;
            case "usr_data_guide_1_end":
            case "usr_data_guide_2_end":
            case "usr_data_guide_3_end":
                break;

        }

    }

    private static void gameStartOld(String event) {
    }

}
