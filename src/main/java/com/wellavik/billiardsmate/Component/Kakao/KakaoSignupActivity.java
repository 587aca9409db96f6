package com.wellavik.billiardsmate.Component.Kakao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.wellavik.billiardsmate.Activity.SignIn.DgSignInActivity;

/**
 * Where a Kakao session that is already open is sent: the sign-in screen, whose Kakao flow asks
 * for the user and goes on from there.
 */
public class KakaoSignupActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, DgSignInActivity.class);
		// NEW_TASK with CLEAR_TASK drops every activity in the task, so Back cannot return here or
		// to earlier screens.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}
}
