/*
 * Text watcher for a tag's input field that clears the group's selected tag as soon as the text is
 * about to change, so typing cancels a pending backspace removal.
 */
package com.lannorix.fm.common.widget;

import android.text.Editable;
import android.text.TextWatcher;

final class TagTextWatcher implements TextWatcher {
  final TagGroup.TagView tag;
  final TagGroup group;

  TagTextWatcher(TagGroup.TagView tag, TagGroup group) {
    this.tag = tag;
    this.group = group;
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count,
      int after) {
    TagGroup.TagView currentSelect = tag.group.getSelectedTag();
    if (currentSelect != null) {
      currentSelect.markSelected(false);
    }
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before,
      int count) {
  }

  @Override
  public final void afterTextChanged(Editable s) {
  }
}
