/*
 * Themed confirm dialog for restarting a download, with a settable title and OK and cancel views.
 * Clicks on those views go through forwarding listeners that read okListener and cancelListener at
 * click time. The listeners can therefore be set any time after construction, and a replaced
 * listener applies from the next click.
 */
package com.lannorix.fm.modules.home.me.download;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lannorix.fm.R;

public final class RestartDownloadDialog extends Dialog // 重新下载的对话框
{
    private TextView titleView;
    View.OnClickListener okListener;
    View.OnClickListener cancelListener;

    public RestartDownloadDialog(Context context)
    {
        super(context, R.style.Theme_DialogTheme);
        // Must be set before the lookups below; the layout has to contain tv_ok, tv_cancel and
        // tv_title.
        setContentView(R.layout.layout_dialog_restart_download);

        findViewById(R.id.tv_ok).setOnClickListener(new RestartDialogOkListener(this));
        findViewById(R.id.tv_cancel).setOnClickListener(new RestartDialogCancelListener(this));

        titleView = (TextView) findViewById(R.id.tv_title);
    }

    public final void setOkListener(View.OnClickListener okListener)
    {
        this.okListener = okListener;
    }

    public final void setCancelListener(View.OnClickListener cancelListener)
    {
        this.cancelListener = cancelListener;
    }

    /**
     * Sets the text of the layout's tv_title view.
     */
    public final void setTitle(String title)
    {
        titleView.setText(title);
    }
}
