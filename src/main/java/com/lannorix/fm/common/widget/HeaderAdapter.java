/*
 * Adapts a list of items for RecyclerView with an optional header view kept at adapter position 0.
 * Subclasses supply item holders through createItemViewHolder and bindItem, while this class
 * assigns view type 0 to the header and 1 to every item and shifts positions by one while a header
 * is set. Grid managers get a span lookup on attach, and staggered grids make the header span the
 * full width.
 */
package com.lannorix.fm.common.widget;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class HeaderAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Raw-typed listener; onBindViewHolder attaches a click handler to each bound item only while
	 * this is non-null.
	 */
	OnItemClickListener itemClickListener;

	public interface OnItemClickListener<T> {
		public void onItemClick(int position, T item);
	}

	public final void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.itemClickListener = onItemClickListener;
	}

	private View headerView;

	/**
	 * Adding a header notifies an insert at 0, swapping in a different view notifies a change,
	 * clearing it notifies a removal, and setting the same view again notifies nothing.
	 */
	public final void setHeaderView(View headerView) {
		if (headerView != null) {
			if (this.headerView == null) {
				this.headerView = headerView;
				notifyItemInserted(0);
			} else if (this.headerView != headerView) {
				this.headerView = headerView;
				notifyItemChanged(0);
			}
		} else {
			if (this.headerView == null) {
				return;
			} else {
				this.headerView = headerView;
				notifyItemRemoved(0);
			}
		}
	}

	public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int i);

	private List<T> items = new ArrayList<T>();

	public final List<T> getItems() {
		return items;
	}

	/**
	 * The passed list is kept by reference, not copied. A different list first clears the previous
	 * list object in place; passing null leaves that emptied list in use.
	 */
	public synchronized void setItems(List<T> items) {
		if (this.items != items) {
			this.items.clear();
		}
		if (items != null) {
			this.items = items;
		}
		notifyDataSetChanged();
	}

	public abstract void bindItem(RecyclerView.ViewHolder vh, int position, T item);

	@Override
	public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {
			GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
			// The lookup is built from this adapter and the grid manager; it is installed only for
			// GridLayoutManager.
			gridLayoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this, gridLayoutManager));
		}
	}

	@Override
	public int getItemViewType(int position) {
		if (headerView != null && position == 0) {
			return 0;
		}
		return 1;
	}

	/**
	 * Returns the header holder for view type 0 while a header is set, otherwise a holder created by the subclass.
	 */
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		if (headerView != null && viewType == 0) {
			return new HeaderViewHolder(headerView);
		}

		return createItemViewHolder(viewGroup, viewType);
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		// header不绑定数据
		if (getItemViewType(position) == 0) {
			return;
		}

		// Uses the holder's layout position rather than the position argument; with a header,
		// layout position 3 maps to data index 2.
		final int dataPosition = getDataPosition(holder);
		T item = items.get(dataPosition);
		bindItem(holder, dataPosition, item);

		if (itemClickListener != null) {
			// A new listener is created on every bind, capturing this bind's data index and item.
			holder.itemView.setOnClickListener(new ListItemClickListener(this, dataPosition, item));
		}
	}

	@Override
	public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
		if (lp != null
				&& lp instanceof StaggeredGridLayoutManager.LayoutParams) {
			StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
			// Only the header row is made full span; every other row is reset to a single span,
			// which matters for recycled holders.
			p.setFullSpan(headerView != null && holder.getLayoutPosition() == 0);
		}
	}

	/**
	 * 获取数据列表中的position
	 */
	public final int getDataPosition(RecyclerView.ViewHolder holder) {
		int position = holder.getLayoutPosition();
		if (headerView != null) {
			position--;
		}
		return position;
	}

	@Override
	public final int getItemCount() {
		// Five items with a header give a count of 6; without one, 5.
		return this.headerView == null ? this.items.size() : this.items.size() + 1;
	}

	/**
	 * @param position 数据列表中的下标
	 */
	public final void notifyDataItemChanged(int position) {
		// Converts a data index to an adapter position: index 2 becomes 3 while a header is shown.
		position = headerView == null ? position : (position + 1);
		super.notifyItemChanged(position);
	}

	public final class HeaderViewHolder
			extends RecyclerView.ViewHolder {

		public HeaderViewHolder(View itemView) {
			super(itemView);
		}
	}
}
