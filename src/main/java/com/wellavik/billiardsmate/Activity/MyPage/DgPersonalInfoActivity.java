/*
 * Lets a signed-in member edit their profile (photo, password, nickname, email, sex, three-level
 * address, handicap averages and phone number) and also withdraw membership. Values are read from
 * the DgProfileModel singleton in onCreate, edited through views and dialogs, and held in fields
 * until the save button builds one MEMBER_EDIT_PROFILE request from them. Each server call goes
 * through DgAPIFactory.RequestApi with a Response method as its callback, and several flows chain.
 * A photo goes through gallery pick, crop and then upload before the edit request. A nickname must
 * pass its check before saving, and a changed phone needs an SMS send, a countdown timer and a
 * code check. The city, gu and dong spinners load each other in turn, and members with a Kakao id
 * are unlinked from Kakao before the withdrawal request.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.QuameTia.DataSet.Base.uValueObject;
import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.Debug.uLog;
import com.QuameTia.LinkageManager.Combine.uSimpleCombine;
import com.QuameTia.LinkageManager.Converter.uJsonConverter;
import com.QuameTia.LinkageManager.Param.Request.uRequestParamFile;
import com.amplitude.api.Amplitude;
import com.igaworks.v2.core.AdBrixRm;
import com.wellavik.billiardsmate.Activity.SignIn.DgSignInActivity;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Component.AddressSpinner.DgHintAdapter;
import com.wellavik.billiardsmate.Component.CustomDialog.DgAverageDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgMsgTwoBtnDialog;
import com.wellavik.billiardsmate.DgProject;
import com.wellavik.billiardsmate.Model.DgAddressModel;
import com.wellavik.billiardsmate.Model.DgProfileImageModel;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.AES256Util;
import com.wellavik.billiardsmate.Util.DgFirebase;
import com.wellavik.billiardsmate.Util.DgSharedPreferences;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Screen state lives in fields shared between the click handlers and the Response callbacks passed
 * to DgAPIFactory, so each callback reads whatever the user has set by the time the server
 * answers.
 */
public class DgPersonalInfoActivity extends DgActivity
{
    //Layout Object
    private AppCompatImageView  _ImgPicture;
    private AppCompatImageButton _btnPicture;
    private AppCompatTextView _txtID, _txtPool, _txtCarom3, _txtCarom4, _txtCheckNick, _txtPhoneNum;
    private AppCompatEditText _edtCurrPass, _edtNewPass, _edtNewPassConfirm, _edtNick, _edtEmail;
    private AppCompatButton _btnNickDuplCheck, _btnSave, _btnPhoneNumChange, _btnFire, _btnAverageChange;
    private RadioGroup _rgSex;
    private RadioButton _rbSexM, _rbSexF;

    /**
     * Three cascading address pickers; each holds DgAddressModel items followed by one hint item
     * added by ResetAdapter.
     */
    private AppCompatSpinner _spnCity, _spnGu, _spnDong;
    /**
     * Hint labels shown as the last, placeholder entry of the matching spinner;
     * ResponseAddressList picks one according to which spinner was loaded.
     */
    private static final String SPINNER_CITY_HINT = "시/도";
    private static final String SPINNER_GU_HINT = "시/구/군";
    private static final String SPINNER_GONG_HINT = "읍/면/동";

    //Photo Object
    private ImageLoader _ImageLoader;
    /**
     * Display options with memory and disk caching plus EXIF orientation, built once and used both
     * for the saved profile URL and for a freshly cropped file.
     */
    private DisplayImageOptions _Options;

    /**
     * _ProfileUri is the file URI the crop writes to. _ProfilePath is its absolute path and, while
     * non-null, makes the save button upload the image first. Both are cleared when the file
     * cannot be created, and the path is also cleared when the crop is cancelled.
     */
    private Uri _ProfileUri;
    private String _ProfilePath;
    /**
     * Holds the server's upload result; when set, its file URL is sent as profileImgNew, otherwise
     * null is sent.
     */
    private DgProfileImageModel _ProfileImg;

    /**
     * Request codes matched in onActivityResult; the gallery and crop codes route the two steps of
     * picking a photo.
     */
    public final static int ACTIVITY_CROP_CODE = 0x0000f02f;
    public final static int ACTIVITY_GALLERY_CODE = 0x0000f01f;
    public final static int ACTIVITY_PERSONAL_INFO = 0x0000F00F;

    //Data
    private String _Carom3, _Carom4, _Pool;
    /**
     * The codes (_Carom3, _Carom4, _Pool) are what the save request sends, while the ...Nm names
     * are only shown in the text views. Both start from the profile and are replaced together when
     * the average dialog is confirmed.
     */
    private String _Carom3Nm, _Carom4Nm, _PoolNm;

    /**
     * Last nickname known to be usable: the saved one, or one the server accepted.
     * RequestEditProfile refuses to save unless the field equals it.
     */
    private String _Nick;
    /**
     * Read once from shared preferences in onCreate; true hides the password and SMS sections and
     * skips their checks.
     */
    private boolean _isKakao;


    /**
     * Phone number sent on save; apart from its initial value it only changes after a successful
     * SMS check, not on every keystroke.
     */
    private String _PhoneNum;
    /**
     * Free handicap edits left, from the profile; below 1, lowering any handicap needs an extra
     * confirmation before saving.
     */
    private int _Average_cnt = 0;

