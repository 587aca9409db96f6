/*
 * Shows a fixed screen: after the base activity's setup runs, it inflates its own layout and adds
 * nothing more.
 */
package com.wellavik.billiardsmate.Activity.Terms;

import android.os.Bundle;

import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.R;

public class DgLocationTermsActivity extends DgActivity
{
	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.activity_dg_location_terms);
	}
}
