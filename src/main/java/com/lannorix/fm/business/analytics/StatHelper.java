/*
 * Sends playback and page analytics. Play events go to StatisticsAgent with a list of attributes,
 * and play history goes to the server through ApiClient.reportPlayHistory. Page events go to both
 * MobclickAgent and StatService under ids built from a PageEvent constant or a caller-given id.
 * History that cannot be sent right away is kept as listen logs in HistoryStore, and
 * uploadPendingTracks sends those logs later.
 */
package com.lannorix.fm.business.analytics;

import android.content.Context;

import com.baidu.mobstat.StatService;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.business.cache.HistoryStore;
import com.lannorix.lib.api2.ApiClient;
import com.lannorix.lib.api2.util.AppInfoHelper;
import com.lannorix.lib.api2.model.Track;
import com.lannorix.statistics.StatisticsAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StatHelper {

	/**
	 * 记录播放动作事件
	 */
	public static void logPlayEvent(String eventName, Context context) {
		// Date and time come from one Date, so both describe the same instant; the list order is
		// date, time (24-hour), device id, app version.
		SimpleDateFormat tFormat = new SimpleDateFormat("HHmmss");
		SimpleDateFormat dFormat = new SimpleDateFormat("yyyyMMdd");
		Date date = new Date();
		ArrayList<String> attrList = new ArrayList<>();
		attrList.add("" + dFormat.format(date));
		attrList.add("" + tFormat.format(date));
		attrList.add(AppInfoHelper.getDeviceId(context));
		attrList.add(AppInfoHelper.getAppVersion(context));
		StatisticsAgent.logEvent(context, eventName, eventName, attrList);
	}

	/**
	 * 直接上传历史存储的播放记录
	 */
	public static synchronized void uploadPendingTracks(Context context) {
		// The same list object goes to TrackListCallback, which deletes exactly these logs after a
		// successful report; a failure leaves them stored for a later call.
		ArrayList<Track> tracks = HistoryStore.getInstance().getListenLogs();
		if (tracks.size() > 0) {
			ApiClient client = ApiClient.getInstance();
			client.reportPlayHistory(context, tracks, new TrackListCallback(tracks));
		}
	}

	public static void recordTrackPlay(Context context, Track... tracks) {

		if (context != null) {

			// Expects at least one track. The report goes out only when the first track's history
			// seconds differ from the last saved track's: 120 against 120 sends nothing, 120
			// against 95 sends every passed track. The first track is then saved as the last track
			// either way.
			List<Track> list = Arrays.asList(tracks);
			Track curT = list.get(0);
			Track lastT = AppSettings.getInstance().loadLastTrack();
			long cHis = curT.getHistorySeconds();
			long lHis = lastT.getHistorySeconds();

			if (cHis != lHis) {
				ApiClient client = ApiClient.getInstance();
				client.reportPlayHistory(context, list, new TrackPlayCallback(tracks));
			}

			AppSettings.getInstance().saveLastTrack(curT);
		} else {
			// Without a context nothing is sent; the loop runs once, so only tracks[0] is kept in
			// HistoryStore as a START log.
			for (int i = 0; i < 1; i++) {
				if (tracks[i] != null)
					HistoryStore.getInstance()
							.addListenLog(tracks[i].getId(), HistoryStore.ListenAction.START, System.currentTimeMillis(), tracks[i].getHistorySeconds());
			}
		}
	}

	public static void recordEvent(Context context, PageEvent pageEvent, String text) {
		HashMap<String, String> map = new HashMap<>();
		map.put("EventParam", text);
		com.umeng.analytics.MobclickAgent.onEvent(context, pageEvent.toString(), map);
		StatService.onEvent(context, pageEvent.toString(), text);
	}

	public static void recordEventParam(Context context, PageEvent event, String desc, String key, String value) {
		HashMap<String, String> map = new HashMap<>();
		map.put(key, value);
		recordEventMap(context, event, desc, map);
	}

	public static void recordEventMap(Context context, PageEvent pageEvent, String desc, Map<String, String> map) {
		String name = pageEvent.toString() + "_" + desc;
		com.umeng.analytics.MobclickAgent.onEvent(context, name, map);
		// StatService takes one label per call, so each map entry becomes its own event:
		// PlayerPage, "share" and source=push give id "PlayerPage_share" with label "source_push".
		for (Map.Entry<String, String> pair : map.entrySet()) {
			StatService.onEvent(context, name, pair.getKey() + "_" + pair.getValue());
		}
	}

	public static void recordEventLabel(Context context, String eventId, String label, String duration) {
		HashMap<String, String> map = new HashMap<>();
		map.put("EventParam", duration);
		// The two services get different ids: MobclickAgent joins eventId and label with "——",
		// while StatService keeps the bare eventId.
		com.umeng.analytics.MobclickAgent.onEvent(context, eventId + "——" + label, map);
		StatService.onEvent(context, eventId.toString(), label + "——" + duration);
	}

	/**
	 * Constant names become event ids through the default toString, so renaming a constant changes
	 * the id the services receive.
	 */
	public enum PageEvent {

		RecommendPage,
		ChannelPage,
		ChannelPageTo, //频道页面
		DownloadPage,
		UserCenterPage,
		MyHistory,
		MyFocus,
		MyRSS,
		MyLike,
		MyDownLoad,
		MyNews,
		MySetting,
		SettingPage,
		RecommendPageItemClick,
		RecommendPageSeeMore,
		UserCenterPageLogin,
		PlayerPage,
		ActionBar,
		AlbumTrackListPage,
		SearchPage,
		Notification, //通知栏
		FloatWindow, //悬浮窗口
		FeedItemClick,//动态Item点击
		ChannelItemClick,//频道Item点击
		ChannelEdit,//频道编辑
		TopRank,//频道排行top
		SignIn,//签到
		SignUp,//注册
		ForgetPassword,//忘记密码
		LoginRegiser,//登录注册
		MiniPlayer,// 启动全屏
		Player,// 全屏模式
		PodcasterRecommendArea,//主播推荐
		LiveArea,//直播
		PodcasterHomePage,//主播主页
		Podcast,// 听众播音
		Push,//推送消息
		ClickPush,//点击推送消息
		ReceivePush,//接收推送消息后
		Classify,//分类
		Henan,//河南电台
		Main,//主应用
		FindingPage,//发现tab
		SubChannel,//订阅
		PageVisit
	}
}
