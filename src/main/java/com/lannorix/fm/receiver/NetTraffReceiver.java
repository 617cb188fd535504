/*
 * Records the current connection kind as a single digit in flag_path.txt on each connectivity
 * change. On boot it writes 0 to backup_last_data.txt and starts PlayerService with the
 * boot_service action.
 */
package com.lannorix.fm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lannorix.fm.util.FileUtils;
import com.lannorix.fm.service.PlayerService;

/**
 * 监听网络状态的接收器
 */
public class NetTraffReceiver extends BroadcastReceiver {
	private NetworkInfo.State wifiState;
	private NetworkInfo.State mobileState;
	private String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// getNetworkInfo can return null for a network type the device lacks. The state is then
		// null and takes part in the checks below.
		wifiState = wifiInfo != null ? wifiInfo.getState() : null;
		mobileState = mobileInfo != null ? mobileInfo.getState() : null;

		if (CONNECTIVITY_ACTION.equals(intent.getAction())) {
			// Branch order sets priority. Mobile connected without Wi-Fi writes "0". Wi-Fi
			// connected writes "1", even when mobile is also up. Neither connected writes "2".
			// With no Wi-Fi info (null) and mobile connected, no branch matches and the file keeps
			// its old value.
			if (wifiState != null && mobileState != null
					&& NetworkInfo.State.CONNECTED != wifiState
					&& NetworkInfo.State.CONNECTED == mobileState) {
				// 手机网络连接成功时
				FileUtils.writeFile("0", "flag_path.txt");

			} else if (wifiState != null
					&& NetworkInfo.State.CONNECTED == wifiState) {
				// 无线网络连接成功时
				FileUtils.writeFile("1", "flag_path.txt");

			} else if (NetworkInfo.State.CONNECTED != wifiState
					&& NetworkInfo.State.CONNECTED != mobileState) {
				// 无网络状态
				FileUtils.writeFile("2", "flag_path.txt");

			}

		}
		
		/**
		 * 先将文件写入占位
		 */
		if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
			FileUtils.writeFile("0", "backup_last_data.txt");
			
			Intent it = new Intent(context, PlayerService.class);
			it.setAction("boot_service");
			context.startService(it);

		}

    }
}
