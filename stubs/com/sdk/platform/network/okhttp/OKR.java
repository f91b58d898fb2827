// Stand-in for the platform host's OKR: the outcome of one request to the platform server.
package com.sdk.platform.network.okhttp;

public class OKR<T, E> {

    private final int code;
    private final String msg;
    private final T data;
    private final boolean api;

    /**
     * @param api true when the server itself answered with this non-zero code
     */
    public OKR(int code, String msg, T data, boolean api) {
        this.code = code;
        this.msg = msg;
        this.data = data;
        this.api = api;
    }

    /**
     * The server answered code 0 and the handler parsed its data.
     */
    public boolean ok() {
        return code == 0 && !api;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /**
     * The server answered with a non-zero code; false for transport and parse failures.
     */
    public boolean isApi() {
        return api;
    }
}
