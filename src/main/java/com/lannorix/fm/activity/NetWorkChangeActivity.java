/*
 * On creation, shows a confirmation dialog asking whether to turn off traffic protection; its OK
 * and cancel buttons go to listeners bound to this activity.
 */
package com.lannorix.fm.activity;

import android.os.Bundle;

import com.lannorix.fm.R;
import com.lannorix.fm.common.widget.CommonDialog;

public class NetWorkChangeActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new CommonDialog.Builder(this).setTitle("设置网络").setContent("检测到您开启了流量保护，您可以现在关闭，但关闭后在2G/3G/4G环境下播放和下载会消耗流量，确定要关闭流量保护吗？")
                .setOkText("确定").setCancelText(getString(R.string.public_cancel)).setOkListener(new NetWorkChangeEnableClickListener(this))
                .setCancelListener(new NetWorkChangeCloseListener(this)).show();
    }
}
