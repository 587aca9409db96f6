/*
 * Lists the shop products the member has marked as favourites, loading them page by page.
 * RequestProductList sends the member index and a page number. ResponseProductList clears the list
 * for page 1 and appends later pages, stores the page and totalCnt, and toggles the empty panel.
 * The scroll listener loads the next page when the final row is fully visible and fewer rows are
 * loaded than totalCnt. The _PageLoading flag blocks a second request until a reply arrives.
 * Tapping a row opens DgDetailProductActivity with that product's p_no.
 */
package com.wellavik.billiardsmate.Activity.Shop;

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
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Model.DgProductModel;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;

import java.util.ArrayList;

public class DgMyFavActivity extends DgActivity {

    RecyclerView rc_list;

    LinearLayout ly_empty;
    TextView txt_empty_msg;
    TextView txt_msg;

    private int M_IDX = -1;
    private SwipeRefreshLayout _Refresh;
    private DgProductListAdapter _Adapter;
    private ArrayList<DgProductModel> _DataList;

    /**
     * These fields come from the last successful reply; paging compares _TotalCnt with the list
     * size and requests _CurrentPage + 1.
     */
    private int _TotalCnt;
    private int _CurrentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dg_my_fav);
        if (DgProfileModel.GetInstance().IsMember()) {
            M_IDX = DgProfileModel.GetInstance().GetMidx();
        }

        InitView();
        RequestProductList(1);
    }

    private void InitView() {
        _DataList = new ArrayList<>();

        // Type 0 is passed here, while DgMyCommentActivity passes 1 for the same adapter.
        _Adapter = new DgProductListAdapter(_DataList,0);

        rc_list = (RecyclerView) findViewById(R.id.list_fragment);
        ly_empty = (LinearLayout) findViewById(R.id.ly_empty);
        txt_empty_msg = (TextView) findViewById(R.id.txt_empty_msg);
        txt_msg = (TextView) findViewById(R.id.txt_msg);
        _Refresh = (SwipeRefreshLayout) findViewById(R.id.ly_fragment_refresh);
        _Refresh.setOnRefreshListener(_RefershListener);

        rc_list.setLayoutManager(new LinearLayoutManager(this));
        rc_list.setAdapter(_Adapter);
        rc_list.addOnScrollListener(_PageListener);

        // Opens the detail screen for the product in the tapped row, identified by its p_no.
        _Adapter.SetItemClickListener(position -> {
            DgProductModel model = _Adapter.GetItem(position);
            Intent intent = new Intent(this,DgDetailProductActivity.class);
            intent.putExtra("p_no",model.getP_no());
            startActivity(intent);
        });
    }

    /**
     * A pull gesture always restarts from page 1.
     */
    private SwipeRefreshLayout.OnRefreshListener _RefershListener = ()-> RequestProductList(1);


    @Override
    protected void OnRefresh() {
        super.OnRefresh();
        this.ShowProgress();
        RequestProductList(1);
    }

    private void RequestProductList(int pageNum) {
        uParam param = uParam.CreateRootParam();
        param.AddChild("m_idx", M_IDX);
        param.AddChild("pageNum", String.valueOf(pageNum));
        // The callback receives the requested page number, which the reply handler needs to decide
        // between clearing and appending.
        DgAPIFactory.RequestApi(this, DgAPI.SHOP_PRODUCT_LIST_FAV, param,
                query -> ResponseProductList(pageNum,query),null);
    }

    /**
     * The single place where a reply updates the list, the page counters and the paging flag.
     */
    private void ResponseProductList(int pageNum, uQuery query) {
        uResponseParam responseParam = query.GetResponseParam();
        uParam header = responseParam.GetHeader();
        int statusCode = header.SelectChild("statusCode").GetInteger();
        String message = header.SelectChild("message").GetString();
        if (statusCode == 200) {
            uParam body = responseParam.GetBody();

            // Stored only on success; a failed page request leaves the counter unchanged, so the
            // next scroll requests the same page again.
            _CurrentPage = pageNum;
            _TotalCnt =  body.SelectChild("totalCnt").GetInteger();
            // Page 1 starts the list over; any later page is added after the rows already held.
            if (_CurrentPage <= 1) {
                _DataList.clear();
            }
            uParam list = body.SelectChild("list");
            for(uValueObject obj : list.GetArray()){
                uParam param = obj.GetData();
                DgProductModel model = new DgProductModel(param);
                _DataList.add(model);
            }
            _Adapter.UpdateList(_DataList);

            if(_DataList.size() == 0) {
                ly_empty.setVisibility(View.VISIBLE);
                rc_list.setVisibility(View.GONE);
                txt_empty_msg.setText("찜한 상품이 없습니다.");
                // No action is offered when the list is empty, so the link text is hidden.
                txt_msg.setVisibility(View.GONE);
            } else {
                ly_empty.setVisibility(View.GONE);
                rc_list.setVisibility(View.VISIBLE);
            }
        } else {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
        // Reset on both paths so that scrolling can request pages again after an error.
        _PageLoading = false;
        _Refresh.setRefreshing(false);
        HideProgress();
    }
    //스크롤 다운 이벤트
    private int scrollCatch = 0;
    /**
     * Has no initializer, so it starts false, which allows the first scroll-triggered request.
     */
    private boolean _PageLoading;

    private RecyclerView.OnScrollListener _PageListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Only a row that is completely on screen counts, so a partly visible last row does
            // not start a request.
            int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            // The index of the final row; with 10 rows this is 9.
            int itemTotalCount = recyclerView.getAdapter().getItemCount() - 1;
            if (lastVisibleItemPosition == itemTotalCount) {
                // For example, with totalCnt 12 and 10 rows held, the next page is requested; with
                // 12 rows held, nothing happens.
                if (_TotalCnt <= _DataList.size()) {
                    //리스트 제일 아래까지 가져왔고 보여줄 데이터가 없을때
                } else if (!_PageLoading) {
                    //페이지 네이션 해서 목록 불러와서 추가
                    _PageLoading = true;
                    // The indicator shown here is hidden at the end of ResponseProductList.
                    ShowProgress();
                    // Repeated scroll events at the bottom are ignored until the pending page
                    // response arrives.
                    RequestProductList(_CurrentPage + 1);
                }
            }
        }
    };
}
