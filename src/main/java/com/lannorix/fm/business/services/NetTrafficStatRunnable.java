/*
 * Each run turns the change in a system byte counter, read from NetTrafficStatService.tcpRcvPath,
 * into an amount that is added to a per-day wifi or mobile record, and rolls a finished day into a
 * monthly total. State sits in cache files: backup_last_data.txt holds the last raw reading,
 * flag_path.txt the network kind, and each day file a date:count line.
 */
package com.lannorix.fm.business.services;

import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.util.FileCacheUtils;

/**
 * 每5秒更新一次流量
 * */
final class NetTrafficStatRunnable implements Runnable {

	NetTrafficStatRunnable(NetTrafficStatService netTrafficStatService) {
		service = netTrafficStatService;
	}

	@Override
	public final void run() {
		service.pendingPath = FileCacheUtils
				.readCacheLine("backup_last_data.txt");
		// If it is null or equals the current reading, nothing is recorded and only the repost at
		// the end runs.
		if (service.pendingPath != null // 从备份文件中取上次存储的流量
				&& !(service.pendingPath).equals(FileCacheUtils
						.readFirstLine(NetTrafficStatService.tcpRcvPath))) {// 若备份的数据与当前系统记录的总流量一致，不持久化当期流量

			String nowTag = FileCacheUtils
					.readFirstLine(NetTrafficStatService.tcpRcvPath);// 从系统文件中获取已使用的总流量
			String systemTag = nowTag;

			// Example: stored 5000 and current 1000 give nowTag 8000 and fluxNum 8000, while the
			// backup gets the raw 1000; stored 5000 and current 8000 give fluxNum 3000.
			if (StringUtil.parseLong(nowTag) < StringUtil
					.parseLong(service.pendingPath)) {// 若上次存储流量大于当前系统文件中的流量，则将上次存储流量置零，并给当前流量加7000
				service.pendingPath = "0";
				nowTag = StringUtil.parseLong(nowTag) + 7000 + "";

			}
			// systemTag is the unadjusted reading, so the next run measures from the real counter
			// and not from the value with 7000 added.
			FileCacheUtils.writeCacheFile(systemTag, "backup_last_data.txt");// 写入备份流量
			String todayStr = FileCacheUtils.getCurrentDate();
			long fluxNum;
			if ("0".equals((service.pendingPath))) {
				fluxNum = StringUtil.parseLong(nowTag);// 今日消耗
			} else {
				fluxNum = StringUtil.parseLong(nowTag)
						- StringUtil.parseLong(service.pendingPath);
			}
			NetTrafficStatService.statusLabel = FileCacheUtils
					.readCacheLine("flag_path.txt");// 获取wifi还是手机网络标示，1为wifi，0为手机连接

			if (NetTrafficStatService.statusLabel != null) {
				if ("1".equals(NetTrafficStatService.statusLabel)) {// 当前流量属于wifi流量
					String[] dailyFlux = FileCacheUtils
							.readCacheFields("wifi_day_traff.txt");
					// Index 0 is the date and index 1 the count; for example, a stored 1200 plus a
					// fluxNum of 300 is written back as 1500.
					if (todayStr.equals(dailyFlux[0])) {// 若当前日期和存储日期一致，则累加
						long dailyFlux_long = StringUtil.parseLong(dailyFlux[1]);
						fluxNum = dailyFlux_long + fluxNum;
						FileCacheUtils.writeCacheFile(dailyFlux[0] + ":"
								+ fluxNum, "wifi_day_traff.txt");
					} else {// 若不一致，存储今日的消耗流量，同时若日期的月份不一致则清空记录的当月wifi流量，否则将记录的每日wifi流量累加到当月流量记录上
						String[] timeNow = todayStr.split("-");// 从日期字符串中取出年月日
						String[] timeInFile = dailyFlux[0].split("-");
						// On a date change the old day's count joins the month total only when
						// year and month match and the day differs; every other case resets the
						// month total to 0.
						if (timeNow[0].equals(timeInFile[0])
								&& timeNow[1].equals(timeInFile[1])) {
							if (!timeNow[2].equals(timeInFile[2])) {
								String monthlyFLux = FileCacheUtils
										.readCacheLine("wifi_months_traff.txt");// 读取当月wifi已使用流量

								// The day file is read again for the old day's count before the
								// write below replaces it.
								String[] dailyFluxWifi = FileCacheUtils
										.readCacheFields("wifi_day_traff.txt");
								long day_wifi_flux = StringUtil.parseLong(dailyFluxWifi[1]);
								monthlyFLux = StringUtil.parseLong(monthlyFLux)
										+ day_wifi_flux + ""; // 当月流量+当天流量
								FileCacheUtils.writeCacheFile(monthlyFLux,
										"wifi_months_traff.txt");// 写入当月

								FileCacheUtils.writeCacheFile(
										todayStr + ":" + fluxNum,
										"wifi_day_traff.txt");
							} else {
								FileCacheUtils.writeCacheFile(
										todayStr + ":" + fluxNum,
										"wifi_day_traff.txt");
								FileCacheUtils.writeCacheFile("0",
										"wifi_months_traff.txt");
							}
						} else {
							FileCacheUtils.writeCacheFile(
									todayStr + ":" + fluxNum,
									"wifi_day_traff.txt");
							FileCacheUtils.writeCacheFile("0",
									"wifi_months_traff.txt");
						}
					}

				}
				// Mobile traffic takes the same steps, with Mobile_day_traff.txt as the day file
				// and 3G_day_traff.txt as the month total; any other label records nothing.
				if ("0".equals(NetTrafficStatService.statusLabel)) {
					String[] dailyFlux = FileCacheUtils
							.readCacheFields("Mobile_day_traff.txt");
					if (todayStr.equals(dailyFlux[0])) {
						long dailyFlux_long = StringUtil.parseLong(dailyFlux[1]);
						fluxNum = fluxNum + dailyFlux_long;
						FileCacheUtils.writeCacheFile(dailyFlux[0] + ":"
								+ fluxNum, "Mobile_day_traff.txt");

					} else {
						String[] monthlyFluxNow = todayStr.split("-");
						String[] monthlyFluxRecord = dailyFlux[0].split("-");
						if (monthlyFluxNow[0].equals(monthlyFluxRecord[0])
								&& monthlyFluxNow[1].equals(monthlyFluxRecord[1])) {
							if (!monthlyFluxNow[2].equals(monthlyFluxRecord[2])) {
								String monthlyFLux = FileCacheUtils
										.readCacheLine("3G_day_traff.txt");// 读取当月手机已使用流量

								String[] dailyFluxNew = FileCacheUtils
										.readCacheFields("Mobile_day_traff.txt");
								long day_wifi_flux = StringUtil.parseLong(dailyFluxNew[1]);
								monthlyFLux = StringUtil.parseLong(monthlyFLux)
										+ day_wifi_flux + ""; // 当月流量加当天流量
								FileCacheUtils.writeCacheFile(monthlyFLux,
										"3G_day_traff.txt");// 写入当月

								FileCacheUtils.writeCacheFile(
										todayStr + ":" + fluxNum,
										"Mobile_day_traff.txt");
							} else {
								FileCacheUtils.writeCacheFile(
										todayStr + ":" + fluxNum,
										"Mobile_day_traff.txt");
								FileCacheUtils.writeCacheFile("0",
										"3G_day_traff.txt");
							}
						} else {
							FileCacheUtils.writeCacheFile(
									todayStr + ":" + fluxNum,
									"Mobile_day_traff.txt");
							FileCacheUtils.writeCacheFile("0",
									"3G_day_traff.txt");
						}
					}
				}
			}
		}
		// Reached on every run, whether or not anything was recorded, so the 5000 ms cycle goes
		// on.
		service.handler.postDelayed(service.statsRunnable, 5000L);
	}

	final NetTrafficStatService service;
}
