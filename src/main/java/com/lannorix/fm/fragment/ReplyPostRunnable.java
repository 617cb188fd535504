/*
 * Tells the host MessageCenterActivity that a reply has finished. ReplySendCallback posts it 300
 * ms after a send succeeds.
 */
package com.lannorix.fm.fragment;

import com.lannorix.fm.activity.MessageCenterActivity;

final class ReplyPostRunnable
    implements Runnable
{

    final ReplySendCallback sendCallback;

    ReplyPostRunnable(ReplySendCallback replysendcallback)
    {
        sendCallback = replysendcallback;
    }

    public final void run()
    {
        ((MessageCenterActivity)sendCallback.fragment.getActivity()).onReplyFinished();
    }
}
