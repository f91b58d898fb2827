// Stand-in for the platform host's OkResultListener: receives a request's outcome on the main
// thread.
package com.sdk.platform.network.okhttp.listener;

import com.sdk.platform.network.okhttp.OKR;

public interface OkResultListener<T, E> {

    void onResult(OKR<T, E> okr);
}
