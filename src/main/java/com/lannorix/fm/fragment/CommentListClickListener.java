/*
 * Opens the message center from the user center page, or the login guide when no user is logged
 * in. Each tap first records a StatHelper page event and a statistics event whose label depends on
 * login state.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.activity.LoginGuideActivity;
import com.lannorix.fm.activity.MessageCenterActivity;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.statistics.StatisticsAgent;

final class CommentListClickListener
   implements android.view.View.OnClickListener
{

   final MyUserCenterFragment fragment;

   CommentListClickListener(MyUserCenterFragment myusercenterfragment)
   {
      fragment = myusercenterfragment;
   }

   public final void onClick(View view)
   {
      StatHelper.recordEvent(fragment.getActivity(), StatHelper.PageEvent.UserCenterPage, "CommentList");
      if(LannoRixApplication.getInstance().isLoggedIn())
         StatisticsAgent.onEvent(fragment.getActivity(), "mine page after login", "nav_message", null);
      else
         StatisticsAgent.onEvent(fragment.getActivity(), "mine page before login", "nav_message", null);
      // Login is checked twice, once through the application singleton and once through the
      // fragment's application field. The statistics label follows the first check and the screen
      // opened follows the second.
      if(fragment.application.isLoggedIn()) {
         MessageCenterActivity.start(fragment.getActivity());
      } else {
         // Started for a result with request code 202, so the result returns to the activity under
         // that code.
         LoginGuideActivity.startForResult(fragment.getActivity(), 202);
      }
   }
}
