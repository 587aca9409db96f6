/*
 * A titled dialog that shows the member's payment barcode, point balance and a five-minute
 * countdown. onCreate requests MEMBER_BARCODE. A 200 response sets the point text, renders the
 * barcode image, shows the number in four-character groups and starts a Handler that ticks once
 * per second. The Handler dismisses the dialog when the countdown reaches zero. dismiss removes
 * pending ticks; any other status only shows the server message in a toast.
 */
package com.wellavik.billiardsmate.Component.CustomDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.QuameTia.Barcode.zxing.uBarcodeEncoder;
import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;

import java.text.DecimalFormat;
import java.util.Calendar;

public class DgBarcodeDialog extends DgDialog {


    /**
     * Five minutes in milliseconds: 5 × 60 × 1000 = 300000.
     */
    private static final long OPT_COUNT = 5 * 60 * 1000L;

    private AppCompatTextView txt_q;
    private AppCompatTextView _txtTime;
    private AppCompatImageView _imgBarcode;
    private AppCompatTextView _txtBarcode;

    private String _Barcode;
    /**
     * Only its MINUTE and SECOND fields are read, both for display and for the end test.
     */
    private Calendar _Timer;

    public DgBarcodeDialog(@NonNull Context context) {
        super(context);
    }

    public DgBarcodeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public DgBarcodeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RequestMemberBarcode();
    }

    @Override
    protected View GetView() {
        View view = LayoutInflater.from(_Ctx).inflate(R.layout.layout_dialog_barcode, null);

        _txtTime = view.findViewById(R.id.txt_popup_barcode_time);
        _imgBarcode = view.findViewById(R.id.img_popup_barcode);
        _txtBarcode = view.findViewById(R.id.txt_popup_barcode);
        txt_q = view.findViewById(R.id.txt_q);

        return GetTitleView(view, "Q to Pay");
    }

    @Override
    public void dismiss() {
        // Removes queued ticks; without this the handler would keep counting down after close and
        // could call dismiss again.
        _TimerHandler.removeMessages(0);
        super.dismiss();
    }

    /** 유저의 바코드를 요청 **/
    private void RequestMemberBarcode() {
        // Sends no parameters; the lambda passes the finished query to ResponseMemberBarcode.
        DgAPIFactory.RequestApi((DgActivity) _Ctx, DgAPI.MEMBER_BARCODE, (uParam)null,
                qry -> ResponseMemberBarcode(qry), null);
    }

    /** 유저의 바코드를 응답받음 **/
    private void ResponseMemberBarcode(uQuery query) {
        uResponseParam res = query.GetResponseParam();
        uParam head = res.GetHeader();
        int statusCode = head.SelectChild("statusCode").GetInteger();
        String message = head.SelectChild("message").GetString();
        if (statusCode == 200) {
            uParam body = res.GetBody();
            _Barcode = body.SelectChild("barCode").GetString();

            //포인트 추가
            int point = body.SelectChild("point").GetInteger();
            // Groups thousands with commas; for example, 1234567 becomes "1,234,567".
            DecimalFormat myFormatter = new DecimalFormat("###,###");
            String formatbill = myFormatter.format(point);
            txt_q.setText(""+formatbill);

            try {
                // If encoding throws, the error is only printed, so the image stays empty while
                // the text below is still set.
                Bitmap barcodeImage = uBarcodeEncoder.Encoding(_Barcode, 250, 65,
                        _Ctx.getResources().getDisplayMetrics());
                _imgBarcode.setImageBitmap(barcodeImage);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Needs at least 16 characters or substring throws; for example, "1234567890123456"
            // shows as "1234 5678 9012 3456".
            String strView = _Barcode.substring(0, 4) + " "
                    + _Barcode.substring(4, 8) + " "
                    + _Barcode.substring(8, 12) + " "
                    + _Barcode.substring(12, 16);
            _txtBarcode.setText(strView);

            _Timer = Calendar.getInstance();
            // The countdown starts from the minute and second fields of this instant, which each
            // tick then decrements.
            _Timer.setTimeInMillis(OPT_COUNT);
            _txtTime.setText(String.format("%02d : %02d", _Timer.get(Calendar.MINUTE), _Timer.get(Calendar.SECOND)));
            // 5분
            _TimerHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            Toast.makeText(_Ctx, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Built with no Looper argument, so it uses the looper of the thread that constructs the
     * dialog.
     */
    private Handler _TimerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            _Timer.add(Calendar.SECOND, -1);
            _txtTime.setText(String.format("%02d : %02d",
                    _Timer.get(Calendar.MINUTE), _Timer.get(Calendar.SECOND)));

            // Remaining time in seconds; after the 300th tick from 05 : 00 this reaches 0, and the
            // dialog closes instead of rescheduling.
            if ((_Timer.get(Calendar.MINUTE) * 60)
                    + _Timer.get(Calendar.SECOND) <= 0) {
                dismiss();
            } else {
                _TimerHandler.sendEmptyMessageDelayed(0, 1000);
            }
            // Returning false also lets Handler.handleMessage run, which does nothing by default.
            return false;
        }
    });
}
