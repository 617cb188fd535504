/*
 * Builds a four-column grid in code, with this app first and then whatever AppInfoUtil returns,
 * all in one list shared by the adapter and the click handler. A tap looks up that package's
 * launch intent, starts it if there is one, and closes the folder either way.
 */
package com.lannorix.fm.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lannorix.lib.api2.model.AppInfo;
import com.lannorix.lib.util.AppInfoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Opened by the desktop shortcut "我的电台" that MainActivity installs: a folder holding this app and
 * the other audio apps whose icons make up the shortcut's picture. A tap opens that app.
 */
public class DesktopFolderActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Filled once in onCreate. Its positions match grid positions, which onItemClick relies on.
     */
    final List<AppInfo> apps = new ArrayList<AppInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PackageManager pm = getPackageManager();
        ApplicationInfo self = getApplicationInfo();
        // The same order as the shortcut icon: this app first, then the others.
        apps.add(new AppInfo(self.packageName, self.loadIcon(pm), self.loadLabel(pm).toString()));
        apps.addAll(AppInfoUtil.getAppInfos(this));

        GridView grid = new GridView(this);
        grid.setNumColumns(4);
        grid.setAdapter(new FolderAdapter());
        grid.setOnItemClickListener(this);
        setContentView(grid);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getLaunchIntentForPackage returns null for a package without a launcher activity or no
        // longer installed; that tap then just closes the folder.
        Intent launch = getPackageManager().getLaunchIntentForPackage(apps.get(position).getPackageName());
        if (launch != null) {
            startActivity(launch);
        }
        finish();
    }

    final class FolderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled view only when it is a TextView, as every row made here is.
            TextView item = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            AppInfo app = apps.get(position);
            // Converts 48 dp to pixels. For example, density 2.0 gives 96 px, and the top and
            // bottom padding becomes 24 px.
            int size = (int) (48 * parent.getResources().getDisplayMetrics().density);
            Drawable icon = app.getIcon();
            // setCompoundDrawables draws at the drawable's bounds, so they must be set. A null
            // icon leaves a text-only cell.
            if (icon != null) {
                icon.setBounds(0, 0, size, size);
            }
            item.setCompoundDrawables(null, icon, null, null);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, size / 4, 0, size / 4);
            item.setText(app.getLabel());
            return item;
        }
    }
}
