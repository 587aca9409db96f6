/*
 * Holds a static build mode that also sets up uLog: SetDefaultMode stores the mode, then turns on
 * console logging at the user level in debug mode, or at level 1 otherwise.
 */
package com.QuameTia.Debug;

public class uSetting {

	public static final int MODE_RELEASE = 0;
	public static final int MODE_DEBUG = 1;
	
	private static int _Mode = MODE_DEBUG;
	private static String _DebugPhoneNum;

	
	/**
	 * DEFINE MODE 모드를 세팅한다.
	 * 
	 */
	public static void SetCompileMode(int mode){
		_Mode = mode;
	}
	
	
	/**
	 * 디버깅용 전화번호를 설정한다.
	 */
	public static void SetDebugPhoneNum(String s){
		_DebugPhoneNum = s;
	}
	
	public static String GetDebugPhoneNum(){
		return _DebugPhoneNum;
	}
	
	public static void SetDefaultMode(int compile_mode){
		SetCompileMode(compile_mode);
		
		// Debug mode keeps level 4 (LOG_LEVEL_USER); release uses level 1, so only log calls at
		// level 0 or 1 still print.
		if(isDebugMode())
			SetLog(uLog.LOG_LEVEL_USER, uLog.LOG_DISPLAY_CONSOLE, null);
		else
			SetLog(uLog.LOG_LEVEL_1, uLog.LOG_DISPLAY_CONSOLE, null);
	}
	
	/**
	 * 로그 설정을 한다.
	 */
	public static void SetLog(int log_level, int log_console, String log_path){
		uLog.SetLogConfiguration(log_level, log_console, log_path);
	}
	
	/**
	 * DEFINE MODE 조사
	 * 
	 * - DEBUG MODE            : 1
	 * - Non DEFINE MODE 수행 시 : 0
	 */
	public static boolean isDebugMode(){
		return _Mode == MODE_DEBUG ? true: false;		
	}
	
}
