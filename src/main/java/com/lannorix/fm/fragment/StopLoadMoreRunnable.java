/*
 * Ends the reply list's pull-to-refresh without any message, unlike PullUpHintRunnable, which also
 * toasts.
 */
package com.lannorix.fm.fragment;

final class StopLoadMoreRunnable
   implements Runnable
{

   final MessageReplyFragment fragment;

   StopLoadMoreRunnable(MessageReplyFragment messagereplyfragment)
   {
      fragment = messagereplyfragment;
   }

   public final void run()
   {
      fragment.pullListView.onRefreshComplete();
   }
}
