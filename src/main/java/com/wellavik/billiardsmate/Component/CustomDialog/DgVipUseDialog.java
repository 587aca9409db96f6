/*
 * Shows a used-voucher screen with the remaining voucher count and a per-second counter. GetView
 * fills in the texts from _Cnt, which the (context, cnt) constructor sets, and sends the first
 * message to handlerSecond. Each message increments _Count, writes it zero-padded to txtNum and
 * queues the next message one second later. _Count is never reset, so after the dialog stops and
 * starts again the counter carries on from its last value.
 */
package com.wellavik.billiardsmate.Component.CustomDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellavik.billiardsmate.R;

public class DgVipUseDialog extends DgDialog {

    private String _Title;
    private String _Msg;

    private int _Cnt;
    private int _Count = 1;
    /**
     * Assigned in GetView. handlerSecond writes to txtNum, so GetView has to run before the first
     * tick.
     */
    TextView txtNum;
    TextView txtCnt;


    public DgVipUseDialog(@NonNull Context context) {
        super(context);

    }

    public DgVipUseDialog(@NonNull Context context, int cnt) {
        super(context);
        this._Cnt = cnt;
    }

    public DgVipUseDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }


    @Override
    protected View GetView() {
        View view = LayoutInflater.from(_Ctx).inflate(R.layout.layout_dialog_use_vip, null);
        txtNum = (TextView) view.findViewById(R.id.txtNum);
        txtCnt = (TextView) view.findViewById(R.id.txtCnt);
        TextView txt_content = view.findViewById(R.id.txt_content);

        txt_content.setText( Html.fromHtml("멤버십 할인권을 <font color='#FF3333'>1회</font> 사용 하셨습니다.이 화면을 당구장에 보여주시면 <font color='#FF3333'>20%</font> 할인된 가격으로 사용할 수 있습니다."));

        txtCnt.setText("남은 횟수 " + _Cnt + "회");

        // Starts the one-second tick loop; it is stopped in onStop and resumed in onStart.
        handlerSecond.sendEmptyMessage(0);
        return GetTitleView(view, "당친 멤버십" );




    }



    public DgVipUseDialog SetTitleMsg(String title, String msg) {
        _Title = title;
        _Msg = msg;
        return this;

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clearing the queued message first keeps the one sent from GetView and this one from
        // running two loops that would count twice per second.
        handlerSecond.removeMessages(0);
        handlerSecond.sendEmptyMessage(0);
    }

    @Override
    protected void onStop() {
        handlerSecond.removeCallbacksAndMessages(null);
        super.onStop();
    }


    // Ticks once per second, showing a zero-padded running counter
    Handler handlerSecond = new Handler() {
        public void handleMessage(Message msg) {
            // _Count starts at 1 and is incremented before it is shown, so the first tick shows
            // 0002, and a count of 57 shows 0057.
            _Count = _Count + 1;
            String strCount = "";
            if (_Count < 10)
                strCount = "000";
            else if (_Count < 100)
                strCount = "00";
            else if (_Count < 1000)
                strCount = "0";
            else if (_Count < 10000)
                strCount = "0";
            strCount += _Count;
            txtNum.setText(strCount);
            handlerSecond.sendEmptyMessageDelayed(0, 1000);
        }
    };




}
