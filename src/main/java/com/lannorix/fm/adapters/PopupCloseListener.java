/*
 * Dismisses the PopupWindow of the TagSelectPopup it was created with; used by that popup's close
 * button.
 */
package com.lannorix.fm.adapters;

import android.view.View;

final class PopupCloseListener implements View.OnClickListener {
    final TagSelectPopup owner;

    PopupCloseListener(TagSelectPopup tagSelectPopup) {
        this.owner = tagSelectPopup;
    }

    @Override
    public final void onClick(final View view) {
        this.owner.popup.dismiss();
    }
}
