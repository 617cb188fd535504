package com.lannorix.fm.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's title bar: items on the left (usually back) and on the right, a centred title, and a
 * search mode in which an input box with a clear button takes the title's place.
 */
public class DTActionBar extends RelativeLayout {

    /** Side of the bar an item goes on. */
    public enum Position {
        LEFT, RIGHT
    }

    /** NORMAL shows the title; SEARCH shows the input box. */
    public enum Mode {
        NORMAL, SEARCH
    }

    /** One button of the bar: its icon, or its text when it has no icon. */
    public static class ActionBarItem {
        public String text;
        public Bitmap icon;

        public ActionBarItem(String text, Bitmap icon) {
            this.text = text;
            this.icon = icon;
        }
    }

    private static final int TEXT_COLOR = 0xFF333333;

    private final LinearLayout leftContainer;
    private final LinearLayout rightContainer;
    private final TextView titleView;
    private final LinearLayout searchBox;
    /** Read by DTActionBarClearListener. */
    final EditText inputText;
    final ImageView clearButton;
    private final List<ActionBarItem> items = new ArrayList<ActionBarItem>();
    private final List<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();
    private final List<Position> positions = new ArrayList<Position>();
    private View rightView;

    public DTActionBar(Context context) {
        this(context, null);
    }

    public DTActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMinimumHeight(dp(48));

        leftContainer = new LinearLayout(context);
        leftContainer.setId(View.generateViewId());
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftContainer, leftParams);

        rightContainer = new LinearLayout(context);
        rightContainer.setId(View.generateViewId());
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightContainer, rightParams);

        titleView = new TextView(context);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(TEXT_COLOR);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        titleParams.leftMargin = titleParams.rightMargin = dp(64);
        addView(titleView, titleParams);

        searchBox = new LinearLayout(context);
        searchBox.setGravity(Gravity.CENTER_VERTICAL);
        searchBox.setVisibility(GONE);
        inputText = new EditText(context);
        inputText.setSingleLine(true);
        inputText.setImeOptions(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        inputText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        searchBox.addView(inputText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        clearButton = new ImageView(context);
        clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clearButton.setVisibility(GONE);
        clearButton.setOnClickListener(new DTActionBarClearListener(this));
        searchBox.addView(clearButton, new LinearLayout.LayoutParams(dp(36), dp(36)));
        LayoutParams searchParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        searchParams.addRule(RIGHT_OF, leftContainer.getId());
        searchParams.addRule(LEFT_OF, rightContainer.getId());
        searchParams.leftMargin = searchParams.rightMargin = dp(8);
        addView(searchBox, searchParams);
    }

    /** One row high unless the layout fixes the height: its full-height items would stretch a wrap_content bar over the screen. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(48), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** Replaces the left side with item; listener handles its taps. */
    public void setLeftItem(ActionBarItem item, View.OnClickListener listener) {
        for (int i = positions.size() - 1; i >= 0; i--) {
            if (positions.get(i) == Position.LEFT) {
                remove(i);
            }
        }
        addAction(Position.LEFT, item, listener);
    }

    /** Adds item after the items already on that side. */
    public void addAction(Position position, ActionBarItem item, View.OnClickListener listener) {
        items.add(item);
        listeners.add(listener);
        positions.add(position);
        refresh();
    }

    /** Puts view alone on the right side, in place of its items; null leaves the right side empty. */
    public void setRightView(View view) {
        for (int i = positions.size() - 1; i >= 0; i--) {
            if (positions.get(i) == Position.RIGHT) {
                remove(i);
            }
        }
        rightView = view;
        refresh();
    }

    public void showRightView() {
        rightContainer.setVisibility(VISIBLE);
    }

    /** Redraws every item, after an item's text or icon was changed. */
    public void refresh() {
        leftContainer.removeAllViews();
        rightContainer.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            Position position = positions.get(i);
            View view = itemView(items.get(i), position);
            view.setOnClickListener(listeners.get(i));
            (position == Position.LEFT ? leftContainer : rightContainer)
                    .addView(view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        if (rightView != null) {
            if (rightView.getParent() instanceof LinearLayout) {
                ((LinearLayout) rightView.getParent()).removeView(rightView);
            }
            rightContainer.addView(rightView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setMode(Mode mode) {
        boolean search = mode == Mode.SEARCH;
        searchBox.setVisibility(search ? VISIBLE : GONE);
        titleView.setVisibility(search ? GONE : VISIBLE);
    }

    // Search mode.

    /** Shows a back button on the left that calls listener, to leave the search. */
    public void setOnCancelListener(View.OnClickListener listener) {
        setLeftItem(new ActionBarItem(null, null), listener);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        inputText.setOnEditorActionListener(listener);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        inputText.addTextChangedListener(watcher);
    }

    /** Fills the input and puts the cursor after the text. */
    public void setSearchText(String text) {
        inputText.setText(text);
        inputText.setSelection(inputText.getText().length());
        clearButton.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setHint(String hint) {
        inputText.setHint(hint);
    }

    public EditText getEditText() {
        return inputText;
    }

    /** The input holds text now, so it can be cleared. */
    public void onQueryNotEmpty() {
        clearButton.setVisibility(VISIBLE);
    }

    private void remove(int index) {
        items.remove(index);
        listeners.remove(index);
        positions.remove(index);
    }

    /** An item shows its icon, else its text; a left item with neither is a back arrow. */
    private View itemView(ActionBarItem item, Position position) {
        int padding = dp(12);
        if (item.icon != null || (position == Position.LEFT && item.text == null)) {
            ImageView image = new ImageView(getContext());
            if (item.icon != null) {
                image.setImageBitmap(item.icon);
            } else {
                image.setImageResource(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
            }
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            image.setPadding(padding, padding, padding, padding);
            image.setContentDescription(item.text);
            image.setMinimumWidth(dp(48));
            return image;
        }
        TextView text = new TextView(getContext());
        text.setText(item.text);
        text.setTextColor(TEXT_COLOR);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setGravity(Gravity.CENTER);
        text.setPadding(padding, 0, padding, 0);
        return text;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
