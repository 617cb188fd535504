/*
 * Starts deletion of one reply comment when its delete button is tapped. It logs the tap, then
 * asks the API client to delete the wrapped Comment by id. It hands itself to
 * CommentDeleteCallback so the callback can reach the fragment and the row position.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.model.Comment;
import com.lannorix.lib.api2.model.UserComment;
import com.lannorix.statistics.StatisticsAgent;

/**
 * <pre>评论删除点击监听器</pre>
 */
final class CommentDeleteListener implements View.OnClickListener {
    final MessageMeFragment fragment;
    final UserComment comment;
    final int position;

    CommentDeleteListener(MessageMeFragment fragment, UserComment comment, int i) {
        this.fragment = fragment;
        this.comment = comment;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        StatisticsAgent.onEvent(view.getContext(), "replay page", "delete", null);
        Comment comment1 = comment.getComment();
        ApiClientProvider.createClient().deleteComment(fragment.getActivity(), comment1.getId(), new CommentDeleteCallback(this));
    }
}
