/*
 * Holds one PopupWindow and three optional click listeners. show builds fresh content from
 * whichever listeners are set at that moment, measures it and places it centred over the anchor.
 * Each item's click is routed through a CommentReplyClickListener given this menu and that item's
 * listener. Setters called after show take effect on the next show.
 */
package com.lannorix.fm.common.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small dark menu shown over a comment row with the actions reply, copy and delete. Only the
 * actions that have a listener appear; choosing one closes the menu and then runs its listener.
 */
public class CommentReplyPopupMenu {

    private final Context context;
    private final PopupWindow popup;
    private View.OnClickListener replyListener;
    private View.OnClickListener copyListener;
    private View.OnClickListener deleteListener;

    /**
     * Only window behaviour is set here; content is built per show.
     */
    public CommentReplyPopupMenu(Context context) {
        this.context = context;
        popup = new PopupWindow(context);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background lets a touch outside or the back key close the menu.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
    }

    public void setOnReplyListener(View.OnClickListener listener) {
        this.replyListener = listener;
    }

    public void setOnCopyListener(View.OnClickListener listener) {
        this.copyListener = listener;
    }

    public void setOnDeleteListener(View.OnClickListener listener) {
        this.deleteListener = listener;
    }

    /** Shows the menu centred over anchor. */
    public void show(View anchor) {
        // Content is rebuilt on every show, so only listeners set by then produce items.
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xE6333333);
        background.setCornerRadius(4 * density);
        content.setBackgroundDrawable(background);
        addItem(content, "回复", replyListener, density);
        addItem(content, "复制", copyListener, density);
        addItem(content, "删除", deleteListener, density);
        popup.setContentView(content);
        // Measured without limits so its natural size is known before the window is placed.
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Horizontal centring: an anchor 300 px wide with content 200 px wide gives x = 50.
        int x = (anchor.getWidth() - content.getMeasuredWidth()) / 2;
        // showAsDropDown starts at the anchor's bottom. An anchor 100 px high and content 60 px
        // high give y = -80, putting the content 20 px below the anchor's top, centred.
        int y = -(anchor.getHeight() + content.getMeasuredHeight()) / 2;
        popup.showAsDropDown(anchor, x, y);
    }

    public void dismiss() {
        popup.dismiss();
    }

    private void addItem(LinearLayout content, String label, View.OnClickListener listener, float density) {
        // An action without a listener gets no item; with all three unset, the menu shows only its
        // empty background.
        if (listener == null) {
            return;
        }
        TextView item = new TextView(context);
        item.setText(label);
        item.setTextColor(0xFFFFFFFF);
        item.setTextSize(14);
        item.setGravity(Gravity.CENTER);
        int h = (int) (16 * density);
        int v = (int) (10 * density);
        item.setPadding(h, v, h, v);
        // The wrapper receives the menu as well as the listener, so it can act on the menu when
        // the item is clicked.
        item.setOnClickListener(new CommentReplyClickListener(this, listener));
        content.addView(item);
    }
}
