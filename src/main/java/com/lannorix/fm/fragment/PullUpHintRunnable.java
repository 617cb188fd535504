/*
 * Ends the reply list's pull-to-refresh, then toasts the pull_to_refresh_bottom string read from
 * the list view's own resources.
 */
package com.lannorix.fm.fragment;

import com.lannorix.fm.R;
import com.lannorix.lib.util.ToastUtils;

final class PullUpHintRunnable
   implements Runnable
{

   final MessageReplyFragment fragment;

   PullUpHintRunnable(MessageReplyFragment messagereplyfragment)
   {
      fragment = messagereplyfragment;
   }

   public final void run()
   {
      fragment.pullListView.onRefreshComplete();
      ToastUtils.showToast(fragment.pullListView.getContext(), fragment.pullListView.getResources().getString(R.string.pull_to_refresh_bottom));
   }
}
