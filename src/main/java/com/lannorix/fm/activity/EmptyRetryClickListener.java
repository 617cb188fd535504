/*
 * Retry-button listener: each click on emptyButton is forwarded to the ActionCallback given to
 * EmptyStateView's three-argument constructor.
 */
package com.lannorix.fm.activity;

import android.view.View;

import com.lannorix.fm.common.util.dialog.ActionCallback;

// 重新尝试点击
final class EmptyRetryClickListener
        implements android.view.View.OnClickListener
{

    EmptyRetryClickListener(EmptyStateView emptystateview, ActionCallback actioncallback)
    {
    	//-----定义 构造对象
        emptyView = emptystateview;
        this.actioncallback = actioncallback;
    }

    // 自定义空布局
    final EmptyStateView emptyView;
    // 自定义动作回调接口
    final ActionCallback actioncallback;
    
    @Override
    public final void onClick(View view)
    {
        // The clicked view is ignored; what a retry does lives wholly in the callback's onAction.
        actioncallback.onAction();
    }
}
