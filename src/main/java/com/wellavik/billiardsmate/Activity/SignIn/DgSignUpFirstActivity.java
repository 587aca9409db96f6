/*
 * Registers a new member, either as a regular account or as an SNS account when the intent carries
 * a profile map with sns_id. onCreate reads that map, builds the views and, when a stored CI
 * exists, checks that it is not already registered. ID and nickname duplicate checks and the SMS
 * check record accepted values, and ChangeWatcher clears them whenever the field changes.
 * CheckSignUp validates in order, then a marketing-consent dialog calls RequestSignUp. The model
 * is filled and posted to the endpoint for the account kind, and ResponseSignUp saves the tokens,
 * loads the profile and opens the main screen in a fresh task.
 */
package com.wellavik.billiardsmate.Activity.SignIn;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Activity.Terms.DgPrivateTermsActivity;
import com.wellavik.billiardsmate.Activity.Terms.DgServiceTermActivity;
import com.wellavik.billiardsmate.Component.CustomDialog.DgAverageDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgLocaleDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgPolicyDialog;
import com.wellavik.billiardsmate.Component.Kakao.KakaoSpinnerAdapter;
import com.wellavik.billiardsmate.DgProject;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Model.DgSignUpModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.AES256Util;
import com.wellavik.billiardsmate.Util.DgFirebase;
import com.wellavik.billiardsmate.Util.DgSharedPreferences;
import com.wellavik.billiardsmate.Util.DgUtils;

import java.util.Arrays;
import java.util.HashMap;

/**
 * 회원가입: 약관 동의, 아이디/비밀번호(일반 가입만), 닉네임, 이메일, 성별, 휴대폰 인증(일반 가입만), 지역, 핸디를 받아
 * MEMBER_SIGNUP (SNS 가입은 MEMBER_KAKAO_SIGNUP) 으로 가입하고, 받은 토큰으로 로그인하여 메인으로 간다.
 * SNS 로그인에서 넘어온 경우 KAKAO_PROFILE_BUNDLE_KEY 의 sns_id/sns_type/sns_img/sns_email 을 쓴다.
 */
public class DgSignUpFirstActivity extends DgActivity
{
	private AppCompatCheckBox _chkPolicy01, _chkPolicy02;
	private AppCompatEditText _edtId, _edtPass, _edtPassConfirm, _edtNick, _edtEmail;
	private AppCompatTextView _txtCheckId, _txtCheckNick, _txtAddress, _txtAverage;
	private AppCompatButton _btnIdDuplCheck, _btnNickDuplCheck;
	private TextInputEditText edt_phone, edt_sms_auth;
	private AppCompatButton btn_sms, btn_sms_auth;

	private KakaoSpinnerAdapter _SexAdapter;

