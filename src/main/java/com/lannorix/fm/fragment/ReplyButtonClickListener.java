package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.fm.activity.MessageCenterActivity;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.statistics.StatisticsAgent;

final class ReplyButtonClickListener
   implements android.view.View.OnClickListener
{

   final MessageReplyFragment fragment;

   ReplyButtonClickListener(MessageReplyFragment messagereplyfragment)
   {
      fragment = messagereplyfragment;
   }

   public final void onClick(View view)
   {
      StatisticsAgent.onEvent(view.getContext(), "replay page", "replay", null);
      // The reply bar is shown and the activity told before the input opens for
      // replyUser; the host must be a MessageCenterActivity.
      fragment.replyLayout.setVisibility(View.VISIBLE);
      ((MessageCenterActivity)fragment.getActivity()).onReplyStarted();
      fragment.showReplyHint(fragment.replyUser);
      StatHelper.recordEventParam(fragment.getContext(), StatHelper.PageEvent.MyNews, "Reply_ReplyClick", "Reply_ReplyClick", "Reply_ReplyClick");
   }
}
