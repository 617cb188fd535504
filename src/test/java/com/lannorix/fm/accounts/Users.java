package com.lannorix.fm.accounts;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.testing.TestServer;
import com.lannorix.lib.ApiClientProvider;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.UserInfo;
import com.lannorix.stubserver.StubServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;

/** Test accounts: users made on the replacement server from outside the app, and the app logged in as one. */
public final class Users {
	public static final String PASSWORD = "abc123";

	private Users() {
	}

	/** One call on the server as another device would make it; answers the envelope. */
	public static JsonObject call(String token, String name, String... kv) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(TestServer.start().baseUrl() + "/api/" + name).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		if (token != null) c.setRequestProperty("X-User-Token", token);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
		}
	}

	/** {@link #call} for lambdas. */
	public static JsonObject callQuiet(String token, String name, String... kv) {
		try {
			return call(token, name, kv);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Registers a phone with the SMS code the server issued; answers the session token. */
	public static String register(String phone, String nick) throws Exception {
		StubServer server = TestServer.start();
		call(null, "send_code", "mobile", phone);
		JsonElement data = call(null, "register", "user_name", phone, "user_id", server.smsCode(phone), "avatar", PASSWORD,
				"nickname", nick).get("data");
		return data.getAsJsonObject().get("user_key").getAsString();
	}

	/** Logs the app in with the phone, as the login screen does on success. */
	public static UserInfo logIn(String phone) {
		Context app = RuntimeEnvironment.getApplication();
		final ApiResponse[] reply = {null};
		ApiClientProvider.createClient().login(app, "", phone, PASSWORD, new ApiCallback() {
			@Override
			public void onResponse(ApiResponse response) {
				reply[0] = response;
			}
		});
		TestServer.waitFor(() -> reply[0] != null);
		UserInfo user = (UserInfo) reply[0].getData();
		LannoRixApplication.getInstance().onUserLogin(app, user);
		return user;
	}
}
