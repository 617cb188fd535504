package com.lannorix.fm.activity;

import android.view.View;

final class ClassifyAlbumNewListShowAnimListener extends com.d.a.b_2 {
    private final ClassifyAlbumNewListActivity activity;

    ClassifyAlbumNewListShowAnimListener(ClassifyAlbumNewListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(com.d.a.a_2 animation) {
        activity.tipView.setVisibility(View.VISIBLE);
        activity.stickyBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void b(com.d.a.a_2 animation) {
    }
}
