// Stand-in for the DynamicGrid library (org.askerov.dynamicgrid; no registry serves this build): a GridView with an edit mode in which dragging a cell over another moves it there through the adapter.
package org.askerov.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class DynamicGridView extends GridView {
    public interface OnDragListener {
        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    public interface OnEditModeChangeListener {
        void onEditModeChanged(boolean inEditMode);
    }

    private OnDragListener dragListener;
    private OnEditModeChangeListener editModeListener;
    private boolean editMode;
    private int dragPosition = INVALID_POSITION;

    public DynamicGridView(Context context) {
        super(context);
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnDragListener(OnDragListener listener) {
        dragListener = listener;
    }

    public void setOnEditModeChangeListener(OnEditModeChangeListener listener) {
        editModeListener = listener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /** Enters edit mode and picks up the cell at position for dragging. */
    public void startEditMode(int position) {
        setEditMode(true);
        dragPosition = position;
        if (position != INVALID_POSITION && dragListener != null) {
            dragListener.onDragStarted(position);
        }
    }

    public void stopEditMode() {
        dragPosition = INVALID_POSITION;
        setEditMode(false);
    }

    private void setEditMode(boolean on) {
        if (editMode != on) {
            editMode = on;
            if (editModeListener != null) {
                editModeListener.onEditModeChanged(on);
            }
        }
    }

    /**
     * Unlike the library, which drags a floating image of the cell, scrolls near the edges and
     * animates the other cells, this stub swaps items through the adapter as the finger crosses
     * cells, with no animation or scrolling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editMode || dragPosition == INVALID_POSITION) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            int target = pointToPosition((int) event.getX(), (int) event.getY());
            if (target != INVALID_POSITION && target != dragPosition) {
                if (getAdapter() instanceof BaseDynamicGridAdapter) {
                    ((BaseDynamicGridAdapter) getAdapter()).reorderItems(dragPosition, target);
                }
                if (dragListener != null) {
                    dragListener.onDragPositionsChanged(dragPosition, target);
                }
                dragPosition = target;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            dragPosition = INVALID_POSITION;
            break;
        }
        return true;
    }
}
