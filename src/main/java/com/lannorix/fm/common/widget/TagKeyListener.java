/*
 * Backspace handler for a tag's input field: in an empty field the first delete marks the group's
 * last tag as selected, and a second delete removes it. Other keys, and deletes while text is
 * present, pass through unconsumed.
 */
package com.lannorix.fm.common.widget;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

final class TagKeyListener implements View.OnKeyListener {
  final TagGroup.TagView tag;
  final TagGroup group;

  TagKeyListener(TagGroup.TagView tag, TagGroup group) {
    this.tag = tag;
    this.group = group;
  }

  @Override
  public final boolean onKey(View view, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_DEL
        && event.getAction() == KeyEvent.ACTION_DOWN
        && TextUtils.isEmpty(tag.getText().toString())) {
      TagGroup.TagView last = tag.group.getLastTag();
      if (last != null) {
        // A selected last tag is removed; otherwise any other selected tag is cleared first, so
        // only one tag stays marked.
        if (last.selected) {
          tag.group.removeView(last);
          if (tag.group.tagListener != null) {
            // The listener is read but not notified.
            TagGroup.OnTagChangeListener listener = tag.group.tagListener;
            TagGroup owner = tag.group;
            last.getText().toString();
          }
        } else {
          TagGroup.TagView currentSelect = tag.group.getSelectedTag();
          if (currentSelect != null) {
            currentSelect.markSelected(false);
          }
          last.markSelected(true);
        }
        return true;
      }
    }
    return false;
  }
}
