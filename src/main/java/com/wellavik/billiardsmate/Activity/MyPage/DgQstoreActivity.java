/*
 * Runs the paid point purchase screen. Ten package buttons share one listener that stores the
 * chosen price, point count, product name and index in fields, and the payment button then starts
 * a chain of asynchronous steps. RequestPointOrderID asks the server for an order id,
 * ResponsePointOrderID stores it and calls Payment, and the Cyvebex done callback keeps the
 * payment result. RequestPointChkOrderID then sends that result back to the server, and
 * ResponsePointChkOrderID reports the outcome. Each step reads fields written by earlier ones, so
 * the calls must stay in this order, and screen time, selections and purchase results are reported
 * to analytics along the way.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.Debug.uLog;
import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;
import com.igaworks.v2.core.AdBrixRm;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.DgProject;
import com.wellavik.billiardsmate.Model.DgCyvebexModel;
import com.wellavik.billiardsmate.Model.DgDateTime;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgAppFly;
import com.wellavik.billiardsmate.Util.DgFirebase;
import com.wellavik.billiardsmate.Util.DgUtils;

import kr.co.cyvebex.Cyvebex;
import kr.co.cyvebex.CyvebexAnalytics;
import kr.co.cyvebex.CancelListener;
import kr.co.cyvebex.ConfirmListener;
import kr.co.cyvebex.DoneListener;
import kr.co.cyvebex.ErrorListener;
import kr.co.cyvebex.enums.Method;
import kr.co.cyvebex.enums.PG;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Point store screen. The user picks one of ten point packages, the server issues an order id,
 * Cyvebex charges the card, and the server then confirms the order.
 */
public class DgQstoreActivity extends DgActivity
{
    /**
     * _Desc1 and _Desc2 hold the two HTML-formatted header lines set in InitView.
     */
    private AppCompatTextView _Desc1, _Desc2;
    private AppCompatButton _BtnStorePayment;
    /**
     * Each package has a clickable layout and a selection image; only the selected package's image
     * is made visible.
     */
    private ConstraintLayout _BtnStore1000, _BtnStore5000, _BtnStore10000, _BtnStore20000, _BtnStore30000, _BtnStore50000, _BtnStore70000, _BtnStore100000, _BtnStore150000, _BtnStore200000;
    private AppCompatImageView _ImgStore1000, _ImgStore5000, _ImgStore10000, _ImgStore20000, _ImgStore30000, _ImgStore50000, _ImgStore70000, _ImgStore100000, _ImgStore150000, _ImgStore200000;

    /**
     * Filled from the server's orderId response field and read by both Payment and
     * RequestPointChkOrderID.
     */
    private String _OrderId;
    /**
     * Index 0 to 9 of the chosen package, or -1 when nothing is chosen; RequestPointOrderID
     * refuses to continue while it is negative.
     */
    private int _SelectIndex;
    /**
     * _Price is the won amount charged, while _Point is the number of points requested; they
     * differ for packages of 20000 points and up.
     */
    private int _Price;
    private int _Point;
    private String _Name;
    private DgCyvebexModel _Cyvebex;

