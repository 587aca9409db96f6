/*
 * Asks the user to confirm spending one membership discount voucher on a named billiard hall.
 * GetView builds the message from _BillName and _MemPoint, which the three-argument constructor
 * sets. It wires the use button to _ClickListener with which = 0 and wraps the body with
 * GetTitleView under a fixed title.
 */
package com.wellavik.billiardsmate.Component.CustomDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellavik.billiardsmate.R;

public class DgVipConfirmDialog extends DgDialog {

    private String _Title;
    private String _Msg;

    private int _MemPoint;
    private String _BillName;


    public DgVipConfirmDialog(@NonNull Context context) {
        super(context);

    }

    public DgVipConfirmDialog(@NonNull Context context, int memPoint, String name) {
        super(context);
        this._MemPoint = memPoint;
        this._BillName = name;

    }

    public DgVipConfirmDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }


    @Override
    protected View GetView() {
        View view = LayoutInflater.from(_Ctx).inflate(R.layout.layout_dialog_vip_confirm, null);

        TextView txt_content = view.findViewById(R.id.txt_content);

        // Html.fromHtml renders the name and the remaining count in red (#FF3333). With any other
        // constructor, _BillName is null and prints as "null", and _MemPoint prints as 0.
        txt_content.setText(Html.fromHtml("멤버십 할인권 1회 차감하여 " + "<font color='#FF3333'>" + _BillName +"</font>에 사용 하시겠습니까?" + "<br>" + "사용후 할인권 " + "<font color='#FF3333'>" + _MemPoint + "회</font>이용가능."));

        TextView txtUse = (TextView) view.findViewById(R.id.txtUse);
        // Alias for the dialog, because inside the anonymous listener this refers to the listener.
        DgVipConfirmDialog vipConfirmDialog = this;
        txtUse.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // _ClickListener is called directly here, so one has to be registered before the
                // dialog is shown.
                _ClickListener.onClick(vipConfirmDialog, 0);



            }
        });
        return GetTitleView(view, "멤버십 사용확인" );




    }



    public DgVipConfirmDialog SetTitleMsg(String title, String msg) {
        _Title = title;
        _Msg = msg;
        return this;

    }


}
