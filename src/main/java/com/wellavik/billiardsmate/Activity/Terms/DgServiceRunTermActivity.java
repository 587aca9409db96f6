package com.wellavik.billiardsmate.Activity.Terms;

import android.os.Bundle;

import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.R;

/**
 * Screen that only shows the operating policy layout; it has no state or logic of its own.
 */
public class DgServiceRunTermActivity extends DgActivity
{
	@Override
	protected void onCreate(Bundle bundle)
	{
		// Activity.onCreate must run through super, or the platform throws
		// SuperNotCalledException.
		super.onCreate(bundle);
		setContentView(R.layout.activity_dg_service_run_term);
	}
}
