// Stand-in for the platform host's callback: what the host receives from a channel plug-in.
package com.sdk.platform.base;

import android.os.Bundle;

public interface TemplateCallback {

    void initSuccess();

    void loginSuccess(Bundle args);

    void loginCancel();

    void logout();

    void paySuccess(String orderId);

    void payCancel();

    void payFailed(String orderId);
}
