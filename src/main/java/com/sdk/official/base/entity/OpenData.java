/*
 * Immutable account returned by a login, built directly or from JSON by parser; the login flows
 * hand it to LoginListener.onSuccess.
 */
package com.sdk.official.base.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录成功后的账号信息
 */
public class OpenData {
    private final String openType;
    private final long openId;
    private final String openToken;
    private final String openName;
    private final String extend;

    public OpenData(String openType, long openId, String openToken, String openName, String extend) {
        this.openType = openType;
        this.openId = openId;
        this.openToken = openToken;
        this.openName = openName;
        this.extend = extend;
    }

    /**
     * Parses the account object of a login answer; extend is optional.
     */
    public static OpenData parser(String json) throws JSONException {
        // Throws JSONException when the text is not a JSON object or openType, openId or openToken
        // is missing.
        JSONObject object = new JSONObject(json);
        // optString gives an empty string for a missing openName or extend; for example
        // {"openType":"phone","openId":12,"openToken":"t"} yields openName "" and extend "".
        return new OpenData(object.getString("openType"), object.getLong("openId"),
                object.getString("openToken"), object.optString("openName"), object.optString("extend"));
    }

    public String getOpenType() {
        return openType;
    }

    public long getOpenId() {
        return openId;
    }

    public String getOpenToken() {
        return openToken;
    }

    public String getOpenName() {
        return openName;
    }

    public String getExtend() {
        return extend;
    }
}
