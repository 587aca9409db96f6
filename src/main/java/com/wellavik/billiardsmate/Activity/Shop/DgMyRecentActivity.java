/*
 * Shows the member's recently viewed shop products as a paged list with pull-to-refresh and
 * load-more on scroll, following the same flow as the own-product list but against the views API.
 * onCreate reads the member index, builds the views, then requests page 1. RequestProductList
 * sends m_idx and pageNum and passes the requested page along to ResponseProductList, which
 * replaces or appends rows and toggles the empty view. _PageLoading is shared with the scroll
 * listener so at most one next-page request is pending. There is no onResume reload, so the list
 * only changes on create, pull, the base class OnRefresh hook or scrolling.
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

public class DgMyRecentActivity extends DgActivity {
    RecyclerView rc_list;
    LinearLayout ly_empty;
    TextView txt_empty_msg;
    TextView txt_msg;

    private DgProductListAdapter _Adapter;

    /**
     * Shared with the adapter, which is built over this same list.
     */
    private ArrayList<DgProductModel> _DataList;
    /**
     * Last page that loaded with status 200.
     */
    private int _CurrentPage;
    /**
     * The server's totalCnt; no further page is requested once _DataList reaches it.
     */
    private int _TotalCnt;

    private SwipeRefreshLayout _Refresh;

    /**
     * Stays -1 for a non-member; sent as m_idx.
     */
    private int M_IDX = -1;

    private int scrollCatch = 0;

    /**
     * Set by the scroll listener before it requests a next page and cleared at the end of every
     * response.
     */
    private boolean _PageLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dg_my_recent);

        if (DgProfileModel.GetInstance().IsMember()) {//로그인 상태
            this.M_IDX = DgProfileModel.GetInstance().GetMidx();
        }

        // InitView must come before the first request, because the response handler uses the list,
        // adapter and views it creates.
        this.InitView();
        this.RequestProductList(1);
    }

    private void InitView() {
        this._DataList = new ArrayList<DgProductModel>();
        this._Adapter = new DgProductListAdapter(this._DataList, 0);

        this.rc_list = (RecyclerView) findViewById(R.id.list_fragment);
        this.ly_empty = (LinearLayout) findViewById(R.id.ly_empty);
        this.txt_empty_msg = (TextView) findViewById(R.id.txt_empty_msg);
        this.txt_msg = (TextView) findViewById(R.id.txt_msg);
        this._Refresh = (SwipeRefreshLayout) findViewById(R.id.ly_fragment_refresh);
        // The pull gesture shows its own spinner, so this path skips ShowProgress.
        this._Refresh.setOnRefreshListener(_RefershListener);

        this.rc_list.setLayoutManager(new LinearLayoutManager(this));
        this.rc_list.setAdapter(this._Adapter);
        this.rc_list.addOnScrollListener(_PageListener);

        final DgMyRecentActivity activity = this;
        this._Adapter.SetItemClickListener(position -> {
            DgProductModel item = activity._Adapter.GetItem(position);

            Intent intent = new Intent(activity, DgDetailProductActivity.class);
            intent.putExtra("p_no", item.getP_no());
            activity.startActivity(intent);
        });
    }

    @Override
    protected void OnRefresh() {
        super.OnRefresh();

        this.ShowProgress();
        this.RequestProductList(1);
    }

    private void RequestProductList(int page) {
        uParam param = uParam.CreateRootParam();
        param.AddChild("m_idx", this.M_IDX);
        param.AddChild("pageNum", String.valueOf(page));

        // The page is captured for the callback, which uses it to choose between replacing and
        // appending.
        final int _page = page;
        final DgMyRecentActivity activity = this;
        // Same parameters as the own-product list, sent to the views endpoint.
        DgAPIFactory.RequestApi(activity, DgAPI.SHOP_PRODUCT_LIST_VIEWS, param,
                query -> activity.ResponseProductList(_page, query), null);
    }

    private void ResponseProductList(int page, uQuery query) {
        uResponseParam resParam = query.GetResponseParam();
        uParam header = resParam.GetHeader();

        int statusCode = header.SelectChild("statusCode").GetInteger();
        String message = header.SelectChild("message").GetString();

        if (statusCode == 200) {//SUCCESS
            uParam body = resParam.GetBody();

            // Only a successful response moves _CurrentPage, so a failed next page is asked for
            // again on the next scroll.
            this._CurrentPage = page;
            this._TotalCnt = body.SelectChild("totalCnt").GetInteger();

            // Page 1 clears the list first, so a refresh does not duplicate rows.
            if (this._CurrentPage <= 1) {
                this._DataList.clear();
            }

            ArrayList<uValueObject> list = body.SelectChild("list").GetArray();
            DgProductModel product = null;
            for (uValueObject obj : list) {
                product = new DgProductModel(obj.GetData());
                this._DataList.add(product);
            }

            this._Adapter.UpdateList(this._DataList);

            if (this._DataList.size() == 0) {
                this.ly_empty.setVisibility(View.VISIBLE);
                this.rc_list.setVisibility(View.GONE);
                this.txt_empty_msg.setText("최근 본 상품이 없습니다.");
                // Unlike the own-product screen, the empty state offers no action link, so txt_msg
                // is hidden.
                this.txt_msg.setVisibility(View.GONE);
            } else {
                this.ly_empty.setVisibility(View.GONE);
                this.rc_list.setVisibility(View.VISIBLE);
            }
        }else{
            // On error the data and page stay unchanged and only the server message is shown.
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }

        // Cleared after both outcomes, so a failed page does not block further paging.
        this._PageLoading = false;
        this._Refresh.setRefreshing(false);
        this.HideProgress();
    }

    private SwipeRefreshLayout.OnRefreshListener _RefershListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            RequestProductList(1);
        }
    };

    private RecyclerView.OnScrollListener _PageListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);



        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
            // Can fire repeatedly while the last row stays fully visible, so a pending
            // next-page request is checked before another is sent.
            if(lastVisibleItem == recyclerView.getAdapter().getItemCount()-1) {
                if(_PageLoading) {
                    return;
                }
                // Example: totalCnt 12 with 10 rows loaded requests the next page; at 12 rows it
                // stops.
                if(_TotalCnt <= _DataList.size()) {
                    return;
                }

                _PageLoading = true;
                ShowProgress();
                RequestProductList(_CurrentPage + 1);
            }
        }
    };
}
