/*
 * A one-button dialog that shows an optional title and message with an OK label taken from
 * resources. SetTitleMsg stores the texts and returns this for chaining, and GetView hides the
 * text view for any null or empty value.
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

public class DgBasicDialog extends DgDialog {

    private String _Title;
    private String _Msg;

    public DgBasicDialog(@NonNull Context context) {
        super(context);
    }

    public DgBasicDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public DgBasicDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected View GetView() {
        View lay = LayoutInflater.from(_Ctx).inflate(R.layout.layout_dialog_title, null);
        // A null or empty title removes the view with GONE, so it takes no space instead of
        // leaving a blank line.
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

        return GetOneBlackButtonView(lay, _Ctx.getString(R.string.dialog_ok));
    }

    /**
     * GetView reads these fields as they are when it runs, so set them before the view is built.
     */
    public DgBasicDialog SetTitleMsg(String title, String msg) {
        _Title = title;
        _Msg = msg;

        return this;
    }
}
