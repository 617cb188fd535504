package com.lannorix.fm.receiver;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.lib.ApiClientProvider;

import org.json.JSONObject;

/**
 * Sends the channel id of a successful push bind to the server as this device's push token, as
 * the other push registrations do. content is the bind reply, its id under response_params.
 */
final class PushBindThread implements Runnable {
	final BaiduPushMessageReceiver receiver;
	private final String content;

	PushBindThread(BaiduPushMessageReceiver owner, String content) {
		receiver = owner;
		this.content = content;
	}

	@Override
	public void run() {
		try {
			String channelId = new JSONObject(content).getJSONObject("response_params")
					.getString("channel_id");
			LannoRixApplication app = LannoRixApplication.getInstance();
			ApiClientProvider.getClient().execute("push_register", null, "user_key",
					app.getUserKey(), "device_token", channelId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
