/*
 * Shows Wi-Fi and mobile traffic in megabytes, read from cache files. onCreate binds four text
 * views, and onResume rereads the files each time the screen comes to the front, adds today's
 * figure to the stored month figure, and formats every byte count to one decimal.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.util.FileCacheUtils;

import java.math.BigDecimal;

public class TrafficActivity extends BaseTitleBarActivity {
	static void start(Context context){
		context.startActivity(new Intent(context, TrafficActivity.class));
	}
	
	

	private TextView wifiDayTraffic;
	private TextView wifiMonthTraffic;
	private TextView mobileDayTraffic;
	private TextView mobile3gDayTraffic;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.traff_statics);
		titleBar.setup();
		setTitle(getTitle());
		
		
		wifiDayTraffic = (TextView)findViewById(R.id.wifi_day_traffic);
		wifiMonthTraffic=(TextView)findViewById(R.id.wifi_month_traffic);
		
		mobileDayTraffic=(TextView)findViewById(R.id.mobile_day_traffic);
		mobile3gDayTraffic=(TextView)findViewById(R.id.mobile_3g_month_traffic);
	}

	
	@Override
	protected void onResume() {
		// readCacheFields splits the day file into fields, and field 1 holds the byte count used
		// below, so the file needs at least two fields.
		String[] mobileAddAll= FileCacheUtils.readCacheFields("wifi_day_traff.txt");
		String wifiaddAll = null;
		String[] GPRSAddAll =FileCacheUtils.readCacheFields("Mobile_day_traff.txt");
		String GPRSaddAll =  null;
		wifiaddAll = FileCacheUtils.readCacheLine("wifi_months_traff.txt");
		// NetTrafficStatService keeps the mobile month total in "3G_day_traff.txt".
		GPRSaddAll = FileCacheUtils.readCacheLine("3G_day_traff.txt");
		long dayAdd;
		long monthAdd;
		long g3day;
		long g3Add;
		dayAdd = StringUtil.parseLong(mobileAddAll[1]);
		// The month shown is today's bytes plus the value read from the month file.
		monthAdd = dayAdd+ StringUtil.parseLong(wifiaddAll);
		g3day= StringUtil.parseLong(GPRSAddAll[1]);
		g3Add= g3day+StringUtil.parseLong(GPRSaddAll);
		
		// Example: 5,500,000 bytes / 1024 gives 5371 in integer division (the sub-kilobyte
		// remainder is dropped), / 1024.0 gives 5.245, and rounding half up gives 5.2MB.
		wifiDayTraffic.setText(new BigDecimal(dayAdd/1024/1024.0).setScale(1,BigDecimal.ROUND_HALF_UP)+"MB");
		wifiMonthTraffic.setText(new BigDecimal(monthAdd/1024/1024.0).setScale(1,BigDecimal.ROUND_HALF_UP)+"MB");
		mobileDayTraffic.setText(new BigDecimal(g3day/1024/1024.0).setScale(1,BigDecimal.ROUND_HALF_UP)+"MB");
		mobile3gDayTraffic.setText(new BigDecimal(g3Add/1024/1024.0).setScale(1,BigDecimal.ROUND_HALF_UP)+"MB");
		
		super.onResume();
	}
	

}
