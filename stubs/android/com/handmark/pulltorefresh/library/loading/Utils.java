// Stand-in for PullToRefresh's internal Utils as used (unimported) by the maker's fork of LoadingLayout.
package com.handmark.pulltorefresh.library.loading;

import android.util.Log;

final class Utils {
    private Utils() {
    }

    static void warnDeprecation(String depreciated, String replacement) {
        Log.w("PullToRefresh", "You're using the deprecated " + depreciated + " attr, please switch over to " + replacement);
    }
}
