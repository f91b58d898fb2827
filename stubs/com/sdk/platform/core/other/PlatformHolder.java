// Stand-in for the platform host's PlatformHolder: access to its managers.
package com.sdk.platform.core.other;

import com.sdk.platform.core.manager.FuncManager;

public final class PlatformHolder {

    private static final FuncManager FUNC_MANAGER = new FuncManager();

    private PlatformHolder() {
    }

    public static FuncManager getFuncManager() {
        return FUNC_MANAGER;
    }
}
