/*
 * After each edit of the password field, toggles the clear button by raw length and picks the
 * submit button background by the trimmed password's length.
 */
package com.lannorix.fm.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.util.StringUtil;

final class PasswordTextWatcher implements TextWatcher {
	private final RegisterSetPasswordFragment fragment;

	PasswordTextWatcher(final RegisterSetPasswordFragment fragment) {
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
		// Uses the untrimmed text, so a field of only spaces still shows the clear button.
		if(s.length() > 0) {
		    fragment.clearButton.setVisibility(View.VISIBLE);
		} else {
		    fragment.clearButton.setVisibility(View.INVISIBLE);
		}
		String password = fragment.passwordInput.getText().toString().trim();
		// The background stays gray unless the trimmed length is 6 to 16 inclusive. For example, 5
		// characters give gray, 6 or 16 give the search background, and 17 gives gray again.
		if (StringUtil.isEmpty(password)
				|| password.length() < 6
				|| password.length() > 16) {
		    fragment.submitButton.setBackgroundResource(R.drawable.xml_round_gray_register);
		    
		} else {
		    fragment.submitButton.setBackgroundResource(R.drawable.xml_round_search_background);
		}
	}
}
