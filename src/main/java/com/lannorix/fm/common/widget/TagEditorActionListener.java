/*
 * Editor action handler for a tag's text field that reacts only to an Enter key-down arriving with
 * the IME_NULL action id. If the tag is checked, the tag is committed and then the group commits
 * its input.
 */
package com.lannorix.fm.common.widget;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class TagEditorActionListener implements TextView.OnEditorActionListener {
  final TagGroup.TagView tag;
  final TagGroup group;

  TagEditorActionListener(TagGroup.TagView tag, TagGroup group) {
    this.tag = tag;
    this.group = group;
  }

  @Override
  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_NULL && event != null
        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
        && event.getAction() == KeyEvent.ACTION_DOWN) {
      if (tag.isChecked()) {
        tag.commit();
        if (tag.group.tagListener != null) {
          // The listener is read but not notified.
          TagGroup.OnTagChangeListener listener = tag.group.tagListener;
          TagGroup owner = tag.group;
          tag.getText().toString();
        }
        tag.group.commitInput();
      }
      // Every Enter key-down is consumed, even for an unchecked tag, so the editor does no default
      // handling for it.
      return true;
    }
    return false;
  }

}
