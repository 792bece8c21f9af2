package com.unity3d.player.push.other.network;

public class JAddressList {
    public static String HTTP = "http://";
    public static String HTTPS = "https://";

    public static final String HOST_F = "push.puzzleapp.example";

    public static final String SENDPUSHTASK = "/api/messaging/sendPd";
    public static final String SEND_WIN_PUSH_TASK = "/api/messaging/winning/sendPd";
    public static final String UPDATE_PUSH_TASK = "/api/messaging/task/status";
    public static final String REMOVE_PUSH_TASK = "/api/messaging/remove";

}
