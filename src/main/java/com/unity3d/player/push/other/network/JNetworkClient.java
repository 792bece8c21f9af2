/*
 * Sends one blocking HttpURLConnection request described by a JRequest and passes a
 * JResponse.Result to the request's callback. The decryption plan string chooses both how the body
 * or query is built and how the reply is read. KEY_VALUE and RAW_JSON use OrCode encoding,
 * PROTO_JSON sends plain JSON text, and any other plan sends raw bytes and reads a protobuf reply.
 * Each kind of failure maps to a JNetworkCode value and is tracked as an analytics event. The
 * callback runs after the connection is closed. The async flag is only stored and returned;
 * connect does not read it.
 */
package com.unity3d.player.push.other.network;

import android.util.Log;

import com.sollalio.common.utils.JsonBuilder;
import com.sollalio.datareport.core.api.GlDataManager;
import com.google.protobuf.CodedInputStream;
import com.unity3d.player.push.other.model.Admodel;
import com.unity3d.player.push.other.model.OrCode;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

public class JNetworkClient {
    /**
     * Used as both the connect and the read timeout, 10 000 ms, for every request.
     */
    protected static final int REQUEST_TIMEDOUT = 10 * 1000;
    protected static final int TEST_REQUEST_TIMEDOUT = 25 * 1000;
    protected static final int TEST_READ_TIMEDOUT = 30 * 1000;
    private static final String TAG = "NetworkClient";
    protected boolean async = true;

    public JNetworkClient() {
    }

    public boolean isAsync() {
        return async;
    }

    public void setAsync(boolean async) {
        this.async = async;
    }


    public void connect(JRequest request) {
        JResponse.Result result;
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        try {
            // Only the exact method name POST writes a body; any other method puts the parameters
            // in the query string.
            if (request.getRequestMethod().equals("POST")) {

                // The body is form-style "params=<OrCode text>", sent without setting a
                // Content-Type.
                if (request.getDecryptionPlan().equals("KEY_VALUE")) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("params");
                    builder.append("=");
                    builder.append(OrCode.enCodeWithJson(request.getJsonObject()));
                    Log.i(TAG, "builderparams: " + builder);
                    String requestAddress = request.getRequestAddress();
                    URL url = new URL(requestAddress);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setReadTimeout(REQUEST_TIMEDOUT);
                    connection.setConnectTimeout(REQUEST_TIMEDOUT);

                    connection.setRequestMethod(request.getRequestMethod());
                    connection.setDoOutput(true);

                    byte[] bytes = builder.toString().getBytes();
                    OutputStream os = connection.getOutputStream();
                    os.write(bytes);
                    os.close();
                } else if (request.getDecryptionPlan().equals("RAW_JSON")) {
                    String requestAddress = request.getRequestAddress();
                    URL url = new URL(requestAddress);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setReadTimeout(REQUEST_TIMEDOUT);
                    connection.setConnectTimeout(REQUEST_TIMEDOUT);

                    connection.setRequestMethod(request.getRequestMethod());
                    connection.setRequestProperty("Content-Type", request.getRequestContentType());
                    connection.setDoOutput(true);
                    String jsonStr = OrCode.enCodeWithJson(request.getJsonObject());
                    byte[] bytes = jsonStr.getBytes();
                    OutputStream os = connection.getOutputStream();
                    os.write(bytes);
                    os.close();
                } else if (request.getDecryptionPlan().equals("PROTO_JSON")) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(request.getV2JsonObject());
                    Log.i(TAG, "builderparams: " + builder);
                    String requestAddress = request.getRequestAddress();
                    URL url = new URL(requestAddress);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setReadTimeout(REQUEST_TIMEDOUT);
                    connection.setConnectTimeout(REQUEST_TIMEDOUT);

                    connection.setRequestMethod(request.getRequestMethod());
                    connection.setDoOutput(true);

                    byte[] bytes = builder.toString().getBytes();
                    OutputStream os = connection.getOutputStream();
                    os.write(bytes);
                    os.close();
                } else {
                    // Any other plan sends the request's serialized byte array as the body.
                    String requestAddress = request.getRequestAddress();
                    URL url = new URL(requestAddress);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setReadTimeout(REQUEST_TIMEDOUT);
                    connection.setConnectTimeout(REQUEST_TIMEDOUT);

                    connection.setRequestMethod(request.getRequestMethod());
                    connection.setDoOutput(true);

                    byte[] bytes = request.getToByteArray();
                    OutputStream os = connection.getOutputStream();
                    os.write(bytes);
                    os.close();
                }

            } else {
                // Builds key=value pairs joined by "&", with values URL-encoded as UTF-8. Example:
                // {"a":"1 2","b":"x"} gives "a=1+2&b=x", in the order returned by keys().
                StringBuilder builder = new StringBuilder();
                JSONObject obj = request.getJsonObject();
                Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    builder.append(key);
                    builder.append("=");
                    builder.append(URLEncoder.encode(obj.getString(key), "UTF-8"));
                    builder.append("&");
                }

