/*
 * Holds a container ViewGroup, reusing the passed view or inflating the layout id when the view is
 * null, and finds children within it.
 */
package com.lannorix.fm.common.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder{
	protected final ViewGroup container;
	
	public ViewHolder(View view,Context context,int layoutId){
		if(null!=view){
			// A non-null view must be a ViewGroup, or this cast throws.
			container = (ViewGroup)view;
		}else{
			container = (ViewGroup)View.inflate(context, layoutId, null);
		}
	}

	public final ViewGroup getContainer() {
		return container;
	}
	
	public final View findChildView(int id){
		return container.findViewById(id);
	}
	
	public final Context getContext(){
		return container.getContext();
	}
}
