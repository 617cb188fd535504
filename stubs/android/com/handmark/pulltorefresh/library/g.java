// Stand-in for the PullToRefresh fork's short name of PullToRefreshBase.Mode (only DISABLED is used).
package com.handmark.pulltorefresh.library;

public final class g {
    private g() {
    }

    public static final PullToRefreshBase.Mode DISABLED = PullToRefreshBase.Mode.DISABLED;
}
