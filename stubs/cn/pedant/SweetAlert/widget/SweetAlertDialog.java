// Stand-in for the SweetAlert dialog library: a plain dialog with a title, a content text and
// confirm, cancel and neutral buttons. A button without a listener dismisses the dialog.
package cn.pedant.SweetAlert.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SweetAlertDialog extends Dialog implements View.OnClickListener {
    public static final int NORMAL_TYPE = 0;
    public static final int WARNING_TYPE = 3;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private final TextView titleText;
    private final TextView contentText;
    private final Button confirmButton;
    private final Button cancelButton;
    private final Button neutralButton;
    private OnSweetClickListener confirmListener;
    private OnSweetClickListener cancelListener;
    private OnSweetClickListener neutralListener;

    /**
     * Builds a plain vertical layout with no icon, unlike the SweetAlert library, which shows an
     * icon for the alert type.
     */
    public SweetAlertDialog(Context context, int alertType) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        titleText = new TextView(context);
        titleText.setTextSize(20);
        contentText = new TextView(context);
        confirmButton = newButton(context, layout, "OK");
        cancelButton = newButton(context, layout, "Cancel");
        neutralButton = newButton(context, layout, "");
        layout.addView(titleText, 0);
        layout.addView(contentText, 1);
        cancelButton.setVisibility(View.GONE);
        neutralButton.setVisibility(View.GONE);
        setContentView(layout);
        changeAlertType(alertType);
    }

    private Button newButton(Context context, LinearLayout layout, String text) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(this);
        layout.addView(button);
        return button;
    }

    /**
     * Only the title colour changes here, while the library also swaps the type's icon.
     */
    public SweetAlertDialog changeAlertType(int alertType) {
        titleText.setTextColor(alertType == WARNING_TYPE ? Color.rgb(0xC0, 0x60, 0x00) : Color.DKGRAY);
        return this;
    }

    public SweetAlertDialog setTitleText(String text) {
        titleText.setText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        contentText.setText(text);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        cancelButton.setText(text);
        return this;
    }

    public SweetAlertDialog setNeutralText(String text) {
        neutralButton.setText(text);
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog showNeutralButton(boolean show) {
        neutralButton.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmListener = listener;
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public SweetAlertDialog setNeutralClickListener(OnSweetClickListener listener) {
        neutralListener = listener;
        return this;
    }

    /**
     * A button without a listener dismisses the dialog at once, while the library closes it with
     * an animation.
     */
    @Override
    public void onClick(View v) {
        OnSweetClickListener listener = v == confirmButton ? confirmListener
                : v == cancelButton ? cancelListener : neutralListener;
        if (listener != null) {
            listener.onClick(this);
        } else {
            dismiss();
        }
    }
}
