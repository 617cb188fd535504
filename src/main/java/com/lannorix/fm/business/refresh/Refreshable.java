/*
 * Implemented by fragments that RefreshManager refreshes when refreshAll is called.
 */
package com.lannorix.fm.business.refresh;

public interface Refreshable {
    void refresh();
}
