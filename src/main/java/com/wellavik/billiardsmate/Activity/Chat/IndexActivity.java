package com.wellavik.billiardsmate.Activity.Chat;

import com.wellavik.billiardsmate.Activity.Super.DgActivity;

public class IndexActivity extends DgActivity
{
}
