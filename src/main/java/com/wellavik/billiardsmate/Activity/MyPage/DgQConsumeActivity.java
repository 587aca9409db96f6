/*
 * Lists the user's point-consumption history, sent with sort "D" to POINT_LIST. It shares the flow
 * of the accrual screen: a filter dialog, swipe or OnRefresh reloading page 1, and scroll paging
 * that appends to the list shared with the adapter. The dates start as empty strings rather than
 * null, so startDate and endDate go out with every request. The open filter dialog is kept in
 * _Options so a new click first dismisses it. The public setters change the dates for the next
 * request without sending one.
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
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Component.CustomDialog.DgDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgPointOptionDialog;
import com.wellavik.billiardsmate.Component.Recycler.DgDividerDecoration;
import com.wellavik.billiardsmate.Model.DgQPointHistoryModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgUtils;

import java.util.ArrayList;

public class DgQConsumeActivity extends DgActivity {
    private RecyclerView _lstQAccrue;
    private SwipeRefreshLayout _ListStatusRefresh;
    private AppCompatTextView _TxtTotalCnt;
    private AppCompatImageButton _BtnFilter;

    private int _TotalCnt;
    private int _CurrentPage;
    private boolean _PageLoading;

    private DgQPointAdapter _Adapter;
    private ArrayList<DgQPointHistoryModel> _Points;

    private String _Sort;
    private Integer _Type;
    /**
     * Because these are non-null from the start, the null checks in RequestPointList always pass
     * for the dates.
     */
    private String _SDate = "";
    private String _EDate = "";
    /**
     * Holds the most recently created filter dialog, so it can be dismissed before the next one is
     * built.
     */
    DgDialog _Options = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dg_qconsume);
        // Set before InitView, because the first request, sent at the end of InitView, includes
        // sort.
        _Sort = "D";


        InitView();
    }

    private void InitView()
    {
        _Points = new ArrayList<>();
        _Adapter = new DgQPointAdapter(_Points);
        _TxtTotalCnt = (AppCompatTextView)findViewById(R.id.btn_q_consume_cnt);
        _lstQAccrue = (RecyclerView)findViewById(R.id.list_q_consume);
        _lstQAccrue.setAdapter(_Adapter);

        _ListStatusRefresh = (SwipeRefreshLayout)findViewById(R.id.ly_q_consume_refresh);
        _ListStatusRefresh.setOnRefreshListener(_RefreshListener);

        _BtnFilter = (AppCompatImageButton)findViewById(R.id.btn_q_consume_filter);

        DgQConsumeActivity tActivity = this;
        _BtnFilter.setOnClickListener(btn -> {
            // Dismisses any earlier dialog so only one filter dialog is shown at a time.
            if (_Options != null) {
                _Options.dismiss();
            }
            _Options = new DgPointOptionDialog(tActivity)
                    .SetData(
                            tActivity._Sort,
                            tActivity._Type,
                            tActivity._SDate,
                            tActivity._EDate)
                    .SetClickListener( (view,idx)-> {
                        // The positive button copies type and dates and then reloads through
                        // OnRefresh; other buttons only dismiss.
                        if ( idx== DialogInterface.BUTTON_POSITIVE ) {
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
            _Options.show();
        });

        _lstQAccrue.setLayoutManager( new LinearLayoutManager(this) );
        // The divider spacing is 5.33dp in pixels, the same as on the accrual screen.
        DgDividerDecoration dec = new DgDividerDecoration(DgUtils.DpToPixel((float) 5.33) );
        _lstQAccrue.addItemDecoration( dec );
        _lstQAccrue.addOnScrollListener(_PageListener);

        ShowProgress();
        RequestPointList( 1 );
    }

    @Override
    protected void OnRefresh()
    {
        // Runs after the filter is confirmed; restarts from page 1 with the current filter values.
        super.OnRefresh();

        ShowProgress();
        RequestPointList( 1 );
    }

    private void RequestPointList(int page)
    {
        uParam param = uParam.CreateRootParam();
        param.AddChild("sort", _Sort);
        // Only a null _Type is left out here; an empty date string is still sent as startDate or
        // endDate.
        param.AddChild("pageNum", page);
        if ( _Type != null )  param.AddChild("piIdx", _Type);
        if ( _SDate != null ) param.AddChild("startDate", _SDate);
        if ( _EDate != null ) param.AddChild("endDate", _EDate);

        DgQConsumeActivity activity = this;
        DgAPIFactory.RequestApi(
                this,
                DgAPI.POINT_LIST,
                param,
                query-> activity.ResponsePointList(query, page),
                null
        );
    }

    /**
     * Only stores the value; the next RequestPointList uses it, and nothing is reloaded here.
     */
    public void setSdate(String _SDate) {
        this._SDate = _SDate;
    }

    public void setEDate(String _EDate) {
        this._EDate = _EDate;
    }

    private void ResponsePointList(uQuery query, int page)
    {
        uResponseParam param = query.GetResponseParam();

        int statusCode = param.GetHeader().SelectChild("statusCode").GetInteger();

        if ( statusCode==200 )
        {
            uParam body = param.GetBody();
            // The page comes from the request, so the response for page 1 clears the list before
            // the new rows are added.
            _CurrentPage = page;
            _TotalCnt = body.SelectChild("totalCnt").GetInteger();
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

            // The label is rebuilt from totalCnt on every successful page.
            String title = String.format(getString(R.string.total_cnt), body.SelectChild("totalCnt").GetInteger());
            _TxtTotalCnt.setText(title);
        }

        // Runs for any status code, so a failed reply still stops the spinners and lets scrolling
        // request again.
        _ListStatusRefresh.setRefreshing(false);
        HideProgress();
        _PageLoading = false;
    }


    /**
     *  page list handle
     */
    private SwipeRefreshLayout.OnRefreshListener _RefreshListener = () -> {
        // A swipe goes straight to page 1 without ShowProgress, relying on the swipe layout's own
        // spinner.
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
            if ( post == count-1 ) {
                // Stops when a request is pending or all totalCnt points are loaded. Example: 40
                // of 40 loaded returns, while 20 of 40 with the last position at 19 requests the
                // next page.
                if ( _PageLoading || _TotalCnt<=_Points.size() ) {
                    return;
                }

                // Set before the request, so onScrolled events that arrive before the response
                // return early.
                _PageLoading = true;
                ShowProgress();
                RequestPointList(_CurrentPage+1);
            }
        }
    };
}
