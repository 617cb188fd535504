/*
 * Runnable that only calls requestLayout on the HorizontialListView, so a layout request can be
 * handed to anything that runs Runnables.
 */
package com.lannorix.fm.activity;

final class HorizontialListViewLayoutTask implements Runnable
{
	//横向listview下
    final HorizontialListView view;
    
    HorizontialListViewLayoutTask(HorizontialListView homehorizontiallistview)
    {
        view = homehorizontiallistview;
    }
    
    //重新布局
    @Override
    public final void run()
    {
        view.requestLayout();
    }
}
