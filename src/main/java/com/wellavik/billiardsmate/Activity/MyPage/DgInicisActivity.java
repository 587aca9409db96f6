/*
 * Sets up a payment screen from its layout and takes the amount from the starting intent's "point"
 * extra. It also declares dialog ids, a handler and a request URL.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;

import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.R;

public class DgInicisActivity extends DgActivity
{
    private static final int DIALOG_PROGRESS_WEBVIEW  = 0;
    private static final int DIALOG_PROGRESS_MESSAGE  = 1;
    private static final int DIALOG_ISP               = 2;
    private static final int DIALOG_CARDAPP           = 3;

    private static String DIALOG_CARDNM = "";

    private AlertDialog alertIsp;

    private Handler handler                     = new Handler();

    private int INI_PRICE                       = 1000;
    private String INICIS_URL                   = "http://pay.example:8081/inicis/ready";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dg_inicis);

        // Replaces the field default of 1000 with the caller's "point" extra, so a launch without
        // that extra leaves INI_PRICE at 0.
        INI_PRICE = getIntent().getIntExtra("point", 0);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }
}
