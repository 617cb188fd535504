/*
 * Shows a themed message dialog that has two alternate layouts, a normal one and a special one,
 * and picks buttons, texts, image and click handlers by a style string. Callers use the static
 * entries showOperationSpecial, createOperationSpecial or showWithType. Each builds a Builder,
 * whose MessageDialog constructor fills static view fields that the static code then configures.
 * Setters with a normal and a special target test dialogLayout's visibility, so switchLayout must
 * run before them. Button listeners are wrapped so that the dialog dismisses first and any
 * ConfirmCallback runs after.
 */
package com.lannorix.fm.common.util.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannorix.fm.R;

/**
 * The static view fields are shared by all instances. Each constructor overwrites them, so static
 * helpers and the factory code act on the views of the most recently constructed dialog. The
 * context, image and both content texts are per instance.
 */
public final class MessageDialog extends Dialog {
    private static View botton_margin;
    private static LinearLayout dialogLayout;
    private static Button okButton;
    private static Button cancelButton;
    /**
     * Package-private so that CheckBoxClickProxy can click it directly.
     */
    static CheckBox updateCheckBox;
    /**
     * dialog_button_divider is shown by the normal styles only when both normal buttons are
     * visible; check_item_host forwards its clicks to updateCheckBox.
     */
    private static View dialog_button_divider, check_item_host;
    private static FrameLayout specailLayout;
    private static Button specialOkButton;
    private static Button specialCancelButton;
    private static ImageView specialImage;
    private Context context;
    private ImageView image;
    private TextView specialContentText;

    private TextView contentText;

    public MessageDialog(Context context) {
        this(context, (byte) 0);
    }

    /**
     * Inflates dialog_layout_new under the dialog theme, binds every view (replacing the static
     * ones), defaults to the normal layout and empties the content. It installs listeners that
     * only dismiss, so each button closes the dialog even if no style sets a listener.
     */
    private MessageDialog(Context context, byte unused) {
        super(context, R.style.Theme_DialogTheme);
        this.context = context;
        setContentView(R.layout.dialog_layout_new);
        dialogLayout = (LinearLayout) findViewById(R.id.dialog_layout);
        contentText = (TextView) findViewById(R.id.dialog_content);
        okButton = (Button) findViewById(R.id.ok);
        cancelButton = (Button) findViewById(R.id.cancel);
        updateCheckBox = (CheckBox) findViewById(R.id.update_checked);
        check_item_host = findViewById(R.id.check_item_host);
        // Tapping the host is turned into a checkbox click, so the box toggles and its
        // checked-change listener fires either way.
        check_item_host.setOnClickListener(new CheckBoxClickProxy(this));
        dialog_button_divider = findViewById(R.id.dialog_button_divider);
        image = (ImageView) findViewById(R.id.img);
        specailLayout = (FrameLayout) findViewById(R.id.dialog_layout_specail);
        specialContentText = (TextView) findViewById(R.id.dialog_content_special);
        specialOkButton = (Button) findViewById(R.id.ok_special);
        specialCancelButton = (Button) findViewById(R.id.cancel_special);
        specialImage = (ImageView) findViewById(R.id.img_special);

        // Making dialogLayout visible here is what the visibility test below and every later
        // visibility-based setter rely on.
        switchLayout(false);
        botton_margin = findViewById(R.id.botton_margin);
        if (dialogLayout.getVisibility() == View.VISIBLE) {
            // Lets the content text scroll when it is longer than the view's height.
            contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
            contentText.setText("");
        } else {
            specialContentText.setMovementMethod(ScrollingMovementMethod.getInstance());
            specialContentText.setText("");
        }
        // 取消和对应按钮时均需要消失
        cancelButton.setOnClickListener(new CancelDismissListener(this));
        // setOkListener and setCancelListener later replace these defaults on the same buttons.
        okButton.setOnClickListener(new OkDismissListener(this));
        specialOkButton.setOnClickListener(new DialogDismissListener(this));
        specialCancelButton.setOnClickListener(new DialogCloseListener(this));
    }

