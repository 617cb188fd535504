/*
 * Base for lists whose rows can be selected. Subclasses supply the row layout, an integer id per
 * item and the code that fills a row; getView inflates a row, binds it and marks it activated when
 * it is selected in edit mode. Selection is kept as a list of ids. Every change to the mode or the
 * selection notifies the list and then the optional change listener. Subclasses may replace items
 * outright, and ids that no longer match any item stay selected.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list with an edit mode in which rows are selected by the id of their item, so a selection
 * survives a reload of the list. Subclasses give the row layout, the id and the text of an item.
 */
abstract class SelectableAdapter<T> extends BaseAdapter {
    final Context context;
    /**
     * Package-visible so subclasses can swap in a whole new list; a null list counts as empty.
     */
    List<T> items;
    private boolean editMode;
    /**
     * Boxed ids are compared with equals, so contains and remove match by value; remove with an
     * Integer removes that object, not an index.
     */
    private final ArrayList<Integer> selectedIds = new ArrayList<Integer>();
    private AdapterChangeListener changeListener;

    SelectableAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    abstract int idOf(T item);

    abstract int rowLayout();

    /** Fills a row's title (R.id.tv_album or R.id.tv_track, whichever the row has). */
    abstract void bind(View row, T item);

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // Gives null for a null list or any out-of-range position, so isSelected, select and
        // deselect accept any position.
        return (items != null && position >= 0 && position < items.size()) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, rowLayout(), null);
        }
        // bind gets exactly what getItem returns, which is null for an out-of-range position.
        bind(convertView, getItem(position));
        // Set on every bind, so a recycled row does not keep an activated state; outside edit mode
        // no row is activated.
        convertView.setActivated(editMode && isSelected(position));
        return convertView;
    }

    static void setText(View row, int id, CharSequence text) {
        View view = row.findViewById(id);
        // A missing id, or a view that is not a TextView, is left unchanged, so one bind can serve
        // layouts that lack a field.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    /** Leaving edit mode clears the selection. */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            selectedIds.clear();
        }
        changed();
    }

    public void toggleEditMode() {
        setEditMode(!editMode);
    }

    public boolean isSelected(int position) {
        T item = getItem(position);
        return item != null && selectedIds.contains(Integer.valueOf(idOf(item)));
    }

    public void select(int position) {
        // The check keeps an id from being added twice. Items that share an id are selected
        // together, because isSelected compares ids.
        if (!isSelected(position) && getItem(position) != null) {
            selectedIds.add(Integer.valueOf(idOf(getItem(position))));
        }
        changed();
    }

    public void deselect(int position) {
        T item = getItem(position);
        if (item != null) {
            selectedIds.remove(Integer.valueOf(idOf(item)));
        }
        changed();
    }

    public void selectAll() {
        selectedIds.clear();
        for (int i = 0; i < getCount(); i++) {
            select(i);
        }
        // Each select call already notifies, so n items cause n+1 notifications; three items give
        // four.
        changed();
    }

    public void unselectAll() {
        selectedIds.clear();
        changed();
    }

    public List<Integer> getSelectedIds() {
        // Returns the live list, so changes made through it skip both notifications.
        return selectedIds;
    }

    public void setRefreshListener(AdapterChangeListener listener) {
        changeListener = listener;
    }

    private void changed() {
        notifyDataSetChanged();
        if (changeListener != null) {
            changeListener.onChanged();
        }
    }
}
