/*
 * On each connectivity change, writes the current connection kind into the flag_path.txt cache
 * file. On boot, resets backup_last_data.txt to 0 and starts PlayerService.
 */
package com.lannorix.fm.business.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lannorix.fm.business.services.PlayerService;
import com.lannorix.lib.util.FileCacheUtils;

public class NetTraffReceiver extends BroadcastReceiver {
    private String connectivityAction = "android.net.conn.CONNECTIVITY_CHANGE";
    private NetworkInfo.State mobileState;
    private NetworkInfo.State wifiState;

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        // Types 1 and 0 are ConnectivityManager's wifi and mobile types, and either info can be
        // null when the device lacks that network.
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(1);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(0);
        this.wifiState = wifiInfo != null ? wifiInfo.getState() : null;
        this.mobileState = mobileInfo != null ? mobileInfo.getState() : null;
        if (this.connectivityAction.equals(intent.getAction())) {
            // The three checks write 0 for mobile only, 1 for wifi connected, and 2 for neither.
            // With wifi info absent and mobile connected, none of them match, so the file keeps
            // its old value.
            if (this.wifiState != null && this.mobileState != null && NetworkInfo.State.CONNECTED != this.wifiState && NetworkInfo.State.CONNECTED == this.mobileState) {
                FileCacheUtils.writeCacheFile("0", "flag_path.txt");
            }
            if (this.wifiState != null && NetworkInfo.State.CONNECTED == this.wifiState) {
                FileCacheUtils.writeCacheFile("1", "flag_path.txt");
            }
            if (NetworkInfo.State.CONNECTED != this.wifiState && NetworkInfo.State.CONNECTED != this.mobileState) {
                FileCacheUtils.writeCacheFile("2", "flag_path.txt");
            }
        }
        if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
            FileCacheUtils.writeCacheFile("0", "backup_last_data.txt");
            context.startService(new Intent(context, PlayerService.class));
        }
    }
}
