/*
 * Forwards every user center API callback to MyUserCenterFragment.handleUserCenterResult. That
 * method may therefore receive the same response several times and has to tolerate repeats.
 * onFinish also hides the progress bar and shows the login layout.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

final class UserCenterRequestCallback extends ApiCallback
{

   final MyUserCenterFragment fragment;
   /**
    * Starts false for each new callback and becomes true once onResponse sees a response with code
    * 0.
    */
   private boolean hasLoaded;

   UserCenterRequestCallback(MyUserCenterFragment myusercenterfragment)
   {
      fragment = myusercenterfragment;
      hasLoaded = false;
   }

   @Override
   public final void onSuccess(ApiResponse apiresponse)
   {
      MyUserCenterFragment.handleUserCenterResult(fragment, apiresponse);
   }

   @Override
   public final void onFailure(ApiResponse apiresponse)
   {
      MyUserCenterFragment.handleUserCenterResult(fragment, apiresponse);
   }

   @Override
   public final void onFinish(ApiResponse apiresponse)
   {
      MyUserCenterFragment.handleUserCenterResult(fragment, apiresponse);
      fragment.progressBar.setVisibility(View.GONE);
      fragment.loginLayout.setVisibility(View.VISIBLE);
      // The views are updated before super.onFinish runs.
      super.onFinish(apiresponse);
   }

   @Override
   public final void onResponse(ApiResponse apiresponse)
   {
      // A null response leaves the flag unchanged but is still passed to handleUserCenterResult.
      if(apiresponse != null && apiresponse.getCode() == 0)
         hasLoaded = true;
      MyUserCenterFragment.handleUserCenterResult(fragment, apiresponse);
      super.onResponse(apiresponse);
   }
}
