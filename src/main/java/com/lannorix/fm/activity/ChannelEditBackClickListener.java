package com.lannorix.fm.activity;

import android.view.View;

/**
 * Back item of the channel editor: leaves drag mode first, else closes without saving.
 */
final class ChannelEditBackClickListener implements View.OnClickListener {
    final AddChannelActivity activity;

    ChannelEditBackClickListener(AddChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.onBackPressed();
    }
}
