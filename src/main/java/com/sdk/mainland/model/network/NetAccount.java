/*
 * Wraps the account and real-name endpoints as asynchronous calls on one shared instance. Each
 * method builds a JSON body or query string and hands it to PlatformHttp together with an
 * OkHandler. The handler turns the raw response text into the result type, and the caller's
 * OkResultListener receives the outcome. The login calls parse the response into OpenData, the
 * real-name query parses an integer, and the other calls pass the response string through
 * unchanged. No state is kept between calls, so the code itself imposes no call order.
 */
package com.sdk.mainland.model.network;

import android.net.Uri;

import com.sdk.official.base.entity.OpenData;
import com.sdk.platform.common.Md5Kit;
import com.sdk.platform.network.PlatformHttp;
import com.sdk.platform.network.okhttp.OkHandler;
import com.sdk.platform.network.okhttp.listener.OkResultListener;

import org.json.JSONException;
import org.json.JSONObject;

public class NetAccount {

    /**
     * volatile so the double-checked lazy init in instance() publishes a fully built object to
     * other threads.
     */
    private volatile static NetAccount me;

    /**
     * Double-checked locking: the lock is taken only while me is still null, and the second check
     * stops two threads that both saw null from each creating an instance.
     */
    private static NetAccount instance() {
        if (me == null) {
            synchronized (NetAccount.class) {
                if (me == null) {
                    me = new NetAccount();
                }
            }
        }
        return me;
    }

    public static NetAccount me() {
        return instance();
    }

    /**
     * 平台账号密码登录
     */
    public void customLogin(String username, String passwd, final OkResultListener<OpenData, Object> listener) {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("username", username);
            // Only the MD5 hex digest of the password goes into the body; a JSONException from put
            // is just logged and the request is still sent with whatever fields were added.
            requestJson.put("password", Md5Kit.encodeMD5Hex(passwd));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PlatformHttp.me().post(AccountUrl.LOGIN_CUSTOM, requestJson, new OkHandler<OpenData, Object>() {
            @Override
            public OpenData onResult(String result) throws JSONException {
                return OpenData.parser(result);
            }
        }, listener);
    }

    /**
     * 手机号验证码登录
     */
    public void smsLogin(String phone, String sms, final OkResultListener<OpenData, Object> listener) {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("phone", phone);
            requestJson.put("smsCode", sms);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PlatformHttp.me().post(AccountUrl.LOGIN_SMS, requestJson, new OkHandler<OpenData, Object>() {
            @Override
            public OpenData onResult(String result) throws JSONException {
                return OpenData.parser(result);
            }
        }, listener);
    }

    /**
     * 手机号短信登录请求
     */
    public void smsMobileLogin(String phone, final OkResultListener<Object, Object> listener) {
        // GET with the phone in the query string; Uri.encode escapes characters such as '+' or
        // spaces so the number reaches the server unaltered.
        PlatformHttp.me().get(AccountUrl.SMS_MOBILE_LOGIN + "?phone=" + Uri.encode(phone), new OkHandler<Object, Object>() {
            @Override
            public Object onResult(String result) throws JSONException {
                return result;
            }
        }, listener);
    }

    /**
     * 实名认证查询
     */
    public void realNameQuery(long openId, String openToken, final OkResultListener<Integer, Object> listener) {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("openId", openId);
            requestJson.put("openToken", openToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PlatformHttp.me().post(AccountUrl.REAL_NAME_QUERY, requestJson, new OkHandler<Integer, Object>() {
            @Override
            public Integer onResult(String result) throws JSONException {
                // The response body is read as a bare decimal integer and becomes the listener's
                // Integer result.
                return Integer.parseInt(result);
            }
        }, listener);
    }

    /**
     * 实名认证开始
     */
    public void realNameTodo(long openId, String openToken, String idName, String idCard, final OkResultListener<Object, Object> listener) {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("openId", openId);
            requestJson.put("openToken", openToken);
            requestJson.put("idName", idName);
            requestJson.put("idCard", idCard);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends the ID name and card number together with the session openId and token; the raw
        // response string is handed back unparsed.
        PlatformHttp.me().post(AccountUrl.REAL_NAME_TODO, requestJson, new OkHandler<Object, Object>() {
            @Override
            public Object onResult(String result) throws JSONException {
                return result;
            }
        }, listener);
    }

    /**
     * 实名认证订单
     */
    public void realNameOrder(long openId, String openToken, String platformOrderId, final OkResultListener<Object, Object> listener) {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("openId", openId);
            requestJson.put("openToken", openToken);
            requestJson.put("platformOrderId", platformOrderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PlatformHttp.me().post(AccountUrl.REAL_NAME_ORDER, requestJson, new OkHandler<Object, Object>() {
            @Override
            public Object onResult(String result) throws JSONException {
                return result;
            }
        }, listener);
    }

    /**
     * 实名认证心跳
     */
    public void realNameHeartbeat(final OkResultListener<Object, Object> listener) {
        // Carries no openId or token of its own, unlike the other real-name calls.
        PlatformHttp.me().get(AccountUrl.REAL_NAME_HEARTBEAT, new OkHandler<Object, Object>() {
            @Override
            public Object onResult(String result) throws JSONException {
                return result;
            }
        }, listener, null);
    }

}
