/*
 * Copies the text of a reply comment to the clipboard when its copy button is tapped. The tap is
 * logged through StatisticsAgent before copying and through StatHelper after.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.lib.api2.model.Comment;
import com.lannorix.lib.api2.model.UserComment;
import com.lannorix.lib.util.CommonUtils;
import com.lannorix.statistics.StatisticsAgent;

/**
 * 复制点击监听器
 */
final class CommentCopyListener implements View.OnClickListener {
    final MessageMeFragment fragment;
    final UserComment comment;

    CommentCopyListener(MessageMeFragment fragment, UserComment comment) {
        this.fragment = fragment;
        this.comment = comment;
    }

    @Override
    public final void onClick(View view) {
        StatisticsAgent.onEvent(view.getContext(), "replay page", "copy", null);
        // getComment must return a non-null Comment here; its content is what gets copied.
        Comment comment1 = comment.getComment();
        CommonUtils.copyToClipboard(fragment.getActivity(), comment1.getContent());
        //启动埋点
        StatHelper.recordEventParam(fragment.getContext(), StatHelper.PageEvent.MyNews, "Comment_CopyClick", "Comment_CopyClick", "Comment_CopyClick");
    }
}
