/*
 * Updates the password page's controls after each edit: the clear button is shown while the text
 * is non-empty, and the next button's background follows the trimmed password length.
 */
package com.lannorix.fm.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lannorix.fm.R;

final class PhoneFindPasswordTextWatcher implements TextWatcher {

	final PhoneFindPasswordActivity activity;

	PhoneFindPasswordTextWatcher(PhoneFindPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence charSequence, int i, int j,
                                        int k) {
	}

	@Override
	public final void onTextChanged(CharSequence charSequence, int i, int j,
                                    int k) {
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		// The length check reads the trimmed text from passwordInput, so surrounding spaces don't
		// count, while the clear button check uses the untrimmed editable.
		String s = activity.passwordInput.getText().toString().trim();
		if (editable.length() > 0) {
			activity.clearButton.setVisibility(View.VISIBLE);
		} else {
			activity.clearButton.setVisibility(View.INVISIBLE);
		}
		// A length of 6 to 16 inclusive gets the active background, while 5 or 17 characters keep
		// the gray one. Only the look of the button changes here.
		if (s != null && s.length() >= 6 && s.length() <= 16) {
			activity.findViewById(R.id.passwordNext).setBackgroundResource(
					R.drawable.xml_round_search_background);
		} else {
			activity.findViewById(R.id.passwordNext).setBackgroundResource(
					R.drawable.xml_round_gray_register);
		}
	}
}
