package com.lannorix.fm.common.widget;

/**
 * reachedTarget is true only while the current Integer value equals targetValue; the value is
 * applied either way.
 */
final class SmoothSeekBarUpdateListener implements com.d.a.ac.b_2 {
  final SmoothSeekBar seekBar;
  final int targetValue;

  SmoothSeekBarUpdateListener(SmoothSeekBar seekBar, int targetValue) {
    this.seekBar = seekBar;
    this.targetValue = targetValue;
  }

  @Override
  public final void a(com.d.a.ac animation) {
    int value = (Integer) animation.g();
    if (value == targetValue) {
      seekBar.reachedTarget = true;
    } else {
      seekBar.reachedTarget = false;
    }
    SmoothSeekBar.applyValue(seekBar, value);
  }
}
