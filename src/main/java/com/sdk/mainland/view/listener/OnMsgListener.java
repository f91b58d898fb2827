/*
 * Callback interface with a single argument-free method, onMsgEnter, for an implementer to handle.
 */
package com.sdk.mainland.view.listener;

public interface OnMsgListener {
    void onMsgEnter();
}
