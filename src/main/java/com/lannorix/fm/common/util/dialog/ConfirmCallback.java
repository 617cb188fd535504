/*
 * Declares the no-argument callback that the button listeners run after they dismiss the dialog.
 */
package com.lannorix.fm.common.util.dialog;

public interface ConfirmCallback {
    public void onConfirm();
}
