/*
 * After each edit of the nickname field, shows the clear button and enables the next button when
 * the trimmed text is non-empty, and otherwise does the reverse.
 */
package com.lannorix.fm.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class NickNameTextWatcher implements TextWatcher {
	private final RegisterSetNickNameFragment fragment;

	NickNameTextWatcher(final RegisterSetNickNameFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		// Reads the field rather than the Editable argument and trims it, so input of only spaces,
		// such as "   ", counts as empty.
		String nickName = fragment.nickNameInput.getText().toString().trim();
		if (nickName != null && nickName.length() > 0) {
			fragment.clearButton.setVisibility(View.VISIBLE);
			fragment.updateNextButton(true);
		} else {
			// suspend the send button
			fragment.updateNextButton(false);
			fragment.clearButton.setVisibility(View.INVISIBLE);
		}
	}
}
