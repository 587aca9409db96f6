/*
 * A one-button dialog like DgBasicDialog, but using the v2 layout and a button label chosen by the
 * caller. SetTitleMsg stores title, message and label and returns this; GetView hides the text
 * view for any null or empty value.
 */
package com.wellavik.billiardsmate.Component.CustomDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellavik.billiardsmate.R;

public class DgBasicDialogV2 extends DgDialog {

    private String _Title;
    private String _Msg;
    /**
     * Passed as is to GetOneBlackButtonView; unlike DgBasicDialog there is no resource default, so
     * it stays null until SetTitleMsg sets it.
     */
    private String _BtnName;

    public DgBasicDialogV2(@NonNull Context context) {
        super(context);
    }

    public DgBasicDialogV2(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public DgBasicDialogV2(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected View GetView() {
        View lay = LayoutInflater.from(_Ctx).inflate(R.layout.layout_dialog_title_v2, null);
        // A null or empty title or message hides that view with GONE instead of showing an empty
        // line.
        if (_Title == null ||
                _Title.isEmpty()) {
            lay.findViewById(R.id.txt_dialog_title).setVisibility(View.GONE);
        } else {
            ((TextView)lay.findViewById(R.id.txt_dialog_title)).setText(_Title);
        }

        if (_Msg == null ||
                _Msg.isEmpty()) {
            lay.findViewById(R.id.txt_dialog_message).setVisibility(View.GONE);
        } else {
            ((TextView)lay.findViewById(R.id.txt_dialog_message)).setText(_Msg);
        }

        return GetOneBlackButtonView(lay, _BtnName);
    }

    /**
     * All three values are read by GetView, so call this before the view is built.
     */
    public DgBasicDialogV2 SetTitleMsg(String title, String msg, String btnName) {
        _Title = title;
        _Msg = msg;
        _BtnName = btnName;
        return this;
    }
}
