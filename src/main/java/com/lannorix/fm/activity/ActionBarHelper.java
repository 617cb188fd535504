/*
 * Fills the right slot of a DTActionBar with a now-playing control: an animated progress bar while
 * the player engine reports playing, otherwise a static image button. The constructor captures the
 * bar's Context and the application's PlayerEngine once. updateActionBar reads them, plus the last
 * track from HistoryStore, each time it is called, so callers re-run it whenever playback or
 * history changes. Clicks on the two views go to PlayingBarClickListener and
 * TrackPlayClickListener, which read context and pageName back from this helper.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.R;
import com.lannorix.fm.business.cache.HistoryStore;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.lib.player.PlayerEngine;

public final class ActionBarHelper
{
  private DTActionBar actionBar;
  Context context;
  String pageName;
  PlayerEngine player = null;

  /**
   * Throws a RuntimeException on a null bar, because the context is taken from it. The player may
   * still be null if the application returns none, and updateActionBar checks for that.
   */
  public ActionBarHelper(DTActionBar actionBar, String pageName)
  {
    if (actionBar == null)
      throw new RuntimeException("ActionBarHelper actionBar cant is null");
    this.actionBar = actionBar;
    this.pageName = pageName;
    this.context = actionBar.getContext();
    this.player = LannoRixApplication.getInstance().getPlayerControl();
  }

  public final void updateActionBar()
  {
    Track lastTrack = HistoryStore.getInstance().getLastTrack();
    // The slot is filled if a player exists and hasPlayer is true, or if history holds a last
    // track; with neither, the slot is cleared at the end.
    if (((this.player != null) && (this.player.hasPlayer())) || (lastTrack != null))
    {
      // The dimen value is truncated to int (48.7px becomes 48), and -1 is MATCH_PARENT height.
      // Both views are built on every call, though only one is attached.
      RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(Float.valueOf(this.context.getResources().getDimension(R.dimen.action_bar_imagebutton_width)).intValue(), -1);
      int padding = Float.valueOf(this.context.getResources().getDimension(R.dimen.action_bar_imagebutton_padding)).intValue();
      ProgressBar progressBar = new ProgressBar(this.context);
      progressBar.setPadding(padding, padding, padding, padding);
      progressBar.setLayoutParams(barParams);
      progressBar.setIndeterminate(true);
      progressBar.setIndeterminateDrawable(this.context.getResources().getDrawable(R.drawable.anim_frame_playing_actionbar));
      progressBar.setOnClickListener(new PlayingBarClickListener(this));
      ImageButton imageButton = new ImageButton(this.context);
      RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(Float.valueOf(this.context.getResources().getDimension(R.dimen.action_bar_imagebutton_width)).intValue(), -1);
      imageButton.setPadding(padding, padding, padding, padding);
      imageButton.setLayoutParams(buttonParams);
      imageButton.setImageResource(R.drawable.ic_actionbar_playing10);
      imageButton.setBackgroundColor(this.context.getResources().getColor(R.color.transparent));
      imageButton.setOnClickListener(new TrackPlayClickListener(this, lastTrack));
      // isPlaying alone picks the view. The button may carry a null lastTrack when only the player
      // condition held.
      if ((this.player != null) && (this.player.isPlaying()))
        this.actionBar.setRightView(progressBar);
      else
        this.actionBar.setRightView(imageButton);
      this.actionBar.showRightView();
      return;
    }
    // Reached only when there is neither a player with hasPlayer true nor a last track.
    this.actionBar.setRightView(null);
  }
}