    /**
     * Shows exactly one of the two layouts: true selects the special one. The Boolean is unboxed,
     * so a null argument throws NullPointerException.
     */
    private static void switchLayout(Boolean isSpecial) {
        if (isSpecial) {
            specailLayout.setVisibility(View.VISIBLE);
            dialogLayout.setVisibility(View.GONE);
        } else {
            dialogLayout.setVisibility(View.VISIBLE);
            specailLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Writes to whichever layout is visible. For example, after switchLayout(true) in
     * operation_update the message lands in specialContentText.
     */
    public final void setContent(CharSequence content) {
        if (dialogLayout.getVisibility() == View.VISIBLE) {
            contentText.setText(content);
        } else {
            specialContentText.setText(content);
        }
    }

    /**
     * Sets only the special layout's image. The Integer that callers pass is unboxed to int, so it
     * must not be null.
     */
    public final void setSpecialImage(int imageRes) {
        specialImage.setImageDrawable(getContext().getResources().getDrawable(imageRes));
    }

    public final void setImage(int imageRes) {
        image.setImageDrawable(getContext().getResources().getDrawable(imageRes));
    }

    /**
     * GONE also frees the image's space in the layout; a null Boolean throws on unboxing.
     */
    public final void setImageVisible(Boolean visible) {
        if (visible) {
            image.setVisibility(View.VISIBLE);
        } else {
            image.setVisibility(View.GONE);
        }
    }

    /**
     * contentId is a string resource id resolved by setText(int). Callers pass Integer values,
     * which are unboxed here, so null throws.
     */
    private static void setOkText(int contentId) {
        if (dialogLayout.getVisibility() == View.VISIBLE) {
            okButton.setText(contentId);
        } else {
            specialOkButton.setText(contentId);
        }
    }

    private static void setCancelText(int contentId) {
        if (dialogLayout.getVisibility() == View.VISIBLE) {
            cancelButton.setText(contentId);
        } else {
            specialCancelButton.setText(contentId);
        }
    }

    /**
     * Sets the click listener for the positive button of this dialog. The
     * dismiss behavior of this button is that the dialog will be automatically
     * dismissed when clicking it.
     */
    public final void setOkListener(View.OnClickListener listener) {
        // Whichever button is chosen, the wrapper replaces the constructor's default. With the
        // normal layout visible, okButton gets DismissBeforeListener(this, listener).
        if (dialogLayout.getVisibility() == View.VISIBLE) {
            okButton.setOnClickListener(wrapListener(listener));
        } else {
            specialOkButton.setOnClickListener(wrapListener(listener));
        }
    }

    /**
     * Sets the click listener for the negative button of this dialog. The
     * dismiss behavior of this button is that the dialog will be automatically
     * dismissed when clicking it.
     */
    public final void setCancelListener(View.OnClickListener listener) {
        if (dialogLayout.getVisibility() == View.VISIBLE) {
            cancelButton.setOnClickListener(wrapListener(listener));
        } else {
            specialCancelButton.setOnClickListener(wrapListener(listener));
        }
    }

    /**
     * To make the dialog dismiss just after click event, automatically.
     */
    private View.OnClickListener wrapListener(final View.OnClickListener listener) {
        return new DismissBeforeListener(this, listener);
    }

    /**
     * Shows an operation_special dialog in which a tap on the bottom margin dismisses it and runs
     * negativeAction. message is a string resource id resolved by getString, so it must not be
     * null.
     */
    public static void showOperationSpecial(Context context, Integer message,
            Integer positiveRes, Integer negativeRes,
            Integer imgRes, ConfirmCallback positiveAction, ConfirmCallback negativeAction) {
        create(context, "operation_special", positiveRes,
                negativeRes, imgRes,
                context.getString(message), positiveAction, negativeAction, true);
    }

    /**
     * Same style, but with isNeedShowBottomMragin false: outside taps do not close it and the
     * bottom margin gets no listener. create shows the dialog before it returns, so the result is
     * already visible.
     */
    public static MessageDialog createOperationSpecial(Context context, Integer message,
            Integer positiveRes, Integer negativeRes,
            Integer imgRes, ConfirmCallback positiveAction, ConfirmCallback negativeAction) {
        return create(context, "operation_special", positiveRes,
                negativeRes, imgRes,
                context.getString(message), positiveAction, negativeAction, false);
    }

    /**
     * message is literal text. In the operation_update branch positiveRes, negativeRes and imgRes
     * are unboxed and must be non-null, while onCheckedChangeListener may be null because it is
     * wrapped.
     */
    public static void showWithType(Context context, String message, Integer positiveRes,
            Integer negativeRes,
            Integer imgRes, ConfirmCallback callback, ConfirmCallback cancelCallback,
            CompoundButton.OnCheckedChangeListener onCheckedChangeListener,
            boolean isNeedShowBottomMargin) {
        // Must come before any static view access: constructing the Builder's dialog refills the
        // static fields, which would otherwise still point at the previous dialog's views.
        Builder builder = new Builder(context);
        // The style is fixed, so only the "operation_update" branch is ever taken.
        if ("operation_update".equals("info_confirm")) {
            // 只有确定时，显示确定对话框
            switchLayout(false);
            okButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            dialog_button_divider.setVisibility(View.GONE);
            builder.setOkListener(new BuilderDismissListener(builder));
        } else if ("operation_update".equals("operation_cancel")) {
            // 可操作时，显示操作对话框
            switchLayout(false);
            okButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            dialog_button_divider.setVisibility(View.VISIBLE);
            builder
            .setOkListener(new BuilderOkCallbackListener(builder, callback))
            .setCancelListener(new BuilderCallbackListener(builder, cancelCallback));
        } else if ("operation_update".equals("text")) {
            // 只有内容时，按钮隐藏
            switchLayout(false);
            okButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            dialog_button_divider.setVisibility(View.GONE);
        } else if ("operation_update".equals("info")) {
            switchLayout(false);
            okButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            dialog_button_divider.setVisibility(View.GONE);
            builder.setOkListener(new BuilderDismissOnlyListener(builder));
        } else if ("operation_update".equals("operation")) {
            if (imgRes != null) {
                builder.setImage(imgRes);
                builder.setImageVisible(true);
            } else {
                builder.setImageVisible(false);
            }
            switchLayout(false);
            okButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            dialog_button_divider.setVisibility(View.VISIBLE);
            builder.setOkListener(new OperationOkListener(builder, callback)).setCancelListener(
                    new OperationCallbackListener(builder, cancelCallback));
        } else if ("operation_update".equals("info_special")) {
            switchLayout(true);
            specialOkButton.setVisibility(View.VISIBLE);
            specialCancelButton.setVisibility(View.GONE);
            setOkText(positiveRes);
            builder.setSpecialImage(imgRes);
            builder.setOkListener(new SpecialInfoListener(builder, callback));
        } else if ("operation_update".equals("operation_special")) {
            switchLayout(true);
            specialOkButton.setVisibility(View.VISIBLE);
            setOkText(positiveRes);
            specialCancelButton.setVisibility(View.VISIBLE);
            setCancelText(negativeRes);
            builder.setSpecialImage(imgRes);
            updateCheckBox.setVisibility(View.VISIBLE);
            builder.setOkListener(new SpecialOkListener(builder, callback)).setCancelListener(
                    new SpecialCancelListener(builder, cancelCallback));
        } else if ("operation_update".equals("operation_update")) {
            // Special layout with both buttons titled from the given resources, the special image
            // set, and the checkbox host shown.
            switchLayout(true);
            specialOkButton.setVisibility(View.VISIBLE);
            setOkText(positiveRes);
            specialCancelButton.setVisibility(View.VISIBLE);
            setCancelText(negativeRes);
            builder.setSpecialImage(imgRes);
            // This visibility is overridden below by isNeedShowBottomMargin.
            check_item_host.setVisibility(View.VISIBLE);

            builder.setOkListener(new UpdateOkListener(builder, callback));
            // Wrapping lets a null caller listener be passed; the box reports through it whether
            // it is tapped directly or through its host.
            updateCheckBox.setOnCheckedChangeListener(new CheckedChangeWrapper(onCheckedChangeListener));

            builder.setCancelListener(new UpdateCallbackListener(builder, cancelCallback));
        }
        // Runs after switchLayout(true), so the message goes to specialContentText.
        builder.setContent(message);
        // With true, the host stays visible and a tap on botton_margin dismisses the dialog and
        // runs cancelCallback. With false, the host is hidden even though the branch showed it,
        // and neither outside touch nor the back key can close the dialog, so only the two buttons
        // can. No cancel listener is set, so a back-key cancel in the true case runs no callback.
        if (isNeedShowBottomMargin) {
            check_item_host.setVisibility(View.VISIBLE);
            botton_margin.setOnClickListener(new BottomMarginCallbackListener(builder, cancelCallback));
        } else {
            check_item_host.setVisibility(View.GONE);
            builder.disableOutsideCancel();
            builder.disableCancelable();
        }
        // Shown only after every view and listener is configured.
        builder.show();
    }

    /**
     * A style that matches no branch leaves the constructor defaults: normal layout, empty image
     * state and buttons that only dismiss. A null style throws at style.equals. The returned
     * dialog has already been shown.
     */
    private static MessageDialog create(Context context, String style, Integer positiveRes,
            Integer negativeRes,
            Integer imgRes, String message, ConfirmCallback callback,
            ConfirmCallback cancelCallback, boolean isNeedShowBottomMragin) {
        Builder builder = new Builder(context);
        // Each branch picks the layout first, because setOkText, setCancelText and setOkListener
        // choose their target by which layout is visible.
        if (style.equals("info_confirm")) {
            // 只有确定时，显示确定对话框
            switchLayout(false);
            okButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            dialog_button_divider.setVisibility(View.GONE);
            builder.setOkListener(new InfoDismissListener(builder));
        } else if (style.equals("operation_cancel")) {
            // 可操作时，显示操作对话框
            switchLayout(false);
            okButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            dialog_button_divider.setVisibility(View.VISIBLE);
            builder.setOkListener(new OperationCancelOkListener(builder, callback)).setCancelListener(
                    new OperationCancelListener(builder, cancelCallback));
        } else if (style.equals("text")) {
            // 只有内容时，按钮隐藏
            switchLayout(false);
            okButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
            dialog_button_divider.setVisibility(View.GONE);
        } else if (style.equals("info")) {
            switchLayout(false);
            okButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            dialog_button_divider.setVisibility(View.GONE);
            builder.setOkListener(new InfoOnlyListener(builder));
        } else if (style.equals("operation")) {
            // Only this style accepts a null imgRes. The special styles pass it to
            // setSpecialImage, which unboxes it.
            if (imgRes != null) {
                builder.setImage(imgRes);
                builder.setImageVisible(true);
            } else {
                builder.setImageVisible(false);
            }
            switchLayout(false);
            okButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            dialog_button_divider.setVisibility(View.VISIBLE);
            builder.setOkListener(new OperationPrimaryListener(builder, callback)).setCancelListener(
                    new OperationSecondaryListener(builder, cancelCallback));
        } else if (style.equals("info_special")) {
            switchLayout(true);
            specialOkButton.setVisibility(View.VISIBLE);
            specialCancelButton.setVisibility(View.GONE);
            setOkText(positiveRes);
            builder.setSpecialImage(imgRes);
            builder.setOkListener(new SpecialInfoCallbackListener(builder, callback));
        } else if (style.equals("operation_special")) {
            // Both special buttons take their titles from resources, and updateCheckBox itself is
            // made visible.
            switchLayout(true);
            specialOkButton.setVisibility(View.VISIBLE);
            setOkText(positiveRes);
            specialCancelButton.setVisibility(View.VISIBLE);
            setCancelText(negativeRes);
            builder.setSpecialImage(imgRes);
            updateCheckBox.setVisibility(View.VISIBLE);
            builder.setOkListener(new SpecialOkCallbackListener(builder, callback)).setCancelListener(
                    new SpecialCancelCallbackListener(builder, cancelCallback));
        } else if (style.equals("operation_update")) {
            switchLayout(true);
            specialOkButton.setVisibility(View.VISIBLE);
            setOkText(positiveRes);
            specialCancelButton.setVisibility(View.VISIBLE);
            setCancelText(negativeRes);
            builder.setSpecialImage(imgRes);
            check_item_host.setVisibility(View.VISIBLE);

            builder.setOkListener(new UpdateOkCallbackListener(builder, callback));
            // A listener that ignores every change replaces any earlier one, so the box toggles
            // without notifying anyone.
            updateCheckBox.setOnCheckedChangeListener(new NullCheckedChangeListener());

            builder.setCancelListener(new UpdateCallbackListenerB(builder, cancelCallback));
        }
        // With false, only outside-touch cancel is disabled. Unlike showWithType, cancelable stays
        // on, so the back key still closes the dialog without a callback. With true, a tap on
        // botton_margin dismisses the dialog and runs cancelCallback.
        if (!isNeedShowBottomMragin) {
            builder.disableOutsideCancel();
        } else {
            botton_margin.setOnClickListener(new BottomMarginDismissListener(builder, cancelCallback));
        }
        builder.setContent(message);
        builder.show();
        // The private dialog field is readable here because Builder is nested in this class.
        return builder.dialog;
    }

    /**
     * Fluent wrapper around one MessageDialog that it creates itself. Each setter forwards to the
     * dialog and returns this for chaining. The button listeners hold the builder and close the
     * dialog through dismiss.
     */
    public static final class Builder {
        private MessageDialog dialog;

        public Builder(Context context) {
            this.dialog = new MessageDialog(context);
        }

        /**
         * Only stops taps outside the window from closing the dialog.
         */
        public final Builder disableOutsideCancel() {
            dialog.setCanceledOnTouchOutside(false);
            return this;
        }

        /**
         * Also stops the back key and outside taps from cancelling, so only code such as the
         * button listeners can close it.
         */
        public final Builder disableCancelable() {
            dialog.setCancelable(false);
            return this;
        }

        public final Builder setContent(CharSequence content) {
            dialog.setContent(content);
            return this;
        }

        public final Builder setOkListener(View.OnClickListener listener) {
            dialog.setOkListener(listener);
            return this;
        }

        public final Builder setCancelListener(View.OnClickListener listener) {
            dialog.setCancelListener(listener);
            return this;
        }

        public final Builder setSpecialImage(int imageRes) {
            dialog.setSpecialImage(imageRes);
            return this;
        }

        public final Builder setImage(int imageRes) {
            dialog.setImage(imageRes);
            return this;
        }

        public final Builder setImageVisible(Boolean visible) {
            dialog.setImageVisible(visible);
            return this;
        }

        public final void show() {
            dialog.show();
        }

        public final void dismiss() {
            dialog.dismiss();
        }

    }
}
