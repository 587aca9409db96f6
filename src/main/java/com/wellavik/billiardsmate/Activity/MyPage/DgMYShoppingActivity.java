/*
 * Shows the member's shopping summary: five rows that each open their own shop list screen, and
 * four counters filled from one network call. onCreate wires the rows and then starts the request.
 * The request sends the current member index from DgProfileModel. The response callback writes the
 * four counts into their text views.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.widget.RelativeLayout;

import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.Debug.uLog;
import com.wellavik.billiardsmate.Activity.Shop.DgMyCommentActivity;
import com.wellavik.billiardsmate.Activity.Shop.DgMyFavActivity;
import com.wellavik.billiardsmate.Activity.Shop.DgMyPolicyActivity;
import com.wellavik.billiardsmate.Activity.Shop.DgMyProductActivity;
import com.wellavik.billiardsmate.Activity.Shop.DgMyRecentActivity;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;

public class DgMYShoppingActivity extends DgActivity
{

    /**
     * Counter labels shown next to the rows; num_1 to num_4 follow the order of ly_1 to ly_4
     * (products, comments, favourites, recently viewed).
     */
    AppCompatTextView num_1;
    AppCompatTextView num_2;
    AppCompatTextView num_3;
    AppCompatTextView num_4;


    /**
     * Clickable rows; only ly_1 to ly_5 are looked up and given click handlers in onCreate.
     */
    RelativeLayout ly_1;
    RelativeLayout ly_2;
    RelativeLayout ly_3;
    RelativeLayout ly_4;
    RelativeLayout ly_5;
    RelativeLayout ly_6;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dg_shopping);

        ly_1 = (RelativeLayout) findViewById(R.id.ly_1);
        ly_2 = (RelativeLayout) findViewById(R.id.ly_2);
        ly_3 = (RelativeLayout) findViewById(R.id.ly_3);
        ly_4 = (RelativeLayout) findViewById(R.id.ly_4);
        ly_5 = (RelativeLayout) findViewById(R.id.ly_5);

        num_1 = (AppCompatTextView)findViewById(R.id.num_1);
        num_2 = (AppCompatTextView)findViewById(R.id.num_2);
        num_3 = (AppCompatTextView)findViewById(R.id.num_3);
        num_4 = (AppCompatTextView)findViewById(R.id.num_4);

        // Each row opens its own screen with a fresh intent and keeps this screen on the back
        // stack beneath it.
        ly_1.setOnClickListener( v ->
        {
            Intent intent = new Intent(DgMYShoppingActivity.this, DgMyProductActivity.class);
            startActivity(intent);
        });

        ly_2.setOnClickListener( v ->
        {
            Intent intent = new Intent(DgMYShoppingActivity.this, DgMyCommentActivity.class);
            startActivity(intent);
        });

        ly_3.setOnClickListener( v ->
        {
            Intent intent = new Intent(DgMYShoppingActivity.this, DgMyFavActivity.class);
            startActivity(intent);
        });

        ly_4.setOnClickListener( v ->
        {
            Intent intent = new Intent(DgMYShoppingActivity.this, DgMyRecentActivity.class);
            startActivity(intent);
        });

        ly_5.setOnClickListener( v ->
        {
            Intent intent = new Intent(DgMYShoppingActivity.this, DgMyPolicyActivity.class);
            startActivity(intent);
        });



        // The counts load after the listeners are set, so the rows work before the data arrives.
        RequestMyData();

    }

    /**
     * Asks the SHOP_PRODUCT_COUNT API for this member's totals, keyed by "m_idx" from the profile
     * singleton, and passes ResponseMyData as the success callback with no second callback.
     */
    private void RequestMyData()
    {
        uParam param = uParam.CreateRootParam();
        param.AddChild("m_idx", DgProfileModel.GetInstance().GetMidx());
        DgAPIFactory.RequestApi(this, DgAPI.SHOP_PRODUCT_COUNT, param, query -> ResponseMyData(query), null);
    }

    /**
     * Reads the status code from the response header and fills the counters only when it is 200.
     */
    private void ResponseMyData(uQuery query)
    {
        uResponseParam param = query.GetResponseParam();

        int resCode = param.GetHeader().SelectChild("statusCode").GetInteger();
        uLog.d("DarkAngel", "resultCode = " + resCode);

        // On any other status, the counters keep whatever text the layout or an earlier response
        // gave them.
        if(resCode== 200)
        {
            uParam param1 = param.GetBody();
            int prdCount = param1.SelectChild("prdCnt").GetInteger();
            int favCount = param1.SelectChild("favCnt").GetInteger();
            int viewCount = param1.SelectChild("viewCnt").GetInteger();
            int commentCount = param1.SelectChild("commentCnt").GetInteger();

            // The body fields are not in counter order: num_2 takes commentCnt and num_3 takes
            // favCnt, to match rows ly_2 (comments) and ly_3 (favourites).
            num_1.setText("" +prdCount);
            num_2.setText("" +commentCount);
            num_3.setText("" +favCount);
            num_4.setText("" +viewCount);
        }
    }





}
