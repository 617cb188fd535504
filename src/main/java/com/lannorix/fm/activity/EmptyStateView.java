/*
 * Holds the shared loading, empty and no-network area inflated from R.layout.layout_common_empty
 * and switches it between states. Both constructors look up the same child views. setState logs
 * the requested ViewState and dispatches to showLoading, showEmpty, hideLayout or an inline noNet
 * branch, each of which sets mainLayout, the two margin images, progressLayout and emptyContainer
 * together. Margin visibility comes from the topMarginVisible and bottomMarginVisible flags, which
 * only take effect on the next show call. Image, title and button text are filled separately
 * through setEmptyContent or showEmptyContent, and passTouchThrough swaps emptyContainer's touch
 * listener.
 */
package com.lannorix.fm.activity;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.common.util.Logger;
import com.lannorix.fm.common.util.dialog.ActionCallback;
import com.lannorix.fm.common.widget.ViewHolder;

public final class EmptyStateView extends ViewHolder
{

    /**
     * Lookup-only constructor: no listener goes on emptyButton or mainLayout, and emptyContainer
     * consumes every touch through EmptyContainerInitTouchListener.
     */
    public EmptyStateView(View view, Context context)
    {
        super(view, context, R.layout.layout_common_empty);  //自定义布局
        progressImage = (ImageView)findChildView(R.id.progressBar);
        emptyContainer = (LinearLayout)findChildView(R.id.emptyContainer);
        progressLayout = (RelativeLayout)findChildView(R.id.progressBarLayout);
        bottomMargin = (ImageView)findChildView(R.id.botton_margin);
        mainLayout = (RelativeLayout)findChildView(R.id.main_layout);
        topMargin = (ImageView)findChildView(R.id.top_margin);
        emptyImage = (ImageView)findChildView(R.id.ivEmpty);
        emptyTitle = (TextView)findChildView(R.id.tvEmpty1);
        emptySubtitle = (TextView)findChildView(R.id.tvEmpty2);
        emptyButton = (Button)findChildView(R.id.btnEmpty);
        emptyContainer.setOnTouchListener(new EmptyContainerInitTouchListener(this));  //拦截触摸事件
    }

    /**
     * Full constructor: emptyButton clicks call actioncallback.onAction, emptyContainer consumes
     * all touches, and mainLayout gets a do-nothing click listener, which makes it clickable so
     * taps on it are handled here.
     */
    public EmptyStateView(View view, Context context, ActionCallback actioncallback)
    {
        super(view, context, R.layout.layout_common_empty);
        // A null view is only logged, under tag LayoutCommonEmpty through two Logger calls; the
        // lookups below still run afterwards.
        if(view == null)
        {
            String parts[] = new String[2];
            parts[0] = "LayoutCommonEmpty";
            parts[1] = "LayoutCommonEmpty  \u4E3A\u7A7A, \u5C06\u81EA\u52A8\u65B0\u5EFA\u4E00\u4E2A";
            Logger.logJoined(parts);
            String tag = "LayoutCommonEmpty";
            String message = "LayoutCommonEmpty  \u4E3A\u7A7A, \u5C06\u81EA\u52A8\u65B0\u5EFA\u4E00\u4E2A";
            Logger.logWarning(tag, message);
        }
        mainLayout = (RelativeLayout)findChildView(R.id.main_layout);
        progressImage = (ImageView)findChildView(R.id.progressBar);
        bottomMargin = (ImageView)findChildView(R.id.botton_margin);
        emptyContainer = (LinearLayout)findChildView(R.id.emptyContainer);
        topMargin = (ImageView)findChildView(R.id.top_margin);
        progressLayout = (RelativeLayout)findChildView(R.id.progressBarLayout);
        emptyImage = (ImageView)findChildView(R.id.ivEmpty);
        emptyTitle = (TextView)findChildView(R.id.tvEmpty1);
        emptySubtitle = (TextView)findChildView(R.id.tvEmpty2);
        emptyButton = (Button)findChildView(R.id.btnEmpty);
        emptyButton.setOnClickListener(new EmptyRetryClickListener(this, actioncallback));
        emptyContainer.setOnTouchListener(new EmptyContainerConsumeTouchListener(this));
        mainLayout.setOnClickListener(new EmptyNoopClickListener(this));
    }

    // 展示loading模式
    public final EmptyStateView showLoading()
    {
        if(mainLayout != null)
            mainLayout.setVisibility(View.VISIBLE);
        // Margins follow the stored flags; with the defaults the bottom image shows and the top
        // one is hidden.
        applyBottomMargin(Boolean.valueOf(bottomMarginVisible));
        applyTopMargin(Boolean.valueOf(topMarginVisible));
        progressLayout.setVisibility(View.VISIBLE);
        // Resource 0 clears the current image and clearAnimation stops any view animation, so
        // every call sets the frame animation resource again on an emptied ImageView.
        int i = 0;
        progressImage.setImageResource(i);
        progressImage.clearAnimation();
        progressImage.setImageResource(R.drawable.anim_frame_pulltorefresh_home_top);
        // start() runs only when the resource yields an AnimationDrawable; otherwise the image
        // shows without animating.
        boolean animated = progressImage.getDrawable() instanceof AnimationDrawable;
        if(animated)
        {
            AnimationDrawable animationdrawable = (AnimationDrawable)progressImage.getDrawable();
            if(animationdrawable != null)
                animationdrawable.start();
        }
        // Hiding emptyContainer leaves the progress area as the only visible content.
        emptyContainer.setVisibility(View.GONE);
        return this;
    }

