/*
 * Builds a popup menu of text rows, where each row is a label with this class as its click
 * listener. A click first dismisses the menu, then matches the row's text against the same labels
 * to pick the callback. Cancel matches none of them, so it only closes the menu.
 */
package com.lannorix.fm.common.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A menu from the bottom of the screen for one comment: share, reply, delete (own comments only) and
 * cancel. Choosing an action closes the menu and then tells the listener.
 */
public class CommentMenu extends PopupWindow implements View.OnClickListener {

    public interface OnCommentMenuItemClickListener {
        void onShareClick();

        void onReplyClick();

        void onDeleteClick();
    }

    private final OnCommentMenuItemClickListener listener;

    /**
     * ownComment alone decides whether the delete row exists, so onDeleteClick can only fire for
     * the user's own comments.
     */
    public CommentMenu(Context context, boolean ownComment, OnCommentMenuItemClickListener listener) {
        super(context);
        this.listener = listener;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(0xFFFFFFFF);
        addItem(content, "分享");
        addItem(content, "回复");
        if (ownComment) {
            addItem(content, "删除");
        }
        addItem(content, "取消");
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background lets a touch outside or the back key close the menu.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        // Focusable, so the back key reaches the popup and closes it.
        setFocusable(true);
    }

    private void addItem(LinearLayout content, String label) {
        TextView item = new TextView(content.getContext());
        item.setText(label);
        item.setTextSize(16);
        item.setTextColor(0xFF333333);
        item.setGravity(Gravity.CENTER);
        // 14 dp in pixels; at density 3 this is 42 px above and below the label.
        int padding = (int) (14 * content.getResources().getDisplayMetrics().density);
        item.setPadding(0, padding, 0, padding);
        item.setOnClickListener(this);
        content.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View view) {
        // Dismisses before the callback, so a listener that opens another popup is not covered by
        // this one.
        dismiss();
        // Dispatch goes by label text, so a label changed in the constructor must also be changed
        // here, or its row will only close the menu.
        String label = ((TextView) view).getText().toString();
        if ("分享".equals(label)) {
            listener.onShareClick();
        } else if ("回复".equals(label)) {
            listener.onReplyClick();
        } else if ("删除".equals(label)) {
            listener.onDeleteClick();
        }
    }
}
