/*
 * Shows a dialog with a description line and a text input inside the shared white two-button
 * frame. GetView inflates the body, keeps references to its EditText and TextView, fills in the
 * description from the constructor argument, and passes the body to GetTwoButtonView with the
 * title and the OK and Cancel strings. Every button reports back through _ClickListener as
 * BUTTON_POSITIVE or BUTTON_NEGATIVE. The dialog dismisses itself only when no listener is set.
 */
package com.wellavik.billiardsmate.Component.CustomDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavik.billiardsmate.R;

public class DgTextDialog extends DgDialog {
    private String _Title = "";
    private String _Desc = "";
    private DgListAdapter _Adapter;

    private OnListItemListener _Listener;
    /**
     * Public and assigned in GetView, so a click listener can read what the user typed; it stays
     * null until GetView has run.
     */
    public EditText edit;
    private TextView txt;

    public DgTextDialog(@NonNull Context context, String title, String desc) {
        super(context);
        this._Title = title;
        this._Desc = desc;
    }

    /**
     * Wraps v in the two-button frame. The close icon and the negative button both report
     * BUTTON_NEGATIVE, so a listener cannot tell them apart.
     */
    @Override
    protected View GetTwoButtonView(View v, String title, String positive, String nega) {
        View view = LayoutInflater.from(_Ctx).inflate(R.layout.layout_two_btn_white_dialog, null);

        LinearLayout contentLayout = view.findViewById(R.id.v_custom_dialog);

        // v is attached here, so it must not already have a parent, or addView throws.
        contentLayout.addView(v);

        AppCompatTextView txt_title = view.findViewById(R.id.txt_two_btn_dialog_title);
        txt_title.setText(title);


        View.OnClickListener _cancelListener = view1 -> {
            if(_ClickListener != null)
                _ClickListener.onClick(DgTextDialog.this, DialogInterface.BUTTON_NEGATIVE);
            else
                DgTextDialog.this.dismiss();
        };
        View btnClose2 = view.findViewById(R.id.btn_two_btn_dialog_close);
        btnClose2.setOnClickListener(_cancelListener);

        _btnNega = view.findViewById(R.id.btn_dialog_nega);
        _btnNega.setVisibility(View.VISIBLE);
        _btnNega.setText(nega);
        _btnNega.setOnClickListener(view2 -> {
            if (_ClickListener != null)
                _ClickListener.onClick(DgTextDialog.this, DialogInterface.BUTTON_NEGATIVE);
            else
                DgTextDialog.this.dismiss();
        });

        _btnPosi = view.findViewById(R.id.btn_dialog_posi);
        _btnPosi.setVisibility(View.VISIBLE);
        _btnPosi.setText(positive);
        _btnPosi.setOnClickListener(view2 -> {
            if (_ClickListener != null) {
                _ClickListener.onClick(DgTextDialog.this, DialogInterface.BUTTON_POSITIVE);
            } else {
                DgTextDialog.this.dismiss();
            }
        });


        return view;
    }

    @Override
    protected View GetView() {
        View view = LayoutInflater.from(_Ctx).inflate(R.layout.layout_dialog_txt, null);

        edit = (EditText)view.findViewById(R.id.edt_txt);
        txt = (TextView)view.findViewById(R.id.txt);
        txt.setText(_Desc);
        // OK is passed as the positive label and Cancel as the negative, following the parameter
        // order positive, nega.
        return this.GetTwoButtonView(view, _Title, _Ctx.getString(R.string.dialog_ok), _Ctx.getString(R.string.dialog_cancel));
    }

    public void SetItemClickListener(OnListItemListener listener) {
        _Listener = listener;
    }

    public interface OnListItemListener {
        void onItemClick();
    }
}
