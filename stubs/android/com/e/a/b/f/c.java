// Stand-in for the app's obfuscated copy of Universal-Image-Loader 1.9.5 (PauseOnScrollListener), extending
// com.nostra13.universalimageloader.core.listener.PauseOnScrollListener: loads keep going while
// scrolling and pause during a fling.
package com.e.a.b.f;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class c extends PauseOnScrollListener {
    public c(ImageLoader loader, AbsListView.OnScrollListener custom) {
        super(loader, false, true, custom);
    }
}