    /**
     * True when the last confirmed average dialog set at least one of the three values below the
     * saved profile value.
     */
    private boolean _IsChgChromNum = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_personal_info);

        _ImageLoader = ImageLoader.getInstance();
        _Options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .build();

        // All working copies are read before InitView because the view setup writes them into text
        // views.
        _Average_cnt = DgProfileModel.GetInstance().GetAverageCnt();

        _Carom3 = DgProfileModel.GetInstance().GetCarom3();
        _Carom4 = DgProfileModel.GetInstance().GetCarom4();
        _Pool = DgProfileModel.GetInstance().GetPool();

        _Carom3Nm = DgProfileModel.GetInstance().GetCarom3Nm();
        _Carom4Nm = DgProfileModel.GetInstance().GetCarom4Nm();
        _PoolNm = DgProfileModel.GetInstance().GetPoolNm();

        _isKakao = DgSharedPreferences.GetInstance().GetPreferencesBoolean("kakaoLogin");

        // The caller receives result code 33 however this screen closes, since no other setResult
        // call appears in this class.
        setResult(33);

        InitView();
    }

    private void InitView()
    {
        _ImgPicture = findViewById(R.id.btn_personal_info_picture_back);
        _btnPicture = findViewById(R.id.btn_personal_info_picture);
        // Picking a photo starts a two-step flow: this chooser returns to onActivityResult under
        // ACTIVITY_GALLERY_CODE, which then launches the crop.
        _btnPicture.setOnClickListener((view) ->
        {
            Intent i = new Intent( Intent.ACTION_PICK );    //갤러리 사진 선택

            i.setType( "image/*" );
            startActivityForResult( Intent.createChooser(i, "프로필 이미지"), ACTIVITY_GALLERY_CODE );
        });

        _txtID = findViewById(R.id.txt_personal_info_id);
        _txtID.setText(DgProfileModel.GetInstance().GetId());

        _edtCurrPass = findViewById(R.id.edt_personal_info_curr_pass);
        _edtNewPass = findViewById(R.id.edt_personal_info_new_pass);
        _edtNewPassConfirm = findViewById(R.id.edt_personal_info_new_pass_confirm);

        if( _isKakao )  //카카오 로그인 사용자는 비밀번호 변경에 대한 부분을 제거
        {
            _edtCurrPass.setVisibility(View.GONE);
            _edtNewPass.setVisibility(View.GONE);
            _edtNewPassConfirm.setVisibility(View.GONE);
        }
        else
        {
            _edtCurrPass.setVisibility(View.VISIBLE);
            _edtNewPass.setVisibility(View.VISIBLE);
            _edtNewPassConfirm.setVisibility(View.VISIBLE);
        }

        _edtNick = findViewById(R.id.edt_personal_info_nickname);
        _Nick = DgProfileModel.GetInstance().GetNickname();
        // The text is set before the watcher is attached, so loading the saved nickname does not
        // run _NickWatcher.
        _edtNick.setText(_Nick);
        _edtNick.addTextChangedListener(_NickWatcher);

        _btnNickDuplCheck = findViewById(R.id.btn_personal_info_nick_dupl);
        // Starts disabled because the field holds the saved nickname; _NickWatcher enables it once
        // the text differs.
        _btnNickDuplCheck.setEnabled(false);
        _btnNickDuplCheck.setOnClickListener((view) ->
        {
            RequestValidateNick();
        });

        _txtCheckNick = findViewById(R.id.txt_personal_info_check_nick_duplication_desc);

        _edtEmail = findViewById(R.id.edt_personal_info_email);
        _edtEmail.setText(DgProfileModel.GetInstance().GetEmail());

        _rgSex = findViewById(R.id.rg_personal_info_sex);
        _rbSexM = findViewById(R.id.rb_personal_info_sex_m);
        _rbSexF = findViewById(R.id.rb_personal_info_sex_f);
        // Any sex code other than "M" is shown as female; on save the female button is sent as
        // "W".
        if( DgProfileModel.GetInstance().GetSex().compareTo("M") == 0 )
        {
            _rbSexM.setChecked(true);
            _rbSexF.setChecked(false);
        }
        else
        {
            _rbSexF.setChecked(true);
            _rbSexM.setChecked(false);
        }

        _spnCity = findViewById(R.id.spn_personal_info_address_city);
        // Only city and gu get the listener: choosing one of them loads the next level, while dong
        // is the last level and loads nothing.
        _spnCity.setOnItemSelectedListener(_AddressListener);
        _spnGu = findViewById(R.id.spn_personal_info_address_gu);
        _spnGu.setOnItemSelectedListener(_AddressListener);
        _spnDong = findViewById(R.id.spn_personal_info_address_dong);

        // Used as the phone to send if the user never verifies a new one.
        _PhoneNum = DgProfileModel.GetInstance().GetPhone();

        //2. 에버리지 변경
        _btnAverageChange = findViewById(R.id.btn_personal_info_average_change);
        _btnAverageChange.setOnClickListener((View i_view) ->
        {
            // The dialog opens on the working codes, including values confirmed earlier but not
            // yet saved.
            DgAverageDialog dialog = new DgAverageDialog(this);
            dialog.SetData(_Carom3, _Carom4, _Pool).SetClickListener((DialogInterface dialogI, int which ) ->
            {
                // Only the positive button copies the chosen codes and names back; any other
                // button just dismisses.
                if(which == DialogInterface.BUTTON_POSITIVE)
                {
                    DgAverageDialog dia = (DgAverageDialog)dialogI;
                    _Carom3 = dia.GetCarom3().GetCCode();
                    _Carom4 = dia.GetCarom4().GetCCode();
                    _Pool = dia.GetPool().GetCCode();
                    _Carom3Nm = dia.GetCarom3().GetCName();
                    _Carom4Nm = dia.GetCarom4().GetCName();
                    _PoolNm = dia.GetPool().GetCName();

                    _txtCarom3.setText(_Carom3Nm+"점");
                    _txtCarom4.setText(_Carom4Nm+"점");
                    _txtPool.setText(_PoolNm+"Lv");

                    // Comparison is against the saved profile, not the previous working value, so
                    // raising a value back to its saved level clears the flag.
                    String carom3OldCCD = DgProfileModel.GetInstance().GetCarom3();
                    String carom4OldCCD = DgProfileModel.GetInstance().GetCarom4();
                    String poolOldCCD = DgProfileModel.GetInstance().GetPool();

                    // Codes carry a prefix before a number; stripping it gives the level, and an
                    // empty code counts as 0. For example "CAROM3_25" gives 25 and "" gives 0.
                    int carom3 = Integer.parseInt(_Carom3.equals("")?"0":_Carom3.replace("CAROM3_", ""));
                    int carom4  = Integer.parseInt(_Carom4.equals("")?"0":_Carom4.replace("CAROM4_", ""));
                    int pool = Integer.parseInt(_Pool.equals("")?"0":_Pool.replace("POOL_", ""));

                    int oldCarom3 = Integer.parseInt(carom3OldCCD.equals("")?"0":carom3OldCCD.replace("CAROM3_", ""));
                    int oldCarom4 = Integer.parseInt(carom4OldCCD.equals("")?"0":carom4OldCCD.replace("CAROM4_", ""));
                    int oldPool = Integer.parseInt(poolOldCCD.equals("")?"0":poolOldCCD.replace("POOL_", ""));

                    // Reset before checking so the flag reflects only this confirmation: any one
                    // lowered value sets it, e.g. carom3 25 against a saved 30 makes it true even
                    // if the other two rose.
                    _IsChgChromNum = false;
                    if( carom3 < oldCarom3 )
                        _IsChgChromNum = true;

                    if( carom4 < oldCarom4 )
                        _IsChgChromNum = true;

                    if( pool < oldPool )
                        _IsChgChromNum = true;

                    dialogI.dismiss();
                }
                else
                {
                    dialogI.dismiss();
                }
            }).show();
        });

        //3. 수정 완료 버튼
        _btnSave = findViewById(R.id.btn_personal_info_save);
        _btnSave.setOnClickListener((view) ->
        {
            // A picked and cropped photo is uploaded first, and RequestEditProfile then runs from
            // ResponseProfileImageUpload; without one the edit request goes straight out.
            if( _ProfilePath != null )
                RequestProfileImageUpload(_ProfilePath);
            else
                RequestEditProfile();
        });

        //5. 회원탈퇴
        _btnFire = findViewById(R.id.btn_personal_info_fire);
        _btnFire.setOnClickListener((view) -> {
            DgMsgTwoBtnDialog msDlg = new DgMsgTwoBtnDialog(this);
            msDlg.SetTitle("알림").SetMsg("탈퇴 시 보유하고 있는 Q, 경기 전적, 나의 정보 등 모든 정보가 삭제됩니다.\n탈퇴하시겠습니까?")
                    .SetClickListener((dialog, which) ->
                    {
                        // The dialog is dismissed for either button; only the positive one
                        // proceeds to withdrawal.
                        dialog.dismiss();
                        if(which == DialogInterface.BUTTON_POSITIVE)
                        {
                            //내프로필
                            DgFirebase.trackBasic(this, DgFirebase.Type.my_myprofile_quit, "", 0);

                            // Members with a stored Kakao id are unlinked from Kakao first, and
                            // withdrawal runs from the unlink callback; others withdraw directly.
                            if( DgProfileModel.GetInstance().GetKakaoId() != null && !DgProfileModel.GetInstance().GetKakaoId().isEmpty() )
                            {
                                KakaoUnlink();
                            }
                            else
                            {
                                RequestMemberSecession();
                            }
                        }

                    }).show();
        });

        _txtCarom3 = findViewById(R.id.txt_personal_info_average_carom3);
        _txtCarom4 = findViewById(R.id.txt_personal_info_average_carom4);
        _txtPool = findViewById(R.id.txt_personal_info_average_pool);

        // Initial labels use the profile names with a points suffix for carom and a level suffix
        // for pool, the same format the dialog confirmation writes.
        _txtCarom3.setText(_Carom3Nm+"점");
        _txtCarom4.setText(_Carom4Nm+"점");
        _txtPool.setText(_PoolNm+"Lv");

        layout_signup_sms = findViewById(R.id.layout_signup_sms);
        // Kakao users get no SMS phone change here, so the whole block is hidden.
        if( _isKakao ) {
            layout_signup_sms.setVisibility(View.GONE);
        } else {
            layout_signup_sms.setVisibility(View.VISIBLE);
        }
        edt_phone = findViewById(R.id.edt_phone);
        // The saved number is filled in before _PhoneWatcher is attached, so _IsChgPhone starts
        // false.
        edt_phone.setText(DgProfileModel.GetInstance().GetPhone());
        btn_sms = findViewById(R.id.btn_sms);
        edt_sms_auth = findViewById(R.id.edt_sms_auth);
        txt_sms_time = findViewById(R.id.txt_sms_time);
        btn_sms_auth = findViewById(R.id.btn_sms_auth);
        // Code entry, timer and confirm button stay hidden until ResponseSendSms reports the SMS
        // was sent.
        txt_sms_time.setVisibility(View.GONE);
        edt_sms_auth.setVisibility(View.GONE);
        btn_sms_auth.setVisibility(View.GONE);

        edt_phone.addTextChangedListener(_PhoneWatcher);
        btn_sms.setOnClickListener((View view) ->
        {
        // Requesting a new code voids any earlier successful check and re-enables the fields that
        // a successful check disabled.
        _IsValidNum = false;
        edt_sms_auth.setEnabled(true);
        txt_sms_time.setEnabled(true);
        txt_sms_time.setEnabled(true);
        btn_sms_auth.setEnabled(true);

        RequestSendSms();
        });

        btn_sms_auth.setOnClickListener( (View i_view) ->
        {
        RequestValidSms();
        });

        // Shows the saved profile image URL; DrawPicture replaces it after a crop.
        _ImageLoader.displayImage(DgProfileModel.GetInstance().GetProfileImg(), _ImgPicture, _Options);

        // Starts the address chain with code "1" for the city list; ResponseAddressList and
        // _AddressListener load the lower levels from there.
        RequestAddressList("1", _spnCity );
    }

    /**
     * Withdrawal goes ahead when the unlink succeeds or when the Kakao session is already closed.
     * On failure only an error is logged and onNotSignedUp does nothing, so in those cases the
     * member is not withdrawn.
     */
    private void KakaoUnlink()
    {
        UserManagement.getInstance().requestUnlink(new UnLinkResponseCallback() {
            @Override
            public void onFailure(ErrorResult errorResult)
            {
                uLog.e("Kakao", errorResult.toString());
            }

            @Override
            public void onSessionClosed(ErrorResult errorResult)
            {
                RequestMemberSecession();
            }

            @Override
            public void onNotSignedUp()
            {
            }

            @Override
            public void onSuccess(Long result)
            {
                RequestMemberSecession();
            }
        });
    }

    private void RequestMemberSecession()
    {
        // Sends no fields of its own beyond the root parameter.
        uParam params = uParam.CreateRootParam();
        DgAPIFactory.RequestApi(this, DgAPI.MEMBER_SECESSION, params, (query) -> ResponseMemberSecession(query), null);
    }

    private void ResponseMemberSecession(uQuery query)
    {
        uParam header = query.GetResponseParam().GetHeader();
        int code = header.SelectChild("statusCode").GetInteger();
        String msg = header.SelectChild("message").GetString();

        // On success the screen closes and the sign-in screen opens; on any other status the
        // server message is shown and the user stays here.
        if(code == 200)
        {
            Toast.makeText(this, "당구친구 회원을 탈퇴하였습니다.", Toast.LENGTH_SHORT).show();
            //myprofile_quit
            DgFirebase.trackBasic(this, DgFirebase.Type.myprofile_quit, "", 0);
            Amplitude.getInstance().logEvent("myprofile_quit");
            AdBrixRm.event("myprofile_quit");

            finish();
            startActivity(new Intent(this, DgSignInActivity.class));
        }
        else //error
        {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }

        // HideProgress runs for both outcomes, after the branch.
        HideProgress();
    }

    /**
     * Asks an app that handles the crop action to cut the picked image to a scaled 1:1 square and
     * write it to i_output; the answer arrives under ACTIVITY_CROP_CODE.
     */
    private void CropProfileImage(Uri i_original, Uri i_output)
    {
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(i_original, "image/*");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, i_output);
        startActivityForResult(intent, ACTIVITY_CROP_CODE);
    }

    /**
     * The crop always writes to the same Profile.jpg, so both caches are cleared first; otherwise
     * ImageLoader could show a cached earlier crop for the same URI.
     */
    private void DrawPicture(Uri i_uri)
    {
        _ImageLoader.clearDiskCache();
        _ImageLoader.clearMemoryCache();
        _ImageLoader.displayImage(i_uri.toString(), _ImgPicture, _Options);
    }

    /**
     * SMS phone-change state. _VaildNum is the value returned by the send call and must be
     * non-empty before a code can be checked. _IsValidNum is true only after the server confirms
     * the code. _IsChgPhone tracks whether the phone field differs from the saved number, and
     * _ValidCount holds the seconds left on the countdown.
     */
    private ConstraintLayout layout_signup_sms;
    private TextInputEditText edt_phone;
    private AppCompatButton btn_sms;
    private TextInputEditText edt_sms_auth;
    private AppCompatTextView txt_sms_time;
    private AppCompatButton btn_sms_auth;
    /**
     * Runs the countdown; it is cancelled when a new code is sent, on expiry, on a successful
     * check and in onDestroy.
     */
    private Timer _ValidTimmer;
    private String _VaildNum = "";
    private boolean _IsValidNum = false;    //인증번호 확인 여부
    private boolean _IsChgPhone = false;    //전화번호가 바뀌었는지를 판단.
    private String _Ci;
    private int _ValidCount = 180;

    /**
     * Stops early with a dialog when the field is empty; otherwise the number goes through
     * AES256Util.Encrypt and is sent as ssReceiver.
     */
    private void RequestSendSms() //문자 전송
    {
        if(edt_phone.getText().toString().equals("") ){
            ShowBasicDialog("당구친구", "휴대폰번호를 입력해주세요.");
            return;
        }

        uParam params = uParam.CreateRootParam();
        params.AddChild("ssReceiver", AES256Util.Encrypt(edt_phone.getText().toString()));
        DgAPIFactory.RequestApi(DgPersonalInfoActivity.this, DgAPI.MEMBER_SMS_SEND, params, (query) -> ResponseSendSms(query), null);
    }

    private void ResponseSendSms(uQuery query)
    {
        uResponseParam responseParam = query.GetResponseParam();
        uParam header = responseParam.GetHeader();
        int code = header.SelectChild("statusCode").GetInteger();
        if(code == 200)
        {
            uParam body = responseParam.GetBody();
            // The returned num is only tested for emptiness in RequestValidSms; the code the user
            // types is sent to the server for checking.
            _VaildNum = body.SelectChild("num").GetString();

            edt_sms_auth.setVisibility(View.VISIBLE);
            btn_sms_auth.setVisibility(View.VISIBLE);
            txt_sms_time.setVisibility(View.VISIBLE);

            // Each send restarts the countdown at 180 seconds and replaces any running timer, so
            // two timers never decrement the same counter.
            _ValidCount = 180;
            if( _ValidTimmer != null )
                _ValidTimmer.cancel();
            _ValidTimmer = new Timer( );
            // Ticks once per second after a one-second delay. Timer runs its task on a background
            // thread, so each tick is posted to the UI thread before touching the view and the
            // counter.
            _ValidTimmer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // 남은 유효시간을 m:ss 형식으로 표시
                            int sec = _ValidCount % 60;
                            // Splits the remaining seconds into minutes and zero-padded seconds:
                            // 180 shows "3:00", 65 shows "1:05" and 9 shows "0:09".
                            int min = _ValidCount / 60;
                            txt_sms_time.setText(min+":"+(sec<10?"0":"")+sec);

                            // The decrement follows the display, so the last text shown is "0:01".
                            // When the count reaches 0 the timer stops and the expiry toast
                            // appears instead of "0:00".
                            --_ValidCount;

                            if( _ValidCount == 0 ){
                                if( _ValidTimmer != null ){
                                    _ValidTimmer.cancel();
                                    _ValidTimmer = null;
                                }
                                Toast.makeText(getBaseContext(), "인증유효시간이 만료 되었습니다. 다시 인증번호를 받아 진행해 주세요.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }, 1000, 1000);
            // This toast is raised right after scheduling, before the first tick updates the timer
            // text.
            Toast.makeText(getBaseContext(), "인증번호가 발송되었습니다.", Toast.LENGTH_SHORT).show();
        }
        else //error
        {
            ShowBasicDialog("당구친구", header.SelectChild("message").GetString());
        }
    }


    /**
     * Three guards in order: a phone number, a typed code and a prior successful send. Each
     * failing guard shows a dialog and sends nothing.
     */
    private void RequestValidSms()
    {
        if(edt_phone.getText().toString().equals("") ){
            ShowBasicDialog("당구친구", "휴대폰번호를 입력해주세요.");
            return;
        }
        if(edt_sms_auth.getText().toString().equals("") ){
            ShowBasicDialog("당구친구", "인증번호를 입력해주세요.");
            return;
        }

        if(_VaildNum.equals("")){
            ShowBasicDialog("당구친구", "인증번호를 발송후 인증번호 확인을 진행해주세요.");
            return;
        }

        uParam params = uParam.CreateRootParam();
        // Sends the field's current number, which may differ from the number the code was sent to
        // if it was edited in between.
        params.AddChild("ssReceiver", AES256Util.Encrypt(edt_phone.getText().toString()));
        params.AddChild("ssValid", edt_sms_auth.getText().toString());
        DgAPIFactory.RequestApi(DgPersonalInfoActivity.this, DgAPI.MEMBER_SMS_VAILD, params, (query) -> ResponseValidSms(query), null);
    }

    private void ResponseValidSms(uQuery query)
    {
        uResponseParam responseParam = query.GetResponseParam();
        uParam header = responseParam.GetHeader();

        int code = header.SelectChild("statusCode").GetInteger();
        if(code == 200)
        {
            uParam body = responseParam.GetBody();
            boolean isValid = body.SelectChild("isValid").GetBoolean();

            // A valid code locks the code fields, clears and stops the countdown, and adopts the
            // field's number as _PhoneNum for the next save.
            if( isValid == true ){
                _IsValidNum = true;

                edt_sms_auth.setEnabled(false);
                btn_sms_auth.setEnabled(false);
                txt_sms_time.setEnabled(false);

                txt_sms_time.setText("");

                if( _ValidTimmer != null ){
                    _ValidTimmer.cancel();
                    _ValidTimmer = null;
                }

                // _Ci becomes the current local time as a 14-digit yyyyMMddHHmmss string.
                Date today = Calendar.getInstance().getTime();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                String dateTime = formatter.format(today);
                _Ci = dateTime;
                _PhoneNum = edt_phone.getText().toString();
                Toast.makeText(getBaseContext(), "인증이 확인되었습니다.", Toast.LENGTH_SHORT).show();
            }
            else {
                // A wrong code leaves the timer running, so the user can retry until it expires.
                _IsValidNum = false;
                Toast.makeText(getBaseContext(), "인증번호가 잘못 입력되었습니다.", Toast.LENGTH_SHORT).show();
            }
        }
        else //error
        {
            ShowBasicDialog("당구친구", header.SelectChild("message").GetString());
        }
    }

    /**
     * Builds a file-upload request directly: the URL is the target server plus the API path, it
     * uses the API's own HTTP method and a JSON converter with sections for the response, and it
     * carries the shared request header.
     */
    private void RequestProfileImageUpload(String i_path)
    {
        uRequestParamFile param = new uRequestParamFile(DgAPI.MEMBER_EDIT_PROFILE_IMG.name());
        param.SetUri(DgProject.GetTargetServerUrl()+DgAPI.MEMBER_EDIT_PROFILE_IMG.GetPath());
        param.SetAction(uRequestParamFile.FileAction.FILE_UPLOAD);
        param.SetFilePath(i_path);
        param.SetHttpRequestMethodType(DgAPI.MEMBER_EDIT_PROFILE_IMG.GetMethodType());

        uJsonConverter converter = new uJsonConverter();
        converter.UseSection(true);
        param.SetCombine(new uSimpleCombine(converter));
        param.SetHeader(DgAPIFactory.CreateRequestHeader());
        DgAPIFactory.RequestApi(this, DgAPI.MEMBER_EDIT_PROFILE_IMG, param, (query -> ResponseProfileImageUpload(query)), null);
    }

    /**
     * On success the upload body becomes _ProfileImg and the profile edit follows immediately,
     * carrying the new image URL; on failure progress is hidden and nothing else is saved.
     */
    private void ResponseProfileImageUpload(uQuery query)
    {
        uResponseParam responseParam = query.GetResponseParam();
        uParam header = responseParam.GetHeader();

        int code = header.SelectChild("statusCode").GetInteger();
        String msg = header.SelectChild("message").GetString();

        if(code == 200)
        {
            uParam body = responseParam.GetBody();
            _ProfileImg = new DgProfileImageModel(body);

            RequestEditProfile();
        }
        else
        {
            HideProgress();
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    private void RequestValidateNick()
    {
        // Allows 1 to 10 characters. A null field, empty text or 11 or more characters shows a
        // dialog that refocuses the field.
        if(_edtNick == null || _edtNick.getText().toString().isEmpty() || _edtNick.getText().toString().length() < 1 || _edtNick.getText().toString().length() > 10)
        {
            ShowBasicDialog("당구친구", "닉네임을를 1자 이상 10자 이하로 입력해 주세요", (dg, which) -> _edtNick.requestFocus());
            return;
        }

        //원래의 닉네임과 동일할 경우,
        if(_edtNick.getText().toString().compareTo(DgProfileModel.GetInstance().GetNickname()) == 0)
        {
            // An unchanged nickname is accepted locally without a server call, and _Nick is reset
            // so the equality check in RequestEditProfile passes.
            _Nick = DgProfileModel.GetInstance().GetNickname();
            _btnNickDuplCheck.setEnabled(false);
            _txtCheckNick.setText(R.string.signup_nickname_usable);
            _txtCheckNick.setVisibility(View.VISIBLE);
            return;
        }

        uParam param = uParam.CreateRootParam();
        param.AddChild("nickName", _edtNick.getText().toString());
        DgAPIFactory.RequestApi(this, DgAPI.MEMBER_VALIDATE_NICK, param, (query) -> ResponseValidateNick(query), null);
    }

    /**
     * Status 200 means the name is free: it becomes _Nick, and the button stays disabled until the
     * text changes. Any other status leaves _Nick unchanged, so saving stays blocked, and shows
     * the server message.
     */
    private void ResponseValidateNick(uQuery query)
    {
        uParam header = query.GetResponseParam().GetHeader();
        int code = header.SelectChild("statusCode").GetInteger();
        if(code == 200)
        {
            _btnNickDuplCheck.setEnabled(false);
            _txtCheckNick.setText(R.string.signup_nickname_usable);
            _txtCheckNick.setVisibility(View.VISIBLE);

            _Nick = _edtNick.getText().toString();
        }
        else
        {
            _btnNickDuplCheck.setEnabled(true);
            _txtCheckNick.setVisibility(View.VISIBLE);
            _txtCheckNick.setText(header.SelectChild("message").GetString());
        }
    }

    //Get Address List By City, Gu, Dong
    private void RequestAddressList(String i_code, AppCompatSpinner i_spinner)
    {
        // Loads the children of i_code into i_spinner; the callback keeps i_spinner so the
        // response knows which level it fills.
        uParam params = uParam.CreateRootParam();
        params.AddChild("code", i_code);

        DgAPIFactory.RequestApi(this, DgAPI.ADDRESS_LIST, params, ((query) ->
                ResponseAddressList(query, i_spinner)), null);
    }
    //ADD Spinner Data
    private void ResponseAddressList(uQuery query, AppCompatSpinner i_spinner)
    {
        uResponseParam param = query.GetResponseParam();
        int code = param.GetHeader().SelectChild("statusCode").GetInteger();
        uLog.d("DarkAngel", "Code : " + code);

        if(code == 200)
        {
            // Defaults to the dong hint, and the two checks below widen it. Loading cities resets
            // gu and dong, loading gu resets dong only, and loading dong resets nothing, because
            // lower levels go stale when a higher one changes.
            String curHint = SPINNER_GONG_HINT;
            int selIdx = -1;
            if( _spnCity == i_spinner || _spnGu == i_spinner )
            {
                ResetAdapter(_spnDong, null, SPINNER_GONG_HINT, -1);
                curHint = SPINNER_GU_HINT;
            }

            if( _spnCity == i_spinner )
            {
                ResetAdapter(_spnGu, null, SPINNER_GU_HINT, -1);
                curHint = SPINNER_CITY_HINT;
            }

            // Each address is wrapped in a DgAddressModel. An index is remembered when its code
            // equals the saved si, gu or dong code, so the profile's address is preselected; if
            // several match, the last one wins.
            ArrayList<uValueObject> addressList = param.GetBody().SelectChild("address").GetArray();
            ArrayList<DgAddressModel> addList = new ArrayList<>();
            for( int i = 0; i < addressList.size(); ++i)
            {
                uParam addrParam = addressList.get(i).GetData();
                DgAddressModel data = new DgAddressModel(addrParam);
                addList.add(data);

                String code2 = data.GetCode();
                if( code2.compareTo(DgProfileModel.GetInstance().GetSiCode()) == 0 ||
                        code2.compareTo(DgProfileModel.GetInstance().GetGuCode()) == 0 ||
                        code2.compareTo(DgProfileModel.GetInstance().GetDongCode()) == 0)
                {
                    selIdx = i;
                }

                uLog.d("DarkAngel", "C:"  + addrParam.SelectChild("code").GetString() + " N:"  + addrParam.SelectChild("name").GetString());
            }
            // selIdx stays -1 when nothing matched, which ResetAdapter turns into the hint. A real
            // index lets _AddressListener load the next level, so the saved address is restored
            // city, then gu, then dong.
            ResetAdapter( i_spinner, addList, curHint, selIdx );
        }
    }

    /**
     * Rebuilds a spinner from scratch. With a list, the items are added and the spinner is
     * enabled; with null, one empty DgAddressModel is added and the spinner is disabled. The hint
     * item always goes last. With -1 the selection is set to getCount(), the position
     * GetAddressCode and _AddressListener both treat as nothing chosen.
     */
    private void ResetAdapter(AppCompatSpinner i_spinner, ArrayList<DgAddressModel> i_list, String i_hintStr, int i_selIdx)
    {
        DgHintAdapter adapter = new DgHintAdapter(this, R.layout.layout_signup_first_spinner, android.R.id.text1);
        adapter.setDropDownViewResource(R.layout.my_spinner_list);
        if(i_list != null)
        {
            adapter.addAll(i_list);
            i_spinner.setEnabled(true);
        }
        else
        {
            adapter.add(new DgAddressModel());
            i_spinner.setEnabled(false);
        }
        adapter.add(new DgAddressModel(i_hintStr));
        i_spinner.setAdapter(adapter);
        if( i_selIdx < 0)
            i_spinner.setSelection(adapter.getCount());
        else
            i_spinner.setSelection(i_selIdx);

        uLog.d("DarkAngel", "Set : " + i_spinner);
    }

    /**
     * Validates nickname, password, sex and phone in that order and stops at the first failure
     * with HideProgress and a dialog. It then builds one parameter set from the fields and working
     * copies and sends it, first asking for confirmation when a handicap was lowered with no free
     * edits left.
     */
    private void RequestEditProfile()
    {
        if(_edtNick.getText().toString() != null && !_edtNick.getText().toString().isEmpty()) //값이 있을 경우
        {
            // With non-empty text, 1 to 10 characters are allowed and the text must equal _Nick,
            // the last name confirmed usable. An empty field skips both checks and sends an
            // encrypted null nickname.
            if(_edtNick.getText().toString().length() < 1 || _edtNick.getText().toString().length() > 10 ){
                HideProgress();
                ShowBasicDialog("당구친구", "닉네임을 1자 이상 10자 이하로 입력해 주세요", (dg, i_which) -> _edtNick.requestFocus());
                return;
            }

            if( _edtNick.getText().toString().compareTo(_Nick) != 0)
            {
                HideProgress();
                ShowBasicDialog("당구친구", "닉네임 중복을 확인해 주세요");
                return;
            }
        }

        // Runs only when a new password is typed, and each check is skipped for Kakao users. The
        // current password must be present, the new one must be 8 to 15 characters and the
        // confirmation must match; a 7-character password fails the length check.
        if( _edtNewPass.getText().toString() != null && !_edtNewPass.getText().toString().isEmpty() )
        {
            if( _isKakao == false && _edtCurrPass.getText().toString().isEmpty() )
            {
                HideProgress();
                ShowBasicDialog("당구친구", "현재 비밀번호를 입력해 주세요", (dg, i_which) -> _edtCurrPass.requestFocus());
                return;
            }

            if( _isKakao == false && (_edtNewPass.getText().toString().length() < 8 || _edtNewPass.getText().toString().length() > 15) )
            {
                HideProgress();
                ShowBasicDialog("당구친구", "비밀번호를 8자 이상 15자 이하로 입력해 주세요", (dg, i_which) -> _edtNewPass.requestFocus());
                return;
            }

            if( _isKakao == false && _edtNewPass.getText().toString().compareTo(_edtNewPassConfirm.getText().toString()) != 0 )
            {
                HideProgress();
                ShowBasicDialog("당구친구", "비밀번호가 동일하지 않습니다", (dg, i_which) -> _edtNewPassConfirm.requestFocus());
                return;
            }
        }

        // Rejects the state where neither radio button is checked.
        if( _rgSex.getCheckedRadioButtonId() != _rbSexM.getId() && _rgSex.getCheckedRadioButtonId() != _rbSexF.getId() )
        {
            HideProgress();
            ShowBasicDialog("당구친구", "성별을 선택해 주세요");
            return;
        }

        // A changed phone must be non-empty and SMS-verified before saving; if the field matches
        // the saved number, no check runs.
        if( _IsChgPhone )
        {
            if( _isKakao == false && edt_phone.getText().toString().equals("")){
                HideProgress();
                ShowBasicDialog("당구친구", "휴대폰번호를 입력해주세요", (dialog1, which) -> edt_phone.requestFocus());
                return;
            }

            if(_isKakao == false && _IsValidNum == false ){
                HideProgress();
                ShowBasicDialog("당구친구", "휴대폰인증을 진행해주세요", (dialog1, which) -> edt_sms_auth.requestFocus());
                return;
            }
        }

        uParam params = uParam.CreateRootParam();
        if(_ProfileImg != null)
            params.AddChild("profileImgNew", _ProfileImg.GetFileUrl());
        else
            params.AddChild("profileImgNew", (String)null);

        // ci comes from DgProject's stored key, not from _Ci.
        params.AddChild("ci", AES256Util.Encrypt(DgProject.GetCiKey()));
        // With no new password, both password fields are sent as encrypted null, even if the
        // current password field was filled.
        if(_edtNewPass.getText().toString().isEmpty() == true)
        {
            params.AddChild("password", AES256Util.Encrypt((String)null));
            params.AddChild("passwordNew", AES256Util.Encrypt((String)null));
        }
        else
        {
            params.AddChild("password", AES256Util.Encrypt(_edtCurrPass.getText().toString()));
            params.AddChild("passwordNew", AES256Util.Encrypt(_edtNewPass.getText().toString()));
        }

        if(_edtNick.getText().toString().isEmpty())
        {
            params.AddChild("nickName", AES256Util.Encrypt((String) null));
        }
        else
        {
            params.AddChild("nickName", AES256Util.Encrypt(_edtNick.getText().toString()));
        }

        // An empty email is sent as plain null, while empty password and nickname values go
        // through AES256Util.Encrypt.
        if(_edtEmail.getText().toString() == null || _edtEmail.getText().toString().isEmpty())
        {
            params.AddChild("email", (String)null);
        }
        else
        {
            params.AddChild("email", AES256Util.Encrypt(_edtEmail.getText().toString()));
        }

        // Anything but the male button maps to "W"; the check above already ensured one of the two
        // is checked.
        String sex = (_rgSex.getCheckedRadioButtonId() == _rbSexM.getId()) ? "M" : "W";

        params.AddChild("phone", AES256Util.Encrypt(_PhoneNum));
        params.AddChild("sex", AES256Util.Encrypt(sex));
        // GetAddressCode gives null for any level whose selection is the hint position, so a
        // partly chosen address sends null for the unchosen levels.
        params.AddChild("siCode", GetAddressCode(_spnCity));
        params.AddChild("guCode", GetAddressCode(_spnGu));
        params.AddChild("dongCode", GetAddressCode(_spnDong));
        params.AddChild("carom3", _Carom3);
        params.AddChild("carom4", _Carom4);
        params.AddChild("pool", _Pool);
        params.AddChild("mIdx", Integer.valueOf(DgProfileModel.GetInstance().GetMidx().intValue()));

        // Both conditions must hold: a handicap lowered below the profile value and fewer than 1
        // free edit. The same params are then sent only after the user confirms, and cancelling
        // sends nothing and leaves the screen as it is.
        if(_IsChgChromNum && _Average_cnt < 1){
            DgMsgTwoBtnDialog diolog = new DgMsgTwoBtnDialog(this);
            diolog.SetTitle("알림").SetMsg("핸디 변경시 무료수정횟수 1회를 초과하여 3,000큐가 소진됩니다.변경 하시겠습니까?").SetClickListener( (dialog, which) ->
            {
                diolog.dismiss();

                if(which == DialogInterface.BUTTON_POSITIVE)
                {
                    ShowProgress();
                    DgAPIFactory.RequestApi(DgPersonalInfoActivity.this, DgAPI.MEMBER_EDIT_PROFILE, params, ((query2) -> ResponseEditProfile(query2)), null);
                }

            }).show();
        }
        else{
            ShowProgress();
            DgAPIFactory.RequestApi(this, DgAPI.MEMBER_EDIT_PROFILE, params, (query) -> ResponseEditProfile(query), null);
        }

    }

    /**
     * Closes the screen on status 200; otherwise shows the server message and keeps the user's
     * edits on screen.
     */
    private void ResponseEditProfile(uQuery query)
    {
        uParam header = query.GetResponseParam().GetHeader();
        int code = header.SelectChild("statusCode").GetInteger();
        String msg = header.SelectChild("message").GetString();

        HideProgress();

        if(code == 200)
        {
            Toast.makeText(this, "사용자 정보를 변경하였습니다.", Toast.LENGTH_SHORT).show();
            finish();
        }
        else
        {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Prepares the crop target. It makes sure billiardsmate/profile exists under external storage
     * and removes any earlier Profile.jpg so the crop writes a fresh file. It then records the
     * path in _ProfilePath, which marks a new photo as pending.
     */
    private File CreateFile() throws IOException
    {
        File f = new File(Environment.getExternalStorageDirectory() + "/billiardsmate", "profile");

        if(!f.exists())
        {
            f.mkdirs();
        }

        File profile = new File(f, "Profile.jpg");
        if(profile.exists())
        {
            profile.delete();
        }
        _ProfilePath = profile.getAbsolutePath();
        return profile;
    }

    /**
     * Returns the selected DgAddressModel code, or null when the spinner has no adapter or its
     * selection sits at getCount(), the hint position.
     */
    private String GetAddressCode(AppCompatSpinner i_spinner)
    {
        Adapter adapter = i_spinner.getAdapter();
        if(adapter == null)
            return null;

        if(adapter.getCount() == i_spinner.getSelectedItemPosition())
            return null;
        return ((DgAddressModel)i_spinner.getSelectedItem()).GetCode();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch(requestCode)
        {
            case ACTIVITY_GALLERY_CODE:
                if( resultCode == RESULT_OK)
                {
                    try
                    {
                        // The target file is created before the crop launches; if that fails, both
                        // photo fields are cleared so saving does not attempt an upload.
                        _ProfileUri = Uri.fromFile(CreateFile());
                        CropProfileImage(data.getData(), _ProfileUri);
                    }
                    catch(IOException ex)
                    {
                        _ProfileUri = null;
                        _ProfilePath = null;
                        uLog.ex(getClass().getName(), "File Create Error", ex);
                    }
                }
                break;

            case ACTIVITY_CROP_CODE: //크롭 이미지 선택했을때.
                if( resultCode == RESULT_OK)
                {
                    DrawPicture(_ProfileUri);
                }
                else
                {
                    // A cancelled or failed crop clears _ProfilePath, so saving skips the upload.
                    _ProfilePath = null;
                }
                break;

            case 61441: //휴대폰 본인인증 결과
                // Only result 1 is acted on. The returned ci must match the stored key; otherwise
                // a toast rejects it and the method returns before the super call. Result 3 only
                // logs.
                if (GetResultCode(resultCode) == 1)
                {
                    if( DgProject.GetCiKey().compareTo(data.getStringExtra("ci")) != 0 ){
                        Toast.makeText(DgPersonalInfoActivity.this, "타인 명의의 휴대폰 번호로 변경 할 수 없습니다.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    _Ci = data.getStringExtra("ci");
                    _PhoneNum = data.getStringExtra("phone");

                    // The displayed number keeps the first three characters and those from index 7
                    // on, with four stars between: "01012345678" becomes "010****5678".
                    String maskingPhone = _PhoneNum.substring(0, 3) + "****";
                    maskingPhone += _PhoneNum.substring(7, _PhoneNum.length());

                    _txtPhoneNum.setText(maskingPhone);
                }
                else if( GetResultCode(resultCode) == 3 )
                {
                    uLog.d("DarkAngel", "Certification Success r: " + data.getIntExtra("result", 0));
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy()
    {
        // Stops the countdown so no further ticks are posted after the screen is destroyed.
        if( _ValidTimmer != null ){
            _ValidTimmer.cancel();
            _ValidTimmer = null;
        }
        super.onDestroy();
    }

    /**
     * Any edit voids an earlier SMS check and recomputes _IsChgPhone against the saved phone, so
     * typing the old number back removes the need to verify.
     */
    private TextWatcher _PhoneWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence i_ssurl, int i_start, int i_count, int i_after)
        {

        }

        @Override
        public void onTextChanged(CharSequence i_ssurl, int i_start, int i_before, int i_count)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            _IsValidNum = false;
            if( DgProfileModel.GetInstance().GetPhone().equals(edt_phone.getText().toString()) == false )
            {
                _IsChgPhone = true;
            }
            else {
                _IsChgPhone = false;
            }

        }
    };



    /**
     * Decides whether the duplicate check is needed. Text equal to _Nick or to the saved nickname
     * disables the button and shows the status text; any other text enables the button and hides
     * the status.
     */
    private TextWatcher _NickWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {

        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // A null _Nick falls to the else branch, which always requires a check.
            if( s != null && _Nick != null){
                if(s.toString().compareTo(_Nick) == 0 || s.toString().compareTo(DgProfileModel.GetInstance().GetNickname()) == 0)
                {
                    _btnNickDuplCheck.setEnabled(false);
                    _txtCheckNick.setVisibility(View.VISIBLE);
                }
                else
                {
                    _btnNickDuplCheck.setEnabled(true);
                    _txtCheckNick.setVisibility(View.GONE);
                }
            }
            else{
                _btnNickDuplCheck.setEnabled(true);
                _txtCheckNick.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Drives the address chain: a pick in the city spinner loads gu, and a pick in the gu spinner
     * loads dong. The hint position, equal to getCount(), is ignored, including the selection
     * ResetAdapter makes for an empty level.
     */
    private AdapterView.OnItemSelectedListener _AddressListener = new AdapterView.OnItemSelectedListener()
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            Adapter adapter = parent.getAdapter();
            if(position == adapter.getCount())
                return;

            DgAddressModel selModel = (DgAddressModel)adapter.getItem(position);
            uLog.d("DarkAngel", "Select C:" + selModel.GetCode() + " V : " + parent);

            // Any spinner other than the city one is the gu spinner here, since only those two
            // carry this listener.
            AppCompatSpinner nextSpn = _spnDong;
            if( parent == _spnCity )
                nextSpn = _spnGu;

            RequestAddressList(selModel.GetCode(), nextSpn );
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {

        }
    };
}
