/*
 * Callback fired when a confirm control is clicked, carrying a type string.
 */
package com.sdk.mainland.listener;

public interface OnConfirmListener {
    void onConfirmClick(String type);
}
