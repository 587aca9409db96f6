/*
 * Shows a login notice built from the login layout inside the same white two-button frame the
 * other dialogs here use. GetView inflates the content and hands it to GetTwoButtonView, which
 * wires the close, negative and positive buttons to the click listener.
 */
package com.wellavik.billiardsmate.Component.CustomDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.wellavik.billiardsmate.R;

public class DgLoginDialog extends DgDialog {


    public DgLoginDialog(@NonNull Context context)
    {
        super(context);
    }

    public DgLoginDialog(@NonNull Context context, String gps)
    {
        super(context);

    }

    public DgLoginDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public DgLoginDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Close and negative both report BUTTON_NEGATIVE and positive reports BUTTON_POSITIVE. When no
     * click listener is set, every button just dismisses the dialog, so the caller decides what
     * happens on confirm.
     */
    @Override
    protected View GetTwoButtonView(View lyContent, String title, String strPosi, String strNega)
    {
        // The frame is inflated with no parent, and the content view is added into its
        // v_custom_dialog container.
        View dialog = LayoutInflater.from(_Ctx).inflate(R.layout.layout_two_btn_white_dialog,null);

        LinearLayout lyDialog = dialog.findViewById(R.id.v_custom_dialog);
        lyDialog.addView(lyContent);

        AppCompatTextView txtTitle = dialog.findViewById(R.id.txt_two_btn_dialog_title);
        txtTitle.setText(title);

        DgLoginDialog dlg = this;

        dialog.findViewById(R.id.btn_two_btn_dialog_close).setOnClickListener(view -> {
            if (dlg._ClickListener != null) {
                dlg._ClickListener.onClick(dlg,DialogInterface.BUTTON_NEGATIVE);
            } else {
                dlg.dismiss();
            }
        });

        _btnNega = dialog.findViewById(R.id.btn_dialog_nega);
        _btnNega.setVisibility(View.VISIBLE);
        _btnNega.setText(strNega);
        _btnNega.setOnClickListener(view -> {
            if (dlg._ClickListener != null) {
                dlg._ClickListener.onClick(dlg,DialogInterface.BUTTON_NEGATIVE);
            } else {
                dlg.dismiss();
            }
        });

        _btnPosi = dialog.findViewById(R.id.btn_dialog_posi);
        _btnPosi.setVisibility(View.VISIBLE);
        _btnPosi.setText(strPosi);
        _btnPosi.setOnClickListener(view -> {
            if (dlg._ClickListener != null) {
                dlg._ClickListener.onClick(dlg,DialogInterface.BUTTON_POSITIVE);
            } else {
                dlg.dismiss();
            }
        });

        return dialog;
    }

    /**
     * The title is fixed, and the button labels come from the shared dialog_ok and dialog_cancel
     * strings.
     */
    @Override
    protected View GetView()
    {
        LayoutInflater factory = LayoutInflater.from(_Ctx);
        View dialogLyt = factory.inflate(R.layout.layout_dialog_login,null);

        return GetTwoButtonView(dialogLyt,"로그인 알림",_Ctx.getString(R.string.dialog_ok),_Ctx.getString(R.string.dialog_cancel));

    }


}
