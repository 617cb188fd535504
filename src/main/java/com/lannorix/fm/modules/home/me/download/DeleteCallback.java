/*
 * Callbacks for the start and the successful end of a delete.
 */
package com.lannorix.fm.modules.home.me.download;

public interface DeleteCallback
{
    void onStart();
    void onSuccess();
}
