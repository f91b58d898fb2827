// Stand-in for the platform host's FuncManager: its event reporting, here a log line.
package com.sdk.platform.core.manager;

import com.sdk.platform.common.PlatformLog;

public class FuncManager {

    public void eventClient(String event, String value) {
        PlatformLog.d("event " + event + " : " + value);
    }
}
