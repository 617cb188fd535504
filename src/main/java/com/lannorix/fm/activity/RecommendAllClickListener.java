package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.R;

/**
 * "全部推荐": clears the tag. PodcastActivity takes RESULT_FIRST_USER as "back to the unfiltered
 * home page".
 */
final class RecommendAllClickListener implements View.OnClickListener {
    final PodcastTagsActivity activity;

    RecommendAllClickListener(PodcastTagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Highlighted until onResume restores the normal look.
        activity.recommendButton.setTextColor(activity.getResources().getColor(R.color.white));
        activity.setResult(PodcastTagsActivity.RESULT_FIRST_USER);
        activity.finish();
    }
}
