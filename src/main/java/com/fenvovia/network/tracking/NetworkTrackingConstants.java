/*
 * Holds string constants for network event tracking: one event name, plus separate groups of stage
 * names, numeric-string codes and English messages. The class carries no state and, with its
 * private constructor, is never instantiated; callers only read the static fields.
 */
package com.fenvovia.network.tracking;

/**
 * Network event tracking constants.
 * Defines event name, error stages, error codes and messages.
 */
public class NetworkTrackingConstants {

    /**
     * Private so the class stays a static-only holder; no code in this class creates an instance.
     */
    private NetworkTrackingConstants() {
    }

    // Event name
    public static final String EVENT_NETWORK_CATCH = "s_app_listener_catch";

    // Error stage constants
    public static final String STAGE_REQUEST_START = "request_start";          // 请求开始
    public static final String STAGE_REQUEST_SUCCESS = "request_success";      // 请求成功
    public static final String STAGE_REQUEST_FAILURE = "request_failure";      // 请求失败
    public static final String STAGE_CREATE_REQUEST = "create_request";        // 创建请求失败
    public static final String STAGE_EXECUTE_REQUEST = "execute_request";          // 网络请求失败
    public static final String STAGE_PARSE_RESPONSE = "parse_response";        // 返回解析错误

    // Error codes
    public static final String CODE_REQUEST_START = "102008";        // 请求开始
    /**
     * Codes are Strings, not numbers, so callers compare them with equals rather than numerically.
     */
    public static final String CODE_REQUEST_SUCCESS = "102009";      // 请求成功
    public static final String CODE_CREATE_REQUEST_FAILED = "102001";    // 请求创建失败
    public static final String CODE_NETWORK_ERROR = "102002";           // 网络错误
    public static final String CODE_HTTP_ERROR = "102003";              // HTTP错误
    public static final String CODE_PARSE_ERROR = "102005";             // 解析错误
    /**
     * The nine codes use each value from 102001 to 102009 exactly once but are declared out of
     * numeric order, so empty response sits at 102004 between HTTP error and parse error.
     */
    public static final String CODE_EMPTY_RESPONSE = "102004";          // 空响应
    public static final String CODE_REQUEST_TIMEOUT = "102007";         // 请求超时
    public static final String CODE_REQUEST_CANCELLED = "102006";       // 请求取消

    // Error messages
    public static final String MSG_REQUEST_START = "Request started";
    public static final String MSG_REQUEST_SUCCESS = "Request succeeded";
    public static final String MSG_CREATE_REQUEST_FAILED = "Failed to create request";
    public static final String MSG_NETWORK_ERROR = "Network request failed";
    public static final String MSG_PARSE_ERROR = "Failed to parse response";
    /**
     * Pairs with CODE_EMPTY_RESPONSE: the message reports a null body rather than a zero-length
     * one.
     */
    public static final String MSG_EMPTY_RESPONSE = "Response body is null";
    public static final String MSG_REQUEST_TIMEOUT = "Request timeout";
    public static final String MSG_REQUEST_CANCELLED = "Request was cancelled";

}
