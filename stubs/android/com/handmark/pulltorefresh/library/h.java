// Stand-in for the PullToRefresh fork's OnLastItemVisibleListener (b() = onLastItemVisible).
package com.handmark.pulltorefresh.library;

public interface h {
    void b();
}
