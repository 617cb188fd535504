/*
 * Shows search suggestions in a dropdown, each row pairing a suggestion's text with a type icon.
 * It extends ArrayAdapter with the same layout and text view id it keeps in its own fields, and
 * overrides getView to repeat ArrayAdapter's row handling and then add the icon. Items come from
 * ArrayAdapter's getItem, so they follow the list passed to the constructor.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.model.SearchSuggest;

import java.util.List;

public final class SearchSuggestAdapter extends ArrayAdapter<SearchSuggest>{

    private Context           context;
    private LayoutInflater    inflater;
    private List<SearchSuggest> suggestions;
    private int               layoutRes;
    private int               textViewId;

    public SearchSuggestAdapter(Context context, List<SearchSuggest> objects) {
        super(context, R.layout.search_associate_dropdown_item, R.id.associate_word, objects);

        this.context = context;
        // The string is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.suggestions = objects;
        this.layoutRes = R.layout.search_associate_dropdown_item;
        this.textViewId = R.id.associate_word;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;

        if (convertView == null) {
            view = this.inflater.inflate(this.layoutRes, parent, false);
        } else {
            view = convertView;
        }

        TextView text;
        try {
        	// An id of 0 would mean the whole row is the TextView; with the id set in the
        	// constructor the lookup branch runs.
        	if(this.textViewId == 0){
        		text = (TextView)view;
        	}else{
        		text = (TextView) view.findViewById(this.textViewId);
        	}
        } catch (ClassCastException e) {
            throw new IllegalStateException("ArrayAdapter requires the resource ID to be a TextView", e);
        }

        SearchSuggest item = this.getItem(position);
        // A CharSequence item is shown as is; any other suggestion shows its title.
        if (item instanceof CharSequence) {
            text.setText((CharSequence)item);
        } else {
            text.setText(item.getTitle());
        }

        ImageView imageView = (ImageView) view.findViewById(R.id.type_image);
        // Every non-null suggestion gets the album search icon, whatever its kind.
        if(item != null){
        	imageView.setImageResource(R.drawable.ic_action_search_album);
        }

        return view;
    }   
}
