/*
 * Requests one page of podcasters for a tag id through a newly created API client and hands the
 * result to the given callback.
 */
package com.lannorix.fm.modules.podcast;

import android.content.Context;

import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;

public final class PodcastLauncher {

    public static void loadPodcasts(Context context, int tagId, int page, ApiCallback callback) {
        ApiClientProvider.createClient().getTagPodcasters(context, tagId, page, callback);
    }

}
