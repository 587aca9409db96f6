package com.QuameTia.Debug;

import android.util.Log;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class uLog {
	
	/*
	 *	Log 클래스의 사용법 
	 *
	 *  ex) 에러 로그를 발생 시키는 경우 
	 *	SetLogConfiguration(로그 레벨, 출력 방식, 파일 경로)
	 *	만약 로그 레벨을 4로 설정한 경우 
	 *	uLog.e(1, "DEBUG", "ERROR MSG")
	 *	출력됨<br>
	 * 	uLog.e(6, "DEBUG", "ERROR MSG")
	 *	out 되지 않음.
	 * 
	 *	그리고 Exception 을 처리하는 경우를 위한 메소드로 아래에 ex함수가 존재함.
	 *	ex)
	 *	try{
	 *		// error가 발생하는 부분	
	 *	}catch(Exception e){
	 *		uLog.ex(1,"DEBUG","ERROR MSG", e);
	 * 	}
	 * 
	 */

	/* 정의되지 않은 진단 메시지만 표시 
	 * (명확한 의도가 있는 로그만 출력)
	 */
	public static final int LOG_LEVEL_0 = 0;
	/* 일반적인 로그를 위한 레벨 
	 * (디버깅 진입에 필요한 최소한의 로그만 출력)
	 */
	public static final int LOG_LEVEL_1 = 1;  
	/* Setup-and-shutdown 정보 등의 더 상세한 로그 
	 * (메서드 호출 전/후, 내부 API 상태 출력)
	 */
	public static final int LOG_LEVEL_2 = 2;  
	/* 진행되고있는 프로세스의 상태 정보 
	 * (메모리 과부 하/디스크 용량 한계, 시스템 자원 상태 등)
	 */
	public static final int LOG_LEVEL_3 = 3;  
	/* 프로그램 실행 중 발생 경고 로그 
	 * 프로그램 장애가 발생 하지않음.
	 */
	public static final int LOG_LEVEL_4 = 4;
	/*
	 * user level
	 */
	public static final int LOG_LEVEL_USER = LOG_LEVEL_4;
	
	/*
	 * exception
	 */
	public static final int LOG_LEVEL_EXCEPTION	= LOG_LEVEL_0;
	/*
	 * 경고 level
	 */
	public static final int LOG_LEVEL_WARNING = LOG_LEVEL_3;
	
	/*
	 * 콘솔에 출력한다.
	 */
	public static final int LOG_DISPLAY_CONSOLE	= 1;
	/*
	 * 파일에 쓴다.
	 */
	public static final int LOG_DISPLAY_FILE = 2;
	/**
	 * CONSOLE, FILE WRITE <br>
	 * LOG_DISPLAY_CONSOLE | LOG_DISPLAY_FILE 합산 과 동일
	 */
	public static final int LOG_DISPLAY_ALL	= 3;
	
	/**
	 * Static state shared by every caller; the constructor below resets it for the whole process,
	 * not just one instance.
	 */
	private static int _LogLevel	= LOG_LEVEL_USER;
	private static int _LogDisplay 	= LOG_DISPLAY_CONSOLE; // 기본 콘솔창 확인 가능
	private static String _LogFilePath = null;
	
	public uLog(){
		
		/**
		 *	Log 객체 선언시 DEBUG 모드 설정	
		 */
		_LogLevel 	= LOG_LEVEL_USER;
		_LogDisplay = LOG_DISPLAY_CONSOLE;
		_LogFilePath= null;
	}
		
	public static int GetLogLevel(){
		return _LogLevel;
	}
	
	public static int GetLogDisplay(){
		return _LogDisplay;
	}
	
	public static String GetLogFilePath(){
		return _LogFilePath;
	}
	
	/**
	 * 설정된 레벨보다 높아 기록하지 않을 레벨이라면 TRUE, 기록 가능하면 FALSE
	 */
	public static boolean ValidateLog(int log_level){
		// A message is dropped when its level is greater than the configured level, so lower
		// numbers are more important. With level 4, levels 0 to 4 are written and 5 or more are
		// skipped.
		return    log_level > GetLogLevel() 
				? true : false;
	}
	
	/**
	 * Set Log Level, Output : file or console, 파일 경로
	 * @param log_level
	 * @param log_display
	 * @param path
	 */
	public static void SetLogConfiguration(int log_level, int log_display, String path) {
		// Zero or negative levels are rejected and the old configuration kept, which means level 0
		// messages always pass ValidateLog.
		if(log_level <= 0)
			e(0,"uLog", "Can't Setting LOG_LEVEL_0");
		
		else{
			_LogLevel 	= log_level;
			_LogDisplay	= log_display;
			_LogFilePath= path;
		}
	}
	/***
	 * 파일에 WRITE
	 * @param level
	 * @param owner
	 * @param msg
	 * @param title
	 */
	private static void FileWriteLog(int level, String owner, String msg, String title){
		try {
			
			// File output is silently skipped when no path was configured, even if
			// LOG_DISPLAY_FILE is set.
			if(_LogFilePath == null) return;

			// stream
			BufferedWriter bw = new BufferedWriter(new FileWriter(_LogFilePath, true));
			

			// Each line looks like "03-14 09:05:07.123: ERROR/owner(1234): msg". The file is
			// opened in append mode and closed for every message.
			bw.write(new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.KOREA).format(new Date()) + ": ");
			bw.write(title + "/");
			bw.write(owner + "(");
			bw.write(android.os.Process.myPid() + "): ");
			bw.write(msg);
			
			bw.newLine();

			// Any IOException is swallowed, so a failing file write never reaches the caller.
			bw.close();
		} catch (IOException e) {}

	}
	
	/**
	 * eRROR Log
	 */
	public static void e(int level, String owner, String msg ){
		
		if(ValidateLog(level)) return;
		
		msg = MsgNullChecked(msg);
		
		// The display value is a bit mask: 1 is console, 2 is file, 3 is both.
		if((GetLogDisplay() & LOG_DISPLAY_CONSOLE) == LOG_DISPLAY_CONSOLE)
			Log.e(owner, msg);
		
		if((GetLogDisplay() & LOG_DISPLAY_FILE) == LOG_DISPLAY_FILE)
			FileWriteLog(level, owner, msg, "ERROR");
	}

	
	/**
	 * debug Log
	 */
	public static void d(int level, String owner, String msg ){
		
		if(ValidateLog(level)) return;
		
		msg = MsgNullChecked(msg);

		
		if((GetLogDisplay() & LOG_DISPLAY_CONSOLE) == LOG_DISPLAY_CONSOLE)
			Log.d(owner, msg);
		
		if((GetLogDisplay() & LOG_DISPLAY_FILE) == LOG_DISPLAY_FILE)
			FileWriteLog(level, owner, msg, "DEBUG");
		
	}
	
	/**
	 * verbose Log
	 */
	public static void v(int level, String owner, String msg ){
		
		if(ValidateLog(level)) return;
		
		msg = MsgNullChecked(msg);

		if((GetLogDisplay() & LOG_DISPLAY_CONSOLE) == LOG_DISPLAY_CONSOLE)
			Log.v(owner, msg);
		
		if((GetLogDisplay() & LOG_DISPLAY_FILE) == LOG_DISPLAY_FILE)
			FileWriteLog(level, owner, msg, "VERBOSE");
	}
	
	/**
	 * information Log
	 */
	public static void i(int level, String owner, String msg ){
		
		if(ValidateLog(level)) return;
		
		msg = MsgNullChecked(msg);
		
		if((GetLogDisplay() & LOG_DISPLAY_CONSOLE) == LOG_DISPLAY_CONSOLE)
			Log.i(owner, msg);
		
		if((GetLogDisplay() & LOG_DISPLAY_FILE) == LOG_DISPLAY_FILE)
			FileWriteLog(level, owner, msg, "INFO");

	}
	
	/**
	 * warning Log
	 */
	public static void w(int level, String owner, String msg ){
		
		if(ValidateLog(level)) return;
		
		msg = MsgNullChecked(msg);
		
		if((GetLogDisplay() & LOG_DISPLAY_CONSOLE) == LOG_DISPLAY_CONSOLE)
			Log.w(owner, msg);
		
		if((GetLogDisplay() & LOG_DISPLAY_FILE) == LOG_DISPLAY_FILE)
			FileWriteLog(level, owner, msg, "WARN");
		
	}
	
	/**
	 * exception Log
	 */
	public static void ex(int level, String owner, String msg ,Exception e){
		
		// e must not be null; its stack trace is read without a check.
		if(ValidateLog(level)) return;
	
		// 메세지를 출력하고 줄바꿈 한다.
		String exception = (msg==null) ? "" : msg + "\n";
		
		// stacktrace 조사
		StackTraceElement[] stackTrace  = e.getStackTrace();

		// stacktrace append
		for(StackTraceElement ste : stackTrace) 
			exception += ste.toString() + "\n";

		// msg 출력
		msg = MsgNullChecked(exception);

		
		
		
		if((GetLogDisplay() & LOG_DISPLAY_CONSOLE) == LOG_DISPLAY_CONSOLE)
			Log.e(owner, msg);
		
		if((GetLogDisplay() & LOG_DISPLAY_FILE) == LOG_DISPLAY_FILE)
			FileWriteLog(LOG_LEVEL_USER, owner, msg, "INFO");
		
	}
	
	/**
	 * warning Log
	 */
	public static void w(String owner, String msg ){
		
		// The overloads without a level always use LOG_LEVEL_USER, so they are dropped whenever
		// the configured level is below 4.
		if(ValidateLog(LOG_LEVEL_USER)) return;
		
		msg = MsgNullChecked(msg);
		
		if((GetLogDisplay() & LOG_DISPLAY_CONSOLE) == LOG_DISPLAY_CONSOLE)
			Log.w(owner, msg);
		
		if((GetLogDisplay() & LOG_DISPLAY_FILE) == LOG_DISPLAY_FILE)
			FileWriteLog(LOG_LEVEL_USER, owner, msg, "WARN");
		
	}
	
	/**
	 * error Log
	 */
	public static void e(String owner, String msg ){
		
		if(ValidateLog(LOG_LEVEL_USER)) return;
		
		msg = MsgNullChecked(msg);
		
		if((GetLogDisplay() & LOG_DISPLAY_CONSOLE) == LOG_DISPLAY_CONSOLE)
			Log.e(owner, msg);
		
		if((GetLogDisplay() & LOG_DISPLAY_FILE) == LOG_DISPLAY_FILE)
			FileWriteLog(LOG_LEVEL_USER, owner, msg, "ERROR");
	}

	
	/**
	 * debug Log
	 */
	public static void d(String owner, String msg ){
		
		if(ValidateLog(LOG_LEVEL_USER)) return;
		
		msg = MsgNullChecked(msg);

		
		if((GetLogDisplay() & LOG_DISPLAY_CONSOLE) == LOG_DISPLAY_CONSOLE)
			Log.d(owner, msg);
		
		if((GetLogDisplay() & LOG_DISPLAY_FILE) == LOG_DISPLAY_FILE)
			FileWriteLog(LOG_LEVEL_USER, owner, msg, "DEBUG");
		
	}
	
	/**
	 * verbose Log
	 */
	public static void v(String owner, String msg ){
		
		if(ValidateLog(LOG_LEVEL_USER)) return;
		
		msg = MsgNullChecked(msg);

		if((GetLogDisplay() & LOG_DISPLAY_CONSOLE) == LOG_DISPLAY_CONSOLE)
			Log.v(owner, msg);
		
		if((GetLogDisplay() & LOG_DISPLAY_FILE) == LOG_DISPLAY_FILE)
			FileWriteLog(LOG_LEVEL_USER, owner, msg, "VERBOSE");
		

	}
	
	/**
	 * information Log
	 */
	public static void i(String owner, String msg){
		
		if(ValidateLog(LOG_LEVEL_USER)) return;
		
		msg = MsgNullChecked(msg);
		
		if((GetLogDisplay() & LOG_DISPLAY_CONSOLE) == LOG_DISPLAY_CONSOLE)
			Log.i(owner, msg);
		
		if((GetLogDisplay() & LOG_DISPLAY_FILE) == LOG_DISPLAY_FILE)
			FileWriteLog(LOG_LEVEL_USER, owner, msg, "INFO");

	}
	
	/**
	 * exception Log
	 */
	public static void ex(String owner, String msg ,Exception e){
		
		if(ValidateLog(LOG_LEVEL_USER)) return;
	
		// 메세지를 출력하고 줄바꿈 한다.
		String exception = (msg==null) ? "" : msg + "\n";
		
		// stacktrace 조사
		StackTraceElement[] stackTrace  = e.getStackTrace();

		// stacktrace append
		for(StackTraceElement ste : stackTrace) 
			exception += ste.toString() + "\n";

		// msg 출력
		msg = MsgNullChecked(exception);

		
		
		
		if((GetLogDisplay() & LOG_DISPLAY_CONSOLE) == LOG_DISPLAY_CONSOLE)
			Log.e(owner, msg);
		
		if((GetLogDisplay() & LOG_DISPLAY_FILE) == LOG_DISPLAY_FILE)
			FileWriteLog(LOG_LEVEL_USER, owner, msg, "INFO");
		
	}
	
	/**
	 * null 메시지를 "null" 문자열로 바꾼다.
	 * @param msg
	 * @return
	 */
	public static String MsgNullChecked(String msg){    	
		// Keeps android.util.Log and the file writer from receiving a null message.
		if( msg == null )
			msg = "null";
    
		return msg;
	}
	
}
