package com.lannorix.fm.adapters;

/**
 * Told by a selectable list adapter when its edit mode or selection changes.
 */
public interface AdapterChangeListener {
    void onChanged();
}
