/*
 * Shows a version-check dialog. GetView inflates the version layout and passes it to
 * GetTwoButtonView with a fixed title and the OK and Cancel strings. GetTwoButtonView places the
 * body in the white two-button frame and wires the close icon, the negative button and the
 * positive button to _ClickListener with BUTTON_NEGATIVE or BUTTON_POSITIVE, falling back to
 * dismiss when no listener is set. This class passes no data into the body, so whatever it shows
 * comes from the layout itself.
 */
package com.wellavik.billiardsmate.Component.CustomDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.wellavik.billiardsmate.R;

public class DgVersionDialog extends DgDialog {
    public DgVersionDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * themeResId is forwarded to DgDialog; none of the constructors sets any state of this class.
     */
    public DgVersionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public DgVersionDialog(@NonNull Context context, String message) {
        super(context);

    }

    public DgVersionDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }

    @Override
    protected View GetTwoButtonView(View v, String title, String positive, String nega) {
        View view = LayoutInflater.from(_Ctx).inflate(R.layout.layout_two_btn_white_dialog, null);

        LinearLayout contentLayout = view.findViewById(R.id.v_custom_dialog);

        contentLayout.addView(v);

        AppCompatTextView txt_title = view.findViewById(R.id.txt_two_btn_dialog_title);
        txt_title.setText(title);


        // One listener instance serves the close icon, while the negative button gets its own
        // lambda with the same behaviour, so a change to one has to be copied to the other.
        View.OnClickListener _cancelListener = view1 -> {
            if(_ClickListener != null)
                _ClickListener.onClick(DgVersionDialog.this, DialogInterface.BUTTON_NEGATIVE);
            else
                DgVersionDialog.this.dismiss();
        };
        View btnClose2 = view.findViewById(R.id.btn_two_btn_dialog_close);
        btnClose2.setOnClickListener(_cancelListener);

        _btnNega = view.findViewById(R.id.btn_dialog_nega);
        _btnNega.setVisibility(View.VISIBLE);
        _btnNega.setText(nega);
        _btnNega.setOnClickListener(view2 -> {
            if (_ClickListener != null)
                _ClickListener.onClick(DgVersionDialog.this, DialogInterface.BUTTON_NEGATIVE);
            else
                DgVersionDialog.this.dismiss();
        });

        _btnPosi = view.findViewById(R.id.btn_dialog_posi);
        _btnPosi.setVisibility(View.VISIBLE);
        _btnPosi.setText(positive);
        // When a listener exists the dialog is not dismissed here; closing it is left to that
        // listener.
        _btnPosi.setOnClickListener(view2 -> {
            if (_ClickListener != null) {
                _ClickListener.onClick(DgVersionDialog.this, DialogInterface.BUTTON_POSITIVE);
            } else {
                DgVersionDialog.this.dismiss();
            }
        });


        return view;
    }

    @Override
    protected View GetView() {
        View view = LayoutInflater.from(_Ctx).inflate(R.layout.layout_dialog_version, null);

        return GetTwoButtonView(view, "버젼 확인", _Ctx.getString(R.string.dialog_ok), _Ctx.getString(R.string.dialog_cancel));
    }
}
