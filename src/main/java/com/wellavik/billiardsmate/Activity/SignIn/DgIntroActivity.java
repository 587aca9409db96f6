/*
 * Runs the splash screen. It first compares the installed version code with the remote config
 * value last_version and, when an update is required, shows a non-cancelable dialog that only
 * leads to the store. Otherwise it plays the intro animation and keeps any launch extras as push
 * data. It asks for the phone-state and location permissions if any is missing. It then either
 * signs in with the stored token or, after one second, falls back to a guest profile. A successful
 * sign-in opens the main screen with the kept push extras. A failed one shows the server's message
 * and takes the guest path.
 */
package com.wellavik.billiardsmate.Activity.SignIn;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_PHONE_STATE;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.Debug.uLog;
import com.amplitude.api.Amplitude;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.igaworks.v2.core.AdBrixRm;
import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Component.CustomDialog.DgBasicDialogV2;
import com.wellavik.billiardsmate.Component.CustomDialog.DgDialog;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgFirebase;
import com.wellavik.billiardsmate.Util.DgSharedPreferences;
import com.kakao.util.helper.Utility;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class DgIntroActivity extends DgActivity {

    /**
     * Request code that onRequestPermissionsResult matches to continue the start.
     */
    public static final int PERMISSION_REQUEST = 0xF01;

    /**
     * Starts true, so the app counts as current unless the version comparison in onCreate clears
     * it. A version_confirm of "false" sets it back to true.
     */
    private boolean IS_LAST_VERSION = true;

    private ImageView _imgAni;
    private AnimationDrawable _Ani;

    /**
     * Filled from the launch extras in onCreate. _From becomes FCM whenever extras exist, and only
     * ResponseProfile forwards these values.
     */
    private String _Location;
    private String _From;
    private String _Param1;
    private String _Param2;
    private String _Param3;

    /**
     * Any message sent here runs goMain. AutoLoginOrGuest posts one with a one-second delay, which
     * sets when the guest path starts.
     */
    private Handler _Timer = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            goMain();
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_intro);

        getSupportActionBar().hide();

        AdBrixRm.setEventUploadTimeInterval(AdBrixRm.AdBrixEventUploadTimeInterval.NORMAL);

        //1. catch now version and store version
        try {
            // initFireBaseConfig only starts an asynchronous fetch, so the two values read next
            // come from the config already active or from the XML defaults.
            initFireBaseConfig();
            String last_version = getConfigValue("last_version");
            String version_confirm = getConfigValue("version_confirm");

            // Example: a remote last_version of 42 and an installed versionCode of 40 give 42 >
            // 40, so the update dialog shows unless version_confirm is "false".
            int _last_version = Integer.parseInt(last_version);
            int _now_version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;

            if (_last_version > _now_version)
                IS_LAST_VERSION = false;

            // version_confirm이 "false"이면 업데이트 확인을 건너뜀
            if( version_confirm.equals("false")) {
                IS_LAST_VERSION = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            uLog.d("###:ERROR:", e.getMessage());
        }


        DgFirebase.trackBasic(this, DgFirebase.Type.splash, "", 0);

        if(!IS_LAST_VERSION) {
            // On this path no animation, permission request or sign-in happens. The button opens
            // the store app through the market scheme and falls back to the web listing when no
            // activity can handle it, then finishes.
            DgDialog dialog = new DgBasicDialogV2(this)
                    .SetTitleMsg("업데이트 안내", "설치된 당구친구가 최신버젼이 아닙니다.\n최신버젼 설치후 이용부탁드립니다.", "이동하기")
                    .SetClickListener((dialog1, which) -> {
                        String appPackageName = getPackageName();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                        finish();
                    });

            dialog.setCancelable(false);
            dialog.show();
        }
        else
        {
            _imgAni = (ImageView)findViewById(R.id.img_intro);

            _imgAni.setBackgroundResource(R.drawable.ani_intro);
            _Ani = (AnimationDrawable)_imgAni.getBackground();

            _Ani.start();

            Bundle bundle = getIntent().getExtras();
            // Any launch extras count as a push start. The location and param1 to param3 strings
            // are kept for ResponseProfile.
            if( bundle != null )
            {
                _From = "FCM";
                _Location = bundle.getString("location");
                _Param1 = bundle.getString("param1");
                _Param2 = bundle.getString("param2");
                _Param3 = bundle.getString("param3");
            }

            // The request is made when any one of the three permissions is missing. All three are
            // asked together, and the start continues in onRequestPermissionsResult.
            if( (ContextCompat.checkSelfPermission(this, READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) )
            {
                ActivityCompat.requestPermissions(this, new String[]{ READ_PHONE_STATE, ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION }, PERMISSION_REQUEST);

            } else {

                AutoLoginOrGuest();
            }
        }
    }

    /**
     * Returns the Base64 SHA digest, without line wrapping, of the first app signature for which a
     * digest can be built. It returns null when the package info is missing or no digest succeeds.
     * Each failure is logged and the next signature is tried.
     */
    public static String getKeyHash(final Context context) {
        PackageInfo packageInfo = Utility.getPackageInfo(context, PackageManager.GET_SIGNATURES);

        if (packageInfo == null) return null;

        for (Signature signature : packageInfo.signatures) {
            try {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                return Base64.encodeToString(md.digest(), Base64.NO_WRAP);
            } catch (NoSuchAlgorithmException e) {
                Log.w("testDgHash", "Unable to get MessageDigest. signature=" + signature, e);
            }
        }

        return null;
    }



    /**
     * Turns developer mode off, loads defaults from remote_config_defaults and fetches with a
     * cache expiration of 0. Fetched values become active only after a successful fetch, inside
     * the completion listener.
     */
    public static void initFireBaseConfig() {
        boolean isDeveloperMode = false;
        long cacheExpiration = 0;

        final FirebaseRemoteConfig mFireBaseConfig = FirebaseRemoteConfig.getInstance();
        mFireBaseConfig.setConfigSettings(
                new FirebaseRemoteConfigSettings.Builder()
                        .setDeveloperModeEnabled(isDeveloperMode)
                        .build());

        mFireBaseConfig.setDefaults(R.xml.remote_config_defaults);

        mFireBaseConfig.fetch(cacheExpiration).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    mFireBaseConfig.activateFetched();
                }
            }
        });
    }

    /**
     * Reads the currently active remote value for key as a string. Callers parse it themselves, as
     * onCreate does for last_version.
     */
    public static String getConfigValue(String key) {
        return FirebaseRemoteConfig.getInstance().getString(key);
    }

    /**
     * Clears the token, installs the same fixed guest profile as the link entry, and opens the
     * main screen without any push extras.
     */
    private void goMain(){
        DgSharedPreferences.GetInstance().SetPreferences("token", "");

        uParam param = new uParam();

        param.AddChild("id", "buyguest");
        param.AddChild("nickName", "비회원");
        param.AddChild("email", "buyguest@mail.example");
        param.AddChild("phone", "010-0000-0000");
        param.AddChild("sex", "M");
        param.AddChild("profileImg", "http://203.0.113.10/upload/member/4/20180807124809_89946.jpg");
        param.AddChild("siCode", "11");
        param.AddChild("siCodeNm", "서울특별시");
        param.AddChild("guCode", "11680");
        param.AddChild("guCodeNm", "강남구");
        param.AddChild("dongCode", "11680101");
        param.AddChild("dongCodeNm", "역삼동");
        param.AddChild("carom3", "CAROM3_10");
        param.AddChild("carom3Nm", "3구 핸디 10");
        param.AddChild("carom4", "CAROM4_01");
        param.AddChild("carom4Nm", "4구 핸디 80");
        param.AddChild("pool", "POOL_01");
        param.AddChild("poolNm", "포켓볼 핸디 1");
        param.AddChild("useYn", "Y");
        param.AddChild("midx", 0);
        param.AddChild("point", 0);
        DgProfileModel.Init(param);

        Intent intent = new Intent(this, DgMainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing DgMainActivity in the task. Activities
        // above it are removed, and it receives the intent in onNewIntent rather than being
        // recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults )
    {
        switch( requestCode )
        {
            case PERMISSION_REQUEST:
            {
                // Only the first entry, READ_PHONE_STATE, is checked, and a denial closes the
                // splash. An empty result array is not treated as a denial, so the start
                // continues.
                if( (grantResults.length > 0) && (grantResults[0] != PackageManager.PERMISSION_GRANTED))
                {
                    finish();
                    return;
                }

                // After permissions are granted, the start goes on as when they were already held.
                AutoLoginOrGuest();
            } break;
        }
    }

    /**
     * Signs in only with a non-empty token and autoLogin equal to 1. Any other state goes to the
     * guest path through the one-second _Timer delay.
     */
    private void AutoLoginOrGuest()
    {
        int autoLogin = DgSharedPreferences.GetInstance().GetPreferencesInt("autoLogin", 0);
        String token = DgSharedPreferences.GetInstance().GetPreferencesString("token");
        uLog.d("로그인", autoLogin + "");

        if(token == null || token.isEmpty() || autoLogin != 1){
            uLog.d("자동로그인", "2222");

            _Timer.sendEmptyMessageDelayed(0, 1000);
        } else {
            uLog.d("자동로그인", "1111");

            RequestProfile();
        }
    }

    private void RequestProfile()
    {
        final DgIntroActivity activity = this;
        // Sends the auto-login request with no parameters. The reply comes back to
        // ResponseProfile.
        DgAPIFactory.RequestApi(this, DgAPI.MEMBER_AUTOLOGIN, (uParam)null, (result) -> activity.ResponseProfile(result), null);
    }

    private void ResponseProfile( uQuery result )
    {
        uResponseParam http = result.GetResponseParam();
        uParam param = http.GetHeader();

        int resultCode = param.SelectChild("statusCode").GetInteger();

        uLog.d("AutoLogin", "resultCode = " + resultCode);

        if( resultCode == 200 )
        {
            DgProfileModel.Init(http.GetBody());
            // ProfileImage uses -1 as unset. When the profile has no image and none was stored,
            // one random index from 0 to 4 is saved, and later logins keep it.
            if( (DgProfileModel.GetInstance().GetProfileImg() == null || DgProfileModel.GetInstance().GetProfileImg().isEmpty()) && DgSharedPreferences.GetInstance().GetPreferencesInt("ProfileImage", -1) == -1 )
            {
                Random random = new Random();
                int rand = random.nextInt(5);
                DgSharedPreferences.GetInstance().SetPreferences("ProfileImage", rand);
            }

            // Amplitude
            Amplitude.getInstance().logEvent("login");

            /*
             * AdBrix 유저 모델을 설정한다.
             */
            if( DgProfileModel.GetInstance().IsMember() )
            {
                // The AdBrix login id prefers the Kakao id, otherwise the member id. Appending ""
                // turns the chosen value into a String.
                AdBrixRm.login(
                    (DgProfileModel.GetInstance().GetKakaoId() != null && DgProfileModel.GetInstance().GetKakaoId() != "" ? DgProfileModel.GetInstance().GetKakaoId() : DgProfileModel.GetInstance().GetId())+""
                );

                // Any sex value other than "M" is reported as female.
                AdBrixRm.setGender(
                    DgProfileModel.GetInstance().GetSex().equals("M") ? AdBrixRm.AbxGender.MALE : AdBrixRm.AbxGender.FEMALE
                );
            }

            Intent intent = new Intent(this, DgMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // The push extras are forwarded only when the launch carried extras. Otherwise _From
            // is null and the main screen gets a plain intent.
            if( _From != null && _From.compareTo("FCM") == 0 )
            {
                intent.putExtra("from", _From);
                intent.putExtra("location", _Location);
                intent.putExtra("param1", _Param1);
                intent.putExtra("param2", _Param2);
                intent.putExtra("param3", _Param3);
            }

            startActivity(intent);
            finish();
        }
        else
        {
            // The server's message is shown, then goMain clears the token and continues as a
            // guest, dropping any push extras.
            Toast.makeText(this, param.SelectChild("message").GetString(), Toast.LENGTH_LONG).show();
            goMain();
        }
    }
}
