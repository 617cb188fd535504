/*
 * Wraps each subclass's content in a shared frame that has a title bar. onCreate inflates that
 * frame through the superclass setContentView, and the overridden setContentView variants add the
 * subclass's views to the inner container. Subclasses must call super.onCreate before
 * setContentView or setTitle, because both fields are set there.
 */
package com.lannorix.fm.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lannorix.fm.R;
import com.lannorix.fm.common.widget.CustomTitleBar;

/**
 * app中所有带标题栏的activity的基类
 */
public abstract class BaseTitleBarActivity extends BaseActivity {

    /**
     * 标题栏
     */
    protected CustomTitleBar titleBar;

    /**
     * 内容容器，位于R.layout.activity_base_title_bar中
     */
    private LinearLayout contentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 调用基类的原生setContentView()并传递资源id只是为了填充一个带标题栏的布局
        // 这个布局作为容器，其中的内容区容器用于容纳当前要实际显示的内容
        super.setContentView(R.layout.activity_base_title_bar);
        contentContainer = (LinearLayout) findViewById(R.id.layoutContainer);
        titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        titleBar.bindActivity(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // -1 is MATCH_PARENT for both width and height; because the view is inflated with no
        // parent, the root's own layout params are dropped in favor of these.
        contentContainer.addView(View.inflate(this, layoutResID, null), new LinearLayout.LayoutParams(-1, -1));
    }

    @Override
    public void setContentView(View view) {
        contentContainer.addView(view, new LinearLayout.LayoutParams(-1, -1));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentContainer.addView(view, params);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Goes to the title bar, not the window title.
        titleBar.showTitle(title);
    }

    @Override
    public void setTitle(int titleId) {
        titleBar.showTitle(getString(titleId));
    }
}
