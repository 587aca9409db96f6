/*
 * Lists the user's point-accrual history, sent with sort "A" to POINT_LIST, and pages through it
 * as the user scrolls. A filter dialog sets the point type and date range. Confirming it reloads
 * from page 1 through OnRefresh, and swipe-to-refresh also reloads page 1. Each request captures
 * its page number, and the response either replaces _Points (page 1) or appends to it. It then
 * updates the shared adapter and the total-count label. _PageLoading is set by the scroll listener
 * and cleared by every response, which keeps only one next-page request pending at a time.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.QuameTia.DataSet.Base.uValueObject;
import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.Debug.uLog;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Component.CustomDialog.DgPointOptionDialog;
import com.wellavik.billiardsmate.Component.Recycler.DgDividerDecoration;
import com.wellavik.billiardsmate.Model.DgQPointHistoryModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgUtils;

import java.util.ArrayList;

public class DgQAccrueActivity extends DgActivity {
    private RecyclerView _lstQAccrue;
    private SwipeRefreshLayout _ListStatusRefresh;
    private AppCompatTextView _TxtTotalCnt;
    private AppCompatImageButton _BtnFilter;

    private int _TotalCnt;
    private int _CurrentPage;
    private boolean _PageLoading;

    private DgQPointAdapter _Adapter;
    private ArrayList<DgQPointHistoryModel> _Points;

    /**
     * _Type, _SDate and _EDate start null, so the first requests carry no filter; the dialog fills
     * them in.
     */
    private String _Sort;
    private Integer _Type;
    private String _SDate;
    private String _EDate;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dg_qaccrue);
        // Must be set before InitView, because InitView ends by sending the first request, which
        // includes sort.
        _Sort = "A";


        InitView();
    }

    private void InitView()
    {
        _Points = new ArrayList<DgQPointHistoryModel>();
        // The adapter and this activity share _Points; responses change the list and then call
        // UpdateList.
        _Adapter = new DgQPointAdapter(_Points);
        _TxtTotalCnt = (AppCompatTextView)findViewById(R.id.btn_q_accrue_cnt);
        _lstQAccrue = (RecyclerView)findViewById(R.id.list_q_accrue);
        _lstQAccrue.setAdapter(_Adapter);

        _BtnFilter = (AppCompatImageButton)findViewById(R.id.btn_q_accrue_filter);
        DgQAccrueActivity tActivity = this;

        _BtnFilter.setOnClickListener(btn -> {
            // A fresh dialog is built on each click and preloaded with the current sort, type and
            // dates.
            DgPointOptionDialog option =  new DgPointOptionDialog(tActivity);
            option
                .SetData(
                    tActivity._Sort,
                    tActivity._Type,
                    tActivity._SDate,
                    tActivity._EDate)
                .SetClickListener( (view,idx)-> {
                // Only the positive button copies the dialog's type and dates and reloads; any
                // other button just closes the dialog and leaves the filter unchanged.
                if ( idx==DialogInterface.BUTTON_POSITIVE ) {
                    DgPointOptionDialog dialog = (DgPointOptionDialog) view;
                    tActivity._Type = dialog.GetType().GetPiIdx();
                    tActivity._SDate = dialog.GetStartDate();
                    tActivity._EDate = dialog.GetEndDate();
                    tActivity.OnRefresh();

                    view.dismiss();
                } else {
                    view.dismiss();
                }
                });
            option.show();
        });

        _ListStatusRefresh = (SwipeRefreshLayout)findViewById(R.id.ly_q_accrue_refresh);
        // A swipe calls RequestPointList(1) directly without ShowProgress; the response stops the
        // swipe spinner with setRefreshing(false).
        _ListStatusRefresh.setOnRefreshListener(_RefreshListener);

        _lstQAccrue.setLayoutManager( new LinearLayoutManager(this) );
        // The divider spacing is 5.33dp, converted to pixels for this device.
        DgDividerDecoration dec = new DgDividerDecoration(DgUtils.DpToPixel((float) 5.33) );
        _lstQAccrue.addItemDecoration( dec );
        _lstQAccrue.addOnScrollListener(_PageListener);

        ShowProgress();
        RequestPointList( 1 );
    }

    @Override
    protected void OnRefresh()
    {
        // Used after a filter change to reload from the first page with the new parameters.
        super.OnRefresh();

        ShowProgress();
        RequestPointList( 1 );
    }

    private void RequestPointList(int page)
    {
        uParam param = uParam.CreateRootParam();
        param.AddChild("sort", _Sort);
        param.AddChild("pageNum", page);
        // Null filters are left out of the request, so before any filter is applied only sort and
        // pageNum are sent.
        if ( _Type != null )  param.AddChild("piIdx", _Type);
        if ( _SDate != null ) param.AddChild("startDate", _SDate);
        if ( _EDate != null ) param.AddChild("endDate", _EDate);

        DgQAccrueActivity activity = this;
        DgAPIFactory.RequestApi(
                this,
                DgAPI.POINT_LIST,
                param,
                query-> activity.ResponsePointList(query, page),
                null
        );
    }

    private void ResponsePointList(uQuery query, int page)
    {
        uResponseParam param = query.GetResponseParam();

        int statusCode = param.GetHeader().SelectChild("statusCode").GetInteger();
        uLog.d("statusCode", ""+statusCode);

        if ( statusCode==200 )
        {
            uParam body = param.GetBody();
            // The current page is the requested one, not a value read from the body.
            _CurrentPage = page;
            _TotalCnt = body.SelectChild("totalCnt").GetInteger();
            // Page 1 clears the list first, so a refresh or a filter change replaces stale rows
            // instead of adding to them.
            if ( _CurrentPage<=1 ) {
                _Points.clear();
            }

            uParam list = body.SelectChild("point");
            ArrayList<uValueObject> results = list.GetArray();
            for (uValueObject obj : results) {
                DgQPointHistoryModel model = new DgQPointHistoryModel(obj.GetData());
                _Points.add(model);
            }

            _Adapter.UpdateList( _Points );

            // The label reads totalCnt again and formats it into the total_cnt string resource.
            String title = String.format(getString(R.string.total_cnt), body.SelectChild("totalCnt").GetInteger());
            _TxtTotalCnt.setText(title);
        }

        // These run whatever the status code, so a failed page still re-enables paging and stops
        // both progress indicators.
        _PageLoading = false;
        _ListStatusRefresh.setRefreshing(false);
        HideProgress();
    }


    /**
     *  page list handle
     */
    private SwipeRefreshLayout.OnRefreshListener _RefreshListener = () -> {
        RequestPointList( 1 );
    };

    private RecyclerView.OnScrollListener _PageListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int post = ( ( LinearLayoutManager)recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            int count = recyclerView.getAdapter().getItemCount();
            // Reaching the last fully visible item loads the next page until the loaded count
            // reaches totalCnt. While a page request is pending, further scroll events are ignored.
            if ( post == count-1 ) {
                // Example: totalCnt 25 and 20 points loaded; the last visible position is 19, so
                // page 2 is requested. Once 25 points are loaded, the check returns early.
                if ( _TotalCnt<=_Points.size() || _PageLoading ) {
                    return;
                }

                _PageLoading = true;
                ShowProgress();
                RequestPointList(_CurrentPage+1);
            }
        }
    };
}
