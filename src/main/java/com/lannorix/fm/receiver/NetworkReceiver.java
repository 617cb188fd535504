/*
 * Reads the NetworkInfo extra from connectivity broadcasts and acts only on Wi-Fi changes. On
 * Wi-Fi connect or disconnect it calls the analytics onResume or onPause, then sends
 * start_download or stop_download to DownloadService depending on AppConfig values. Mobile changes
 * fall into empty branches.
 */
package com.lannorix.fm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lannorix.fm.AppConfig;
import com.lannorix.fm.util.StringUtils;
import com.lannorix.fm.service.DownloadService;

/**
 * Receives connectivity change intents and starts or stops downloads when
 * Wi-Fi connects or disconnects.
 */
public class NetworkReceiver extends BroadcastReceiver {
	/**
	 * The counters are static, so they are shared by every instance in the process and count Wi-Fi
	 * events since the process started.
	 */
	private static int wifiConnectCount = 0;
	private static int wifiDisconnectCount = 0;

	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		if (context == null || intent == null)
			return;

		// 读取网络状态改变之后的网络信息
		NetworkInfo info = (NetworkInfo) intent
				.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

		if (info != null) {
			String debugeString = "" + info.getTypeName() + "/"
					+ info.getSubtypeName() + " |  " + info.getState();
			String infoDebug = "networkInfo;==" + info;
			NetworkInfo.State state = info.getState();

			String stateString = state == null ? null : state.toString();

			// States are compared as strings, ignoring case. A null state matches neither branch
			// and does nothing.
			if (NetworkInfo.State.CONNECTED.toString().equalsIgnoreCase(
					stateString)) {

				if ("WIFI".equalsIgnoreCase(info.getTypeName())) {
					wifiConnectCount++;
					// The analytics call fires on the first event and on every even-numbered one.
					// Counts 1, 2, 4 and 6 call it; counts 3 and 5 skip it.
					if (wifiConnectCount == 1 || wifiConnectCount % 2 == 0) {
						com.umeng.analytics.MobclickAgent.onResume(context);
					}
					AppConfig appConfig = AppConfig.getInstance(this.context);
					String authToken = appConfig.getValue("has_exited_by_user");
					String notDownload = appConfig.getValue("do_not_wifi_auto_down");
					// Downloads start only when StringUtils.isEmpty is false for both the
					// has_exited_by_user value and the do_not_wifi_auto_down value.
					if (!StringUtils.isEmpty(authToken) 
							&& !StringUtils.isEmpty(notDownload)) {

						Intent it = new Intent(context, DownloadService.class);
						it.setAction("start_download");
						context.startService(it);
					}

				} else if ("mobile".equalsIgnoreCase(info.getTypeName())) {

				}

			} else if (NetworkInfo.State.DISCONNECTED.toString()
					.equalsIgnoreCase(stateString)) {

				if ("WIFI".equalsIgnoreCase(info.getTypeName())) {
					wifiDisconnectCount++;
					if (wifiDisconnectCount == 1 || wifiDisconnectCount % 2 == 0) {
						com.umeng.analytics.MobclickAgent.onPause(context);
					}
					String notDownload = AppConfig.getInstance(this.context).getValue("do_not_wifi_auto_down");
					// Stopping depends only on do_not_wifi_auto_down; has_exited_by_user is not
					// read here.
					if (!StringUtils.isEmpty(notDownload)) {
						Intent it = new Intent(context, DownloadService.class);
						it.setAction("stop_download");
						context.startService(it);
					}

				} else if ("mobile".equalsIgnoreCase(info.getTypeName())) {

				}

			}

		}
	}

}
