/*
 * Holds a HomeFragment reference and stands as a BannerObserver; it declares no methods of its
 * own.
 */
package com.lannorix.fm.modules.home.discovery;

import com.lannorix.fm.modules.home.discovery.ui.banner.BannerObserver;

final class HomeFragmentHolder
  implements BannerObserver
{
  HomeFragmentHolder(HomeFragment homeFragment) {
    fragment = homeFragment;
  }
  
  final HomeFragment fragment;
}
