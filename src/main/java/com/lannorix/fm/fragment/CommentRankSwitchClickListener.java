package com.lannorix.fm.fragment;

import android.view.View;

final class CommentRankSwitchClickListener implements View.OnClickListener {
    final CommentRankFragment.RankTab owner;

    CommentRankSwitchClickListener(CommentRankFragment.RankTab owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // The progress bar replaces the list until loadComments answers. The callback's error path
        // restores both.
        this.owner.progressBar.setVisibility(View.VISIBLE);
        this.owner.listView.setVisibility(View.INVISIBLE);
        CommentRankFragment.RankTab.loadComments(this.owner);
    }
}
