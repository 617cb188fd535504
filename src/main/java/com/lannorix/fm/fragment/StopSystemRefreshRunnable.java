/*
 * Ends the system message list's pull-to-refresh without a message, unlike
 * SystemPullUpHintRunnable, which also toasts.
 */
package com.lannorix.fm.fragment;

final class StopSystemRefreshRunnable
   implements Runnable
{

   final MessageSystemFragment fragment;

   StopSystemRefreshRunnable(MessageSystemFragment messagesystemfragment)
   {
      fragment = messagesystemfragment;
   }

   public final void run()
   {
      fragment.listView.onRefreshComplete();
   }
}
