/*
 * Opens ImageShowerActivity for a tapped reply avatar, passing its URL in the "userHeaderUrl"
 * extra and starting the activity from the owning ReplyAdapter's context.
 */
package com.lannorix.fm.adapters;

import android.content.Intent;
import android.view.View;

import com.lannorix.fm.activity.ImageShowerActivity;

final class ReplyAvatarClickListener implements View.OnClickListener {
    final ReplyAdapter owner;
    final String imageUrl;

    ReplyAvatarClickListener(ReplyAdapter owner, final String imageUrl) {
        this.owner = owner;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onClick(final View v) {
        Intent intent = new Intent(owner.context, ImageShowerActivity.class);
        // The URL is passed as captured at bind time, which may be empty when the user had no
        // avatar.
        intent.putExtra("userHeaderUrl", imageUrl);
        owner.context.startActivity(intent);
    }
}
