/*
 * Shows server-supplied event images in a pager inside a popup that cannot be cancelled by back or
 * outside taps. onCreate builds the view through the base class with its root hidden, then
 * requests the common popup list. The reply either fills the pager and reveals the popup, or
 * dismisses the dialog when the list is empty or the status is not 200. Tapping an image that has
 * a link closes the popup and starts an ACTION_VIEW intent for it. The close control records the
 * checkbox state in shared preferences before dismissing.
 */
package com.wellavik.billiardsmate.Component.CustomDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.QuameTia.DataSet.Base.uValueObject;
import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Component.ImageViewPager.DgImagePagerAdapter;
import com.wellavik.billiardsmate.Component.ImageViewPager.DgImageViewPager;
import com.wellavik.billiardsmate.Model.DgEventPopupModel;
import com.wellavik.billiardsmate.Model.DgImagePagerModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgSharedPreferences;

import java.util.ArrayList;
import java.util.Calendar;

public class DgEventDialog extends DgDialog {
    private DgImagePagerAdapter _PagerAdapter;
    private DgImageViewPager _ViewPager;
    private AppCompatCheckBox _ChkToday;
    private LinearLayout _btnDismiss;
    private ConstraintLayout bg_popup;

    private Calendar _Timer;
    private ArrayList<DgEventPopupModel> _Events;
    private String _Barcode;

    /**
     * Each message subtracts one second from _Timer and, while minutes*60+seconds stays above
     * zero, schedules the next message 2000 ms later; e.g. 0:03 becomes 0:02 and repeats, 0:01
     * becomes 0:00 and dismisses. Hours are not part of the check.
     */
    private Handler _TimerHandler   = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            _Timer.add( Calendar.SECOND, -1);

            if( (_Timer.get(Calendar.MINUTE) * 60 + _Timer.get(Calendar.SECOND)) <= 0 ){
                DgEventDialog.this.dismiss();
            } else {
                _TimerHandler.sendEmptyMessageDelayed(0, 1000 * 2);
            }

            return false;
        }
    });

    public DgEventDialog(@NonNull Context context) {
        super(context);
    }

    public DgEventDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public DgEventDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the close control, a linked image, the timer or the response handling can close it.
        setCancelable(false);

        // Runs after super.onCreate, so GetView has already assigned bg_popup and _ViewPager,
        // which the reply fills.
        RequestCommonPopup();
    }

    @Override
    protected View GetView() {
        View container  = LayoutInflater.from(_Ctx).inflate(R.layout.layout_dialog_event, null);

        bg_popup    = container.findViewById(R.id.bg_popup);
        // Hidden until a non-empty list arrives, so a dialog dismissed for an empty or failed
        // reply never shows content.
        bg_popup.setVisibility(View.GONE);

        _ViewPager  = container.findViewById(R.id.vp_popup_event);
        _ChkToday   = container.findViewById(R.id.chk_popup_event);
        _btnDismiss = container.findViewById(R.id.ly_popup_event_close);

        _btnDismiss.setOnClickListener(v -> {
            if( _ChkToday.isChecked() ){
                Calendar cal = Calendar.getInstance();
                // "오늘 하루 보지 않기": 오늘 날짜도 저장해 다음 날에는 다시 보이게 한다.
                DgSharedPreferences.GetInstance().SetPreferences("popupDate", String.format("%tF", cal));
                DgSharedPreferences.GetInstance().SetPreferences("popup", 1);
            } else {
                DgSharedPreferences.GetInstance().SetPreferences("popup", 0);
            }

            DgEventDialog.this.dismiss();
        });

        return container;
    }

    @Override
    public void dismiss() {
        // Removing pending what-0 messages keeps a later tick from calling dismiss again on a
        // closed dialog.
        _TimerHandler.removeMessages( 0 );

        super.dismiss();
    }

    /********************
     * Request API
     * *****************/
    /**
     * 공통 팝업 조회
     */
    private void RequestCommonPopup() {
        // The context must be a DgActivity or the cast throws ClassCastException; no request
        // parameters are sent.
        DgAPIFactory.RequestApi((DgActivity) _Ctx, DgAPI.COMMON_POPUP, (uParam) null, rQuery -> {
            ResponseCommonPopup(rQuery);
        }, null);
    }

    /**
     * 공통 팝업 응답
     *
     * @param rQuery
     */
    private void ResponseCommonPopup( uQuery rQuery ) {
        uResponseParam response = rQuery.GetResponseParam();

        uParam rHeader  = response.GetHeader();
        int status      = rHeader.SelectChild("statusCode").GetInteger();
        String message  = rHeader.SelectChild("message").GetString();

        if( status == 200 ){
            ArrayList<DgImagePagerModel> tmpImages; // List For Adapter
            ArrayList<uValueObject> tmpEvents;      // Response List
            uParam rBody    = response.GetBody();

            tmpImages       = new ArrayList<>();
            tmpEvents       = rBody.SelectChild("list").GetArray();

            // An empty list closes the dialog without ever revealing it.
            if( tmpEvents.size() <= 0 ){
                this.dismiss();
            } else {
                // _Events and tmpImages are filled in the same order, so the pager position p
                // passed to the click handler indexes the matching event.
                _Events = new ArrayList<>();
                for( uValueObject obj : tmpEvents ){
                    DgEventPopupModel event = new DgEventPopupModel(obj.GetData());

                    tmpImages.add(new DgImagePagerModel(event));
                    _Events.add(event);
                }

                _PagerAdapter   = new DgImagePagerAdapter(getContext(), tmpImages);
                _PagerAdapter.SetOnClickListener((v, p) -> {
                    DgEventPopupModel event  = _Events.get(p);

                    // Images with a null or empty link ignore taps; otherwise the popup closes
                    // first and the link is opened.
                    if( event.GetLinkUrl() != null && !event.GetLinkUrl().isEmpty() ) {
                        DgEventDialog.this.dismiss();

                        Intent intent   = new Intent(Intent.ACTION_VIEW, Uri.parse(event.GetLinkUrl()));

                        _Ctx.startActivity( intent );
                    }
                });

                _ViewPager.SetAdapter(_PagerAdapter);
                bg_popup.setVisibility(View.VISIBLE);
            }
        } else {
            // Any non-200 status shows the server message as a short toast and closes the dialog.
            Toast.makeText(_Ctx, message, Toast.LENGTH_SHORT).show();

            this.dismiss();
        }
    }
}
