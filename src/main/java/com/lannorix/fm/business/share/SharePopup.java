/*
 * Builds a bottom sheet over the given Activity: a three-column grid of platform labels and a
 * cancel row. Each show rebuilds the whole window and hands grid taps to a ShareDispatcher that
 * holds the same platform list, the share data and this popup. The single instance keeps the
 * current window and any pending Weibo SSO handler. The host screen must forward its activity
 * results to onActivityResult and call release when it pauses.
 */
package com.lannorix.fm.business.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannorix.lib.api2.model.Album;
import com.lannorix.lib.api2.model.Track;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import java.util.List;

/**
 * The share sheet shown at the bottom of a screen: one cell per platform and a cancel row. A tap
 * goes to ShareDispatcher. One instance serves the whole app.
 */
public final class SharePopup {
    /**
     * Each label is the text of a grid cell; cells follow the order of the list passed to show,
     * not this order.
     */
    public enum SharePlatform {
        SINA_WEIBO("新浪微博"), WEIXIN_FRIEND("微信好友"), WEIXIN_TIMELINE("微信朋友圈"),
        TENCENT_QQ("QQ好友"), TENCENT_QZONE("QQ空间"), ANDROID_SHARE("复制链接");

        final String label;

        SharePlatform(String label) {
            this.label = label;
        }
    }

    private static SharePopup instance;
    /**
     * Null before the first show and after release, which is why isShowing checks it.
     */
    PopupWindow popupView;
    /** Set by a Weibo share that needs SSO; the host screen's results are handed to it. */
    SsoHandler ssoHandler;

    public static synchronized SharePopup getInstance() {
        if (instance == null) {
            instance = new SharePopup();
        }
        return instance;
    }

    /** context must be the Activity the sheet is shown over. */
    public void show(Context context, List<SharePlatform> platforms, ShareInfo shareInfo, Album album, Track track) {
        // Closes any sheet still open, so that only one window exists before a new one is built.
        hide();
        // 16 dp in pixels; at density 2 this is 32, so cells get 16 px side padding and 32 px top
        // and bottom.
        int unit = (int) (context.getResources().getDisplayMetrics().density * 16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, 3));
        ShareAdapter adapter = new ShareAdapter(platforms, unit);
        // The dispatcher gets the same list the adapter shows, so a tapped position maps to the
        // same platform.
        adapter.listener = new ShareDispatcher(this, platforms, context, album, track, shareInfo);
        grid.setAdapter(adapter);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView cancel = ShareAdapter.cell(context, "取消", unit);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        root.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        popupView = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The drawable is needed for the outside touch and back key to close the focusable window.
        popupView.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupView.setOutsideTouchable(true);
        // Throws ClassCastException unless context is an Activity.
        popupView.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /** The Weibo text: the server's share phrase, then the album and track titles and the track link. */
    static String buildShareText(String theme, Album album, Track track) {
        // Album and track must be non-null; a null album title still leaves the empty pair 《》 in
        // the text.
        return theme + "《" + (album.getTitle() == null ? "" : album.getTitle()) + "》"
                + (track.getTitle() == null ? "" : track.getTitle())
                + " http://share.radio.example/play/index/content_id/" + track.getId();
    }

    public boolean isShowing() {
        return popupView != null && popupView.isShowing();
    }

    public void hide() {
        if (isShowing()) {
            popupView.dismiss();
        }
    }

    /** Called when the host screen pauses: the sheet closes. */
    public void release() {
        hide();
        // The reference is dropped, so isShowing reports false until the next show.
        popupView = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (ssoHandler != null) {
            // The handler gets only the next result and is then cleared.
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            ssoHandler = null;
        }
    }

    static final class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareViewHolder> {
        interface OnItemClickListener {
            void onItemClick(int position);
        }

        final List<SharePlatform> platforms;
        final int unit;
        OnItemClickListener listener;

        ShareAdapter(List<SharePlatform> platforms, int unit) {
            this.platforms = platforms;
            this.unit = unit;
        }

        /**
         * Shared by the grid cells and the cancel row so that both look the same.
         */
        static TextView cell(Context context, String text, int unit) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.DKGRAY);
            view.setPadding(unit / 2, unit, unit / 2, unit);
            return view;
        }

        @Override
        public ShareViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView view = cell(parent.getContext(), "", unit);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new ShareViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ShareViewHolder holder, int position) {
            ((TextView) holder.view).setText(platforms.get(position).label);
            // A new listener is attached on each bind, carrying the current position.
            holder.view.setOnClickListener(new ShareClickListener(this, holder, position));
        }

        @Override
        public int getItemCount() {
            return platforms.size();
        }

        static final class ShareViewHolder extends RecyclerView.ViewHolder {
            final View view;

            ShareViewHolder(View view) {
                super(view);
                this.view = view;
            }
        }
    }
}
