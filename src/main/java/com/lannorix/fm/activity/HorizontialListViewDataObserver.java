/*
 * Keeps a HorizontialListView in step with its adapter: a data change is flagged under the view's
 * lock, an invalidation calls reset, and both then redraw and request layout.
 */
package com.lannorix.fm.activity;

import android.database.DataSetObserver;

final class HorizontialListViewDataObserver extends DataSetObserver
{
	// 监听对象
    final HorizontialListView view;
    
    // 监听器 类的构造器
    HorizontialListViewDataObserver(HorizontialListView homehorizontiallistview)
    {
        super();
        view = homehorizontiallistview;
    }
    
    // 数据变化
    @Override
    public final void onChanged()
    {
        // Locking the view orders this flag with onScroll's scrollOffset update, which takes the
        // same lock.
        synchronized (view)
        {
            HorizontialListView.markDataChanged(view);
        }
        view.invalidate();  // 重绘
        view.requestLayout();  //重绘
    }
    
    // 失效
    @Override
    public final void onInvalidated()
    {
        view.reset();
        view.invalidate();
        view.requestLayout();
    }
}
