/*
 * Builds list rows for grid-style recommendation columns on top of HomeRecommendAdapter. getView
 * inflates the subclass's layout once per recycled view, caches its image, title, subtitle and
 * corner-mark views in a ColumnViewHolder stored as the view's tag, and then hands the holder to
 * the subclass's bindView. The corner mark is handled here, after bindView, so subclasses fill
 * only image and texts. recycleImage lets callers drop a row's bitmap from outside the adapter.
 */
package com.lannorix.fm.modules.home.discovery.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.model.HomeRecommend;

public abstract class BaseColumnAdapter extends HomeRecommendAdapter {

	public BaseColumnAdapter(Context context) {
		super(context);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ColumnViewHolder holder;
		if (convertView == null) {
			// With a null parent the root's XML layout params are not resolved against the list,
			// and the attach flag has no effect.
			convertView = LayoutInflater.from(context).inflate(getLayoutId(), null, true);
			holder = new ColumnViewHolder();
			holder.itemView = convertView;
			holder.image = (ImageView) convertView.findViewById(R.id.iv_data);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.subtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
			holder.cornerMark = (TextView) convertView.findViewById(R.id.cornerMark);
			// The else branch reads this tag back and casts it, so a recycled view must come from
			// this same layout.
			convertView.setTag(holder);
		} else {
			holder = (ColumnViewHolder) convertView.getTag();
		}
		bindView(holder, position);
		final HomeRecommend recommend = getRecommend(position);
		// getRecommend returns the list element directly, so this only guards against a null
		// entry; the corner mark is either set or hidden on each bind, so a recycled row does not
		// keep the previous item's label.
		if (recommend!=null) {
			if (!TextUtils.isEmpty(recommend.getCornerMark())) {
				holder.cornerMark.setText(recommend.getCornerMark());
				holder.cornerMark.setVisibility(View.VISIBLE);
			}else {
				holder.cornerMark.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	protected abstract int getLayoutId();

	protected abstract void bindView(ColumnViewHolder holder, int position);

	/**
	 * 释放图片引用，减少内存占用。
	 */
	protected static void recycleImage(View convertView) {
		// Does nothing for a null view or for a view whose tag is not a ColumnViewHolder.
		if (convertView!=null) {
			Object tagObj = convertView.getTag();
			if (tagObj!=null&&tagObj instanceof ColumnViewHolder) {
				ColumnViewHolder holder = (ColumnViewHolder) tagObj;
				holder.image.setImageBitmap(null);
			}
		}
	}

	final class ColumnViewHolder {
		View itemView;
		ImageView image;
		TextView title;
		TextView subtitle;
		TextView cornerMark;
	}
}
