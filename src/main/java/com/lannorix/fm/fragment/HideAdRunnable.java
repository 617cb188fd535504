package com.lannorix.fm.fragment;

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
      // 8 is GONE, so the ad image gives up its layout space.
      fragment.adImagePlay.setVisibility(8);
   }
}