    // 程序需要为空界面展示
    public final EmptyStateView showEmpty()
    {
        if(mainLayout != null)
            mainLayout.setVisibility(View.VISIBLE);
        applyBottomMargin(Boolean.valueOf(bottomMarginVisible));
        applyTopMargin(Boolean.valueOf(topMarginVisible));
        // 控制取消显示
        if(hideContainer)
        {
            progressLayout.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.GONE);
        } else
        {
            progressLayout.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
        }
        return this;
    }

    // 隐藏整个布局
    public final void hideLayout()
    {
        // Margins are forced off here without touching the flags, so the next show call restores
        // them.
        if(mainLayout != null)
            mainLayout.setVisibility(View.GONE);
        applyBottomMargin(Boolean.valueOf(false));
        applyTopMargin(Boolean.valueOf(false));
        progressLayout.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
    }

    /**
     * Chainable form of setEmptyContent; i is a drawable resource id. A null title hides
     * emptyTitle; a non-null third argument shows emptySubtitle with its text cleared and shows
     * emptyButton labelled with that argument, while null hides both.
     */
    public final EmptyStateView showEmptyContent(int i, CharSequence charsequence, CharSequence charsequence1)
    {
        emptyImage.setImageResource(i);
        if(charsequence != null)
        {
            emptyTitle.setVisibility(View.VISIBLE);
            emptyTitle.setText(charsequence);
        } else
        {
            emptyTitle.setVisibility(View.GONE);
        }
        if(charsequence1 != null)
        {
            emptySubtitle.setVisibility(View.VISIBLE);
            emptySubtitle.setText(null);
        } else
        {
            emptySubtitle.setVisibility(View.GONE);
        }
        if(charsequence1 != null)
        {
            emptyButton.setVisibility(View.VISIBLE);
            emptyButton.setText(charsequence1);
        } else
        {
            emptyButton.setVisibility(View.GONE);
        }
        return this;
    }

    //-----设置界面状态
    public final void setState(com.lannorix.fm.activity.EmptyStateView.ViewState viewstate)
    {
        // The state name is logged before dispatch, so a null viewstate throws at toString before
        // any view changes.
        String parts[] = new String[2];
        parts[0] = "setState";
        parts[1] = viewstate.toString();
        Logger.logJoined(parts);
        switch (viewstate)
        {
        case loading:
            showLoading();
            break;
        case empty:
            showEmpty();
            break;
        case gone:
            hideLayout();
            break;
        // noNet matches showEmpty but shows emptyContainer even when hideContainer is set; the
        // message shown is whatever setEmptyContent last put there.
        case noNet:
            if(mainLayout != null)
                mainLayout.setVisibility(View.VISIBLE);
            applyBottomMargin(Boolean.valueOf(bottomMarginVisible));
            applyTopMargin(Boolean.valueOf(topMarginVisible));
            progressLayout.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }

    /**
     * Replaces the consuming listener with EmptyContainerPassTouchListener, whose false return
     * lets emptyContainer's own touch handling run; the change lasts until another listener is
     * set.
     */
    public final void passTouchThrough()
    {
        emptyContainer.setOnTouchListener(new EmptyContainerPassTouchListener(this));
    }

    /**
     * Same content rules as showEmptyContent, without returning this.
     */
    public final void setEmptyContent(int i, CharSequence charsequence, CharSequence charsequence1)
    {
        emptyImage.setImageResource(i);
        if(charsequence != null)
        {
            emptyTitle.setVisibility(View.VISIBLE);
            emptyTitle.setText(charsequence);
        } else
        {
            emptyTitle.setVisibility(View.GONE);
        }
        if(charsequence1 != null)
        {
            emptySubtitle.setVisibility(View.VISIBLE);
            emptySubtitle.setText(null);
        } else
        {
            emptySubtitle.setVisibility(View.GONE);
        }
        if(charsequence1 != null)
        {
            emptyButton.setVisibility(View.VISIBLE);
            emptyButton.setText(charsequence1);
        } else
        {
            emptyButton.setVisibility(View.GONE);
        }
    }
    
    //展示  下边缘
    private void applyBottomMargin(Boolean boolean1)
    {
        if(boolean1)
            bottomMargin.setVisibility(View.VISIBLE);
        else
            bottomMargin.setVisibility(View.GONE);
    }
    
    private void applyTopMargin(Boolean boolean1)
    {
        if(boolean1)
            topMargin.setVisibility(View.VISIBLE);
        else
            topMargin.setVisibility(View.GONE);
    }

    /**
     * Only stores the flag; it is applied on the next showLoading, showEmpty or noNet state. A
     * null argument throws when unboxed into the primitive field.
     */
    public final void setTopMarginVisible(Boolean boolean1)
    {
        topMarginVisible = boolean1;
    }
    //---------------布局界面上可对应的view组件
    private Button emptyButton;
    private ImageView emptyImage;
    private LinearLayout emptyContainer;
    private TextView emptySubtitle;
    private TextView emptyTitle;
    private RelativeLayout mainLayout;
    private ImageView progressImage;
    private RelativeLayout progressLayout;
    
    
    //-------------------页面中用到的一些变量控制
    // Margin
    private ImageView topMargin;
    private ImageView bottomMargin;
    // 界面隐藏
    private boolean hideContainer = false;
    //默认显示
    private boolean bottomMarginVisible = true;
    /**
     * Defaults put the bottom margin image on and the top one off whenever a state is shown.
     */
    private boolean topMarginVisible = false;

    /**
     * setState handles all four values; gone maps to hideLayout.
     */
    public static enum ViewState
    {
        loading,
        gone,
        empty,
        noNet
    }
}
