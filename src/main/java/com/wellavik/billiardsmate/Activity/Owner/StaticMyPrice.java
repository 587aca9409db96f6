/*
 * Lists the signed-in member's own special-price entries. onCreate reads the member index, builds
 * the views and requests page 1. ResponsePriceList replaces the whole list with the reply, hands
 * it to DgPriceListAdapter and switches between the list and an empty panel. Swipe refresh,
 * OnRefresh and onResume all request page 1 again, so this screen loads no further pages. After
 * the first reply arrives, every return to the screen reloads the list.
 */
package com.wellavik.billiardsmate.Activity.Owner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.QuameTia.DataSet.Base.uValueObject;
import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.Debug.uLog;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Model.DgOwnerPriceModel;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;

import java.util.ArrayList;

public class StaticMyPrice extends DgActivity {

    RecyclerView rc_list;

    LinearLayout ly_empty;
    TextView txt_empty_msg;
    TextView txt_msg;

    /**
     * Starts false and is set true by the first reply; onResume reads it to decide whether to
     * reload.
     */
    boolean IS_LOADING = false;
    /**
     * Remains -1 when the profile is not a member, and that value is sent in the request
     * unchanged.
     */
    private int M_IDX = -1;
    private SwipeRefreshLayout _Refresh;
    private DgPriceListAdapter _Adapter;
    private ArrayList<DgOwnerPriceModel> _DataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_static_my_price);
        if (DgProfileModel.GetInstance().IsMember()) {
            M_IDX = DgProfileModel.GetInstance().GetMidx();
        }
        InitView();
        RequestPriceList(1);
    }
    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs right after onCreate, when the flag is still false, so startup sends
        // only the request from onCreate.
        if(IS_LOADING){
            uLog.d("확인","onRes");
            RequestPriceList(1);
        }
    }

    private void InitView() {
        _DataList = new ArrayList<>();

        // The adapter receives the same list instance that ResponsePriceList clears and refills.
        _Adapter = new DgPriceListAdapter(_DataList,0);

        rc_list = (RecyclerView) findViewById(R.id.list_fragment);
        ly_empty = (LinearLayout) findViewById(R.id.ly_empty);
        txt_empty_msg = (TextView) findViewById(R.id.txt_empty_msg);
        txt_msg = (TextView) findViewById(R.id.txt_msg);
        _Refresh = (SwipeRefreshLayout) findViewById(R.id.ly_fragment_refresh);
        _Refresh.setOnRefreshListener(_RefershListener);

        rc_list.setLayoutManager(new LinearLayoutManager(this));
        rc_list.setAdapter(_Adapter);
    }

    /**
     * A pull gesture reloads from page 1; the spinner is stopped in ResponsePriceList.
     */
    private SwipeRefreshLayout.OnRefreshListener _RefershListener = ()-> RequestPriceList(1);

    @Override
    protected void OnRefresh() {
        super.OnRefresh();
        // Paired with the HideProgress call at the end of ResponsePriceList.
        this.ShowProgress();
        RequestPriceList(1);
    }

    private void RequestPriceList(int pageNum) {
        uParam param = uParam.CreateRootParam();
        param.AddChild("m_idx", M_IDX);
        param.AddChild("pageNum", String.valueOf(pageNum));
        // The lambda captures pageNum so the reply handler knows which page it received.
        DgAPIFactory.RequestApi(this, DgAPI.OWNER_PRICE_MEM_LIST, param,
                query -> ResponsePriceList(pageNum,query),null);
    }

    private void ResponsePriceList(int pageNum, uQuery query) {
        uResponseParam responseParam = query.GetResponseParam();
        uParam header = responseParam.GetHeader();
        int statusCode = header.SelectChild("statusCode").GetInteger();
        String message = header.SelectChild("message").GetString();
        // Set before the status check, so a failed reply also turns on reloading in onResume.
        IS_LOADING = true;
        if (statusCode == 200) {
            uParam body = responseParam.GetBody();
            uParam list = body.SelectChild("list");
            // Clearing first makes each reply replace the list instead of adding to it.
            _DataList.clear();
            for(uValueObject obj : list.GetArray()){
                uParam param = obj.GetData();
                DgOwnerPriceModel model = new DgOwnerPriceModel(param);
                _DataList.add(model);
            }
            _Adapter.UpdateList(_DataList);

            if(_DataList.size() == 0) {
                ly_empty.setVisibility(View.VISIBLE);
                rc_list.setVisibility(View.GONE);
                txt_empty_msg.setText("등록된 당구장 특가 정보가 없습니다.");
                txt_msg.setText("당구장 특가 등록");

                // From the empty state, the link opens StaticPriceActivity with no extras, to
                // register a first entry.
                txt_msg.setOnClickListener(view ->{
                    Intent intent = new Intent(this, StaticPriceActivity.class);
                    startActivity(intent);
                });
            } else {
                ly_empty.setVisibility(View.GONE);
                rc_list.setVisibility(View.VISIBLE);
            }
        } else {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
        // Runs after both success and failure, so the spinner and progress indicator never stay
        // on.
        _Refresh.setRefreshing(false);
        HideProgress();
    }
}
