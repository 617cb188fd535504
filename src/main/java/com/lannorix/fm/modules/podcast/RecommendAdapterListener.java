/*
 * Holds a reference to a RecommendPodcastFragment as a BannerObserver and declares no methods of
 * its own.
 */
package com.lannorix.fm.modules.podcast;

import com.lannorix.fm.modules.home.discovery.ui.banner.BannerObserver;

final class RecommendAdapterListener implements BannerObserver {

    final RecommendPodcastFragment fragment;

    RecommendAdapterListener(RecommendPodcastFragment f) {
        this.fragment = f;
    }

}
