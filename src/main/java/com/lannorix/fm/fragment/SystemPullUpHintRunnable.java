/*
 * Ends the system message list's pull-to-refresh, then toasts the pull_to_refresh_bottom string
 * read from the list view's resources.
 */
package com.lannorix.fm.fragment;

import com.lannorix.fm.R;
import com.lannorix.lib.util.ToastUtils;

final class SystemPullUpHintRunnable
   implements Runnable
{

   final MessageSystemFragment fragment;

   SystemPullUpHintRunnable(MessageSystemFragment messagesystemfragment)
   {
      fragment = messagesystemfragment;
   }

   public final void run()
   {
      fragment.listView.onRefreshComplete();
      ToastUtils.showToast(fragment.listView.getContext(), fragment.listView.getResources().getString(R.string.pull_to_refresh_bottom));
   }
}
