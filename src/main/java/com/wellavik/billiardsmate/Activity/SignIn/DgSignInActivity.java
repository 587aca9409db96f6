/*
 * Signs a member in through four routes and then opens the main screen. The ID/password route
 * calls MEMBER_SIGNIN. Kakao and Facebook logins each end in MEMBER_KAKAO_SIGNIN, sending the
 * social account id. Both server calls store the returned tokens and then fetch the member profile
 * through RequestProfile and ResponseProfile. The guest route builds a fixed local profile and
 * makes no network call. Shared fields carry state across the asynchronous callbacks: _Profile
 * holds the social profile to hand to sign-up, between_time times the login for analytics, and the
 * FCM extras read in onCreate are forwarded to the main screen.
 */
package com.wellavik.billiardsmate.Activity.SignIn;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.Debug.uLog;
import com.QuameTia.Debug.uSetting;
import com.amplitude.api.Amplitude;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.igaworks.v2.core.AdBrixRm;
import com.wellavik.billiardsmate.Activity.Debug.DgApiTestActivity;
import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Component.Facebook.UserInfo;
import com.wellavik.billiardsmate.Component.Kakao.KakaoSignupActivity;
import com.wellavik.billiardsmate.DgProject;
import com.wellavik.billiardsmate.Model.DgDateTime;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.AES256Util;
import com.wellavik.billiardsmate.Util.DgFirebase;
import com.wellavik.billiardsmate.Util.DgSharedPreferences;
import com.wellavik.billiardsmate.Util.DgUtils;
import com.kakao.auth.AuthType;
import com.kakao.auth.ISessionCallback;
import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.LoginButton;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.MeV2ResponseCallback;
import com.kakao.usermgmt.response.MeV2Response;
import com.kakao.util.exception.KakaoException;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The asynchronous sign-in callbacks all run against this instance's fields, so the fields must
 * stay set between a button tap and the server response.
 */
public class DgSignInActivity extends DgActivity
{
	/**
	 * Its text matches the literal extra key under which ResponseSignInKakao hands _Profile to the
	 * sign-up screen.
	 */
	public static final String KAKAO_PROFILE_BUNDLE_KEY = "KAKAO_PROFILE_BUNDLE_KEY";
	/**
	 * The social type strings are stored as sns_type in _Profile and passed through
	 * RequestSignInKakao into RequestProfile. ResponseProfile compares them there to choose the
	 * completion event; an empty string marks an ID/password login.
	 */
	public static final String SNS_TYPE_KAKAO = "KAKAO";
	public static final String SNS_TYPE_FACEBOOK = "FACEBOOK";
	/**
	 * onActivityResult forwards results with this request code to callbackManager, which delivers
	 * them to the registered FacebookCallback.
	 */
	public static final int FACEBOOK_REQUEST_KEY = 64206;

	private AppCompatEditText _TxtId;
	private TextInputEditText _TxtPassword;
	private AppCompatCheckBox _chkAutoLogin;
	private Button _BtnLogin;
	private AppCompatButton _BtnKakao;
	private Button _BtnSignUp;
	private AppCompatTextView _txtFindId;
	private AppCompatTextView _txtFindPwd;
	private AppCompatTextView txt_buyguest;

	private LinearLayout _lyFind;

