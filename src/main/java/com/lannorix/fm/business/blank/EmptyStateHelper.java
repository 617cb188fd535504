/*
 * Builds the EmptyStateView shown when content can't load, preset with a no-Wi-Fi picture, message
 * and refresh button whose presses go to the given callback. attachEmptyState either reuses a view
 * it is handed or wraps the container's empty layout, and any non-null view it returns is in the
 * loading state. createEmptyState builds a detached view and leaves its state untouched.
 */
package com.lannorix.fm.business.blank;

import android.content.Context;
import android.view.View;

import com.lannorix.fm.R;
import com.lannorix.fm.activity.EmptyStateView;
import com.lannorix.fm.common.util.dialog.ActionCallback;

public final class EmptyStateHelper {

    /**
     * Returns the view passed in, a new one if only the container is given, or null when both are
     * null. Example: a null view with a container gives a new view bound to R.id.layoutEmpty; a
     * non-null view is only switched to loading, and its content is left as it was.
     */
    public static EmptyStateView attachEmptyState(
            View container, EmptyStateView emptyView, ActionCallback callback) {
        if (emptyView == null && container != null) {
            View emptyLayout = container.findViewById(R.id.layoutEmpty);
            if (emptyView == null) {
                emptyView = new EmptyStateView(
                        emptyLayout, container.getContext(), callback);
                emptyView.showEmptyContent(R.drawable.wifi_xhdpi,
                        emptyView.getContext().getString(R.string.blank_no_wifi),
                        emptyView.getContext().getString(R.string.blank_refresh_btn));
            }
        }
        if (emptyView != null)
            emptyView.setState(EmptyStateView.ViewState.loading);
        return emptyView;
    }

    /**
     * Unlike attachEmptyState, the view gets no layout of its own and is not put into loading; a
     * null context returns null.
     */
    public static EmptyStateView createEmptyState(Context context, ActionCallback callback) {
        if (context != null) {
            EmptyStateView view = new EmptyStateView(null, context, callback);
            view.showEmptyContent(R.drawable.wifi_xhdpi,
                    view.getContext().getString(R.string.blank_no_wifi),
                    view.getContext().getString(R.string.blank_refresh_btn));
            return view;
        }
        return null;
    }
}
