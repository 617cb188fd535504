/*
 * Handles the server reply to a phone password reset, and each outcome starts by calling
 * onPageVisibilityChanged(false) on the activity. A reply with code 0 records a stat event, shows
 * a success toast, logs the user in with the returned UserInfo and opens MainActivity. Any other
 * reply, including a null one, shows a failure toast, and a failed request shows the server's
 * message.
 */
package com.lannorix.fm.activity;

import android.widget.Toast;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.UserInfo;

final class PhoneFindPasswordCallback extends ApiCallback {
	final PhoneFindPasswordActivity activity;

	PhoneFindPasswordCallback(PhoneFindPasswordActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onSuccess(ApiResponse apiresponse) {
		activity.onPageVisibilityChanged(false);
		if (apiresponse != null && apiresponse.getCode() == 0) {
			StatHelper.recordEvent(activity, StatHelper.PageEvent.LoginRegiser, "Finish_New_Password");
			Toast.makeText(activity, "重置密码成功!", Toast.LENGTH_LONG).show();
			// The data is cast to UserInfo, so a code-0 reply must carry one for the login below.
			UserInfo userinfo = (UserInfo) apiresponse.getData();
			LannoRixApplication.getInstance().onUserLogin(activity, userinfo);
			MainActivity.start(activity);
		} else {
			Toast.makeText(activity, "重置密码失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onFailure(ApiResponse apiresponse) {
		activity.onPageVisibilityChanged(false);
		Toast.makeText(activity, apiresponse.getMessage(), Toast.LENGTH_LONG).show();
	}

}
