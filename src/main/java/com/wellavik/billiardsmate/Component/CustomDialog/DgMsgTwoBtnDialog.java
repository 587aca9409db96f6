/*
 * Shows a titled text message with OK and Cancel buttons. SetTitle and SetMsg store the strings
 * that GetView later puts into the layout and the two-button frame.
 */
package com.wellavik.billiardsmate.Component.CustomDialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellavik.billiardsmate.R;

public class DgMsgTwoBtnDialog extends DgDialog {

    private String _Title;
    private String _Msg;

    public DgMsgTwoBtnDialog(@NonNull Context context) {
        super(context);
    }

    public DgMsgTwoBtnDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public DgMsgTwoBtnDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * A null message or title leaves the matching text view empty.
     */
    @Override
    protected View GetView() {

        View dialogLyt = LayoutInflater.from(_Ctx).inflate(R.layout.layout_dialog_game_text,null);

        TextView txtMsg = dialogLyt.findViewById(R.id.txt_dialog_message);
        txtMsg.setText(_Msg);

        return GetTwoButtonView(dialogLyt,_Title,_Ctx.getString(R.string.dialog_ok),_Ctx.getString(R.string.dialog_cancel));
    }

    /**
     * Returns this so calls can be chained; the value is read only in GetView, so set it before
     * the content view is built.
     */
    public DgMsgTwoBtnDialog SetTitle(String title)
    {
        _Title = title;
        return this;
    }

    public DgMsgTwoBtnDialog SetMsg(String msg)
    {
        _Msg = msg;
        return this;
    }
}
