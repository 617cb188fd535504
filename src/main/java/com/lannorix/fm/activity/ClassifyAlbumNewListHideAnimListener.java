package com.lannorix.fm.activity;

import android.view.View;

final class ClassifyAlbumNewListHideAnimListener extends com.d.a.b_2 {
    private final ClassifyAlbumNewListActivity activity;

    ClassifyAlbumNewListHideAnimListener(ClassifyAlbumNewListActivity activity) {
    	this.activity = activity;
    }

    @Override
    public final void a(com.d.a.a_2 animation) {
    	
    }

    @Override
    public final void b(com.d.a.a_2 animation) {
    	activity.tipView.clearAnimation();
    	activity.tipView.setVisibility(View.GONE);
    }
}
