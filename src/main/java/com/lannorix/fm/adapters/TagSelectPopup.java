/*
 * Wraps a drop-down PopupWindow holding a grid of tag labels that line up with the pages of a
 * ViewPager. The constructor inflates the content, sets up the window and fills a TagGridAdapter
 * with the given items. show anchors the window below a view, and selectTag highlights the cell
 * for a page. Tapping a cell dismisses the popup and moves the ViewPager to that cell's position;
 * the close button only dismisses it.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.fm.common.widget.SingleLineMultiLineView;

import java.util.ArrayList;
import java.util.List;

public final class TagSelectPopup {
    private Context ctx;

    /**
     * Package-visible so PopupCloseListener and TagItemClickListener can dismiss the window and
     * move the pager.
     */
    PopupWindow popup;
    TagGridAdapter tagAdapter;
    GridView gridView;
    android.widget.ImageView closeButton;
    ViewPager viewPager;

    public TagSelectPopup(Context context, List<SingleLineMultiLineView.Item> tagItems, ViewPager vp) {
        ctx = context;
        viewPager = vp;
        tagAdapter = new TagGridAdapter();
        View v = View.inflate(ctx, R.layout.layout_podcast_tag_view, null);
        // Sets the background to alpha 250 out of 255.
        v.getBackground().setAlpha(250);

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the window starts unfocusable
        // and is made focusable below.
        popup = new PopupWindow(v, -1, -2, false);
        popup.setContentView(v);
        // A background drawable is set because PopupWindow needs one to dismiss on outside
        // touches.
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);

        gridView = (GridView) v.findViewById(R.id.gridView_Tags);

        closeButton = (android.widget.ImageView) v.findViewById(R.id.image_view_close);
        closeButton.setOnClickListener(new PopupCloseListener(this));

        gridView.setAdapter(tagAdapter);
        // The adapter keeps the caller's list itself rather than a copy.
        tagAdapter.setTagItems(tagItems);
    }

    /**
     * Stores the highlighted position and redraws the grid.
     */
    public final void selectTag(int position) {
        tagAdapter.setSelectedIndex(position);
        tagAdapter.notifyDataSetChanged();
    }

    public final void show(View v) {
        popup.showAsDropDown(v);
    }


    final class TagGridAdapter extends BaseAdapter {

        // enclosing popup, used by the item click listener
        final TagSelectPopup owner = TagSelectPopup.this;

        /**
         * Defaults to 0, so the first cell is highlighted until selectTag is called.
         */
        private int selectedIndex;
        private List<SingleLineMultiLineView.Item> tagItems = new ArrayList<SingleLineMultiLineView.Item>();

        public final void setSelectedIndex(int position){
            selectedIndex = position;
        }

        @Override
        public final int getCount() {
            return tagItems.size();
        }

        public final void setTagItems(List<SingleLineMultiLineView.Item> tagItems) {
            this.tagItems = tagItems;
        }

        private SingleLineMultiLineView.Item getTagItem(int index) {
            return tagItems.get(index);
        }

        @Override
        public final Object getItem(int i) {
            return this.getTagItem(i);
        }

        @Override
        public final long getItemId(int i) {
            // The position doubles as the id.
            return i;
        }

        @Override
        public final View getView(int i, View view, ViewGroup parent) {
            if(view == null){
                view = LayoutInflater.from(ctx).inflate(R.layout.grid_item_tag, parent, false);
                // The label TextView is cached under a keyed tag because its own plain tag holds
                // the position.
                view.setTag(R.id.text, view.findViewById(R.id.text));
            }

            TextView textView = (TextView) view.getTag(R.id.text);

            SingleLineMultiLineView.Item item = getTagItem(i);
            textView.setText(item.getText());

            // Boxed as Integer because TagItemClickListener unboxes it as the page index.
            textView.setTag(Integer.valueOf(i));

            // Both branches set the background and text colour, so recycled cells do not keep a
            // stale highlight.
            if(i == selectedIndex){
                textView.setBackgroundResource(R.drawable.blank_bg_selector);

                textView.setTextColor(ctx.getResources().getColor(R.color.white));
            } else {
                textView.setBackgroundColor(ctx.getResources().getColor(R.color.transparent));
                textView.setTextColor(ctx.getResources().getColor(R.color.black));
            }

            // A new listener is attached on each bind.
            textView.setOnClickListener(new TagItemClickListener(this));

            return view;
        }
    }
}
