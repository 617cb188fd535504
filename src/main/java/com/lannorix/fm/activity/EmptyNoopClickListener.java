/*
 * Click listener for EmptyStateView's mainLayout whose handler does nothing; registering it still
 * makes the layout clickable.
 */
package com.lannorix.fm.activity;

import android.view.View;

// 针对空布局定义的点击处理
final class EmptyNoopClickListener
        implements android.view.View.OnClickListener
{

    EmptyNoopClickListener(EmptyStateView emptystateview)
    {
        emptyView = emptystateview;  //相关联的对象
    }

    final EmptyStateView emptyView;

    @Override
    public final void onClick(View view)
    {
    	
    }
}
