/*
 * Lets the user choose how to pay for a membership, by card or with Q points, and reports that
 * choice. GetView inflates the body, shows the card text first, and swaps the description when
 * either radio button is clicked. The buy button calls _ClickListener with 1 or 2 as which.
 * GetTitleView wraps the body under a fixed title.
 */
package com.wellavik.billiardsmate.Component.CustomDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgUtils;

public class DgVipDialog extends DgDialog {

    private String _Title;
    private String _Msg;

    private int _MemPoint;


    public DgVipDialog(@NonNull Context context) {
        super(context);

    }

    public DgVipDialog(@NonNull Context context, int memPoint) {
        super(context);
        this._MemPoint = memPoint;
    }

    public DgVipDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }


    @Override
    protected View GetView() {
        View view = LayoutInflater.from(_Ctx).inflate(R.layout.layout_dialog_vip, null);
        RadioButton radioBtn1 = (RadioButton) view.findViewById(R.id.r_btn1);
        RadioButton radioBtn2 = (RadioButton) view.findViewById(R.id.r_btn2);
        TextView txt_content = view.findViewById(R.id.txt_content);

        // The same text as in the radioBtn1 handler, so the initial description matches the card
        // option.
        txt_content.setText( Html.fromHtml("신용카드 결제 <font color='#FF3333'>10,000원</font><br/>으로 당구친구 멤버십을 구매합니다."));


        radioBtn1.setOnClickListener(new View.OnClickListener()
       {
           @Override
           public void onClick(View v)
           {
               txt_content.setText( Html.fromHtml("신용카드 결제 <font color='#FF3333'>10,000원</font><br/>으로 당구친구 멤버십을 구매합니다."));


           }
       });
        // Alias for the dialog, since inside the anonymous listeners this is the listener.
        DgVipDialog vipDialog = this;
        radioBtn2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // _MemPoint is read on each click and formatted by DgUtils.GetNumberFormat. Only
                // the constructor sets it, so the holdings shown stay the same while the dialog is
                // open.
                final Spanned styledText = Html.fromHtml("<font color='#000000'>보유Q:" + DgUtils.GetNumberFormat(_MemPoint) + "</font><br/><br/>당구친구 Q포인트 <font color='#FF3333'>10,000Q</font>로 당구친구 멤버십을 구매합니다.<br/>보유하신 Q가 부족하신경우 구매가 불가능합니다.");

                txt_content.setText( styledText);


            }
        });
        TextView txtBuy = (TextView) view.findViewById(R.id.txtBuy);
        txtBuy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The result is 1 unless radioBtn2 is checked, so it is also 1 when neither button
                // is checked. With the Q-point option checked, which = 2.
                int result = 1;
                if (radioBtn2.isChecked())
                    result = 2;
                _ClickListener.onClick(vipDialog, result);


            }
        });


        return GetTitleView(view, "결제수단 선택" );




    }



    public DgVipDialog SetTitleMsg(String title, String msg) {
        _Title = title;
        _Msg = msg;
        return this;

    }


}
