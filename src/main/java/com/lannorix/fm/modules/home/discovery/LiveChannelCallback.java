/*
 * Collects live channels for HomeFragment and publishes the fragment's list on the application
 * object.
 */
package com.lannorix.fm.modules.home.discovery;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.lib.api2.model2.LiveChannel;
import com.lannorix.lib.api2.reconstruct.ApiResult;
import com.lannorix.lib.api2.reconstruct.ListCallback;

import java.util.List;

final class LiveChannelCallback
  extends ListCallback<LiveChannel>
{
  final HomeFragment fragment;

  LiveChannelCallback(HomeFragment homeFragment) {
    fragment = homeFragment;
  }

  @Override
  public final void onSuccess(List<LiveChannel> result) {
    // Results are appended, not replaced, and the application then holds the same list object the
    // fragment fills.
    fragment.liveChannels.addAll(result);
    LannoRixApplication.getInstance().liveChannels = fragment.liveChannels;
  }

  /**
   * Result and error handling stay with the base class.
   */
  @Override
public final void onResult(ApiResult<List<LiveChannel>> result)
  {
    super.onResult(result);
  }

  @Override
public final void onError(int code, String message)
  {
    super.onError(code, message);
  }
}
