package com.lannorix.fm.fragment;

import android.view.View;

final class HideAdRunnable
   implements Runnable
{

   final PlayFragment fragment;

   HideAdRunnable(PlayFragment playfragment)
   {
      fragment = playfragment;
   }

   public final void run()
   {
      // GONE rather than INVISIBLE, so the ad image gives up its layout space.
      fragment.adImagePlay.setVisibility(View.GONE);
   }
}
