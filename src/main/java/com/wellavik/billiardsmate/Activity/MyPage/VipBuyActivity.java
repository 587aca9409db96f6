/*
 * Sells a membership either by card or with points. A tap on the buy button sends non-members to
 * login; members get a payment dialog. The points path checks the balance and goes straight to VIP
 * registration. The card path runs these steps in order: identify the user to analytics, request
 * an order id from the server, open the payment sheet, parse the result, verify the order with the
 * server, then register the VIP. Fields _OrderId, _Cyvebex and _VpType carry state between these
 * asynchronous steps, so each step must finish before the next one reads them.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.widget.Toast;

import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.Debug.uLog;
import com.amplitude.api.Amplitude;
import com.igaworks.v2.core.AdBrixRm;
import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Component.CustomDialog.DgVipDialog;
import com.wellavik.billiardsmate.DgProject;
import com.wellavik.billiardsmate.Model.DgCyvebexModel;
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

public class VipBuyActivity extends DgActivity
{

	String _Phone = "", _Name = "", _OrderId, _VpType = "";
	/**
	 * _Price is both the card charge and the vp_sale_price sent at registration, _VpPrice is sent
	 * as vp_price, and _Point is sent with the order requests and analytics.
	 */
	int _Point = 10000, _Price = 10000, _MIdx = 0, _VpPrice = 20000, _MemPoint = 0;

	private DgCyvebexModel _Cyvebex;
	AppCompatButton btn_buy;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_buy);
		DgFirebase.trackBasic(this, DgFirebase.Type.vip_buy, "", 0);
		// initialize
		initView();
		// _MemPoint is read once here, so the points check in the dialog uses the balance as it
		// was when the screen opened.
		initData();
	}

	private void initView()
	{
		btn_buy = (AppCompatButton)findViewById(R.id.btn_buy);
		btn_buy.setOnClickListener(v -> {
			DgFirebase.trackBasic(this, DgFirebase.Type.vip_buy_click, "", 0);

			if (!DgProfileModel.GetInstance().IsMember())
			{

				DgUtils.showLogin(VipBuyActivity.this);
				return;
			}
			else
			{
				int point = DgProfileModel.GetInstance().GetPoint();
				// The dialog is given the profile's point balance as it is at the moment of the
				// tap.
				new DgVipDialog(VipBuyActivity.this, point).SetTitleMsg("결제수단 선택", "카드결제 또는 포인트 결제 가능합니다.").SetClickListener((dialog, which) -> {

							// The negative button only closes the dialog, a value of 1 selects
							// card payment, and any other value selects points.
							if (which == DialogInterface.BUTTON_NEGATIVE)
							{
								dialog.dismiss();
							}
							else if (which == 1)
							{
								// 카드 결제
								_VpType = "결제";
								payCyvebex();
								dialog.dismiss();
							}
							else
							{
								_VpType = "포인트";

								// For example, 8000 points against a price of 10000 shows the
								// shortage dialog and returns before dismissing, so the selection
								// dialog stays open.
								if(_MemPoint < _Price)
								{
									ShowBasicDialog("포인트 부족", "보유하고 계신 포인트(" + _MemPoint + ")가 부족하여 구매가 불가능합니다.\n카드결제로 이용 부탁드립니다.", new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											dialog.dismiss();
										}
									});
									return;
								}else
								{
									// The points path skips the order id and payment steps and
									// registers the VIP directly.
									RequestVipRegister();
									dialog.dismiss();
								}
							}
						}).show();

			}
		});
	}


	private void initData()
	{
		_Phone = DgProject.GetPhoneNum();
		_Name = "당구친구 멤버쉽";
		_MemPoint = DgProfileModel.GetInstance().GetPoint();

	}


	private void payCyvebex()
	{

		_Phone = DgProject.GetPhoneNum();
		// A null phone number is checked before the empty check, so equals is never called on
		// null; either case becomes the fixed default number.
		if (_Phone == null)
			_Phone = "01000000000";
		if (_Phone.equals(""))
			_Phone = "01000000000";

		CyvebexAnalytics.init(this, "YOUR_CYVEBEX_APPLICATION_ID");
		// The sex field maps "M" to "1" and any other value to "0".
		CyvebexAnalytics.login(DgProfileModel.GetInstance().GetId(),
				DgProfileModel.GetInstance().GetEmail(),
				DgProfileModel.GetInstance().GetNickname(),
				DgProfileModel.GetInstance().GetSex().compareTo("M") == 0 ? "1" : "0",
				null,
				_Phone,
				DgProfileModel.GetInstance().GetSiCodeNm());


		// Starts the card chain; the payment sheet opens only after the server returns an order
		// id.
		RequestPointOrderID();
	}


	private void RequestPointOrderID()
	{

		uParam param = uParam.CreateRootParam();
		param.AddChild("method", "card");
		param.AddChild("name", _Name);
		param.AddChild("point", _Point);
		param.AddChild("price", _Price);

		DgFirebase.trackBasic(this, DgFirebase.Type.qstore_purchase, _Point + "", 0);
		DgAPIFactory.RequestApi(this, DgAPI.POINT_ORDERID, param, query -> ResponsePointOrderID(query), null);
	}

	private void ResponsePointOrderID(uQuery query)
	{
		// These purchase events are logged on every order-id response, before the status is
		// checked.
		Amplitude.getInstance().logEvent("qstore_purchase");
		AdBrixRm.event("qstore_purchase");

		uParam param = query.GetResponseParam().GetHeader();
		int statusCode = param.SelectChild("statusCode").GetInteger();
		String message = param.SelectChild("message").GetString();

		if (statusCode == 200)
		{
			// _OrderId is set only on status 200; otherwise the server message is toasted and no
			// payment sheet opens.
			_OrderId = query.GetResponseParam().GetBody().SelectChild("orderId").GetString();

			Payment();
		}
		else
		{
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		}
		// Progress is hidden in both branches; on success Payment has already been called by this
		// point.
		HideProgress();

	}

	private void Payment()
	{
		CyvebexAnalytics.start("Payment", "포인트 충전", "", "1", "당구친구 포인트");

		String phone = DgProject.GetPhoneNum();
		if (phone == null)
			phone = "01000000000";
		if (phone.equals(""))
			phone = "01000000000";


		// Builds the card payment for the PAYAPP gateway with the order id and price from the
		// earlier steps, attaches the lifecycle callbacks, and shows it.
		Cyvebex.init(getFragmentManager()).setApplicationId("YOUR_CYVEBEX_APPLICATION_ID") // 해당 프로젝트(안드로이드)의 application id 값
				.setPG(PG.PAYAPP) // 결제할 PG 사
				.setMethod(Method.CARD) // 결제수단
				.setUserPhone(phone) // 구매자 전화번호
				.setName(_Name) // 결제할 상품명
				.setOrderId(_OrderId) // 결제 고유번호
				.setPrice(_Price) // 결제할 금액
				.onConfirm(new ConfirmListener()
				{ // 결제가 진행되기 바로 직전 호출되는 함수로, 주로 재고처리 등의 로직이 수행
					@Override
					public void onConfirmed(@Nullable String s)
					{
						// 결제 승인 시
						// 재고 처리 등의 로직 수행 가능


						Cyvebex.confirm(s);
					}
				}).onDone(new DoneListener()
		{ // 결제완료시 호출, 아이템 지급 등 데이터 동기화 로직을 수행합니다
			@Override
			public void onDone(@Nullable String s)
			{
				uLog.d("CyveBex", "done : " + s);

				try
				{
					// If parsing fails, the stack trace is printed and _Cyvebex keeps its previous
					// value, which the verification request then reads.
					JSONObject json = new JSONObject(s);
					_Cyvebex = new DgCyvebexModel(json);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}

				// Progress stays visible until the verification response fails or the VIP
				// registration response arrives.
				ShowProgress();
				RequestPointChkOrderID();
			}
		}).onCancel(new CancelListener()
		{ // 결제 취소시 호출
			@Override
			public void onCancel(@Nullable String s)
			{
				// Cancelling only logs; no state changes and no server call is made.
				uLog.d("CyveBex", "cancel : " + s);
			}
		}).onError(new ErrorListener()
		{ // 결제 오류시 호출
			@Override
			public void onError(@Nullable String s)
			{
				uLog.d("CyveBex", "error : " + s);

				try
				{
					// Any exception thrown while showing the error dialog is printed rather than
					// passed on.
					ShowBasicDialog("CyveBex 결제 오류", s);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}).show();
	}


	private void RequestPointChkOrderID()
	{

		uParam param = uParam.CreateRootParam();
		param.AddChild("orderId", _OrderId);
		param.AddChild("point", _Point);
		// Adds the parsed payment result fields to the order id and point values for server-side
		// verification.
		param.AddChild(_Cyvebex.GetParam());

		DgAPIFactory.RequestApi(this, DgAPI.POINT_CHKORDERID, param, query -> ResponsePointChkOrderID(query), null);
	}

	private void ResponsePointChkOrderID(uQuery query)
	{
		uParam param = query.GetResponseParam().GetHeader();
		int statusCode = param.SelectChild("statusCode").GetInteger();
		String message = param.SelectChild("message").GetString();

		if (statusCode == 200)
		{
			Amplitude.getInstance().logEvent("qstore_purchase_success");
			AdBrixRm.event("qstore_purchase_success");
			DgFirebase.trackBasic(this, DgFirebase.Type.qstore_purchase_success, _Point + "", 0);
			DgAppFly.trackPayed(getApplicationContext(), _Price, _Name);

			// On success the analytics events fire and registration follows; the progress
			// indicator is left for ResponseVipRegister to hide.
			RequestVipRegister();
		}
		else
		{
			HideProgress();
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
			DgFirebase.trackBasic(this, DgFirebase.Type.qstore_purchase_fail, _Point + "", 0);

			Amplitude.getInstance().logEvent("qstore_purchase_fail");
			AdBrixRm.event("qstore_purchase_fail");
		}

	}

	private void RequestVipRegister()
	{
		// The member index is read when registration is requested, not when the screen opens.
		_MIdx = DgProfileModel.GetInstance().GetMidx();

		uParam param = uParam.CreateRootParam();
		param.AddChild("vp_name", _Name);
		param.AddChild("m_idx", _MIdx);
		param.AddChild("vp_price", _VpPrice);
		param.AddChild("vp_sale_price", _Price);
		param.AddChild("vp_pay_type", _VpType);

		// 멤버쉽 할인율
		param.AddChild("vp_sale_per", "20");
		// The VIP is registered with status "Y" whether payment was by card or by points.
		param.AddChild("vp_status", "Y");

		DgAPIFactory.RequestApi(this, DgAPI.VIP_REGISTER, param, query -> ResponseVipRegister(query), null);
	}

	private void ResponseVipRegister(uQuery query)
	{
		// Hidden before branching, so both the card and points paths end with progress cleared.
		HideProgress();
		uParam param = query.GetResponseParam().GetHeader();
		int statusCode = param.SelectChild("statusCode").GetInteger();
		param.SelectChild("message").GetString();

		if (statusCode == 200)
		{
			ShowBasicDialog("구매완료", "멤버쉽 구매가 정상적으로 진행되었습니다.\n당구친구 제휴 구장에서 20%의 혜택으로 이용 부탁드립니다.",new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(VipBuyActivity.this, DgMainActivity.class);
					// NEW_TASK together with CLEAR_TASK empties the back stack, so Back from the
					// main screen cannot return to this purchase screen.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				}
			});

		}
		else
		{
			// A failed registration also leads back to the main screen once the dialog is
			// acknowledged.
			ShowBasicDialog("구매오류", "멤버쉽 구매시 문제가 발생하였습니다.\n관리자에게 문의 해주시면 빠른 답변 드리도록 하겠습니다.\n불편을드려 대단히 죄송합니다.",new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(VipBuyActivity.this, DgMainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				}
			});
		}

	}




}
