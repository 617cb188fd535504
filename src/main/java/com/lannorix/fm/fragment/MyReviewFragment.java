/*
 * Fills a list with ten identical sample review rows built from hard-coded strings. Each row
 * colors its pieces with foreground spans and then joins them.
 */
package com.lannorix.fm.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.fm.R;

/**
 * 描述:我的评论
 */
public class MyReviewFragment extends Fragment {
    /**
     * Shared across rows and overwritten by each getView call, so they only refer to the last row
     * built.
     */
    private TextView titleText;
    private TextView timeText;
    private TextView descText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_review_fragment, null);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(new ReviewAdapter());
        return view;
    }

    private final class ReviewAdapter extends BaseAdapter {
        @Override
        public final int getCount() {
            // The row count is fixed and does not depend on any data.
            return 10;
        }

        @Override
        public final Object getItem(int position) {
            // No backing items exist; rows are built entirely inside getView.
            return null;
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // A fresh row view is inflated on every call, so nothing from a recycled view carries
            // over.
            View view = View.inflate(getActivity(), R.layout.item_my_message1, null);
            titleText = (TextView) view.findViewById(R.id.tv1);
            timeText = (TextView) view.findViewById(R.id.tv3);
            descText = (TextView) view.findViewById(R.id.des);
            SpannableStringBuilder title = new SpannableStringBuilder("超级大吐司");
            SpannableStringBuilder review = new SpannableStringBuilder("回复我的: 我也很喜欢他们的节目!");
            // The span covers the whole title string, from index 0 to its length, so all of the
            // title takes this color.
            title.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9965")), 0, "超级大吐司".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            review.setSpan(new ForegroundColorSpan(Color.parseColor("#000039")), 0, "回复我的: 我也很喜欢他们的节目!".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // The colored review text is appended after the title, and both are shown in a single
            // TextView.
            titleText.setText(title.append(review));
            // The time label is the same fixed text on every row.
            timeText.setText("4天前");
            SpannableStringBuilder desc1 = new SpannableStringBuilder("@老虎跳跳:");
            SpannableStringBuilder desc2 = new SpannableStringBuilder("防辐射服服丧失公司分公司的非官方大哥的非官方大哥发的鬼地方个电饭锅电饭锅电饭锅梵蒂冈梵蒂冈");
            desc1.setSpan(new ForegroundColorSpan(Color.parseColor("#000039")), 0, "@老虎跳跳:".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            desc2.setSpan(new ForegroundColorSpan(Color.parseColor("#afafaf")), 0, "防辐射服服丧失公司分公司的非官方大哥的非官方大哥发的鬼地方个电饭锅电饭锅电饭锅梵蒂冈梵蒂冈".length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // The mention and its body are joined the same way as the title line, each keeping its
            // own color.
            descText.setText(desc1.append(desc2));
            return view;
        }
    }

}
