/*
 * Handles one page of replies for MessageReplyFragment. On a response with code 0 while the
 * activity is alive, the page is appended to the adapter, and then either page advances or
 * reachedEnd is set. onFinish ends the pull refresh and shows the list or the empty view depending
 * on the adapter count.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.ResultList;

final class ReplyListCallback extends ApiCallback
{

   final MessageReplyFragment fragment;

   ReplyListCallback(MessageReplyFragment messagereplyfragment)
   {
      fragment = messagereplyfragment;
   }

   @Override
   public final void onSuccess(ApiResponse apiresponse)
    {
        // The activity checks come first, so a response that arrives after the activity is gone or
        // finishing leaves the adapter untouched.
        if(fragment.getActivity() != null && !fragment.getActivity().isFinishing() && apiresponse.getCode() == 0)
        {
            ResultList resultlist = (ResultList)apiresponse.getData();
            if(resultlist != null)
            {
                // Rows are appended, not replaced, so pages 1 and 2 accumulate in the adapter.
                // hasNext decides whether the next request asks for page + 1.
                fragment.adapter.appendComments(resultlist);
                if(resultlist.hasNext())
                    fragment.page = 1 + fragment.page;
                else
                    fragment.reachedEnd = true;
            }
        }
    }

   @Override
   public final void onFailure(ApiResponse response)
   {
      // A failure shows the empty view. If onFinish follows, it hides that view again when the
      // adapter already holds rows.
      fragment.emptyView.showEmpty();
   }

   @Override
   public final void onFinish(ApiResponse apiresponse)
   {
      super.onFinish(apiresponse);
      fragment.pullListView.onRefreshComplete();
      // An empty adapter hides the list and leaves its space to the empty view.
      if(fragment.adapter.getCount() != 0)
      {
         if(fragment.emptyView != null)
            fragment.emptyView.hideLayout();
         fragment.pullListView.setVisibility(View.VISIBLE);
      } else
      {
         if(fragment.emptyView != null)
            fragment.emptyView.showEmpty();
         fragment.pullListView.setVisibility(View.GONE);
      }
   }
}