                // Removes the trailing "&" left by the loop. An empty object gives an empty query,
                // so the URL ends with "?".
                if (builder.length() > 0)
                    builder.deleteCharAt(builder.length() - 1);

                // For these two plans the pairs built above are discarded. The whole JSON text,
                // URL-encoded, becomes the query instead: {"a":"1"} turns into
                // ?%7B%22a%22%3A%221%22%7D.
                if (request.getDecryptionPlan().equals("KEY_VALUE")|| request.getDecryptionPlan().equals("RAW_JSON")) {
                        String jsonStr = request.getJsonObject().toString();
                    String Url = request.getRequestAddress() + "?" + URLEncoder.encode(jsonStr, "UTF-8");
                    URL url = new URL(Url);
                    connection = (HttpURLConnection) url.openConnection();
                }else {
                    String Url = request.getRequestAddress() + "?" + builder.toString();
                        URL url = new URL(Url);
                        connection = (HttpURLConnection) url.openConnection();
                    }

                // Timeouts and method are set on the opened connection before getResponseCode
                // sends the request.
                connection.setReadTimeout(REQUEST_TIMEDOUT);
                connection.setConnectTimeout(REQUEST_TIMEDOUT);
                connection.setRequestMethod(request.getRequestMethod());
            }

            JResponse.Result errorResult;
            // getResponseCode sends the request and blocks until a status arrives. Codes of 400
            // and above are read from the error stream.
            int code = connection.getResponseCode();
            inputStream = code >= 400 ? connection.getErrorStream() : connection.getInputStream();

            Log.d(TAG, "Response URL :" + request.getRequestAddress());
            Log.d(TAG, "Code : " + code);
            // Only 200 and 302 take the success path; any other code, such as 404 or 500, goes to
            // the error branch.
            if (code == 200 || code == 302) {
                //按自定义加密方式 解密
                if (request.getDecryptionPlan().equals("KEY_VALUE") || request.getDecryptionPlan().equals("RAW_JSON")) {
                    StringBuilder sb = new StringBuilder();
                    int len;
                    // The whole reply is collected into one string first, because OrCode decodes
                    // the complete text.
                    byte[] buf = new byte[1024 * 1024];
                    while ((len = inputStream.read(buf)) != -1) {
                        sb.append(new String(buf, 0, len));
                    }
                    Log.d(TAG, "Json : " + sb.toString());
                    // The reply is substituted back and then Base64-decoded. It must yield JSON
                    // with an integer status; otherwise the JSONException lands in the generic
                    // catch as SERVER_ERROR.
                    String pushPlanStr = OrCode.deCodePush(sb.toString().getBytes());
                    JSONObject resultJson = new JSONObject(pushPlanStr);
                    int status = resultJson.getInt("status");
                    // A status of 1 becomes NO_ERROR (0). Any other status is passed on as the
                    // result code, so status 5 gives code 5.
                    if (status == 1) {
                        result = new JResponse.Result(JNetworkCode.NO_ERROR, resultJson);
                    } else {
                        result = new JResponse.Result(status, resultJson);
                    }

                } else if (request.getDecryptionPlan().equals("PROTO_JSON")) {
                    StringBuilder sb = new StringBuilder();
                    int len;
                    byte[] buf = new byte[1024 * 1024];
                    while ((len = inputStream.read(buf)) != -1) {
                        sb.append(new String(buf, 0, len));
                    }
                    Log.d(TAG, "Json : " + sb.toString());
                    JSONObject httpResult = new JSONObject(sb.toString());
                    // A reply carrying "code" has it copied into status, replacing any existing
                    // status, so the same rule that 1 means success applies.
                    if (httpResult.has("code")) {
                        int code_ = httpResult.getInt("code");
                        httpResult.put("status", code_);
                    }

                    int status = httpResult.getInt("status");
                    if (status == 1) {
                        result = new JResponse.Result(JNetworkCode.NO_ERROR, httpResult);
                    } else {
                        result = new JResponse.Result(status, httpResult);
                    }
                } else {
                    // The protobuf reply is parsed straight from the stream. Its status, message
                    // and data are copied into a JSONObject, so callbacks get the same shape as
                    // from the JSON plans.
                    Admodel.AdModelResponse adModelResponse = Admodel.AdModelResponse.parseFrom(CodedInputStream.newInstance(inputStream));
                    Log.d(TAG, "adModelResponse : " + adModelResponse.toString());
                    JSONObject httpResult = new JSONObject();
                    httpResult.put("status", adModelResponse.getStatus());
                    httpResult.put("message", adModelResponse.getMessage());
                    httpResult.put("data", adModelResponse.getData());
                    int status = httpResult.getInt("status");
                    if (status == 1) {
                        result = new JResponse.Result(JNetworkCode.NO_ERROR, httpResult);
                    } else {
                        result = new JResponse.Result(status, httpResult);
                    }

                }
            } else {

                // Failure codes still read the body, which must be JSON; a non-JSON body throws
                // and ends as SERVER_ERROR.
                StringBuilder sb = new StringBuilder();
                int len;
                byte[] buf = new byte[1024 * 1024];
                while ((len = inputStream.read(buf)) != -1) {
                    sb.append(new String(buf, 0, len));
                }
                Log.d(TAG, "Response URL :" + request.getRequestAddress());
                Log.d(TAG, "Code : " + code);
                Log.d(TAG, "Json : " + sb.toString());
                JSONObject httpResult = new JSONObject(sb.toString());

                // 3 is the UNKNOWN_SERVER_ERROR value, paired with its message below.
                errorResult = new JResponse.Result(3, httpResult);
                errorResult.setErrorMsg(JNetworkCode.UNKNOWN_SERVER_ERROR_MSG);
                result = errorResult;
            }

            // Closed here on success; finally closes it again and ignores any error.
            inputStream.close();

        } catch (ProtocolException e) {
            // These catches must stay in this order: ProtocolException and SocketTimeoutException
            // are IOException subclasses, so the IOException catch must come after them. A
            // protocol failure, such as a rejected method name, becomes UNKNOWN_HOST_ERROR with no
            // body. Each catch sends the same s_app_listener_catch event with catch code 3780.
            Log.d(TAG, "_connect throw ProtocolException " + e);
            result = new JResponse.Result(JNetworkCode.UNKNOWN_HOST_ERROR, null);
            result.setErrorMsg(JNetworkCode.UNKNOWN_HOST_ERROR_MSG);
            JsonBuilder jb = new JsonBuilder();
            jb.put("s_stage", request.getRequestAddress()+ "_failure");
            jb.put("s_catch_msg", e.toString());
            jb.put("s_result_code", result.getCode());
            jb.put("s_catch_code", "3780");
            GlDataManager.thinking.eventTracking("s_app_listener_catch", jb.builder());
        } catch (SocketTimeoutException e) {
            // A connect or read timeout past 10 s becomes NETWORK_TIMED_OUT (2).
            Log.d(TAG, "_connect throw SocketTimeoutException " + e);
            result = new JResponse.Result(JNetworkCode.NETWORK_TIMED_OUT, null);
            result.setErrorMsg(JNetworkCode.NETWORK_TIMED_OUT_MSG);
            JsonBuilder jb = new JsonBuilder();
            jb.put("s_stage", request.getRequestAddress() + "_failure");
            jb.put("s_catch_msg", e.toString());
            jb.put("s_result_code", result.getCode());
            jb.put("s_catch_code", "3780");
            GlDataManager.thinking.eventTracking("s_app_listener_catch", jb.builder());
        } catch (IOException e) {
            // Other I/O failures, such as an unknown host or a refused connection, become
            // UNKNOWN_IO_ERROR (5).
            Log.d(TAG, "_connect throw IOException " + e);
            result = new JResponse.Result(JNetworkCode.UNKNOWN_IO_ERROR, null);
            result.setErrorMsg(JNetworkCode.UNKNOWN_IO_ERROR_MSG);
            JsonBuilder jb = new JsonBuilder();
            jb.put("s_stage", request.getRequestAddress() + "_failure");
            jb.put("s_catch_msg", e.toString());
            jb.put("s_result_code", result.getCode());
            jb.put("s_catch_code", "3780");
            GlDataManager.thinking.eventTracking("s_app_listener_catch", jb.builder());
        } catch (Exception e) {
            // Everything else, including unreadable JSON or a missing status, becomes SERVER_ERROR
            // (6).
            Log.d(TAG, "_connect throw Exception " + e);
            result = new JResponse.Result(JNetworkCode.SERVER_ERROR, null);
            result.setErrorMsg(JNetworkCode.SERVER_ERROR_MSG);
            JsonBuilder jb = new JsonBuilder();
            jb.put("s_stage", request.getRequestAddress() + "_failure");
            jb.put("s_catch_msg", e.toString());
            jb.put("s_result_code", result.getCode());
            jb.put("s_catch_code", "3780");
            GlDataManager.thinking.eventTracking("s_app_listener_catch", jb.builder());
        } finally {
            // Runs on every path, so the stream is closed and the connection released even after
            // an exception.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        // The callback runs only when one is set, on this same thread, after disconnect. If it
        // throws, the error is tracked with catch code 3910 so it can be told apart from request
        // failures.
        if (request.getResponse() != null) {
            try {
                request.getResponse().onResponse(result);
            } catch (Exception e) {
                JsonBuilder jb = new JsonBuilder();
                jb.put("s_stage", request.getRequestAddress() + "_failure");
                jb.put("s_catch_msg", e.toString());
                jb.put("s_result_code", result.getCode());
                jb.put("s_catch_code", "3910");
                GlDataManager.thinking.eventTracking("s_app_listener_catch", jb.builder());
                Log.d(TAG, request.getRequestAddress() + " onResponse throw Exception " + e);
            }
        }
    }

    /**
     * Returns false for every address.
     */
    private boolean isBusinessUrl(String requestAddress) {
        return false;
    }
}