	/**
	 * Collects values from the address and average dialogs as they are confirmed; the text fields
	 * are copied in only in RequestSignUp.
	 */
	private DgSignUpModel _SignUp = new DgSignUpModel();
	/**
	 * Decides which layouts are hidden, which checks CheckSignUp skips, which endpoint is called
	 * and the kakaoLogin preference.
	 */
	private boolean _IsSns = false;
	private String _CheckedId = null;      // 중복확인을 통과한 아이디
	private String _CheckedNick = null;    // 중복확인을 통과한 닉네임
	/**
	 * Empty until an SMS send succeeds; RequestValidSms uses it only to require a send before a
	 * check.
	 */
	private String _VaildNum = "";
	private boolean _IsValidNum = false;   // 인증번호 확인 여부
	/**
	 * Set only when the server accepts the code for an unchanged phone field, and sent as the
	 * member's phone number.
	 */
	private String _PhoneNum;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup_first);

		// SNS 아이디는 "kakaoid" 가 아니라 프로필 맵의 sns_id 로 넘어온다.
		@SuppressWarnings("unchecked")
		HashMap<String, String> profile = (HashMap<String, String>) getIntent().getSerializableExtra(DgSignInActivity.KAKAO_PROFILE_BUNDLE_KEY);
		// Only a map that has sns_id switches to SNS mode; a missing map or a missing id gives a
		// regular sign-up.
		if (profile != null && profile.get("sns_id") != null)
		{
			_IsSns = true;
			_SignUp.SetKakao(true);
			_SignUp.SetKakaoId(profile.get("sns_id"));
			_SignUp.SetSnsType(profile.get("sns_type"));
			String img = profile.get("sns_img");
			// An image value is kept only when it starts with "http"; any other value leaves the
			// model's image unset.
			if (img != null && img.startsWith("http"))
				_SignUp.SetProfileImage(img);
		}

		// Must come after the SNS check, because InitView hides layouts based on _IsSns.
		InitView(profile);

		String ci = DgProject.GetCiKey();
		// Only a non-empty stored CI triggers the membership check; otherwise no CI is set on the
		// model.
		if (!ci.isEmpty())
			RequestValidateCi(ci);
	}

	private void InitView(HashMap<String, String> profile)
	{
		final DgSignUpFirstActivity activity = this;

		_chkPolicy01 = findViewById(R.id.chk_signup_policy01);
		_chkPolicy02 = findViewById(R.id.chk_signup_policy02);
		findViewById(R.id.txt_signup_policy01_view).setOnClickListener(v -> startActivity(new Intent(activity, DgServiceTermActivity.class)));
		findViewById(R.id.txt_signup_policy02_view).setOnClickListener(v -> startActivity(new Intent(activity, DgPrivateTermsActivity.class)));

		// SNS 가입은 아이디/비밀번호, 휴대폰 인증을 받지 않는다 (개인정보 수정 화면과 같음).
		findViewById(R.id.ly_signup_account).setVisibility(_IsSns ? View.GONE : View.VISIBLE);
		findViewById(R.id.layout_signup_sms).setVisibility(_IsSns ? View.GONE : View.VISIBLE);

		_edtId = findViewById(R.id.edt_signup_id);
		_edtId.setFilters(new InputFilter[]{ DgUtils.GetTextFilter(DgUtils.DG_INPUT_TYPE.INPUT_TYPE_ID_PASSWORD) });
		// Any edit drops the accepted ID and hides the message, so CheckSignUp demands a fresh
		// duplicate check.
		_edtId.addTextChangedListener(new ChangeWatcher(() -> { _CheckedId = null; _txtCheckId.setVisibility(View.GONE); }));
		_txtCheckId = findViewById(R.id.txt_signup_check_id_desc);
		_btnIdDuplCheck = findViewById(R.id.btn_signup_id_dupl);
		_btnIdDuplCheck.setOnClickListener(v -> RequestValidateId());

		_edtPass = findViewById(R.id.edt_signup_pass);
		_edtPass.setFilters(new InputFilter[]{ DgUtils.GetTextFilter(DgUtils.DG_INPUT_TYPE.INPUT_TYPE_ID_PASSWORD) });
		_edtPassConfirm = findViewById(R.id.edt_signup_pass_confirm);
		_edtPassConfirm.setFilters(new InputFilter[]{ DgUtils.GetTextFilter(DgUtils.DG_INPUT_TYPE.INPUT_TYPE_ID_PASSWORD) });

		_edtNick = findViewById(R.id.edt_signup_nickname);
		_edtNick.addTextChangedListener(new ChangeWatcher(() -> { _CheckedNick = null; _txtCheckNick.setVisibility(View.GONE); }));
		_txtCheckNick = findViewById(R.id.txt_signup_check_nick_desc);
		_btnNickDuplCheck = findViewById(R.id.btn_signup_nick_dupl);
		_btnNickDuplCheck.setOnClickListener(v -> RequestValidateNick());

		_edtEmail = findViewById(R.id.edt_signup_email);
		// Skips both a missing email and the literal text "null".
		if (profile != null && profile.get("sns_email") != null && !profile.get("sns_email").equals("null"))
			_edtEmail.setText(profile.get("sns_email"));

		ListView sex = findViewById(R.id.list_signup_sex);
		// Starts with index 0, which RequestSignUp sends as "M"; the click handler only redraws
		// the list.
		_SexAdapter = new KakaoSpinnerAdapter(new KakaoSpinnerAdapter.KakaoSpinnerItems(0, Arrays.asList("남성", "여성")),
				(adapter, position) -> ((KakaoSpinnerAdapter) adapter).notifyDataSetChanged());
		sex.setAdapter(_SexAdapter);

		edt_phone = findViewById(R.id.edt_phone);
		// Editing the phone revokes verification, so CheckSignUp asks for a new SMS check.
		edt_phone.addTextChangedListener(new ChangeWatcher(() -> _IsValidNum = false));
		btn_sms = findViewById(R.id.btn_sms);
		btn_sms.setOnClickListener(v -> RequestSendSms());
		edt_sms_auth = findViewById(R.id.edt_sms_auth);
		btn_sms_auth = findViewById(R.id.btn_sms_auth);
		btn_sms_auth.setOnClickListener(v -> RequestValidSms());

		_txtAddress = findViewById(R.id.txt_signup_address);
		findViewById(R.id.btn_signup_address).setOnClickListener(v -> {
			DgLocaleDialog locale = new DgLocaleDialog(activity, "", false, "지역선택(시구동)");
			// Opens at code "1" for city and district when none is chosen yet; the stored dong
			// code is passed as it is, possibly null.
			locale.SetAddress(_SignUp.GetSiCode() == null ? "1" : _SignUp.GetSiCode(), _SignUp.GetGuCode() == null ? "1" : _SignUp.GetGuCode(), _SignUp.GetDongCode())
					.SetClickListener((dialog, which) -> {
						if (which == DialogInterface.BUTTON_POSITIVE)
						{
							DgLocaleDialog dlg = (DgLocaleDialog) dialog;
							// All three levels are required; returning without dismiss keeps the
							// dialog open so the user can finish choosing.
							if (dlg.GetCityCode() == null || dlg.GetGuCode() == null || dlg.GetDongCode() == null)
							{
								Toast.makeText(activity, "지역을 선택 해주세요", Toast.LENGTH_SHORT).show();
								return;
							}
							_SignUp.SetSiCode(dlg.GetCityCode().GetCode());
							_SignUp.SetGuCode(dlg.GetGuCode().GetCode());
							_SignUp.SetDongCode(dlg.GetDongCode().GetCode());
							// Codes go to the model and names are joined with spaces for the
							// label.
							_txtAddress.setText(dlg.GetCityCode().GetName() + " " + dlg.GetGuCode().GetName() + " " + dlg.GetDongCode().GetName());
						}
						dialog.dismiss();
					});
			locale.show();
		});

		_txtAverage = findViewById(R.id.txt_signup_average);
		findViewById(R.id.btn_signup_average).setOnClickListener(v ->
			new DgAverageDialog(activity).SetData(_SignUp.GetCarom3(), _SignUp.GetCarom4(), _SignUp.GetPool()).SetClickListener((dialog, which) -> {
				if (which == DialogInterface.BUTTON_POSITIVE)
				{
					DgAverageDialog dia = (DgAverageDialog) dialog;
					_SignUp.SetCarom3(dia.GetCarom3().GetCCode());
					_SignUp.SetCarom4(dia.GetCarom4().GetCCode());
					_SignUp.SetPool(dia.GetPool().GetCCode());
					_txtAverage.setText("3구 " + dia.GetCarom3().GetCName() + "점 / 4구 " + dia.GetCarom4().GetCName() + "점 / 포켓볼 " + dia.GetPool().GetCName() + "Lv");
				}
				dialog.dismiss();
			}).show());

		findViewById(R.id.btn_signup_signup).setOnClickListener(v -> CheckSignUp());
	}

	/**
	 * 본인인증으로 저장된 CI 가 있으면 이미 가입된 회원인지 먼저 확인한다.
	 */
	private void RequestValidateCi(String ci)
	{
		uParam param = uParam.CreateRootParam();
		param.AddChild("ci", ci);
		// On failure the dialog's button closes this screen, so a member already registered with
		// this CI cannot continue.
		DgAPIFactory.RequestApi(this, DgAPI.MEMBER_VALIDATE_CI, param, (query) -> {
			uParam header = query.GetResponseParam().GetHeader();
			// The CI is kept on the model and is sent with the sign-up request.
			if (header.SelectChild("statusCode").GetInteger() == 200)
				_SignUp.SetCi(ci);
			else
				ShowBasicDialog("당구친구", header.SelectChild("message").GetString(), (dialog, which) -> finish());
		}, null);
	}

	private void RequestValidateId()
	{
		String id = _edtId.getText().toString();
		if (id.isEmpty())
		{
			ShowBasicDialog("당구친구", "아이디를 입력해주세요.");
			return;
		}

		uParam param = uParam.CreateRootParam();
		param.AddChild("id", id);
		DgAPIFactory.RequestApi(this, DgAPI.MEMBER_VALIDATE_ID, param, (query) -> {
			uParam header = query.GetResponseParam().GetHeader();
			boolean ok = header.SelectChild("statusCode").GetInteger() == 200;
			// The checked text is stored only on success; a later edit clears it through
			// ChangeWatcher.
			_CheckedId = ok ? id : null;
			_txtCheckId.setText(ok ? "사용 가능한 아이디입니다." : header.SelectChild("message").GetString());
			_txtCheckId.setVisibility(View.VISIBLE);
		}, null);
	}

	private void RequestValidateNick()
	{
		String nick = _edtNick.getText().toString();
		// Length is checked locally before the server. Example: an 11-character nickname is
		// rejected without a request.
		if (nick.length() < 1 || nick.length() > 10)
		{
			ShowBasicDialog("당구친구", "닉네임을 1자 이상 10자 이하로 입력해 주세요", (dg, which) -> _edtNick.requestFocus());
			return;
		}

		uParam param = uParam.CreateRootParam();
		param.AddChild("nickName", nick);
		DgAPIFactory.RequestApi(this, DgAPI.MEMBER_VALIDATE_NICK, param, (query) -> {
			uParam header = query.GetResponseParam().GetHeader();
			boolean ok = header.SelectChild("statusCode").GetInteger() == 200;
			_CheckedNick = ok ? nick : null;
			if (ok)
				_txtCheckNick.setText(R.string.signup_nickname_usable);
			else
				_txtCheckNick.setText(header.SelectChild("message").GetString());
			_txtCheckNick.setVisibility(View.VISIBLE);
		}, null);
	}

	private void RequestSendSms() //문자 전송
	{
		if (edt_phone.getText().toString().equals(""))
		{
			ShowBasicDialog("당구친구", "휴대폰번호를 입력해주세요.");
			return;
		}

		// A new send cancels any earlier verification until the new code is checked.
		_IsValidNum = false;
		uParam params = uParam.CreateRootParam();
		params.AddChild("ssReceiver", AES256Util.Encrypt(edt_phone.getText().toString()));
		DgAPIFactory.RequestApi(this, DgAPI.MEMBER_SMS_SEND, params, (query) -> {
			uParam header = query.GetResponseParam().GetHeader();
			if (header.SelectChild("statusCode").GetInteger() == 200)
			{
				_VaildNum = query.GetResponseParam().GetBody().SelectChild("num").GetString();
				// The code field and check button are shown and re-enabled only after a successful
				// send.
				edt_sms_auth.setVisibility(View.VISIBLE);
				btn_sms_auth.setVisibility(View.VISIBLE);
				btn_sms_auth.setEnabled(true);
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
		if (edt_sms_auth.getText().toString().equals(""))
		{
			ShowBasicDialog("당구친구", "인증번호를 입력해주세요.");
			return;
		}
		if (_VaildNum.equals(""))
		{
			ShowBasicDialog("당구친구", "인증번호를 발송후 인증번호 확인을 진행해주세요.");
			return;
		}

		String phone = edt_phone.getText().toString();
		uParam params = uParam.CreateRootParam();
		params.AddChild("ssReceiver", AES256Util.Encrypt(phone));
		params.AddChild("ssValid", edt_sms_auth.getText().toString());
		DgAPIFactory.RequestApi(this, DgAPI.MEMBER_SMS_VAILD, params, (query) -> {
			uParam header = query.GetResponseParam().GetHeader();
			if (header.SelectChild("statusCode").GetInteger() != 200)
			{
				ShowBasicDialog("당구친구", header.SelectChild("message").GetString());
			}
			else if (query.GetResponseParam().GetBody().SelectChild("isValid").GetBoolean() && phone.equals(edt_phone.getText().toString()))
			{
				_IsValidNum = true;
				_PhoneNum = phone;
				// Disabled after success and enabled again only by the next successful send.
				btn_sms_auth.setEnabled(false);
				Toast.makeText(getBaseContext(), "인증이 확인되었습니다.", Toast.LENGTH_SHORT).show();
			}
			else
			{
				_IsValidNum = false;
				Toast.makeText(getBaseContext(), "인증번호가 잘못 입력되었습니다.", Toast.LENGTH_SHORT).show();
			}
		}, null);
	}

	private void CheckSignUp()
	{
		// Checks run in order and stop at the first failure: terms, then ID, password and confirm
		// for regular accounts, then nickname, then phone.
		if (!_chkPolicy01.isChecked() || !_chkPolicy02.isChecked())
		{
			ShowBasicDialog("당구친구", "필수 약관에 동의해 주세요");
			return;
		}

		if (!_IsSns)
		{
			String id = _edtId.getText().toString();
			if (id.isEmpty())
			{
				ShowBasicDialog("당구친구", "아이디를 입력해주세요.", (dg, which) -> _edtId.requestFocus());
				return;
			}
			// A null _CheckedId, meaning no check or an edit after one, always fails this
			// comparison.
			if (!id.equals(_CheckedId))
			{
				ShowBasicDialog("당구친구", "아이디 중복을 확인해 주세요");
				return;
			}
			String pass = _edtPass.getText().toString();
			if (pass.length() < 8 || pass.length() > 15)
			{
				ShowBasicDialog("당구친구", "비밀번호를 8자 이상 15자 이하로 입력해 주세요", (dg, which) -> _edtPass.requestFocus());
				return;
			}
			if (!pass.equals(_edtPassConfirm.getText().toString()))
			{
				ShowBasicDialog("당구친구", "비밀번호가 동일하지 않습니다", (dg, which) -> _edtPassConfirm.requestFocus());
				return;
			}
		}

		String nick = _edtNick.getText().toString();
		// Fails if the nickname was never checked, was edited after checking, or is empty.
		if (nick.isEmpty() || !nick.equals(_CheckedNick))
		{
			ShowBasicDialog("당구친구", "닉네임 중복을 확인해 주세요");
			return;
		}

		if (!_IsSns && !_IsValidNum)
		{
			ShowBasicDialog("당구친구", "휴대폰인증을 진행해주세요", (dg, which) -> edt_phone.requestFocus());
			return;
		}

		// 선택 약관: 혜택(마케팅) 알림 수신 동의
		DgPolicyDialog policy = new DgPolicyDialog(this);
		policy.SetTitle("혜택 알림 받기").SetMsg("경기 초대, 이벤트와 할인 소식을 알림으로 받아보시겠습니까?")
				.SetClickListener((dialog, which) -> {
					// Accepting without ticking the consent box shows a toast and leaves the
					// dialog open; any other button signs up with "N".
					if (which == DialogInterface.BUTTON_POSITIVE && !policy.GetCheck())
					{
						Toast.makeText(this, "마케팅 정보 수신 동의에 체크해 주세요", Toast.LENGTH_SHORT).show();
						return;
					}
					dialog.dismiss();
					// Positive with the box ticked sends "Y"; otherwise "N".
					RequestSignUp(which == DialogInterface.BUTTON_POSITIVE ? "Y" : "N");
				});
		policy.show();
	}

	private void RequestSignUp(String marketing)
	{
		// SNS accounts send no ID, password or phone; their identity comes from the SNS fields set
		// in onCreate.
		if (!_IsSns)
		{
			_SignUp.SetId(_edtId.getText().toString());
			_SignUp.SetPassword(_edtPass.getText().toString());
			_SignUp.SetPhoneNum(_PhoneNum);
		}
		_SignUp.SetNickName(_edtNick.getText().toString());
		// An empty email is sent as null rather than as an empty string.
		_SignUp.SetEmail(_edtEmail.getText().toString().isEmpty() ? null : _edtEmail.getText().toString());
		// Position 0 maps to "M" and any other position to "W".
		_SignUp.SetSex(_SexAdapter.getSelectedItemPosition() == 0 ? "M" : "W");
		// Both required terms are known to be accepted, because CheckSignUp stops without them.
		_SignUp.SetPolicy01_Yn("Y");
		_SignUp.SetPolicy02_Yn("Y");
		_SignUp.SetPolicy03_Yn(marketing);
		// The single marketing answer sets both the optional term and the event alarm.
		_SignUp.SetEventAlarm(marketing);

		// The progress indicator stays up through the sign-up and profile requests and is hidden
		// on either failure or after the profile response.
		ShowProgress();
		DgAPIFactory.RequestApi(this, _IsSns ? DgAPI.MEMBER_KAKAO_SIGNUP : DgAPI.MEMBER_SIGNUP, _SignUp.GetParam(),
				(query) -> ResponseSignUp(query), null);
	}

	private void ResponseSignUp(uQuery query)
	{
		uParam header = query.GetResponseParam().GetHeader();
		// On failure nothing is saved and the user stays on the form to try again.
		if (header.SelectChild("statusCode").GetInteger() != 200)
		{
			HideProgress();
			ShowBasicDialog("당구친구", header.SelectChild("message").GetString());
			return;
		}

		uParam body = query.GetResponseParam().GetBody();
		DgSharedPreferences pref = DgSharedPreferences.GetInstance();
		// Tokens and login flags are saved before the profile request is made.
		pref.SetPreferences("token", body.SelectChild("token").GetString());
		pref.SetPreferences("refreshToken", body.SelectChild("refreshToken").GetString());
		pref.SetPreferences("kakaoLogin", _IsSns);
		pref.SetPreferences("autoLogin", 1);

		DgFirebase.trackBasic(this, DgFirebase.Type.signup, "", 0);

		// The cast gives the null parameter an explicit type. If the profile request fails, a
		// toast is shown and the screen stays open, with the tokens already saved.
		DgAPIFactory.RequestApi(this, DgAPI.MEMBER_PROFILE, (uParam) null, (profile) -> {
			HideProgress();
			uParam profileHeader = profile.GetResponseParam().GetHeader();
			if (profileHeader.SelectChild("statusCode").GetInteger() != 200)
			{
				Toast.makeText(this, profileHeader.SelectChild("message").GetString(), Toast.LENGTH_LONG).show();
				return;
			}
			DgProfileModel.Init(profile.GetResponseParam().GetBody());
			Toast.makeText(this, "회원가입이 완료되었습니다.", Toast.LENGTH_SHORT).show();

			Intent main = new Intent(this, DgMainActivity.class);
			// Clearing the task removes the sign-up screens, so Back from the main screen does not
			// return here.
			main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(main);
			finish();
		}, null);
	}

	/** 입력이 바뀌면 앞서 받은 확인(중복확인, 휴대폰 인증)을 지운다. */
	private static class ChangeWatcher implements TextWatcher
	{
		/**
		 * Callback that clears the matching confirmation; it is run after every text change.
		 */
		private final Runnable _OnChange;

		ChangeWatcher(Runnable onChange)
		{
			_OnChange = onChange;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}

		@Override
		public void afterTextChanged(Editable s)
		{
			// Runs after any edit, even one that restores the same text, so the user must check
			// again.
			_OnChange.run();
		}
	}
}
