/*
 * Passes false to FollowPodcasterCallback so its shared result handling runs as an unfollow.
 */
package com.lannorix.fm.fragment;

import com.lannorix.lib.api2.model.Podcaster;

/**
 * Result of unfollowing the podcaster.
 */
final class UnfollowPodcasterCallback extends FollowPodcasterCallback {
    UnfollowPodcasterCallback(PlayFragment fragment, Podcaster podcaster) {
        super(fragment, podcaster, false);
    }
}
