/*
 * Lists past search keywords as single text rows, all drawn in one adjustable color that starts as
 * black. Rows are inflated only for new views and reuse a holder stored in the view's tag. The
 * keyword list is held by reference; a null list makes getCount return 0, so getView is not
 * reached.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannorix.fm.R;

import java.util.ArrayList;

public final class SearchHistoryAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<String> keywords;
	private LayoutInflater inflater;
	private int textColor;	
	
    public SearchHistoryAdapter(Context context, ArrayList<String> keywords) {
        super();
        this.context = context;
        this.keywords = keywords;

    	inflater = LayoutInflater.from(this.context);
    	
    	this.textColor = Color.BLACK;
    }

    @Override
    public final int getCount() {
        return keywords == null ? 0 : keywords.size();
    }

    @Override
    public final Object getItem(int position) {
        return keywords == null ? null : keywords.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position serves as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
    	SearchHistoryViewHolder holder = null; 

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_search_history, null);

            holder = new SearchHistoryViewHolder();

            holder.title = (TextView) convertView.findViewById(R.id.search_history_title);

            convertView.setTag(holder);
        } else {
            holder = (SearchHistoryViewHolder) convertView.getTag();
        }
        
        // Color is reapplied on every bind because a recycled row may have been drawn before
        // setTextColor changed it.
        holder.title.setTextColor(this.textColor);
        holder.title.setText(keywords.get(position));

        return convertView;
    }

    /**
     * Does not notify the list; the new color appears as rows are next bound.
     */
    public final void setTextColor(int textColor){
    	this.textColor = textColor;
    }
    
    final class SearchHistoryViewHolder{
    	TextView title;
    }
}
