/*
 * On a tap, asks the player activity, when present, to schedule an update. It then allows
 * downloads over mobile data through a static setting on the application class.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.fm.LannoRixApplication;

final class MoreDetailsClickListener
   implements android.view.View.OnClickListener
{

   final MoreDetailsFragment fragment;

   MoreDetailsClickListener(MoreDetailsFragment moredetailsfragment)
   {
      fragment = moredetailsfragment;
   }

   public final void onClick(View view)
   {
      if(fragment.playerActivity != null)
         fragment.playerActivity.scheduleUpdate();
      LannoRixApplication duotinapplication = fragment.application;
      LannoRixApplication.setMobileDownloadAllowed(true);
   }
}
