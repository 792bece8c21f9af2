/*
 * Result codes with matching user-facing messages. JNetworkClient stores a code in each
 * JResponse.Result and attaches the message of the same name.
 */
package com.unity3d.player.push.other.network;

public interface JNetworkCode {
    /**
     * 0 means success; JNetworkClient maps a server status of 1 to this value.
     */
    int NO_ERROR = 0;
    String NO_ERROR_MSG = "";
    int NETWORK_NOT_AVAILABLE = 1;
    String NETWORK_NOT_AVAILABLE_MSG = "网络连接失败";
    int NETWORK_TIMED_OUT = 2;
    String NETWORK_TIMED_OUT_MSG = "服务端请求超时";
    int UNKNOWN_SERVER_ERROR = 3;
    String UNKNOWN_SERVER_ERROR_MSG = "服务端处理错误";
    int UNKNOWN_HOST_ERROR = 4;
    String UNKNOWN_HOST_ERROR_MSG = "服务端协议请求无法通过";
    int UNKNOWN_IO_ERROR = 5;
    String UNKNOWN_IO_ERROR_MSG = "服务端返回信息异常";
    int SERVER_ERROR = 6;
    String SERVER_ERROR_MSG = "服务端发生未知错误";
    int CLIENT_URLERROR = 7;
    String CLIENT_URLERROR_MSG = "客户端请求地址错误，如缺少http://协议";
    int CLIENT_OTHER_EXCEPTION = 8;
    String CLIENT_OTHER_EXCEPTION_SMG = "其他异常：";
}
