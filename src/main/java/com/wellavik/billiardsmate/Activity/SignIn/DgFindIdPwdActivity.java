/*
 * Recovers an account in two tabs, and the launching intent chooses which one opens first. An ID
 * can be found after an SMS check, which calls RequestFindIdByPhone through SetOnValid, or after
 * DgCertificationActivity returns a ci to onActivityResult. ResponseFindId handles both lookups. A
 * password reset needs an ID, an SMS-verified phone that still matches its field, and a new
 * password that passes the length and confirm checks. Each tab owns one SmsCheck, which keeps the
 * code-sent flag and the verified number between the send, check and submit steps.
 */
package com.wellavik.billiardsmate.Activity.SignIn;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.InputFilter;
import android.widget.TabHost;
import android.widget.Toast;

import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Component.CustomTab.DgTabSpec;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.AES256Util;
import com.wellavik.billiardsmate.Util.DgUtils;

/**
 * 아이디 찾기 / 비밀번호 찾기 두 탭 (extra "FIND_PWD_TAB_TAG" 로 처음 탭을 고른다).
 * 아이디는 휴대폰 문자 인증(MEMBER_FIND_ID2) 이나 본인인증 CI(MEMBER_FIND_ID) 로 찾고,
 * 비밀번호는 아이디와 휴대폰 문자 인증 뒤 새 비밀번호로 바꾼다(MEMBER_UPDATE_PW).
 */
public class DgFindIdPwdActivity extends DgActivity
{
	private static final String TAB_TAG_FIND_ID = "아이디 찾기";
	private static final String TAB_TAG_FIND_PWD = "비밀번호 찾기";

	private TabHost _Tabhost;

	private AppCompatTextView _txtFindIdResult;
	private SmsCheck _FindIdSms;

