package com.wellavik.billiardsmate;

import com.QuameTia.Debug.uSetting;
import com.wellavik.billiardsmate.Util.DgSharedPreferences;

/**
 * The app's build and server settings. The server comes from the setting (JVM system property)
 * "server.url"; the certification page lives on the same server.
 */
public class DgProject {

    public static final boolean SHOW_BUILD_REVISION = false;

    private static final int BUILD_MODE = uSetting.MODE_RELEASE;
    private static final String BUILD_VERSION = "1.0.0";
    private static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8080";

    // 디버그 모드에서 로그인 화면에 미리 채워지는 테스트 계정
    public static class DEBUG_TESTER {
        public static final String ID = "";
        public static final String Password = "";
    }

    // 환경설정(prefs)을 사용하기 전에 호출된다.
    public static void SetBuildMode() {
        uSetting.SetDefaultMode(BUILD_MODE);
    }

    public static String GetTargetServerUrl() {
        // Read on every call, so a later change to server.url takes effect. When it is unset, the
        // local default is used.
        return System.getProperty("server.url", DEFAULT_SERVER_URL);
    }

    public static String GetCertificationUrl() {
        // Built from GetTargetServerUrl each time, so it always points at the same server as the
        // API.
        return GetTargetServerUrl() + "/certification";
    }

    public static String GetBuildVersion() {
        return BUILD_VERSION;
    }

    // 본인인증 결과로 저장된 CI, 없으면 ""
    public static String GetCiKey() {
        return DgSharedPreferences.GetInstance().GetPreferencesString("ci", "");
    }

    // 본인인증 결과로 저장된 휴대폰 번호, 없으면 ""
    public static String GetPhoneNum() {
        return DgSharedPreferences.GetInstance().GetPreferencesString("phone", "");
    }
}
