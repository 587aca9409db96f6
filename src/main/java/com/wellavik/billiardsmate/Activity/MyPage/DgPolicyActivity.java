/*
 * Shows a menu of five policy rows, and each row opens its own terms screen. The views are looked
 * up after the layout is set. Each click starts the matching activity with an explicit intent and
 * no extras. This screen is not finished, so Back returns to it.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Activity.Terms.DgDealTermsActivity;
import com.wellavik.billiardsmate.Activity.Terms.DgLocationTermsActivity;
import com.wellavik.billiardsmate.Activity.Terms.DgMarketTermsActivity;
import com.wellavik.billiardsmate.Activity.Terms.DgServiceRunTermActivity;
import com.wellavik.billiardsmate.Activity.Terms.DgServiceTermActivity;
import com.wellavik.billiardsmate.R;

public class DgPolicyActivity extends DgActivity {

    RelativeLayout ly_policy1;
    RelativeLayout ly_policy2;
    RelativeLayout ly_policy3;
    RelativeLayout ly_policy4;
    RelativeLayout ly_policy5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dg_policy);
        ly_policy1 = (RelativeLayout)findViewById(R.id.ly_policy1);
        ly_policy2 = (RelativeLayout)findViewById(R.id.ly_policy2);
        ly_policy3 = (RelativeLayout)findViewById(R.id.ly_policy3);
        ly_policy4 = (RelativeLayout)findViewById(R.id.ly_policy4);
        ly_policy5 = (RelativeLayout)findViewById(R.id.ly_policy5);

        // Local alias for the activity; every click lambda builds its intent and starts the screen
        // with it as the context.
        DgPolicyActivity tactivity = this;
        // Rows 1 to 5 map to service, service-run, deal, location and marketing terms, in that
        // order.
        ly_policy1.setOnClickListener(v -> {
            Intent intent = new Intent(tactivity, DgServiceTermActivity.class);
            tactivity.startActivity(intent);
        });
        ly_policy2.setOnClickListener(v -> {
            Intent intent = new Intent(tactivity, DgServiceRunTermActivity.class);
            tactivity.startActivity(intent);
        });
        ly_policy3.setOnClickListener(v -> {
            Intent intent = new Intent(tactivity, DgDealTermsActivity.class);
            tactivity.startActivity(intent);
        });

        ly_policy4.setOnClickListener(v -> {
            Intent intent = new Intent(tactivity, DgLocationTermsActivity.class);
            tactivity.startActivity(intent);
        });

        ly_policy5.setOnClickListener(v -> {
            Intent intent = new Intent(tactivity, DgMarketTermsActivity.class);
            tactivity.startActivity(intent);
        });
    }

}
