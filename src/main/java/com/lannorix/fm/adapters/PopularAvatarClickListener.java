/*
 * Opens ImageShowerActivity for a tapped avatar, passing its URL in the "userHeaderUrl" extra and
 * starting the activity from the owning adapter's context.
 */
package com.lannorix.fm.adapters;

import android.content.Intent;
import android.view.View;

import com.lannorix.fm.activity.ImageShowerActivity;

final class PopularAvatarClickListener implements View.OnClickListener {
    final PopularAdapter owner;
    final String imageUrl;

    PopularAvatarClickListener(PopularAdapter owner, final String imageUrl) {
        this.owner = owner;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(final View v) {
        Intent intent = new Intent(owner.context, ImageShowerActivity.class);
        intent.putExtra("userHeaderUrl", imageUrl);
        owner.context.startActivity(intent);
    }
}
