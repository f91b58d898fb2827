// Stand-in for the platform host's OkHandler: turns the data of an answer into the caller's type.
package com.sdk.platform.network.okhttp;

import org.json.JSONException;

/**
 * @param <T> the parsed data
 * @param <E> the type of the extra a caller may hand to PlatformHttp.get
 */
public abstract class OkHandler<T, E> {

    /**
     * @param data the answer's data as text: a JSON object's text, a string as is, a number's
     *             digits, "" when absent
     */
    public abstract T onResult(String data) throws JSONException;
}
