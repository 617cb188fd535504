package com.lannorix.fm.fragment;

import android.view.View;

/**
 * <pre>回复监听器</pre>
 */
final class MessageReplyClickListener implements View.OnClickListener {
    final MessageReplyFragment fragment;

    MessageReplyClickListener(MessageReplyFragment messageReplyFragment)
    {
        super();
        fragment = messageReplyFragment;
    }

    /**
     * Forwards the tap to the fragment's sendReply. The clicked view is not used.
     */
    @Override
    public final void onClick(View view)
    {
        fragment.sendReply();
    }
}
