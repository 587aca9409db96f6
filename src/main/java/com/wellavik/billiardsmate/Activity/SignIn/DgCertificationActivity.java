/*
 * Loads the certification page into the web view and turns the custom-scheme URL that the page
 * opens into a result for the caller. On result 1 the reply carries result, ci and phone under
 * code 17. Any other value returns only result under code 19. Both cases finish the activity.
 */
package com.wellavik.billiardsmate.Activity.SignIn;

import android.content.Intent;
import android.net.UrlQuerySanitizer;
import android.os.Bundle;

import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Component.WebView.DgUrlScheme;
import com.wellavik.billiardsmate.Component.WebView.DgWebView;
import com.wellavik.billiardsmate.DgProject;
import com.wellavik.billiardsmate.R;

public class DgCertificationActivity extends DgActivity
{
   public static final int ACTIVITY_CERTIFICATION = 0xF001;

   private static final String CERTIFICATION_CUSTOM_SCHEME = "dgcc://certi?";

   private DgWebView _WebView;

   @Override
   protected void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.activity_dg_certification);

      // InitView only registers the handler and starts the load, so the default result set next is
      // in place before the handler can run.
      InitView();

      // 인증서 결과 코드를 기본 실패로 세팅.
      setResult(18);
   }

   private void InitView()
   {
      final Intent intent = new Intent();
      final DgCertificationActivity activity = this;

      _WebView = (DgWebView) findViewById(R.id.activity_certification_webview);
      _WebView.AddUrlScheme(new DgUrlScheme(CERTIFICATION_CUSTOM_SCHEME, (url) -> {
         UrlQuerySanitizer query = new UrlQuerySanitizer(
            url
         );

         // A missing or non-numeric result parameter makes Integer.valueOf throw, so the handler
         // ends before finish and the default from onCreate stays.
         int result = Integer.valueOf(query.getValue("result"));

         // 인증 성공
         if( result == 1 )
         {
            String ci = query.getValue("ci");
            String phone = query.getValue("phoneNo");
            intent.putExtra("result", result);
            intent.putExtra("ci", ci);
            intent.putExtra("phone", phone);
            activity.setResult( 17, intent );
         }
         else
         {
            intent.putExtra("result", result);
            activity.setResult( 19, intent );
         }
         activity.finish();
      }));

      _WebView.loadUrl(
         DgProject.GetCertificationUrl()
      );
   }
}
