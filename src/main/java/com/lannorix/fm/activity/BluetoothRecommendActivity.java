/*
 * Shows an introduction page inside the shared title-bar frame, with one button that opens
 * SetChannelActivity. super.onCreate must run first, because it creates the container and titleBar
 * that setContentView, titleBar.setup and setTitle use.
 */
package com.lannorix.fm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannorix.fm.R;

/**
 * 车听宝产品介绍
 */
public class BluetoothRecommendActivity extends BaseTitleBarActivity implements View.OnClickListener {
    /**
     * 个性车载设定按钮
     */
    private TextView carBluetoothButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_bluetooth_car);
        titleBar.setup();
        setTitle("车听宝");
        carBluetoothButton = (TextView) findViewById(R.id.carBluetooth);
        carBluetoothButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.carBluetooth:
                SetChannelActivity.start(this);
                break;
            default:
                break;
        }
    }
}
