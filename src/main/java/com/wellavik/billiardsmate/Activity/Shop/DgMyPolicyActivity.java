/*
 * Shows the activity_dg_my_policy layout on top of the shared DgActivity base, with no data
 * loading or listeners of its own.
 */
package com.wellavik.billiardsmate.Activity.Shop;

import android.os.Bundle;

import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.R;

public class DgMyPolicyActivity extends DgActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dg_my_policy);
        InitView();
    }

    private void InitView() {

    }
}
