package com.lannorix.fm.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A tag row that shows its items on one line or on several. The tag lists of the screens are
 * built from its Item type.
 */
public class SingleLineMultiLineView extends LinearLayout {

    /** Read by SingleLineClickListener when a tag is clicked. */
    ItemListener itemListener;

    public SingleLineMultiLineView(Context context) {
        super(context);
    }

    public SingleLineMultiLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** One tag: the text it shows. */
    public static class Item {
        private final String text;

        public Item(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }

    /** Marks a listener for tag clicks; it declares no methods. */
    public interface ItemListener {
    }

    /** Marks a screen that reacts to tag selection; it declares no methods. */
    public interface OnSelectListener {
    }
}