    /**
     * Measures time spent on this screen: started in onCreate and stopped in onStop.
     */
    DgDateTime between_time;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dg_qstore);
        between_time = new DgDateTime();
        between_time.setStartTime();

        // Reports that the screen opened, with an empty label and a zero value.
        DgFirebase.trackBasic(this, DgFirebase.Type.qstore, "", 0);
        InitView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The end time is taken in onStop, so the duration also covers time spent in the Cyvebex
        // payment window if that window stops this activity.
        between_time.setEndTime();
        DgFirebase.trackBasic(this, DgFirebase.Type.qstore_off, "", between_time.getTimes());
    }

    private void InitView()
    {
        // Starts with no selection, so tapping payment before choosing a package only shows a
        // toast.
        _SelectIndex = -1;
        _BtnStore1000 = (ConstraintLayout)findViewById(R.id.btn_qpoint_1000);
        _ImgStore1000 = (AppCompatImageView)findViewById(R.id.img_bg_1000_sel);
        // All ten buttons share _PriceListener, which tells them apart by view id.
        _BtnStore1000.setOnClickListener(_PriceListener);

        _BtnStore5000 = (ConstraintLayout)findViewById(R.id.btn_qpoint_5000);
        _ImgStore5000 = (AppCompatImageView)findViewById(R.id.img_bg_5000_sel);
        _BtnStore5000.setOnClickListener(_PriceListener);

        _BtnStore10000 = (ConstraintLayout)findViewById(R.id.btn_qpoint_10000);
        _ImgStore10000 = (AppCompatImageView)findViewById(R.id.img_bg_10000_sel);
        _BtnStore10000.setOnClickListener(_PriceListener);

        _BtnStore20000 = (ConstraintLayout)findViewById(R.id.btn_qpoint_20000);
        _ImgStore20000 = (AppCompatImageView)findViewById(R.id.img_bg_20000_sel);
        _BtnStore20000.setOnClickListener(_PriceListener);

        _BtnStore30000 = (ConstraintLayout)findViewById(R.id.btn_qpoint_30000);
        _ImgStore30000 = (AppCompatImageView)findViewById(R.id.img_bg_30000_sel);
        _BtnStore30000.setOnClickListener(_PriceListener);

        _BtnStore50000 = (ConstraintLayout)findViewById(R.id.btn_qpoint_50000);
        _ImgStore50000 = (AppCompatImageView)findViewById(R.id.img_bg_50000_sel);
        _BtnStore50000.setOnClickListener(_PriceListener);

        _BtnStore70000 = (ConstraintLayout)findViewById(R.id.btn_qpoint_70000);
        _ImgStore70000 = (AppCompatImageView)findViewById(R.id.img_bg_70000_sel);
        _BtnStore70000.setOnClickListener(_PriceListener);

        _BtnStore100000 = (ConstraintLayout)findViewById(R.id.btn_qpoint_100000);
        _ImgStore100000 = (AppCompatImageView)findViewById(R.id.img_bg_100000_sel);
        _BtnStore100000.setOnClickListener(_PriceListener);

        _BtnStore150000 = (ConstraintLayout)findViewById(R.id.btn_qpoint_150000);
        _ImgStore150000 = (AppCompatImageView)findViewById(R.id.img_bg_150000_sel);
        _BtnStore150000.setOnClickListener(_PriceListener);

        _BtnStore200000 = (ConstraintLayout)findViewById(R.id.btn_qpoint_200000);
        _ImgStore200000 = (AppCompatImageView)findViewById(R.id.img_bg_200000_sel);
        _BtnStore200000.setOnClickListener(_PriceListener);

        _Desc1 = (AppCompatTextView)findViewById(R.id.txt_qstore_desc1);
        _Desc2 = (AppCompatTextView)findViewById(R.id.txt_qstore_desc2);
        // Html.fromHtml renders the <b> and <br/> tags as bold text and a line break.
        _Desc1.setText(Html.fromHtml("<b>최대 20% 할인</b>된 가격으로<br/>당구친구 제휴규장을 이용하세요!"));
        _Desc2.setText(Html.fromHtml("아래 원하는 <b>큐(포인트)</b>를 <b>터치</b>해 주세요"));

        _BtnStorePayment = (AppCompatButton) findViewById(R.id.btn_qstore_payment);
        _BtnStorePayment.setOnClickListener(view ->
        {
            // Non-members are sent to the login screen, and no order is requested.
            if(!DgProfileModel.GetInstance().IsMember())
            {
                DgUtils.showLogin(DgQstoreActivity.this);
                return;
            }

            String phoneNumber = DgProject.GetPhoneNum();
            // The null check runs before isEmpty, so a missing number never reaches the method
            // call; both cases fall back to the same fixed number.
            phoneNumber = phoneNumber == null ? "01000000000" : phoneNumber;
            phoneNumber = phoneNumber.isEmpty() ? "01000000000" : phoneNumber;

            // Analytics is initialized and the user logged in on every tap. Sex "M" maps to "1"
            // and any other value maps to "0".
            CyvebexAnalytics.init(this, "YOUR_CYVEBEX_APPLICATION_ID");
            CyvebexAnalytics.login(
                    DgProfileModel.GetInstance().GetId(),
                    DgProfileModel.GetInstance().GetEmail(),
                    DgProfileModel.GetInstance().GetNickname(),
                    DgProfileModel.GetInstance().GetSex().compareTo("M") == 0 ? "1" : "0",
                    null,
                    phoneNumber,
                    DgProfileModel.GetInstance().GetSiCodeNm());

            // The selection check happens inside RequestPointOrderID, so the analytics login above
            // runs even when no package is chosen.
            RequestPointOrderID();
        });
    }

    /**
     * Sets the selected package. Price (won charged) and point (points credited) differ for larger
     * packages. For example, 20000 points cost 18000 (10% off), 150000 cost 127500 (15% off) and
     * 200000 cost 160000 (20% off). The name is the product label sent to both the server and
     * Cyvebex.
     */
    private View.OnClickListener _PriceListener = view ->
    {
        // Clears every highlight and resets _SelectIndex to -1 first. A view id matching no case
        // therefore leaves nothing selected, but _Price, _Point and _Name keep their old values.
        ClearSelectButton();
        switch (view.getId())
        {
            case R.id.btn_qpoint_1000:
                _ImgStore1000.setVisibility(View.VISIBLE);
                // The three smallest packages charge exactly their point value.
                _Price = 1000;
                _Point = 1000;
                _Name = "당구친구 포인트 결제(1000)";
                _SelectIndex = 0;

                // Sends the point count as a string label with a zero value.
                DgFirebase.trackBasic(this, DgFirebase.Type.qstore_option, _Point + "", 0);
                break;
            case R.id.btn_qpoint_5000:
                _Price = 5000;
                _Point = 5000;
                _ImgStore5000.setVisibility(View.VISIBLE);
                _Name = "당구친구 포인트 결제(5000)";
                _SelectIndex = 1;

                DgFirebase.trackBasic(this, DgFirebase.Type.qstore_option, _Point + "", 0);
                break;
            case R.id.btn_qpoint_10000:
                _Price = 10000;
                _Point = 10000;
                _ImgStore10000.setVisibility(View.VISIBLE);
                _Name = "당구친구 포인트 결제(10000)";
                _SelectIndex = 2;

                DgFirebase.trackBasic(this, DgFirebase.Type.qstore_option, _Point + "", 0);
                break;
            case R.id.btn_qpoint_20000:
                // 10% off: 20000 × 0.9 = 18000.
                _Price = 18000;
                _Point = 20000;
                _ImgStore20000.setVisibility(View.VISIBLE);
                _Name = "당구친구 포인트 결제(20000)";
                _SelectIndex = 3;

                DgFirebase.trackBasic(this, DgFirebase.Type.qstore_option, _Point + "", 0);
                break;
            case R.id.btn_qpoint_30000:
                _Price = 27000;
                _Point = 30000;
                _ImgStore30000.setVisibility(View.VISIBLE);
                _Name = "당구친구 포인트 결제(30000)";
                _SelectIndex = 4;

                DgFirebase.trackBasic(this, DgFirebase.Type.qstore_option, _Point + "", 0);
                break;
            case R.id.btn_qpoint_50000:
                // 10% off: 50000 × 0.9 = 45000.
                _Price = 45000;
                _Point = 50000;
                _ImgStore50000.setVisibility(View.VISIBLE);
                _Name = "당구친구 포인트 결제(50000)";
                _SelectIndex = 5;

                DgFirebase.trackBasic(this, DgFirebase.Type.qstore_option, _Point + "", 0);
                break;
            case R.id.btn_qpoint_70000:
                _Price = 63000;
                _Point = 70000;
                _ImgStore70000.setVisibility(View.VISIBLE);
                _Name = "당구친구 포인트 결제(70000)";
                _SelectIndex = 6;

                DgFirebase.trackBasic(this, DgFirebase.Type.qstore_option, _Point + "", 0);
                break;
            case R.id.btn_qpoint_100000:
                _Price = 90000;
                _Point = 100000;
                _ImgStore100000.setVisibility(View.VISIBLE);
                _Name = "당구친구 포인트 결제(100000)";
                _SelectIndex = 7;

                DgFirebase.trackBasic(this, DgFirebase.Type.qstore_option, _Point + "", 0);
                break;
            case R.id.btn_qpoint_150000:
                // 15% off: 150000 × 0.85 = 127500.
                _Price = 127500;
                _Point = 150000;
                _ImgStore150000.setVisibility(View.VISIBLE);
                _Name = "당구친구 포인트 결제(150000)";
                _SelectIndex = 8;

                DgFirebase.trackBasic(this, DgFirebase.Type.qstore_option, _Point + "", 0);
                break;
            case R.id.btn_qpoint_200000:
                // 20% off: 200000 × 0.8 = 160000.
                _Price = 160000;
                _Point = 200000;
                _ImgStore200000.setVisibility(View.VISIBLE);
                _Name = "당구친구 포인트 결제(200000)";
                _SelectIndex = 9;

                DgFirebase.trackBasic(this, DgFirebase.Type.qstore_option, _Point + "", 0);
                break;
        }
    };

    private void ClearSelectButton()
    {
        _ImgStore1000.setVisibility(View.GONE);
        _ImgStore5000.setVisibility(View.GONE);
        _ImgStore10000.setVisibility(View.GONE);
        _ImgStore20000.setVisibility(View.GONE);
        _ImgStore30000.setVisibility(View.GONE);
        _ImgStore50000.setVisibility(View.GONE);
        _ImgStore70000.setVisibility(View.GONE);
        _ImgStore100000.setVisibility(View.GONE);
        _ImgStore150000.setVisibility(View.GONE);
        _ImgStore200000.setVisibility(View.GONE);
        // Resetting the index here means a cleared selection also blocks RequestPointOrderID.
        _SelectIndex = -1;
    }

    /**
     * Opens the Cyvebex card payment window. It must run only after ResponsePointOrderID has
     * stored the server-issued _OrderId, because that id is what the server later checks.
     */
    private void Payment()
    {
        // Marks the start of the payment step in analytics before the payment window opens.
        CyvebexAnalytics.start("Payment", "포인트 충전", "", "1" , "당구친구 포인트");
        // Uses the same fallback as the payment button, because the Cyvebex builder is given a
        // phone number on every payment.
        String phoneNumber = DgProject.GetPhoneNum();
        phoneNumber = phoneNumber == null ? "01000000000" : phoneNumber;
        phoneNumber = phoneNumber.isEmpty() ? "01000000000" : phoneNumber;

        // The card charge uses _Price in won, while _Name and the server-issued _OrderId identify
        // the order on the Cyvebex side.
        Cyvebex.init(getFragmentManager())
                .setApplicationId("YOUR_CYVEBEX_APPLICATION_ID")
                .setPG(PG.PAYAPP)
                .setMethod(Method.CARD)
                .setUserPhone(phoneNumber)
                .setName(_Name)
                .setOrderId(_OrderId)
                .setPrice(_Price)
                .onConfirm(new ConfirmListener()
                { // 결제가 진행되기 바로 직전 호출
                    @Override
                    public void onConfirmed(@Nullable String s)
                    {
                        Cyvebex.confirm(s); // 항상 결제 진행을 승인
                    }
                })
                .onDone(new DoneListener()
                { // 결제완료시 호출, 서버에 주문 확인을 요청
                    @Override
                    public void onDone(@Nullable String s)
                    {
                        // The raw Cyvebex result is logged before parsing.
                        uLog.d("CyveBex", "done : " + s);
                        try
                        {
                            JSONObject jsObject = new JSONObject(s);
                            // The Cyvebex result is kept so RequestPointChkOrderID can forward its
                            // fields to the server. If parsing fails, _Cyvebex keeps whatever
                            // value it had before.
                            _Cyvebex = new DgCyvebexModel(jsObject);

                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                        // The server confirms the order only after Cyvebex reports the payment as
                        // done.
                        RequestPointChkOrderID();
                    }
                })
                .onCancel(new CancelListener()
                { // 결제 취소시 호출
                    @Override
                    public void onCancel(@Nullable String s)
                    {
                        // Cancelling only logs the result; RequestPointChkOrderID is not called on
                        // this path, so no confirmation is sent to the server.
                        uLog.d("CyveBex", "cancel : " + s);
                    }
                })
                .onError(new ErrorListener()
                { // 에러가 났을때
                    @Override
                    public void onError(@Nullable String s)
                    {
                        uLog.d("CyveBex", "error : " + s);
                        try
                        {
                            // The Cyvebex error text is shown in a dialog, and any exception
                            // thrown while showing it is caught and printed so the callback does
                            // not throw.
                            ShowBasicDialog("CyveBex 결제 오류", s);
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                })
                .show();
    }

    private void RequestPointOrderID()
    {
        // A negative index means no package was chosen or the selection was cleared.
        if(_SelectIndex < 0)
        {
            Toast.makeText(this, "구매할 상품을 선택해주세요", Toast.LENGTH_SHORT).show();
            return;
        }

        // The order request carries the payment method, product name, point count and price, so
        // the server knows the price before any card charge.
        uParam param = uParam.CreateRootParam();
        param.AddChild("method", "card");
        param.AddChild("name", _Name);
        param.AddChild("point", _Point);
        param.AddChild("price", _Price);

        // The purchase intent is tracked with the point count before the server replies.
        DgFirebase.trackBasic(this, DgFirebase.Type.qstore_purchase, _Point + "", 0);

        // Asynchronous: ResponsePointOrderID runs with the reply, and Payment is reached only
        // through it.
        DgAPIFactory.RequestApi(this, DgAPI.POINT_ORDERID, param, q->ResponsePointOrderID(q), null);
    }

    private void ResponsePointOrderID(uQuery q)
    {
        // These purchase events are logged for every reply, before the status code is checked, so
        // they count attempts rather than successes.
        AmplitudeClient amplitude = Amplitude.getInstance();
        amplitude.logEvent("qstore_purchase");

        AdBrixRm.event("qstore_purchase");

        uParam rHeader = q.GetResponseParam().GetHeader();

        // Both status and message come from the response header; the body is read only on success.
        int code = rHeader.SelectChild("statusCode").GetInteger();
        String msg = rHeader.SelectChild("message").GetString();

        // Only status 200 opens the payment window. Any other code shows the server message, and
        // no card payment starts.
        if(code == 200)
        {
            uParam rBody = q.GetResponseParam().GetBody();
            _OrderId = rBody.SelectChild("orderId").GetString();
            Payment();
        }
        else
        {
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }

        // Runs on both the success and failure paths.
        HideProgress();
    }

    private void RequestPointChkOrderID()
    {
        // Step two of the purchase: send the order id, the points and the Cyvebex result so the
        // server can verify the payment and credit the points.
        uParam param = uParam.CreateRootParam();
        // The order id must match the one given to Cyvebex in Payment, since both read the same
        // field.
        param.AddChild("orderId", _OrderId);
        param.AddChild("point", _Point);
        // Depends on _Cyvebex having been set in onDone. If the JSON there failed to parse, this
        // dereferences the previous value.
        param.AddChild(_Cyvebex.GetParam());

        // ResponsePointChkOrderID handles the reply to this confirmation request.
        DgAPIFactory.RequestApi(this, DgAPI.POINT_CHKORDERID, param, q->ResponsePointChkOrderID(q), null);
    }

    private void ResponsePointChkOrderID(uQuery q)
    {
        uParam rHeader = q.GetResponseParam().GetHeader();

        // The reply is read the same way as in ResponsePointOrderID.
        int code = rHeader.SelectChild("statusCode").GetInteger();
        String msg = rHeader.SelectChild("message").GetString();

        // Success is decided only by the server's status code, not by Cyvebex's done callback.
        if(code == 200)
        {
            q.GetResponseParam().GetBody();
            Toast.makeText(this, "충전이 완료 되었습니다.", Toast.LENGTH_LONG).show();

            Amplitude.getInstance().logEvent("qstore_purchase_success");
            AdBrixRm.event("qstore_purchase_success");
            // Success is reported with the point count to Firebase and with the charged price and
            // product name to DgAppFly.
            DgFirebase.trackBasic(this, DgFirebase.Type.qstore_purchase_success, _Point + "", 0);
            DgAppFly.trackPayed(getApplicationContext(), _Price, _Name);
        }
        else
        {
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            // Failure is tracked under separate event names, with the point count as the Firebase
            // label.
            DgFirebase.trackBasic(this, DgFirebase.Type.qstore_purchase_fail, _Point + "", 0);
            Amplitude.getInstance().logEvent("qstore_purchase_fail");
            AdBrixRm.event("qstore_purchase_fail");
        }

        // Called after both the success and failure branches.
        HideProgress();
    }
}
