/*
 * Runs a four-page guide where each page is a NestedScrollView and one button per page moves the
 * user to the next. The three "next" buttons share one listener that picks the pair of pages to
 * swap by view id. The payment button opens DgQstoreActivity. InitView must run after
 * setContentView so every view lookup finds the inflated layout.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.R;

public class DgGuideActivity extends DgActivity
{

    /**
     * The four guide pages shown in turn; the listener keeps exactly one of them visible only if
     * the layout starts with just the first one shown.
     */
    private NestedScrollView _ScGuideOne;
    private NestedScrollView _ScGuideTwo;
    private NestedScrollView _ScGuideThree;
    private NestedScrollView _ScGuideFour;

    private AppCompatButton _BtnGuideOne;
    private AppCompatButton _BtnGuideTwo;
    private AppCompatButton _BtnGuideThree;
    private AppCompatButton _BtnPayment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dg_guide);
        InitView();

    }

    private void InitView()
    {
        _ScGuideOne = (NestedScrollView)findViewById(R.id.sc_guide_one);
        _ScGuideTwo = (NestedScrollView)findViewById(R.id.sc_guide_two);
        _ScGuideThree = (NestedScrollView)findViewById(R.id.sc_guide_three);
        _ScGuideFour = (NestedScrollView)findViewById(R.id.sc_guide_four);

        _BtnGuideOne = (AppCompatButton)findViewById(R.id.btn_use_way_one);
        _BtnGuideOne.setOnClickListener(_NextPage);
        _BtnGuideTwo = (AppCompatButton)findViewById(R.id.btn_use_way_two);
        _BtnGuideTwo.setOnClickListener(_NextPage);
        _BtnGuideThree = (AppCompatButton)findViewById(R.id.btn_use_way_three);
        _BtnGuideThree.setOnClickListener(_NextPage);

        _BtnPayment = (AppCompatButton)findViewById(R.id.btn_qstore_payment);
        // The payment button opens the store screen on top of the guide, so the back key returns
        // to the page the user left.
        _BtnPayment.setOnClickListener(v -> startActivity(new Intent(this, DgQstoreActivity.class)));

    }

    /**
     * Routes each click by button id: a click on guide button N hides page N and shows page N+1.
     * For example, btn_use_way_two hides _ScGuideTwo and reveals _ScGuideThree. The fourth page
     * has no next button, so it is the last step.
     */
    private View.OnClickListener _NextPage = v -> {
        switch (v.getId())
        {
            case R.id.btn_use_way_one:
                _ScGuideOne.setVisibility(View.GONE);
                _ScGuideTwo.setVisibility(View.VISIBLE);
                break;

            case R.id.btn_use_way_two:
                _ScGuideTwo.setVisibility(View.GONE);
                _ScGuideThree.setVisibility(View.VISIBLE);
                break;

            case R.id.btn_use_way_three:
                _ScGuideThree.setVisibility(View.GONE);
                _ScGuideFour.setVisibility(View.VISIBLE);
                break;
        }
    };
}
