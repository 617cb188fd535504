/*
 * About screen showing the version name, a lab-mode toggle and contact rows. Tapping the logo
 * switches between the shortened and full version text and starts LogoClickTask on a new thread;
 * long-pressing it shows app info in a toast. The version row starts an update check, which the
 * back key cancels. The toggle mirrors "lannorix:laboratory" in the "lannorix_easter_eggs_config"
 * preferences: onResume loads it, and onCheckedChanged stores it.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lannorix.fm.R;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.cache.AppSettings;
import com.lannorix.fm.common.widget.DTActionBar;
import com.lannorix.fm.modules.home.discovery.DiscoveryHelper;
import com.lannorix.lib.api2.util.AppInfoHelper;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.util.CommonUtils;
import com.lannorix.lib.util.ToastUtils;
import com.lannorix.lib.util.UpdateChecker;
import com.lannorix.statistics.StatisticsAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {
    private ImageView logoView;
    private View versionLayout;
    private View weiboLayout;
    private View qqGroupLayout;
    private View weixinLayout;
    private TextView versionValue;
    private TextView qqGroupValue;
    private DTActionBar actionBar;
    private ToggleButton laboratoryToggle;
	private int screenWidth;
	/**
	 * Starts true, so the first display is the shortened form; each logo tap flips it.
	 */
	private boolean shortVersion = true;
	private static final String TAG = AboutActivity.class.getSimpleName();
	public static void start(Context context){
	    Intent start = new Intent(context, AboutActivity.class);
	    context.startActivity(start);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_about);
		logoView =(ImageView)findViewById(R.id.logo);
		versionLayout = findViewById(R.id.version_layout);
		weiboLayout = findViewById(R.id.weibo_layout);
		qqGroupLayout = findViewById(R.id.qqgroup_layout);
		weixinLayout = findViewById(R.id.weixin_layout);
        versionValue = ((TextView) findViewById(R.id.version_value));
        qqGroupValue = (TextView) findViewById(R.id.qqgroup_value);
        laboratoryToggle = (ToggleButton) findViewById(R.id.laboratory_icon_value);
        // The listener is attached before onResume calls setChecked, so that programmatic change
        // also reaches onCheckedChanged; the isPressed check there keeps it from being saved as a
        // user action.
        laboratoryToggle.setOnCheckedChangeListener(this);
        
        versionLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        qqGroupLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        logoView.setOnLongClickListener(this);
        logoView.setOnClickListener(this);
        
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        int h = dm.heightPixels;
        actionBar = (DTActionBar) findViewById(R.id.header);
        actionBar.setTitle(getString(R.string.about_actionbar_title));
        actionBar.setLeftItem(new DTActionBar.ActionBarItem(getString(R.string.public_back), BitmapFactory.decodeResource(getResources(),R.drawable.ic_action_bar_back)), new AboutClickListener(this));
        new ActionBarHelper(actionBar, "about us").updateActionBar();
        String version = formatVersionName(shortVersion);
        versionValue.setText(version);
        DiscoveryHelper.attach(this);
        int sdk = Build.VERSION.SDK_INT;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
        // dispatchKeyEvent sees both key-down and key-up, so cancel may run twice per press; the
        // event is still passed on, so back also closes the screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            UpdateChecker.getInstance().cancel();
        }
        return super.dispatchKeyEvent(event);
    }
	
	@Override
	protected void onResume() {
	    // Read again on each resume so the toggle matches the stored flag; a missing key counts as
	    // off.
	    boolean labMode = AppSettings.getPreferences("lannorix_easter_eggs_config").getBoolean("lannorix:laboratory", false);
	    setToggleState(laboratoryToggle, labMode);
	    super.onResume();
	}
	
	private String formatVersionName(boolean shortVersion) {
	    String versionName = null;
	    try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (shortVersion && !StringUtil.isEmpty(versionName)) {
                // split takes a regex, so the dot is escaped; an unescaped "." would match every
                // character.
                String[] versions = versionName.split("\\.");
                if (versions.length > 2) {
                    versionName = versions[0]+"."+versions[1]+"."+versions[2];
                }else if (versions.length > 1){
                    versionName = versions[0]+"."+versions[1]+".0";
                }else if (versions.length > 0){
                    versionName = versions[0]+".0.0";
                }else{
                    versionName = "1.0.0";
                }
            }
            
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
	    return versionName;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.logo:
			shortVersion = !shortVersion;
			String version = formatVersionName(shortVersion);
			versionValue.setText(version);
		    new Thread(new LogoClickTask(this)).start();
			break;
		case R.id.version_layout:
			UpdateChecker.getInstance().check(this, true);
			List<String> stringslist = new ArrayList<String>();
	        stringslist.add("21");
	        stringslist.add("1");
			StatisticsAgent.onEvent(this, "About us", "check_update",stringslist);
			break;
		case R.id.weibo_layout:
			Intent intent = new Intent(AboutActivity.this,WebViewActivity2.class);
			Bundle bundle = new Bundle();
			bundle.putString("Url", getString(R.string.public_weibo_url));
			intent.putExtras(bundle);
			AboutActivity.this.startActivity(intent);
			break;
		case R.id.qqgroup_layout:
			CommonUtils.copyToClipboard(getApplicationContext(), qqGroupValue.getText().toString());
			ToastUtils.showToast(getApplicationContext(), getString(R.string.about_toast_num_content));
			break;
		case R.id.weixin_layout:
			// The copied id comes from a string resource rather than a view, and
			// WeiXinShowActivity then opens over this screen.
			CommonUtils.copyToClipboard(getApplicationContext(), getString(R.string.lannorix_wechat_id));
			ToastUtils.showToast(getApplicationContext(), getString(R.string.about_toast_weixin_content));
			WeiXinShowActivity.start(this);
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 长按操作
	 */
	@Override
	public boolean onLongClick(View v) {
		switch(v.getId()){		
		case R.id.logo:
			// Returning true consumes the long press, so the logo's click handler does not also
			// fire for that press.
			Toast.makeText(this, AppInfoHelper.getAppInfo(AboutActivity.this), Toast.LENGTH_LONG).show();
			return true;
		}
		return true;
	}
	
	/**
	 * Sets the checked state and the matching on or off background together; both the resume path
	 * and the user path go through here.
	 */
	private static void setToggleState(ToggleButton button, boolean labMode) {
	    button.setChecked(labMode);
	    button.setBackgroundResource(labMode ? R.drawable.bg_toggle_check_on : R.drawable.bg_toggle_check_off);
	}

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
        case R.id.laboratory_icon_value:
            setToggleState(laboratoryToggle, isChecked);
            if (isChecked) {
                // Turning on is saved and counted only for a real press, so the setChecked(true)
                // from onResume neither rewrites the preference nor records OpenLaboratory.
                if (buttonView.isPressed()) {
                    AppSettings.getPreferences("lannorix_easter_eggs_config").putBoolean("lannorix:laboratory", isChecked).applyChanges();
                    StatHelper.recordEvent(this, StatHelper.PageEvent.SettingPage, "OpenLaboratory");
                }
            } else {
                // Turning off skips the pressed check, so any uncheck, programmatic or not,
                // records CloseLaboratory and writes false.
                StatHelper.recordEvent(this, StatHelper.PageEvent.SettingPage, "CloseLaboratory");
                AppSettings.getPreferences("lannorix_easter_eggs_config").putBoolean("lannorix:laboratory", isChecked).applyChanges();
            }
            break;
        }
    }
}
