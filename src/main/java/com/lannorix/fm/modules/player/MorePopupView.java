/*
 * Builds a bottom "more" popup over an activity. The constructor attaches it full-screen and wires
 * each menu entry and exit-time row to a small listener class that reads this object's
 * package-private fields. show() fades the background and slides the menu in. hide() slides out
 * whichever panel currentView holds, and HideMorePopupAnimationListener sets everything GONE when
 * that ends. hide() needs currentView, which only show() or ExitTimeMenuClickListener sets.
 */
package com.lannorix.fm.modules.player;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.lib.util.ExitAppScheduleManager;

public final class MorePopupView {
    ExitAppScheduleManager exitScheduler;
    /**
     * May be null. The download, share and complaint listeners check it before calling, and hide
     * the popup either way.
     */
    MorePopupCallback callback;
    private TextView downloadView;
    Activity activity;
    protected ViewGroup container;
    private boolean shown;

    private final View backgroundView;
    View moreSelectView;

    View complaintView;

    View exitTimeView;
    /**
     * These rows hold scheduler indexes 0 to 6, in order from exitTimeView1 to exitTimeView7.
     */
    TextView exitTimeView1;
    TextView exitTimeView2;
    TextView exitTimeView3;
    TextView exitTimeView4;
    TextView exitTimeView5;
    TextView exitTimeView6;
    TextView exitTimeView7;

    /**
     * The panel that hide() animates. show() sets it to the menu, and ExitTimeMenuClickListener
     * sets it to the exit-time panel.
     */
    View currentView;
    TextView selectedTextView;

    public interface MorePopupCallback {
        void onDownloadClick();

        void onShareClick();

        void onComplaintClick();
    }

    public MorePopupView(Activity activity, MorePopupCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.container = (ViewGroup) View.inflate(activity, R.layout.layout_player_more_popview, null);

        this.moreSelectView = container.findViewById(R.id.layout_moreselect);
        this.complaintView = container.findViewById(R.id.layout_complaint);
        this.exitTimeView = container.findViewById(R.id.layout_exittime);
        this.backgroundView = container.findViewById(R.id.view_bg);

        exitTimeView.setVisibility(View.GONE);

        // Taps on the container outside any child that handles its own clicks close the popup.
        container.setOnClickListener(new MorePopupOutsideClickListener(this));
        this.shown = false;
        // Both sizes are -1, which is MATCH_PARENT, so the overlay covers the whole content area.
        activity.addContentView(container, new ViewGroup.LayoutParams(-1, -1));

        this.downloadView = (TextView) moreSelectView.findViewById(R.id.tv_download);
        this.downloadView.setOnClickListener(new DownloadClickListener(this));
        moreSelectView.findViewById(R.id.tv_share).setOnClickListener(new ShareClickListener(this));
        moreSelectView.findViewById(R.id.tv_complaint).setOnClickListener(new ComplaintClickListener(this));
        moreSelectView.findViewById(R.id.tv_exit_time).setOnClickListener(new ExitTimeMenuClickListener(this));

        exitTimeView1 = (TextView)exitTimeView.findViewById(R.id.tv_exit_time_1);
        exitTimeView2 = (TextView)exitTimeView.findViewById(R.id.tv_exit_time_2);
        exitTimeView3 = (TextView)exitTimeView.findViewById(R.id.tv_exit_time_3);
        exitTimeView4 = (TextView)exitTimeView.findViewById(R.id.tv_exit_time_4);
        exitTimeView5 = (TextView)exitTimeView.findViewById(R.id.tv_exit_time_5);
        exitTimeView6 = (TextView)exitTimeView.findViewById(R.id.tv_exit_time_6);
        exitTimeView7 = (TextView)exitTimeView.findViewById(R.id.tv_exit_time_7);

        exitTimeView1.setOnClickListener(new ExitTimeOption0ClickListener(this));
        exitTimeView2.setOnClickListener(new ExitTimeOption1ClickListener(this));
        exitTimeView3.setOnClickListener(new ExitTimeOption2ClickListener(this));
        exitTimeView4.setOnClickListener(new ExitTimeOption3ClickListener(this));
        exitTimeView5.setOnClickListener(new ExitTimeOption4ClickListener(this));
        exitTimeView6.setOnClickListener(new ExitTimeOption5ClickListener(this));
        exitTimeView7.setOnClickListener(new ExitTimeOption6ClickListener(this));

        exitScheduler = ExitAppScheduleManager.getInstance();
    }

    public final void show() {
        this.shown = true;

        container.setVisibility(View.VISIBLE);
        moreSelectView.setVisibility(View.VISIBLE);

        // Both views are made visible first. setAnimation lets the background fade run when the
        // view is next drawn, while startAnimation starts the menu slide at once.
        Animation backgroundAnimation = AnimationUtils.loadAnimation(activity, R.anim.popup_background_alpha);
        backgroundView.setAnimation(backgroundAnimation);

        Animation contentAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_from_bottom);
        moreSelectView.startAnimation(contentAnimation);

        // Resetting this to the menu means hide() right after show() animates the menu, even if
        // the exit-time panel was used last.
        currentView = moreSelectView;
    }

    public final void hide() {
        this.shown = false;
        // The flag drops at once, but the views only become GONE when the slide-out ends.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_to_bottom);
        animation.setAnimationListener(new HideMorePopupAnimationListener(this));
        currentView.startAnimation(animation);
    }

    public final void setDownloaded(boolean flag) {
        if (flag) {
            downloadView.setText("已下载");
            return;
        }

        downloadView.setText("下载节目");
    }
}
