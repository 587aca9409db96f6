/*
 * Checks that each row of the terms and policy screen opens its own terms activity, and that the
 * last one, run as a real activity, shows 운영정책 on screen.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Activity.Terms.DgDealTermsActivity;
import com.wellavik.billiardsmate.Activity.Terms.DgLocationTermsActivity;
import com.wellavik.billiardsmate.Activity.Terms.DgMarketTermsActivity;
import com.wellavik.billiardsmate.Activity.Terms.DgServiceRunTermActivity;
import com.wellavik.billiardsmate.Activity.Terms.DgServiceTermActivity;
import com.wellavik.billiardsmate.DgTestHelper;
import com.wellavik.billiardsmate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DgPolicyActivityTest
{
    private BackendServer _Server;

    @Before
    public void Start() throws Exception { _Server = DgTestHelper.StartBackend(); }

    @After
    public void Stop() { DgTestHelper.StopBackend(_Server); }

    @Test
    public void EachRowOpensItsTerms()
    {
        DgTestHelper.SignIn("terms1", "약관닉");
        Activity policy = DgTestHelper.Menu(DgTestHelper.Main(), "약관 및 정책");
        // The rows are not in id order: ly_policy2 comes last and pairs with
        // DgServiceRunTermActivity in the array below, index for index.
        int[] rows = {R.id.ly_policy1, R.id.ly_policy3, R.id.ly_policy4, R.id.ly_policy5, R.id.ly_policy2};
        Class<?>[] terms = {DgServiceTermActivity.class, DgDealTermsActivity.class, DgLocationTermsActivity.class,
                DgMarketTermsActivity.class, DgServiceRunTermActivity.class};
        // Declared outside the loop so that the last started intent can be launched after it.
        Intent started = null;
        for (int i = 0; i < rows.length; i++) {
            policy.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent from its own click.
            started = shadowOf(policy).getNextStartedActivity();
            assertEquals(terms[i].getName(), started.getComponent().getClassName());
        }
        ArrayList<View> title = new ArrayList<>();
        // Start actually runs the last intent, and its window is searched for the title text.
        DgTestHelper.Start(started).getWindow().getDecorView().findViewsWithText(title, "운영정책", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(title.isEmpty());
    }
}
