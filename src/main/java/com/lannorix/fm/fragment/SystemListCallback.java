/*
 * Handles one page of system messages for MessageSystemFragment. On a non-empty page with code 0
 * while the activity is alive, the page is appended to the adapter when one exists, and then page
 * advances or reachedEnd is set. Failures do nothing. onFinish ends the pull refresh and shows
 * either the list or the empty view.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.ResultList;

final class SystemListCallback extends ApiCallback
{

   final MessageSystemFragment fragment;

   SystemListCallback(MessageSystemFragment messagesystemfragment)
   {
      fragment = messagesystemfragment;
   }

   @Override
   public final void onSuccess(ApiResponse apiresponse)
    {
        if(fragment.getActivity() != null && !fragment.getActivity().isFinishing() && apiresponse.getCode() == 0)
        {
            ResultList resultlist = (ResultList)apiresponse.getData();
            // An empty page neither advances page nor marks the end, so the next load asks
            // for the same page.
            if(resultlist != null && resultlist.size() > 0)
            {
                // page and reachedEnd are updated even when the adapter is null and the rows are
                // not appended.
                if(fragment.adapter != null)
                    fragment.adapter.appendMessages(resultlist);
                if(resultlist.hasNext())
                    fragment.page = 1 + fragment.page;
                else
                    fragment.reachedEnd = true;
            }
        }
    }

   @Override
   public final void onFailure(ApiResponse apiresponse) {}

   @Override
   public final void onFinish(ApiResponse apiresponse)
   {
      super.onFinish(apiresponse);
      fragment.listView.onRefreshComplete();
      // With no rows the list gives its space to the empty view.
      if(fragment.adapter.getCount() != 0)
      {
         if(fragment.emptyView != null)
            fragment.emptyView.hideLayout();
         fragment.listView.setVisibility(View.VISIBLE);
      } else
      {
         fragment.emptyView.showEmpty();
         fragment.listView.setVisibility(View.GONE);
      }
   }
}
