/*
 * Receives the outcomes of real-name checks: completion, entering the game, cancellation or a
 * block.
 */
package com.sdk.mainland.manager.callback;

import com.sdk.official.base.entity.OpenData;

public interface OnRealNameCallback {

    /**
     * This is the reason passed to onRealNameBlock.
     */
    enum RealNameType {
        TOKEN_EXPIRE,
        CHILD_BLOCK,
    }

    void onRealNameComplete(OpenData loginData);

    void onEnterGame(OpenData loginData);

    void onRealNameCancel();

    void onRealNameBlock(RealNameType type);
}
