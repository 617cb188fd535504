/*
 * Recomputes the send button from the whole input after every edit. The other two callbacks are
 * empty.
 */
package com.lannorix.fm.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.lannorix.fm.R;

/**
 * Keeps the send button's label (count/140) and enabled state in step with the trimmed input.
 */
final class CommentTextWatcher implements TextWatcher {
    final TrackCommentActivity activity;

    CommentTextWatcher(TrackCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The text is trimmed, so input made only of spaces or newlines counts as 0: the button is
        // disabled and shows its plain label. For example, " hi " gives 2, which is formatted with
        // the limit 140.
        int length = editable.toString().trim().length();
        activity.sendButton.setEnabled(length > 0);
        activity.sendButton.setText(length == 0 ? "\u53D1\u9001"
                : activity.getString(R.string.track_comment_reply_btn, length, 140));
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
