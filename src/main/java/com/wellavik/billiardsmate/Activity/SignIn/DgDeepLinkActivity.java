/*
 * Handles an incoming link by first settling who the user is. A non-empty stored token with
 * autoLogin equal to 1 sends the auto-login request. Otherwise, and whenever the server answers
 * with anything but 200, a fixed guest profile is loaded. Both paths end in goDeeplink, which
 * opens the main screen with the link's type and idx query values and finishes this activity.
 */
package com.wellavik.billiardsmate.Activity.SignIn;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.Debug.uLog;
import com.amplitude.api.Amplitude;
import com.igaworks.v2.core.AdBrixRm;
import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgSharedPreferences;

import java.util.Random;

public class DgDeepLinkActivity extends DgActivity {

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.activity_dg_deep_link);

      int autoLogin = DgSharedPreferences.GetInstance().GetPreferencesInt("autoLogin", 0);
      String token = DgSharedPreferences.GetInstance().GetPreferencesString("token");

      // Any missing piece, such as a null or empty token or an autoLogin value other than 1, skips
      // the server and takes the guest path.
      if(token == null || token.isEmpty() || autoLogin != 1){
         goMain();
      } else {
         RequestProfile();
      }
   }

   private void goDeeplink(){
      try {
         String type = "";
         String idx = "";

         // Without link data, type and idx stay empty strings. A URI that lacks one of the
         // parameters yields null from getQueryParameter, and that null is passed on as the extra.
         Uri uri = getIntent().getData();

         if(uri != null) {
            type = uri.getQueryParameter("type");
            String loc = uri.getQueryParameter("location");
            idx = uri.getQueryParameter("idx");
         }

         Intent i = new Intent(this, DgMainActivity.class);
         i.putExtra("fragmentType", type);
         i.putExtra("idx", idx);
         startActivity(i);
         finish();
      }catch(Exception e){
         Intent i = new Intent(this, DgMainActivity.class);
         startActivity(i);
         finish();
      }

   }

   private void goMain(){

      // Clearing the token makes the next launch take the guest path again until a token is
      // stored.
      DgSharedPreferences.GetInstance().SetPreferences("token", "");

      // Fixed guest values are handed to DgProfileModel.Init, so the rest of the app sees a
      // profile even without sign-in.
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


      goDeeplink();
   }

   /*
    * 프로필을 받는다.
    */
   private void RequestProfile()
   {
      final DgDeepLinkActivity activity = this;
      // Sends the auto-login request with no parameters. Its reply is passed to ResponseProfile.
      DgAPIFactory.RequestApi(this, DgAPI.MEMBER_AUTOLOGIN, (uParam)null, (result) -> activity.ResponseProfile(result), null);
   }

   /**
    * On 200 the server body replaces the profile and the link is followed; otherwise a toast shows
    * the message and the link is followed as a guest.
    */
   private void ResponseProfile( uQuery result )
   {
      uResponseParam http = result.GetResponseParam();
      uParam param = http.GetHeader();

      int resultCode = param.SelectChild("statusCode").GetInteger();

      uLog.d("AutoLogin", "resultCode = " + resultCode);

      if( resultCode == 200 )
      {
         DgProfileModel.Init(http.GetBody());
         // ProfileImage uses -1 to mean unset. When the profile has no image and nothing was
         // stored yet, a random index from 0 to 4 is saved once, and later logins keep it.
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
            // The AdBrix login id is the Kakao id when it is non-null and non-empty, otherwise the
            // member id. Appending "" turns either into a String.
            AdBrixRm.login(
               (DgProfileModel.GetInstance().GetKakaoId() != null && !"".equals(DgProfileModel.GetInstance().GetKakaoId()) ? DgProfileModel.GetInstance().GetKakaoId() : DgProfileModel.GetInstance().GetId())+""
            );

            // Any sex value other than "M" is reported as female.
            AdBrixRm.setGender(
               DgProfileModel.GetInstance().GetSex().equals("M") ? AdBrixRm.AbxGender.MALE : AdBrixRm.AbxGender.FEMALE
            );
         }

         goDeeplink();
      }
      else
      {
         // The server's message is shown, then the guest path clears the token and still follows
         // the link.
         Toast.makeText(this, param.SelectChild("message").GetString(), Toast.LENGTH_LONG).show();
         goMain();
      }
   }
}
