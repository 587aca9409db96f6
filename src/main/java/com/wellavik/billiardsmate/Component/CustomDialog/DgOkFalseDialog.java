/*
 * Builds an OK/cancel dialog whose body is one message line. GetView inflates the message layout,
 * fills it from _Msg, and passes it to GetTwoButtonView, which wraps it in the shared two-button
 * frame under _Title. The close icon and the cancel button both report BUTTON_NEGATIVE to
 * _ClickListener, and the OK button reports BUTTON_POSITIVE. When no listener is set, every button
 * just dismisses. Only the three-argument constructor sets _Title and _Msg; with any other
 * constructor both stay empty strings.
 */
package com.wellavik.billiardsmate.Component.CustomDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavik.billiardsmate.R;

public class DgOkFalseDialog extends DgDialog
{

    /**
     * The empty-string defaults mean setText receives "" rather than null when a constructor
     * leaves them unset.
     */
    String _Title = "";
    String _Msg = "";

    public DgOkFalseDialog(@NonNull Context context)
    {
        super(context);
    }

    public DgOkFalseDialog(@NonNull Context context,String title)
    {
        super(context);
    }

    public DgOkFalseDialog(@NonNull Context context, String title, String msg)
    {
        super(context);
        this._Title = title;
        this._Msg = msg;
    }

    public DgOkFalseDialog(@NonNull Context context, @StyleRes int themeResId)
    {
        super(context, themeResId);
    }

    public DgOkFalseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener)
    {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected View GetTwoButtonView(View _view, String title, String btnLeft, String btnRight)
    {
        LayoutInflater inf = LayoutInflater.from(_Ctx);
        // Inflated with a null parent, so the frame is built standalone and becomes the view that
        // GetTwoButtonView returns.
        View rootView = inf.inflate(R.layout.layout_two_btn_white_dialog, null);

        LinearLayout v_custom_dialog = rootView.findViewById(R.id.v_custom_dialog);

        // The content view goes inside the frame's v_custom_dialog container, so it must not
        // already have a parent, or addView throws.
        v_custom_dialog.addView(_view);

        AppCompatTextView txt_two_btn_dialog_title = (AppCompatTextView)rootView.findViewById(R.id.txt_two_btn_dialog_title);
        txt_two_btn_dialog_title.setText(title);

        rootView.findViewById(R.id.btn_two_btn_dialog_close).setOnClickListener((view)->
        {

            // With a listener set, the close icon does not dismiss on its own; the listener
            // decides.
            if(_ClickListener != null)
            {
                _ClickListener.onClick(DgOkFalseDialog.this, DialogInterface.BUTTON_NEGATIVE);
            }
            else
            {
                dismiss();
            }
        });

        _btnNega = (AppCompatButton) rootView.findViewById(R.id.btn_dialog_nega);
        _btnNega.setVisibility(View.VISIBLE);
        // btnRight labels the negative button and btnLeft the positive one, which is why GetView
        // passes OK first and Cancel second.
        _btnNega.setText(btnRight);
        _btnNega.setOnClickListener((view)->
        {

            if(_ClickListener != null)
            {
                _ClickListener.onClick(DgOkFalseDialog.this, DialogInterface.BUTTON_NEGATIVE);
            }
            else
            {
                dismiss();
            }
        });

        _btnPosi = (AppCompatButton) rootView.findViewById(R.id.btn_dialog_posi);
        _btnPosi.setVisibility(View.VISIBLE);
        _btnPosi.setText(btnLeft);
        _btnPosi.setOnClickListener((view)->
        {

            if(_ClickListener != null)
            {
                _ClickListener.onClick(DgOkFalseDialog.this, DialogInterface.BUTTON_POSITIVE);
            }
            else
            {
                dismiss();
            }
        });

        return rootView;
    }

    @Override
    protected View GetView()
    {
        LayoutInflater inf = LayoutInflater.from(_Ctx);
        View view = inf.inflate(R.layout.layout_dialog_okfalse, null);


        TextView txtMsg = (TextView)view.findViewById(R.id.msg);

        txtMsg.setText(_Msg);

        // The OK and cancel labels come from string resources, so they follow the device locale.
        return GetTwoButtonView(view, _Title, _Ctx.getString(R.string.dialog_ok), _Ctx.getString(R.string.dialog_cancel));
    }
}
