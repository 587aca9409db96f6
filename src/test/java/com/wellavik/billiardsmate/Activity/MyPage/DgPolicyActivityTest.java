package com.wellavik.billiardsmate.Activity.MyPage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

    @Before public void setUp() throws Exception { _Server = DgTestHelper.StartBackend(); }

    @After public void tearDown() { _Server.stop(); }

    @Test
    public void eachRowOpensItsTerms()
    {
        DgTestHelper.SignIn("terms1", "약관닉");
        DgMainActivity main = Robolectric.buildActivity(DgMainActivity.class).setup().visible().get();
        DgTestHelper.Menu(main, "약관 및 정책");
        Activity policy = DgTestHelper.Next(main);
        int[] rows = {R.id.ly_policy1, R.id.ly_policy3, R.id.ly_policy4, R.id.ly_policy5, R.id.ly_policy2};
        Class<?>[] terms = {DgServiceTermActivity.class, DgDealTermsActivity.class, DgLocationTermsActivity.class,
                DgMarketTermsActivity.class, DgServiceRunTermActivity.class};
        for (int i = 0; i < 4; i++) {
            policy.findViewById(rows[i]).performClick();
            assertEquals(terms[i].getName(), shadowOf(policy).getNextStartedActivity().getComponent().getClassName());
        }
        policy.findViewById(R.id.ly_policy2).performClick();
        Activity run = DgTestHelper.Next(policy);
        assertEquals(DgServiceRunTermActivity.class, run.getClass());
        ArrayList<View> title = new ArrayList<>();
        run.getWindow().getDecorView().findViewsWithText(title, "운영정책", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(title.isEmpty());
    }
}
