package com.taptap.sdk.kit.internal.callback;

import com.taptap.sdk.kit.internal.exception.TapTapException;

/**
 * Stand-in for the TapTap SDK's result callback (not served by Maven Central), written from its
 * caller TapLogin, which overrides these three methods.
 */
public interface TapTapCallback<T> {

    void onSuccess(T result);

    void onFail(TapTapException exception);

    void onCancel();

}
