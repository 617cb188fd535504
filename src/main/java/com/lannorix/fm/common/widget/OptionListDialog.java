/*
 * Dialog showing a title, a close icon and a single-choice list of text options with a check mark
 * on the selected one. Builder collects the title, items, selected index and listener and hands
 * them to a new dialog, which keeps them in fields until refresh copies them into the title view
 * and list adapter. show always refreshes first, so values set through the protected setters reach
 * the screen on the next show. Row clicks go through OptionItemClickListener, which moves the
 * check mark and reports the position together with the dialog.
 */
package com.lannorix.fm.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannorix.fm.R;

public final class OptionListDialog extends Dialog {

  public static final class Builder {
    private int themeResId = R.style.Theme_DialogTheme;
    /**
     * Nothing in the builder changes this, so built dialogs can always be canceled and close on an
     * outside touch.
     */
    private boolean cancelable = true;
    private Context context;
    private CharSequence title;
    private CharSequence[] items;
    private int selectedIndex;
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnClickListener itemListener;

    public Builder(Context context) {
      this.context = context;
    }

    public final void setTitle(CharSequence title) {
      this.title = title;
    }

    public final void setItems(CharSequence[] items, int selectedIndex,
        DialogInterface.OnClickListener listener) {
      this.items = items;
      // Index of the row shown checked; a value outside the item range leaves every row unchecked.
      this.selectedIndex = selectedIndex;
      this.itemListener = listener;
    }

    public final OptionListDialog create() {
      OptionListDialog dialog = new OptionListDialog(context);
      dialog.setCancelable(cancelable);
      if (cancelable) {
        dialog.setCanceledOnTouchOutside(true);
      }
      
      // These setters only store values; refresh below pushes them into the title view and
      // adapter.
      dialog.updateTitle(title);
      dialog.setOnCancelListener(cancelListener);
      dialog.setOptions(items, selectedIndex, itemListener);
      dialog.refresh();
      
      return dialog;
    }
  }

  private TextView titleView;

  private ImageView closeView;

  private ListView listView;

  private Context context;

  private OptionAdapter adapter;

  private CharSequence title;

  private CharSequence[] items;

  private int selectedIndex;

  private DialogInterface.OnClickListener itemListener;

  protected OptionListDialog(Context context) {
    super(context, R.style.Theme_DialogTheme);
    this.context = context;
    setContentView(R.layout.dialog_option_list);
    titleView = (TextView) findViewById(R.id.dialog_title);
    closeView = (ImageView) findViewById(R.id.dialog_close);
    listView = (ListView) findViewById(R.id.dialog_list_view);

    closeView.setOnClickListener(new DismissClickListener(this));
    // The fields are still unset at this point, so the adapter starts with no rows until refresh
    // copies values in.
    adapter =
        new OptionAdapter(this, items, selectedIndex, itemListener);

    listView.setAdapter(adapter);
    titleView.setText(title);
  }

  protected final void updateTitle(CharSequence title) {
    this.title = title;
  }

  protected final void setOptions(CharSequence[] items, int selectedIndex,
      DialogInterface.OnClickListener itemListener) {
    this.items = items;
    this.selectedIndex = selectedIndex;
    this.itemListener = itemListener;
  }

  /**
   * Copies the stored title, items, selection and listener into the views; with items left null
   * the list shows no rows.
   */
  protected final void refresh() {
    titleView.setText(title);
    if (adapter != null) {
      adapter.items = items;
      adapter.selectedIndex = selectedIndex;
      adapter.itemListener = itemListener;
      adapter.notifyDataSetChanged();
    }
  }

  @Override
  public final void show() {
    // Refreshing here makes values changed through updateTitle or setOptions after create appear
    // when the dialog opens.
    refresh();
    super.show();
  }

  public static final class OptionItemViews {
    public TextView text;
    public ImageView checkBox;
  }

  public static final class OptionAdapter extends BaseAdapter {
    private CharSequence[] items;
    Dialog dialog;
    int selectedIndex;
    DialogInterface.OnClickListener itemListener;

    public OptionAdapter(Dialog dialog, CharSequence[] items,
        int selectedIndex, DialogInterface.OnClickListener itemListener) {
      this.items = items;
      this.dialog = dialog;
      this.selectedIndex = selectedIndex;
      this.itemListener = itemListener;
    }

    @Override
    public final int getCount() {
      return items != null ? items.length : 0;
    }

    @Override
    public final Object getItem(int position) {
      // Returns null rather than throwing for null items or an out-of-range position.
      return items != null && position >= 0 && position < items.length ? items[position]
          : null;
    }

    @Override
    public final long getItemId(int position) {
      return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
      // Rows are inflated without a parent, so layout params on the row layout's root are not
      // applied.
      if (convertView == null) {
        convertView =
            LayoutInflater.from(dialog.getContext()).inflate(
                R.layout.list_item_option_dialog, null);
      }
      // The holder is attached once per row view and reused when the list recycles that view.
      if (convertView.getTag() == null) {
        OptionItemViews holder = new OptionItemViews();
        holder.text = (TextView) convertView.findViewById(R.id.text);
        holder.checkBox =
            (ImageView) convertView.findViewById(R.id.check_box);
        convertView.setTag(holder);
      }
      OptionItemViews holder = (OptionItemViews) convertView.getTag();
      holder.checkBox.setSelected(selectedIndex == position);
      if (items != null && position >= 0 && position < items.length) {
        holder.text.setText(items[position]);
      } else {
        holder.text.setText("");
      }
      // A new listener per bind ties a recycled row to its current position.
      convertView.setOnClickListener(new OptionItemClickListener(this, position));
      return convertView;
    }

  }

}
