// Stand-in for Chris Banes' Android-PullToRefresh PullToRefreshBase (only an apklib on Maven Central),
// keeping the maker's fork's short names where the callers don't show the library's (c, a(c), b(),
// q(), r(), v()); built on platform views: a header above and a footer below the refreshable view,
// revealed by scrolling this layout while the user pulls.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Touch events move a state machine from RESET through PULL_TO_REFRESH and RELEASE_TO_REFRESH to
 * REFRESHING. Each state drives the header or the footer, picked by currentMode; under BOTH, each
 * drag sets currentMode from the direction it starts in. The subclass's isReadyForPullStart and
 * isReadyForPullEnd decide where a drag may begin. Unlike the library, every scroll here jumps at
 * once instead of animating.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPull() {
            return this == PULL_FROM_START || this == PULL_FROM_END || this == BOTH;
        }

        boolean pullsFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean pullsFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }

        /** the ptrMode attribute values */
        static Mode fromInt(int value) {
            switch (value) {
                case 0: return DISABLED;
                case 2: return PULL_FROM_END;
                case 3: return BOTH;
                case 4: return MANUAL_REFRESH_ONLY;
                default: return PULL_FROM_START;
            }
        }
    }

    public static final class Orientation {
        public static final int VERTICAL = 0;
        public static final int HORIZONTAL = 1;

        private Orientation() {
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** A listener type the app registers with a(c) but that declares no callback. */
    public interface c {
    }

    static final float FRICTION = 2.0f;
    static final int RESET = 0, PULL_TO_REFRESH = 1, RELEASE_TO_REFRESH = 2, REFRESHING = 3, MANUAL_REFRESHING = 4;

    protected T mRefreshableView;
    private final FrameLayout wrapper;
    private final PullLoadingView header;
    private final PullLoadingView footer;
    private final int loadingSize;
    private final int touchSlop;
    private Mode mode;
    private Mode currentMode;
    private int state = RESET;
    private boolean dragging;
    private float initialY, lastY, lastX;
    private OnRefreshListener<T> refreshListener;
    private OnRefreshListener2<T> refreshListener2;
    private final ILoadingLayout proxy = new ILoadingLayout() {
        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            header.setLastUpdatedLabel(label);
            footer.setLastUpdatedLabel(label);
        }

        @Override
        public void setLoadingDrawable(Drawable drawable) {
            header.setLoadingDrawable(drawable);
            footer.setLoadingDrawable(drawable);
        }

        @Override
        public void setPullLabel(CharSequence label) {
            header.setPullLabel(label);
            footer.setPullLabel(label);
        }

        @Override
        public void setRefreshingLabel(CharSequence label) {
            header.setRefreshingLabel(label);
            footer.setRefreshingLabel(label);
        }

        @Override
        public void setReleaseLabel(CharSequence label) {
            header.setReleaseLabel(label);
            footer.setReleaseLabel(label);
        }

        @Override
        public void setTextColor(ColorStateList color) {
            header.setTextColor(color);
            footer.setTextColor(color);
        }
    };

    public PullToRefreshBase(Context context) {
        this(context, null, Mode.PULL_FROM_START);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, modeOf(attrs));
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, null, mode);
    }

    private PullToRefreshBase(Context context, AttributeSet attrs, Mode mode) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The header and footer are a fixed 60 dp tall, whereas the library sizes its loading
        // layouts from this view's own height.
        loadingSize = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new PullLoadingView(context);
        footer = new PullLoadingView(context);
        wrapper = new FrameLayout(context);
        mRefreshableView = createRefreshableView(context, attrs);
        wrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.addView(header, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loadingSize));
        super.addView(wrapper, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        super.addView(footer, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, loadingSize));
        setPadding(0, -loadingSize, 0, -loadingSize);
        setMode(mode);
    }

    private static Mode modeOf(AttributeSet attrs) {
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("ptrMode".equals(attrs.getAttributeName(i))) {
                    return Mode.fromInt(attrs.getAttributeIntValue(i, 1));
                }
            }
        }
        return Mode.PULL_FROM_START;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Children declared inside this view in XML go into the refreshable view, as in the library. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (!(mRefreshableView instanceof ViewGroup)) {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    /** The header and footer sit outside the bounds; the refreshable view fills them exactly. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LayoutParams lp = (LayoutParams) wrapper.getLayoutParams();
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            lp.height = MeasureSpec.getSize(heightMeasureSpec);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected final FrameLayout getRefreshableViewWrapper() {
        return wrapper;
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return proxy;
    }

    public final Mode getMode() {
        return mode;
    }

    public final Mode getCurrentMode() {
        return currentMode;
    }

    public final void setMode(Mode mode) {
        if (mode == null) {
            mode = Mode.PULL_FROM_START;
        }
        this.mode = mode;
        currentMode = mode != Mode.BOTH ? mode : Mode.PULL_FROM_START;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
        refreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        refreshListener2 = listener;
        refreshListener = null;
    }

    /** Registers a c; it declares no callback, so nothing is ever called on it. */
    public final void a(c listener) {
    }

    public final boolean isRefreshing() {
        return state == REFRESHING || state == MANUAL_REFRESHING;
    }

    /** Shows the refreshing state (from the end for PULL_FROM_END / MANUAL_REFRESH_ONLY) and calls the listener. */
    public final void setRefreshing() {
        if (!isRefreshing()) {
            setState(MANUAL_REFRESHING);
        }
    }

    public final void onRefreshComplete() {
        if (isRefreshing()) {
            setState(RESET);
        }
    }

    /*
     * b(), q(), r(), v(): the callers drop the result. Apart from setRefreshing and
     * onRefreshComplete every public no-arg member of the library is a getter, so these only
     * answer isRefreshing() and change nothing.
     */
    public final boolean b() {
        return isRefreshing();
    }

    public final boolean q() {
        return isRefreshing();
    }

    public final boolean r() {
        return isRefreshing();
    }

    public final boolean v() {
        return isRefreshing();
    }

    public void setLoadingDrawable(Drawable drawable) {
        proxy.setLoadingDrawable(drawable);
    }

    public void setPullLabel(CharSequence label) {
        proxy.setPullLabel(label);
    }

    public void setRefreshingLabel(CharSequence label) {
        proxy.setRefreshingLabel(label);
    }

    public void setReleaseLabel(CharSequence label) {
        proxy.setReleaseLabel(label);
    }

    private boolean isReadyForPull() {
        return (mode.pullsFromStart() && isReadyForPullStart()) || (mode.pullsFromEnd() && isReadyForPullEnd());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The library by default consumes moves while refreshing, so the content cannot scroll;
        // here the touch is passed on and the child scrolls.
        if (!mode.permitsPull() || isRefreshing()) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragging = false;
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && dragging) {
            return true;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            initialY = lastY = event.getY();
            lastX = event.getX();
            dragging = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            float y = event.getY();
            float dy = y - lastY;
            if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(event.getX() - lastX)) {
                if (dy > 0 && mode.pullsFromStart() && isReadyForPullStart()) {
                    startDrag(Mode.PULL_FROM_START, y);
                } else if (dy < 0 && mode.pullsFromEnd() && isReadyForPullEnd()) {
                    startDrag(Mode.PULL_FROM_END, y);
                }
            }
        }
        return dragging;
    }

    private void startDrag(Mode direction, float y) {
        lastY = y;
        dragging = true;
        if (mode == Mode.BOTH) {
            currentMode = direction;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mode.permitsPull() || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    initialY = lastY = event.getY();
                    lastX = event.getX();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // The library's onTouchEvent never starts a drag itself; it only continues one
                // begun in onInterceptTouchEvent.
                if (!dragging) {
                    // a drag that began on this view rather than on a child
                    float dy = event.getY() - initialY;
                    if (Math.abs(dy) > touchSlop) {
                        if (dy > 0 && mode.pullsFromStart() && isReadyForPullStart()) {
                            startDrag(Mode.PULL_FROM_START, initialY);
                        } else if (dy < 0 && mode.pullsFromEnd() && isReadyForPullEnd()) {
                            startDrag(Mode.PULL_FROM_END, initialY);
                        }
                    }
                }
                if (dragging) {
                    lastY = event.getY();
                    pullEvent();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (state == RELEASE_TO_REFRESH && (refreshListener != null || refreshListener2 != null)) {
                        setState(REFRESHING);
                    } else {
                        setState(RESET);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void pullEvent() {
        float distance = currentMode == Mode.PULL_FROM_END ? Math.max(initialY - lastY, 0) : Math.min(initialY - lastY, 0);
        int value = Math.round(distance / FRICTION);
        // The pull is capped at twice the loading height, so a 300 px finger move gives a 150 px
        // scroll, capped at 120 dp at the 60 dp size. The library caps the pull at half this
        // view's height.
        int max = loadingSize * 2;
        value = Math.max(-max, Math.min(max, value));
        scrollTo(0, value);
        if (value != 0) {
            int pulled = Math.abs(value);
            if (state != PULL_TO_REFRESH && pulled <= loadingSize) {
                setState(PULL_TO_REFRESH);
            } else if (state == PULL_TO_REFRESH && pulled > loadingSize) {
                setState(RELEASE_TO_REFRESH);
            }
        }
    }

    private PullLoadingView active() {
        return currentMode == Mode.PULL_FROM_START ? header : footer;
    }

    private void setState(int newState) {
        state = newState;
        switch (newState) {
            case PULL_TO_REFRESH:
                active().pull();
                break;
            case RELEASE_TO_REFRESH:
                active().release();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                active().refreshing();
                // The library smooth-scrolls here and calls the refresh listener only when that
                // scroll ends, and it marks both the header and the footer as refreshing when the
                // mode shows both. Here the view jumps at once, calls the listener straight away
                // and updates only the active view.
                scrollTo(0, currentMode == Mode.PULL_FROM_START ? -loadingSize : loadingSize);
                callRefreshListener();
                break;
            default:
                dragging = false;
                header.reset();
                footer.reset();
                // The library smooth-scrolls back to 0 on reset, whereas this jumps there.
                scrollTo(0, 0);
                break;
        }
    }

    private void callRefreshListener() {
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else if (refreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_START) {
                refreshListener2.onPullDownToRefresh(this);
            } else if (currentMode == Mode.PULL_FROM_END) {
                refreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