	/**
	 * Only the value "FCM" is checked; when it matches, the location and param extras are copied
	 * to the main-screen intent after sign-in.
	 */
	private String _From;
	private String _Title;
	private String _Location;
	/**
	 * The Kakao or Facebook profile, keyed sns_id, sns_img, sns_type and, for Facebook only,
	 * sns_email. It is filled by the social callbacks and sent to sign-up when the server does not
	 * recognise the account.
	 */
	private HashMap<String, String> _Profile;
	private String _Param1, _Param2, _Param3;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signin);
		HideActionBar();

		// The timer starts when the screen is created and stops only on a successful profile
		// response, so the measured time includes however long the user spent on this screen.
		between_time = new DgDateTime();
		between_time.setStartTime();
		DgFirebase.trackBasic(this, DgFirebase.Type.login, "", 0);

		_Profile = new HashMap<>();

		final DgSignInActivity activity = this;
		btn_kakao_real = (LoginButton) findViewById(R.id.btn_kakao_login_activity);
		_BtnKakao = (AppCompatButton) findViewById(R.id.btn_kakao_login_hidden_activity);
		// Removing the previous callback before adding a fresh one keeps a single SessionCallback
		// of this activity registered, however often the button is tapped. On the first tap
		// callback is still null.
		_BtnKakao.setOnClickListener((v) -> {
			Session.getCurrentSession().removeCallback(activity.callback);
			activity.callback = activity.new SessionCallback();
			Session.getCurrentSession().addCallback(activity.callback);
			Session.getCurrentSession().checkAndImplicitOpen();
			Session.getCurrentSession().open(AuthType.KAKAO_LOGIN_ALL, activity);
		});

		// The stored token is cleared whenever this screen opens, so a token is present again only
		// after a sign-in response stores one.
		DgSharedPreferences.GetInstance().SetPreferences("token", "");

		_chkAutoLogin = (AppCompatCheckBox) findViewById(R.id.chk_singin_auto_login);
		// autoLogin is 0 when never set, 1 after an SNS login or a checked ID login, and 2 after
		// an unchecked ID login. Only 2 leaves the box unchecked; for example, a stored 0 still
		// shows it checked.
		int chk = DgSharedPreferences.GetInstance().GetPreferencesInt("autoLogin", 0);
		if (chk != 2)
			_chkAutoLogin.setChecked(true);

		_TxtId = (AppCompatEditText) findViewById(R.id.txt_signin_id);
		_TxtId.setFilters(new InputFilter[]{ DgUtils.GetTextFilter(DgUtils.DG_INPUT_TYPE.INPUT_TYPE_ID_PASSWORD) });

		_TxtPassword = (TextInputEditText) findViewById(R.id.txt_signin_password);
		_TxtPassword.setFilters(new InputFilter[]{ DgUtils.GetTextFilter(DgUtils.DG_INPUT_TYPE.INPUT_TYPE_ID_PASSWORD) });

		// 디버그 모드일 때만 자동으로 값을 채우는 부분입니다.
		if (uSetting.isDebugMode())
		{
			_TxtId.setText(DgProject.DEBUG_TESTER.ID);
			_TxtPassword.setText(DgProject.DEBUG_TESTER.Password);
		}

		_BtnLogin = (Button) findViewById(R.id.btn_signin_signin);
		_BtnLogin.setOnClickListener((v) -> activity.RequestSignIn());

		// 비회원 구매
		txt_buyguest = (AppCompatTextView)findViewById(R.id.txt_buyguest);
		// The guest path fills a profile from fixed values, with midx and point both 0, instead of
		// calling the server. It then goes straight to the main screen.
		txt_buyguest.setOnClickListener((v) -> {
			// 게스트 회원은 token을 주지 않으므로 preference로 저장된 token은 반드시 초기화 되어야 함.
			DgSharedPreferences.GetInstance().SetPreferences("token", "");

			uParam response = new uParam();
			response.AddChild("id", "buyguest");
			response.AddChild("nickName", "비회원");
			response.AddChild("email", "buyguest@shop.example");
			response.AddChild("phone", "010-0000-0000");
			response.AddChild("sex", "M");
			response.AddChild("profileImg", "http://203.0.113.10/upload/member/4/20180807124809_89946.jpg");
			response.AddChild("siCode", "11");
			response.AddChild("siCodeNm", "서울특별시");
			response.AddChild("guCode", "11680");
			response.AddChild("guCodeNm", "강남구");
			response.AddChild("dongCode", "11680101");
			response.AddChild("dongCodeNm", "역삼동");
			response.AddChild("carom3", "CAROM3_10");
			response.AddChild("carom3Nm", "3구 핸디 10");
			response.AddChild("carom4", "CAROM4_01");
			response.AddChild("carom4Nm", "4구 핸디 80");
			response.AddChild("pool", "POOL_01");
			response.AddChild("poolNm", "포켓볼 핸디 1");
			response.AddChild("useYn", "Y");
			response.AddChild("midx", Integer.valueOf(0));
			response.AddChild("point", Integer.valueOf(0));

			// This is the same profile entry point ResponseProfile uses with the server's profile
			// body.
			DgProfileModel.Init(response);

			Intent main = new Intent(activity, DgMainActivity.class);
			// CLEAR_TOP with SINGLE_TOP reuses an existing main screen in the back stack, and
			// finish removes this screen so Back does not return to it.
			main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			activity.startActivity(main);
			activity.finish();
		});

		// 페이스북 버튼 커스텀 이용 테스트
		FacebookSdk.sdkInitialize(getApplication());
		AppEventsLogger.activateApp(getApplication());
		callbackManager = CallbackManager.Factory.create();
		prefUtil = new UserInfo(this);

		facebook_login_custom = (RelativeLayout) findViewById(R.id.facebook_login_custom);
		facebook_login_custom.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {

				DgFirebase.trackBasic(getApplicationContext(), DgFirebase.Type.login_fb, "", 0);
				// Only the public profile and email permissions are requested, which limits what
				// the Graph request below can return.
				LoginManager.getInstance().logInWithReadPermissions(DgSignInActivity.this, Arrays.asList("public_profile", "email"));

				// The login result reaches this callback only through
				// callbackManager.onActivityResult, called from onActivityResult for
				// FACEBOOK_REQUEST_KEY.
				LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						String accessToken = loginResult.getAccessToken().getToken();

						prefUtil.saveAccessToken(accessToken);

						GraphRequest request = GraphRequest.newMeRequest(
								loginResult.getAccessToken(),
								new GraphRequest.GraphJSONObjectCallback() {
									@Override
									public void onCompleted(JSONObject object, GraphResponse response) {


										// If getFacebookData fails partway, some keys are absent,
										// and the string concatenation below stores the text
										// "null" for them.
										Bundle facebook = getFacebookData(object);
										uLog.d(TAG_LOG, prefUtil.getFacebookId()+"");
										uLog.d(TAG_LOG, prefUtil.getFacebookEmail()+"");


										_Profile.put("sns_id", "" + facebook.get("fb_id"));
										_Profile.put("sns_email", "" + facebook.get("fb_email"));
										_Profile.put("sns_img", "" + facebook.get("fb_img"));
										_Profile.put("sns_type", SNS_TYPE_FACEBOOK);

										// The id comes from UserInfo, which getFacebookData has
										// just written through saveFacebookUserInfo. The Facebook
										// type carries through to choose the completion event and
										// the retry toast.
										RequestSignInKakao(String.valueOf(prefUtil.getFacebookId()), SNS_TYPE_FACEBOOK);




									}
								});
						Bundle parameters = new Bundle();
						// These fields limit the Graph "me" response that getFacebookData parses.
						parameters.putString("fields", "id,first_name,last_name,email,gender");
						request.setParameters(parameters);
						// The request runs asynchronously, so sign-in continues later in
						// onCompleted, not within onSuccess.
						request.executeAsync();
					}

					@Override
					public void onCancel() {
						uLog.d(TAG_LOG, "Login attempt cancelled.");
						prefUtil.clearToken();
					}

					@Override
					public void onError(FacebookException e) {
						e.printStackTrace();
						uLog.d(TAG_LOG, "Login attempt failed.");
						deleteAccessToken();
					}
				});


			}
		});



		_BtnSignUp = (Button) findViewById(R.id.btn_signin_signup);
		// Sign-up is opened on top of this screen without finishing it, so Back returns here.
		_BtnSignUp.setOnClickListener((v) -> activity.startActivity(new Intent(activity, DgSignUpFirstActivity.class)));

		_txtFindId = (AppCompatTextView) findViewById(R.id.txt_signin_find_id);
		_txtFindId.setOnClickListener((v) -> {

					Intent find = new Intent(activity, DgFindIdPwdActivity.class);
					// Both find links open the same screen and differ only in this tab tag text.
					find.putExtra("FIND_PWD_TAB_TAG", "아이디 찾기");
					activity.startActivity(find);
				}
		);

		_txtFindPwd = (AppCompatTextView) findViewById(R.id.txt_signin_find_pwd);
		_txtFindPwd.setOnClickListener((v) -> {
					Intent find = new Intent(activity, DgFindIdPwdActivity.class);
					find.putExtra("FIND_PWD_TAB_TAG", "비밀번호 찾기");
					activity.startActivity(find);
				}
		);

		// If "from" is absent or not "FCM", the location and param fields stay null and are never
		// forwarded.
		Intent intent = getIntent();
		_From = intent.getStringExtra("from");
		if (_From != null && _From.compareTo("FCM") == 0)
		{
			_Location = intent.getStringExtra("location");
			_Title = intent.getStringExtra("title");
			_Param1 = intent.getStringExtra("param1");
			_Param2 = intent.getStringExtra("param2");
			_Param3 = intent.getStringExtra("param3");
		}
	}


	// 페이스북 상수 사용을 위한 영역
 	com.facebook.login.widget.LoginButton facebook_login;
	RelativeLayout facebook_login_custom;
	private CallbackManager callbackManager;
	UserInfo prefUtil;


	/**
	 * Builds a bundle with fb_img, fb_id and fb_email from the Graph response, using an empty
	 * email when the field is absent. The keys are put before saveFacebookUserInfo runs, so an
	 * exception there still returns a filled bundle. A missing id throws before any key is put and
	 * returns an empty bundle; either exception is only logged.
	 */
	private Bundle getFacebookData(JSONObject object) {
		Bundle bundle = new Bundle();

		try {
			String profilePicUrl = "";
			String id = object.getString("id");

			try {
				// The picture address is derived from the account id, so it can be built without a
				// second request.
				URL profile_pic = new URL("https://graph.facebook.com/" + id + "/picture?type=large");
				bundle.putString("fb_img", profile_pic.toString());
				profilePicUrl = profile_pic.toString();

			} catch (MalformedURLException e) {
				bundle.putString("fb_img", "");

			}

			bundle.putString("fb_id", id);


			if (object.has("email")) {
				bundle.putString("fb_email", object.getString("email"));

			} else {
				bundle.putString("fb_email", "");
			}

			prefUtil.saveFacebookUserInfo( object.getString("id"),object.getString("email"),profilePicUrl );
		} catch (Exception e) {
			uLog.d(TAG_LOG, "BUNDLE Exception : "+e.toString());
		}

		return bundle;
	}


	private void deleteAccessToken() {
		AccessTokenTracker accessTokenTracker = new AccessTokenTracker() {
			@Override
			protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {


				if (currentAccessToken == null){ //Logout할경우는, currentAccessToken = null
					prefUtil.clearToken();
					LoginManager.getInstance().logOut();
				}
			}
		};


	}




	/**
	 * Requests the nickname, profile image and email keys from the Kakao user API. On success it
	 * fills _Profile with the id and image but no email, then continues to RequestSignInKakao.
	 * Failures and a closed session are only logged, leaving the user on this screen.
	 */
	private void RequestKakaoInfo()
	{
		DgFirebase.trackBasic(this, DgFirebase.Type.login_kakao, "", 0);

		List<String> keys = new ArrayList<>();
		keys.add("properties.nickname");
		keys.add("properties.profile_image");
		keys.add("kakao_account.email");

		uLog.d("카카오", "RequestKakaoInfo");

		UserManagement.getInstance().me(keys, new MeV2ResponseCallback()
		{
			@Override
			public void onFailure(ErrorResult errorResult)
			{
				uLog.d("카카오", "onFailure : failed to get user info. msg=" + errorResult);
			}

			@Override
			public void onSessionClosed(ErrorResult result)
			{
				uLog.d("카카오", "onSessionClosed");
			}

			@Override
			public void onSuccess(MeV2Response result)
			{
				_Profile.put("sns_id", "" + result.getId());
				_Profile.put("sns_img", "" + result.getProfileImagePath());
				_Profile.put("sns_type", SNS_TYPE_KAKAO);

				uLog.d("카카오", "onSuccess");
				uLog.d("카카오", "user id : " + result.getId());
				uLog.d("카카오", "profile image: " + result.getProfileImagePath());
				RequestSignInKakao(String.valueOf(result.getId()),  SNS_TYPE_KAKAO);


			}


		});
	}

	/**
	 * Shared by the Kakao and Facebook routes: the social id goes under kakaoId together with the
	 * encrypted ci and an encrypted empty password. _Profile_Type passes through to
	 * ResponseSignInKakao and RequestProfile.
	 */
	private void RequestSignInKakao(String id, String _Profile_Type)
	{
		uParam request = uParam.CreateRootParam();
		request.AddChild("ci", AES256Util.Encrypt(DgProject.GetCiKey()));
		request.AddChild("kakaoId", AES256Util.Encrypt(id));
		request.AddChild("password", AES256Util.Encrypt(""));

		// 카카오 sdk 에러시 , 다시 로그인 진행 해달라는 콜밧
		if(_Profile_Type.equals(SNS_TYPE_KAKAO)){
			if(id == null){
				Toast.makeText(this, "카카오 로그인을 다시 진행해주세요!", Toast.LENGTH_SHORT).show();
				return;
			}

		}else if(_Profile_Type.equals(SNS_TYPE_FACEBOOK)){
			if(id == null){
				Toast.makeText(this, "페이스북 로그인을 다시 진행해주세요!", Toast.LENGTH_SHORT).show();

				return;
			}

		}


		DgAPIFactory.RequestApi(this, DgAPI.MEMBER_KAKAO_SIGNIN, request,
				(query) -> {

					ResponseSignInKakao(_Profile_Type, query);
				}, null);

	}

	/**
	 * A 200 response stores the tokens, marks kakaoLogin true and forces autoLogin to 1 regardless
	 * of the checkbox, then loads the profile. Codes -700 and -701 open identity verification with
	 * request code 61441, which onActivityResult handles. Any other code is treated as a new
	 * account and opens sign-up with _Profile.
	 */
	private void ResponseSignInKakao(String typekey,uQuery query)
	{

		uResponseParam response = query.GetResponseParam();
		uParam header = response.GetHeader();

		int resultCode = header.SelectChild("statusCode").GetInteger();
		String message = header.SelectChild("message").GetString();
		uLog.d("카카오", "resultCode = " + resultCode);
		if (resultCode == 200)
		{

			uParam body = response.GetBody();
			String token = body.SelectChild("token").GetString();
			String refreshToken = body.SelectChild("refreshToken").GetString();

			DgSharedPreferences pref = DgSharedPreferences.GetInstance();
			pref.SetPreferences("token", token);
			pref.SetPreferences("refreshToken", refreshToken);
			pref.SetPreferences("kakaoLogin", true);
			pref.SetPreferences("autoLogin", 1);

			RequestProfile(typekey);

		} else if (resultCode == -700 || resultCode == -701)
		{
			// 본인인증을 다시 해야 하는 경우
			Intent certification = new Intent(this, DgCertificationActivity.class);
			startActivityForResult(certification, 61441);
		} else
		{// 회원가입 진행
			uLog.d("카카오", "회원가입 진행" + _Profile.get("kakao_id"));
			Intent signup = new Intent(this, DgSignUpFirstActivity.class);
			signup.putExtra( "kakaoid", _From);
			// The profile map travels as a Serializable extra.
			signup.putExtra( "KAKAO_PROFILE_BUNDLE_KEY", (HashMap<String, String>)_Profile);
			startActivity(signup);
		}
	}

	/**
	 * In debug mode, entering the ID APITest opens the API test screen and sends no sign-in
	 * request.
	 */
	private void RequestSignIn()
	{
		DgFirebase.trackBasic(this, DgFirebase.Type.login_general, "", 0);

		if (uSetting.isDebugMode() && "APITest".compareTo(_TxtId.getText().toString()) == 0)
		{
			startActivity(new Intent(this, DgApiTestActivity.class));
			return;
		}

		uParam request = uParam.CreateRootParam();

		String ci = DgProject.GetCiKey();

		// The ci, ID and password are each AES-encrypted separately before being added to the
		// request.
		request.AddChild("ci", AES256Util.Encrypt(ci));
		request.AddChild("id", AES256Util.Encrypt(_TxtId.getText().toString()));
		request.AddChild("password", AES256Util.Encrypt(_TxtPassword.getText().toString()));

		DgAPIFactory.RequestApi(this, DgAPI.MEMBER_SIGNIN, request,
				(query) -> ResponseSignIn(query), null);
	}

	/**
	 * Follows the same status codes as ResponseSignInKakao. The differences: kakaoLogin is false,
	 * autoLogin follows the checkbox, -700/-701 also shows the server message, and any other code
	 * only shows the message instead of opening sign-up.
	 */
	private void ResponseSignIn(uQuery query)
	{
		uResponseParam response = query.GetResponseParam();
		uParam header = response.GetHeader();

		int resultCode = header.SelectChild("statusCode").GetInteger();
		String message = header.SelectChild("message").GetString();
		uLog.d("카카오 ResponseSignIn", "resultCode = " + resultCode);
		if (resultCode == 200)
		{

			uParam body = response.GetBody();
			String token = body.SelectChild("token").GetString();
			String refreshToken = body.SelectChild("refreshToken").GetString();


			DgSharedPreferences pref = DgSharedPreferences.GetInstance();
			pref.SetPreferences("token", token);
			pref.SetPreferences("refreshToken", refreshToken);
			pref.SetPreferences("kakaoLogin", false);
			// Checked stores 1 and unchecked stores 2, which onCreate reads next time to restore
			// the checkbox.
			pref.SetPreferences("autoLogin", _chkAutoLogin.isChecked() ? 1 : 2);

			RequestProfile("");

		} else if (resultCode == -700 || resultCode == -701)
		{
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

			// 본인인증을 다시 해야 하는 경우
			Intent certification = new Intent(this, DgCertificationActivity.class);
			startActivityForResult(certification, 61441);
		} else
		{
			Toast.makeText(this, header.SelectChild("message").GetString(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Started in onCreate and stopped in ResponseProfile; getTimes supplies the value for the
	 * completion events.
	 */
	DgDateTime between_time;

	/**
	 * Sends MEMBER_PROFILE with no parameters. It is called only after a sign-in response has
	 * stored tokens, and it passes the type key on to ResponseProfile.
	 */
	private void RequestProfile(String kakao)
	{
		final DgSignInActivity activity = this;

		DgAPIFactory.RequestApi(this, DgAPI.MEMBER_PROFILE, (uParam) null, query -> activity.ResponseProfile(query , kakao),
				null);
	}

	private void ResponseProfile(uQuery query, String kakao)
	{

		uResponseParam response = query.GetResponseParam();
		uParam header = response.GetHeader();

		int resultCode = header.SelectChild("statusCode").GetInteger();
		uLog.d("카카오", "ResponseProfile : resultCode = " + resultCode);
		if (resultCode == 200)
		{
			uParam body = response.GetBody();


			between_time.setEndTime();
			// "KAKAO" and "FACEBOOK" pick their own completion events; anything else, including
			// the empty string from ID/password login, logs the general one.
			if(kakao.equals(SNS_TYPE_KAKAO)){
				DgFirebase.trackBasic(this, DgFirebase.Type.login_kakao_complete, "", between_time.getTimes());

			}else if(kakao.equals(SNS_TYPE_FACEBOOK)){
				DgFirebase.trackBasic(this, DgFirebase.Type.login_fb_complete, "", between_time.getTimes());

			}else {
				DgFirebase.trackBasic(this, DgFirebase.Type.login_general_complete, "", between_time.getTimes());

			}



			DgProfileModel.Init(body);

			Intent main = new Intent(this, DgMainActivity.class);
			main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			if (_From != null && _From.compareTo("FCM") == 0)
			{
				main.putExtra("from", _From);
				main.putExtra("location", _Location);
				main.putExtra("param1", _Param1);
				main.putExtra("param2", _Param2);
				main.putExtra("param3", _Param3);
			}

			// Any exception from analytics, or from a null profile field, is swallowed, so
			// navigation to the main screen below still happens.
			try {
				Amplitude.getInstance().logEvent("login");

				if(DgProfileModel.GetInstance() != null && DgProfileModel.GetInstance().IsMember()) {
					// The Kakao id is used when it is non-null and non-empty, otherwise the member
					// id. For example, an empty Kakao id and member id abc give abc.
					String userID = "" + (DgProfileModel.GetInstance().GetKakaoId() == null || DgProfileModel.GetInstance().GetKakaoId().equals("") ? DgProfileModel.GetInstance().GetId() : DgProfileModel.GetInstance().GetKakaoId());
					AdBrixRm.login(userID);

					// Only "M" maps to male; every other value, including empty, maps to female.
					AdBrixRm.setGender(DgProfileModel.GetInstance().GetSex().equals("M") ? AdBrixRm.AbxGender.MALE : AdBrixRm.AbxGender.FEMALE);
				}
			} catch (Exception e) {
			}

			startActivity(main);
			finish();
		} else
		{
			Toast.makeText(this, header.SelectChild("message").GetString(), Toast.LENGTH_LONG).show();
		}
	}

	private com.kakao.usermgmt.LoginButton btn_kakao_real; // 해당 버튼을 누르면 실제 카카오 로그인

	private boolean isKakaoIsOpend = false;

	/**
	 * Replaced on every Kakao button tap and removed in onDestroy, so the Kakao session never
	 * holds a callback into a destroyed activity.
	 */
	private SessionCallback callback;

	/**
	 * An opened session continues to RequestKakaoInfo. A failure with an exception shows its
	 * message, while a failure with a null exception is ignored silently.
	 */
	private class SessionCallback implements ISessionCallback
	{
		@Override
		public void onSessionOpened()
		{
			uLog.d("kakaoinfo sessionOpend", "Call Sign Up");
			RequestKakaoInfo();
		}

		@Override
		public void onSessionOpenFailed(KakaoException exception)
		{
			if (exception != null)
			{
				uLog.e("kakaoinfo error : ", exception.getMessage());
				Toast.makeText(DgSignInActivity.this, "카카오 로그인에 실패하였습니다"+ exception.getMessage(), Toast.LENGTH_LONG).show();


			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		uLog.d(TAG_LOG, "requestCode:" + requestCode);

		// The Kakao session consumes its own results first. Returning here skips both the switch
		// and super.onActivityResult for those results.
		if (Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data))
		{
			uLog.d("카카오", "로그인 세션스");
			return;
		}


		switch (requestCode) {
			case 61441:
				// Verification results are handled only for converted codes: 1 stores the returned
				// ci and phone in preferences, 3 only logs, and any other value does nothing.
				int resultcode = GetResultCode(resultCode);
				if (resultcode == 1)
				{
					String ci = data.getStringExtra("ci");
					String phone = data.getStringExtra("phone");

					DgSharedPreferences.GetInstance().SetPreferences("ci", ci);
					DgSharedPreferences.GetInstance().SetPreferences("phone", phone);

					uLog.d("kakaoinfo", "본인인증 OK");
				}
				else if (resultcode == 3)
				{
					uLog.d("kakaoinfo", "본인인증 에러!");
				}
			break;

			case FACEBOOK_REQUEST_KEY:
				callbackManager.onActivityResult(requestCode, resultCode, data);
			break;

		}
		// Every result the Kakao session did not consume also reaches the base activity, including
		// request codes that match neither case.
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 세션 콜백 삭제
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		Session.getCurrentSession().removeCallback(callback); //추가한 세션 콜백 제거
	}

	/**
	 * NEW_TASK with CLEAR_TASK starts the Kakao sign-up screen in a fresh task, removing this and
	 * every other activity of the old task from the back stack.
	 */
	protected void RedirectSignupActivity(){
		final Intent intent = new Intent(this, KakaoSignupActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		this.startActivity(intent);

	}

}
