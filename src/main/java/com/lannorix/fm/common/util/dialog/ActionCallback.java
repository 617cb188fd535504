/*
 * Declares a single no-argument callback, onAction, with no parameters or result.
 */
package com.lannorix.fm.common.util.dialog;

public interface ActionCallback {
    public void onAction();
}
