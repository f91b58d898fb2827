/*
 * Called with the dialog once the server accepts an account deletion.
 */
package com.sdk.official.base.listener;

import com.sdk.official.base.dialog.DeleteDialog;

public interface OnDelListener {
    /**
     * 删除账号
     *
     * @param deleteDialog 弹框
     */
    void onDel(DeleteDialog deleteDialog);

}
