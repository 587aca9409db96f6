/*
 * Shows the signed-in member's own shop products as a paged list with pull-to-refresh and
 * load-more on scroll. onCreate reads the member index, builds the views in InitView, then
 * requests page 1. RequestProductList sends m_idx and pageNum to the product list API and hands
 * the answer, with the page it asked for, to ResponseProductList. That handler replaces the list
 * on page 1 or appends on later pages, updates the adapter and switches between the list and an
 * empty view. _PageLoading is shared with the scroll listener so only one next-page request runs
 * at a time, and IS_LOADING makes onResume reload page 1 once any response has arrived.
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
import com.QuameTia.Debug.uLog;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Model.DgProductModel;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;

import java.util.ArrayList;

public class DgMyProductActivity extends DgActivity {
    RecyclerView rc_list;
    LinearLayout ly_empty;
    TextView txt_empty_msg;
    TextView txt_msg;

    private DgProductListAdapter _Adapter;

    /**
     * The same list object is handed to the adapter; it is cleared on page 1 and appended to
     * afterwards.
     */
    private ArrayList<DgProductModel> _DataList;
    /**
     * Last page that came back with status 200; the scroll listener asks for this plus one.
     */
    private int _CurrentPage;
    /**
     * The server's totalCnt; paging stops once _DataList holds at least this many items.
     */
    private int _TotalCnt;
    /**
     * Stays false until the first response of any status arrives, so onResume skips a reload that
     * would repeat the request made in onCreate.
     */
    boolean IS_LOADING = false;

    private SwipeRefreshLayout _Refresh;

    /**
     * Stays -1 unless the profile reports a member; sent as m_idx on every request.
     */
    private int M_IDX = -1;

    private int scrollCatch = 0;

    /**
     * True from the moment the scroll listener asks for a next page until a response is handled.
     */
    private boolean _PageLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dg_my_product);

        if (DgProfileModel.GetInstance().IsMember()) {//로그인 상태
            this.M_IDX = DgProfileModel.GetInstance().GetMidx();
        }

        // InitView must run before the first request, because the response handler writes into the
        // list, adapter and views it creates.
        this.InitView();
        this.RequestProductList(1);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // True after the first response, so coming back to this screen, for example from the
        // detail or registration screens started here, refreshes page 1.
        if(this.IS_LOADING) {
            uLog.d("확인", "onRes");
            this.RequestProductList(1);
        }
    }

    private void InitView() {
        this._DataList = new ArrayList<DgProductModel>();
        // Type 0 makes each row show the formatted price.
        this._Adapter = new DgProductListAdapter(this._DataList, 0);

        this.rc_list = (RecyclerView) findViewById(R.id.list_fragment);
        this.ly_empty = (LinearLayout) findViewById(R.id.ly_empty);
        this.txt_empty_msg = (TextView) findViewById(R.id.txt_empty_msg);
        this.txt_msg = (TextView) findViewById(R.id.txt_msg);
        this._Refresh = (SwipeRefreshLayout) findViewById(R.id.ly_fragment_refresh);
        // The pull gesture shows its own spinner, so this path requests page 1 without
        // ShowProgress; the handler stops the spinner with setRefreshing(false).
        this._Refresh.setOnRefreshListener(_RefershListener);

        this.rc_list.setLayoutManager(new LinearLayoutManager(this));
        this.rc_list.setAdapter(this._Adapter);
        this.rc_list.addOnScrollListener(_PageListener);

        final DgMyProductActivity activity = this;
        // Opens the detail screen with the tapped product's p_no; the adapter decides whether a
        // tap reaches this listener at all.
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

        // Shows the progress overlay before reloading page 1; HideProgress in the response handler
        // closes it.
        this.ShowProgress();
        this.RequestProductList(1);
    }

    private void RequestProductList(int page) {
        uParam param = uParam.CreateRootParam();
        param.AddChild("m_idx", this.M_IDX);
        param.AddChild("pageNum", String.valueOf(page));

        // The requested page is captured so the response handler knows whether to replace or
        // append the rows it receives.
        final int _page = page;
        final DgMyProductActivity activity = this;
        DgAPIFactory.RequestApi(activity, DgAPI.SHOP_PRODUCT_LIST, param,
                query -> activity.ResponseProductList(_page, query), null);
    }

    private void ResponseProductList(int page, uQuery query) {
        uResponseParam resParam = query.GetResponseParam();
        uParam header = resParam.GetHeader();

        int statusCode = header.SelectChild("statusCode").GetInteger();
        String message = header.SelectChild("message").GetString();

        // Both flags are set before the status check, so a failed page still lets the scroll
        // listener try again and still enables the onResume reload.
        IS_LOADING = true;
        _PageLoading = false;

        if (statusCode == 200) {//SUCCESS
            uParam body = resParam.GetBody();

            // _CurrentPage only advances on success; after an error the next scroll asks for the
            // same page again.
            this._CurrentPage = page;
            this._TotalCnt = body.SelectChild("totalCnt").GetInteger();

            // Page 1 or lower replaces the data: a pull-to-refresh with 30 items loaded clears
            // them and keeps only the new first page, while later pages append.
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

            // The empty view appears only when the whole list is empty after the merge, and its
            // link opens the product registration screen.
            if (this._DataList.size() == 0) {
                this.ly_empty.setVisibility(View.VISIBLE);
                this.rc_list.setVisibility(View.GONE);
                this.txt_empty_msg.setText("등록된 상품이 없습니다.");
                this.txt_msg.setText("중고 큐 등록하기");

                final DgMyProductActivity activity = this;
                this.txt_msg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.startActivity(new Intent(activity, DgRegProductActivity.class));
                    }
                });
            } else {
                this.ly_empty.setVisibility(View.GONE);
                this.rc_list.setVisibility(View.VISIBLE);
            }
        }else{
            // On a non-200 status the list and current page stay as they were and the server
            // message is shown.
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }

        // The swipe spinner and the progress overlay are both closed on every response, success or
        // not.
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
            // Fires on every scroll event while the last row is fully visible, not only once.
            // While a next page request is in flight, no further page is requested.
            if(lastVisibleItem == recyclerView.getAdapter().getItemCount()-1) {
                if(_PageLoading) {
                    return;
                }
                // Example: _TotalCnt 25 with 25 items loaded stops here; with 20 loaded, page
                // _CurrentPage + 1 is requested.
                if(_TotalCnt <= _DataList.size()) {
                    return;
                }

                // Set before the request, so scroll events that arrive before the response return
                // early.
                _PageLoading = true;
                ShowProgress();
                RequestProductList(_CurrentPage + 1);
            }
        }
    };
}
