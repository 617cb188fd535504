/*
 * Copies one comment's text to the clipboard when its copy control is tapped. The tap is recorded
 * with both StatisticsAgent and StatHelper.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.lib.api2.model.UserComment;
import com.lannorix.lib.util.CommonUtils;
import com.lannorix.statistics.StatisticsAgent;

final class CopyCommentClickListener
   implements android.view.View.OnClickListener
{

   final MessageReplyFragment fragment;
   /**
    * Bound at construction, so this listener always copies the same comment's content.
    */
   final UserComment comment;

   CopyCommentClickListener(MessageReplyFragment messagereplyfragment, UserComment usercomment)
   {
      fragment = messagereplyfragment;
      comment = usercomment;
   }

   public final void onClick(View view)
   {
      StatisticsAgent.onEvent(view.getContext(), "replay page", "copy", null);
      CommonUtils.copyToClipboard(fragment.getActivity(), comment.getComment().getContent());
      StatHelper.recordEventParam(fragment.getContext(), StatHelper.PageEvent.MyNews, "Reply_CopyClick", "Reply_CopyClick", "Reply_CopyClick");
   }
}
