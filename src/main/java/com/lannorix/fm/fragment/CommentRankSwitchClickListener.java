package com.lannorix.fm.fragment;

import android.view.View;

final class CommentRankSwitchClickListener implements View.OnClickListener {
    final CommentRankFragment.RankTab owner;

    CommentRankSwitchClickListener(CommentRankFragment.RankTab owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // The progress bar replaces the list until loadData answers. The callback's onFinish
        // restores both.
        this.owner.progressBar.setVisibility(View.VISIBLE);
        this.owner.listView.setVisibility(View.INVISIBLE);
        this.owner.loadData();
    }
}
