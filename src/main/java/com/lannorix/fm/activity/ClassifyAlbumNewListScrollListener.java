/*
 * Scroll listener for the ClassifyAlbumNewListActivity list. When a touch scroll starts it hides a
 * visible tip, unless tipAnimator.k() returns true. On every scroll it sets the sticky bar from
 * the header positions on screen, and nearTop from the first visible item.
 */
package com.lannorix.fm.activity;

import android.view.View;
import android.widget.AbsListView;

final class ClassifyAlbumNewListScrollListener implements AbsListView.OnScrollListener {
    final ClassifyAlbumNewListActivity activity;

    ClassifyAlbumNewListScrollListener(ClassifyAlbumNewListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    	
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            	if(activity.tipAnimator != null){
            		if(activity.tipView.getVisibility()==View.VISIBLE){
            			if(!activity.tipAnimator.k()){
            				activity.hideTip();
            			}
            		}
            	}
                break;

			default:
				break;
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    	int[] secHeadlocation = new int[2];
        int[] mainHeadlocation = new int[2];
        
        // Index 1 holds each view's top y. With the secondary header at 600, height 400 and a
        // 100-pixel bar, 900 > 0 + 150 for the main header, so the bar stays hidden.
        activity.secHeader.getLocationOnScreen(secHeadlocation);
        activity.mainHeader.getLocationOnScreen(mainHeadlocation);
        
        // show the sticky bar once the secondary header has scrolled under the main header
        if ((secHeadlocation[1] + activity.secHeader.getHeight() - activity.stickyBar.getHeight() > mainHeadlocation[1] + activity.mainHeader.getHeight())) {
        	activity.stickyBar.setVisibility(View.INVISIBLE);
        } else {
        	activity.stickyBar.setVisibility(View.VISIBLE);
        }
        // Past the second item the bar is shown whatever the header positions say.
        if(firstVisibleItem > 1){
           	 
        	activity.stickyBar.setVisibility(View.VISIBLE);
        }
        // nearTop is true only while the first visible item is 0, 1 or 2.
        if(firstVisibleItem > 2){
        	activity.nearTop = false;
        }else{
        	activity.nearTop = true;
        }
    }
}
