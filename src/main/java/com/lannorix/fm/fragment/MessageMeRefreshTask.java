/*
 * Posted runnable that only ends the message list's pull refresh; unlike
 * MessageMeBottomRefreshTask, it shows no toast.
 */
package com.lannorix.fm.fragment;

final class MessageMeRefreshTask implements Runnable {
    final MessageMeFragment fragment;

    MessageMeRefreshTask(MessageMeFragment messageMeFragment) {
        super();
        fragment = messageMeFragment;
    }

    @Override
    public final void run() {
        fragment.pullListView.onRefreshComplete();
    }
}
