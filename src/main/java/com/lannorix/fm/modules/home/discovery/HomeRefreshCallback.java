/*
 * Retry action for the home screen: shows the loading state on the fragment's empty view, then
 * loads the columns again.
 */
package com.lannorix.fm.modules.home.discovery;

import com.lannorix.fm.common.util.dialog.ActionCallback;

final class HomeRefreshCallback
  implements ActionCallback
{
  final HomeFragment fragment;
  
  HomeRefreshCallback(HomeFragment homeFragment) {
    fragment = homeFragment;
  }
  
  @Override
public final void onAction()
  {
    fragment.emptyStateView.showLoading();
    fragment.loadColumns();
  }
}
