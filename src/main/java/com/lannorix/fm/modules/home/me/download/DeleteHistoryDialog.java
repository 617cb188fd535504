/*
 * Themed two-button dialog whose OK and cancel views forward clicks to listeners set after
 * construction. The constructor wires both buttons to forwarding listeners that read okListener
 * and cancelListener on every click. The setters can therefore be called before or after the
 * dialog is shown, and a replaced listener takes effect on the next click.
 */
package com.lannorix.fm.modules.home.me.download;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lannorix.fm.R;

public final class DeleteHistoryDialog extends Dialog // 自定义对话框
{
    private TextView titleView;
    View.OnClickListener okListener;
    View.OnClickListener cancelListener;

    public DeleteHistoryDialog(Context context)
    {
        super(context, R.style.Theme_DialogTheme); // 应用Theme
        // The layout must be set before findViewById. It has to contain tv_ok and tv_cancel,
        // otherwise findViewById returns null and setOnClickListener throws.
        setContentView(R.layout.layout_dialog_delete_history); // 应用layout.xml

        findViewById(R.id.tv_ok).setOnClickListener(new DeleteHistoryOkListener(this));
        findViewById(R.id.tv_cancel).setOnClickListener(new DeleteHistoryCancelListener(this));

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
}
