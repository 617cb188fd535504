/*
 * Forwards each ApiCallback event for a HomeFragment.ColumnLoader to that loader's LoadCallback,
 * with the loader's pageKey and province attached to results. A cached result goes to onSuccess
 * and a network result to onFailure, so the receiver can tell the two apart. Every handler does
 * nothing while the callback is null.
 */
package com.lannorix.fm.modules.home.discovery;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

  final class CallbackDelegate extends ApiCallback
  {
    final HomeFragment.ColumnLoader owner;
    
    CallbackDelegate(HomeFragment.ColumnLoader dataLoader)
    {
      owner = dataLoader;
    }
    
    @Override
    public final void onCacheResult(ApiResponse response)
    {
      // The base class handling runs before the cached response is passed on.
      super.onCacheResult(response);
      if (owner.callback != null)
        owner.callback.onSuccess(owner.pageKey, owner.province, response);
    }
    
    @Override
    public final void onNetworkResult(ApiResponse response)
    {
      if (owner.callback != null)
        owner.callback.onFailure(owner.pageKey, owner.province, response);
    }
    
    @Override
    public final void onNetworkError(ApiResponse response)
    {
      if (owner.callback != null)
        owner.callback.onNetworkError();
    }
    
    @Override
    public final void onComplete(ApiResponse response)
    {
      if (owner.callback != null)
        owner.callback.onFinish();
    }
  }