	private AppCompatEditText _edtPwdId, _edtPwdNew, _edtPwdNewConfirm;
	private SmsCheck _FindPwdSms;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_id_pwd);
		InitView();
	}

	private void InitView()
	{
		_Tabhost = findViewById(R.id.tabhost_find_id_pwd);
		_Tabhost.setup();
		TabHost.TabSpec tabSpecId = DgTabSpec.GetTabSpec(_Tabhost, TAB_TAG_FIND_ID);
		tabSpecId.setContent(R.id.ly_find_id);
		_Tabhost.addTab(tabSpecId);
		TabHost.TabSpec tabSpecPwd = DgTabSpec.GetTabSpec(_Tabhost, TAB_TAG_FIND_PWD);
		tabSpecPwd.setContent(R.id.ly_find_pwd);
		_Tabhost.addTab(tabSpecPwd);

		String tab = getIntent().getStringExtra("FIND_PWD_TAB_TAG");
		// Any extra other than the password tag, including a missing extra, opens the ID tab.
		_Tabhost.setCurrentTabByTag(TAB_TAG_FIND_PWD.equals(tab) ? TAB_TAG_FIND_PWD : TAB_TAG_FIND_ID);

		// 아이디 찾기
		_txtFindIdResult = findViewById(R.id.txt_find_id_result);
		// The null ID field means sending a code here neither requires nor sends an ID.
		_FindIdSms = new SmsCheck(findViewById(R.id.edt_find_id_phone), findViewById(R.id.btn_find_id_sms),
				findViewById(R.id.edt_find_id_sms_auth), findViewById(R.id.btn_find_id_sms_auth), null);
		// Runs only after the server accepts the code, so the lookup uses the number that was just
		// verified.
		_FindIdSms.SetOnValid(this::RequestFindIdByPhone);
		findViewById(R.id.btn_find_id_certification).setOnClickListener(v ->
				startActivityForResult(new Intent(this, DgCertificationActivity.class), DgCertificationActivity.ACTIVITY_CERTIFICATION));

		// 비밀번호 찾기
		_edtPwdId = findViewById(R.id.edt_find_pwd_id);
		_edtPwdId.setFilters(new InputFilter[]{ DgUtils.GetTextFilter(DgUtils.DG_INPUT_TYPE.INPUT_TYPE_ID_PASSWORD) });
		_edtPwdNew = findViewById(R.id.edt_find_pwd_new);
		_edtPwdNew.setFilters(new InputFilter[]{ DgUtils.GetTextFilter(DgUtils.DG_INPUT_TYPE.INPUT_TYPE_ID_PASSWORD) });
		_edtPwdNewConfirm = findViewById(R.id.edt_find_pwd_new_confirm);
		_edtPwdNewConfirm.setFilters(new InputFilter[]{ DgUtils.GetTextFilter(DgUtils.DG_INPUT_TYPE.INPUT_TYPE_ID_PASSWORD) });
		// Passing the ID field makes sending a code require a non-empty ID and send it along with
		// the phone.
		_FindPwdSms = new SmsCheck(findViewById(R.id.edt_find_pwd_phone), findViewById(R.id.btn_find_pwd_sms),
				findViewById(R.id.edt_find_pwd_sms_auth), findViewById(R.id.btn_find_pwd_sms_auth), _edtPwdId);
		_FindPwdSms.SetOnValid(() -> Toast.makeText(getBaseContext(), "인증이 확인되었습니다.", Toast.LENGTH_SHORT).show());
		findViewById(R.id.btn_find_pwd_change).setOnClickListener(v -> RequestUpdatePassword());
	}

	private void RequestFindIdByPhone()
	{
		uParam param = uParam.CreateRootParam();
		// GetPhoneNumber is non-null here because the SMS check sets it just before it runs this
		// callback.
		param.AddChild("ssReceiver", AES256Util.Encrypt(_FindIdSms.GetPhoneNumber()));
		DgAPIFactory.RequestApi(this, DgAPI.MEMBER_FIND_ID2, param, (query) -> ResponseFindId(query), null);
	}

	private void RequestFindIdByCi(String ci)
	{
		uParam param = uParam.CreateRootParam();
		param.AddChild("ci", AES256Util.Encrypt(ci));
		DgAPIFactory.RequestApi(this, DgAPI.MEMBER_FIND_ID, param, (query) -> ResponseFindId(query), null);
	}

	/**
	 * Shared by the phone and CI lookups; on failure it clears any earlier result so an old ID is
	 * not left showing.
	 */
	private void ResponseFindId(uQuery query)
	{
		uParam header = query.GetResponseParam().GetHeader();
		if (header.SelectChild("statusCode").GetInteger() == 200)
		{
			String id = query.GetResponseParam().GetBody().SelectChild("id").GetString();
			_txtFindIdResult.setText("회원님의 아이디는 " + id + " 입니다.");
		}
		else
		{
			_txtFindIdResult.setText("");
			ShowBasicDialog("당구친구", header.SelectChild("message").GetString());
		}
	}

	/**
	 * The checks run in order and stop at the first failure, which shows a dialog and sometimes
	 * focuses the field. Example: a 7-character password is rejected, 8 to 15 pass, and 16 is
	 * rejected.
	 */
	private void RequestUpdatePassword()
	{
		String id = _edtPwdId.getText().toString();
		String pass = _edtPwdNew.getText().toString();
		if (id.isEmpty())
		{
			ShowBasicDialog("당구친구", "아이디를 입력해주세요.", (dg, which) -> _edtPwdId.requestFocus());
			return;
		}
		// Becomes false if the phone field was edited after verification, because GetIsValid
		// compares with the current text.
		if (!_FindPwdSms.GetIsValid())
		{
			ShowBasicDialog("당구친구", "휴대폰인증을 진행해주세요");
			return;
		}
		if (pass.length() < 8 || pass.length() > 15)
		{
			ShowBasicDialog("당구친구", "비밀번호를 8자 이상 15자 이하로 입력해 주세요", (dg, which) -> _edtPwdNew.requestFocus());
			return;
		}
		if (!pass.equals(_edtPwdNewConfirm.getText().toString()))
		{
			ShowBasicDialog("당구친구", "비밀번호가 동일하지 않습니다", (dg, which) -> _edtPwdNewConfirm.requestFocus());
			return;
		}

		uParam param = uParam.CreateRootParam();
		param.AddChild("id", AES256Util.Encrypt(id));
		// Sends the verified number, which equals the field text once GetIsValid has passed.
		param.AddChild("ssReceiver", AES256Util.Encrypt(_FindPwdSms.GetPhoneNumber()));
		param.AddChild("password", AES256Util.Encrypt(pass));
		DgAPIFactory.RequestApi(this, DgAPI.MEMBER_UPDATE_PW, param, (query) -> {
			uParam header = query.GetResponseParam().GetHeader();
			if (header.SelectChild("statusCode").GetInteger() == 200)
			{
				Toast.makeText(getBaseContext(), "비밀번호가 변경되었습니다. 새 비밀번호로 로그인해 주세요.", Toast.LENGTH_SHORT).show();
				// On success the screen closes, so the user returns to whatever opened it.
				finish();
			}
			else
			{
				ShowBasicDialog("당구친구", header.SelectChild("message").GetString());
			}
		}, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Looks up the ID only when certification returned OK with data; other results are passed
		// to super and nothing else happens here.
		if (requestCode == DgCertificationActivity.ACTIVITY_CERTIFICATION && GetResultCode(resultCode) == DG_RESULT_OK && data != null)
			RequestFindIdByCi(data.getStringExtra("ci"));
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 휴대폰 문자 인증 한 벌: 인증번호 받기(MEMBER_SMS_SEND_FIND, 가입된 번호만) 와 인증확인(MEMBER_SMS_VAILD).
	 */
	private class SmsCheck
	{
		private final TextInputEditText _edtPhone, _edtSmsAuth;
		private final AppCompatEditText _edtId;
		private Runnable _OnValid;
		/**
		 * Empty until a send succeeds; it is read only by the emptiness check in RequestValidSms,
		 * and the typed code is checked by the server through MEMBER_SMS_VAILD.
		 */
		private String _VaildNum = "";
		private String _PhoneNum;     // 인증이 확인된 번호

		/**
		 * Binds one set of phone, send, code and check views; id may be null when no ID is
		 * required before sending.
		 */
		SmsCheck(TextInputEditText phone, AppCompatButton send, TextInputEditText auth, AppCompatButton check, AppCompatEditText id)
		{
			_edtPhone = phone;
			_edtSmsAuth = auth;
			_edtId = id;
			send.setOnClickListener(v -> RequestSendSms());
			check.setOnClickListener(v -> RequestValidSms());
		}

		/**
		 * Must be set before a code is checked, because a successful check calls it without a null
		 * test.
		 */
		void SetOnValid(Runnable onValid)
		{
			_OnValid = onValid;
		}

		boolean GetIsValid()
		{
			// Example: verified with 01012345678, then the field is edited to 01012345679, and
			// this returns false until a new check succeeds.
			return _PhoneNum != null && _PhoneNum.equals(_edtPhone.getText().toString());
		}

		String GetPhoneNumber()
		{
			return _PhoneNum;
		}

		private void RequestSendSms()
		{
			if (_edtPhone.getText().toString().equals(""))
			{
				ShowBasicDialog("당구친구", "휴대폰번호를 입력해주세요.");
				return;
			}
			if (_edtId != null && _edtId.getText().toString().isEmpty())
			{
				ShowBasicDialog("당구친구", "아이디를 입력해주세요.");
				return;
			}

			// Sending a new code first drops any earlier verification, so the number must be
			// checked again.
			_PhoneNum = null;
			uParam params = uParam.CreateRootParam();
			params.AddChild("ssReceiver", AES256Util.Encrypt(_edtPhone.getText().toString()));
			if (_edtId != null)
				params.AddChild("id", AES256Util.Encrypt(_edtId.getText().toString()));
			DgAPIFactory.RequestApi(DgFindIdPwdActivity.this, DgAPI.MEMBER_SMS_SEND_FIND, params, (query) -> {
				uParam header = query.GetResponseParam().GetHeader();
				if (header.SelectChild("statusCode").GetInteger() == 200)
				{
					_VaildNum = query.GetResponseParam().GetBody().SelectChild("num").GetString();
					Toast.makeText(getBaseContext(), "인증번호가 발송되었습니다.", Toast.LENGTH_SHORT).show();
				}
				else
				{
					ShowBasicDialog("당구친구", header.SelectChild("message").GetString());
				}
			}, null);
		}

		private void RequestValidSms()
		{
			if (_edtSmsAuth.getText().toString().equals(""))
			{
				ShowBasicDialog("당구친구", "인증번호를 입력해주세요.");
				return;
			}
			if (_VaildNum.equals(""))
			{
				ShowBasicDialog("당구친구", "인증번호를 발송후 인증번호 확인을 진행해주세요.");
				return;
			}

			// The number is captured at request time, so _PhoneNum stores what was checked even if
			// the field changes before the response.
			String phone = _edtPhone.getText().toString();
			uParam params = uParam.CreateRootParam();
			params.AddChild("ssReceiver", AES256Util.Encrypt(phone));
			params.AddChild("ssValid", _edtSmsAuth.getText().toString());
			DgAPIFactory.RequestApi(DgFindIdPwdActivity.this, DgAPI.MEMBER_SMS_VAILD, params, (query) -> {
				uParam header = query.GetResponseParam().GetHeader();
				if (header.SelectChild("statusCode").GetInteger() != 200)
				{
					ShowBasicDialog("당구친구", header.SelectChild("message").GetString());
				}
				else if (query.GetResponseParam().GetBody().SelectChild("isValid").GetBoolean())
				{
					_PhoneNum = phone;
					_OnValid.run();
				}
				else
				{
					// A wrong code also removes any earlier verification for this SmsCheck.
					_PhoneNum = null;
					Toast.makeText(getBaseContext(), "인증번호가 잘못 입력되었습니다.", Toast.LENGTH_SHORT).show();
				}
			}, null);
		}
	}
}
