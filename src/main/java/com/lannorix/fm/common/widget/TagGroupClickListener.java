/*
 * Click listener that calls clearTags on the tag group it was built with.
 */
package com.lannorix.fm.common.widget;

import android.view.View;

final class TagGroupClickListener implements View.OnClickListener {
  final TagGroup group;

  TagGroupClickListener(TagGroup group) {
    this.group = group;
  }

  @Override
  public final void onClick(View v) {
    group.clearTags();
  }
}
