package com.wellavik.billiardsmate.Activity.SignIn;

import com.wellavik.billiardsmate.Activity.Super.DgActivity;

public class DgFindIdPwdActivity extends DgActivity
{
}
