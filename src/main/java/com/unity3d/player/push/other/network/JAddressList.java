package com.unity3d.player.push.other.network;

public class JAddressList {
    public static String HTTP = "http://";
    // The setting game.server.base points every address of the maker's servers at another base,
    // e.g. "http://127.0.0.1:8080/", under which the host becomes the first path segment.
    public static String HTTPS = System.getProperty("game.server.base", "https://");

    public static final String HOST_F = "push.puzzleapp.example";

    public static final String SENDPUSHTASK = "/api/messaging/sendPd";
    public static final String SEND_WIN_PUSH_TASK = "/api/messaging/winning/sendPd";
    public static final String UPDATE_PUSH_TASK = "/api/messaging/task/status";
    public static final String REMOVE_PUSH_TASK = "/api/messaging/remove";

}
