/*
 * Holds the view contract that the player presenter reports to: a BaseView that receives loaded
 * TrackInfo.
 */
package com.lannorix.fm.common.player;

import com.lannorix.fm.mvp.BaseView;
import com.lannorix.lib.api2.model.TrackInfo;

public final class PlayerContract {

  interface TrackInfoView extends BaseView {

    void onTrackInfoLoaded(TrackInfo info);
  }
}
