/*
 * Shows a modal dialog built from an inflated layout, with the title, content and button texts
 * supplied by the caller, and reports the button press through a callback. The constructor does
 * all of the setup. Because cancel is turned off, the button is the only way to close the dialog.
 * Its click dismisses the dialog and then calls the callback with SUCCESS and no error text.
 */
package com.soldetix.supersdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Anti-addiction warning: a title, a content text and one button. The button closes the dialog
 * and calls back SUCCESS. It cannot be cancelled, so the player has to acknowledge it.
 */
public class LYYYBWarnDialog extends Dialog implements View.OnClickListener {
    private WarnCallBackInterface callBackInterface;

    public LYYYBWarnDialog(Activity activity, String title, String content, String buttonText, WarnCallBackInterface callback) {
        super(activity);
        // Clears the default window background, so only the inflated layout is drawn.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This must come before setContentView, because Android throws when a window feature is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        callBackInterface = callback;
        View view = LayoutInflater.from(activity).inflate(ResUtil.getLayoutId(activity, "supersdk_layout_warn_dialog"), null);
        setContentView(view);
        ((TextView) view.findViewById(ResUtil.getId(activity, "tv_warn_title"))).setText(title);
        ((TextView) view.findViewById(ResUtil.getId(activity, "tv_warn_content"))).setText(content);
        Button btnOk = view.findViewById(ResUtil.getId(activity, "btn_warn_ok"));
        btnOk.setText(buttonText);
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback runs, so a callback that opens another
        // dialog does not stack it on top of this one.
        dismiss();
        // If the constructor was given a null callback, this line throws a NullPointerException
        // after the dialog is already gone.
        callBackInterface.call(ActivateStatus.SUCCESS, null);
    }

    public interface WarnCallBackInterface {
        public void call(ActivateStatus status, String errInfo);
    }

    public enum ActivateStatus {
        SUCCESS
    }
}
