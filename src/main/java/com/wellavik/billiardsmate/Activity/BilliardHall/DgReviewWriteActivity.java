package com.wellavik.billiardsmate.Activity.BilliardHall;

import com.wellavik.billiardsmate.Activity.Super.DgActivity;

public class DgReviewWriteActivity extends DgActivity
{
}
